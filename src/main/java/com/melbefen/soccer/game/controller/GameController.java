/*
 * Runs a two-sided soccer match on a GameStage in four modes: online play against a server,
 * practice against an AI, replay of a stored game, and pass-and-play on one device. It registers
 * the stage and its helper controllers with the ControllerManager, and the stage calls back
 * through PhysicsListener when a simulation ends or a score changes. Flow advances by firing named
 * Events and by sending moves and saves through Channel. In online play the calls run in order:
 * startGame, startTurn, getPlayerMove and opponentMove, playTurn, onSimulationFinished, then
 * updateTurn. scoreA and scoreB are shared by every mode, and the server side (A or B) decides
 * which of them belongs to the local player.
 */
package com.melbefen.soccer.game.controller;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.google.gson.Gson;
import com.melbefen.core.engine.ControllerManager;
import com.melbefen.core.engine.GameEngine;
import com.melbefen.core.tweening.IntervalController;
import com.melbefen.core.tweening.TweenController;
import com.melbefen.core.util.Channel;
import com.melbefen.core.util.GsonUtil;
import com.melbefen.core.util.SoundUtil;
import com.melbefen.server.api.Game;
import com.melbefen.soccer.game.model.GameSave;
import com.melbefen.soccer.game.model.GameStage;
import com.melbefen.soccer.game.model.Move;
import com.melbefen.soccer.game.model.Player;
import com.melbefen.soccer.game.model.Save;
import com.melbefen.soccer.resources.R;
import com.melbefen.soccer.screen.layout.MultiplayerLayout;
import com.melbefen.soccer.util.Event;

import java.text.MessageFormat;

/**
 * The Save of each player is memorized in the GameStage. Then, parts of the
 * Save are compared to validate the integrity of the part memorized in the
 * client with the Server Save.
 */
public class GameController implements PhysicsListener {
	/**
	 * Milliseconds, added to game.turnDate in getTurnTime to get the turn's deadline.
	 */
	public static final long TURN_TIMEOUT = 40000; // 40 seconds
	/**
	 * A side finishes the game by reaching exactly this value, because isGameFinished tests with
	 * equality.
	 */
	private static final int WIN_SCORE = 3;
	private static final float WAITING_OPPONENT_TIMEOUT = 120; // 2 minutes
	private static final float OPPONENT_TURN_TIMEOUT = 60; // 1 minute
	private static final float SHOW_OPPONENT_FORCES_TIME = 2; // 2 seconds

	private GameStage stage;
	private ForcesController forcesController;
	private CameraController cameraController;
	private PracticeAIController practiceAIController;
	private TweenController timersController;
	private IntervalController timeoutController;
	private Game game;
	private GameSave gameSave;
	private Move playerMove;
	private Move opponentMove;
	private Timeline replayTimeline;
	private int replayTurn;
	private MultiplayerLayout layout;
	private int scoreA;
	private int scoreB;

	public GameController(ControllerManager controllerManager, Stage hud, final MultiplayerLayout layout) {
		this.layout = layout;
		stage = new GameStage(hud);
		stage.addPhysicsListener(this);

		forcesController = new ForcesController(stage);
		stage.addListener(forcesController);

		cameraController = new CameraController(stage.getCamera());
		practiceAIController = new PracticeAIController(stage);
		timersController = new TweenController();
		// Every 0.5 the countdown label is refreshed. At zero, a player who has applied no force
		// quits the game, and any other player has their current forces submitted through PLAY.
		// The controller then disables itself so the zero case is not handled again.
		timeoutController = new IntervalController(0.5f, new Runnable() {
			@Override
			public void run() {
				int turnTime = getTurnTime();

				layout.setTime(turnTime);

				if (turnTime == 0) {
					if (isPlayerIdle()) {
						Channel.sendQuitGame();
					} else {
						Event.fire("PLAY");
					}

					timeoutController.setEnabled(false);
				}
			}
		});

		controllerManager.addController(stage);
		controllerManager.addController(cameraController);
		controllerManager.addController(new ParallaxController(stage));
		controllerManager.addController(practiceAIController);
		controllerManager.addController(timersController);
		controllerManager.addController(timeoutController);
	}

