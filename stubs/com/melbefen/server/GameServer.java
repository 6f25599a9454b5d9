/*
 * Runs a blocking accept loop that starts one thread per socket, and each thread calls open once,
 * then receive for each decoded message, then close when the stream ends or fails. The maps are
 * shared by all connection threads; open, close and receive are synchronized on the server, so
 * only one thread changes them at a time. The helpers they call, such as create and end, run under
 * that lock. A player enters the waiting map through create until a second player sends the same
 * key, and then both ids point at one Game. Turn data and saves are held per player until both
 * sides have sent theirs, and only then is anything relayed to both. Ending a match clears both
 * players' entries, updates their counts and, for unkeyed matches only, their ratings through
 * EloUtil.
 */
package com.melbefen.server;

import com.google.gson.Gson;
import com.melbefen.core.util.GsonUtil;
import com.melbefen.server.api.Game;
import com.melbefen.server.api.Message;
import com.melbefen.server.api.User;
import com.melbefen.soccer.util.EloUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the game server, for the desktop players (MainDesktop's channel): one socket per
 * player, whose first line is the installation id; it answers the six onOpen values as a JSON
 * array, then takes each line as a JSON array of messages and answers one message per line. Users,
 * ratings and matches live in memory only. A sign-in token is taken to be the account's name.
 * Settings: -Dport (9090), -DserverVersion (11, the client's), -DnewVersionUrl.
 */
public class GameServer {
	private final Gson gson = GsonUtil.get();
	private final Map<String, User> users = new HashMap<String, User>();
	private final Map<String, PrintWriter> connections = new HashMap<String, PrintWriter>();
	private final Map<String, String> googleAccounts = new HashMap<String, String>();
	private final Map<String, String> facebookAccounts = new HashMap<String, String>();
	private final Set<String> lobby = new LinkedHashSet<String>();
	/** Who waits for an opponent, by the key that both sides send ("" for any opponent). */
	private final Map<String, String> waiting = new HashMap<String, String>();
	/** The running match of each of its two players. */
	private final Map<String, Game> matches = new HashMap<String, Game>();
	/** The saves of the running turn, by player. */
	private final Map<String, String> saves = new HashMap<String, String>();

	public static void main(String[] args) throws IOException {
		int port = Integer.getInteger("port", 9090);
		new GameServer().serve(new ServerSocket(port));
	}

	public void serve(final ServerSocket serverSocket) throws IOException {
		System.out.println("Game server stand-in on port " + serverSocket.getLocalPort());
		while (true) {
			final Socket socket = serverSocket.accept();
			new Thread(new Runnable() {
				@Override
				public void run() {
					String id = null;
					PrintWriter out = null;
					try {
						BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
						id = in.readLine();
						out = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), "UTF-8"), true);
						open(id, out);
						for (String line = in.readLine(); line != null; line = in.readLine()) {
							for (Message message : gson.fromJson(line, Message[].class)) {
								receive(id, message);
							}
						}
					} catch (Exception e) {
						System.out.println("Player " + id + ": " + e);
					}
					close(id, out);
				}
			}).start();
		}
	}

	private synchronized void open(String id, PrintWriter out) {
		User user = users.get(id);
		if (user == null) {
			user = new User();
			user.id = id;
			user.rating = 1000;
			users.put(id, user);
		}
		connections.put(id, out);
		out.println(gson.toJson(new String[] { System.getProperty("serverVersion", "11"), System.getProperty("newVersionUrl", ""),
				user.nickname == null ? "" : user.nickname, String.valueOf(matches.containsKey(id)),
				String.valueOf(googleAccounts.containsValue(id)), String.valueOf(facebookAccounts.containsValue(id)) }));
	}

	/**
	 * A player who reconnected keeps the newer connection.
	 */
	private synchronized void close(String id, PrintWriter out) {
		if (out != null && connections.remove(id, out)) {
			lobby.remove(id);
			waiting.values().remove(id);
		}
	}

	private synchronized void receive(String id, Message message) {
		User user = users.get(id);
		Game game = matches.get(id);
		switch (message.type) {
		case Message.TYPE_TIME:
			send(id, reply(Message.TYPE_TIME_REQUESTED, String.valueOf(System.currentTimeMillis())));
			break;
		case Message.TYPE_CREATE_NICKNAME:
			User holder = findByNickname(message.message);
			if (holder != null && holder != user) {
				send(id, error(Message.ERROR_NICKNAME_ALREADY_EXISTS));
			} else {
				user.nickname = message.message;
				send(id, reply(Message.TYPE_NICKNAME_CREATED, user.nickname));
			}
			break;
		case Message.TYPE_REQUEST_USER_INFO:
			Message info = reply(Message.TYPE_USER_INFO_REQUESTED, message.message);
			info.user = findByNickname(message.message);
			send(id, info);
			break;
		case Message.TYPE_REQUEST_TOP_20:
			Message top = reply(Message.TYPE_TOP_20_REQUESTED, null);
			top.users = ranking();
			send(id, top);
			break;
		case Message.TYPE_CREATE_FACEBOOK_NICKNAME:
			signIn(id, message.message, facebookAccounts, Message.TYPE_FACEBOOK_NICKNAME_CREATED, Message.TYPE_FACEBOOK_LINKED,
					Message.ERROR_FACEBOOK_CONNECT);
			break;
		case Message.TYPE_CREATE_GOOGLE_NICKNAME:
			signIn(id, message.message, googleAccounts, Message.TYPE_GOOGLE_NICKNAME_CREATED, Message.TYPE_GOOGLE_LINKED,
					Message.ERROR_GOOGLE_CONNECT);
			break;
		case Message.TYPE_CREATE:
			create(id, message.game == null || message.game.opponent == null ? "" : message.game.opponent);
			break;
		case Message.TYPE_RESUME:
			if (game == null) {
				send(id, error(Message.ERROR_GAME_NOT_FOUND));
			} else {
				Message resumed = reply(Message.TYPE_RESUMED, null);
				resumed.game = game;
				send(id, resumed);
			}
			break;
		case Message.TYPE_TURN_UPDATE:
			if (game == null) {
				send(id, error(Message.ERROR_GAME_NOT_FOUND));
				break;
			}
			if (id.equals(game.userA.id)) {
				game.dataA = gson.toJson(message.data);
			} else {
				game.dataB = gson.toJson(message.data);
			}
			if (game.dataA != null && game.dataB != null) {
				sendBoth(game, Message.TYPE_TURN_UPDATED);
			}
			break;
		case Message.TYPE_TURN_SAVE:
			if (game == null) {
				send(id, error(Message.ERROR_GAME_NOT_FOUND));
				break;
			}
			saves.put(id, gson.toJson(message.data));
			if (saves.containsKey(game.userA.id) && saves.containsKey(game.userB.id)) {
				// B turned its save to A's side before sending, so A's stands for both
				game.result = saves.get(game.userA.id);
				game.turn++;
				game.turnDate = new Date();
				game.dataA = null;
				game.dataB = null;
				saves.remove(game.userA.id);
				saves.remove(game.userB.id);
				sendBoth(game, Message.TYPE_TURN_SAVED);
			}
			break;
		case Message.TYPE_QUIT:
			if (game != null) {
				quit(game, id);
			}
			break;
		case Message.TYPE_OPPONENT_TIMED_OUT:
			// only an opponent whose move of this turn is missing has timed out
			if (game != null && (id.equals(game.userA.id) ? game.dataB : game.dataA) == null) {
				quit(game, opponent(game, id));
			}
			break;
		case Message.TYPE_FINISH_WIN:
		case Message.TYPE_FINISH_LOSE:
			if (game == null) {
				break;
			}
			if (message.message != null && message.message.startsWith("INVALID_DATA")) {
				System.out.println("Invalid game data reported by " + user.nickname + ": " + message.message);
				end(game, null);
				sendBoth(game, error(Message.ERROR_INVALID_GAME_DATA));
			} else {
				boolean won = message.type == Message.TYPE_FINISH_WIN;
				end(game, won ? id : opponent(game, id));
				sendBoth(game, id.equals(game.userA.id) == won ? Message.TYPE_WIN_A : Message.TYPE_WIN_B);
			}
			break;
		case Message.TYPE_ENTER_LOBBY:
			lobby.add(id);
			break;
		case Message.TYPE_LEAVE_LOBBY:
			lobby.remove(id);
			break;
		case Message.TYPE_LIST_LOBBY:
			Message list = reply(Message.TYPE_LIST_LOBBY_REQUESTED, null);
			list.users = new User[lobby.size()];
			int i = 0;
			for (String member : lobby) {
				list.users[i++] = users.get(member);
			}
			send(id, list);
			break;
		case Message.TYPE_INVITE_USER:
			if (message.user != null && lobby.contains(message.user.id)) {
				Message invite = reply(Message.TYPE_INVITE_USER_RECEIVED, null);
				invite.user = user;
				send(message.user.id, invite);
			} else {
				send(id, reply(Message.TYPE_INVITE_USER_UNAVAILABLE, null));
			}
			break;
		case Message.TYPE_ACCEPT_INVITE:
		case Message.TYPE_REJECT_INVITE:
			if (message.user != null) {
				Message answer = reply(message.type == Message.TYPE_ACCEPT_INVITE ? Message.TYPE_INVITE_USER_ACCEPTED
						: Message.TYPE_INVITE_USER_REJECTED, null);
				answer.user = user;
				send(message.user.id, answer);
			}
			break;
		}
	}

	/**
	 * An account that is new joins this user; one that another user holds makes this player take
	 * that user's id.
	 */
	private void signIn(String id, String account, Map<String, String> accounts, int created, int linked, int errorCode) {
		if (account == null || account.isEmpty()) {
			send(id, error(errorCode));
		} else if (accounts.containsKey(account) && !accounts.get(account).equals(id)) {
			send(id, reply(linked, accounts.get(account)));
		} else {
			accounts.put(account, id);
			send(id, reply(created, users.get(id).nickname));
		}
	}

	/**
	 * Pairs this player with one who waits under the same key; a keyed match is friendly.
	 */
	private void create(String id, String key) {
		if (matches.containsKey(id)) {
			send(id, error(Message.ERROR_GAME_ALREADY_EXISTS));
			return;
		}
		String other = waiting.get(key);
		if (other == null || other.equals(id)) {
			waiting.put(key, id);
			return;
		}
		waiting.remove(key);
		Game game = new Game();
		game.userA = users.get(other);
		game.userB = users.get(id);
		game.type = key.isEmpty() ? null : "friendly";
		game.started = new Date();
		game.turn = 1;
		game.turnDate = game.started;
		matches.put(other, game);
		matches.put(id, game);
		sendBoth(game, Message.TYPE_CREATED);
	}

	private void quit(Game game, String quitter) {
		end(game, opponent(game, quitter));
		users.get(quitter).gamesQuit++;
		sendBoth(game, quitter.equals(game.userA.id) ? Message.TYPE_QUIT_A : Message.TYPE_QUIT_B);
	}

	/**
	 * Ends the match once, counting it for both players; with no winner it counts as invalid.
	 */
	private void end(Game game, String winner) {
		matches.remove(game.userA.id);
		matches.remove(game.userB.id);
		saves.remove(game.userA.id);
		saves.remove(game.userB.id);
		for (User player : new User[] { game.userA, game.userB }) {
			player.gamesPlayed++;
			if (winner == null) {
				player.gamesInvalid++;
			} else if (player.id.equals(winner)) {
				player.gamesWin++;
			} else {
				player.gamesLose++;
			}
		}
		if (winner != null && game.type == null) {
			User won = users.get(winner);
			User lost = users.get(opponent(game, winner));
			int wonChange = EloUtil.calculateRating(won.rating, lost.rating, true);
			int lostChange = EloUtil.calculateRating(lost.rating, won.rating, false);
			won.rating += wonChange;
			lost.rating += lostChange;
		}
	}

	private String opponent(Game game, String id) {
		return id.equals(game.userA.id) ? game.userB.id : game.userA.id;
	}

	private User findByNickname(String nickname) {
		for (User user : users.values()) {
			if (nickname != null && nickname.equals(user.nickname)) {
				return user;
			}
		}
		return null;
	}

	private User[] ranking() {
		List<User> ranked = new ArrayList<User>();
		for (User user : users.values()) {
			if (user.nickname != null) {
				ranked.add(user);
			}
		}
		Collections.sort(ranked, new Comparator<User>() {
			@Override
			public int compare(User a, User b) {
				return b.rating - a.rating;
			}
		});
		return ranked.toArray(new User[ranked.size()]);
	}

	private Message reply(int type, String text) {
		Message message = new Message();
		message.type = type;
		message.message = text;
		return message;
	}

	private Message error(int errorCode) {
		Message message = reply(Message.TYPE_ERROR, null);
		message.errorCode = errorCode;
		return message;
	}

	private void sendBoth(Game game, int type) {
		Message message = reply(type, null);
		message.game = game;
		sendBoth(game, message);
	}

	private void sendBoth(Game game, Message message) {
		send(game.userA.id, message);
		send(game.userB.id, message);
	}

	private void send(String id, Message message) {
		PrintWriter out = connections.get(id);
		if (out != null) {
			out.println(gson.toJson(message));
		}
	}
}
