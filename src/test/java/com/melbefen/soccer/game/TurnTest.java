/*
 * Tests turn logic on the field with no GL or Box2D natives: before each test, Gdx.graphics and
 * Gdx.input become mocks and R gets fresh colors and images, so the drawing and controller code
 * finds what it reads. Force is driven through setLength, act and draw against a mock SpriteBatch,
 * and each draw call is matched by the exact texture it uses. TeamA and TeamB are built while
 * Player construction is mocked, so their reset can be checked on every player they create.
 * ForcesController runs on a mocked GameStage holding one player and an unowned ball, and is fed
 * touches in two states.
 */
package com.melbefen.soccer.game;

import static org.junit.Assert.assertFalse;
import static org.mockito.AdditionalMatchers.eq;
import static org.mockito.ArgumentMatchers.anyFloat;
import static org.mockito.ArgumentMatchers.same;
import static org.mockito.Mockito.RETURNS_MOCKS;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockConstruction;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;
import static org.mockito.Mockito.withSettings;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.melbefen.soccer.game.controller.ForcesController;
import com.melbefen.soccer.game.model.Ball;
import com.melbefen.soccer.game.model.Force;
import com.melbefen.soccer.game.model.GameStage;
import com.melbefen.soccer.game.model.Player;
import com.melbefen.soccer.game.model.TeamA;
import com.melbefen.soccer.game.model.TeamB;
import com.melbefen.soccer.resources.Colors;
import com.melbefen.soccer.resources.Images;
import com.melbefen.soccer.resources.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.mockito.MockedConstruction;

/**
 * A turn on the field: forces aimed by touch, drawn as arrows, and the kickoff after a goal. The
 * Box2D bodies, the batch and the input device are mocks, as their natives are x86 only.
 */
public class TurnTest {

	@Before
	public void setUp() {
		// Any value that Force or the controller reads from these mocks is Mockito's default:
		// zero, false or null.
		Gdx.graphics = mock(Graphics.class);
		Gdx.input = mock(Input.class);
		R.colors = new Colors();
		R.images = new Images();
		// Empty regions are enough, because draws are matched with same(), so each image only has
		// to be a distinct object.
		R.images.gameForce = new TextureRegion();
		R.images.gameSelectionForce = new TextureRegion();
		R.images.gameForceArrow = new TextureRegion();
		R.images.gameSelectionForceArrow = new TextureRegion();
		R.images.gameForceTarget = new TextureRegion();
	}

	@Test
	public void anArrowDrawsItsBodyOnlyWhenLongerThanItsHead() {
		// stretch = length * 0.02: 75 gives 1.5 widths, all head; 150 gives 3, a body of 1
		Force force = new Force("Force", 10, 10, 1, 1, 0.02f);
		SpriteBatch batch = mock(SpriteBatch.class);

		force.setLength(75);
		force.act(0);
		force.draw(batch, 1);
		// never() covers every call so far, so a body drawn at length 75 would fail here.
		verify(batch, never()).draw(same(R.images.gameForce), anyFloat(), anyFloat(), anyFloat(), anyFloat(), anyFloat(), anyFloat(),
				anyFloat(), anyFloat(), anyFloat());

		force.setLength(150);
		force.act(0);
		force.draw(batch, 1);
		// The eighth argument of draw(region, x, y, originX, originY, width, height, scaleX,
		// scaleY, rotation) is scaleX; the tolerance allows for 150 * 0.02f not being exactly 3 in
		// float.
		verify(batch).draw(same(R.images.gameForce), anyFloat(), anyFloat(), anyFloat(), anyFloat(), anyFloat(), anyFloat(),
				eq(1f, 0.001f), anyFloat(), anyFloat());
	}

	@Test
	public void everyPlayerStandsStillAfterAReset() {
		// Every Player built inside the try, including those the team constructors make, is a
		// mock; RETURNS_MOCKS gives mocks rather than null for chained calls, and the mocking ends
		// when the try closes.
		try (MockedConstruction<Player> players = mockConstruction(Player.class, withSettings().defaultAnswer(RETURNS_MOCKS))) {
			new TeamA(null).reset();
			new TeamB(null).reset();
			// If neither team built a Player, the loop checks nothing.
			for (Player player : players.constructed()) {
				// verify without times expects exactly one such call per player.
				verify(player).setVelocity(0, 0, 0);
			}
		}
	}

	@Test
	public void aTouchThatTheBallRefusedDoesNotLetALaterOneDragIt() {
		// The player stands at (6, 8), about 9.2 away from the touch at (15, 10) and further from
		// (25, 3), so neither touch hits it.
		Player player = mock(Player.class);
		when(player.getPosition()).thenReturn(new Vector2(6, 8));
		when(player.getRadius()).thenReturn(0.5f);
		when(player.getHitTolerance()).thenReturn(0.5f);
		Ball ball = mock(Ball.class, RETURNS_MOCKS);
		when(ball.getOwner()).thenReturn(null);
		when(ball.getPosition()).thenReturn(new Vector2(15, 10));
		when(ball.getRadius()).thenReturn(0.3f);
		when(ball.getHitTolerance()).thenReturn(0.5f);
		GameStage stage = mock(GameStage.class, RETURNS_MOCKS);
		when(stage.getTeamA().getPlayers()).thenReturn(new ArrayList<Player>(Arrays.asList(player)));
		when(stage.getBall()).thenReturn(ball);
		ForcesController controller = new ForcesController(stage);

		controller.setState(ForcesController.State.ACTIVE);
		assertFalse("nobody owns the ball", controller.touchDown(null, 15, 10, 0, 0));
		// The state changes after the refused touch, so a second false shows that the refused
		// touch set nothing that makes a touch at an empty spot count as handled.
		controller.setState(ForcesController.State.PLAYING_SIMULATION);
		assertFalse("an empty spot", controller.touchDown(null, 25, 3, 0, 0));
	}
}
