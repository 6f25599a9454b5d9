/*
 * Checks the change that EloUtil.calculateRating gives: an even match moves 16 either way, the
 * favourite's win gives 3, and the underdog's win gives 29.
 */
package com.melbefen.soccer.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class EloUtilTest {

	@Test
	public void theLessExpectedTheResultTheMoreItMoves() {
		assertEquals(16, (int) EloUtil.calculateRating(1000, 1000, true));
		assertEquals(-16, (int) EloUtil.calculateRating(1000, 1000, false));
		assertEquals(3, (int) EloUtil.calculateRating(1400, 1000, true));
		assertEquals(29, (int) EloUtil.calculateRating(1000, 1400, true));
		assertEquals(-29, (int) EloUtil.calculateRating(1400, 1000, false));
	}
}
