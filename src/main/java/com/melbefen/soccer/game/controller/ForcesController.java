/*
 * Turns touch drags on the stage into force vectors for the players of team A or for the ball.
 * touchDown picks the nearest touched entity and returns true only when that entity may be
 * dragged. That return value decides whether touchDragged and touchUp follow for this touch.
 * touchDragged rebuilds the force on every move from the entity to the finger, minus a lag dead
 * zone. For a ball held by team A, it also moves the ball around its owner. touchUp, reset and
 * setState clear the selected flags and the forces that should not survive.
 */
package com.melbefen.soccer.game.controller;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.melbefen.core.engine.Controller;
import com.melbefen.soccer.game.model.Ball;
import com.melbefen.soccer.game.model.GameStage;
import com.melbefen.soccer.game.model.Player;
import com.melbefen.soccer.game.model.Selection;

import java.util.ArrayList;

public class ForcesController extends InputListener implements Controller {

	public enum State {
		INACTIVE,
		ACTIVE,
		PLAYING_SIMULATION
	}

	private ArrayList<Player> players;
	private Player selectedPlayer;
	private Ball ball;
	private boolean ballSelected;
	private Selection draggingSelection;
	private Vector2 lag;
	private boolean altKey;
	private State state;
	
	private GameStage stage;

	public ForcesController (GameStage stage) {
		this.stage = stage;
		this.players = stage.getTeamA().getPlayers();
		this.ball = stage.getBall();
		this.draggingSelection = stage.getDraggingSelection();
		lag = new Vector2();
	}

	@Override
	public void update(float delta) {
	}

	@Override
	public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
		// A second finger marks a multi-touch gesture, which this listener declines so it can pan
		// the camera instead.
		if (touchCount() > 1) {
			altKey = true;
			return false;
		} else {
			altKey = false;
		}

		Player closestPlayer = null;
		float distance = 0;
		// Any entity whose hit radius is met ends up closer than this starting value, so the first
		// hit always replaces it.
		float closestDistance = 999f;

		Vector2 screenXY = new Vector2();

		for (Player player : players) {
			screenXY.set(player.getPosition());
			distance = screenXY.dst(x, y);
			
			if (distance < player.getRadius() + player.getHitTolerance() && distance < closestDistance) {
				closestDistance = distance;
				closestPlayer = player;
			}
		}

		// Only this touch can select the ball, not an earlier one that was left unclaimed.
		ballSelected = false;
		screenXY.set(ball.getPosition());
		distance = screenXY.dst(x, y);
		
		// The ball wins only when it is strictly closer than the best player, and it then clears
		// the player choice.
		if (distance < ball.getRadius() + ball.getHitTolerance() && distance < closestDistance) {
			closestDistance = distance;
			closestPlayer = null;
			ballSelected = true;
		}

		selectedPlayer = closestPlayer;

		// The ball may be dragged only during simulation playback or while a player of team A owns
		// it.
		boolean ballSelectionAllowed = (ballSelected && (state == State.PLAYING_SIMULATION || (ball.getOwner() != null && players.contains(ball.getOwner()))));

