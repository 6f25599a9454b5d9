/*
 * Runs the online lobby: its inner state machine reacts to connection changes, lists lobby users,
 * and handles sending, receiving, accepting and rejecting match invitations. Handlers read shared
 * values from the state machine's context, namely the last server Message, the sign-in flags and
 * the user being invited. They update LobbyLayout and talk to the server through Channel. An
 * outgoing invite starts a timer on a dedicated tween controller that fires INVITE_USER_TIMEOUT
 * unless inviteUserExited cancels it first. Both the inviter's inviteAccepted and the invitee's
 * acceptInvite fire PLAY_FRIENDLY to move on to a friendly match.
 */
package com.melbefen.soccer.screen;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.melbefen.core.engine.GameEngine;
import com.melbefen.core.engine.GameScreen;
import com.melbefen.core.engine.GameScreenStateMachine;
import com.melbefen.core.engine.GameStateMachine;
import com.melbefen.core.tweening.TweenController;
import com.melbefen.core.util.Channel;
import com.melbefen.server.api.Message;
import com.melbefen.server.api.User;
import com.melbefen.soccer.resources.R;
import com.melbefen.soccer.screen.layout.LobbyLayout;
import com.melbefen.soccer.util.Event;

public class LobbyScreen extends GameScreen {

    /**
     * Pause length given to the invite Timeline, in whatever time units the controller manager
     * feeds its tween controllers; once it elapses, INVITE_USER_TIMEOUT is fired.
     */
    private static final float INVITE_USER_TIMEOUT = 60f;

    private LobbyLayout layout;

    /**
     * Kept apart from the layout's tween controller so that killAll cancels only the invite timer
     * and not the layout's animations.
     */
    private TweenController timeoutController;

    public LobbyScreen() {
        setStateMachine(new StateMachine());

        layout = new LobbyLayout(getStage());

        controllerManager.addController(layout.getTweenController());

        timeoutController = new TweenController();

        // Without this registration the invite Timeline would not advance and the timeout would
        // not fire.
        controllerManager.addController(timeoutController);
    }

    protected class StateMachine extends GameScreenStateMachine {

        public void disconnected() {
            layout.showMessage(R.strings.connecting());
        }

        public void connected() {
            layout.hideMessage();

            // if has no facebook nor google then show confirm dialog
            if(isVisible) {
	            Boolean facebookConnected = (Boolean) context.get(GameStateMachine.Names.FACEBOOK_CONNECTED);
	            Boolean googleConnected = (Boolean) context.get(GameStateMachine.Names.GOOGLE_CONNECTED);
	            
	            // Acts only when both flags are known. As in lobbyScreenInit, a reconnect enters the
	            // lobby again unless sign-in is required and missing.
	            if(facebookConnected != null && googleConnected != null) {
	                if(GameEngine.options.lobbyRequiresSignIn && !facebookConnected && !googleConnected) {
	                    layout.showConfirmDialog("", R.strings.lobbyNeedsSignIn(), Event.BACK, false);
	                }
	                else {
	                    Channel.sendEnterAndListLobby();
	                }
	            }
            }            
            
        }

        public void lobbyScreenInit() {
            // Clears any dialog left from an earlier visit before the sign-in check may show a new
            // one; unlike connected there is no isVisible check, and if either flag is still null
            // nothing is sent here.
            layout.hideConfirmDialog();

            Boolean facebookConnected = (Boolean) context.get(GameStateMachine.Names.FACEBOOK_CONNECTED);
            Boolean googleConnected = (Boolean) context.get(GameStateMachine.Names.GOOGLE_CONNECTED);
            
            if(facebookConnected != null && googleConnected != null) {
	            if(GameEngine.options.lobbyRequiresSignIn && !facebookConnected && !googleConnected) {
	                layout.showConfirmDialog("", R.strings.lobbyNeedsSignIn(), Event.BACK, false);
	            }
	            else {
	                Channel.sendEnterAndListLobby();
	            }
            }
            
        }

        public void lobbyScreenExited() {
            Channel.sendLeaveLobby();
        }

        public void listLobby() {
        	// Pairs with refreshLobby, which hides this button while its request is pending, so a
        	// new refresh is possible only after a list arrives.
        	layout.showRefreshButton();

        	layout.hideConfirmDialog();

            Message message = (Message) context.get(GameStateMachine.Names.MESSAGE);

            // A message without users leaves the currently shown list unchanged.
            if(message.users != null) {
                layout.setUsers(message.users);
            }
        }

        public void refreshLobby() {
            layout.hideRefreshButton();

            Channel.sendEnterAndListLobby();
        }

        public void inviteUser() {
            // Read from the context; inviteUserExited clears it, so the value is only meaningful
            // while this invite state lasts.
            User user = (User) context.get("INVITE_USER");

            // The dialog body shows the invitee's nickname and rating on two lines.
            layout.showConfirmDialog(R.strings.lobbyWaitingResponse(), user.nickname + "\n" + user.rating, "MENU_CANCEL", true);
            
            // timeoutController is used only here and in inviteUserExited, so killing first keeps
            // at most one invite timeout pending.
            timeoutController.killAll();
            
            // After the pause the callback fires INVITE_USER_TIMEOUT; the sequence runs on
            // timeoutController so leaving the state can kill it.
            Timeline.createSequence().pushPause(INVITE_USER_TIMEOUT).push(Tween.call(new TweenCallback() {
				public void onEvent(int type, BaseTween<?> source) {
					Event.fire("INVITE_USER_TIMEOUT");
				}
            })).start(timeoutController);

            Channel.sendInviteUser(user);
        }
        
        /**
         * Leaving the invite state drops the pending timer so INVITE_USER_TIMEOUT cannot fire
         * afterwards, and the invited user so a later online match's create does not carry it.
         */
        public void inviteUserExited() {
            timeoutController.killAll();
            context.set("INVITE_USER", null);
        }

        public void userUnavailable() {
            layout.showConfirmDialog("", R.strings.lobbyUserUnavailable(), "MENU_OK", false);
        }

        public void inviteRejected() {
            layout.showConfirmDialog("", R.strings.lobbyInviteRejected(), "MENU_OK", false);
        }

        public void inviteAccepted() {
            // The inviter passes its own nickname, while acceptInvite passes the nickname of the
            // user in the received invite, so both ends pass the inviting player's name.
            Event.fire("PLAY_FRIENDLY", "INVITE_USER", GameEngine.options.nickname);
        }

        public void inviteReceived() {
            // Relies on MESSAGE holding the incoming invite; acceptInvite and rejectInvite read
            // the same context entry to answer its sender.
            Message message = (Message) context.get(GameStateMachine.Names.MESSAGE);

            User user = message.user;

            layout.showConfirmDialog(R.strings.lobbyInviteReceived(), user.nickname + "\n" + user.rating, "MENU_OK", "MENU_CANCEL");
        }

        public void acceptInvite() {
            // hide confirm dialog
        	layout.hideConfirmDialog();

            Message message = (Message) context.get(GameStateMachine.Names.MESSAGE);

            // The server is told of the acceptance before PLAY_FRIENDLY moves this client on.
            Channel.sendAcceptInvite(message.user);

            Event.fire("PLAY_FRIENDLY", "INVITE_USER", message.user.nickname);
        }

        public void rejectInvite() {
            // hide confirm dialog
            layout.hideConfirmDialog();

            Message message = (Message) context.get(GameStateMachine.Names.MESSAGE);

            // No event is fired here, so rejecting does not leave the lobby.
            Channel.sendRejectInvite(message.user);
        }
    }
}
