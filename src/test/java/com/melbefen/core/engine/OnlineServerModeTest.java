/*
 * Drives OnlineServerMode directly through its channel callbacks, onOpen, onMessage, onClose and
 * onError, with each server message built as a Message and turned to JSON as the channel delivers
 * it. Each test then checks the events the mode fires, which TestApplication collects in fired,
 * and what it asks of the platform, which a proxy for ApplicationRequest records in requests.
 * setUp gives every test a fresh temporary folder, preferences and engine options.
 */
package com.melbefen.core.engine;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.melbefen.TestApplication;
import com.melbefen.core.util.GsonUtil;
import com.melbefen.core.util.Preferences;
import com.melbefen.core.util.TimerUtils;
import com.melbefen.server.api.Game;
import com.melbefen.server.api.Installation;
import com.melbefen.server.api.Message;
import com.melbefen.server.api.User;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * How the server's replies become the engine's events.
 */
public class OnlineServerModeTest {
	private OnlineServerMode mode = new OnlineServerMode();
	/** What the mode asks of the platform: the messages it sends and the other calls, by name. */
	private List<Object> requests = new CopyOnWriteArrayList<Object>();

	@Before
	public void setUp() throws Exception {
		// install must run first: it sets Gdx.app and Gdx.files and creates the GameEngine.options
		// that the next lines fill in.
		TestApplication.install();
		Preferences.init(TestApplication.folder, null);
		// Against 11, onOpen("12", ...) counts as a newer server and onOpen("11", ...) as a match.
		GameEngine.options.serverVersion = 11;
		GameEngine.options.serverMode = mode;
		GameEngine.options.appRequest = (ApplicationRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { ApplicationRequest.class }, (proxy, method, args) -> {
					// sendMessage is varargs, so args[0] holds the whole Message array; adding its
					// elements gives one entry per message for sent(index).
					if (method.getName().equals("sendMessage")) {
						requests.addAll(asList((Object[]) args[0]));
					} else {
						// Other calls are kept as the name plus the argument list, such as
						// "changeId[id-of-the-account]", or the bare name when there are no
						// arguments, such as "reloadChannel".
						requests.add(method.getName() + (args == null ? "" : asList(args)));
					}
					return null;
				});
	}

	@After
	public void tearDown() {
		// Stops the timer that onOpen starts, so that it adds nothing to a later test's requests.
		TimerUtils.clearTimer("OPEN_CHANNEL_TIMER");
	}

	private void receive(int type, String text) {
		Message message = new Message();
		message.type = type;
		message.message = text;
		mode.onMessage(GsonUtil.get().toJson(message));
	}

	private void receiveGame(int type, String userA, String userB) {
		Message message = new Message();
		message.type = type;
		message.game = new Game();
		message.game.userA = new User();
		message.game.userA.id = userA;
		message.game.userB = new User();
		message.game.userB.id = userB;
		mode.onMessage(GsonUtil.get().toJson(message));
	}

	private Message sent(int index) {
		return (Message) requests.get(index);
	}

	@Test
	public void newerServerVersionAsksForUpdate() {
		mode.onOpen("12", "market://details?id=new", "", "false", "false", "false");
		assertEquals(asList("WRONG_VERSION"), TestApplication.fired);
		assertEquals("market://details?id=new", GameEngine.options.marketURL);
		assertTrue("no time polling", requests.isEmpty());
	}

