package com.google.android.gms.auth;

/**
 * Stand-in for Google Play services' failure that the user could resolve; the stand-in
 * GoogleAuthUtil never throws it.
 */
public class UserRecoverableAuthException extends GoogleAuthException {
	public UserRecoverableAuthException(String message) {
		super(message);
	}
}
