package com.melbefen.soccer.util;

/**
 * Rating changes by the Elo formula.
 */
public class EloUtil {
	/**
	 * The most a single game can move a rating.
	 */
	private static final int K = 32;

	/**
	 * The change of the player's own rating after a game against the opponent: positive for a
	 * win, negative for a loss, larger the less the result was expected.
	 */
	public static Integer calculateRating(Integer ownRating, Integer opponentRating, boolean won) {
		double expected = 1 / (1 + Math.pow(10, (opponentRating - ownRating) / 400.0));
		return (int) Math.round(K * ((won ? 1 : 0) - expected));
	}
}
