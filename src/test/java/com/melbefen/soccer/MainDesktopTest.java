/*
 * Starts a GameServer inside the test on a free local port and connects a desktop client to it:
 * player1 goes through Main, the engine's state machine and Channel, while an Opponent drives
 * player2 directly over its own MainDesktop channel. Before each test, setUp starts the server and
 * records its port in the "server" system property, so connect and Opponent always run after that.
 * Both sides then play through the server, which pairs the first asker as side A. The client's
 * answers show up as fired events and the root context's MESSAGE entry, and the Opponent's arrive
 * in its queue.
 */
package com.melbefen.soccer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.melbefen.TestApplication;
import com.melbefen.core.engine.GameEngine;
import com.melbefen.core.engine.OnlineServerMode;
import com.melbefen.core.util.Channel;
import com.melbefen.core.util.GsonUtil;
import com.melbefen.core.util.Preferences;
import com.melbefen.server.GameServer;
import com.melbefen.server.api.Game;
import com.melbefen.server.api.Installation;
import com.melbefen.server.api.Message;
import com.melbefen.server.api.SocketHandler;
import com.melbefen.soccer.game.model.Move;
import com.melbefen.soccer.game.model.Save;

import java.io.File;
import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;

/**
 * The desktop start's channel, to the game server's stand-in on this machine.
 */
public class MainDesktopTest {
	private OnlineServerMode mode;
	private List<String> entered;

	@Before
	public void setUp() throws Exception {
		TestApplication.install();
		// Port 0 lets the system choose any free port, which is read back below for the property.
		final ServerSocket serverSocket = new ServerSocket(0);
		Thread server = new Thread(() -> {
			try {
				new GameServer().serve(serverSocket);
			} catch (Exception e) {
				// the test is over
			}
		});
		// A daemon thread lets the JVM exit while serve is still blocked, since nothing closes the
		// server socket.
		server.setDaemon(true);
		server.start();
		System.setProperty("server", "localhost:" + serverSocket.getLocalPort());
	}

	/**
	 * A player through the project's own classes, as Main starts it.
	 */
	private void connect(String player) throws Exception {
		// Each player has its own folder under TestApplication.folder, so player1 and player2 keep
		// separate preferences.
		File dir = new File(TestApplication.folder, player);
		Preferences.init(dir, player);
		new Main(new MainDesktop(dir)).onCreateEngine(GameEngine.options);
		GameEngine.options.showStateMachineLog = true;
		entered = TestApplication.stateMachine();
		// The cast holds only if the desktop start chose OnlineServerMode; any other mode throws
		// ClassCastException here.
		mode = (OnlineServerMode) GameEngine.options.serverMode;
		mode.start();
		// connect returns only once CONNECTED has fired, or fails after the wait in awaitFired.
		awaitFired("CONNECTED");
	}

	private void awaitFired(String event) throws InterruptedException {
		// Polling every 20 ms up to 500 times waits about 10 seconds before the assertion fails,
		// and stops early once the event shows up.
		for (int i = 0; i < 500 && !TestApplication.fired.contains(event); i++) {
			Thread.sleep(20);
		}
		assertTrue(event + " in " + TestApplication.fired, TestApplication.fired.contains(event));
	}

	private Message lastMessage() {
		// Reads the root context's MESSAGE entry; the tests call it right after awaitFired for a
		// SERVER_TYPE_ event.
		return (Message) GameEngine.options.stateMachine.getEngine().getRootContext().get("MESSAGE");
	}

	@Test
	public void connectsWithANicknameFromTheInstallationId() throws Exception {
		connect("player1");
		// Installation ids shorter than 8 characters would make substring throw rather than fail
		// the comparison.
		assertEquals(Installation.id().substring(0, 8), GameEngine.options.nickname);
		// State changes are posted rather than run, so "connected" shows up in entered only after
		// the queued runnables run.
		TestApplication.runPosted();
		assertTrue(entered.contains("connected"));
	}

