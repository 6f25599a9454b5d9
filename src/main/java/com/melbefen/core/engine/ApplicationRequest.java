/*
 * Platform services the shared core calls: sign-in, ads, sharing, store and settings screens,
 * server messaging over a socket channel, Base64 conversion and an NFC check.
 */
package com.melbefen.core.engine;

import com.melbefen.server.api.Message;
import com.melbefen.server.api.SocketHandler;

public interface ApplicationRequest {
    void googlePlusLogin();
    boolean adsRemoved();
    void showAds(boolean show);
    void facebookLogin();
    void changeId(String id);
    void share(String message);
    void sendMessage(Message ...message);
    void showMarket();
    void showSettings();
    void openChannel(SocketHandler handler);
    void reloadChannel();
	void removeAds(String serverURL);
	byte[] base64Decode(String coded);
	String base64Encode(byte[] data);
	boolean isNfcEnabled();
}
