package com.facebook.internal;

import android.content.Context;

import com.facebook.Session;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Facebook SDK's SessionTracker: it follows a session given to it, or else the
 * active session, and hands that session's state changes to its callback.
 */
public class SessionTracker {
	private static final List<SessionTracker> trackers = new ArrayList<SessionTracker>();

	private Session.StatusCallback callback;
	private Session session;

	public SessionTracker(Context context, Session.StatusCallback callback) {
		this.callback = callback;
		trackers.add(this);
		if (Session.getActiveSession() != null) {
			Session.getActiveSession().addCallback(callback);
		}
	}

	/**
	 * Called by Session.setActiveSession.
	 */
	public static void onActiveSessionSet(Session session) {
		for (SessionTracker tracker : trackers) {
			if (tracker.session == null && session != null) {
				session.addCallback(tracker.callback);
			}
		}
	}

	public Session getSession() {
		return session != null ? session : Session.getActiveSession();
	}

	public Session getOpenSession() {
		Session current = getSession();
		return current != null && current.isOpened() ? current : null;
	}

	public void setSession(Session session) {
		this.session = session;
		if (session != null) {
			session.addCallback(callback);
		}
	}

	public boolean isTrackingActiveSession() {
		return session == null;
	}

	public void stopTracking() {
		trackers.remove(this);
	}
}
