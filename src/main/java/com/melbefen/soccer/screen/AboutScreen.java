/*
 * Builds a screen whose inner state machine drives an AboutLayout on the screen's stage, and
 * registers the layout's tween controller so its animations advance. The handlers show an update
 * confirmation carrying the invalid-client text and open the app market.
 */
package com.melbefen.soccer.screen;

import com.melbefen.core.engine.GameEngine;
import com.melbefen.core.engine.GameScreen;
import com.melbefen.core.engine.GameScreenStateMachine;
import com.melbefen.soccer.resources.R;
import com.melbefen.soccer.screen.layout.AboutLayout;

public class AboutScreen extends GameScreen {
    private AboutLayout layout;

    public AboutScreen() {
        setStateMachine(new StateMachine());

        layout = new AboutLayout(getStage());

        controllerManager.addController(layout.getTweenController());
    }
    
    protected class StateMachine extends GameScreenStateMachine {

        public void updateDialog() {
            layout.showConfirmDialog("UPDATE", R.strings.invalidClient(), "MENU_OK", "MENU_CANCEL");
        }
        
        public void showMarket() {
            GameEngine.options.appRequest.showMarket();
        }

    }
}