	/**
	 * On a goal the stadium is cleared and the camera is moved to a fixed point. PLAY_FINISHED
	 * fires in every case.
	 */
	@Override
	public void onPracticeSimulationFinished(int goal) {
		if (goal != 0) {
			stage.clearStadium();
			cameraController.center(22.5F, 10.0F);
		}

		Event.fire("PLAY_FINISHED");
	}

	@Override
	public void onSimulationFinished(int goal) {
		// The stage is reset and the whistle played only for goals that do not end the game, so
		// the final position stays on screen.
		if (goal != 0 && scoreA < WIN_SCORE && scoreB < WIN_SCORE) {
			stage.reset(goal);
			SoundUtil.play(R.sounds.whistle, 1.0F);
			cameraController.center();
		}

		stage.backupBallPosition();

		Save save = stage.getSave();
		// The copy is taken before the score is written and before the flip, so the locally stored
		// turn keeps this client's orientation while the sent save carries the score.
		Save saveCopy = save.clone();
		// Scores are joined with no separator, so scoreA 2 and scoreB 1 give "21", the same format
		// as getHash.
		save.score = MessageFormat.format("{0}{1}", scoreA, scoreB);

		if (GameEngine.options.serverMode.isB()) {
			save.flip();
		}

		// The move copies come from playTurn, so playTurn must have run before this callback.
		gameSave.newTurn(scoreA, scoreB, playerMoveCopy, opponentMoveCopy, saveCopy);
		gameSave.save();

		Game g = new Game();
		g.turn = getTurn();
		Channel.sendSave(g, save);
	}

	/**
	 * Clones of both moves, taken in playTurn before the simulation starts, that are recorded with
	 * the turn once the simulation ends.
	 */
	private Move playerMoveCopy;
	private Move opponentMoveCopy;

	@Override
	public void onReplaySimulationFinished(int goal) {
		if (goal != 0 && scoreA < WIN_SCORE && scoreB < WIN_SCORE) {
			SoundUtil.play(R.sounds.whistle, 1.0F);
		}

		// TAP moves the replay flow on to its next step.
		Event.fire("TAP");
	}

	@Override
	public void onPnpSimulationFinished(int goal) {
		if (goal != 0 && scoreA < WIN_SCORE && scoreB < WIN_SCORE) {
			stage.reset(goal);
			SoundUtil.play(R.sounds.whistle, 1.0F);
			cameraController.center();
		}

		// scoreB reaching WIN_SCORE is reported as a player 1 win, and any other finish as a
		// player 2 win.
		if (isGameFinished()) {
			if (scoreB == WIN_SCORE) {
				Event.fire("FINISH_GAME", "RESULT_MESSAGE", R.strings.pnpPlayer1Wins());
			} else {
				Event.fire("FINISH_GAME", "RESULT_MESSAGE", R.strings.pnpPlayer2Wins());
			}
		} else {
			Event.fire("TAP");
		}
	}

	@Override
	public void incrementScoreA() {
		scoreA++;
		// The label is rebuilt through getScore, which puts the local player's score first.
		layout.getScore().setText(getScore());
	}

	@Override
	public void incrementScoreB() {
		scoreB++;
		layout.getScore().setText(getScore());
	}

	@Override
	public void decrementScoreA() {
		scoreA--;
		layout.getScore().setText(getScore());
	}

	@Override
	public void decrementScoreB() {
		scoreB--;
		layout.getScore().setText(getScore());
	}

	public void resize(int width, int height) {
		// The viewport height stays at 20 world units and the width follows the aspect ratio, so
		// 1920x1080 gives 20 * 1.778, about 35.6 units wide.
		float scale = width / (float) height;

		stage.getCamera().viewportWidth = 20.0F * scale;
		stage.getCamera().viewportHeight = 20.0F;
	}