	/**
	 * The other player, played by the test on a channel of its own.
	 */
	private static class Opponent implements SocketHandler {
		/**
		 * onMessage decodes each server message from JSON into this queue, and send takes the next
		 * one from it.
		 */
		final BlockingQueue<Message> received = new LinkedBlockingQueue<Message>();
		/**
		 * onOpen counts this down, and the constructor waits up to 10 seconds for it before any
		 * send.
		 */
		final CountDownLatch opened = new CountDownLatch(1);
		final MainDesktop channel;

		Opponent(File dir) throws InterruptedException {
			// Gets the installation id kept in this folder before the channel is built.
			Installation.id(dir);
			channel = new MainDesktop(dir);
			channel.openChannel(this);
			assertTrue(opened.await(10, TimeUnit.SECONDS));
		}

		Message send(int type, Game game, Object data) throws InterruptedException {
			Message message = new Message();
			message.type = type;
			message.game = game;
			message.data = data;
			channel.sendMessage(message);
			// poll gives null after 10 seconds with no message, so a caller reading .type fails
			// with NullPointerException instead of hanging.
			return received.poll(10, TimeUnit.SECONDS);
		}

		public void onOpen(String v, String u, String n, String g, String gc, String fc) {
			opened.countDown();
		}

		public void onMessage(String message) {
			received.add(GsonUtil.get().fromJson(message, Message.class));
		}

		public void onClose() {
		}

		public void onError(String message) {
		}
	}

	private static Move move(float x) {
		Move move = new Move();
		// Only forces[0].x differs between moves, which lets the test tell player1's move (2) from
		// player2's (-3) on each side.
		move.forces = new Vector2[] { new Vector2(x, 0), new Vector2(0, 1) };
		move.forcesLength = new float[] { 300, 0 };
		return move;
	}

	@Test
	public void playsAMatchTurn() throws Exception {
		Opponent opponent = new Opponent(new File(TestApplication.folder, "player2"));
		connect("player1");

		// The client asks to create a game first, so when the opponent's type 100 comes in and is
		// answered with 201, the client is side A.
		Channel.sendCreate(null, null);
		Channel.sendServerTime();
		awaitFired("SERVER_TYPE_TIME_REQUESTED");
		assertEquals(201, opponent.send(100, null, null).type);
		awaitFired("SERVER_TYPE_CREATED");
		assertTrue("the first to ask plays A", mode.isA());
		Game game = lastMessage().game;
		assertEquals(1, game.turn);

		// Each side sends its move; the opponent's 103 is answered with 203, whose dataA carries
		// player1's 2, while the client's game gets player2's -3 in dataB.
		Channel.sendMove(game, move(2));
		Message turn = opponent.send(103, game, move(-3));
		assertEquals(203, turn.type);
		awaitFired("SERVER_TYPE_TURN_UPDATED");
		assertEquals(-3f, GsonUtil.get().fromJson(lastMessage().game.dataB, Move.class).forces[0].x, 0);
		assertEquals(2f, GsonUtil.get().fromJson(turn.game.dataA, Move.class).forces[0].x, 0);

		Save save = new Save();
		save.score = "10";
		save.teamAPositions = new Vector2[] { new Vector2(7, 8) };
		save.teamBPositions = new Vector2[] { new Vector2(23, 8) };
		save.ballPosition = new Vector2(29, 10);
		// After both sides send the same save (104, answered with 204), turn goes from 1 to 2 and
		// result holds the save, ball at (29, 10).
		Channel.sendSave(game, save);
		assertEquals(204, opponent.send(104, game, save).type);
		awaitFired("SERVER_TYPE_TURN_SAVED");
		assertEquals(2, lastMessage().game.turn);
		assertEquals(new Vector2(29, 10), GsonUtil.get().fromJson(lastMessage().game.result, Save.class).ballPosition);
	}
}
