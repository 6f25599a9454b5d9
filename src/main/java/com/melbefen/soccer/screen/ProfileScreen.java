/*
 * Drives the profile screen: its inner state machine reacts to connection changes and screen entry
 * by updating a ProfileLayout from values in the shared context. It starts Google or Facebook
 * login through the app request bridge, forwards the resulting tokens to the server over Channel,
 * and fires a replay event for one of three saved slots. The state machine is set before the
 * layout is built. The layout's tween controller is then registered with the screen's controller
 * manager.
 */
package com.melbefen.soccer.screen;

import com.melbefen.core.engine.GameEngine;
import com.melbefen.core.engine.GameScreen;
import com.melbefen.core.engine.GameScreenStateMachine;
import com.melbefen.core.engine.GameStateMachine;
import com.melbefen.core.util.Channel;
import com.melbefen.soccer.game.model.GameSave;
import com.melbefen.soccer.resources.R;
import com.melbefen.soccer.screen.layout.ProfileLayout;
import com.melbefen.soccer.util.Event;

public class ProfileScreen extends GameScreen {
    private ProfileLayout layout;

    public ProfileScreen() {
        super();

        setStateMachine(new StateMachine());

        layout = new ProfileLayout(getStage());

        controllerManager.addController(layout.getTweenController());
    }

    protected class StateMachine extends GameScreenStateMachine {

        public void disconnected() {

            // While offline the nickname is blanked and the login panel hidden, so no stale
            // identity or login option stays on screen.
            layout.setNickname("");
            layout.showMessage(R.strings.connecting());
            layout.showLogin(false);
        }

        public void connected() {

            layout.hideMessage();

            // Login is offered only when both flags are present and false; if either flag is
            // missing or true, the login panel is hidden. Both values are cast to Boolean, so they
            // must hold Boolean objects when set.
            if (context.get(GameStateMachine.Names.FACEBOOK_CONNECTED) != null && !(Boolean) context.get(GameStateMachine.Names.FACEBOOK_CONNECTED)
                    && context.get(GameStateMachine.Names.GOOGLE_CONNECTED) != null && !(Boolean) context.get(GameStateMachine.Names.GOOGLE_CONNECTED)) {
                layout.showLogin(true);
            } else {
                layout.showLogin(false);
            }

            if (context != null && context.get(GameStateMachine.Names.NICKNAME) != null) {
                layout.setNickname((String) context.get(GameStateMachine.Names.NICKNAME));
            }
        }

        public void profileScreenInit() {

            // Same login rule as in connected(), applied when the screen is entered.
            if (context.get(GameStateMachine.Names.FACEBOOK_CONNECTED) != null && !(Boolean) context.get(GameStateMachine.Names.FACEBOOK_CONNECTED)
                    && context.get(GameStateMachine.Names.GOOGLE_CONNECTED) != null && !(Boolean) context.get(GameStateMachine.Names.GOOGLE_CONNECTED)) {
                layout.showLogin(true);
            } else {
                layout.showLogin(false);
            }

            if (context != null && context.get(GameStateMachine.Names.NICKNAME) != null) {
                layout.setNickname((String) context.get(GameStateMachine.Names.NICKNAME));
            }

            // Slots 1 to 3 match the REPLAY_NUMBER values fired by replay1 to replay3.
            layout.setReplays(GameSave.load(1), GameSave.load(2), GameSave.load(3));
        }

        public void profileScreenExited() {
            layout.hideMessage();
        }

        public void googleLogin() {
            GameEngine.options.appRequest.googlePlusLogin();
            // The login panel is hidden as soon as the platform login starts, before any result
            // comes back.
            layout.showLogin(false);
        }

        public void googleConnect() {
            // The token is read from the context under a plain string key rather than a Names
            // constant; a missing entry is passed on as null.
            Channel.sendGoogleConnect((String) context.get("GOOGLE_PLUS_TOKEN"));
        }

        public void facebookLogin() {
            GameEngine.options.appRequest.facebookLogin();
            layout.showLogin(false);
        }

        public void facebookConnect() {
            Channel.sendFacebookConnect((String) context.get("FACEBOOK_TOKEN"));
        }

        public void replay1() {
            Event.fire("MENU_REPLAY", "REPLAY_NUMBER", 1);
        }

        public void replay2() {
            Event.fire("MENU_REPLAY", "REPLAY_NUMBER", 2);
        }

        public void replay3() {
            Event.fire("MENU_REPLAY", "REPLAY_NUMBER", 3);
        }
    }
}
