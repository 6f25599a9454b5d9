/*
 * Runs one Google+ action taken from the EXTRA_ACTION extra and reports back through setResult.
 * The PlusClient connects in onStart and disconnects in onStop. When the client connects, the
 * activity either fetches an OAuth token (for no action or sign-in), signs out or revokes access.
 * Each of these paths ends in setResultAndFinishActivity, where an empty token means
 * RESULT_CANCELED. resolveOnFail decides whether a resolvable connection failure opens the
 * resolution UI at once or is only stored.
 */
package com.melbefen.soccer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.plus.PlusClient;
import com.bellalia.soccer.R;

import java.io.IOException;

public class GooglePlusActivity extends Activity implements GooglePlayServicesClient.ConnectionCallbacks,
		GooglePlayServicesClient.OnConnectionFailedListener {

	/**
	 * Result extra. It holds an empty string whenever no token was obtained.
	 */
	public static final String EXTRA_TOKEN = "token";
	public static final String EXTRA_ACTION = "action";

	public static final int ACTION_NONE = 0;
	public static final int ACTION_SIGN_IN = 1;
	public static final int ACTION_SIGN_OUT = 2;
	public static final int ACTION_REVOKE = 3;

	private static final String TAG = "GooglePlusActivity";
	private static final int RESOLUTION_REQUEST_CODE = 49404;

	/**
	 * Latest resolvable failure, kept so that signIn can start its resolution later.
	 */
	private ConnectionResult connectionResult;
	private PlusClient plusClient;
	/**
	 * True only while a user-driven sign-in is pending. onConnected and startResolution reset it.
	 */
	private boolean resolveOnFail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.google_plus_activity);

		plusClient = new PlusClient.Builder(this, this, this)
				.setScopes("https://www.googleapis.com/auth/plus.login")
				.build();

		resolveOnFail = false;
		Intent intent = getIntent();
		// At this point the client is not yet connected, so signIn sets resolveOnFail and calls
		// connect; onStart then calls connect again.
		if (intent.getIntExtra(EXTRA_ACTION, ACTION_NONE) == ACTION_SIGN_IN) {
			signIn();
			// Resetting the extra makes onConnected see ACTION_NONE, which takes the same
			// token-fetch path as ACTION_SIGN_IN.
			intent.putExtra(EXTRA_ACTION, ACTION_NONE);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		plusClient.connect();
	}

	@Override
	protected void onStop() {
		super.onStop();
		plusClient.disconnect();
	}

	@Override
	protected void onActivityResult(int requestCode, int responseCode, Intent intent) {
		// Results for other request codes are ignored. A resolution that does not return RESULT_OK
		// finishes the activity as canceled.
		if (requestCode == RESOLUTION_REQUEST_CODE) {
			if (responseCode == RESULT_OK) {
				resolveOnFail = true;
				plusClient.connect();
			} else {
				setResultAndFinishActivity("");
			}
		}
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		// Failures that have no resolution are dropped here and produce no result.
		if (result.hasResolution()) {
			connectionResult = result;
			if (resolveOnFail) {
				startResolution();
			}
		}
	}

	@Override
	public void onConnected() {
		resolveOnFail = false;
		int action = getIntent().getIntExtra(EXTRA_ACTION, ACTION_NONE);
		switch (action) {
		case ACTION_NONE:
		case ACTION_SIGN_IN:
			// GoogleAuthUtil.getToken blocks, so it runs in an AsyncTask off the UI thread.
			new TokenRequest().execute(getApplicationContext());
			break;
		case ACTION_SIGN_OUT:
			signOut();
			break;
		case ACTION_REVOKE:
			revoke();
			break;
		}
	}

	@Override
	public void onDisconnected() {

	}

	/**
	 * The flag is cleared before the resolution UI is launched, so a failure reported meanwhile
	 * only stores its result. If the intent cannot be sent, the code just reconnects.
	 */
	private void startResolution() {
		try {
			resolveOnFail = false;
			connectionResult.startResolutionForResult(this, RESOLUTION_REQUEST_CODE);
		} catch (IntentSender.SendIntentException e) {
			plusClient.connect();
		}
	}

	private void signIn() {
		if (!plusClient.isConnected()) {
			resolveOnFail = true;
			if (connectionResult != null) {
				startResolution();
			} else {
				plusClient.connect();
			}
		}
	}

	private void signOut() {
		if (plusClient.isConnected()) {
			// Signing out clears the default account and then reconnects. The result is always an
			// empty token, which the caller sees as RESULT_CANCELED.
			plusClient.clearDefaultAccount();
			plusClient.disconnect();
			plusClient.connect();
		}
		setResultAndFinishActivity("");
	}

	private void revoke() {
		if (plusClient.isConnected()) {
			plusClient.clearDefaultAccount();
			// The activity finishes only inside the callback, after the revocation completes.
			plusClient.revokeAccessAndDisconnect(new PlusClient.OnAccessRevokedListener() {
				@Override
				public void onAccessRevoked(ConnectionResult status) {
					plusClient.connect();
					setResultAndFinishActivity("");
				}
			});
		} else {
			setResultAndFinishActivity("");
		}
	}

	private void setResultAndFinishActivity(String token) {
		Intent intent = new Intent();
		intent.putExtra(EXTRA_TOKEN, token);
		setResult(token.isEmpty() ? RESULT_CANCELED : RESULT_OK, intent);
		finish();
	}

	private class TokenRequest extends AsyncTask<Context, Integer, String> {
		@Override
		protected String doInBackground(Context... params) {
			String token = "";
			// The "oauth2:" prefix wraps the same plus.login scope that was given to the builder.
			String scope = "oauth2:https://www.googleapis.com/auth/plus.login";
			try {
				token = GoogleAuthUtil.getToken(params[0], plusClient.getAccountName(), scope);
			} catch (UserRecoverableAuthException ex) {
				Log.v(TAG, "UserRecoverableAuthException: " + ex.getMessage(), ex);
			} catch (IOException ex) {
				Log.v(TAG, "IOException: " + ex.getMessage(), ex);
			} catch (GoogleAuthException ex) {
				Log.v(TAG, "GoogleAuthException: " + ex.getMessage(), ex);
			}
			return token;
		}

		@Override
		protected void onPostExecute(String token) {
			setResultAndFinishActivity(token);
		}
	}
}
