/*
 * Feeds event names to the machine built from the real workflow/model.xml and compares the states
 * it enters, in order, with the expected paths. install attaches no screens, so only the
 * transitions are tested. Each test starts from the menu that setUp checks, and every later
 * assertion in a test starts where the earlier fire calls left the machine, so the order of calls
 * within a test matters.
 */
package com.melbefen.soccer;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melbefen.TestApplication;
import com.melbefen.core.engine.GameEngine;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/**
 * The screen flow of workflow/model.xml, driven through the engine's GameStateMachine: events in,
 * the states that the screens are told to enter out.
 */
public class FlowTest {
	/**
	 * Filled by the machine's listener on each state entered.
	 */
	private List<String> entered;

	@Before
	public void setUp() throws Exception {
		entered = TestApplication.install();
		// The start enters a connection branch and a screens branch side by side, each down to its
		// first leaf, disconnected and menuScreenInit.
		assertEquals(asList("main", "connection", "screens", "disconnected", "menuScreen", "menuScreenInit"), entered);
	}

	/**
	 * The states entered by the events, in order.
	 */
	private List<String> fire(String... events) {
		entered.clear();
		for (String event : events) {
			GameEngine.options.stateMachine.fireEvent(event);
		}
		// A copy, as the next fire clears entered while an earlier result may still be compared.
		return new ArrayList<String>(entered);
	}

	@Test
	public void menu() {
		// Action states such as toggleMusic and rate pass straight back to menuScreenInit within
		// the same event.
		assertEquals(asList("toggleMusic", "menuScreenInit"), fire("TOGGLE_MUSIC"));
		assertEquals(asList("rateDialog", "rate", "menuScreenInit"), fire("RATE_DIALOG", "MENU_OK"));
		assertEquals(asList("rateDialog", "snoozeRate", "menuScreenInit"), fire("RATE_DIALOG", "BACK"));
		assertEquals(asList("rateDialog", "snoozeRate", "menuScreenInit"), fire("RATE_DIALOG", "MENU_CANCEL"));
		assertEquals(asList("aboutScreen", "menuScreen", "menuScreenInit"), fire("MENU_ABOUT", "BACK"));
		assertEquals(asList("profileScreen", "profileScreenInit"), fire("MENU_PROFILE"));
		// BACK from profileScreen re-enters the menu before the next event leaves it again.
		assertEquals(asList("menuScreen", "menuScreenInit", "resultScreen", "resultScreenInit"), fire("BACK", "MENU_RANKING"));
		assertEquals(asList("menuScreen", "menuScreenInit", "playScreen", "playScreenInit"), fire("BACK", "MENU_PLAY"));
		assertEquals(asList("menuScreen", "menuScreenInit", "exit"), fire("BACK", "BACK"));
	}

	@Test
	public void connection() {
		// Connection events move only the connection branch, so no menu state is re-entered.
		assertEquals(asList("connected"), fire("CONNECTED"));
		assertEquals(asList("disconnected"), fire("CONNECTION_ERROR"));
		// MENU_OK enters showMarket and comes back to updateDialog; from there CONNECTED enters
		// nothing.
		assertEquals(asList("updateDialog", "showMarket", "updateDialog"), fire("WRONG_VERSION", "MENU_OK"));
		assertEquals("the menu stays", asList(), fire("CONNECTED"));
	}

	@Test
	public void store() {
		assertEquals(asList("storeScreen", "storeScreenInit", "storeRate", "storeScreenInit"), fire("MENU_STORE", "STORE_RATE"));
		// Each donation enters its own state and returns to storeScreenInit.
		assertEquals(asList("removeAds1", "storeScreenInit", "removeAds5", "storeScreenInit", "removeAds10", "storeScreenInit",
				"removeAds50", "storeScreenInit"), fire("STORE_DONATE_1", "STORE_DONATE_5", "STORE_DONATE_10", "STORE_DONATE_50"));
		assertEquals(asList("menuScreen", "menuScreenInit"), fire("BACK"));
	}

	@Test
	public void onlineMatch() {
		// Practice runs while waiting for an opponent, PLAY and PLAY_FINISHED going back and forth
		// between practicePlay and practiceForces.
		assertEquals(asList("playScreen", "playScreenInit", "multiplayerScreen", "practiceInit", "waitingOpponent", "practice",
				"practicePlayingInit", "practicePlay", "practiceForces", "practicePlay"),
				fire("MENU_PLAY", "MENU_PLAY_ONLINE", "CREATE_GAME", "PLAY", "PLAY_FINISHED", "PLAY"));
		assertEquals(asList("gameStart", "match", "playing", "playingInit"), fire("SERVER_TYPE_CREATED", "RESUME"));
		assertEquals("the forfeit dialog toggles without leaving the turn", asList("playingConfirm", "playingInit", "playingConfirm",
				"playingInit"), fire("BACK", "MENU_CANCEL"));
		// After PLAY the turn waits for the opponent; the server's turn update and save bring the
		// results to confirm, and NEXT_TURN starts the next turn at playing.
		assertEquals(asList("waitingOpponentMove", "waitingOpponentMoveInit", "waitingOpponentMoveConfirm", "waitingOpponentMoveInit",
				"processMoves", "confirmResults", "playing", "playingInit"),
				fire("PLAY", "BACK", "SERVER_TYPE_TURN_UPDATED", "SERVER_TYPE_TURN_SAVED", "NEXT_TURN"));
		// RESUME_PLAY instead of RESUME enters waitingOpponentMove rather than playing.
		assertEquals(asList("gameStart", "match", "waitingOpponentMove", "waitingOpponentMoveInit"),
				fire("SERVER_TYPE_RESUMED", "RESUME_PLAY"));
	}

