package com.melbefen.soccer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;
import com.melbefen.core.engine.ApplicationRequest;
import com.melbefen.core.engine.GameEngine;
import com.melbefen.core.util.GsonUtil;
import com.melbefen.core.util.Preferences;
import com.melbefen.server.api.Installation;
import com.melbefen.server.api.Message;
import com.melbefen.server.api.SocketHandler;
import com.melbefen.soccer.util.Event;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.Base64;

/**
 * The game on the desktop, through libGDX's LWJGL backend. Its channel is a socket to the game
 * server at -Dserver=host:port (default localhost:9090): it sends this installation's id as its
 * first line and each sendMessage as one JSON array per line; the server answers the six onOpen
 * values as a JSON array on its first line, then one message per line. There is no store, ad or
 * sign-in service here: sign-in takes the account -Daccount (default this machine's user).
 */
public class MainDesktop implements ApplicationRequest {
	private final File dir;
	private Socket socket;
	private PrintWriter out;
	private SocketHandler handler;

	public MainDesktop(File dir) {
		this.dir = dir;
	}

	/**
	 * An optional argument names a player of its own, with its own preferences and installation
	 * id, so that two players can run on one machine.
	 */
	public static void main(String[] args) {
		final String fakeId = args.length > 0 ? args[0] : null;
		final File dir = new File(System.getProperty("user.home"), ".prefs" + (fakeId != null ? "/" + fakeId : ""));

		LwjglApplicationConfiguration config = new LwjglApplicationConfiguration();
		config.title = "Soccer" + (fakeId != null ? " - " + fakeId : "");
		config.width = 960;
		config.height = 540;
		config.useGL20 = true;
		new LwjglApplication(new Main(new MainDesktop(dir)) {
			@Override
			public void create() {
				Preferences.init(dir, fakeId);
				super.create();
			}
		}, config);
	}

	@Override
	public synchronized void openChannel(final SocketHandler socketHandler) {
		handler = socketHandler;
		final String id = Installation.id();
		final String[] server = System.getProperty("server", "localhost:9090").split(":");
		new Thread(new Runnable() {
			@Override
			public void run() {
				Socket connection;
				BufferedReader in;
				try {
					connection = new Socket(server[0], Integer.parseInt(server[1]));
					in = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
					synchronized (MainDesktop.this) {
						socket = connection;
						out = new PrintWriter(new OutputStreamWriter(connection.getOutputStream(), "UTF-8"), true);
						out.println(id);
					}
				} catch (IOException e) {
					socketHandler.onError(e.getMessage());
					return;
				}
				try {
					String[] open = GsonUtil.get().fromJson(in.readLine(), String[].class);
					socketHandler.onOpen(open[0], open[1], open[2], open[3], open[4], open[5]);
					for (String line = in.readLine(); line != null; line = in.readLine()) {
						socketHandler.onMessage(line);
					}
				} catch (Exception e) {
					// the connection is lost; onClose below tells so
				}
				closed(connection);
			}
		}, "Channel").start();
	}

	/**
	 * A connection that reloadChannel replaced closes without telling the handler.
	 */
	private void closed(Socket connection) {
		synchronized (this) {
			if (connection != socket) {
				return;
			}
			socket = null;
			out = null;
		}
		handler.onClose();
	}

	@Override
	public void reloadChannel() {
		Socket old;
		synchronized (this) {
			old = socket;
			socket = null;
			out = null;
		}
		if (old != null) {
			try {
				old.close();
			} catch (IOException e) {
				// it is dropped either way
			}
		}
		openChannel(handler);
	}

	@Override
	public synchronized void sendMessage(Message... messages) {
		if (out == null) {
			throw new IllegalStateException("Call openChannel first.");
		}
		out.println(GsonUtil.get().toJson(messages));
	}

	@Override
	public void googlePlusLogin() {
		Event.fire("GOOGLE_LOGIN_SUCCESS", "GOOGLE_PLUS_TOKEN", account());
	}

	@Override
	public void facebookLogin() {
		Event.fire("FACEBOOK_LOGIN_SUCCESS", "FACEBOOK_TOKEN", account());
	}

	/**
	 * The game server's stand-in takes a sign-in token to be the account's name.
	 */
	private String account() {
		return System.getProperty("account", System.getProperty("user.name"));
	}

	@Override
	public void changeId(String id) {
		Installation.changeId(dir, id);
	}

	@Override
	public boolean adsRemoved() {
		return Preferences.get("REMOVED_ADS", false);
	}

	@Override
	public void showAds(boolean show) {
		Gdx.app.log(GameEngine.options.name, "No ads here: the banner would be " + (show ? "shown." : "hidden."));
	}

	@Override
	public void removeAds(String sku) {
		Gdx.app.log(GameEngine.options.name, "No store here: " + sku + " is not bought.");
	}

	@Override
	public void showMarket() {
		Gdx.app.log(GameEngine.options.name, "No store here: it would open " + GameEngine.options.marketURL);
	}

	@Override
	public void share(String message) {
		Gdx.app.log(GameEngine.options.name, "No share sheet here: it would share \"" + message + "\" " + GameEngine.options.playURL);
	}

	@Override
	public void showSettings() {
		Gdx.app.log(GameEngine.options.name, "No settings here: they would open at NFC.");
	}

	@Override
	public boolean isNfcEnabled() {
		return false;
	}

	@Override
	public byte[] base64Decode(String coded) {
		return Base64.getMimeDecoder().decode(coded);
	}

	@Override
	public String base64Encode(byte[] data) {
		return Base64.getEncoder().encodeToString(data);
	}
}
