/*
 * Drives the play-mode menu screen. Its state machine hides the confirm dialog on entry, shows an
 * NFC dialog whose buttons depend on whether NFC is on, and opens the device settings on request.
 */
package com.melbefen.soccer.screen;

import com.melbefen.core.engine.GameEngine;
import com.melbefen.core.engine.GameScreen;
import com.melbefen.core.engine.GameScreenStateMachine;
import com.melbefen.soccer.resources.R;
import com.melbefen.soccer.screen.layout.PlayLayout;

public class PlayScreen extends GameScreen {

	private PlayLayout layout;

	public PlayScreen() {
		setStateMachine(new StateMachine());

		layout = new PlayLayout(getStage());

		controllerManager.addController(layout.getTweenController());
	}

	protected class StateMachine extends GameScreenStateMachine {

		public void playScreenInit() {
			layout.hideConfirmDialog();
		}

		public void nfcDialog() {
			// When NFC is on, only a cancel button is offered. When it is off, a settings button
			// is also offered, which leads to `nfcSettings`.
			if (GameEngine.options.appRequest.isNfcEnabled()) {
				layout.showConfirmDialog(R.strings.modeNfc(), R.strings.modeNfcEnabled(), "MENU_CANCEL", true);
			} else {
				layout.showConfirmDialog(R.strings.modeNfc(), R.strings.modeNfcDisabled(), "MENU_SETTINGS", "MENU_CANCEL");
			}
		}

		public void nfcSettings() {
			GameEngine.options.appRequest.showSettings();
		}
	}
}
