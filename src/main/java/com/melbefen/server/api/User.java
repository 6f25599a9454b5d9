/*
 * Serializable player record with id, nickname and rating, per-outcome game counters that start at
 * zero, and creation and last sign-in dates.
 */
package com.melbefen.server.api;

import java.io.Serializable;
import java.util.Date;

public class User implements Serializable {
	public String id;
	public String nickname;
	public int rating;
	public int gamesPlayed = 0;
	public int gamesWin = 0;
	public int gamesDraw = 0;
	public int gamesLose = 0;
	public int gamesQuit = 0;
	public int gamesInvalid = 0;
	public Date created;
	public Date lastSignIn;
}
