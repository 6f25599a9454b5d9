/*
 * Writes games into Preferences in TestApplication's folder, with the offline server mode, then
 * reads them back by slot through GameSave.load. Saving the same game again overwrites slot 1, and
 * saving a different game shifts the older one to slot 2, with its turns, scores and moves kept.
 * Save.flip and Move.clone().flip are checked on fixed numbers.
 */
package com.melbefen.soccer.game.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.badlogic.gdx.math.Vector2;
import com.melbefen.TestApplication;
import com.melbefen.core.engine.GameEngine;
import com.melbefen.core.engine.OfflineServerMode;
import com.melbefen.core.util.Preferences;

import java.util.Date;

import org.junit.Before;
import org.junit.Test;

public class GameSaveTest {

	@Before
	public void setUp() throws Exception {
		TestApplication.install();
		Preferences.init(TestApplication.folder, null);
		GameEngine.options.serverMode = new OfflineServerMode();
	}

	private static Move move(float x) {
		Move move = new Move();
		move.forces = new Vector2[] { new Vector2(x, 1) };
		move.forcesLength = new float[] { 100 };
		move.ballForce = new Vector2(x, 2);
		return move;
	}

	private static Save save() {
		Save save = new Save();
		save.teamAPositions = new Vector2[] { new Vector2(6, 8), new Vector2(6, 12) };
		save.teamBPositions = new Vector2[] { new Vector2(24, 8), new Vector2(20, 10) };
		save.ballPosition = new Vector2(10, 3);
		return save;
	}

	@Test
	public void sameGameOverwritesTheLatestSlotAndANewOneShiftsThem() {
		// The two games share both names and differ by 1 ms in their dates, yet the second gets
		// its own slot.
		GameSave first = new GameSave("me", "rival", new Date(1700000000123L));
		first.newTurn(0, 0, move(1), move(2), save());
		first.save();
		GameSave loaded = GameSave.load(1);
		assertEquals("the date comes back to the millisecond", first, loaded);

		// A second newTurn makes turn 2, and the save stays in slot 1 with slot 2 still empty.
		loaded.newTurn(1, 0, move(3), move(4), save());
		loaded.save();
		assertEquals(2, GameSave.load(1).turn);
		assertNull(GameSave.load(2));

		GameSave second = new GameSave("me", "rival", new Date(1700000000124L));
		second.newTurn(0, 1, move(1), move(2), save());
		second.save();
		assertEquals(second, GameSave.load(1));
		assertEquals(first, GameSave.load(2));
		// The first game's second turn was newTurn(1, 0, move(3), ...), so its scoreA at index 1
		// is 1 and its movesA at index 1 has x = 3.
		assertEquals(1, (int) GameSave.load(2).scoreA.get(1));
		assertEquals(3f, GameSave.load(2).movesA.get(1).forces[0].x, 0);
	}

	@Test
	public void flipTurnsTheOtherSideIntoThisOne() {
		// The numbers show the sides swapped and mirrored as x to 30 - x with y kept: team B's
		// (20, 10) becomes team A's (10, 10), and the ball goes from (10, 3) to (20, 3).
		Save save = save().flip();
		assertEquals(new Vector2(6, 8), save.teamAPositions[0]);
		assertEquals(new Vector2(10, 10), save.teamAPositions[1]);
		assertEquals(new Vector2(24, 12), save.teamBPositions[1]);
		assertEquals(new Vector2(20, 3), save.ballPosition);

		Move move = move(5);
		// Flipping the clone negates x, (5, 1) to (-5, 1), while the original keeps (5, 1), so the
		// clone has its own vectors.
		Move copy = move.clone().flip();
		assertEquals(new Vector2(-5, 1), copy.forces[0]);
		assertEquals(new Vector2(-5, 2), copy.ballForce);
		assertEquals("the clone is deep", new Vector2(5, 1), move.forces[0]);
	}
}
