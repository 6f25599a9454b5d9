package com.melbefen.soccer.screen;

import static org.mockito.ArgumentMatchers.argThat;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockConstruction;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GLCommon;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.melbefen.TestApplication;
import com.melbefen.core.engine.GameEngine;
import com.melbefen.core.engine.ServerMode;
import com.melbefen.server.api.Message;
import com.melbefen.soccer.screen.layout.LobbyLayout;

import org.apache.commons.scxml.Context;
import org.junit.Test;
import org.mockito.MockedConstruction;

/**
 * The lobby screen in the engine's screen flow. Its stage and layout are mocks, as they need GL.
 */
public class LobbyScreenTest {

	private static void fire(String... events) {
		for (String event : events) {
			GameEngine.options.stateMachine.fireEvent(event);
		}
	}

	@Test
	public void aReconnectEntersTheLobbyAgainWhereSignInIsNotRequired() throws Exception {
		TestApplication.install();
		Gdx.gl = mock(GLCommon.class);
		GameEngine.options.lobbyRequiresSignIn = false;
		GameEngine.options.serverMode = mock(ServerMode.class);
		LobbyScreen lobby;
		try (MockedConstruction<Stage> stage = mockConstruction(Stage.class);
				MockedConstruction<LobbyLayout> layout = mockConstruction(LobbyLayout.class)) {
			lobby = new LobbyScreen();
		}
		// as the engine builds it: the screens take the context once its state machine is set
		GameEngine.options.stateMachine = null;
		TestApplication.stateMachine(lobby);
		Context context = GameEngine.options.stateMachine.getEngine().getRootContext();
		context.set("FACEBOOK_CONNECTED", false);
		context.set("GOOGLE_CONNECTED", false);

		fire("CONNECTED", "MENU_PLAY", "MENU_LOBBY");
		lobby.show();
		fire("CONNECTION_ERROR", "CONNECTED");

		// the lobby's enter (117) and list (116), on entering and on reconnecting
		verify(GameEngine.options.serverMode, times(2)).sendMessage(argThat((Message m) -> m.type == 117),
				argThat((Message m) -> m.type == 116));
	}
}