	public void startWaitingOpponentTimer() {
		// killAll also cancels any other pending timer on timersController, such as the opponent
		// turn timeout, before the waiting timer is scheduled.
		timersController.killAll();

		Timeline.createSequence().pushPause(WAITING_OPPONENT_TIMEOUT).push(Tween.call(new TweenCallback() {
			@Override
			public void onEvent(int type, BaseTween<?> source) {
				Event.fire("WAITING_OPPONENT_TIMEOUT");
			}
		})).start(timersController);
	}

	public void stopWaitingOpponentTimer() {
		timersController.killAll();
	}

	public void waitingGame() {
		stage.clearStadium();
		stage.stadiumZoomInAndCenter();
		forcesController.setState(ForcesController.State.ACTIVE);
	}

	public void practiceStartTurn() {
		forcesController.setState(ForcesController.State.ACTIVE);
	}

	public void practicePlay() {
		// getPlayerMove also locks force input and stops the countdown before the AI move is
		// taken.
		playerMove = getPlayerMove();
		opponentMove = practiceAIController.getMove();
		forcesController.setState(ForcesController.State.PLAYING_SIMULATION);
		stage.playSimulation(playerMove, opponentMove, GameStage.State.PLAYING_PRACTICE_SIMULATION);
	}

	public void startGame(Game game) {
		this.game = game;
		scoreA = 0;
		scoreB = 0;

		GameSave lastSave = GameSave.load();

		if (GameEngine.options.serverMode.isA()) {
			// The local player's nickname goes first. If the last stored GameSave equals the new
			// one according to GameSave.equals, it is reused in place of the fresh one.
			gameSave = new GameSave(game.userA.nickname, game.userB.nickname, game.started);

			if (lastSave != null && lastSave.equals(gameSave)) {
				gameSave = lastSave;
			}
		} else {
			gameSave = new GameSave(game.userB.nickname, game.userA.nickname, game.started);

			if (lastSave != null && lastSave.equals(gameSave)) {
				gameSave = lastSave;
			}
		}

		stage.reset(0);
		forcesController.reset();
		stage.setState(GameStage.State.STOPPED);
		playerMove = opponentMove = null;
		stage.stadiumZoomOutAndCenter();
		SoundUtil.play(R.sounds.whistle, 1.0F);
	}

	public int getTurnTime() {
		if (game == null) {
			return 0;
		} else {
			// Remaining seconds are (TURN_TIMEOUT + turnDate - server time) / 1000, truncated and
			// floored at 0. A turn that started 10000 ms ago gives (40000 - 10000) / 1000 = 30.
			int time = (int) ((TURN_TIMEOUT + game.turnDate.getTime() - GameEngine.options.serverMode.getTime()) / 1000);
			return Math.max(time, 0);
		}
	}

	public int getTurn() {
		return game == null ? 0 : game.turn;
	}

	public void setScore(int scoreA, int scoreB) {
		this.scoreA = scoreA;
		this.scoreB = scoreB;
	}

	public String getScore() {
		// The local side's score always comes first: A sees "scoreA - scoreB" and B sees "scoreB -
		// scoreA".
		return GameEngine.options.serverMode.isA() ? scoreA + " - " + scoreB : scoreB + " - " + scoreA;
	}

	public void startTurn() {
		forcesController.setState(ForcesController.State.ACTIVE);
		// The countdown is turned on, and other timers, such as the waiting-opponent timer, are
		// cancelled before the opponent timeout is scheduled.
		timeoutController.setEnabled(true);
		timersController.killAll();

		Timeline.createSequence().pushPause(OPPONENT_TURN_TIMEOUT).push(Tween.call(new TweenCallback() {
			@Override
			public void onEvent(int type, BaseTween<?> source) {
				Channel.sendOpponentTimedOut();
			}
		})).start(timersController);
	}