		return (closestPlayer != null || ballSelectionAllowed);
	}

	@Override
	public void touchDragged(InputEvent event, float x, float y, int pointer) {
		// While INACTIVE, drags are ignored but touchUp still clears any selection.
		if (state == State.INACTIVE) {
			return;
		}

		if (selectedPlayer != null) {
			Vector2 screenXY = new Vector2(x, y);
			Vector2 playerPosition = new Vector2(selectedPlayer.getPosition());

			selectedPlayer.getForce().setVector2(screenXY.sub(playerPosition));
			Vector2 previousForceIntent = new Vector2(selectedPlayer.getForce().getVector2());

			// Lag calculation
			lag.set(previousForceIntent.nor().scl(selectedPlayer.getDragLag()));
			selectedPlayer.getForce().getVector2().sub(lag);

			// If dragging the player past the lag distance, update force direction
			if (lag.nor().epsilonEquals(selectedPlayer.getForce().getVector2().cpy().nor(), 0.1f)) {
				selectedPlayer.getForce().getVector2().scl(selectedPlayer.getForceMultiplier());
				// The force is scaled by the multiplier, then its length is capped at
				// getMaximumForce.
				selectedPlayer.getForce().setLength(Math.min(selectedPlayer.getMaximumForce(), selectedPlayer.getForce().getVector2().len()));
				
				if (selectedPlayer.isBallOwner()) {
					// A ball owner's kick is PLAYER_BALL_FORCE_RATIO of the player's force, capped at
					// that share of the player's maximum.
					ball.getForce().setVector2(selectedPlayer.getForce().getVector2().cpy());
					ball.getForce().setLength(
							Math.min(selectedPlayer.getMaximumForce() * GameStage.PLAYER_BALL_FORCE_RATIO,
							selectedPlayer.getForce().getVector2().len() * GameStage.PLAYER_BALL_FORCE_RATIO));
				}
				
			} else {
				selectedPlayer.getForce().setLength(0);
			}

			selectedPlayer.getForce().setSelected(true);
			
			// The selection marker is drawn on the player, turned to the force's angle.
			draggingSelection.show(selectedPlayer, selectedPlayer.getForce().getVector2().angle());
			
		} else if (ballSelected) {
			Vector2 screenXY = new Vector2(x, y);
			Vector2 ballPosition = new Vector2(ball.getPosition().x, ball.getPosition().y);

			ball.getForce().setVector2(screenXY.sub(ballPosition));
			Vector2 previousForceIntent = new Vector2(ball.getForce().getVector2());

			// Lag calculation
			lag.set(previousForceIntent.nor().scl(ball.getDragLag()));
			ball.getForce().getVector2().sub(lag);

			// If dragging the ball past the lag distance, update force direction
			if (lag.nor().epsilonEquals(ball.getForce().getVector2().cpy().nor(), 0.1f)) {
				ball.getForce().getVector2().scl(ball.getForceMultiplier());
				ball.getForce().setLength(Math.min(ball.getMaximumForce(), ball.getForce().getVector2().len()));
				
				// If dragging ball which is being controlled by player --> move position (if in bounds)
				if (ball.getOwner() != null) {
					// With the left Alt key held, or during playback, only the kick force changes
					// and the ball stays where it is.
					if (players.contains(ball.getOwner()) && !altKey && state != State.PLAYING_SIMULATION) {
						float mag = ball.getRadius() + ball.getOwner().getRadius();
						// previousForceIntent is already normalised, so the ball sits touching its
						// owner, one ball radius plus one owner radius from the owner's centre in
						// the drag direction.
						Vector2 p = previousForceIntent.nor().scl(mag).add(ball.getOwner().getPosition());
						
						// If the new spot collides, the ball stays where it was while the force
						// still updates.
						if (!stage.ballCollision(p)) {
							ball.setPosition(p, 0);
						}
					}
				}
			} else {
				ball.getForce().setLength(0);
			}
			ball.getForce().setSelected(true);
		}
	}

	@Override
	public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
		altKey = false;

		if (selectedPlayer != null) {
			selectedPlayer.getForce().setSelected(false);
			selectedPlayer = null;
		} else if (ballSelected) {
			ball.getForce().setSelected(false);
			ballSelected = false;

			// A force on a ball owned by team A is kept after release, and any other ball force is
			// dropped.
			if (ball.getOwner() == null || !players.contains(ball.getOwner())) {
				ball.getForce().setLength(0);
			}
		}
		
		draggingSelection.setVisible(false);
	}

	/////////////////////////////////////////
	// INPUT PROCESSOR //////////////////////

	@Override
	public boolean keyDown(InputEvent event, int keycode) {
		if (keycode == Keys.ALT_LEFT) altKey = true;
		return super.keyDown(event, keycode);
	}

	@Override
	public boolean keyUp(InputEvent event, int keycode) {
		// Releasing any key clears the Alt state, not only the left Alt key.
		altKey = false;
		return super.keyUp(event, keycode);
	}

	///////// PUBLIC ACCESS ////////////////////

	public void reset() {
		if (selectedPlayer != null) {
			selectedPlayer.getForce().setSelected(false);
			selectedPlayer = null;
		}
		
		if (ball != null) {
			ball.getForce().setSelected(false);
			ballSelected = false;
		}
	}

	public void setState(State state) {
		this.state = state;
		
		// Switching to ACTIVE discards any force left on a loose ball.
		if (state == State.ACTIVE && ball.getOwner() == null) {
			ball.getForce().setSelected(false);
			ball.getForce().setLength(0);
			ballSelected = false;
		}
	}

	//////////// AUXILIAR /////////////////////

	private int touchCount () {
		// Only pointers 0 to 5 are counted, so any further fingers are not included.
		int count = 0;

		if (Gdx.input.isTouched(0)) count++;
		if (Gdx.input.isTouched(1)) count++;
		if (Gdx.input.isTouched(2)) count++;
		if (Gdx.input.isTouched(3)) count++;
		if (Gdx.input.isTouched(4)) count++;
		if (Gdx.input.isTouched(5)) count++;
		
		return count;
	}

}
