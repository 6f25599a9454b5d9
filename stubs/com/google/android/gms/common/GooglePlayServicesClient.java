package com.google.android.gms.common;

/**
 * Stand-in for old Google Play services' client callbacks.
 */
public interface GooglePlayServicesClient {

	interface ConnectionCallbacks {
		void onConnected();

		void onDisconnected();
	}

	interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}
}