	public void setPlayerMove(String moveJson) {
		Move move = GsonUtil.get().fromJson(moveJson, Move.class);

		playerMove = move;
		stage.setMove(move);
	}

	public void waitingOpponentMove() {
		stage.stadiumZoomOut();
	}

	public Move getPlayerMove() {
		// This getter has side effects: it locks force input and stops the turn countdown.
		forcesController.setState(ForcesController.State.INACTIVE);
		timeoutController.setEnabled(false);
		playerMove = stage.getMove();
		return playerMove;
	}

	public void opponentMove(Game game) {
		Gson gson = GsonUtil.get();

		if (GameEngine.options.serverMode.isA()) {
			// The opponent's move is read from the other side's data field.
			opponentMove = gson.fromJson(game.dataB, Move.class);
		} else {
			opponentMove = gson.fromJson(game.dataA, Move.class);
		}

		// cap the length of each player force
		for (int i = 0; i < opponentMove.forcesLength.length; i++) {
			opponentMove.forcesLength[i] = Math.min(GameStage.MAX_PLAYER_FORCE, opponentMove.forcesLength[i]);
		}

		// cap the length of the ball force
		opponentMove.ballForceLength = Math.min(GameStage.MAX_BALL_FORCE, opponentMove.ballForceLength);

		// if ball was moved then reposition it on opponent's field
		if (opponentMove.ballPosition != null) {
			if (stage.getBall().getOwner() != null) {
				Player player = stage.getBall().getOwner();
				Vector2 playerPosition = player.getPosition();
				// The owner's position is mirrored into the opponent's coordinates (x becomes
				// WIDTH - x) so it can be compared with the reported ball position.
				playerPosition.set(GameStage.WIDTH - playerPosition.x, playerPosition.y);

				float distance = opponentMove.ballPosition.dst(playerPosition);

				// if ball is too far from controlling player then reposition it
				if (distance > stage.getBall().getRadius() + player.getRadius() + player.getBallControlDistance()) {
					// position out of field, so that the ball does not interact
					// with any player
					stage.getBall().setPosition(new Vector2(-60.0F, 10.0F));
				} else {
					// The reported position is mirrored back to this side: a ball at x = 5 ends up
					// at WIDTH - 5.
					stage.getBall().setPosition(
							new Vector2(GameStage.WIDTH - opponentMove.ballPosition.x, opponentMove.ballPosition.y));
				}
			} else {
				stage.getBall()
						.setPosition(new Vector2(GameStage.WIDTH - opponentMove.ballPosition.x, opponentMove.ballPosition.y));
			}
		}

		// The flip runs after the ball handling, which uses the move's unflipped ballPosition.
		opponentMove.flip();
	}

	public void playTurn() {
		// Clones are taken before the simulation starts, and onSimulationFinished later stores
		// them in gameSave.
		playerMoveCopy = playerMove.clone();
		opponentMoveCopy = opponentMove.clone();

		stage.setOpponentMove(opponentMove);
		// The opponent's forces are shown for SHOW_OPPONENT_FORCES_TIME before the simulation
		// starts. The timeline runs on the stage's tween controller, so timersController.killAll
		// does not cancel it.
		Timeline.createSequence().pushPause(SHOW_OPPONENT_FORCES_TIME).push(Tween.call(new TweenCallback() {
			@Override
			public void onEvent(int type, BaseTween<?> source) {
				forcesController.setState(ForcesController.State.PLAYING_SIMULATION);
				stage.playSimulation(playerMove, opponentMove, GameStage.State.PLAYING_SIMULATION);
			}
		})).start(stage.getTweenController());
	}

