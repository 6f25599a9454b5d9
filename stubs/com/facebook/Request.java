package com.facebook;

import com.facebook.model.GraphUser;

/**
 * Stand-in for the Facebook SDK's Graph request: the "me" request answers its callback at once,
 * with no profile, for an opened session.
 */
public class Request {
	private Session session;
	private GraphUserCallback callback;

	public interface GraphUserCallback {
		void onCompleted(GraphUser user, Response response);
	}

	public static Request newMeRequest(Session session, GraphUserCallback callback) {
		Request request = new Request();
		request.session = session;
		request.callback = callback;
		return request;
	}

	public static void executeBatchAsync(Request... requests) {
		for (Request request : requests) {
			if (request.session != null && request.session.isOpened()) {
				request.callback.onCompleted(null, new Response());
			}
		}
	}
}
