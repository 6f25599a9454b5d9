package com.melbefen.soccer.game.model;

import com.badlogic.gdx.math.Vector2;

/**
 * Snapshot of the score, both teams' positions and the ball, held in public fields.
 */
public class Save {
	public String score;
	public Vector2[] teamAPositions;
	public Vector2[] teamBPositions;
	public Vector2 ballPosition;

	/**
	 * Changes this object and returns it. The teams swap arrays and every x becomes 30 - x, so 5.5
	 * becomes 24.5 and y stays. Both arrays and the ball must be non-null, and the arrays must be
	 * the same length.
	 */
	public Save flip() {
		Vector2[] temp = new Vector2[teamAPositions.length];

		// copy each A position to temp
		for (int i = 0; i < temp.length; i++)
			temp[i] = teamAPositions[i].cpy();

		// copy each B position to A
		for (int i = 0; i < teamAPositions.length; i++)
			teamAPositions[i] = teamBPositions[i].cpy();

		// copy each temp position to B
		for (int i = 0; i < teamBPositions.length; i++)
			teamBPositions[i] = temp[i].cpy();

		// loop each A position to flip
		for (Vector2 position : teamAPositions)
			position.set(GameStage.WIDTH - position.x, position.y);

		// loop each B position to flip
		for (Vector2 position : teamBPositions)
			position.set(GameStage.WIDTH - position.x, position.y);

		// flip ball
		ballPosition.set(GameStage.WIDTH - ballPosition.x, ballPosition.y);

		return this;
	}

	@Override
	public Save clone() {
		Save clone = new Save();
		clone.score = score;

		// copy each A position to clone
		if (teamAPositions != null) {
			clone.teamAPositions = new Vector2[teamAPositions.length];
			for (int i = 0; i < teamAPositions.length; i++)
				clone.teamAPositions[i] = teamAPositions[i].cpy();
		}

		// copy each B position to clone
		if (teamBPositions != null) {
			clone.teamBPositions = new Vector2[teamBPositions.length];
			for (int i = 0; i < teamBPositions.length; i++)
				clone.teamBPositions[i] = teamBPositions[i].cpy();
		}

		// copy ball position to clone
		if (ballPosition != null)
			clone.ballPosition = ballPosition.cpy();

		return clone;
	}

	@Override
	public String toString() {
		// Throws on a null team array, unlike clone.
		StringBuilder sb = new StringBuilder();
		sb.append("Score: ").append(score).append("\n");
		sb.append("Team A\n");
		for (Vector2 position : teamAPositions)
			sb.append(position).append("\n");
		sb.append("Team B\n");
		for (Vector2 position : teamBPositions)
			sb.append(position).append("\n");
		sb.append("Ball").append("\n").append(ballPosition).append("\n");
		return sb.toString();
	}
}