	public String updateTurn(Game game) {
		// The current game must be non-null, because the server's turn and turnDate are copied
		// into it.
		this.game.turn = game.turn;
		this.game.turnDate = game.turnDate;

		Save save = GsonUtil.get().fromJson(game.result, Save.class);

		if (GameEngine.options.serverMode.isB()) {
			save.flip();
		}

		// A non-null log means the local positions did not match the server save. Both JSON forms
		// are appended to help compare them.
		String log = stage.validatePositions(save);

		if (log != null) {
			log += " JSON from Server: " + game.result + " Save.flip JSON: " + GsonUtil.get().toJson(save);
		}

		// The stage takes the server save whether or not validation passed.
		stage.setSave(save);

		return log;
	}

	public String getResultMessage() {
		if (GameEngine.options.serverMode.isA()) {
			// Which score counts as the local player's depends on the server side.
			return scoreA == WIN_SCORE ? R.strings.youWin() : R.strings.youLose();
		} else {
			return scoreB == WIN_SCORE ? R.strings.youWin() : R.strings.youLose();
		}
	}

	public String getHash() {
		return String.valueOf(scoreA) + String.valueOf(scoreB);
	}

	public boolean isGameFinished() {
		// Only an exact WIN_SCORE counts, so a score pushed past it would not end the game.
		return scoreA == WIN_SCORE || scoreB == WIN_SCORE;
	}

	public boolean isPlayerWinner() {
		if (GameEngine.options.serverMode.isA()) {
			return scoreA == WIN_SCORE;
		} else {
			return scoreB == WIN_SCORE;
		}
	}

	public boolean isPlayerIdle() {
		return !stage.isAnyForceGreaterThanZero();
	}

	public void finishGame() {
		timersController.killAll();
		timeoutController.setEnabled(false);
		game = null;
	}

	/**
	 * Setting a side straight to WIN_SCORE makes isGameFinished true. win raises the local side's
	 * score, and lose raises the other side's.
	 */
	public void win() {
		if (GameEngine.options.serverMode.isA()) {
			scoreA = WIN_SCORE;
		} else {
			scoreB = WIN_SCORE;
		}
	}

	public void lose() {
		if (GameEngine.options.serverMode.isA()) {
			scoreB = WIN_SCORE;
		} else {
			scoreA = WIN_SCORE;
		}
	}

	public boolean isFriendlyGame() {
		// null, the empty string and the literal text "null" all count as not friendly. The game
		// must be non-null.
		return game.type != null && !game.type.equals("") && !game.type.equals("null");
	}

	public int getRatingA() {
		// Rating A is always the local player's rating, whichever server side the player is on.
		return GameEngine.options.serverMode.isA() ? game.userA.rating : game.userB.rating;
	}

	public int getRatingB() {
		return GameEngine.options.serverMode.isA() ? game.userB.rating : game.userA.rating;
	}

	public void saveGame(String result) {
		gameSave.result = result;
		gameSave.save();
	}

	public void replayStart(MultiplayerLayout layout, int saveIndex) {
		// If no save exists at this index, BACK is fired and nothing else is set up.
		gameSave = GameSave.load(saveIndex);

		if (gameSave == null) {
			Event.fire(Event.BACK);
		} else {
			layout.showScoreBoard();
			layout.getScore()
					.setText(MessageFormat.format("{0} - {1}", gameSave.scoreA.get(0), gameSave.scoreB.get(0)));
			layout.setNicknames(gameSave.playerA, gameSave.playerB);
			stage.reset(0);
			stage.stadiumZoomOutAndCenter();
			// replayTurn counts the turns already shown, so replayPlay and replayReset read index
			// replayTurn - 1.
			replayTurn = 0;
			layout.showReplayInfo(replayTurn + 1, gameSave.turn);
			stage.stopSimulation();
			SoundUtil.play(R.sounds.whistle, 1.0F);
			// After a pause of 1, TAP starts the first replayForces.
			replayTimeline = Timeline.createSequence().pushPause(1).push(Tween.call(new TweenCallback() {
				@Override
				public void onEvent(int type, BaseTween<?> source) {
					Event.fire("TAP");
				}
			})).start(stage.getTweenController());
		}
	}

