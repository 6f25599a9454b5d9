/*
 * Delivers named events to the game state machine held in GameEngine.options, optionally storing
 * key/value data in the machine's root context first. The string constants are the event names
 * callers pass in. Every overload ends in fireEvent, which logs when showStateMachineLog is on and
 * then hands the event to Gdx.app.postRunnable, so the machine receives it on the libGDX
 * application thread rather than on the caller's thread.
 */
package com.melbefen.core.engine;

import com.badlogic.gdx.Gdx;
import com.melbefen.core.util.TimerUtils;

import java.util.Map;
import java.util.TimerTask;

public abstract class AbstractEvent {
	public static final String BACK = "BACK";
	public static final String CONNECTED = "CONNECTED";
	public static final String CONNECTION_ERROR = "CONNECTION_ERROR";
	public static final String NFC = "NFC";
	public static final String TRANSITION_COMPLETE = "TRANSITION_COMPLETE";
	public static final String SERVER_TYPE_UPDATED = "SERVER_TYPE_UPDATED";
	public static final String SERVER_TYPE_RESUMED = "SERVER_TYPE_RESUMED";
	public static final String SERVER_TYPE_CREATED = "SERVER_TYPE_CREATED";
	public static final String SERVER_TYPE_TURN_SAVED = "SERVER_TYPE_TURN_SAVED";
	public static final String SERVER_TYPE_TURN_UPDATED = "SERVER_TYPE_TURN_UPDATED";
	public static final String SERVER_TYPE_FACEBOOK_LINKED = "SERVER_TYPE_FACEBOOK_LINKED";
	public static final String SERVER_TYPE_INVITE_USER_RECEIVED = "SERVER_TYPE_INVITE_USER_RECEIVED";
	public static final String SERVER_TYPE_GOOGLE_NICKNAME_CREATED = "SERVER_TYPE_GOOGLE_NICKNAME_CREATED";
	public static final String SERVER_TYPE_FACEBOOK_NICKNAME_CREATED = "SERVER_TYPE_FACEBOOK_NICKNAME_CREATED";
	public static final String SERVER_TYPE_NICKNAME_CREATED = "SERVER_TYPE_NICKNAME_CREATED";
	public static final String SERVER_TYPE_INVITE_USER_UNAVAILABLE = "SERVER_TYPE_INVITE_USER_UNAVAILABLE";
	public static final String SERVER_TYPE_TIME_REQUESTED = "SERVER_TYPE_TIME_REQUESTED";
	public static final String SERVER_TYPE_TOP_20_REQUESTED = "SERVER_TYPE_TOP_20_REQUESTED";
	public static final String SERVER_TYPE_GOOGLE_LINKED = "SERVER_TYPE_GOOGLE_LINKED";
	public static final String SERVER_TYPE_LIST_LOBBY_REQUESTED = "SERVER_TYPE_LIST_LOBBY_REQUESTED";
	public static final String SERVER_TYPE_USER_INFO_REQUESTED = "SERVER_TYPE_USER_INFO_REQUESTED";
	public static final String SERVER_TYPE_INVITE_USER_ACCEPTED = "SERVER_TYPE_INVITE_USER_ACCEPTED";
	public static final String SERVER_TYPE_INVITE_USER_REJECTED = "SERVER_TYPE_INVITE_USER_REJECTED";
	public static final String SERVER_TYPE_OPPONENT_QUIT = "SERVER_TYPE_OPPONENT_QUIT";
	public static final String SERVER_TYPE_DRAW = "SERVER_TYPE_DRAW";
	public static final String SERVER_TYPE_WIN = "SERVER_TYPE_WIN";
	public static final String SERVER_TYPE_LOSE = "SERVER_TYPE_LOSE";
	public static final String SERVER_TYPE_QUIT = "SERVER_TYPE_QUIT";
	public static final String SERVER_ERROR_NICKNAME_ALREADY_EXISTS = "SERVER_ERROR_NICKNAME_ALREADY_EXISTS";
	public static final String SERVER_ERROR_FACEBOOK_CONNECT = "SERVER_ERROR_FACEBOOK_CONNECT";
	public static final String SERVER_ERROR_INVALID_GAME_DATA = "SERVER_ERROR_INVALID_GAME_DATA";
	public static final String SERVER_ERROR_GAME_ALREADY_EXISTS = "SERVER_ERROR_GAME_ALREADY_EXISTS";
	public static final String SERVER_ERROR_GAME_NOT_FOUND = "SERVER_ERROR_GAME_NOT_FOUND";
	public static final String SERVER_ERROR_GOOGLE_CONNECT = "SERVER_ERROR_GOOGLE_CONNECT";
	public static final String WRONG_VERSION = "WRONG_VERSION";
	

	/**
	 * Stores one value and then fires the event. If options or the state machine is not ready yet,
	 * it schedules itself again after 1000 ms through TimerUtils under the RESUME_GAME name. Each
	 * retry repeats the same check, so neither the value nor the event is lost; they are delivered
	 * once the machine exists.
	 */
	public static void fire(final String event, final String key, final Object value){
		if(GameEngine.options == null || GameEngine.options.stateMachine == null){
			// Retry later until the state machine is available
			TimerUtils.createTimer(new TimerTask() {
				@Override
				public void run() {
					fire(event, key, value);
					
				}
			}, TimerUtils.Names.RESUME_GAME, 1000L);
		}else{
			// The value is set before the event is posted, so transitions run by the posted event
			// can already read it from the root context.
			GameEngine.options.stateMachine.getEngine().getRootContext().set(key, value);
			
			fireEvent(event);
		}
	}

	/**
	 * Unlike the single-value overload, this one drops the event and all values without retrying
	 * when the machine is not ready. Once the machine exists, a null map throws on keySet.
	 */
	public static void fire(final String event, Map<String, Object> values){
		if(GameEngine.options == null || GameEngine.options.stateMachine == null)
			return;
		
		for(String key : values.keySet()){
			GameEngine.options.stateMachine.getEngine().getRootContext().set(key, values.get(key));
		}
		
		fireEvent(event);
	}
	
	
	
	/**
	 * Fires without touching the context. Precondition: GameEngine.options must already be set,
	 * since fireEvent reads it without a null check.
	 */
	public static void fire(final String event){
		fireEvent(event);
	}
	
	private static void fireEvent(final String event){
		// A null event is ignored entirely, with no log line and nothing posted.
		if(event != null){
			if(GameEngine.options.showStateMachineLog){
				Gdx.app.log(GameEngine.options.name, "Firing event "+event);
			}

			// Deferring to the application thread lets timer or network threads call fire without
			// driving the state machine concurrently with rendering.
			Gdx.app.postRunnable(new Runnable() {
				@Override
				public void run() {
					// Checked again because the public stateMachine field may be cleared between
					// posting and running.
					if(GameEngine.options.stateMachine != null){
						GameEngine.options.stateMachine.fireEvent(event);
					}
				}
			});
		}
	}
}
