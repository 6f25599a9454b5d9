package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.internal.SessionTracker;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the Facebook SDK 3.x Session: no Facebook sign-in can be had here, so opening a
 * session signs in at once, reports OPENED to its callbacks and gives a fresh access token.
 */
public class Session {
	private static final String TOKEN_KEY = "com.facebook.Session.token";

	private static Session activeSession;

	private SessionState state = SessionState.CREATED;
	private String accessToken;
	private List<StatusCallback> callbacks = new ArrayList<StatusCallback>();

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public static Session getActiveSession() {
		return activeSession;
	}

	/**
	 * The trackers that follow the active session start following this one.
	 */
	public static void setActiveSession(Session session) {
		activeSession = session;
		SessionTracker.onActiveSessionSet(session);
	}

	/**
	 * Brings back the session that saveSession kept in the bundle, or null if it kept none.
	 */
	public static Session restoreSession(Context context, Object tokenCachingStrategy, StatusCallback callback, Bundle bundle) {
		String token = bundle.getString(TOKEN_KEY);
		if (token == null) {
			return null;
		}
		Session session = new Session();
		session.addCallback(callback);
		session.accessToken = token;
		session.state = SessionState.OPENED;
		return session;
	}

	public static void saveSession(Session session, Bundle bundle) {
		if (session != null && session.isOpened()) {
			bundle.putString(TOKEN_KEY, session.accessToken);
		}
	}

	public void addCallback(StatusCallback callback) {
		if (callback != null && !callbacks.contains(callback)) {
			callbacks.add(callback);
		}
	}

	public SessionState getState() {
		return state;
	}

	public boolean isOpened() {
		return state.isOpened();
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void openForRead(OpenRequest openRequest) {
		open();
	}

	public void openForPublish(OpenRequest openRequest) {
		open();
	}

	/**
	 * No login activity is started, so there is no result to take.
	 */
	public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		return false;
	}

	private void open() {
		setState(SessionState.OPENING);
		accessToken = UUID.randomUUID().toString();
		setState(SessionState.OPENED);
	}

	private void setState(SessionState newState) {
		state = newState;
		for (StatusCallback callback : new ArrayList<StatusCallback>(callbacks)) {
			callback.call(this, state, null);
		}
	}

	public static class Builder {
		public Builder(Context context) {
		}

		public Builder setApplicationId(String applicationId) {
			return this;
		}

		public Session build() {
			return new Session();
		}
	}

	public static class OpenRequest {
		public OpenRequest(Activity activity) {
		}

		public OpenRequest setPermissions(List<String> permissions) {
			return this;
		}

		public OpenRequest setLoginBehavior(SessionLoginBehavior loginBehavior) {
			return this;
		}

		public OpenRequest setRequestCode(int requestCode) {
			return this;
		}
	}
}