	public void replayForces() {
		// The pending timeline is killed so a stale TAP cannot fire twice.
		replayTimeline.kill();
		stage.setMove(gameSave.movesA.get(replayTurn));
		stage.setOpponentMove(gameSave.movesB.get(replayTurn));
		replayTurn++;
		replayTimeline = Timeline.createSequence().pushPause(SHOW_OPPONENT_FORCES_TIME).push(Tween.call(new TweenCallback() {
			@Override
			public void onEvent(int type, BaseTween<?> source) {
				Event.fire("TAP");
			}
		})).start(stage.getTweenController());
	}

	public void replayPlay() {
		replayTimeline.kill();
		stage.playSimulation(gameSave.movesA.get(replayTurn - 1), gameSave.movesB.get(replayTurn - 1),
				GameStage.State.PLAYING_REPLAY_SIMULATION);
	}

	public void replayReset(MultiplayerLayout layout) {
		layout.getScore().setText(
				MessageFormat.format("{0} - {1}", gameSave.scoreA.get(replayTurn - 1), gameSave.scoreB
						.get(replayTurn - 1)));
		// The turn shown is capped at the total. With 3 turns, the display stays at 3 of 3 after
		// the last turn.
		layout.showReplayInfo(Math.min(replayTurn + 1, gameSave.turn), gameSave.turn);
		stage.stopSimulation();
		stage.setSave(gameSave.save.get(replayTurn - 1));

		// The replay ends once every stored turn has been played. With 3 turns, that happens when
		// replayTurn reaches 3.
		if (replayTurn == gameSave.turn) {
			Event.fire("REPLAY_END", "RESULT_MESSAGE", gameSave.result);
		} else {
			replayTimeline = Timeline.createSequence().pushPause(1).push(Tween.call(new TweenCallback() {
				@Override
				public void onEvent(int type, BaseTween<?> source) {
					Event.fire("TAP");
				}
			})).start(stage.getTweenController());
		}
	}

	/**
	 * In pass-and-play, the first backup holds the ball position at the start of the turn and the
	 * second holds it after player 1's move. pnpSave holds player 1's view of the stage.
	 */
	private Vector2 ballPositionBackup1;
	private Vector2 ballPositionBackup2;
	private Save pnpSave;

	public void startPnpGame() {
		// A blank Game serves only as the turn counter for pass-and-play.
		game = new Game();
		scoreA = 0;
		scoreB = 0;
		stage.reset(0);
		forcesController.reset();
		stage.setState(GameStage.State.STOPPED);
		playerMove = opponentMove = null;
		// Pending stage tweens are killed so that a simulation scheduled in a previous game cannot
		// start.
		stage.getTweenController().killAll();
		layout.hidePnpScreenTap();
		stage.stadiumZoomOutAndCenter();
		SoundUtil.play(R.sounds.whistle, 1.0F);
	}

	public void startPnpTurn() {
		forcesController.setState(ForcesController.State.ACTIVE);
		game.turn++;
		ballPositionBackup1 = stage.getBall().getPosition();
	}

	public void switchTeams() {
		// Player 1's move and stage state are stored. The ball is then put back to where it was at
		// the start of the turn, and the save is flipped so player 2 plays from their own side,
		// with scores swapped to match.
		playerMove = stage.getMove();
		stage.clearForces();
		stage.stadiumZoomOut();
		pnpSave = stage.getSave();
		ballPositionBackup2 = stage.getBall().getPosition();
		stage.getBall().setPosition(ballPositionBackup1);
		stage.setSave(stage.getSave().flip());
		invertScore();
		cameraController.center();
	}

