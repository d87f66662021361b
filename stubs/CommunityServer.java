// Stand-in for the game community server that cannot be had: answers the /cmgcenter/op/... requests of
// unnamed.GameCenterCanvas with XML from memory, seeded by stubs/community-data.txt, and serves placeholder
// PNGs for picture URLs (/img/...). It checks no key or signature, keeps no state on disk, and logs each
// request and change to stdout. Run from the repository root: java stubs/CommunityServer.java 18080
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

public final class CommunityServer {

	/** A player: one of the data file's or a registered client user. */
	static final class Player {
		String uid, name, tel = "", province = "", city = "", mood = "";
		boolean standIn;
		final Set<String> friends = new LinkedHashSet<>(), requests = new LinkedHashSet<>();
		final Map<String, String> settings = new LinkedHashMap<>();
		final Map<String, String> unlocked = new LinkedHashMap<>();
	}

	static final class Message {
		int id, status;
		String from, to, text, date;
		boolean system;
	}

	static final class Challenge {
		int id, type;
		String sponsor, target, board, text;
		final Map<String, Integer> results = new LinkedHashMap<>();
	}

	private final Map<String, Boolean> modules = new LinkedHashMap<>();
	private final Map<String, Player> players = new LinkedHashMap<>();
	private final List<String[]> boards = new ArrayList<>(), levels = new ArrayList<>(), games = new ArrayList<>(),
			achievements = new ArrayList<>(), settings = new ArrayList<>(), seeds = new ArrayList<>();
	private final Map<String, Map<String, Integer>> scores = new HashMap<>();
	private final List<Message> messages = new ArrayList<>();
	private final List<Challenge> challenges = new ArrayList<>();
	private final List<String[]> movements = new ArrayList<>();
	private int lastId = 1000;
	private String change;

	public static void main(String[] args) throws IOException {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
	}

	/** Reads stubs/community-data.txt (relative to the working directory), starts and returns the server. */
	public static HttpServer start(int port) throws IOException {
		CommunityServer stub = new CommunityServer();
		for (String line : Files.readAllLines(Paths.get("stubs/community-data.txt"), StandardCharsets.UTF_8)) {
			if (line.trim().length() > 0 && !line.startsWith("#")) {
				stub.load(line.split("\\|", -1));
			}
		}
		for (String[] f : stub.seeds) {
			if (!stub.mentionsMe(f)) stub.seed(f, null);
		}
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", stub::handle);
		server.start();
		System.out.println("community stand-in on http://127.0.0.1:" + port);
		return server;
	}

	private void load(String[] f) {
		switch (f[0]) {
		case "module": modules.put(f[1], Boolean.valueOf(f[2])); break;
		case "player":
			Player p = new Player();
			p.standIn = true;
			p.uid = f[1]; p.name = f[2]; p.tel = f[3]; p.province = f[4]; p.city = f[5]; p.mood = f[6];
			players.put(p.uid, p);
			break;
		case "board": boards.add(f); break;
		case "level": levels.add(f); break;
		case "game": games.add(f); break;
		case "achievement": achievements.add(f); break;
		case "setting": settings.add(f); break;
		default: seeds.add(f);
		}
	}

	private boolean mentionsMe(String[] f) {
		return Arrays.asList(f).subList(1, f.length).contains("me");
	}

