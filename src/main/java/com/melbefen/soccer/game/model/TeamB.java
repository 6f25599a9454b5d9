/*
 * Holds the other side's five players as a Scene2D group, built like TeamA but with orange color
 * and shirt B. Start x values mirror TeamA's about x = 14.5: the pairs 5.5 and 23.5, 9 and 20, and
 * 11.5 and 17.5 each sum to 29. Indices 0 to 4 keep list order in both reset methods.
 */
package com.melbefen.soccer.game.model;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.melbefen.soccer.resources.R;

import java.util.ArrayList;

public class TeamB extends Group {

	// static data
	private ArrayList<Player> players;

	// ****************************************
	// INSTANCE METHODS
	// ****************************************
	public TeamB(World world) {
		// With transform off, the group's rotation and scale are not applied to its children when
		// drawing.
		setTransform(false);

		// add players
		players = new ArrayList<Player>();
		// All five players share radius 0.5, hit tolerance 2.5, density 0.5, restitution 0.5,
		// damping 3.01 and 3, drag lag twice the screen density, force multiplier 70, maximum
		// force GameStage.MAX_PLAYER_FORCE, force length multiplier 0.0267, ball control distance
		// 0.3 and skill 8.
		players.add(new Player(world, "PlayerB1", R.colors.orange, R.images.gameShirtB, 23.5f, 7.5f, 0.5f, 2.5f, 0.5f, 0.5f, 3.01f, 3f, 2 * Gdx.graphics.getDensity(), 70f, GameStage.MAX_PLAYER_FORCE, 0.0267f, 0.3f, 8f));
		players.add(new Player(world, "PlayerB2", R.colors.orange, R.images.gameShirtB, 23.5f, 11.5f, 0.5f, 2.5f, 0.5f, 0.5f, 3.01f, 3f, 2 * Gdx.graphics.getDensity(), 70f, GameStage.MAX_PLAYER_FORCE, 0.0267f, 0.3f, 8f));
		players.add(new Player(world, "PlayerB3", R.colors.orange, R.images.gameShirtB, 20f, 9.5f, 0.5f, 2.5f, 0.5f, 0.5f, 3.01f, 3f, 2 * Gdx.graphics.getDensity(), 70f, GameStage.MAX_PLAYER_FORCE, 0.0267f, 0.3f, 8f));
		players.add(new Player(world, "PlayerB4", R.colors.orange, R.images.gameShirtB, 17.5f, 5.5f, 0.5f, 2.5f, 0.5f, 0.5f, 3.01f, 3f, 2 * Gdx.graphics.getDensity(), 70f, GameStage.MAX_PLAYER_FORCE, 0.0267f, 0.3f, 8f));
		players.add(new Player(world, "PlayerB5", R.colors.orange, R.images.gameShirtB, 17.5f, 13.5f, 0.5f, 2.5f, 0.5f, 0.5f, 3.01f, 3f, 2 * Gdx.graphics.getDensity(), 70f, GameStage.MAX_PLAYER_FORCE, 0.0267f, 0.3f, 8f));
		for (Player player : players)
			addActor(player);
	}

	public ArrayList<Player> getPlayers() {
		return players;
	}

	/**
	 * Clears ball ownership, force length and velocity for every player and returns each to its
	 * constructor start spot; change these coordinates together with the constructor's.
	 */
	public void reset() {
		// #0
		players.get(0).setBallOwner(false);
		players.get(0).setPosition(23.5f, 7.5f);
		players.get(0).getForce().setLength(0);
		// Feeds the sprite position plus origin into the three-argument setPosition, the same step
		// the Player constructor makes, so it must follow the two-argument call whose result it
		// reads back.
		players.get(0).setPosition(players.get(0).getX() + players.get(0).getOriginX(), players.get(0).getY() + players.get(0).getOriginY(), 0);
		players.get(0).setVelocity(0, 0, 0);

		// #1
		players.get(1).setBallOwner(false);
		players.get(1).setPosition(23.5f, 11.5f);
		players.get(1).getForce().setLength(0);
		players.get(1).setPosition(players.get(1).getX() + players.get(1).getOriginX(), players.get(1).getY() + players.get(1).getOriginY(), 0);
		players.get(1).setVelocity(0, 0, 0);

		// #2
		players.get(2).setBallOwner(false);
		players.get(2).setPosition(20f, 9.5f);
		players.get(2).getForce().setLength(0);
		players.get(2).setPosition(players.get(2).getX() + players.get(2).getOriginX(), players.get(2).getY() + players.get(2).getOriginY(), 0);
		players.get(2).setVelocity(0, 0, 0);

		// #3
		players.get(3).setVelocity(0, 0, 0);
		players.get(3).setBallOwner(false);
		players.get(3).setPosition(17.5f, 5.5f);
		players.get(3).getForce().setLength(0);
		players.get(3).setPosition(players.get(3).getX() + players.get(3).getOriginX(), players.get(3).getY() + players.get(3).getOriginY(), 0);

		// #4
		players.get(4).setBallOwner(false);
		players.get(4).setPosition(17.5f, 13.5f);
		players.get(4).getForce().setLength(0);
		players.get(4).setPosition(players.get(4).getX() + players.get(4).getOriginX(), players.get(4).getY() + players.get(4).getOriginY(), 0);
		players.get(4).setVelocity(0, 0, 0);
	}

	public void resetPractice() {
		// #0
		players.get(0).setBallOwner(false);
		// Practice layout: players 0 to 2 stand at (27.5, 9.5), (24.5, 7.5) and (24.5, 11.5) with
		// ball ownership and force cleared; no velocity is set for any player.
		players.get(0).setPosition(27.5f, 9.5f);
		players.get(0).getForce().setLength(0);
		players.get(0).setPosition(players.get(0).getX() + players.get(0).getOriginX(), players.get(0).getY() + players.get(0).getOriginY(), 0);

		// #1
		players.get(1).setBallOwner(false);
		players.get(1).setPosition(24.5f, 7.5f);
		players.get(1).getForce().setLength(0);
		players.get(1).setPosition(players.get(1).getX() + players.get(1).getOriginX(), players.get(1).getY() + players.get(1).getOriginY(), 0);

		// #2
		players.get(2).setBallOwner(false);
		players.get(2).setPosition(24.5f, 11.5f);
		players.get(2).getForce().setLength(0);
		players.get(2).setPosition(players.get(2).getX() + players.get(2).getOriginX(), players.get(2).getY() + players.get(2).getOriginY(), 0);

		// #3
		players.get(3).setPosition(129f, 11.5f);
		players.get(3).setPosition(players.get(3).getX() + players.get(3).getOriginX(), players.get(3).getY() + players.get(3).getOriginY(), 0);

		// #4
		players.get(4).setPosition(132f, 11.5f);
		players.get(4).setPosition(players.get(4).getX() + players.get(4).getOriginX(), players.get(4).getY() + players.get(4).getOriginY(), 0);
	}
}
