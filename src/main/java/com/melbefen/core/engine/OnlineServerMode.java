/*
 * Connects the game engine to an online server channel and turns the server's replies into engine
 * events. start opens the channel with this object as handler. onOpen checks the server version
 * and, if it is not newer, seeds the state machine's root context and starts repeating server-time
 * requests. The first time answer stops those requests, records the clock offset, then either uses
 * a stored nickname and fires CONNECTED or asks the server to create one. onMessage parses each
 * JSON message once, and the game stored from a created or resumed message decides the player side
 * that the later quit and win messages use.
 */
package com.melbefen.core.engine;

import com.badlogic.gdx.Gdx;
import com.google.gson.Gson;
import com.melbefen.core.util.Channel;
import com.melbefen.core.util.GsonUtil;
import com.melbefen.core.util.TimerUtils;
import com.melbefen.server.api.Game;
import com.melbefen.server.api.Installation;
import com.melbefen.server.api.Message;
import com.melbefen.server.api.SocketHandler;

import java.util.HashMap;
import java.util.Map;
import java.util.TimerTask;
import java.util.UUID;

/**
 * Serves as the engine's ServerMode and also as the handler passed to openChannel; the fields
 * below are written only by the channel callbacks in this class.
 */
public class OnlineServerMode implements ServerMode, SocketHandler {

    /**
     * Last game from a TYPE_CREATED or TYPE_RESUMED message; it is null until one arrives, so the
     * quit and win cases need one of those first.
     */
    private Game game;

    /**
     * Stays false until the first server-time answer. It goes back to false on close and after
     * an account link, so the next time answer runs the connect sequence again.
     */
    private boolean playerA, connected = false;
    /**
     * Local clock minus server clock in milliseconds, set by each time answer; for example a local
     * time of 1700 and a server time of 1200 give 500.
     */
    private long serverTimeDifference = 0;

    /**
     * playerA starts false, so isA returns false and isB returns true until a created or resumed
     * game sets the side.
     */
    @Override
    public boolean isA() {
        return playerA;
    }

    /**
     * Always the opposite of isA, so exactly one of the two is true at any moment.
     */
    @Override
    public boolean isB() {
        return !playerA;
    }

    @Override
    public void start() {
        // Only opens the channel; the connect sequence continues in the onOpen callback.
        GameEngine.options.appRequest.openChannel(this);
    }

    @Override
    public long getTime() {
        // Approximates the server clock. Until the first time answer the difference is 0, so this
        // returns local time.
        return System.currentTimeMillis() - serverTimeDifference;
    }

    @Override
    public void sendMessage(Message... messages) {
        // Passes the messages straight to the app request without checking connected, so they can
        // go out before CONNECTED has fired.
        GameEngine.options.appRequest.sendMessage(messages);
    }

    @Override
    public void onOpen(String version, String newVersionUrl, String nickname, String gameInProgress, String googleConnected, String facebookConnected) {
        if(GameEngine.options.showChannelLog) Gdx.app.log(GameEngine.options.name, "Channel opened. Version: " + version + ". New Version Url: " + newVersionUrl + ". Nickname: " + nickname + ". Game in progress: " + gameInProgress + ". googleConnected: " + googleConnected + ". facebookConnected: " + facebookConnected);
        // Integer.parseInt throws NumberFormatException on a null or non-numeric version, which is
        // not caught here. Only a server version above the client's serverVersion counts as
        // outdated; an equal or lower one continues.
        if (GameEngine.options.serverVersion < Integer.parseInt(version)) {
            // A blank URL leaves the existing marketURL in place; WRONG_VERSION fires either way
            // and no time request starts, so the connect sequence never runs.
            if (newVersionUrl != null && !newVersionUrl.trim().equals(""))
                GameEngine.options.marketURL = newVersionUrl;
            AbstractEvent.fire(AbstractEvent.WRONG_VERSION);
        } else {
            // Boolean.valueOf gives true only for "true" in any letter case; null or any other
            // text gives false.
            GameEngine.options.stateMachine.getEngine().getRootContext().set(GameStateMachine.Names.GAME_IN_PROGRESS, Boolean.valueOf(gameInProgress));
            GameEngine.options.stateMachine.getEngine().getRootContext().set(GameStateMachine.Names.GOOGLE_CONNECTED, Boolean.valueOf(googleConnected));
            GameEngine.options.stateMachine.getEngine().getRootContext().set(GameStateMachine.Names.FACEBOOK_CONNECTED, Boolean.valueOf(facebookConnected));
            // A null or empty nickname leaves the NICKNAME already in the context, which the first
            // time answer then checks.
            if (nickname != null && !nickname.equals(""))
                GameEngine.options.stateMachine.getEngine().getRootContext().set(GameStateMachine.Names.NICKNAME, nickname);
            // keep asking for the server time until it answers
            TimerUtils.createTimer(new TimerTask() {
                @Override
                public void run() {
                    // The TYPE_TIME_REQUESTED case clears this timer by its OPEN_CHANNEL_TIMER
                    // name, which ends the repeats.
                    Channel.sendServerTime();
                }
            }, TimerUtils.Names.OPEN_CHANNEL_TIMER, 0, GameEngine.options.openChannelTimer);
        }
    }

