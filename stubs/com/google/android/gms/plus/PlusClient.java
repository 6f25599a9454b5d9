package com.google.android.gms.plus;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;

/**
 * Stand-in for old Google Play services' Google+ client: no Google sign-in can be had here, so it
 * connects at once on the main thread to the device's first Google account.
 */
public class PlusClient {
	private Context context;
	private GooglePlayServicesClient.ConnectionCallbacks callbacks;
	private boolean connecting;
	private boolean connected;

	public interface OnAccessRevokedListener {
		void onAccessRevoked(ConnectionResult status);
	}

	public void connect() {
		if (connecting || connected) {
			return;
		}
		connecting = true;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (connecting) {
					connecting = false;
					connected = true;
					callbacks.onConnected();
				}
			}
		});
	}

	public void disconnect() {
		if (connected) {
			callbacks.onDisconnected();
		}
		connecting = false;
		connected = false;
	}

	public boolean isConnected() {
		return connected;
	}

	public void clearDefaultAccount() {
	}

	public void revokeAccessAndDisconnect(final OnAccessRevokedListener listener) {
		disconnect();
		listener.onAccessRevoked(new ConnectionResult());
	}

	/**
	 * The device's first Google account, or null when it has none.
	 */
	public String getAccountName() {
		Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");
		return accounts.length > 0 ? accounts[0].name : null;
	}

	public static class Builder {
		private PlusClient client = new PlusClient();

		public Builder(Context context, GooglePlayServicesClient.ConnectionCallbacks callbacks,
				GooglePlayServicesClient.OnConnectionFailedListener listener) {
			client.context = context;
			client.callbacks = callbacks;
		}

		public Builder setScopes(String... scopes) {
			return this;
		}

		public PlusClient build() {
			return client;
		}
	}
}
