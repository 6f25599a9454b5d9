/*
 * Holds one side's five players as a Scene2D group, each built with the same physics and control
 * values and differing only in name and start spot. Players are added as children in list order,
 * so indices 0 to 4 in both reset methods name the same pieces.
 */
package com.melbefen.soccer.game.model;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.melbefen.soccer.resources.R;

import java.util.ArrayList;

public class TeamA extends Group {

	// static data
	private ArrayList<Player> players;

	// ****************************************
	// INSTANCE METHODS
	// ****************************************
	public TeamA(World world) {
		// With transform off, the group's rotation and scale are not applied to its children when
		// drawing.
		setTransform(false);

		// add players
		players = new ArrayList<Player>();
		// In Player constructor order: start (5.5, 7.5), radius 0.5, hit tolerance 2.5, density
		// 0.5, restitution 0.5, linear damping 3.01, angular damping 3, drag lag twice the screen
		// density, force multiplier 70, maximum force GameStage.MAX_PLAYER_FORCE, force length
		// multiplier 0.0267, ball control distance 0.3, ball control skill 8.
		players.add(new Player(world, "PlayerA1", R.colors.blue, R.images.gameShirtA, 5.5f, 7.5f, 0.5f, 2.5f, 0.5f, 0.5f, 3.01f, 3f, 2 * Gdx.graphics.getDensity(), 70f, GameStage.MAX_PLAYER_FORCE, 0.0267f, 0.3f, 8f));
		players.add(new Player(world, "PlayerA2", R.colors.blue, R.images.gameShirtA, 5.5f, 11.5f, 0.5f, 2.5f, 0.5f, 0.5f, 3.01f, 3f, 2 * Gdx.graphics.getDensity(), 70f, GameStage.MAX_PLAYER_FORCE, 0.0267f, 0.3f, 8f));
		players.add(new Player(world, "PlayerA3", R.colors.blue, R.images.gameShirtA, 9f, 9.5f, 0.5f, 2.5f, 0.5f, 0.5f, 3.01f, 3f, 2 * Gdx.graphics.getDensity(), 70f, GameStage.MAX_PLAYER_FORCE, 0.0267f, 0.3f, 8f));
		players.add(new Player(world, "PlayerA4", R.colors.blue, R.images.gameShirtA, 11.5f, 5.5f, 0.5f, 2.5f, 0.5f, 0.5f, 3.01f, 3f, 2 * Gdx.graphics.getDensity(), 70f, GameStage.MAX_PLAYER_FORCE, 0.0267f, 0.3f, 8f));
		players.add(new Player(world, "PlayerA5", R.colors.blue, R.images.gameShirtA, 11.5f, 13.5f, 0.5f, 2.5f, 0.5f, 0.5f, 3.01f, 3f, 2 * Gdx.graphics.getDensity(), 70f, GameStage.MAX_PLAYER_FORCE, 0.0267f, 0.3f, 8f));
		for (Player player : players)
			addActor(player);
	}

	public ArrayList<Player> getPlayers() {
		return players;
	}

	/**
	 * Each block clears ball ownership, sets the sprite position, zeroes force length, re-applies
	 * the position plus origin and zeroes velocity. The spots repeat the constructor's, so change
	 * both together.
	 */
	public void reset() {
		// #0
		players.get(0).setBallOwner(false);
		players.get(0).setPosition(5.5f, 7.5f);
		players.get(0).getForce().setLength(0);
		// Reads back the two-argument position, so it must follow that call; this is the same
		// origin adjustment the Player constructor makes.
		players.get(0).setPosition(players.get(0).getX() + players.get(0).getOriginX(), players.get(0).getY() + players.get(0).getOriginY(), 0);
		players.get(0).setVelocity(0, 0, 0);

		// #1
		players.get(1).setBallOwner(false);
		players.get(1).setPosition(5.5f, 11.5f);
		players.get(1).getForce().setLength(0);
		players.get(1).setPosition(players.get(1).getX() + players.get(1).getOriginX(), players.get(1).getY() + players.get(1).getOriginY(), 0);
		players.get(1).setVelocity(0, 0, 0);

		// #2
		players.get(2).setBallOwner(false);
		players.get(2).setPosition(9f, 9.5f);
		players.get(2).getForce().setLength(0);
		players.get(2).setPosition(players.get(2).getX() + players.get(2).getOriginX(), players.get(2).getY() + players.get(2).getOriginY(), 0);
		players.get(2).setVelocity(0, 0, 0);

		// #3
		players.get(3).setBallOwner(false);
		players.get(3).setPosition(11.5f, 5.5f);
		players.get(3).getForce().setLength(0);
		players.get(3).setPosition(players.get(3).getX() + players.get(3).getOriginX(), players.get(3).getY() + players.get(3).getOriginY(), 0);
		players.get(3).setVelocity(0, 0, 0);

		// #4
		players.get(4).setBallOwner(false);
		players.get(4).setPosition(11.5f, 13.5f);
		players.get(4).getForce().setLength(0);
		players.get(4).setPosition(players.get(4).getX() + players.get(4).getOriginX(), players.get(4).getY() + players.get(4).getOriginY(), 0);
		players.get(4).setVelocity(0, 0, 0);
	}

	public void resetPractice() {
		// #0
		players.get(0).setBallOwner(false);
		// Practice layout: players 0 and 1 stand at x 16.6, at y 11.5 and 7.5; unlike reset, no
		// velocity is set here.
		players.get(0).setPosition(16.6f, 11.5f);
		players.get(0).getForce().setLength(0);
		players.get(0).setPosition(players.get(0).getX() + players.get(0).getOriginX(), players.get(0).getY() + players.get(0).getOriginY(), 0);

		// #1
		players.get(1).setBallOwner(false);
		players.get(1).setPosition(16.6f, 7.5f);
		players.get(1).getForce().setLength(0);
		players.get(1).setPosition(players.get(1).getX() + players.get(1).getOriginX(), players.get(1).getY() + players.get(1).getOriginY(), 0);

		// #2
		players.get(2).setPosition(123f, 15.5f);
		players.get(2).getForce().setLength(0);
		players.get(2).setPosition(players.get(2).getX() + players.get(2).getOriginX(), players.get(2).getY() + players.get(2).getOriginY(), 0);

		// #3
		players.get(3).setPosition(126f, 15.5f);
		players.get(3).setPosition(players.get(3).getX() + players.get(3).getOriginX(), players.get(3).getY() + players.get(3).getOriginY(), 0);

		// #4
		players.get(4).setPosition(129f, 15.5f);
		players.get(4).setPosition(players.get(4).getX() + players.get(4).getOriginX(), players.get(4).getY() + players.get(4).getOriginY(), 0);
	}
}
