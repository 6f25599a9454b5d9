/*
 * Keeps one WebView-based channel to the game server. open loads the server's channel page with
 * this installation's id and exposes a SocketHandler to that page's script. sendMessage pushes
 * JSON into the page by loading a javascript:sendMessage(...) URL. Load errors, SSL errors and
 * page-load timeouts blank the page and fire Event.CONNECTION_ERROR. open must run before reload
 * or sendMessage, because both read the shared static instance.
 */
package com.melbefen.soccer;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.badlogic.gdx.Gdx;
import com.google.gson.Gson;
import com.melbefen.core.engine.GameEngine;
import com.melbefen.core.util.GsonUtil;
import com.melbefen.server.api.Installation;
import com.melbefen.server.api.Message;
import com.melbefen.server.api.SocketHandler;
import com.melbefen.soccer.util.Event;

public class Channel {

	/**
	 * Both URLs are built once, when the class is first loaded, so GameEngine.options.serverURL
	 * must already be set before anything touches Channel.
	 */
	private static final String OPEN_CHANNEL_URL = GameEngine.options.serverURL + "/engine?a=oc&k=";
	private static final String FORCE_OPEN_CHANNEL_URL = GameEngine.options.serverURL + "/engine?a=oc&force=true&k=";

	private static Channel instance = null;

	private Activity activity;
	private WebView webView;

	private Channel() {

	}

	/**
	 * A second call blanks and destroys the previous WebView before adopting the new one.
	 */
	public static synchronized void open(Activity activity, WebView webView, SocketHandler socketHandler) {
		if (instance != null) {
			instance.webView.loadData("", "text/html", null);
			instance.webView.destroy();
		}
		instance = new Channel();
		instance.activity = activity;
		instance.webView = webView;
		instance.webView.getSettings().setJavaScriptEnabled(true);
		instance.webView.addJavascriptInterface(socketHandler, "SocketHandler");
		instance.webView.clearCache(true);
		instance.webView.loadData("", "text/html", null);
		instance.webView.loadUrl(OPEN_CHANNEL_URL + Installation.id());
		instance.webView.setWebViewClient(new WebViewClient() {

			// Shared by every watchdog thread of this client. It starts true and is only ever set
			// false, in onPageFinished, so once any page has finished, no later watchdog reports a
			// timeout.
			private boolean timeout = true;

			@Override
			public void onLoadResource(WebView view, String url) {
				if (GameEngine.options.showChannelLog) {
					Gdx.app.log(GameEngine.options.name, "Loaded: " + url);
				}
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				Gdx.app.log(GameEngine.options.name, "Error opening channel: " + description);
				Event.fire(Event.CONNECTION_ERROR);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Each page start spawns a thread that sleeps for serverTimeout milliseconds. If
				// the thread is interrupted, the interruption is only printed and the timeout
				// check still runs.
				Thread timeoutThread = new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							Thread.sleep(GameEngine.options.serverTimeout);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						if (timeout) {
							// The WebView is touched only on the UI thread. The code goes through
							// instance, not view, so the action hits whichever channel is current
							// when the timer fires.
							instance.activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									instance.webView.loadData("", "text/html", null);
									Event.fire(Event.CONNECTION_ERROR);
								}
							});
						}
					}
				});
				timeoutThread.start();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				timeout = false;
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// handler is never told to proceed. The page is blanked and a connection error is
				// fired instead.
				instance.activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						instance.webView.loadData("", "text/html", null);
						Event.fire(Event.CONNECTION_ERROR);
					}
				});
			}
		});
	}

	/**
	 * There is no null check, so calling this before open throws a NullPointerException. The
	 * force=true variant of the URL is loaded.
	 */
	public static synchronized void reload() {
		instance.webView.loadData("", "text/html", null);
		instance.webView.loadUrl(FORCE_OPEN_CHANNEL_URL + Installation.id());
	}

	/**
	 * All messages go out as one JSON array. The send is queued to the UI thread, so this method
	 * returns before the script runs.
	 */
	public static void sendMessage(final Message... messages) {
		if (instance == null) {
			throw new IllegalStateException("Call openChannel first.");
		}
		instance.activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Gson gson = GsonUtil.get();
				String url = String.format("javascript:sendMessage(%s, %s)", toJsStringLiteral(Installation.id()),
						toJsStringLiteral(gson.toJson(messages)));
				if (GameEngine.options.showChannelLog) {
					Gdx.app.log(GameEngine.options.name, "Sending: " + url);
				}
				instance.webView.loadUrl(url);
			}
		});
	}

	private static String toJsStringLiteral(String value) {
		String text = String.valueOf(value);
		StringBuilder sb = new StringBuilder(text.length() + 2);
		sb.append('\'');
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
					|| "{}[]:,._- ".indexOf(c) >= 0) {
				sb.append(c);
			} else {
				sb.append(String.format("\\u%04x", (int) c));
			}
		}
		sb.append('\'');
		return sb.toString();
	}
}