	@Test
	public void firstTimeAnswerConnectsUnderANewNickname() throws Exception {
		mode.onOpen("11", "", "", "true", "false", "true");
		// The time request is not yet in requests when onOpen returns, so this polls up to 100
		// times 20 ms, about two seconds.
		for (int i = 0; i < 100 && requests.isEmpty(); i++) {
			Thread.sleep(20);
		}
		assertEquals("the time is asked for", 114, sent(0).type);
		TimerUtils.clearTimer("OPEN_CHANNEL_TIMER");
		requests.clear();

		// A time 5000 ms behind the local clock; getTime() should then run about 5 s behind,
		// within 1000 ms.
		receive(216, String.valueOf(System.currentTimeMillis() - 5000));
		assertEquals(110, sent(0).type);
		// With no nickname from onOpen, the one proposed is the first 8 characters of the
		// installation id, and CONNECTED waits for the reply to it.
		assertEquals(Installation.id().substring(0, 8), sent(0).message);
		assertFalse(TestApplication.fired.contains("CONNECTED"));
		assertTrue("the server clock is 5 s behind", Math.abs(System.currentTimeMillis() - 5000 - mode.getTime()) < 1000);

		receive(211, "newcomer");
		assertEquals(asList("SERVER_TYPE_NICKNAME_CREATED", "CONNECTED"), TestApplication.fired);
		assertEquals("newcomer", GameEngine.options.nickname);
		TestApplication.runPosted();
		assertEquals(true, GameEngine.options.stateMachine.getEngine().getRootContext().get("GAME_IN_PROGRESS"));

		receive(216, String.valueOf(System.currentTimeMillis()));
		assertEquals("a later time answer connects no more", "SERVER_TYPE_TIME_REQUESTED",
				TestApplication.fired.get(TestApplication.fired.size() - 1));
	}

	@Test
	public void knownNicknameConnectsAtOnceAndAClashTakesAnother() {
		// A nickname as onOpen's third value lets the first time answer connect at once, without
		// proposing one.
		mode.onOpen("11", "", "regular", "false", "false", "false");
		TimerUtils.clearTimer("OPEN_CHANNEL_TIMER");
		requests.clear();
		receive(216, String.valueOf(System.currentTimeMillis()));
		assertEquals(asList("CONNECTED"), TestApplication.fired);
		assertEquals("regular", GameEngine.options.nickname);

		Message clash = new Message();
		clash.type = 200;
		clash.errorCode = 303;
		mode.onMessage(GsonUtil.get().toJson(clash));
		assertEquals("SERVER_ERROR_NICKNAME_ALREADY_EXISTS", TestApplication.fired.get(1));
		assertEquals(110, sent(0).type);
		assertEquals(8, sent(0).message.length());
		assertNotEquals("regular", sent(0).message);
	}

	@Test
	public void resultsAreTurnedToThisSide() {
		// Results follow the side this installation holds: type 208 fires SERVER_TYPE_WIN while it
		// is userA and SERVER_TYPE_LOSE once a resumed game makes it userB, and 206 turns from
		// QUIT to OPPONENT_QUIT the same way.
		receiveGame(201, Installation.id(), "other");
		assertTrue(mode.isA());
		receive(206, null);
		receive(207, null);
		receive(208, null);
		receive(210, null);
		receiveGame(205, "other", Installation.id());
		assertTrue(mode.isB());
		receive(206, null);
		receive(208, null);
		assertEquals(asList("SERVER_TYPE_CREATED", "SERVER_TYPE_QUIT", "SERVER_TYPE_OPPONENT_QUIT", "SERVER_TYPE_WIN", "SERVER_TYPE_LOSE",
				"SERVER_TYPE_RESUMED", "SERVER_TYPE_OPPONENT_QUIT", "SERVER_TYPE_LOSE"), TestApplication.fired);
	}

	@Test
	public void accountOfAnotherIdTakesThatIdAndReopens() {
		// The mode stores the received id through changeId before it reloads the channel.
		receive(218, "id-of-the-account");
		assertEquals(asList("SERVER_TYPE_GOOGLE_LINKED", "CONNECTION_ERROR"), TestApplication.fired);
		assertEquals(asList("changeId[id-of-the-account]", "reloadChannel"), requests);

		receive(212, "signed");
		assertEquals(true, GameEngine.options.stateMachine.getEngine().getRootContext().get("FACEBOOK_CONNECTED"));
		assertEquals("signed", GameEngine.options.stateMachine.getEngine().getRootContext().get("NICKNAME"));
	}

	@Test
	public void lostChannelReopens() {
		mode.onClose();
		// An error fires CONNECTION_ERROR like a closed channel but asks for no reload.
		mode.onError("refused");
		assertEquals(asList("CONNECTION_ERROR", "CONNECTION_ERROR"), TestApplication.fired);
		assertEquals("only a lost channel reopens", asList("reloadChannel"), requests);
	}
}