	/** Applies a state record of the data file; "me" in it stands for the user me. */
	private void seed(String[] g, String me) {
		String[] f = g.clone();
		for (int i = 1; i < f.length; i++) {
			if (f[i].equals("me")) f[i] = me;
		}
		switch (f[0]) {
		case "score": setScore(f[1], f[2], Integer.parseInt(f[3])); break;
		case "friend": befriend(f[1], f[2]); break;
		case "request": players.get(f[2]).requests.add(f[1]); break;
		case "message": addMessage(f[1], f[2], f[3], false); break;
		case "sysmsg": addMessage("0", f[1], f[2], true); break;
		case "movement": movements.add(0, new String[] { f[1], f[2] }); break;
		case "challenge": addChallenge(f[1], f[2], f[3], Integer.parseInt(f[4]), f[5]); break;
		default: throw new IllegalArgumentException("unknown record " + f[0]);
		}
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Map<String, String> q = params(ex.getRequestURI().getRawQuery());
		String uid = ex.getRequestHeaders().getFirst("UID");
		byte[] body;
		synchronized (this) {
			change = null;
			System.out.println("GET " + path + " " + q + " UID=" + uid);
			if (path.startsWith("/img/")) {
				body = png(path);
				ex.getResponseHeaders().set("Content-Type", "image/png");
			} else {
				String xml;
				try {
					xml = answer(path, q, uid);
				} catch (RuntimeException e) {
					e.printStackTrace();
					xml = status("errorResponse", "1", "Ошибка сервера: " + e);
				}
				body = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + xml).getBytes(StandardCharsets.UTF_8);
				ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
			}
			if (change != null) System.out.println("  changed: " + change);
		}
		ex.sendResponseHeaders(200, body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(body);
		}
	}

	/**
	 * The client URL-encodes each name=value pair whole ('=' passes through, the '&' between pairs stays):
	 * split on '&', then on the first '='; a piece that starts no name= is an '&' that was inside the previous value.
	 */
	static Map<String, String> params(String raw) throws IOException {
		Map<String, String> q = new LinkedHashMap<>();
		String last = null;
		if (raw == null || raw.isEmpty()) return q;
		for (String piece : raw.split("&", -1)) {
			String s = URLDecoder.decode(piece, "UTF-8");
			int eq = s.indexOf('=');
			if (eq > 0 && s.substring(0, eq).matches("\\w+")) {
				q.put(last = s.substring(0, eq), s.substring(eq + 1));
			} else if (last != null) {
				q.put(last, q.get(last) + "&" + s);
			}
		}
		return q;
	}

	private String answer(String path, Map<String, String> q, String uid) {
		String op = path.endsWith("/") ? "upload_score" : path.substring(path.lastIndexOf('/') + 1);
		Player me = uid == null ? null : players.get(uid);
		if (op.equals("auto_reg")) return register(me);
		if (me == null) return status("errorResponse", "1003", "Пользователь не зарегистрирован");
		return answer(op, q, me);
	}

	private String register(Player me) {
		if (me == null) {
			me = new Player();
			me.uid = "u" + ++lastId;
			me.name = "Игрок" + lastId;
			players.put(me.uid, me);
			for (String[] s : settings) me.settings.put(s[1], s[4]);
			for (String[] s : seeds) {
				if (mentionsMe(s)) seed(s, me.uid);
			}
			change = "registered " + me.uid + " " + me.name;
		}
		return "<autoRegResponse><status>0</status><message>Добро пожаловать</message>"
				+ user(me, "user", points(me), 0, true) + "</autoRegResponse>";
	}

	private String answer(String op, Map<String, String> q, Player me) {
		Player other = players.get(q.getOrDefault("friendId", q.get("uid")));
		switch (op) {
		case "up_nick_name": {
			String name = q.getOrDefault("name", "").trim();
			if (name.isEmpty()) return status("upNickNameResponse", "1", "Имя не может быть пустым");
			change = me.uid + " nickname " + me.name + " -> " + name;
			me.name = name;
			return status("upNickNameResponse", "0", "Имя изменено");
		}
		case "send_message":
			if (other == null) return status("sendMessageResponse", "1", "Игрок не найден");
			addMessage(me.uid, other.uid, q.getOrDefault("message", ""), false);
			change = "message " + lastId + " " + me.uid + " -> " + other.uid;
			return status("sendMessageResponse", "0", "Сообщение отправлено");
		case "friend_add":
			if (other == null || other == me) return status("friendAddResponse", "1", "Игрок не найден");
			if (me.friends.contains(other.uid)) return status("friendAddResponse", "1", "Уже в друзьях");
			if (me.requests.contains(other.uid) || other.standIn) {
				// a request of the other side, or a player of the data file: friends at once
				me.requests.remove(other.uid);
				befriend(me.uid, other.uid);
				change = "friends " + me.uid + " + " + other.uid;
				return status("friendAddResponse", "0", other.name + " теперь ваш друг");
			}
			other.requests.add(me.uid);
			change = "friend request " + me.uid + " -> " + other.uid;
			return status("friendAddResponse", "0", "Запрос отправлен");
		case "friend_accept":
			if (other == null || !me.requests.remove(other.uid)) return status("friendAcceptResponse", "1", "Запрос не найден");
			befriend(me.uid, other.uid);
			change = "friends " + me.uid + " + " + other.uid;
			return status("friendAcceptResponse", "0", "Запрос принят");
		case "friend_ignore":
			if (other == null || !me.requests.remove(other.uid)) return status("friendIgnoreResponse", "1", "Запрос не найден");
			change = "request " + other.uid + " -> " + me.uid + " ignored";
			return status("friendIgnoreResponse", "0", "Запрос отклонён");
		case "friend_delete":
			if (other == null || !me.friends.remove(other.uid)) return status("friendDeleteResponse", "1", "Игрок не в друзьях");
			other.friends.remove(me.uid);
			change = "friends " + me.uid + " - " + other.uid;
			return status("friendDeleteResponse", "0", "Друг удалён");
		case "friend_list":
			return list("friendListResponse", "users", users(me.friends), q);
		case "friend_applyList":
			return list("friendApplyListResponse", "applyList", users(me.requests), q);
		case "friend_query": {
			String name = q.getOrDefault("name", "").toLowerCase(), tel = q.getOrDefault("tel", "");
			List<String> found = new ArrayList<>();
			for (Player p : players.values()) {
				if (p != me && (!name.isEmpty() && p.name.toLowerCase().contains(name) || !tel.isEmpty() && p.tel.contains(tel)))
					found.add(p.uid);
			}
			return list("friendQueryResponse", "users", users(found), q);
		}
		case "upload_score": {
			String board = q.getOrDefault("leaderboard_id", "0");
			if (board(board) == null) return status("uploadScoreResponse", "1", "Рейтинг не найден");
			int score = Integer.parseInt(q.get("score"));
			setScore(board, me.uid, score);
			movements.add(0, new String[] { me.uid, me.name + " набрал(а) " + score + " очков" });
			change = me.uid + " score " + score + " on board " + board + ", best " + scores.get(board).get(me.uid);
			return status("uploadScoreResponse", "0", "Результат принят, место: " + (ranking(board, null).indexOf(me.uid) + 1));
		}
		case "high_scores":
			return list("highScoresResponse", "highScores", highScores(q.getOrDefault("leaderboard_id", "0"), null), q);
		case "friends_scores":
			return list("highScoresResponse", "highScores", highScores("0", me), q);
		case "game_type_leaderboard_list": {
			StringBuilder b = new StringBuilder();
			for (String[] f : boards) {
				b.append("<leaderboard leaderboardId=\"").append(esc(f[1])).append("\" parent=\"").append(esc(f[2])).append("\">")
						.append(el("title", f[3])).append(el("type", f[4])).append("</leaderboard>");
			}
			return "<gameLeaderboardListResponse><status>0</status>" + b + "</gameLeaderboardListResponse>";
		}
		case "game_levels": {
			StringBuilder b = new StringBuilder();
			for (String[] f : levels) b.append("<levels>").append(el("title", f[2])).append(el("leaderboardId", f[1])).append("</levels>");
			return "<gameLevelsResponse><status>0</status>" + b + "</gameLevelsResponse>";
		}
		case "game_movement":
			return movementList(q, m -> true);
		case "friend_movement":
			return movementList(q, m -> me.friends.contains(m[0]));
		case "user_movement":
			return movementList(q, m -> m[0].equals(q.get("uid")));
		case "user_game_list":
			return gameList(q, "userGame", q.get("uid"));
		case "recommended_game_list":
			return gameList(q, "gameInfo", null);
		case "achievements": {
			StringBuilder b = new StringBuilder();
			for (String[] a : achievements) {
				String date = me.unlocked.get(a[1]);
				b.append("<achievement>").append(el("iconUrl", "http://gmc.example/img/ach" + achievements.indexOf(a) + ".png"))
						.append(el("title", a[1])).append(el("description", a[2])).append(el("feint", a[3]))
						.append(el("isUnlocked", date != null)).append(el("unlockDate", date)).append("</achievement>");
			}
			return "<achievementsResponse><status>0</status>" + b + "</achievementsResponse>";
		}
		case "achievement_leaderboard": {
			List<Player> ranked = new ArrayList<>();
			for (Player p : players.values()) {
				if (!"1".equals(q.get("friend_flag")) || p == me || me.friends.contains(p.uid)) ranked.add(p);
			}
			ranked.sort((a, b) -> b.unlocked.size() - a.unlocked.size());
			List<String> items = new ArrayList<>();
			for (Player p : ranked) items.add(user(p, "user", points(p), items.size() + 1, false));
			return list("achievementLeaderboardResponse", "users", items, q);
		}
		case "receive_messages":
			return messageList(me, false, q);
		case "user_sys_msgList":
			return messageList(me, true, q);
		case "delete_message":
			for (Message m : messages) {
				if (m.to.equals(me.uid) && String.valueOf(m.id).equals(q.get("msgid"))) {
					messages.remove(m);
					change = "message " + m.id + " of " + me.uid + " deleted";
					return status("deleteMessageResponse", "0", "Сообщение удалено");
				}
			}
			return status("deleteMessageResponse", "1", "Сообщение не найдено");
		case "user_sponsor_challenge": {
			Player target = players.get(q.get("by_challenger_uid"));
			String board = q.getOrDefault("g_leaderboard_id", "0");
			if (target == null || board(board) == null) return status("sponsorChallengeResponse", "1", "Игрок или рейтинг не найден");
			Challenge c = addChallenge(me.uid, target.uid, board, Integer.parseInt(q.getOrDefault("challenger_type", "0")),
					me.name + " вызывает " + target.name + ": " + board(board)[3]);
			movements.add(0, new String[] { me.uid, c.text });
			change = "challenge " + c.id + " " + me.uid + " -> " + target.uid + " on board " + board;
			return "<sponsorChallengeResponse><status>0</status><message>Вызов отправлен</message>" + challenger(c, c.type)
					+ "</sponsorChallengeResponse>";
		}
		case "upload_challenge_score": {
			Challenge c = challenge(q.get("challenger_id"));
			if (c == null) return status("uploadChallengeScoreResponse", "1", "Вызов не найден");
			int score = Integer.parseInt(q.get("challenge_score"));
			c.results.put(me.uid, score);
			change = "challenge " + c.id + " result " + me.uid + " = " + score;
			return "<uploadChallengeScoreResponse><status>0</status><message>Результат вызова принят.</message><user>"
					+ el("challengeScore", score) + el("challengeRank", standings(c).indexOf(me.uid) + 1)
					+ "</user></uploadChallengeScoreResponse>";
		}
		case "delete_challenger": {
			Challenge c = challenge(q.get("challengerId"));
			if (c == null || !me.uid.equals(c.sponsor) && !me.uid.equals(c.target))
				return status("deleteChallengerResponse", "1", "Вызов не найден");
			challenges.remove(c);
			change = "challenge " + c.id + " deleted by " + me.uid;
			return status("deleteChallengerResponse", "0", "Вызов удалён");
		}
		case "user_challenger": {
			int won = 0, lost = 0;
			for (Challenge c : challenges) {
				if (c.results.containsKey(me.uid) && closed(c)) {
					if (standings(c).get(0).equals(me.uid)) won++; else lost++;
				}
			}
			return "<userChallengerResponse><status>0</status>" + el("victoryNum", won) + el("failureNum", lost)
					+ el("ratio", (won + lost == 0 ? 0 : won * 100 / (won + lost)) + "%") + el("honorPoints", won * 10)
					+ "</userChallengerResponse>";
		}
		case "my_challenge_list": {
			// the challenges waiting for the user's result, with their own type
			List<String> items = new ArrayList<>();
			for (Challenge c : challenges) {
				if ((c.type == 5 || me.uid.equals(c.sponsor) || me.uid.equals(c.target)) && !c.results.containsKey(me.uid))
					items.add(challenger(c, c.type));
			}
			return list("myChallengeListResponse", "challengers", items, q);
		}
		case "my_challenge_exp": {
			// the challenges the user has played, as type 5 so that their standings can be opened
			List<String> items = new ArrayList<>();
			for (Challenge c : challenges) {
				if (c.results.containsKey(me.uid)) items.add(challenger(c, 5));
			}
			return list("myChallengeExpResponse", "challengers", items, q);
		}
		case "challenge_situation": {
			Challenge c = challenge(q.get("challenger_id"));
			List<String> items = new ArrayList<>();
			if (c != null) {
				for (String u : standings(c)) {
					items.add("<challengeUser>" + el("uid", u) + el("name", players.get(u).name) + el("challengeScore", c.results.get(u))
							+ el("challengeRank", items.size() + 1) + "</challengeUser>");
				}
			}
			return list("challengeSituationResponse", "challengers", items, q);
		}
		case "user_cfgDetails_list": {
			StringBuilder b = new StringBuilder();
			for (String[] s : settings) {
				b.append("<cfgDetails>").append(el("configId", s[1])).append(el("configName", s[2])).append(el("description", s[3]))
						.append(el("configValue", me.settings.get(s[1]))).append("</cfgDetails>");
			}
			return "<cfgDetailsListResponse><status>0</status>" + b + "</cfgDetailsListResponse>";
		}
		case "update_userCfg": {
			String id = q.get("config_id");
			if (!me.settings.containsKey(id)) return status("updateUserCfgResponse", "1", "Настройка не найдена");
			me.settings.put(id, q.get("config_value"));
			change = me.uid + " setting " + id + " = " + q.get("config_value");
			return status("updateUserCfgResponse", "0", "Настройка сохранена");
		}
		case "product_module_list": {
			StringBuilder b = new StringBuilder();
			for (Map.Entry<String, Boolean> m : modules.entrySet()) b.append(el(m.getKey(), m.getValue()));
			return "<productModuleResponse><status>0</status>" + b + "</productModuleResponse>";
		}
		default:
			return status("errorResponse", "1", "Неизвестный запрос");
		}
	}

	// ---- state ----

	private void befriend(String a, String b) {
		players.get(a).friends.add(b);
		players.get(b).friends.add(a);
	}

	private void addMessage(String from, String to, String text, boolean system) {
		Message m = new Message();
		m.id = ++lastId; m.from = from; m.to = to; m.text = text; m.system = system;
		m.date = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
		messages.add(0, m);
	}

	/** Keeps the best score of a player on a board and unlocks the achievements it reaches. */
	private void setScore(String board, String uid, int score) {
		Map<String, Integer> s = scores.computeIfAbsent(board, k -> new HashMap<>());
		s.merge(uid, score, Math::max);
		Player p = players.get(uid);
		for (String[] a : achievements) {
			if (s.get(uid) >= Integer.parseInt(a[4]) && !p.unlocked.containsKey(a[1])) {
				p.unlocked.put(a[1], new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
				movements.add(0, new String[] { uid, p.name + " получил(а) достижение «" + a[1] + "»" });
			}
		}
	}

	private int points(Player p) {
		int sum = 0;
		for (String[] a : achievements) {
			if (p.unlocked.containsKey(a[1])) sum += Integer.parseInt(a[3]);
		}
		return sum;
	}

	private String[] board(String id) {
		for (String[] f : boards) {
			if (f[1].equals(id)) return f;
		}
		return null;
	}

	/** The uids with a score on the board, best first; only the user and friends when me is given. */
	private List<String> ranking(String board, Player me) {
		Map<String, Integer> s = scores.getOrDefault(board, new HashMap<>());
		List<String> uids = new ArrayList<>();
		for (String u : s.keySet()) {
			if (me == null || u.equals(me.uid) || me.friends.contains(u)) uids.add(u);
		}
		uids.sort((a, b) -> s.get(b) - s.get(a));
		return uids;
	}

	/** A new challenge; a player of the data file in it answers at once with the best score on its board. */
	private Challenge addChallenge(String sponsor, String target, String board, int type, String text) {
		Challenge c = new Challenge();
		c.id = ++lastId; c.sponsor = sponsor; c.target = target; c.board = board; c.type = type; c.text = text;
		for (String u : new String[] { sponsor, target }) {
			Player p = players.get(u);
			if (p != null && p.standIn) c.results.put(u, scores.getOrDefault(board, new HashMap<>()).getOrDefault(u, 0));
		}
		challenges.add(c);
		return c;
	}

	private Challenge challenge(String id) {
		for (Challenge c : challenges) {
			if (String.valueOf(c.id).equals(id)) return c;
		}
		return null;
	}

	private List<String> standings(Challenge c) {
		List<String> uids = new ArrayList<>(c.results.keySet());
		uids.sort((a, b) -> c.results.get(b) - c.results.get(a));
		return uids;
	}

	private boolean closed(Challenge c) {
		return c.type == 5 || c.results.containsKey(c.sponsor) && c.results.containsKey(c.target);
	}

	// ---- XML ----

	private static String esc(Object v) {
		return String.valueOf(v).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** An element, empty for an empty value (the client reads a record's fields unguarded); nothing for null. */
	private static String el(String tag, Object v) {
		return v == null ? "" : "<" + tag + ">" + esc(v) + "</" + tag + ">";
	}

	private static String status(String root, String status, String message) {
		return "<" + root + "><status>" + status + "</status><message>" + esc(message) + "</message></" + root + ">";
	}

	/** A list answer: no message element (parseList would read it as an item), paged by pageNo and pageSize. */
	private static String list(String root, String tag, List<String> items, Map<String, String> q) {
		int size = Math.max(1, Integer.parseInt(q.getOrDefault("pageSize", String.valueOf(Math.max(1, items.size())))));
		int count = Math.max(1, (items.size() + size - 1) / size);
		int page = Math.min(count, Math.max(1, Integer.parseInt(q.getOrDefault("pageNo", "1"))));
		return "<" + root + "><status>0</status><" + tag + " pagecount=\"" + count + "\" currentPage=\"" + page + "\">"
				+ String.join("", items.subList(Math.min(items.size(), (page - 1) * size), Math.min(items.size(), page * size)))
				+ "</" + tag + "></" + root + ">";
	}

	private String user(Player p, String tag, Object score, int rank, boolean own) {
		return "<" + tag + ">" + el("uid", p.uid) + (own ? el("ub", "ub-" + p.uid) : "") + el("name", p.name)
				+ el(tag.equals("user") ? "gamerScore" : "score", score) + (rank > 0 ? el("rank", rank) : "")
				+ el("profilePictureUrl", "http://gmc.example/img/" + p.uid + ".png") + el("province", p.province)
				+ el("city", p.city) + el("mood", p.mood) + el("feint", points(p)) + el("achievementNum", p.unlocked.size())
				+ "</" + tag + ">";
	}

	private List<String> users(Iterable<String> uids) {
		List<String> items = new ArrayList<>();
		for (String u : uids) items.add(user(players.get(u), "user", points(players.get(u)), 0, false));
		return items;
	}

	private List<String> highScores(String board, Player me) {
		List<String> items = new ArrayList<>();
		for (String u : ranking(board, me)) items.add(user(players.get(u), "highScore", scores.get(board).get(u), items.size() + 1, false));
		return items;
	}

	private String movementList(Map<String, String> q, Predicate<String[]> which) {
		List<String> items = new ArrayList<>();
		for (String[] m : movements) {
			if (which.test(m)) {
				items.add("<movement>" + el("uid", m[0]) + el("name", players.get(m[0]).name)
						+ el("profilePictureUrl", "http://gmc.example/img/" + m[0] + ".png") + el("message", m[1]) + "</movement>");
			}
		}
		return list("movementListResponse", "movements", items, q);
	}

	private String gameList(Map<String, String> q, String tag, String uid) {
		List<String> items = new ArrayList<>();
		for (String[] g : games) {
			if (uid == null || g[5].equals("*") || ("," + g[5] + ",").contains("," + uid + ",")) {
				items.add("<" + tag + ">" + el("productName", g[1]) + el("gameImgUrl", g[3]) + el("userNum", g[2])
						+ el("gameDetailsUrl", g[4]) + "</" + tag + ">");
			}
		}
		return list("gameListResponse", "gameList", items, q);
	}

	private String challenger(Challenge c, int type) {
		return "<challenger>" + el("challengerId", c.id) + el("content", c.text) + el("challengerUid", c.sponsor)
				+ el("challengerType", type) + el("participantNum", c.results.size()) + el("leaderboardId", c.board) + "</challenger>";
	}

	/** The user's inbox or system messages, newest first; a message listed once is no longer new (status 1). */
	private String messageList(Player me, boolean system, Map<String, String> q) {
		List<String> items = new ArrayList<>();
		for (Message m : messages) {
			if (m.to.equals(me.uid) && m.system == system) {
				Player from = players.get(m.from);
				items.add("<message>" + el("msgid", m.id) + el("msgfromid", m.from) + el("msgfrom", from == null ? "Система" : from.name)
						+ el("content", m.text) + el("dateline", m.date) + el("status", m.status) + "</message>");
				m.status = 1;
			}
		}
		return list("messageListResponse", "messages", items, q);
	}

	/** A 32x32 placeholder picture, its colour taken from the path. */
	private static byte[] png(String path) throws IOException {
		BufferedImage img = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
		Color c = new Color(0x404040 | path.hashCode() & 0xbfbfbf);
		for (int y = 0; y < 32; y++) {
			for (int x = 0; x < 32; x++) img.setRGB(x, y, c.getRGB());
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}
}
