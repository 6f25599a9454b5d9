/*
 * Holds the message codes and the serializable envelope that client and server exchange.
 * Channel.sendMessage turns an array of these envelopes into JSON with Gson and hands it to the
 * page script. The type field carries one of the TYPE_ codes. The other fields carry whatever
 * payload that code needs: text, an error code, a game, one user or a list of users. The code
 * groups are request codes from 100 to 121, reply codes from 201 to 223 (plus TYPE_ERROR at 200)
 * and ERROR_ codes from 300 to 306. No two constants share a value.
 */
package com.melbefen.server.api;

import java.io.Serializable;

public class Message implements Serializable {

	/**
	 * TYPE_ERROR sits at 200, just before the 201-based replies, and not with the 300-range ERROR_
	 * codes.
	 */
	public static final int TYPE_ERROR = 200;

	// Generic
	public static final int TYPE_CREATE = 100;
	/**
	 * Request codes run 100 to 121 without gaps across all groups, so a new request code slots in
	 * after 121 rather than inside a group.
	 */
	public static final int TYPE_QUIT = 101;
	public static final int TYPE_UPDATE = 102;
	public static final int TYPE_TURN_UPDATE = 103;
	public static final int TYPE_TURN_SAVE = 104;
	public static final int TYPE_RESUME = 105;
	public static final int TYPE_FINISH_WIN = 106;
	public static final int TYPE_FINISH_DRAW = 107;
	public static final int TYPE_FINISH_LOSE = 108;
	public static final int TYPE_OPPONENT_TIMED_OUT = 109;

	// Ranking
	public static final int TYPE_CREATE_NICKNAME = 110;
	public static final int TYPE_CREATE_FACEBOOK_NICKNAME = 111;
	public static final int TYPE_REQUEST_USER_INFO = 112;
	public static final int TYPE_REQUEST_TOP_20 = 113;

	// Time
	public static final int TYPE_TIME = 114;

	// Google +
	public static final int TYPE_CREATE_GOOGLE_NICKNAME = 115;

	// Lobby
	public static final int TYPE_LIST_LOBBY = 116;
	public static final int TYPE_ENTER_LOBBY = 117;
	public static final int TYPE_LEAVE_LOBBY = 118;
	public static final int TYPE_INVITE_USER = 119;
	public static final int TYPE_ACCEPT_INVITE = 120;
	public static final int TYPE_REJECT_INVITE = 121;

	//////////////////////////////////////////////////
	// Server to client only /////////////////////////
	//////////////////////////////////////////////////

	// Generic
	public static final int TYPE_CREATED = 201;
	/**
	 * Request and reply codes do not follow one fixed offset: UPDATE 102 pairs with UPDATED 202,
	 * but CREATE 100 pairs with CREATED 201 and CREATE_NICKNAME 110 with NICKNAME_CREATED 211.
	 * Match them by name, not by arithmetic.
	 */
	public static final int TYPE_UPDATED = 202;
	public static final int TYPE_TURN_UPDATED = 203;
	public static final int TYPE_TURN_SAVED = 204;
	public static final int TYPE_RESUMED = 205;
	public static final int TYPE_QUIT_A = 206;
	public static final int TYPE_QUIT_B = 207;
	public static final int TYPE_WIN_A = 208;
	public static final int TYPE_DRAW = 209;
	public static final int TYPE_WIN_B = 210;

	// Ranking
	public static final int TYPE_NICKNAME_CREATED = 211;
	public static final int TYPE_FACEBOOK_NICKNAME_CREATED = 212;
	public static final int TYPE_FACEBOOK_LINKED = 213;
	public static final int TYPE_USER_INFO_REQUESTED = 214;
	public static final int TYPE_TOP_20_REQUESTED = 215;

	// Time
	public static final int TYPE_TIME_REQUESTED = 216;

	// Google +
	public static final int TYPE_GOOGLE_NICKNAME_CREATED = 217;
	public static final int TYPE_GOOGLE_LINKED = 218;

	// Lobby
	public static final int TYPE_LIST_LOBBY_REQUESTED = 219;
	public static final int TYPE_INVITE_USER_ACCEPTED = 220;
	public static final int TYPE_INVITE_USER_REJECTED = 221;
	public static final int TYPE_INVITE_USER_UNAVAILABLE = 222;
	public static final int TYPE_INVITE_USER_RECEIVED = 223;

	// Errors ////////////////////////////////////////
	public static final int ERROR_GAME_ALREADY_EXISTS = 300;
	public static final int ERROR_GAME_NOT_FOUND = 301;
	public static final int ERROR_INVALID_GAME_DATA = 302;
	public static final int ERROR_NICKNAME_ALREADY_EXISTS = 303;
	public static final int ERROR_INVALID_NICKNAME = 304;

	// Connection errors /////////////////////////////
	public static final int ERROR_FACEBOOK_CONNECT = 305;
	public static final int ERROR_GOOGLE_CONNECT = 306;

	// Server properties /////////////////////////////
	public int type;
	public String message;
	public int errorCode;
	/**
	 * Declared as Object, so Gson writes this field using the runtime class of whatever is stored
	 * in it.
	 */
	public Object data;
	public Game game;
	public User[] users;
	public User user;
}