	@Test
	public void waitingOpponentTimesOutOrIsLeft() {
		// NFC enters the multiplayer screen straight from the menu, skipping playScreen.
		assertEquals(asList("multiplayerScreen", "practiceInit", "waitingOpponent", "practice", "practicePlayingInit",
				"waitingOpponentTimeout", "menuScreen", "menuScreenInit"),
				fire("NFC", "CREATE_GAME", "WAITING_OPPONENT_TIMEOUT", "BACK"));
		assertEquals(asList("multiplayerScreen", "practiceInit", "waitingOpponent", "practice", "practicePlayingInit",
				"quitWaitingGame", "menuScreen", "menuScreenInit"), fire("NFC", "CREATE_GAME", "BACK"));
	}

	@Test
	public void matchEnd() {
		fire("MENU_PLAY", "MENU_PLAY_ONLINE", "CREATE_GAME", "SERVER_TYPE_CREATED", "RESUME");
		// MENU_OK in playing enters quitGame directly, without the playingConfirm that BACK opens.
		assertEquals(asList("quitGame", "resultDialog", "resultScreen", "resultScreenInit"), fire("MENU_OK", "PLAYER_QUIT", "MENU_RANKING"));

		fire("BACK", "NFC", "CREATE_GAME", "SERVER_TYPE_CREATED", "RESUME");
		// Each TAP steps one state and replayReset leads back to replayForces, so six taps after
		// replayStart pass forces, play and reset twice.
		assertEquals(asList("opponentQuit", "resultDialog", "replayStart", "replayForces", "replayPlay", "replayReset", "replayForces",
				"replayPlay", "replayReset", "replayEnd", "menuScreen", "menuScreenInit"),
				fire("SERVER_TYPE_OPPONENT_QUIT", "OPPONENT_QUIT", "MENU_REPLAY", "TAP", "TAP", "TAP", "TAP", "TAP", "TAP", "REPLAY_END",
						"MENU_CANCEL"));

		fire("NFC", "CREATE_GAME", "SERVER_TYPE_CREATED", "RESUME", "PLAY");
		// MENU_PLAY from the result dialog restarts practice inside multiplayerScreen, so the next
		// fire begins with CREATE_GAME.
		assertEquals(asList("timedOut", "resultDialog", "practiceInit"), fire("SERVER_TYPE_QUIT", "PLAYER_QUIT", "MENU_PLAY"));

		fire("CREATE_GAME", "SERVER_TYPE_CREATED", "RESUME_MOVES");
		// The first INVALID_DATA enters invalidGameData, the second the result dialog.
		assertEquals(asList("confirmResults", "invalidGameData", "resultDialog"), fire("SERVER_TYPE_TURN_SAVED", "INVALID_DATA", "INVALID_DATA"));
		assertEquals(asList("practiceInit", "waitingOpponent", "practice", "practicePlayingInit", "gameStart", "match", "playing",
				"playingInit", "invalidGameData"), fire("MENU_PLAY", "CREATE_GAME", "SERVER_TYPE_CREATED", "RESUME",
						"SERVER_ERROR_INVALID_GAME_DATA"));
		assertEquals(asList("resultDialog", "menuScreen", "menuScreenInit"), fire("INVALID_DATA", "BACK"));
	}

	@Test
	public void passAndPlayAndNfcDialog() {
		assertEquals(asList("playScreen", "playScreenInit", "nfcDialog", "nfcSettings", "playScreenInit", "nfcDialog", "playScreenInit"),
				fire("MENU_PLAY", "MENU_NFC_DIALOG", "MENU_SETTINGS", "MENU_NFC_DIALOG", "MENU_CANCEL"));
		// After player 1's PLAY, TAP hands to player2Forces; after player 2's PLAY, each TAP steps
		// through turnDialog2 and player1Simulation back to player1Forces.
		assertEquals(asList("multiplayerScreen", "pnpStart", "player1Forces", "turnDialog1", "player2Forces", "player2Simulation",
				"turnDialog2", "player1Simulation", "player1Forces"), fire("MENU_PLAY_PNP", "PLAY", "TAP", "PLAY", "TAP", "TAP", "TAP"));
		// FINISH_GAME during player1Simulation enters pnpFinished instead of the next turn.
		assertEquals(asList("turnDialog1", "player2Forces", "player2Simulation", "turnDialog2", "player1Simulation", "pnpFinished",
				"menuScreen", "menuScreenInit"), fire("PLAY", "TAP", "PLAY", "TAP", "TAP", "FINISH_GAME", "BACK"));
	}

