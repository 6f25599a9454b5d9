package com.flurry.android;

import android.content.Context;

/**
 * Stand-in for Flurry analytics: sessions are not reported anywhere.
 */
public class FlurryAgent {

	public static void onStartSession(Context context, String apiKey) {
	}

	public static void onEndSession(Context context) {
	}
}
