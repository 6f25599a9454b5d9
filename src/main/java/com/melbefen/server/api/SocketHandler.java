/*
 * Callback interface that Channel registers with its WebView under the JavaScript name
 * SocketHandler.
 */
package com.melbefen.server.api;

public interface SocketHandler {
	public void onOpen(String version, String newVersionUrl, String nickname, String gameInProgress, String googleConnected, String facebookConnected);

	public void onMessage(String message);

	public void onClose();

	public void onError(String message);
}