	public void player2Simulation() {
		// Player 1's move becomes the opponent move and is flipped into player 2's coordinates. If
		// a team B player owns the ball, the ball goes back to where player 1 left it.
		opponentMove = playerMove.clone();
		playerMove = stage.getMove();

		if (stage.getTeamB().getPlayers().contains(stage.getBall().getOwner())) {
			stage.getBall().setPosition(ballPositionBackup2);
		}

		opponentMove.flip();
		stage.setOpponentMove(opponentMove);
		stage.stadiumZoomOut();
		Timeline.createSequence().pushPause(SHOW_OPPONENT_FORCES_TIME).push(Tween.call(new TweenCallback() {
			@Override
			public void onEvent(int type, BaseTween<?> source) {
				forcesController.setState(ForcesController.State.PLAYING_SIMULATION);
				stage.playSimulation(playerMove, opponentMove, GameStage.State.PLAYING_PNP_SIMULATION_2);
			}
		})).start(stage.getTweenController());
	}

	public void resetPlayer1Positions() {
		// Player 1's view is restored: the stored state, both moves flipped back, and the scores
		// swapped back.
		stage.setSave(pnpSave);
		stage.setMove(opponentMove.flip());
		stage.setOpponentMove(playerMove.flip());
		invertScore();
		cameraController.center();
	}

	public void player1Simulation() {
		Timeline.createSequence().pushPause(SHOW_OPPONENT_FORCES_TIME).push(Tween.call(new TweenCallback() {
			@Override
			public void onEvent(int type, BaseTween<?> source) {
				forcesController.setState(ForcesController.State.PLAYING_SIMULATION);
				// opponentMove holds player 1's move here, so it is passed as the local move.
				stage.playSimulation(opponentMove, playerMove, GameStage.State.PLAYING_PNP_SIMULATION_1);
			}
		})).start(stage.getTweenController());
	}

	private void invertScore() {
		int temp = scoreA;

		scoreA = scoreB;
		scoreB = temp;

		// getScore is applied after the swap, so the label follows the new order.
		layout.setScore(getScore());
	}

	/**
	 * [DEBUG ONLY]
	 */
	public void debugSave(Save save) {
		stage.setSave(save);
	}

	/**
	 * [DEBUG ONLY]
	 */
	public void debugMove(Move move) {
		// A null move is replaced by a zero move with one force per team A player.
		if (move == null) {
			move = new Move();
			move.forces = new Vector2[stage.getTeamA().getPlayers().size()];
			move.forcesLength = new float[stage.getTeamA().getPlayers().size()];

			for (int i = 0; i < move.forces.length; i++) {
				move.forces[i] = new Vector2(0, 0);
			}
		}

		playerMove = move;
		stage.setMove(move);
	}

	/**
	 * [DEBUG ONLY]
	 */
	public void debugMoveOpponent(Move move) {
		if (move == null) {
			move = new Move();
			move.forces = new Vector2[stage.getTeamA().getPlayers().size()];
			move.forcesLength = new float[stage.getTeamA().getPlayers().size()];

			for (int i = 0; i < move.forces.length; i++) {
				move.forces[i] = new Vector2(0, 0);
			}
		}

		opponentMove = move;

		// The ball is placed mirrored and the move flipped, the same way opponentMove does it.
		if (opponentMove.ballPosition != null) {
			stage.getBall().setPosition(
					new Vector2(GameStage.WIDTH - opponentMove.ballPosition.x, opponentMove.ballPosition.y));
		}

		opponentMove.flip();
		stage.setOpponentMove(move);
	}

	/**
	 * [DEBUG ONLY]
	 */
	public void debugSimulation() {
		Timeline.createSequence().pushPause(SHOW_OPPONENT_FORCES_TIME).push(Tween.call(new TweenCallback() {
			@Override
			public void onEvent(int type, BaseTween<?> source) {
				forcesController.setState(ForcesController.State.PLAYING_SIMULATION);
				stage.playSimulation(playerMove, opponentMove, GameStage.State.PLAYING_REPLAY_SIMULATION);
			}
		})).start(stage.getTweenController());
	}
}
