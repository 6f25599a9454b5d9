/*
 * Runs the main menu: its state machine shows ads when enabled and not removed, starts menu music,
 * and shows the player's nickname and NFC availability. It also handles reconnects, the update
 * prompt and the music toggle. On reconnect, a game still in progress is resumed through Channel
 * instead of refreshing the nickname. A rate prompt is driven by three stored preferences: a
 * win-count target, a win counter and an already-rated flag. menuScreenInit checks them, and rate
 * and snoozeRate update them.
 */
package com.melbefen.soccer.screen;

import com.melbefen.core.engine.GameEngine;
import com.melbefen.core.engine.GameScreen;
import com.melbefen.core.engine.GameScreenStateMachine;
import com.melbefen.core.engine.GameStateMachine;
import com.melbefen.core.util.Channel;
import com.melbefen.core.util.Preferences;
import com.melbefen.core.util.SoundUtil;
import com.melbefen.soccer.resources.R;
import com.melbefen.soccer.screen.layout.MenuLayout;
import com.melbefen.soccer.util.Event;

public class MenuScreen extends GameScreen {
	/**
	 * Win interval between rate prompts: the first target is 5 wins, and each snooze moves the
	 * target 5 further, e.g. from 5 to 10.
	 */
	public static final int WINS_TO_SHOW_RATE_DIALOG = 5;

    private MenuLayout layout;

    public MenuScreen() {
        setStateMachine(new StateMachine());

        layout = new MenuLayout(getStage());

        controllerManager.addController(layout.getTweenController());
    }

    @Override
    public void resume() {
        // NFC availability is read again on every resume as well as in menuScreenInit.
        layout.showNfc(GameEngine.options.appRequest.isNfcEnabled());
    }

    protected class StateMachine extends GameScreenStateMachine {

        public void menuScreenInit() {
            if(GameEngine.options.showAds && !GameEngine.options.appRequest.adsRemoved()) {
                GameEngine.options.appRequest.showAds(true);
            }

            layout.hideConfirmDialog();

            layout.showNfc(GameEngine.options.appRequest.isNfcEnabled());

            SoundUtil.playMain(R.sounds.menuMusic);

            // context may be null here, so it is checked before the nickname is read.
            if(context != null && context.get(GameStateMachine.Names.NICKNAME) != null) {
                layout.setNickname((String) context.get(GameStateMachine.Names.NICKNAME));
            }
            
            // fire rate dialog event sometimes
            if(!Preferences.get("ALREADY_RATED", false)) {
            	// -1 marks a target not yet stored, so the first menu visit sets it to 5.
            	if(Preferences.get("NEXT_WINS_DIALOG", -1) == -1) {
            		Preferences.put("NEXT_WINS_DIALOG", WINS_TO_SHOW_RATE_DIALOG);
            	}
            	
            	// The prompt fires only when the win count equals the target exactly; until rate
            	// or snoozeRate changes the stored values, it fires again on each menu visit at
            	// that count.
            	if(Preferences.get("GAMES_WIN", 0) == Preferences.get("NEXT_WINS_DIALOG", -1)) {
            		Event.fire("RATE_DIALOG");
            	}
            }
            
        }

        public void menuScreenExited() {
            layout.hideMessage();
        }

        public void disconnected() {
            // The nickname is blanked while offline and shown again by connected or the next
            // menuScreenInit.
            layout.setNickname("");
            layout.showMessage(R.strings.connecting());
        }

        public void connected() {
            layout.hideMessage();

            // resume non-finished game
            Object gameInProgress = context.get(GameStateMachine.Names.GAME_IN_PROGRESS);

            // GAME_IN_PROGRESS is stored as an Object; null or false falls through to refreshing
            // the nickname, while true asks the server to resume and leaves the nickname as it is.
            if(gameInProgress != null && (Boolean) gameInProgress) {
                Channel.sendResume();
            }
            else {
                if(context.get(GameStateMachine.Names.NICKNAME) != null) {
                    layout.setNickname((String) context.get(GameStateMachine.Names.NICKNAME));
                }
            }
        }

        public void updateDialog() {
            layout.showConfirmDialog(R.strings.update(), R.strings.invalidClient(), "MENU_OK", "MENU_CANCEL");
        }
        
        public void showMarket() {
            GameEngine.options.appRequest.showMarket();
        }

        public void waitingOpponentTimeout() {
            layout.showMessage(R.strings.waitingOpponentTimedOut());
        }
        
        public void toggleMusic() {
        	// The flag is flipped first and the preference is saved as its inverse, because the
        	// stored setting means enabled rather than muted.
        	SoundUtil.muted = !SoundUtil.muted;
        	Preferences.setSoundEnabled(!SoundUtil.muted);
        	
        	if(SoundUtil.muted) {
        		SoundUtil.pauseMain(R.sounds.menuMusic);
        	}
        	else {
        		SoundUtil.playMain(R.sounds.menuMusic); 
        	}
        }
        
        public void rateDialog() {
        	layout.showConfirmDialog("", R.strings.confirmRate(), "MENU_OK", "MENU_CANCEL");
        }
        
        public void rate() {
        	// Marked before opening the market so menuScreenInit stops showing the prompt.
        	Preferences.put("ALREADY_RATED", true);
        	GameEngine.options.appRequest.showMarket();
        }
        
        public void snoozeRate() {
        	// Adds one interval to the target, e.g. 5 becomes 10, so the prompt returns once wins
        	// reach 10.
        	Preferences.add("NEXT_WINS_DIALOG", WINS_TO_SHOW_RATE_DIALOG);
        }
    }
}
