/*
 * Mutable holder of engine settings and shared references. AbstractEvent reads it through
 * GameEngine.options for the state machine, the log switch and the log tag.
 */
package com.melbefen.core.engine;

public class EngineOptions {

	public ServerMode serverMode;
	public String nickname;
	public ApplicationRequest appRequest;
	public String scxml;
	public AbstractAssets assets;
	/**
	 * While this is null, AbstractEvent retries single-value events and drops map events.
	 */
	public GameStateMachine stateMachine;
	
	
	// Global settings
	public String name = "YourTurn";
	public int serverVersion = 1;
	public String version = "1.1";
	public String serverURL = null;
	public int serverTimeout = 10000;
	public String marketURL = null;
	public String playURL = null;
	public long openChannelTimer = 1000;
	public boolean lobbyRequiresSignIn = true;
	public boolean showFPS = false;
	public boolean showAds = true;
	public boolean showTableDebugRenderer = false;
	public boolean showStateMachineLog = false;
	public String stateMachineDebugServer = null;
	public int stateMachineDebugPort = 0;
	public boolean showChannelLog = false;
	public boolean showPhysicsDebugRenderer = false;
	public float defaultMusicVolume = 1f;

}
