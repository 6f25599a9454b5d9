package com.melbefen.server.api;

/**
 * Channel.open exposes this to page script as window.SocketHandler; calls arrive off the UI
 * thread.
 */
public interface SocketHandler {
	public void onOpen(String key, String appKey, String nickname, String facebookToken, String googleToken, String hl);

	public void onMessage(String message);

	public void onClose();

	public void onError(String message);
}
