package com.google.android.gms.auth;

import android.content.Context;

import java.io.IOException;

/**
 * Stand-in for Google Play services' token source: the token for an account is the account's
 * name, which is what the game server's stand-in takes a sign-in token to be.
 */
public class GoogleAuthUtil {

	public static String getToken(Context context, String accountName, String scope)
			throws IOException, UserRecoverableAuthException, GoogleAuthException {
		if (accountName == null) {
			throw new GoogleAuthException("No Google account on this device");
		}
		return accountName;
	}
}
