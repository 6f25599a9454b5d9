/*
 * Game entry point built on GameEngine. onCreateEngine fills in the engine options: name, server
 * protocol version, app version, server and store URLs, the SCXML workflow path, the asset
 * registry and an online server mode. The engine then receives the splash screen from
 * onCreateSplashScreen and registers the remaining screens in onCreateScreens.
 */
package com.melbefen.soccer;

import com.melbefen.core.engine.ApplicationRequest;
import com.melbefen.core.engine.EngineOptions;
import com.melbefen.core.engine.GameEngine;
import com.melbefen.core.engine.GameScreen;
import com.melbefen.core.engine.OnlineServerMode;
import com.melbefen.soccer.resources.R;
import com.melbefen.soccer.screen.AboutScreen;
import com.melbefen.soccer.screen.LobbyScreen;
import com.melbefen.soccer.screen.MenuScreen;
import com.melbefen.soccer.screen.MultiplayerScreen;
import com.melbefen.soccer.screen.PlayScreen;
import com.melbefen.soccer.screen.ProfileScreen;
import com.melbefen.soccer.screen.ResultScreen;
import com.melbefen.soccer.screen.SplashScreen;
import com.melbefen.soccer.screen.StoreScreen;

public class Main extends GameEngine {

	public Main(ApplicationRequest applicationRequest) {
		super(applicationRequest);
	}

	@Override
	public void onCreateEngine(EngineOptions options) {
		// Channel uses GameEngine.options.name as its log tag.
		options.name = "YourTurnSoccer";
		options.serverVersion = 11;
		options.version = "1.1.4";
		options.serverURL = "https://game-server.example/";
		options.marketURL = "market://details?id=com.example.soccer";
		options.playURL = "https://play.google.com/store/apps/details?id=com.example.soccer";
		options.scxml = "workflow/model.xml";
		// This R is com.melbefen.soccer.resources.R, not the Android R used in GooglePlusActivity.
		options.assets = new R();
		// Selects online server play as the server mode.
		options.serverMode = new OnlineServerMode();
	}

	@Override
	public GameScreen onCreateSplashScreen() {
		return createSplashScreen(SplashScreen.class);
	}

	@Override
	public void onCreateScreens() {
		// All eight screens are registered by class, so each needs whatever constructor
		// createScreen requires.
		createScreen(MenuScreen.class);
		createScreen(AboutScreen.class);
		createScreen(StoreScreen.class);
		createScreen(MultiplayerScreen.class);
		createScreen(ResultScreen.class);
		createScreen(PlayScreen.class);
		createScreen(ProfileScreen.class);
		createScreen(LobbyScreen.class);
	}
}
