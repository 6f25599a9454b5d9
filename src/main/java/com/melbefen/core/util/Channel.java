package com.melbefen.core.util;

import com.melbefen.core.engine.GameEngine;
import com.melbefen.server.api.Game;
import com.melbefen.server.api.Message;
import com.melbefen.server.api.User;

/**
 * Builds a Message and sends it through the configured server mode. The type number selects the
 * request, and the receiving side must use the same numbers.
 */
public class Channel {
    
    public static void sendCreateNickname(String nickname) {
        Message message = new Message();
        // 110 creates a nickname; the name travels in message.
        message.type = 110;
        message.message = nickname;
        
        GameEngine.options.serverMode.sendMessage(message);
    }
    
    public static void sendGoogleConnect(String idToken) {
        Message message = new Message();
        // 115 sends a Google id token in message.
        message.type = 115;
        message.message = idToken;
        
        GameEngine.options.serverMode.sendMessage(message);
    }
    
    public static void sendFacebookConnect(String token) {
        Message message = new Message();
        // 111 sends a Facebook token in message.
        message.type = 111;
        message.message = token;

        GameEngine.options.serverMode.sendMessage(message);
    }

    public static void sendRequestUserInfo(String name) {
        Message message = new Message();
        message.type = 112;
        message.message = name;

        GameEngine.options.serverMode.sendMessage(message);
    }

    public static void sendRequestTop20() {
        Message message = new Message();
        message.type = 113;

        GameEngine.options.serverMode.sendMessage(message);
    }

    public static void sendCreate(String nickname, String gameType) {
        Message message = new Message();
        // 100 creates a game. Opponent and game type travel in the game object, not in message.
        message.type = 100;
        
        Game game = new Game();
        game.opponent = nickname;
        game.type = gameType;
        
        message.game = game;
        
        GameEngine.options.serverMode.sendMessage(message);
    }
    
    public static void sendQuitGame() {
        Message message = new Message();
        // Requests with no payload only set the type.
        message.type = 101;
        
        GameEngine.options.serverMode.sendMessage(message);
    }
    
    public static void sendOpponentTimedOut() {
        Message message = new Message();
        message.type = 109;
        
        GameEngine.options.serverMode.sendMessage(message);
    }
    
    public static void sendMove(Game game, Object data) {
        Message message = new Message();
        // Moves (103) and saves (104) share the same shape: the game plus arbitrary data. Only the
        // type tells them apart.
        message.type = 103;
        message.game = game;
        message.data = data;
        
        GameEngine.options.serverMode.sendMessage(message);
    }
    
    public static void sendSave(Game game, Object data) {
        Message message = new Message();
        message.type = 104;
        message.game = game;
        message.data = data;
        
        GameEngine.options.serverMode.sendMessage(message);
    }
    
    public static void sendResume() {
        Message message = new Message();
        message.type = 105;
        
        GameEngine.options.serverMode.sendMessage(message);
    }
    
    public static void sendWin(String hash) {
        Message message = new Message();
        // Win (106) and lose (108) both carry the hash in message.
        message.type = 106;
        message.message = hash;
        
        GameEngine.options.serverMode.sendMessage(message);
    }
    
    public static void sendLose(String hash) {
        Message message = new Message();
        message.type = 108;
        message.message = hash;
        
        GameEngine.options.serverMode.sendMessage(message);
    }
    
    public static void sendServerTime() {
        Message message = new Message();
        message.type = 114;

        GameEngine.options.serverMode.sendMessage(message);
    }

    public static void sendListLobby() {
        Message message = new Message();
        message.type = 116;
        // Lobby requests identify the sender by the name from options.
        message.message = GameEngine.options.name;

        GameEngine.options.serverMode.sendMessage(message);
    }

    public static void sendEnterAndListLobby() {
        // First, send the enter message
        Message m = new Message();
        m.type = 117;
        m.message = GameEngine.options.name;
        // Then send list to refresh
        Message m2 = new Message();
        m2.type = 116;
        m2.message = GameEngine.options.name;

        // Both messages go in one call, enter (117) before list (116). The argument order is the
        // send order.
        GameEngine.options.serverMode.sendMessage(m,m2);
    }

    public static void sendLeaveLobby() {
        Message message = new Message();
        message.type = 118;
        message.message = GameEngine.options.name;

        GameEngine.options.serverMode.sendMessage(message);
    }

    public static void sendInviteUser(User user) {
        Message message = new Message();
        message.type = 119;
        // An invite carries the sender's name in message and the invited user in user. Accept and
        // reject carry only the inviting user.
        message.message = GameEngine.options.name;
        message.user = user;
        GameEngine.options.serverMode.sendMessage(message);
    }

    public static void sendAcceptInvite(User fromUser) {
        Message message = new Message();
        message.type = 120;
        message.user = fromUser;
        GameEngine.options.serverMode.sendMessage(message);
    }

    public static void sendRejectInvite(User fromUser) {
        Message message = new Message();
        message.type = 121;
        message.user = fromUser;
        GameEngine.options.serverMode.sendMessage(message);
    }
}
