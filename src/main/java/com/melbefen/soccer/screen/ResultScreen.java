/*
 * Runs the ranking screen: entering it, or reconnecting while it is visible, asks the server for
 * the top 20. loadScores later hands the users from the reply message in the context to the
 * ResultLayout together with the player's nickname. It also shows a connecting message while
 * offline, an update prompt with a market link, and a share action.
 */
package com.melbefen.soccer.screen;

import com.melbefen.core.engine.GameEngine;
import com.melbefen.core.engine.GameScreen;
import com.melbefen.core.engine.GameScreenStateMachine;
import com.melbefen.core.engine.GameStateMachine;
import com.melbefen.core.util.Channel;
import com.melbefen.server.api.Message;
import com.melbefen.soccer.resources.R;
import com.melbefen.soccer.screen.layout.ResultLayout;

public class ResultScreen extends GameScreen {
    private ResultLayout layout;

    public ResultScreen() {
        super();

        setStateMachine(new StateMachine());

        layout = new ResultLayout(getStage());

        controllerManager.addController(layout.getTweenController());
    }

    protected class StateMachine extends GameScreenStateMachine {

        public void disconnected() {

            layout.showMessage(R.strings.connecting());
        }

        public void connected() {

            layout.hideMessage();

            // Only a visible screen requests scores on reconnect, so a hidden result screen makes
            // no request.
            if (isVisible) {
                Channel.sendRequestTop20();
            }
        }

        public void updateDialog() {

            layout.showConfirmDialog(R.strings.update(), R.strings.invalidClient(), "MENU_OK", "MENU_CANCEL");
        }

        public void showMarket() {
            GameEngine.options.appRequest.showMarket();
        }

        public void resultScreenInit() {
            Channel.sendRequestTop20();
        }

        public void resultScreenExited() {
            layout.hideMessage();
        }

        public void loadScores() {

            Message message = (Message) context.get(GameStateMachine.Names.MESSAGE);
            String nickname = (String) context.get(GameStateMachine.Names.NICKNAME);

            // Nothing changes when no message or no user list is present, so earlier results stay
            // on screen.
            if (message != null && message.users != null) {
                layout.setResults(message.users, nickname);
            }
        }

        public void share() {
            GameEngine.options.appRequest.share(R.strings.share());
        }
    }
}
