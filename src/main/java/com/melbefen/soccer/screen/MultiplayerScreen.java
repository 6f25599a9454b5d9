/*
 * Runs the online and pass-and-play soccer match screen. An inner state machine reads and writes
 * the shared `context` values ("NFC_MESSAGE", "INVITE_USER", "RESULT_MESSAGE", "REPLAY_NUMBER" and
 * the server `MESSAGE`), calls `Channel` to talk to the server, and fires `Event` names.
 * `GameController` holds the match itself: turns, score, moves, replay and saves.
 * `MultiplayerLayout` only shows and hides widgets. Delayed steps run as tween timelines on the
 * layout's tween controller, which the constructor registers with `controllerManager`.
 */
package com.melbefen.soccer.screen;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.melbefen.core.engine.GameEngine;
import com.melbefen.core.engine.GameScreen;
import com.melbefen.core.engine.GameScreenStateMachine;
import com.melbefen.core.engine.GameStateMachine;
import com.melbefen.core.util.Channel;
import com.melbefen.core.util.GsonUtil;
import com.melbefen.core.util.Preferences;
import com.melbefen.core.util.SoundUtil;
import com.melbefen.server.api.Game;
import com.melbefen.server.api.Message;
import com.melbefen.soccer.game.controller.GameController;
import com.melbefen.soccer.game.model.Move;
import com.melbefen.soccer.game.model.Save;
import com.melbefen.soccer.resources.R;
import com.melbefen.soccer.screen.layout.MultiplayerLayout;
import com.melbefen.soccer.util.EloUtil;
import com.melbefen.soccer.util.Event;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class MultiplayerScreen extends GameScreen {

	private MultiplayerLayout layout;
	private GameController gameController;

	public MultiplayerScreen() {
		setStateMachine(new StateMachine());

		Stage stage = getStage();

		layout = new MultiplayerLayout(stage);
		// The controller gets the same stage and layout, so it draws into the widgets this screen
		// shows and hides.
		gameController = new GameController(controllerManager, stage, layout);

		// The `gameStart` and `playing` timelines start on this tween controller, so it must be
		// registered here for their delayed callbacks to run.
		controllerManager.addController(layout.getTweenController());
	}

	@Override
	public void resize(int width, int height) {
		super.resize(width, height);
		gameController.resize(width, height);
	}

	@Override
	public boolean keyDown(int keycode) {
		// SPACE and ENTER stand in for the on-screen play button and screen tap; the key still
		// goes on to `super.keyDown`.
		if (keycode == Keys.SPACE)  {
			Event.fire("PLAY");						
		} else if (keycode == Keys.ENTER) {
			Event.fire("TAP");
		}
		return super.keyDown(keycode);
	}

	protected class StateMachine extends GameScreenStateMachine {

		/**
		 * Set once by `connected()` and never reset here; `practiceInit` checks it to decide
		 * between creating a game and showing "connecting".
		 */
		private boolean connected = false;

		public void connected() {
			connected = true;

			// A missing GAME_IN_PROGRESS value counts as no game in progress. A game is only
			// created while the screen is visible, so a connection that arrives in the background
			// does nothing until `practiceInit` runs.
			if (context.get(GameStateMachine.Names.GAME_IN_PROGRESS) == null || !(Boolean) context.get(GameStateMachine.Names.GAME_IN_PROGRESS)) {
				if (isVisible) {
					Event.fire("CREATE_GAME");
				}
			}
		}

		public void updateDialog() {
			layout.showConfirmDialog(R.strings.update(), R.strings.invalidClient(), "MENU_OK", "MENU_CANCEL");
		}

		public void showMarket() {
			GameEngine.options.appRequest.showMarket();
		}

		public void practiceInit() {
			layout.hideConfirmDialog();
			layout.hideResultDialog();
			layout.hideScoreBoard();

			// If the server has not connected yet, only a message is shown; `connected()` fires
			// CREATE_GAME later, once the connection comes up.
			if (connected) {
				Object nfcMessage = context.get("NFC_MESSAGE");
				Event.fire("CREATE_GAME", "NFC_MESSAGE", nfcMessage);
			}
			else {
				layout.showMessage(R.strings.connecting());
			}
		}

		public void waitingOpponent() {
			layout.showMessage(R.strings.waitingOpponent());

			String nfcMessage = (String) context.get("NFC_MESSAGE");
			String inviteUser = (String) context.get("INVITE_USER");
			String message = null;
			// An NFC message wins over an invited user. If both are null, the create request is
			// sent with a null message.
			if (nfcMessage != null) {
				message = nfcMessage;
			} else if (inviteUser != null){
				message = inviteUser;
			}
			Channel.sendCreate(message, null);
			// The waiting timer is stopped in `waitingOpponentExited`; if it runs out,
			// `waitingOpponentTimeout` fires BACK.
			gameController.startWaitingOpponentTimer();
		}

		public void practice() {
			gameController.waitingGame();
			layout.hideReplayInfo();
			SoundUtil.pauseMain(R.sounds.menuMusic);
		}

		public void practicePlayingInit() {
			layout.showPlayButton();
		}

		public void practicePlay() {
			layout.hidePlayButton();
			gameController.practicePlay();
		}

		public void practiceForces() {
			gameController.practiceStartTurn();
			layout.showPlayButton();
		}

		public void waitingOpponentExited() {
			gameController.stopWaitingOpponentTimer();
		}

		public void multiplayerScreenExited() {
			layout.hideMessage();
			layout.hideConfirmDialog();
			layout.hideResultDialog();
			layout.setNicknames("", "");
			layout.setScore("");
			layout.setTime(0);
			gameController.finishGame();
			
			if (GameEngine.options.showAds && !GameEngine.options.appRequest.adsRemoved()) {
				GameEngine.options.appRequest.showAds(true);
			}
			
			layout.setScreenTap(false);
			SoundUtil.playMain(R.sounds.menuMusic);
		}

		public void waitingOpponentTimeout() {
			layout.hidePlayButton();
			Event.fire(Event.BACK);
		}

		public void gameStart() {
			layout.hideConfirmDialog();
			layout.hideReplayInfo();
			layout.hideMessage();
			layout.hidePlayButton();
									
			// The server message is read only after the 2-second pause, when the callback runs,
			// not when `gameStart` is entered.
			Timeline.createSequence()
			.pushPause(2.0f)
			.push(Tween.call(new TweenCallback() {
				@Override
				public void onEvent(int type, BaseTween<?> source) {
					Message message = (Message) context.get(GameStateMachine.Names.MESSAGE);
					Game game = message.game;

					if (game == null) {
						Event.fire("ERROR");
					} else {
						Preferences.add("GAMES_PLAYED", 1);
						GameEngine.options.appRequest.showAds(false);

						// Clearing the in-progress flag and the NFC/invite values keeps a later
						// `connected()` or `waitingOpponent` from reusing them for this game.
						context.set(GameStateMachine.Names.GAME_IN_PROGRESS, false);
						context.set("NFC_MESSAGE", null);
						context.set("INVITE_USER", null);

						gameController.startGame(game);

						// Side A's own nickname goes first, and side B swaps the order, so the
						// local player is always shown in the first slot.
						if (GameEngine.options.serverMode.isA()) {
							layout.setNicknames(game.userA.nickname, game.userB.nickname);
						}
						else {
							layout.setNicknames(game.userB.nickname, game.userA.nickname);
						}
						if (game.result != null && !game.result.equals("")) {
							Save save = GsonUtil.get().fromJson(game.result, Save.class);
							// The saved score is two characters, one digit per team. For example,
							// "21" gives 2 and 1. A score of 10 or more would not fit this parse.
							gameController.setScore(Integer.parseInt(save.score.substring(0, 1)), Integer.parseInt(save.score.substring(1, 2)));
							gameController.updateTurn(game);
						}

						// Resume choice: if both sides have sent data, this side's move is
						// restored and RESUME_MOVES replays the turn. If only this side has sent,
						// RESUME_PLAY waits for the opponent. Otherwise RESUME starts the turn
						// fresh.
						if (game.dataA != null && !game.dataA.equals("") && game.dataB != null && !game.dataB.equals("")) { 
							if (GameEngine.options.serverMode.isA()) {
								gameController.setPlayerMove(game.dataA);
							}
							else {
								gameController.setPlayerMove(game.dataB);
							}

							Event.fire("RESUME_MOVES");
						} else if (GameEngine.options.serverMode.isA() && game.dataA != null && !game.dataA.equals("")) {
							gameController.setPlayerMove(game.dataA);
							Event.fire("RESUME_PLAY");
						} else if (GameEngine.options.serverMode.isB() && game.dataB != null && !game.dataB.equals("")) {
							gameController.setPlayerMove(game.dataB);
							Event.fire("RESUME_PLAY");
						} else {
							Event.fire("RESUME");
						}
					}
				}
			}))
			.start(layout.getTweenController());
		}

		public void playing() {
			gameController.startTurn();
			
			String score = gameController.getScore();
			// Ads come back only after a goal, meaning once the score text is no longer "0 - 0".
			if (!"0 - 0".equals(score)) {
				if (GameEngine.options.showAds && !GameEngine.options.appRequest.adsRemoved()) {
					GameEngine.options.appRequest.showAds(true);
				}
			}
			layout.setScore(score);
			layout.showScoreBoard();			
			
			Timeline.createSequence()
			.pushPause(2.0f)
			.push(Tween.call(new TweenCallback() {
				@Override
				public void onEvent(int type, BaseTween<?> source) {
					layout.showPlayButton();
				}
			}))
			.start(layout.getTweenController());
		}
		
		public void waitingOpponentMove() {
			// Sets the timer display to -1 while waiting for the opponent's move.
			layout.setTime(-1);
			layout.setScore(gameController.getScore());
			layout.hidePlayButton();
			gameController.waitingOpponentMove();

			Move move = gameController.getPlayerMove();
			// The outgoing Game carries only the current turn; the move itself goes as the second
			// argument.
			Game game = new Game();					
			game.turn = gameController.getTurn();
			Channel.sendMove(game, move);			
		}			

		/**
		 * Expects the server `MESSAGE` to hold the opponent's game data for this turn.
		 */
		public void processMoves() {
			layout.setScore(gameController.getScore());

			Message message = (Message) context.get(GameStateMachine.Names.MESSAGE);

			gameController.opponentMove(message.game);
			gameController.playTurn();
		}

		public void confirmResults() {			
			Message message = (Message) context.get(GameStateMachine.Names.MESSAGE);
			// A null log means the turn data was accepted. A non-null log is sent base64-encoded,
			// after the client version, and the game then goes to INVALID_DATA.
			String log = gameController.updateTurn(message.game);
			if (log == null) {
				if (gameController.isGameFinished()) {
					if (gameController.isPlayerWinner()) {
						Preferences.add("GAMES_WIN", 1);
						// The win or lose report is tagged with the controller's game hash.
						Channel.sendWin(gameController.getHash());
					} else {
						Preferences.add("GAMES_LOSE", 1);
						Channel.sendLose(gameController.getHash());
					}
					String result = gameController.getResultMessage();
					gameController.saveGame(result);
					Event.fire("FINISH_GAME", "RESULT_MESSAGE", result);
				} else {
					Event.fire("NEXT_TURN");
				}
			} else {
				Channel.sendWin("INVALID_DATA_" + GameEngine.options.version + "_" + GameEngine.options.appRequest.base64Encode(log.getBytes()));
				Event.fire("INVALID_DATA");
			}
		}

		public void invalidGameData() {			
			gameController.saveGame(R.strings.invalidData());
			// RESULT_MESSAGE is what `resultDialog` and `replayEnd` later read.
			Event.fire("INVALID_DATA", "RESULT_MESSAGE", R.strings.invalidData());
		}

		public void quitWaitingGame() {
			Channel.sendQuitGame();
		}

		public void quitGame() {
			Preferences.add("GAMES_QUIT", 1);
			Channel.sendQuitGame();
			gameController.saveGame(R.strings.playerForfeits());
			// Marks the local player as the loser before the result event, so `resultDialog` rates
			// the game as a loss.
			gameController.lose();
			Event.fire("PLAYER_QUIT", "RESULT_MESSAGE", R.strings.playerForfeits());
		}

		public void timedOut() {
			Preferences.add("GAMES_TIMED_OUT", 1);
			gameController.saveGame(R.strings.playerTimedOut());
			gameController.lose();
			Event.fire("PLAYER_QUIT", "RESULT_MESSAGE", R.strings.playerTimedOut());
		}

		public void opponentQuit() {
			gameController.saveGame(R.strings.opponentForfeits());
			gameController.win();
			Event.fire("OPPONENT_QUIT", "RESULT_MESSAGE", R.strings.opponentForfeits());
		}

		public void playingConfirm() {
			// The same key toggles the forfeit dialog: the first press shows it, the next press
			// hides it.
			if (layout.isConfirmDialogVisible()) {
				layout.hideConfirmDialog();
			} else {
				layout.showConfirmDialog("", R.strings.confirmForfeit(), "MENU_OK", "MENU_CANCEL");
			}
		}

		public void waitingOpponentMoveConfirm() {
			if (layout.isConfirmDialogVisible()) {
				layout.hideConfirmDialog();
			} else {
				layout.showConfirmDialog("", R.strings.confirmForfeit(), "MENU_OK", "MENU_CANCEL");
			}
		}

		public void resultDialog() {
			layout.hideConfirmDialog();
			String message = (String) context.get("RESULT_MESSAGE");
			if (message != null && !message.equals("")) {
				// Plain win or lose texts are blanked, because the dialog's rating numbers already
				// carry that outcome.
				if (message.equals(R.strings.youWin()) || message.equals(R.strings.youLose())) {
					message = "";
				}

				Integer ratingA = gameController.getRatingA();
				Integer ratingB = gameController.getRatingB();
				Integer rating = null;
				// Ratings are worked out only once the game is past turn 1 and the data was valid.
				// Otherwise both ratings are nulled, so no rating change is shown.
				if (gameController.getTurn() > 1 && !message.equals(R.strings.invalidData())) {
					rating = EloUtil.calculateRating(ratingA, ratingB, gameController.isPlayerWinner());
				} else {
					ratingA = null;
					ratingB = null;
				}

				layout.showResultDialog(message, ratingA, rating, ratingB, gameController.isFriendlyGame(), gameController.getTurn() > 1);
				// Cleared after showing, so the dialog is not shown again for the same result.
				context.set("RESULT_MESSAGE", null);
			} else {
				Event.fire(Event.BACK);
			}
			// Runs on both branches, even when the empty-message branch leaves with BACK.
			gameController.finishGame();
		}

		public void resultDialogExited() {
			layout.hideResultDialog();
		}

		public void replayStart() {
			layout.setScreenTap(true);
			layout.hidePlayButton();
			layout.hideResultDialog();
			Integer replayNumber = (Integer) context.get("REPLAY_NUMBER");
			// With no replay number set, replay 1 is played. The value is then cleared, so the
			// next replay defaults to 1 again.
			if (replayNumber == null) {
				replayNumber = 1;
			}
			context.set("REPLAY_NUMBER", null);
			gameController.replayStart(layout, replayNumber);
			SoundUtil.pauseMain(R.sounds.menuMusic);
		}

		public void replayForces() {
			gameController.replayForces();
		}

		public void replayPlay() {
			gameController.replayPlay();
		}

		public void replayReset() {
			gameController.replayReset(layout);
		}
		
		public void replayEnd() {
			layout.setScreenTap(false);
			String message = (String) context.get("RESULT_MESSAGE");
			if (message != null && !message.equals("")) {
				// Unlike `resultDialog`, this dialog leaves RESULT_MESSAGE set.
				layout.showConfirmDialog(message, "", "MENU_CANCEL", false);
			} else {
				Event.fire(Event.BACK);
			}
		}		

		public void pnpStart() {
			layout.hideConfirmDialog();
			layout.hideResultDialog();
			layout.hideReplayInfo();
			layout.hideMessage();
			layout.setNicknames(R.strings.pnpPlayer1(), R.strings.pnpPlayer2());
			SoundUtil.pauseMain(R.sounds.menuMusic);
			
			GameEngine.options.appRequest.showAds(false);
			
			// Pass-and-play loop: player 1 sets forces, `turnDialog1` switches teams for player 2,
			// player 2's simulation plays, then `turnDialog2` resets player 1's positions for the
			// next turn.
			gameController.startPnpGame();
		}

		public void player1Forces() {
			layout.setScore(gameController.getScore());
			layout.showScoreBoard();
			layout.showPlayButton();
			gameController.startPnpTurn();
		}

		public void turnDialog1() {
			layout.showPnpScreenTap(R.strings.pnpPlayer2(), R.strings.turn(gameController.getTurn()), R.strings.tapToContinue());
			// Teams are switched while the tap dialog is up, so player 2 never sees player 1's
			// side set out while the device is handed over.
			gameController.switchTeams();
		}

		public void player2Forces() {
			// The nickname order is swapped so the player now setting forces is shown first;
			// `player1Simulation` swaps it back.
			layout.setNicknames(R.strings.pnpPlayer2(), R.strings.pnpPlayer1());
		}

		public void player2Simulation() {
			layout.hidePlayButton();
			gameController.player2Simulation();
		}

		public void turnDialog2() {
			layout.showPnpScreenTap(R.strings.pnpPlayer1(), R.strings.turn(gameController.getTurn()), R.strings.tapToContinue());
			gameController.resetPlayer1Positions();
		}

		public void player1Simulation() {
			layout.setNicknames(R.strings.pnpPlayer1(), R.strings.pnpPlayer2());
			gameController.player1Simulation();
		}

		public void pnpFinished() {
			String message = (String) context.get("RESULT_MESSAGE");
			layout.showConfirmDialog(message, "", Event.BACK, false);
			// Cleared so the next pass-and-play result starts empty.
			context.set("RESULT_MESSAGE", null);
		}

		public void debugPositions() {
			layout.setScreenTap(true);
			layout.hidePlayButton();
			layout.hideReplayInfo();
			
			// Fixed request lines are loaded into the controller through `getSave` and `getMove`,
			// to reproduce one saved position and move.
			String saveJsonA = "POST /engine?k=YOUR_API_KEY&m=%5B%7B%22data%22:%7B%22ballPosition%22:%7B%22x%22:19.553751,%22y%22:3.9925296%7D,%22score%22:%2210%22,%22teamAPositions%22:%5B%7B%22x%22:6.0,%22y%22:8.0%7D,%7B%22x%22:6.092417,%22y%22:16.076302%7D,%7B%22x%22:18.942808,%22y%22:4.535638%7D,%7B%22x%22:10.050735,%22y%22:6.145049%7D,%7B%22x%22:16.078638,%22y%22:13.004422%7D%5D,%22teamBPositions%22:%5B%7B%22x%22:28.328314,%22y%22:10.1947%7D,%7B%22x%22:28.475098,%22y%22:13.086745%7D,%7B%22x%22:28.45586,%22y%22:11.991638%7D,%7B%22x%22:28.468855,%22y%22:7.8019314%7D,%7B%22x%22:12.09296,%22y%22:15.191659%7D%5D%7D,%22type%22:104,%22errorCode%22:0%7D%5D HTTP/1.1";
			String moveJsonA = "POST /engine?k=YOUR_API_KEY&m=%5B%7B%22data%22:%7B%22ballForce%22:%7B%22x%22:303.16217,%22y%22:-107.05006%7D,%22forcesLength%22:%5B0.0,0.0,321.50742,0.0,322.76917%5D,%22ballPosition%22:%7B%22x%22:19.553751,%22y%22:3.9925296%7D,%22forces%22:%5B%7B%22x%22:0.0,%22y%22:0.0%7D,%7B%22x%22:0.0,%22y%22:0.0%7D,%7B%22x%22:303.16217,%22y%22:-107.05006%7D,%7B%22x%22:0.0,%22y%22:0.0%7D,%7B%22x%22:322.60056,%22y%22:10.431656%7D%5D,%22ballForceLength%22:115.099655%7D,%22type%22:103,%22errorCode%22:0%7D%5D HTTP/1.1";
			
			Save saveA = getSave(saveJsonA, false);
			gameController.debugSave(saveA);
			
			gameController.debugMove(getMove(moveJsonA));
		}
		
		// Extracts the inner "data" object from a captured, URL-encoded request line
		private Save getSave(String saveJson, boolean flip) {
			Save save = null;
			if (saveJson != null && !saveJson.equals("")) {
				try {
					saveJson = URLDecoder.decode(saveJson, "UTF-8");
					// The two cuts take off the outer layers. For example,
					// `m=[{"data":{X},"type":1}]` first becomes `"data":{X},"type":1`, then `{X}`.
					// This relies on the inner object being the only brace pair left.
					saveJson = saveJson.substring(saveJson.indexOf("{") + 1, saveJson.lastIndexOf("}"));
					saveJson = saveJson.substring(saveJson.indexOf("{"), saveJson.lastIndexOf("}") + 1);
				} catch (UnsupportedEncodingException e) {}
				save = GsonUtil.get().fromJson(saveJson, Save.class);
				// `flip` lets a side-A capture be loaded from side B's view; `debugPositions`
				// passes false.
				if (flip) {
					save = save.flip();
				}
			}
			return save;
		}
		
		private Move getMove(String moveJson) {
			Move move = null;
			if (moveJson != null && !moveJson.equals("")) {
				try {
					moveJson = URLDecoder.decode(moveJson, "UTF-8");
					// Same two-step brace trim as `getSave`, but with no flip option.
					moveJson = moveJson.substring(moveJson.indexOf("{") + 1, moveJson.lastIndexOf("}"));
					moveJson = moveJson.substring(moveJson.indexOf("{"), moveJson.lastIndexOf("}") + 1);
				} catch (UnsupportedEncodingException e) {}
				move = GsonUtil.get().fromJson(moveJson, Move.class);
			}
			return move;
		}
	}
}