    @Override
    public void onMessage(String jsonMessage) {
        if(GameEngine.options.showChannelLog) Gdx.app.log(GameEngine.options.name, "Channel message: " + jsonMessage);
        Gson gson = GsonUtil.get();
        Message message = gson.fromJson(jsonMessage, Message.class);

        // Every event fired in this method gets this same map, so handlers can read either the
        // parsed Message or the raw JSON.
        Map<String, Object> values = new HashMap<String, Object>();
        values.put(GameStateMachine.Names.MESSAGE, message);
        values.put(GameStateMachine.Names.JSON_MESSAGE, jsonMessage);

        // Message types not listed below fire no event.
        switch (message.type) {
            // error reported by the server, detailed by errorCode
            case Message.TYPE_ERROR:
                // Error codes not listed below fire no event.
                switch (message.errorCode) {
                    case Message.ERROR_GAME_ALREADY_EXISTS:
                        AbstractEvent.fire(AbstractEvent.SERVER_ERROR_GAME_ALREADY_EXISTS, values);
                        break;
                    case Message.ERROR_GAME_NOT_FOUND:
                        AbstractEvent.fire(AbstractEvent.SERVER_ERROR_GAME_NOT_FOUND, values);
                        break;
                    case Message.ERROR_INVALID_GAME_DATA:
                        AbstractEvent.fire(AbstractEvent.SERVER_ERROR_INVALID_GAME_DATA, values);
                        break;
                    case Message.ERROR_NICKNAME_ALREADY_EXISTS:
                        AbstractEvent.fire(AbstractEvent.SERVER_ERROR_NICKNAME_ALREADY_EXISTS, values);
                        // The replacement name is the first 8 characters of a random UUID, such as
                        // "3f2a9c1e". It is stored in the context and sent for creation, and the
                        // server's next reply settles it or triggers this case again.
                        String newNickname = UUID.randomUUID().toString().substring(0, 8);
                        GameEngine.options.stateMachine.getEngine().getRootContext().set(GameStateMachine.Names.NICKNAME, newNickname);
                        Channel.sendCreateNickname(newNickname);
                        break;
                    case Message.ERROR_FACEBOOK_CONNECT:
                        AbstractEvent.fire(AbstractEvent.SERVER_ERROR_FACEBOOK_CONNECT, values);
                        break;
                    case Message.ERROR_GOOGLE_CONNECT:
                        AbstractEvent.fire(AbstractEvent.SERVER_ERROR_GOOGLE_CONNECT, values);
                        break;
                }
                break;
            case Message.TYPE_CREATED:
                game = message.game;
                // playerA becomes true only when this installation's id matches the game's userA
                // id; otherwise it is false.
                playerA = Installation.id().equals(game.userA.id);
                AbstractEvent.fire(AbstractEvent.SERVER_TYPE_CREATED, values);
                break;
            // Update and turn messages leave the stored game and the player side unchanged.
            case Message.TYPE_UPDATED:
                AbstractEvent.fire(AbstractEvent.SERVER_TYPE_UPDATED, values);
                break;
            case Message.TYPE_TURN_UPDATED:
                AbstractEvent.fire(AbstractEvent.SERVER_TYPE_TURN_UPDATED, values);
                break;
            case Message.TYPE_TURN_SAVED:
                AbstractEvent.fire(AbstractEvent.SERVER_TYPE_TURN_SAVED, values);
                break;
            case Message.TYPE_RESUMED:
                game = message.game;
                playerA = Installation.id().equals(game.userA.id);
                AbstractEvent.fire(AbstractEvent.SERVER_TYPE_RESUMED, values);
                break;
            case Message.TYPE_QUIT_A:
                // These codes describe the game from userA's side, and each side maps them to its
                // own view. These cases read the game stored by TYPE_CREATED or TYPE_RESUMED.
                if (game.userA.id.equals(Installation.id()))
                    AbstractEvent.fire(AbstractEvent.SERVER_TYPE_QUIT, values);
                else
                    AbstractEvent.fire(AbstractEvent.SERVER_TYPE_OPPONENT_QUIT, values);
                break;
            case Message.TYPE_QUIT_B:
                if (game.userA.id.equals(Installation.id()))
                    AbstractEvent.fire(AbstractEvent.SERVER_TYPE_OPPONENT_QUIT, values);
                else
                    AbstractEvent.fire(AbstractEvent.SERVER_TYPE_QUIT, values);
                break;
            case Message.TYPE_WIN_A:
                if (game.userA.id.equals(Installation.id()))
                    AbstractEvent.fire(AbstractEvent.SERVER_TYPE_WIN, values);
                else
                    AbstractEvent.fire(AbstractEvent.SERVER_TYPE_LOSE, values);
                break;
            // A draw fires the same event on both sides, so no side check is needed.
            case Message.TYPE_DRAW:
                AbstractEvent.fire(AbstractEvent.SERVER_TYPE_DRAW, values);
                break;
            case Message.TYPE_WIN_B:
                if (game.userA.id.equals(Installation.id()))
                    AbstractEvent.fire(AbstractEvent.SERVER_TYPE_LOSE, values);
                else
                    AbstractEvent.fire(AbstractEvent.SERVER_TYPE_WIN, values);
                break;
            case Message.TYPE_NICKNAME_CREATED:
                AbstractEvent.fire(AbstractEvent.SERVER_TYPE_NICKNAME_CREATED, values);
                // This is set after SERVER_TYPE_NICKNAME_CREATED fires, so handlers of that event
                // still see the previous options.nickname, while CONNECTED handlers see the name
                // the server returned.
                GameEngine.options.nickname = message.message;
                AbstractEvent.fire(AbstractEvent.CONNECTED, values);
                break;
            case Message.TYPE_FACEBOOK_NICKNAME_CREATED:
                // Unlike TYPE_NICKNAME_CREATED, this updates only the context, not
                // options.nickname, and fires no CONNECTED.
                GameEngine.options.stateMachine.getEngine().getRootContext().set(GameStateMachine.Names.NICKNAME, message.message);
                GameEngine.options.stateMachine.getEngine().getRootContext().set(GameStateMachine.Names.FACEBOOK_CONNECTED, true);
                AbstractEvent.fire(AbstractEvent.SERVER_TYPE_FACEBOOK_NICKNAME_CREATED, values);
                break;
            case Message.TYPE_FACEBOOK_LINKED:
                connected = false;
                AbstractEvent.fire(AbstractEvent.SERVER_TYPE_FACEBOOK_LINKED, values);
                // CONNECTION_ERROR fires before changeId and reloadChannel are requested, so its
                // handlers run while the old id is still in place.
                AbstractEvent.fire(AbstractEvent.CONNECTION_ERROR, values);
                GameEngine.options.appRequest.changeId(message.message);
                GameEngine.options.appRequest.reloadChannel();
                break;
            case Message.TYPE_USER_INFO_REQUESTED:
                AbstractEvent.fire(AbstractEvent.SERVER_TYPE_USER_INFO_REQUESTED, values);
                break;
            case Message.TYPE_TOP_20_REQUESTED:
                AbstractEvent.fire(AbstractEvent.SERVER_TYPE_TOP_20_REQUESTED, values);
                break;
            // server time answer; the first one completes the connection
            case Message.TYPE_TIME_REQUESTED:
                // Long.decode accepts decimal, 0x hex or leading-zero octal text and throws
                // NumberFormatException on anything else. Every time answer refreshes the offset,
                // not only the first one.
                serverTimeDifference = System.currentTimeMillis() - Long.decode(message.message);
                // Stops the repeated requests started in onOpen; later answers clear the same
                // timer name again.
                TimerUtils.clearTimer(TimerUtils.Names.OPEN_CHANNEL_TIMER);
                // Once connected, a time answer is only passed on as an event and does not rerun
                // the connect sequence.
                if (connected) {
                    AbstractEvent.fire(AbstractEvent.SERVER_TYPE_TIME_REQUESTED, values);
                } else {
                    connected = true;
                    String nickname = (String) GameEngine.options.stateMachine.getEngine().getRootContext().get(GameStateMachine.Names.NICKNAME);
                    if (nickname == null || nickname.equals("")) {
                        // The default nickname is the first 8 characters of the installation id.
                        // CONNECTED then waits for the server's TYPE_NICKNAME_CREATED answer.
                        nickname = Installation.id().substring(0, 8);
                        GameEngine.options.stateMachine.getEngine().getRootContext().set(GameStateMachine.Names.NICKNAME, nickname);
                        Channel.sendCreateNickname(nickname);
                    } else {
                        // A stored nickname is used as it is, and no create request goes to the
                        // server.
                        GameEngine.options.nickname = nickname;
                        AbstractEvent.fire(AbstractEvent.CONNECTED, values);
                    }
                }
                break;
            case Message.TYPE_GOOGLE_NICKNAME_CREATED:
                GameEngine.options.stateMachine.getEngine().getRootContext().set(GameStateMachine.Names.NICKNAME, message.message);
                GameEngine.options.stateMachine.getEngine().getRootContext().set(GameStateMachine.Names.GOOGLE_CONNECTED, true);
                AbstractEvent.fire(AbstractEvent.SERVER_TYPE_GOOGLE_NICKNAME_CREATED, values);
                break;
            case Message.TYPE_GOOGLE_LINKED:
                // Follows the same order as the Facebook link: clear connected, fire both events,
                // then change the id and reload.
                connected = false;
                AbstractEvent.fire(AbstractEvent.SERVER_TYPE_GOOGLE_LINKED, values);
                AbstractEvent.fire(AbstractEvent.CONNECTION_ERROR, values);
                GameEngine.options.appRequest.changeId(message.message);
                GameEngine.options.appRequest.reloadChannel();
                break;
            case Message.TYPE_LIST_LOBBY_REQUESTED:
                AbstractEvent.fire(AbstractEvent.SERVER_TYPE_LIST_LOBBY_REQUESTED, values);
                break;
            case Message.TYPE_INVITE_USER_ACCEPTED:
                AbstractEvent.fire(AbstractEvent.SERVER_TYPE_INVITE_USER_ACCEPTED, values);
                break;
            case Message.TYPE_INVITE_USER_REJECTED:
                AbstractEvent.fire(AbstractEvent.SERVER_TYPE_INVITE_USER_REJECTED, values);
                break;
            case Message.TYPE_INVITE_USER_UNAVAILABLE:
                AbstractEvent.fire(AbstractEvent.SERVER_TYPE_INVITE_USER_UNAVAILABLE, values);
                break;
            case Message.TYPE_INVITE_USER_RECEIVED:
                AbstractEvent.fire(AbstractEvent.SERVER_TYPE_INVITE_USER_RECEIVED, values);
                break;
        }
    }

    @Override
    public void onError(String error) {
        if(GameEngine.options.showChannelLog) Gdx.app.log(GameEngine.options.name, "Channel error: " + error);
        // Unlike onClose, an error neither clears connected nor reloads the channel, and
        // CONNECTION_ERROR fires without a values map.
        AbstractEvent.fire(AbstractEvent.CONNECTION_ERROR);
    }

    @Override
    public void onClose() {
        if(GameEngine.options.showChannelLog) Gdx.app.log(GameEngine.options.name, "Channel closed.");
        connected = false;
        // CONNECTION_ERROR fires before the reload is requested, so its handlers see the loss
        // first, and every close leads to a reload.
        AbstractEvent.fire(AbstractEvent.CONNECTION_ERROR);
        GameEngine.options.appRequest.reloadChannel();
    }
}