	@Test
	public void lobby() {
		assertEquals(asList("playScreen", "playScreenInit", "lobbyScreen", "lobbyScreenInit", "listLobby", "refreshLobby", "listLobby"),
				fire("MENU_PLAY", "MENU_LOBBY", "SERVER_TYPE_LIST_LOBBY_REQUESTED", "MENU_REFRESH", "SERVER_TYPE_LIST_LOBBY_REQUESTED"));
		// A rejection needs MENU_OK to reach refreshLobby, and a timeout goes through
		// userUnavailable first; an unavailable user is left at the next lobby list, and
		// MENU_CANCEL refreshes at once.
		assertEquals(asList("inviteUser", "inviteRejected", "refreshLobby", "inviteUser", "userUnavailable", "listLobby", "inviteUser",
				"userUnavailable", "refreshLobby", "inviteUser", "refreshLobby"),
				fire("MENU_INVITE", "SERVER_TYPE_INVITE_USER_REJECTED", "MENU_OK", "MENU_INVITE", "SERVER_TYPE_INVITE_USER_UNAVAILABLE",
						"SERVER_TYPE_LIST_LOBBY_REQUESTED", "MENU_INVITE", "INVITE_USER_TIMEOUT", "MENU_OK", "MENU_INVITE", "MENU_CANCEL"));
		assertEquals(asList("inviteReceived", "rejectInvite", "refreshLobby", "inviteReceived", "acceptInvite", "multiplayerScreen",
				"practiceInit"), fire("SERVER_TYPE_INVITE_USER_RECEIVED", "MENU_CANCEL", "SERVER_TYPE_INVITE_USER_RECEIVED", "MENU_OK",
						"PLAY_FRIENDLY"));
		assertEquals(asList("menuScreen", "menuScreenInit", "playScreen", "playScreenInit", "lobbyScreen", "lobbyScreenInit", "inviteUser",
				"inviteAccepted", "multiplayerScreen", "practiceInit"),
				fire("BACK", "MENU_PLAY", "MENU_LOBBY", "MENU_INVITE", "SERVER_TYPE_INVITE_USER_ACCEPTED", "PLAY_FRIENDLY"));
		assertEquals("the sign-in dialog closes to the menu", asList("menuScreen", "menuScreenInit", "playScreen", "playScreenInit",
				"lobbyScreen", "lobbyScreenInit", "menuScreen", "menuScreenInit"), fire("BACK", "MENU_PLAY", "MENU_LOBBY", "BACK"));
	}

	@Test
	public void profile() {
		// Each sign-in waits in its login state, then its connect state, before returning to
		// profileScreenInit; GOOGLE_LOGIN_FAILED returns at once.
		assertEquals(asList("profileScreen", "profileScreenInit", "facebookLogin", "facebookConnect", "profileScreenInit"),
				fire("MENU_PROFILE", "FACEBOOK_LOGIN", "FACEBOOK_LOGIN_SUCCESS", "SERVER_TYPE_FACEBOOK_NICKNAME_CREATED"));
		assertEquals(asList("googleLogin", "profileScreenInit", "googleLogin", "googleConnect", "profileScreenInit"),
				fire("GOOGLE_LOGIN", "GOOGLE_LOGIN_FAILED", "GOOGLE_LOGIN", "GOOGLE_LOGIN_SUCCESS", "SERVER_TYPE_GOOGLE_LINKED"));
		assertEquals(asList("facebookConnect", "profileScreenInit", "replay2"), fire("FACEBOOK_LOGIN_SUCCESS", "SERVER_ERROR_FACEBOOK_CONNECT",
				"MENU_REPLAY_2"));
		List<String> replay = fire("MENU_REPLAY");
		// Only membership is checked here, not order or the full path.
		assertTrue(replay.toString(), replay.containsAll(asList("multiplayerScreen", "replayStart")));
	}

	@Test
	public void ranking() {
		// Each top-20 answer re-enters loadScores, and sharing returns to it.
		assertEquals(asList("resultScreen", "resultScreenInit", "loadScores", "share", "loadScores", "loadScores"),
				fire("MENU_RANKING", "SERVER_TYPE_TOP_20_REQUESTED", "MENU_SHARE", "SERVER_TYPE_TOP_20_REQUESTED"));
		assertEquals(asList("profileScreen", "profileScreenInit"), fire("MENU_PROFILE"));
	}
}
