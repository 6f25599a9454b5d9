/*
 * Builds one request message per client action and hands it to the server mode held in the engine
 * options. Each helper creates a fresh Message, sets its type, and fills only the fields that type
 * uses: message for a text value such as a name, token or hash, game for the match, data for move
 * or save payloads, and user for the other player. The lobby and invite helpers take the local
 * player's name from the options. No helper returns anything.
 */
package com.melbefen.core.util;

import com.melbefen.core.engine.GameEngine;
import com.melbefen.server.api.Game;
import com.melbefen.server.api.Message;
import com.melbefen.server.api.User;

public class Channel {
    
    public static void sendCreateNickname(String nickname) {
        Message message = new Message();
        // The name travels in message.
        message.type = Message.TYPE_CREATE_NICKNAME;
        message.message = nickname;
        
        // Every helper ends in this same call; the server mode chosen in options decides where the
        // message goes.
        GameEngine.options.serverMode.sendMessage(message);
    }
    
    public static void sendGoogleConnect(String idToken) {
        Message message = new Message();
        // The Google id token travels in message.
        message.type = Message.TYPE_CREATE_GOOGLE_NICKNAME;
        message.message = idToken;
        
        GameEngine.options.serverMode.sendMessage(message);
    }
    
    public static void sendFacebookConnect(String token) {
        Message message = new Message();
        // The Facebook token travels in message.
        message.type = Message.TYPE_CREATE_FACEBOOK_NICKNAME;
        message.message = token;

        GameEngine.options.serverMode.sendMessage(message);
    }

    /**
     * Asks for one player's info; the name to look up goes in message.
     */
    public static void sendRequestUserInfo(String name) {
        Message message = new Message();
        message.type = Message.TYPE_REQUEST_USER_INFO;
        message.message = name;

        GameEngine.options.serverMode.sendMessage(message);
    }

    /**
     * Carries nothing but its type.
     */
    public static void sendRequestTop20() {
        Message message = new Message();
        message.type = Message.TYPE_REQUEST_TOP_20;

        GameEngine.options.serverMode.sendMessage(message);
    }

    public static void sendCreate(String nickname, String gameType) {
        Message message = new Message();
        // Opponent and game type travel in the game object, not in message.
        message.type = Message.TYPE_CREATE;
        
        // A new Game object is built just to carry these two fields.
        Game game = new Game();
        game.opponent = nickname;
        game.type = gameType;
        
        message.game = game;
        
        GameEngine.options.serverMode.sendMessage(message);
    }
    
    /**
     * Quit, timeout, resume and time requests carry no payload besides the type.
     */
    public static void sendQuitGame() {
        Message message = new Message();
        message.type = Message.TYPE_QUIT;
        
        GameEngine.options.serverMode.sendMessage(message);
    }
    
    public static void sendOpponentTimedOut() {
        Message message = new Message();
        message.type = Message.TYPE_OPPONENT_TIMED_OUT;
        
        GameEngine.options.serverMode.sendMessage(message);
    }
    
    /**
     * Sends a turn: the current game in game and the move payload, of any type, in data.
     */
    public static void sendMove(Game game, Object data) {
        Message message = new Message();
        // Moves and saves share the same shape: the game plus arbitrary data. Only the type tells
        // them apart.
        message.type = Message.TYPE_TURN_UPDATE;
        message.game = game;
        message.data = data;
        
        GameEngine.options.serverMode.sendMessage(message);
    }
    
    public static void sendSave(Game game, Object data) {
        Message message = new Message();
        message.type = Message.TYPE_TURN_SAVE;
        message.game = game;
        message.data = data;
        
        GameEngine.options.serverMode.sendMessage(message);
    }
    
    public static void sendResume() {
        Message message = new Message();
        message.type = Message.TYPE_RESUME;
        
        GameEngine.options.serverMode.sendMessage(message);
    }
    
    /**
     * The hash is passed through unchanged; this class never computes it.
     */
    public static void sendWin(String hash) {
        Message message = new Message();
        // Win and lose both carry the hash in message.
        message.type = Message.TYPE_FINISH_WIN;
        message.message = hash;
        
        GameEngine.options.serverMode.sendMessage(message);
    }
    
    public static void sendLose(String hash) {
        Message message = new Message();
        message.type = Message.TYPE_FINISH_LOSE;
        message.message = hash;
        
        GameEngine.options.serverMode.sendMessage(message);
    }
    
    public static void sendServerTime() {
        Message message = new Message();
        message.type = Message.TYPE_TIME;

        GameEngine.options.serverMode.sendMessage(message);
    }

    /**
     * The local player's name from options goes in message, as in the other lobby requests.
     */
    public static void sendListLobby() {
        Message message = new Message();
        message.type = Message.TYPE_LIST_LOBBY;
        message.message = GameEngine.options.name;

        GameEngine.options.serverMode.sendMessage(message);
    }

    public static void sendEnterAndListLobby() {
        // First, send the enter message
        Message enter = new Message();
        enter.type = Message.TYPE_ENTER_LOBBY;
        enter.message = GameEngine.options.name;
        // Then send list to refresh
        Message list = new Message();
        list.type = Message.TYPE_LIST_LOBBY;
        list.message = GameEngine.options.name;

        // Both messages go in one call, enter before list. The argument order is the send order.
        GameEngine.options.serverMode.sendMessage(enter,list);
    }

    /**
     * Leaving names the local player the same way entering does.
     */
    public static void sendLeaveLobby() {
        Message message = new Message();
        message.type = Message.TYPE_LEAVE_LOBBY;
        message.message = GameEngine.options.name;

        GameEngine.options.serverMode.sendMessage(message);
    }

    /**
     * An invite carries both parties: the sender's name in message and the invitee in user.
     */
    public static void sendInviteUser(User user) {
        Message message = new Message();
        message.type = Message.TYPE_INVITE_USER;
        message.message = GameEngine.options.name;
        message.user = user;
        GameEngine.options.serverMode.sendMessage(message);
    }

    /**
     * Accept and reject carry only the inviting user, not the local name.
     */
    public static void sendAcceptInvite(User fromUser) {
        Message message = new Message();
        message.type = Message.TYPE_ACCEPT_INVITE;
        message.user = fromUser;
        GameEngine.options.serverMode.sendMessage(message);
    }

    public static void sendRejectInvite(User fromUser) {
        Message message = new Message();
        message.type = Message.TYPE_REJECT_INVITE;
        message.user = fromUser;
        GameEngine.options.serverMode.sendMessage(message);
    }
}
