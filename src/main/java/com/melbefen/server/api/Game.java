/*
 * Serializable record of one match: its type, both users, the opponent, a turn counter, one data
 * string per side, the result, and start and turn dates.
 */
package com.melbefen.server.api;

import java.io.Serializable;
import java.util.Date;

public class Game implements Serializable {
	public String type;
	public User userA;
	public User userB;
	public String opponent;
	public int turn;
	public String dataA;
	public String dataB;
	public String result;
	public Date started;
	public Date turnDate;
}
