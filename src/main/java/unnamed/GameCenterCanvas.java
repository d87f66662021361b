/*
 * Runs a community (social game-center) front end for a MIDlet game. The start methods build a
 * GameCanvas, run it on its own thread, show it with this object as its scene, and keep the
 * previous Displayable so stop can restore it. The static request methods build a parameter string
 * and send it through request and doRequest as a signed HTTP GET. XML pull-parsers turn the UTF-8
 * reply into Entry, Challenge, MessageInfo and similar objects, and the list parsers also set the
 * shared pageCount and currentPage. Screens live in two slots: slot 0 holds the current page and
 * slot 1 a notice dialog. setKeys has to run before any request, and checkNetwork fills
 * currentUser, whose ub and uid then go out as headers on later requests.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public final class GameCenterCanvas extends ProgressScreen implements EventListener {

	/**
	 * Set by setKeys. appKey goes out as the X-OF-Key header, encodeKey keys the request
	 * signature, and applicationId is part of most request paths, so setKeys must run before the
	 * first network call.
	 */
	private static String appKey = "";
	private static String encodeKey = "";
	private static int applicationId = 0;

	/**
	 * Filled by checkNetwork from the auto_reg reply, and null when registration fails. doRequest
	 * adds its ub and uid as UB and UID headers only while it is non-null, and a successful
	 * nickname change updates its name.
	 */
	public static Entry currentUser;
	/**
	 * Sent as the x-up-calling-line-id header, and only when it is non-null and non-empty.
	 */
	public static String callingLine = "";

	public static GameCanvas canvas;
	public static MIDlet midlet;
	/**
	 * Captured by start just before the canvas is shown and restored by stop; resetState clears
	 * it.
	 */
	private static Displayable previousDisplayable;
	/**
	 * Only the two-argument start sets this, and startLevel hands levels to it. The one-argument
	 * start leaves whatever value an earlier start stored.
	 */
	public static LicenseHelper license;

	/**
	 * True between start and stop. showNotice opens dialogs only while it is set, so notices
	 * raised after stop are dropped.
	 */
	public static boolean active = false;
	/**
	 * "-1" is the marker for "no challenge". hasChallenger and clearChallenger test and restore
	 * it, and uploadChallengeResult sends the current value together with challengeLeaderboardId.
	 */
	public static String challengerId = "-1";
	public static String challengeLeaderboardId = "";
	/**
	 * update polls homePage in state 99 and gameListPage in state 100. The first frame it finds
	 * one non-null, the startup wait ends and the next state is requested.
	 */
	public PlayersFriendsScreen homePage;
	public ItemListScreen gameListPage;

	/**
	 * Eight on/off flags for the community modules. The constructor and loadModuleFlags set them
	 * all to true, and parseModules overwrites indexes 0–3 and 5–7 from the server reply; index 4
	 * has no tag there.
	 */
	public static boolean[] modulesEnabled;

	public static boolean pendingFlag = false;
	
	/**
	 * Set by getLeadBoardTypeList from the root tag of its reply. It is false when the server
	 * answers with a single leaderboard instead of a list of categories.
	 */
	public static boolean hasLeaderboardCategories = true;
	public static boolean licensed = true;
	public static boolean started = false;
	// set by MainMidlet, which runs the community on its own
	public static boolean launchedByMidlet = false;
	// a challenge then also picks the level (presets) it is played on
	public static boolean debugMode = false;
	// UiUtil.openPlatformRequest quits the MIDlet after the request when set
	public static boolean exitRequested = false;
	// a test phone number setting; GameCanvas shows a notice while it is set
	public static String testNumber = null;
	
	/**
	 * Assigned both by start and by the constructor. stop, showNotice's callers and getInputBox
	 * expect it to hold the running scene.
	 */
	public static GameCenterCanvas instance;
	/**
	 * Slot 0 holds the current page and slot 1 the notice dialog. paintContent draws them from 0
	 * upward, and update serves them from 1 downward, so a dialog is drawn on top and also takes
	 * the input.
	 */
	public static MenuItem[] screens;

	/**
	 * animFrame picks the position and size of the waiting square (0..4), and animTick counts
	 * paints so that the frame advances on every second paint.
	 */
	private int animFrame;
	private int animTick;
	/**
	 * While true, update stops passing frames and pointer events to the screens, and paintContent
	 * draws the waiting animation.
	 */
	private static boolean waiting;

	private static Image sheetImage;
	public static final Image portraitImage;
	public static final Image arrowImage;
	public static final Image bannerImage;
	public static final Image portraitImageAlt;
	public static Image smallIconBottom = null;
	public static Image smallIconTop = null;
	public static Image mediumIcon = null;
	public static Image labelImage = null;
	public static final Image unlockedIcon;
	public static final Image lockedIcon;

	static {
		// icons cut from the resource sheet
		portraitImage = UiUtil.cropImage(sheetImage = UiUtil.loadImage("/res/p.png"), 1, 1, 32, 32);
		// sheetImage is assigned only inside the first crop call above, so that statement has to
		// stay first; every later crop cuts another region out of the same sheet.
		portraitImageAlt = UiUtil.cropImage(sheetImage, 70, 1, 32, 32);
		arrowImage = UiUtil.cropImage(sheetImage, 81, 37, 11, 8);
		bannerImage = UiUtil.cropImage(sheetImage, 1, 55, 100, 50);
		smallIconBottom = UiUtil.cropImage(sheetImage, 103, 17, 15, 15);
		smallIconTop = UiUtil.cropImage(sheetImage, 103, 1, 15, 15);
		mediumIcon = UiUtil.cropImage(sheetImage, 34, 1, 35, 35);
		labelImage = UiUtil.cropImage(sheetImage, 1, 37, 80, 17);
		unlockedIcon = UiUtil.cropImage(sheetImage, 120, 1, 24, 24);
		lockedIcon = UiUtil.cropImage(sheetImage, 120, 26, 24, 24);
	}

	/**
	 * Licensed entry point. It stores the license helper, resets the canvas state and drops the
	 * cached rating, achievement and message lists so that the new session loads them again. It
	 * then builds a fresh canvas and scene and switches the display to the canvas. The scene's
	 * constructor requests state 99, which loads the main page.
	 */
	public static final void start(MIDlet midlet, LicenseHelper lic) {
		licensed = true;
		license = lic;
		
		// Must run before the new canvas is built, because resetState sets canvas to null and
		// clears GameCanvas's static frame and flag values.
		resetState();
		active = true;
		GameCenterCanvas.midlet = midlet;
		started = true;
		RatingScreen.generalItems = null;
		AchievementsScreen.lockedAchievements = null;
		AchievementsScreen.unlockedAchievements = null;
		AchievementsScreen.achievements = null;
		MessageCenter.systemMessages = null;
		MessageCenter.inboxMessages = null;
		// Asks for garbage collection right after the cached lists are dropped, so their memory
		// can be reclaimed before new screens are created.
		System.gc();
		// 清理数据完毕

		challengerId = "-1";

		canvas = new GameCanvas(midlet);
		instance = new GameCenterCanvas();
		new Thread(canvas).start();

		// 显示并启动画布
		GameCanvas.setScene(instance);
		// Read before setCurrent; the other order would capture the canvas itself, and stop would
		// then "restore" the canvas.
		previousDisplayable = Display.getDisplay(midlet).getCurrent();
		Display.getDisplay(midlet).setCurrent(canvas);
	}

	/**
	 * Unlicensed entry point. Unlike the licensed start it keeps the cached lists, challengerId
	 * and license. It overrides the constructor's state 99 with 100, so update starts InitThread
	 * and later moves to state 7.
	 */
	public static final void start(MIDlet midlet) {
		licensed = false;
		resetState();
		active = true;
		GameCenterCanvas.midlet = midlet;
		started = true;

		canvas = new GameCanvas(midlet);
		instance = new GameCenterCanvas();
		// Must follow the constructor, which has just set state 99.
		instance.nextPageState = 100;
		new Thread(canvas).start();

		// 显示并启动画布
		GameCanvas.setScene(instance);
		previousDisplayable = Display.getDisplay(midlet).getCurrent();
		Display.getDisplay(midlet).setCurrent(canvas);
	}

	/**
	 * Needs a prior start, because it dereferences instance and midlet. It leaves the community,
	 * gives the display back to what was shown before start, and marks the GameCanvas as stopped.
	 */
	public static final void stop() {
		active = false;
		instance.nextPageState = -1;

		Display.getDisplay(midlet).setCurrent(previousDisplayable);

		GameCanvas.stopped = true;
	}

	/**
	 * "Вернуться к игре": closes the community and gives the screen back to the game, which resumes from
	 * its pause screen; started by MainMidlet there is no game, so the MIDlet quits.
	 */
	public static final void resumeGame() {
		stop();
		if (launchedByMidlet) {
			midlet.notifyDestroyed();
		}
	}

	/**
	 * A challenge's round: closes the community and hands the round to the game through license;
	 * started by MainMidlet there is no game, so the community stays open.
	 */
	public static final void startLevel(String levelId) {
		if (!launchedByMidlet) {
			stop();
			license.loadLevel(levelId);
		}
	}

	/**
	 * Puts the progress counters back to 0 of 10 and clears GameCanvas's paused and stopped flags,
	 * graphics and frame counters, so that a second start does not inherit the state of the
	 * previous run.
	 */
	private static void resetState() {
		canvas = null;
		previousDisplayable = null;
		progress = 0;
		maxProgress = 10;

		GameCanvas.paused = false;
		GameCanvas.stopped = false;
		GameCanvas.graphics = null;
		GameCanvas.frameStartTime = 0;
		GameCanvas.frameElapsed = 0;
		GameCanvas.frameCount = 0;
	}

	/**
	 * Gives each new scene a fresh pair of screen slots, which drops any screens left from an
	 * earlier run, and turns every module on until loadModuleFlags has asked the server.
	 */
	public GameCenterCanvas() {
		instance = this;

		screens = new MenuItem[2];
		modulesEnabled = new boolean[8];
		for (int i = 0; i < modulesEnabled.length; i++) {
			modulesEnabled[i] = true;
		}

		nextPageState = 99;
	}

	/**
	 * showWait and hideWait only toggle the shared waiting flag, which pauses screen processing in
	 * update and turns on the spinner in paintContent.
	 */
	public static final void showWait() {
		waiting = true;
	}

	public static final void hideWait() {
		waiting = false;
	}

	/**
	 * Stores the credentials that every later request uses. The log prints only the id and masks
	 * both keys.
	 */
	public static final void setKeys(int appId, String key, String encodeKey) {
		applicationId = appId;
		appKey = key;
		GameCenterCanvas.encodeKey = encodeKey;
		System.out.println("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
		System.out.println("ApplicationId:" + appId);
		System.out.println("Key:***");
		System.out.println("EncodeKey:***");
		System.out.println("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
	}

	public static final void setSoftKeys(int leftSoftKeyCode, int rightSoftKeyCode) {
		// GameCanvas maps softKeyLeft to 99, the code the screens read as the left soft key
		GameCanvas.softKeyLeft = leftSoftKeyCode;
		GameCanvas.softKeyRight = rightSoftKeyCode;
		System.out.println("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
		System.out.println("leftSoftKeyCode:" + leftSoftKeyCode);
		System.out.println("rightSoftKeyCode:" + rightSoftKeyCode);
		System.out.println("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
	}

	/**
	 * Tries auto-registration up to three times, with a 1 s pause before the second and third
	 * tries only, and stops at the first non-null user. After three failures currentUser stays
	 * null, and each failed try has already shown its own notice.
	 */
	public static final void checkNetwork() {
		for (int i = 0; i < 3; i++) {
			if (i != 0) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
				}
			}
			// doRequest also calls checkNetwork when a reply carries status 1003, so this can run
			// again in the middle of another request.
			currentUser = autoRegister();
			if (currentUser != null) {
				break;
			}
		}
		System.out.println(currentUser);
	}

	/**
	 * Requests auto_reg with no parameters and parses the whole reply as an Entry before looking
	 * at the status. If the request returns null, new String(null, ...) throws before connected is
	 * set, so the connection notice is shown. Once bytes have arrived, any later exception shows
	 * the other notice. A status other than "0" shows the server's message and returns null.
	 */
	private static Entry autoRegister() {
		boolean connected = false;
		Entry user = null;
		try {
			String uri = "/op/games/" + applicationId + "/auto_reg";
			byte[] data = request(uri, null);
			String raw = new String(data, "UTF-8");
			connected = true;
			System.out.println(raw);
			InputStream is = new ByteArrayInputStream(data);
			user = parseHighScore(createReader(is));
			is.close();
			// extractStatus pulls the text between the status tags; only "0" counts as a
			// successful registration.
			if (extractStatus(raw).equals("0")) {
				// 0:正常
				return user;
			} else {
				showNotice(extractMessage(raw));
				return null;
			}
		} catch (Exception e) {
			if (!connected) {
				System.out.println("net bad....!!!!!!!!!!");
				showNotice("Не удалось соединиться, измените сетевые настройки, CMWAP связи.");
			} else {
				System.out.println("net ok....!!!!!!!!!!");
				showNotice("Обслуживание системы!");
			}
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Sends the new nickname raw in the parameter string; buildQuery encodes it later. The
	 * server's message is shown whatever the outcome, and true is returned only for status "0".
	 */
	private static boolean updateNickName(String nickName) {
		try {
			String uri = "/op/games/" + applicationId + "/up_nick_name";
			String data = "name=" + nickName;
			byte[] ret = request(uri, data);
			String raw = new String(ret, "UTF-8");
			System.out.println("upNickName " + raw);
			showServerMessage(raw);
			// 0:正常
			return extractStatus(raw).equals("0");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Shows the server's reply as a notice and returns nothing. A failed request or a reply
	 * without message tags is only logged.
	 */
	public static final void sendMessage(String toUid, String message) {
		try {
			System.out.println("sending message to.......");
			String uri = "/op/message/send_message";
			String data = "friendId=" + toUid + "&message=" + message;
			byte[] ret = request(uri, data);
			String raw = new String(ret, "UTF-8");
			System.out.println("sendMsgTo " + raw);
			showServerMessage(raw);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * deleteFriend, addFriend, acceptFriend and ignoreFriend all follow the same pattern: send
	 * friendId to their endpoint, show the server message, and return true only for status "0". A
	 * null reply fails inside new String, and the catch turns that into false.
	 */
	public static final boolean deleteFriend(String friendId) {
		try {
			String uri = "/op/friend_requests/friend_delete";
			String data = "friendId=" + friendId;
			byte[] ret = request(uri, data);
			String raw = new String(ret, "UTF-8");
			System.out.println("deleteUserFriend " + raw);
			showServerMessage(raw);
			return extractStatus(raw).equals("0");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public static final boolean addFriend(String friendId) {
		try {
			String uri = "/op/friend_requests/friend_add";
			String data = "friendId=" + friendId;
			byte[] ret = request(uri, data);
			String raw = new String(ret, "UTF-8");
			System.out.println("addFriend" + raw);
			showServerMessage(raw);
			return extractStatus(raw).equals("0");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public static final boolean acceptFriend(String friendId) {
		try {
			String uri = "/op/friend_requests/friend_accept";
			String data = "friendId=" + friendId;
			byte[] ret = request(uri, data);
			String raw = new String(ret, "UTF-8");
			System.out.println("addFriend" + raw);
			showServerMessage(raw);
			return extractStatus(raw).equals("0");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public static final boolean ignoreFriend(String friendId) {
		try {
			String uri = "/op/friend_requests/friend_ignore";
			String data = "friendId=" + friendId;
			byte[] ret = request(uri, data);
			String raw = new String(ret, "UTF-8");
			System.out.println("ignoreFriend" + raw);
			showServerMessage(raw);
			return extractStatus(raw).equals("0");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Returns a pair of code and text. On status "0" it is "0" with the server's message; on any
	 * other status, or on any exception, it is "999" with a fixed retry notice. Nothing is shown
	 * here, so the caller has to present the text.
	 */
	public static final String[] uploadScore(int score, String leaderboardId) {
		try {
			String uri = "/op/games/" + applicationId + "/leaderboards/";
			String data = "leaderboard_id=" + leaderboardId + "&score=" + score;
			byte[] ret = request(uri, data);
			String raw = new String(ret, "UTF-8");
			System.out.println("uploadScore " + raw);
			String[] result;
			if (extractStatus(raw).equals("0")) {
				result = new String[] { "0", extractMessage(raw) };
			} else {
				result = new String[] { "999", "Загрузить результаты не удалось, попробуйте зайти позже." };
			}
			System.out.println("+++++++++=+++++" + result[0] + result[1]);
			return result;
		} catch (Exception e) {
			e.printStackTrace();
			return new String[] { "999", "Загрузить результаты не удалось, попробуйте зайти позже." };
		}
	}

	/**
	 * Sends one setting as config_id and config_value, shows the server message, and returns true
	 * only for status "0".
	 */
	public static final boolean updateSetting(String configId, String status) {
		try {
			String uri = "/op/user/update_userCfg";
			String data = "config_id=" + configId + "&config_value=" + status;
			byte[] ret = request(uri, data);
			String raw = new String(ret, "UTF-8");
			System.out.println("updateUserSetting" + raw);
			showServerMessage(raw);
			return extractStatus(raw).equals("0");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Compares against the "-1" marker set by start and clearChallenger; any other id, including
	 * an empty string, counts as an active challenge.
	 */
	public static final boolean hasChallenger() {
		if (challengerId.equals("-1"))
			return false;
		else
			return true;
	}

	public static final void clearChallenger() {
		challengerId = "-1";
	}

	/**
	 * Starts a one-person challenge against userId. people_num, honor_use and challenger_type are
	 * fixed in the request. On status "0" the whole reply is parsed with parseChallenger, which
	 * returns at the first closing challenger tag, and a success notice is shown. Otherwise a bare
	 * Challenge carrying the status and the server message is returned. A null reply or a parse
	 * error gives null.
	 */
	public static final Challenge sponsorChallenge(int experimentNum, String duration, String userId,
			String leaderboardId) {
		try {
			String uri = "/op/games/" + applicationId + "/challenger/user_sponsor_challenge";
			String data = "experiment_num=" + experimentNum + "&time_long=" + duration + "&people_num=1"
					+ "&honor_use=0" + "&challenger_type=0" + "&by_challenger_uid=" + userId + "&g_leaderboard_id="
					+ leaderboardId;
			byte[] ret = request(uri, data);
			String raw = new String(ret, "UTF-8");
			System.out.println("sponsor_challenger " + raw);
			Challenge challenge = null;
			String status = extractStatus(raw);
			if ("0".equals(status)) {
				// 0:发起挑战成功
				challenge = parseChallenger(createReader(new ByteArrayInputStream(ret)));
				challenge.status = "0";
				showNotice("Успешно");
			} else {
				challenge = new Challenge();
				challenge.status = status;
				challenge.message = extractMessage(raw);
			}
			return challenge;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static final String[] uploadChallengeResult(int value) {
		try {
			String uri = "/op/games/" + applicationId + "/challenger/upload_challenge_score";
			String data = "challenger_id=" + challengerId + "&leaderboard_id=" + challengeLeaderboardId + "&"
					+ "challenge_score=" + value;
			byte[] ret = request(uri, data);
			String raw = new String(ret, "UTF-8");
			System.out.println("uploadChallengerResult " + raw);
			String[] result;
			String text = "";
			String status = extractStatus(raw);
			String startTags[] = { "<message>", "<challengeScore>", "<challengeRank>" };
			String endTags[] = { "</message>", "</challengeScore>", "</challengeRank>" };

			int messageIndex;
			int valueIndex;
			if (status.equals("0")) {
				// A plain substring test over the whole reply, not a tag match; any "user"
				// anywhere in the body takes this branch.
				if (raw.indexOf("user") != -1) {
					if ((messageIndex = raw.indexOf(startTags[0])) != -1) {
						text = text + raw.substring(messageIndex + startTags[0].length(), raw.indexOf(endTags[0]));
					}
					if ((valueIndex = raw.indexOf(startTags[1])) != -1) {
						text = text + " Баллы:";
						text = text + raw.substring(valueIndex + startTags[1].length(), raw.indexOf(endTags[1]));
					}
					if ((valueIndex = raw.indexOf(startTags[2])) != -1) {
						text = text + "\u00a0Место:";
						text = text + raw.substring(valueIndex + startTags[2].length(), raw.indexOf(endTags[2]));
					}
					result = new String[] { "0", text };
				} else {
					if ((messageIndex = raw.indexOf(startTags[0])) != -1) {
						text = raw.substring(messageIndex + startTags[0].length(), raw.indexOf(endTags[0]));
					}
					result = new String[] { "0", text };
				}
			} else {
				result = new String[] { "999", "Оспорить результаты не удалось, попробуйте зайти позже." };
			}
			System.out.println("++++++++++++++" + result[0] + result[1]);
			return result;
		} catch (Exception e) {
			e.printStackTrace();
			return new String[] { "999", "Добавить результаты не удалось, попробуйте зайти позже." };
		}
	}

	/**
	 * Sends the challenge id, shows the server message, and returns true only for status "0".
	 */
	public static final boolean deleteChallenger(String challengeId) {
		try {
			String uri = "/op/games/" + applicationId + "/challenger/delete_challenger";
			String data = "challengerId=" + challengeId;
			byte[] ret = request(uri, data);
			String raw = new String(ret, "UTF-8");
			System.out.println("deleteChallenger " + raw);
			showServerMessage(raw);
			return extractStatus(raw).equals("0");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Returns the victory count, failure count, ratio and honor points in slots 0–3 as parsed by
	 * parseChallengerResult. A slot stays null when its tag is missing, and on failure the result
	 * is an array of nulls.
	 */
	public static final String[] getUserChallenger() {
		try {
			String uri = "/op/games/" + applicationId + "/challenger/user_challenger";
			String data = null;
			byte[] ret = request(uri, data);
			System.out.println("getUserChallenger:" + new String(ret, "UTF-8"));
			String[] items = parseChallengerResult(new ByteArrayInputStream(ret));
			return items;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new String[3];
	}

	/**
	 * Like the other list getters: it sends paging parameters, parses the reply with parseList
	 * (which also sets pageCount and currentPage), and returns an empty Vector when the request or
	 * the parse throws.
	 */
	public static final Vector getFriendScores(int pageNo, int pageSize) {
		try {
			String uri = "/op/games/" + applicationId + "/leaderboards/friends_scores";
			String data = "pageNo=" + pageNo + "&pageSize=" + pageSize;
			byte[] ret = request(uri, data);
			System.out.println("friends_scores" + new String(ret, "UTF-8"));
			Vector items = parseList(new ByteArrayInputStream(ret));
			return items;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new Vector();
	}

	public static final Vector getHighScores(int pageNo, int pageSize) {
		try {
			String uri = "/op/games/" + applicationId + "/leaderboards/high_scores";
			// data_span is fixed at 0. The getHighScoresFor overload below adds the leaderboard id
			// and type to the same endpoint.
			String data = "data_span=0&pageNo=" + pageNo + "&pageSize=" + pageSize;
			byte[] ret = request(uri, data);
			System.out.println("highScoresTop10" + new String(ret, "UTF-8"));
			Vector items = parseList(new ByteArrayInputStream(ret));
			return items;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new Vector();
	}

	public static final Vector getHighScoresFor(String leaderBoardId, String leaderboardType, int pageNo, int pageSize) {
		try {
			String uri = "/op/games/" + applicationId + "/leaderboards/high_scores";
			String data = "data_span=0&pageNo=" + pageNo + "&pageSize=" + pageSize + "&leaderboard_id="
					+ leaderBoardId + "&leaderboard_type=" + leaderboardType;
			byte[] ret = request(uri, data);
			System.out.println("highScoresTop10" + new String(ret, "UTF-8"));
			Vector items = parseList(new ByteArrayInputStream(ret));
			return items;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new Vector();
	}

	/**
	 * Shows the text between the first opening and first closing message tags. If the closing tag
	 * is missing, indexOf returns -1 and substring throws; every caller runs this inside a try.
	 * For example, in "<status>0</status><message>OK</message>" the opening tag is at 18, so the
	 * text starts at 27, the closing tag is at 29, and the result is "OK".
	 */
	private static void showServerMessage(String raw) {
		String begin = "<message>";
		int index = raw.indexOf(begin);
		String message = raw.substring(index + begin.length(), raw.indexOf("</message>"));
		System.out.println("+++message:" + message);
		showNotice(message);
	}

	private static String extractMessage(String raw) {
		String begin = "<message>";
		int index = raw.indexOf(begin);
		String message = raw.substring(index + begin.length(), raw.indexOf("</message>"));
		return message;
	}

	/**
	 * For "<status>0</status>" the opening tag is at 0, so the text starts at 8 and ends at 9,
	 * giving "0". Without a closing status tag substring throws; in doRequest that exception makes
	 * the whole reply null.
	 */
	private static String extractStatus(String raw) {
		String begin = "<status>";
		int index = raw.indexOf(begin);
		return raw.substring(index + begin.length(), raw.indexOf("</status>"));
	}

	/**
	 * Always sends the paging values. The name and phone are added, trimmed, only when they are
	 * non-null and non-empty, so with both empty the query is unfiltered.
	 */
	public static final Vector findPlayers(String nick, String phone, int pageNo, int pageSize) {
		try {
			String uri = "/op/friend_requests/friend_query";
			String data = "pageNo=" + pageNo + "&pageSize=" + pageSize;
			if (!(null == nick || "".equals(nick))) {
				data = data + "&name=" + nick.trim();
			}

			if (!(null == phone || "".equals(phone))) {
				data = data + "&tel=" + phone.trim();
			}

			System.out.println("...................." + data);
			byte[] ret = request(uri, data);
			System.out.println("findPlayers" + new String(ret, "UTF-8"));
			Vector items = parseList(new ByteArrayInputStream(ret));

			return items;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new Vector();
	}

	public static final Vector getFriendList(int pageNo, int pageSize) {
		try {
			String uri = "/op/friend_requests/friend_list";
			String data = "pageNo=" + pageNo + "&pageSize=" + pageSize;
			byte[] ret = request(uri, data);
			System.out.println("getFriendList" + new String(ret, "UTF-8"));
			Vector items = parseList(new ByteArrayInputStream(ret));
			return items;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new Vector();
	}

	public static final Vector getFriendApplyList(int pageNo, int pageSize) {
		try {
			String uri = "/op/friend_requests/friend_applyList";
			String data = "pageNo=" + pageNo + "&pageSize=" + pageSize;
			byte[] ret = request(uri, data);
			System.out.println("getFriendApplyList" + new String(ret, "UTF-8"));
			Vector items = parseList(new ByteArrayInputStream(ret));
			return items;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new Vector();
	}

	/**
	 * Decides the leaderboard layout from the root tag of the reply. After two reader steps the
	 * current event is checked for a start tag. A category list goes to FriendRankingScreen, while
	 * a single leaderboard fills RatingScreen's general list and requests state 12. Any other root
	 * throws. Every Throwable, including the NullPointerException from a null reply, is passed on
	 * unchecked to the caller.
	 */
	public static final void getLeadBoardTypeList() {
		try {
			String uri = "/op/games/" + applicationId + "/leaderboards/game_type_leaderboard_list";
			byte[] ret = request(uri, null);
			System.out.println("getLeadBoardTypeList"
					+ new String(ret, "UTF-8"));
			InputStream is = new ByteArrayInputStream(ret);
			InputStreamReader sr = new InputStreamReader(is, "UTF-8");
			XmlReader reader = new XmlReader(sr);
			int event = reader.next();
			event = reader.next();
			switch (reader.eventType) {
			case 2:
				if (reader.tagName.equals("gameLeaderboardListResponse")) {
					hasLeaderboardCategories = true;
					// The bytes are parsed a second time from a fresh stream, because the reader
					// above has already gone past the root.
					FriendRankingScreen.leaderboards = parseList(new ByteArrayInputStream(ret));
				} else if (reader.tagName.equals("leaderboardResponse")) {
					hasLeaderboardCategories = false;
					waiting = false;
					RatingScreen.generalItems = parseList(new ByteArrayInputStream(ret));
					// Must follow parseList on the line above, which has just set pageCount and
					// currentPage from this reply.
					RatingScreen.generalPageCount = pageCount;
					RatingScreen.generalPageIndex = RatingScreen.generalCurrentPage = currentPage;
					instance.nextPageState = 12;
				} else {
					throw new Exception();
				}
			}
		} catch (Throwable e) {
			throw rethrowUnchecked(e);
		}
	}

	// passes any exception on to the caller without declaring it
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
		// T is erased, so this cast checks nothing at run time and the original Throwable is
		// thrown as it is, even a checked one. The RuntimeException return type only lets callers
		// write "throw", so that the compiler treats the branch as ending there.
		throw (T) thrown;
	}

	/**
	 * Each levels element becomes a LeaderboardInfo through parseLevels; the request carries no
	 * parameters.
	 */
	public static final Vector getGameLevels() {
		try {
			String uri = "/op/games/" + applicationId + "/leaderboards/game_levels";
			byte[] ret = request(uri, null);
			System.out.println("getGameLevels" + (new String(ret, "UTF-8")));
			Vector items = parseList(new ByteArrayInputStream(ret));
			return items;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new Vector();
	}

	/**
	 * getMovementList, getFriendMovementList and getUserMovementList share the movement format.
	 * Each movement element becomes a TextHolder that keeps only the message text.
	 */
	public static final Vector getMovementList(int pageNo, int pageSize) {
		try {
			String uri = "/op/games/" + applicationId + "/game_movement";
			String data = "pageNo=" + pageNo + "&pageSize=" + pageSize;
			byte[] ret = request(uri, data);
			System.out.println("getMovementList" + (new String(ret, "UTF-8")));
			Vector items = parseList(new ByteArrayInputStream(ret));
			return items;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new Vector();
	}

	public static final Vector getFriendMovementList(int pageNo, int pageSize) {
		try {
			String uri = "/op/games/" + applicationId + "/friend_movement";
			String data = "pageNo=" + pageNo + "&pageSize=" + pageSize;
			byte[] ret = request(uri, data);
			System.out.println("getFriendMovementList" + (new String(ret, "UTF-8")));
			Vector items = parseList(new ByteArrayInputStream(ret));
			return items;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new Vector();
	}

	public static final Vector getUserMovementList(String userId, int pageNo, int pageSize) {
		try {
			String uri = "/op/games/" + applicationId + "/user_movement";
			String data = "uid=" + userId + "&pageNo=" + pageNo + "&pageSize=" + pageSize;
			byte[] ret = request(uri, data);
			System.out.println("getUserMovementList" + (new String(ret, "UTF-8")));
			Vector items = parseList(new ByteArrayInputStream(ret));
			return items;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new Vector();
	}

	/**
	 * Each userGame or gameInfo element becomes a FriendEntry through parseUserGame.
	 */
	public static final Vector getUserGameList(String userId, int pageNo, int pageSize) {
		try {
			String uri = "/op/games/" + applicationId + "/user_game_list";
			String data = "uid=" + userId + "&pageNo=" + pageNo + "&pageSize=" + pageSize;
			byte[] ret = request(uri, data);
			System.out.println("getUserGameList" + (new String(ret, "UTF-8")));
			Vector items = parseList(new ByteArrayInputStream(ret));
			return items;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new Vector();
	}

	/**
	 * Each achievement element becomes an Achievement. An element whose points or fields fail to
	 * parse is skipped, not fatal.
	 */
	public static final Vector getAchievementList() {
		try {
			String uri = "/op/games/" + applicationId + "/achievements";
			String data = null;
			byte[] ret = request(uri, data);
			System.out.println("getAchievementList" + (new String(ret, "UTF-8")));
			Vector items = parseList(new ByteArrayInputStream(ret));
			return items;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new Vector();
	}

	/**
	 * friend_flag is passed through unchanged to choose between friends-only and general
	 * achievement rankings.
	 */
	public static final Vector getAchievementRankList(String friendFlag, int pageNo, int pageSize) {
		try {
			String uri = "/op/games/" + applicationId + "/achievement/achievement_leaderboard";
			String data = "friend_flag=" + friendFlag + "&pageNo=" + pageNo + "&pageSize=" + pageSize;
			byte[] ret = request(uri, data);
			System.out.println("getAchievementRankList" + (new String(ret, "UTF-8")));
			Vector items = parseList(new ByteArrayInputStream(ret));
			return items;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new Vector();
	}

	/**
	 * Uses parseMessages instead of parseList, which also reads the messages container's paging
	 * attributes.
	 */
	public static final Vector getMessageList(int pageNo, int pageSize) {
		try {
			String uri = "/op/message/receive_messages";
			String data = "pageNo=" + pageNo + "&pageSize=" + pageSize;
			byte[] ret = request(uri, data);
			System.out.println("getMessageList" + (new String(ret, "UTF-8")));
			Vector items = parseMessages(new ByteArrayInputStream(ret));
			return items;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new Vector();
	}

	/**
	 * With isMore it asks for one page and sets all_flag=1; otherwise it sends no parameters and
	 * takes the server's default set.
	 */
	public static final Vector getSysMessageList(int pageNo, int pageSize, boolean isMore) {
		try {
			String uri = "/op/message/user_sys_msgList";
			byte[] ret = null;
			if (isMore) {
				String data = "pageNo=" + pageNo + "&pageSize=" + pageSize + "&all_flag=1";
				ret = request(uri, data);
			} else {
				String data = null;
				ret = request(uri, data);
			}
			System.out.println("getSysMessageList" + (new String(ret, "UTF-8")));
			Vector items = parseMessages(new ByteArrayInputStream(ret));
			return items;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new Vector();
	}

	/**
	 * Sends the message id, shows the server message, and returns true only for status "0".
	 */
	public static final boolean deleteMessage(String msgId) {
		try {
			String uri = "/op/message/delete_message";
			String data = "msgid=" + msgId;
			byte[] ret = request(uri, data);
			String raw = new String(ret, "UTF-8");
			System.out.println("deleteMessage " + raw);
			showServerMessage(raw);
			return extractStatus(raw).equals("0");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Recommended games come back as game elements, which parseList reads with parseUserGame.
	 */
	public static final Vector getMoreGame(int pageNo, int pageSize) {
		try {
			String uri = "/op/games/" + applicationId + "/gameStore/recommended_game_list";
			String data = "pageNo=" + pageNo + "&pageSize=" + pageSize;
			byte[] ret = request(uri, data);
			System.out.println("getMoreGame" + (new String(ret, "UTF-8")));
			Vector items = parseList(new ByteArrayInputStream(ret));
			return items;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new Vector();
	}

	/**
	 * The three challenge list getters share the paging pattern; the situation list adds
	 * challenger_id, and its challengeUser elements become Entry objects.
	 */
	public static final Vector getChallengerArenaList(int pageNo, int pageSize) {
		try {
			String uri = "/op/games/" + applicationId + "/challenger/my_challenge_list";
			String data = "pageNo=" + pageNo + "&pageSize=" + pageSize;
			byte[] ret = request(uri, data);
			System.out.println("getChallengerArenaList" + (new String(ret, "UTF-8")));
			Vector items = parseList(new ByteArrayInputStream(ret));
			return items;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new Vector();
	}

	public static final Vector getChallengerResultList(int pageNo, int pageSize) {
		try {
			String uri = "/op/games/" + applicationId + "/challenger/my_challenge_exp";
			String data = "pageNo=" + pageNo + "&pageSize=" + pageSize;
			byte[] ret = request(uri, data);
			System.out.println("getChallengerResultList" + (new String(ret, "UTF-8")));
			Vector items = parseList(new ByteArrayInputStream(ret));
			return items;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new Vector();
	}

	public static final Vector getChallengerSituationList(int pageNo, int pageSize, String challengeId) {
		try {
			String uri = "/op/games/" + applicationId + "/challenger/challenge_situation";
			String data = "pageNo=" + pageNo + "&pageSize=" + pageSize + "&challenger_id=" + challengeId;
			byte[] ret = request(uri, data);
			System.out.println("getChallengerSituationList" + (new String(ret, "UTF-8")));
			Vector items = parseList(new ByteArrayInputStream(ret));
			return items;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new Vector();
	}

	/**
	 * Each cfgDetails element becomes a ConfigInfo holding id, name and value; the description is
	 * read and dropped.
	 */
	public static final Vector getSettingList() {
		try {
			String uri = "/op/user/user_cfgDetails_list";
			String data = null;
			byte[] ret = request(uri, data);
			System.out.println("getSettingList" + (new String(ret, "UTF-8")));
			Vector items = parseList(new ByteArrayInputStream(ret));
			return items;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new Vector();
	}

	/**
	 * All flags are set to true before the request, so when the request or the parse fails every
	 * module stays enabled, and any tag the server omits also keeps its true value.
	 */
	public static final void loadModuleFlags() {
		modulesEnabled = new boolean[8];
		for (int i = 0; i < modulesEnabled.length; i++) {
			modulesEnabled[i] = true;
		}
		System.out.println("getModulesEnabled");
		try {
			String uri = "/op/games/" + applicationId + "/product_module_list";
			byte[] ret = request(uri, null);
			System.out.println("getModulesEnabled" + (new String(ret, "UTF-8")));
			parseModules(new ByteArrayInputStream(ret));
		} catch (Exception e) {
			e.printStackTrace();
		}

		boolean noneEnabled = true;
		for (int i = 0; i < modulesEnabled.length; i++) {
			if (modulesEnabled[i]) {
				noneEnabled = false;
				break;
			}
		}
		if (noneEnabled) {
			showNotice("Проблемы с сетью!");
		}
	}

	// reader events: 1 end of document, 2 start tag, 3 end tag
	private static void parseModules(InputStream is) throws IOException {
		InputStreamReader sr = new InputStreamReader(is, "UTF-8");
		XmlReader reader = new XmlReader(sr);
		while (true) {
			int event = reader.next();
			if (event == 1)
				break;
			switch (reader.eventType) {
			case 2:
				if (reader.tagName.equals("leaderboard")) {
					event = reader.next();
					modulesEnabled[0] = "true".equals(reader.getText().trim());
				} else if (reader.tagName.equals("achievement")) {
					event = reader.next();
					modulesEnabled[1] = "true".equals(reader.getText().trim());
				} else if (reader.tagName.equals("challenger")) {
					event = reader.next();
					modulesEnabled[2] = "true".equals(reader.getText().trim());
				} else if (reader.tagName.equals("friend")) {
					event = reader.next();
					modulesEnabled[3] = "true".equals(reader.getText().trim());
				} else if (reader.tagName.equals("message")) {
					event = reader.next();
					modulesEnabled[5] = "true".equals(reader.getText().trim());
				} else if (reader.tagName.equals("stroll")) {
					event = reader.next();
					modulesEnabled[6] = "true".equals(reader.getText().trim());
				} else if (reader.tagName.equals("userAccount")) {
					event = reader.next();
					modulesEnabled[7] = "true".equals(reader.getText().trim());
				}
			}
		}
	}

	/**
	 * Paging of the most recent list reply. parseList and parseMessages reset both to 1 and
	 * overwrite them only when a list container tag carries at least two attributes, so callers
	 * have to read them right after the parse.
	 */
	public static int pageCount = 1;
	public static int currentPage = 1;

	/**
	 * Both message and sysMsgList elements become MessageInfo items. An item whose parse throws is
	 * logged and skipped. A non-numeric paging attribute throws out of this method, and the
	 * callers turn that into an empty Vector.
	 */
	private static Vector parseMessages(InputStream is) throws IOException {
		// 初始化
		pageCount = 1;
		currentPage = 1;

		InputStreamReader sr = new InputStreamReader(is, "UTF-8");
		XmlReader reader = new XmlReader(sr);
		Vector items = new Vector();
		while (true) {
			int event = reader.next();
			if (event == 1) {
				break;
			}
			switch (reader.eventType) {
			case 2:
				if (reader.tagName.equals("message")) {
					try {
						MessageInfo item = parseMessage(reader);
						items.addElement(item);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (reader.tagName.equals("messages")) {
					// The attribute count is checked before the named attributes are read;
					// getAttribute is then called by name, so the count only guards against
					// containers that have no paging.
					if (reader.attrCount >= 2) {
						// 多行,带分页
						pageCount = Integer.parseInt(reader.getAttribute("pagecount"));
						currentPage = Integer.parseInt(reader.getAttribute("currentPage"));
					}
				} else if (reader.tagName.equals("sysMsgList")) {
					try {
						MessageInfo item = parseMessage(reader);
						items.addElement(item);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			case 3:
				if (reader.tagName.equals("messages")) {

				}
				break;
			}
		}

		return items;
	}

	/**
	 * Reads one reply and dispatches each known start tag to its element parser. Each element
	 * parser reads up to its element's end tag, so this loop goes on with the next sibling. Items
	 * of different kinds can share the returned Vector in document order. An element parse that
	 * throws drops just that item.
	 */
	private static Vector parseList(InputStream is) throws IOException {
		// 初始化
		pageCount = 1;
		currentPage = 1;
		Object obj = null;

		InputStreamReader sr = new InputStreamReader(is, "UTF-8");
		XmlReader reader = new XmlReader(sr);
		String s;
		Vector items = new Vector();
		while (true) {
			int event = reader.next();
			if (event == 1) {
				break;
			}
			switch (reader.eventType) {
			case 2:
				// Reads the text after a status tag. Any value other than "0" ends parsing at once
				// and returns the items gathered so far, which is usually none, since status comes
				// before the list.
				if (reader.tagName.equals("status")) {
					try {
						event = reader.next();
						s = reader.getText();
						if (!"0".equals(s)) {
							return items;
						}
					} catch (Exception e) {
						s = "parseComment: " + e.getMessage();
						e.printStackTrace();
						// If the status text cannot be read, the loop simply goes on, as though
						// the status were "0".
						continue;
					}
				} else if (reader.tagName.equals("user") || reader.tagName.equals("highScore")) {
					try {
						obj = parseHighScore(reader);
						items.addElement(obj);
					} catch (Exception e) {
						s = "parseHighScore: " + e.getMessage();
						e.printStackTrace();
					}
				} else if (reader.tagName.equals("movement")) {
					try {
						obj = parseMovement(reader);
						items.addElement(obj);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (reader.tagName.equals("userGame")) {
					try {
						obj = parseUserGame(reader);
						items.addElement(obj);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (reader.tagName.equals("game")) {
					try {
						obj = parseUserGame(reader);
						items.addElement(obj);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (reader.tagName.equals("levels")) {
					try {
						obj = parseLevels(reader);
						items.addElement(obj);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (reader.tagName.equals("achievement")) {
					try {
						obj = parseAchievement(reader);
						items.addElement(obj);
					} catch (Exception e) {
						s = "parseAchievement: " + e.getMessage();
						e.printStackTrace();
					}
				} else if (reader.tagName.equals("gameInfo")) {
					try {
						obj = parseUserGame(reader);
						items.addElement(obj);
					} catch (Exception e) {
						s = "parseGameNesting: " + e.getMessage();
						e.printStackTrace();
					}
				} else if (reader.tagName.equals("users") || reader.tagName.equals("highScores")
						|| reader.tagName.equals("applyList") || reader.tagName.equals("comments")
						|| reader.tagName.equals("challengers") || reader.tagName.equals("movements")
						|| reader.tagName.equals("gameList")) {
					// The container tags carry the paging. For example, pagecount="3" and
					// currentPage="2" set pageCount 3 and currentPage 2, and a non-numeric value
					// throws out of parseList.
					if (reader.attrCount >= 2) {
						// 多行,带分页
						pageCount = Integer.parseInt(reader.getAttribute("pagecount"));
						currentPage = Integer.parseInt(reader.getAttribute("currentPage"));
					}
				} else if (reader.tagName.equals("leaderboard")) {
					try {
						obj = parseLeaderboard(reader);
						items.addElement(obj);
					} catch (Exception e) {
						s = "parseLeaderBoardType: " + e.getMessage();
						e.printStackTrace();
					}
				} else if (reader.tagName.equals("message")) {
					try {
						System.out.println("this is praseXMl");
						obj = parseMessage(reader);
						items.addElement(obj);
					} catch (Exception e) {
						s = "parseMessageType: " + e.getMessage();
						e.printStackTrace();
					}
				} else if (reader.tagName.equals("challenger")) {
					try {
						System.out.println("this is praseXMl");
						obj = parseChallenger(reader);
						items.addElement(obj);
					} catch (Exception e) {
						s = "parseChallengerInfo: " + e.getMessage();
						e.printStackTrace();
					}
				} else if (reader.tagName.equals("challengeUser")) {
					try {
						System.out.println("this is praseXMl");
						obj = parseChallengeUser(reader);
						items.addElement(obj);
					} catch (Exception e) {
						s = "parseChallengerSituation: " + e.getMessage();
						e.printStackTrace();
					}
				} else if (reader.tagName.equals("cfgDetails")) {
					try {
						System.out.println("cfgDetails");
						obj = parseConfig(reader);
						items.addElement(obj);
					} catch (Exception e) {
						s = "parseChallengerInfo: " + e.getMessage();
						e.printStackTrace();
					}
				}
				break;
			case 3:
				if (reader.tagName.equals("users")) {

				} else if (reader.tagName.equals("highScores")) {

				}
				break;
			}
		}

		return items;
	}

	/**
	 * Wraps the bytes in a UTF-8 reader for the parsers that read a whole document rather than one
	 * element.
	 */
	private static XmlReader createReader(InputStream is) throws IOException {
		InputStreamReader sr = new InputStreamReader(is, "UTF-8");
		XmlReader reader = new XmlReader(sr);
		return reader;
	}

	/**
	 * Fills four slots from the victoryNum, failureNum, ratio and honorPoints tags and returns at
	 * the closing userChallengerResponse tag, or at the end of the document. Absent tags leave
	 * their slots null.
	 */
	private static String[] parseChallengerResult(InputStream is) throws IOException {
		String[] items = new String[4];
		InputStreamReader sr = new InputStreamReader(is, "UTF-8");
		XmlReader reader = new XmlReader(sr);
		while (true) {
			int event = reader.next();
			if (event == 1) {
				break;
			}
			switch (reader.eventType) {
			case 2:
				if (reader.tagName.equals("victoryNum")) {
					event = reader.next();
					items[0] = reader.getText();
				} else if (reader.tagName.equals("failureNum")) {
					event = reader.next();
					items[1] = reader.getText();
				} else if (reader.tagName.equals("ratio")) {
					event = reader.next();
					items[2] = reader.getText();
				} else if (reader.tagName.equals("honorPoints")) {
					event = reader.next();
					items[3] = reader.getText();
				}
				break;
			case 3:
				if (reader.tagName.equals("userChallengerResponse")) {
					return items;
				}
				break;
			}
		}

		return items;
	}

	/**
	 * Starts after a cfgDetails start tag and returns at its end tag. configId, configName and
	 * configValue are copied; for each known child tag it steps once to the text event and reads
	 * it.
	 */
	private static ConfigInfo parseConfig(XmlReader xmlReader) throws IOException {
		ConfigInfo config = new ConfigInfo();
		while (true) {
			int event = xmlReader.next();
			if (event == 1) {
				break;
			}
			switch (xmlReader.eventType) {
			case 2:
				if (xmlReader.tagName.equals("configId")) {
					event = xmlReader.next();
					config.id = xmlReader.getText();
				} else if (xmlReader.tagName.equals("configName")) {
					event = xmlReader.next();
					config.name = xmlReader.getText();
				} else if (xmlReader.tagName.equals("description")) {
					event = xmlReader.next();
					xmlReader.getText();
				} else if (xmlReader.tagName.equals("configValue")) {
					event = xmlReader.next();
					config.value = xmlReader.getText();
				}
				break;
			case 3:
				if (xmlReader.tagName.equals("cfgDetails")) {
					return config;
				}
				break;
			}
		}

		return config;
	}

	/**
	 * Keeps only the message text of a movement; uid, name and picture URL are read and dropped.
	 * It returns at the closing movement tag.
	 */
	private static TextHolder parseMovement(XmlReader xmlReader) throws IOException {
		TextHolder item = new TextHolder();
		while (true) {
			int event = xmlReader.next();
			if (event == 1) {
				break;
			}
			switch (xmlReader.eventType) {
			case 2:
				if (xmlReader.tagName.equals("uid")) {
					event = xmlReader.next();
					xmlReader.getText();
				} else if (xmlReader.tagName.equals("name")) {
					event = xmlReader.next();
					xmlReader.getText();
				} else if (xmlReader.tagName.equals("profilePictureUrl")) {
					event = xmlReader.next();
					xmlReader.getText();
				} else if (xmlReader.tagName.equals("message")) {
					event = xmlReader.next();
					item.text = xmlReader.getText();
				}
				break;
			case 3:
				if (xmlReader.tagName.equals("movement")) {
					return item;
				}
				break;
			}
		}

		return item;
	}

	/**
	 * Returns at the closing achievement tag. The feint text is parsed as the point count, so
	 * non-numeric text throws and parseList drops the item. isUnlocked must be exactly "true",
	 * without trimming.
	 */
	private static Achievement parseAchievement(XmlReader xmlReader) throws IOException {
		Achievement achievement = new Achievement();
		while (true) {
			int event = xmlReader.next();
			if (event == 1) {
				break;
			}
			switch (xmlReader.eventType) {
			case 2:
				if (xmlReader.tagName.equals("iconUrl")) {
					event = xmlReader.next();
					xmlReader.getText();
				} else if (xmlReader.tagName.equals("title")) {
					event = xmlReader.next();
					achievement.title = xmlReader.getText();
				} else if (xmlReader.tagName.equals("description")) {
					event = xmlReader.next();
					achievement.description = xmlReader.getText();
				} else if (xmlReader.tagName.equals("feint")) {
					event = xmlReader.next();
					achievement.points = Integer.parseInt(xmlReader.getText());
				} else if (xmlReader.tagName.equals("isUnlocked")) {
					event = xmlReader.next();
					achievement.unlocked = "true".equals(xmlReader.getText());
				} else if (xmlReader.tagName.equals("unlockDate")) {
					event = xmlReader.next();
					achievement.unlockDate = xmlReader.getText();
				}
				break;
			case 3:
				if (xmlReader.tagName.equals("achievement")) {
					return achievement;
				}
				break;
			}
		}

		return achievement;
	}

	/**
	 * Used two ways: on a whole sponsor reply, and by parseList on each challenger element. It
	 * returns at the first closing challenger tag; a non-numeric challengerType throws.
	 */
	private static Challenge parseChallenger(XmlReader xmlReader) throws IOException {
		Challenge challenge = new Challenge();
		while (true) {
			int event = xmlReader.next();
			if (event == 1) {
				break;
			}
			switch (xmlReader.eventType) {
			case 2:
				if (xmlReader.tagName.equals("challengerId")) {
					event = xmlReader.next();
					challenge.challengerId = xmlReader.getText();
				} else if (xmlReader.tagName.equals("content")) {
					event = xmlReader.next();
					challenge.content = xmlReader.getText();
				} else if (xmlReader.tagName.equals("challengerUid")) {
					event = xmlReader.next();
					challenge.challengerUid = xmlReader.getText();
				} else if (xmlReader.tagName.equals("ratio")) {
					event = xmlReader.next();
					xmlReader.getText();
				} else if (xmlReader.tagName.equals("honorPoints")) {
					event = xmlReader.next();
					xmlReader.getText();
				} else if (xmlReader.tagName.equals("challengerType")) {
					event = xmlReader.next();
					challenge.challengerType = Integer.parseInt(xmlReader.getText());
				} else if (xmlReader.tagName.equals("participantNum")) {
					event = xmlReader.next();
					xmlReader.getText();
				} else if (xmlReader.tagName.equals("score")) {
					event = xmlReader.next();
					xmlReader.getText();
				} else if (xmlReader.tagName.equals("availableTime")) {
					event = xmlReader.next();
					xmlReader.getText();
				} else if (xmlReader.tagName.equals("startTime")) {
					event = xmlReader.next();
					xmlReader.getText();
				} else if (xmlReader.tagName.equals("experimentNum")) {
					event = xmlReader.next();
					xmlReader.getText();
				} else if (xmlReader.tagName.equals("leaderboardId")) {
					event = xmlReader.next();
					challenge.leaderboardId = xmlReader.getText();
				}
				break;
			case 3:
				if (xmlReader.tagName.equals("challenger")) {
					return challenge;
				}
				break;
			}
		}

		return challenge;
	}

	/**
	 * Fills name, uid, score and rank from one challengeUser element. Score and rank go through
	 * Integer.parseInt, so an empty or non-numeric value throws and the entry is dropped.
	 */
	private static Entry parseChallengeUser(XmlReader xmlReader) throws IOException {
		Entry item = new Entry();
		while (true) {
			int event = xmlReader.next();
			if (event == 1) {
				break;
			}
			switch (xmlReader.eventType) {
			case 2:
				if (xmlReader.tagName.equals("name")) {
					event = xmlReader.next();
					item.name = xmlReader.getText();
				} else if (xmlReader.tagName.equals("uid")) {
					event = xmlReader.next();
					item.uid = xmlReader.getText();
				} else if (xmlReader.tagName.equals("challengeScore")) {
					event = xmlReader.next();
					item.score = Integer.parseInt(xmlReader.getText());
				} else if (xmlReader.tagName.equals("challengeRank")) {
					event = xmlReader.next();
					item.rank = Integer.parseInt(xmlReader.getText());
				}
				break;
			case 3:
				if (xmlReader.tagName.equals("challengeUser")) {
					return item;
				}
				break;
			}
		}

		return item;
	}

	/**
	 * Copies id, sender, content, date and the numeric status, and returns at the first closing
	 * message tag.
	 */
	private static MessageInfo parseMessage(XmlReader xmlReader) throws IOException {
		MessageInfo item = new MessageInfo();
		// 解析
		while (true) {
			int event = xmlReader.next();
			if (event == 1) {
				break;
			}
			switch (xmlReader.eventType) {
			case 2:
				if (xmlReader.tagName.equals("msgid")) {
					event = xmlReader.next();
					item.msgId = xmlReader.getText();
				} else if (xmlReader.tagName.equals("msgfromid")) {
					event = xmlReader.next();
					item.fromId = xmlReader.getText();
				} else if (xmlReader.tagName.equals("msgfrom")) {
					event = xmlReader.next();
					item.fromName = xmlReader.getText();
				} else if (xmlReader.tagName.equals("content")) {
					event = xmlReader.next();
					item.content = xmlReader.getText();
				} else if (xmlReader.tagName.equals("dateline")) {
					event = xmlReader.next();
					item.dateline = xmlReader.getText();
				} else if (xmlReader.tagName.equals("status")) {
					event = xmlReader.next();
					item.status = Integer.parseInt(xmlReader.getText());
				} else if (xmlReader.tagName.equals("msgTitle")) {
					event = xmlReader.next();
					xmlReader.getText();
				} else if (xmlReader.tagName.equals("message")) {
					event = xmlReader.next();
					xmlReader.getText();
				} else if (xmlReader.tagName.equals("type")) {
					event = xmlReader.next();
					xmlReader.getText();
				} else if (xmlReader.tagName.equals("createDate")) {
					event = xmlReader.next();
					xmlReader.getText();
				} else if (xmlReader.tagName.equals("subject")) {
					event = xmlReader.next();
					xmlReader.getText();
				}
				break;
			case 3:
				if (xmlReader.tagName.equals("message")) {
					return item;
				}
				break;
			}
		}

		return item;
	}

	/**
	 * Used on the whole auto_reg reply and on each user or highScore element. It returns at the
	 * first closing user or highScore tag. gameFeint and feint both fill points, so the later tag
	 * wins. name or nickName fills name, and gamerScore or score fills score. rank and score go
	 * through Integer.parseInt, so a non-numeric value throws.
	 */
	private static Entry parseHighScore(XmlReader xmlReader) throws IOException {
		Entry item = new Entry();
		// 解析
		while (true) {
			int event = xmlReader.next();
			if (event == 1) {
				break;
			}
			switch (xmlReader.eventType) {
			case 2:
				if (xmlReader.tagName.equals("uid")) {
					event = xmlReader.next();
					item.uid = xmlReader.getText();
				} else if (xmlReader.tagName.equals("ub")) {
					event = xmlReader.next();
					item.ub = xmlReader.getText();
				} else if (xmlReader.tagName.equals("gameFeint")) {
					event = xmlReader.next();
					item.points = xmlReader.getText();
				} else if (xmlReader.tagName.equals("rank")) {
					event = xmlReader.next();
					item.rank = Integer.parseInt(xmlReader.getText());
				} else if (xmlReader.tagName.equals("name") || xmlReader.tagName.equals("nickName")) {
					event = xmlReader.next();
					item.name = xmlReader.getText();
				} else if (xmlReader.tagName.equals("gamerScore") || xmlReader.tagName.equals("score")) {
					event = xmlReader.next();
					item.score = Integer.parseInt(xmlReader.getText());
				} else if (xmlReader.tagName.equals("profilePictureUrl")) {
					event = xmlReader.next();
					item.avatarUrl = xmlReader.getText();
				} else if (xmlReader.tagName.equals("province")) {
					event = xmlReader.next();
					item.province = xmlReader.getText();
				} else if (xmlReader.tagName.equals("city")) {
					event = xmlReader.next();
					item.city = xmlReader.getText();
				} else if (xmlReader.tagName.equals("mood")) {
					event = xmlReader.next();
					item.mood = xmlReader.getText();
				} else if (xmlReader.tagName.equals("feint")) {
					event = xmlReader.next();
					item.points = xmlReader.getText();
				} else if (xmlReader.tagName.equals("completeDate")) {
					event = xmlReader.next();
					item.completeDate = xmlReader.getText();
				} else if (xmlReader.tagName.equals("achievementNum")) {
					event = xmlReader.next();
					item.achievementNum = xmlReader.getText();
				}
				break;
			case 3:
				if (xmlReader.tagName.equals("user") || xmlReader.tagName.equals("highScore")) {
					return item;
				}
				break;
			}
		}

		return item;
	}

	/**
	 * Keeps the product name, image URL, user count and details URL. It returns only at a closing
	 * gameInfo or userGame tag, otherwise at the end of the document.
	 */
	private static FriendEntry parseUserGame(XmlReader xmlReader) throws IOException {
		FriendEntry item = new FriendEntry();
		// 解析
		while (true) {
			int event = xmlReader.next();
			if (event == 1) {
				break;
			}
			switch (xmlReader.eventType) {
			case 2:
				if (xmlReader.tagName.equals("productName")) {
					event = xmlReader.next();
					item.productName = xmlReader.getText();
				} else if (xmlReader.tagName.equals("productId")) {
					event = xmlReader.next();
					xmlReader.getText();
				} else if (xmlReader.tagName.equals("lastDate")) {
					event = xmlReader.next();
					xmlReader.getText();
				} else if (xmlReader.tagName.equals("typeName")) {
					event = xmlReader.next();
					xmlReader.getText();
				} else if (xmlReader.tagName.equals("gameImgUrl")) {
					event = xmlReader.next();
					item.imageUrl = xmlReader.getText();
				} else if (xmlReader.tagName.equals("userNum")) {
					event = xmlReader.next();
					item.userNum = xmlReader.getText();
				} else if (xmlReader.tagName.equals("sharingNum")) {
					event = xmlReader.next();
					xmlReader.getText();
				} else if (xmlReader.tagName.equals("achievementNum")) {
					event = xmlReader.next();
					xmlReader.getText();
				} else if (xmlReader.tagName.equals("gameFeint")) {
					event = xmlReader.next();
					xmlReader.getText();
				} else if (xmlReader.tagName.equals("highestScore")) {
					event = xmlReader.next();
					xmlReader.getText();
				} else if (xmlReader.tagName.equals("rank")) {
					event = xmlReader.next();
					xmlReader.getText();
				} else if (xmlReader.tagName.equals("gameDetailsUrl")) {
					event = xmlReader.next();
					item.detailsUrl = xmlReader.getText();
				}
				break;
			case 3:
				if (xmlReader.tagName.equals("gameInfo") || xmlReader.tagName.equals("userGame")) {
					return item;
				}
				break;
			}
		}

		return item;
	}

	private static LeaderboardInfo parseLeaderboard(XmlReader xmlReader) throws IOException {
		LeaderboardInfo item = new LeaderboardInfo();
		// The attributes are read while the reader still sits on the leaderboard start tag, before
		// the first next() moves past it.
		item.leaderboardId = xmlReader.getAttribute("leaderboardId");
		item.parent = xmlReader.getAttribute("parent");
		System.out.println("this is parseLeaderBoardFromXml");
		System.out.println(item.parent);
		// 解析
		while (true) {
			int event = xmlReader.next();
			if (event == 1) {
				break;
			}
			switch (xmlReader.eventType) {
			case 2:
				if (xmlReader.tagName.equals("title")) {
					event = xmlReader.next();
					item.title = xmlReader.getText();
				} else if (xmlReader.tagName.equals("type")) {
					event = xmlReader.next();
					item.type = xmlReader.getText();
				} else if (xmlReader.tagName.equals("description")) {
					event = xmlReader.next();
					xmlReader.getText();
				} else if (xmlReader.tagName.equals("startTime")) {
					event = xmlReader.next();
					xmlReader.getText();
				} else if (xmlReader.tagName.equals("endTime")) {
					event = xmlReader.next();
					xmlReader.getText();
				}
				break;
			case 3:
				if (xmlReader.tagName.equals("leaderboard")) {
					return item;
				}
				break;
			}
		}

		return item;
	}

	/**
	 * Unlike parseLeaderboard, it takes leaderboardId from a child tag's text rather than from an
	 * attribute.
	 */
	private static LeaderboardInfo parseLevels(XmlReader xmlReader) throws IOException {
		LeaderboardInfo item = new LeaderboardInfo();
		while (true) {
			int event = xmlReader.next();
			if (event == 1) {
				break;
			}
			switch (xmlReader.eventType) {
			case 2:
				if (xmlReader.tagName.equals("title")) {
					event = xmlReader.next();
					item.title = xmlReader.getText();
				} else if (xmlReader.tagName.equals("leaderboardId")) {
					event = xmlReader.next();
					item.leaderboardId = xmlReader.getText();
				}
				break;
			case 3:
				if (xmlReader.tagName.equals("levels")) {
					return item;
				}
				break;
			}
		}

		return item;
	}

	/**
	 * Only while active. A new dialog replaces whatever is in slot 1, so only the latest notice
	 * stays visible. The screens array must already exist, which the constructor ensures.
	 */
	public static final void showNotice(String s) {
		if (active) {
			MessageDialog dialog = new MessageDialog();
			dialog.showMessage(s);
			screens[1] = dialog;
		}
	}

	/**
	 * State of the duplicate guard in doRequest: the time, path and parameters of the last request
	 * that was actually sent, with a one-second window.
	 */
	private static long lastRequestTime = 0;
	private static long minRequestInterval = 1 * 1000;
	private static String lastUrl = "";
	private static String lastData = "";

	// the gateway that requests and pictures go through; the property community.server points it elsewhere
	private static String server() {
		String s = System.getProperty("community.server");
		return s == null || s.length() == 0 ? "http://10.0.0.172:80" : s;
	}

	/**
	 * Tries once more after 1 s when the first attempt returns null. That pause matches
	 * minRequestInterval, so the retry is past the duplicate window that may have caused the null.
	 * A second null goes back to the caller, where new String(null, ...) throws into its catch.
	 */
	private static byte[] request(String uri, String data) {
		byte[] ret = doRequest(uri, data);
		if (ret == null) {
			try {
				Thread.sleep(1 * 1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			ret = doRequest(uri, data);
		}
		return ret;
	}

	private static byte[] doRequest(String uri, String data) {
		byte[] ret = null;
		HttpConnection httpConnection = null;
		InputStream is = null;
		try {
			// the same request repeated within the interval is dropped
			if (System.currentTimeMillis() - lastRequestTime < minRequestInterval) {
				if (data == null) {
					if (lastData == null && uri.equals(lastUrl)) {
						System.out.println("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
						System.out.println("url:" + uri);
						System.out.println("url_last:" + lastUrl);
						System.out.println("data:" + data);
						System.out.println("data_last:" + lastData);
						System.out.println("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
						return null;
					}
				} else if (data.equals(lastData) && uri.equals(lastUrl)) {
					System.out.println("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
					System.out.println("url:" + uri);
					System.out.println("url_last:" + lastUrl);
					System.out.println("data:" + data);
					System.out.println("data_last:" + lastData);
					System.out.println("~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
					return null;
				}
			}
			// Recorded before connecting, so a request that fails still opens the duplicate window
			// for its exact repeat.
			lastUrl = uri;
			lastData = data;
			lastRequestTime = System.currentTimeMillis();

			String url = null;
			String protocol = "http://";
			String host = "gmc.example";
			String path = "cmgcenter";

			url = protocol + host + "/" + path + uri;

			if (data != null) {
				url += "?" + buildQuery(data);
			}

			// requests go through the gateway (10.0.0.172 or community.server), X-Online-Host names the real host
			if (data == null) {
				url = server() + "/" + path + uri;
				System.out.println(url);
				// Connects to the gateway from server() and names the real host in X-Online-Host.
				// The query holds each parameter encoded, in the caller's order.
				httpConnection = (HttpConnection) Connector.open(url);
			} else {
				url = server() + "/" + path + uri + "?" + buildQuery(data);
				httpConnection = (HttpConnection) Connector.open(url);
			}

			httpConnection.setRequestProperty("X-Online-Host", host);
			httpConnection.setRequestMethod(HttpConnection.GET);
			// The signature is computed over the path and the parameters sorted by sortParams,
			// unencoded. Reordering the parameters in a caller therefore changes the URL but not
			// the signature.
			httpConnection.setRequestProperty("X-OF-Signature", buildSignature(uri, sortParams(data)));
			System.out.println(" sig  " + buildSignature(uri, data));
			httpConnection.setRequestProperty("X-OF-Key", appKey);
			httpConnection.setRequestProperty("Response-Type", "xml");

			// 手机网络环境参数(可选)
			if (callingLine != null && !callingLine.equals("")) {
				httpConnection.setRequestProperty("x-up-calling-line-id", callingLine);
			}
			if (currentUser != null) {
				if (currentUser.ub != null) {
					httpConnection.setRequestProperty("UB", currentUser.ub);
				}
				if (currentUser.uid != null) {
					httpConnection.setRequestProperty("UID", currentUser.uid);
				}
			}

			// 手机设备参数(可选)
			httpConnection.setRequestProperty("OS_TYPE", "2");

			is = httpConnection.openInputStream();
			// Only a reply whose Content-Type contains application/octet-stream is kept; any other
			// type gives null. A missing header makes indexOf throw, and the catch also returns
			// null.
			String contentTypeString = httpConnection.getHeaderField("Content-Type");

			if (contentTypeString.indexOf("application/octet-stream") != -1) {
				ret = readAll(is);

				String raw = new String(ret, "UTF-8");
				// The status is read from every kept reply. A body without a closing status tag
				// makes extractStatus throw, and the whole reply then becomes null.
				boolean disabled = "1003".equals(extractStatus(raw));

				// status 1003: register again, unless the registration itself got it
				if (disabled && !uri.endsWith("/auto_reg")) {
					checkNetwork();
				}
			} else {
				ret = null;
			}
		} catch (Exception ex) {
			ret = null;
		} finally {
			// The stream and the connection are closed only when a connection was opened; a close
			// failure is logged, and the result stays as it was.
			try {
				if (httpConnection != null) {
					if (is != null) {
						is.close();
					}
					httpConnection.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return ret;
	}

	/**
	 * Splits on "&", encodes each name=value piece with UrlEncoder, and rejoins them; the final
	 * substring drops the trailing "&". For example "pageNo=1&pageSize=10" becomes the two encoded
	 * pieces joined by one "&". Null or empty input gives "".
	 */
	private static String buildQuery(String data) {
		if (data == null || "".equals(data)) {
			return "";
		}
		String query = "";
		String[] rows = UiUtil.splitString(data, "&");
		for (int i = 0; i < rows.length; i++) {
			query = query + UrlEncoder.encode(rows[i], "UTF-8") + "&";
		}
		return query.substring(0, query.length() - 1);
	}

	/**
	 * Splits each parameter at "=". A parameter with no "=" gets an empty value, so "flag" becomes
	 * "flag=". It sorts the pairs with EntryComparator and rejoins them without encoding. Null or
	 * empty input gives "", which is what doRequest signs for requests with no parameters.
	 */
	private static String sortParams(String data) {
		if (data == null || "".equals(data)) {
			return "";
		}

		String[] params = UiUtil.splitString(data, "&");
		ParamPair[] entries = new ParamPair[params.length];
		for (int i = 0; i < params.length; i++) {
			String[] keyValue = UiUtil.splitString(params[i], "=");
			ParamPair entry = new ParamPair();
			entry.key = keyValue[0];
			entry.value = keyValue.length > 1 ? keyValue[1] : "";
			entries[i] = entry;
		}
		ArraySorter.sort(entries, new EntryComparator());

		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < entries.length; i++) {
			buf.append(entries[i].key).append("=").append(entries[i].value).append("&");
		}
		String sorted = buf.toString();
		return sorted.substring(0, sorted.length() - 1);
	}

	public static final Image fetchImage(String url) {
		return downloadImage(url);
	}

	/**
	 * splitUrl has to return the host in slot 0 and the path in slot 1, and null ends the call at
	 * once. The picture is fetched through the gateway with the host in X-Online-Host. Any network
	 * or decode failure is logged and gives null.
	 */
	private static Image downloadImage(String url) {
		HttpConnection hc = null;
		String[] hostAndPath = UiUtil.splitUrl(url);
		if (hostAndPath == null) {
			return null;
		}
		Image img = null;
		InputStream is = null;
		try {
			System.out.println("get img "+url);
			url = server() +hostAndPath[1];
			System.out.println(url);
			System.out.println(hostAndPath[0]);
			hc = (HttpConnection) Connector.open(url);
			hc.setRequestProperty("X-Online-Host",hostAndPath[0]);
			hc.setRequestProperty("Accept", "*/*");
			is = hc.openInputStream();
			byte[] bytes = readAll(is);
			img = Image.createImage(bytes, 0, bytes.length);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			try {
				if (hc != null) {
					if (is != null) {
						is.close();
					}
					hc.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return img;
	}

	/**
	 * Copies the stream in 256-byte chunks until read returns -1; the stream is not closed here.
	 */
	private static byte[] readAll(InputStream is) throws IOException {
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[256];
		int len = -1;
		while ((len = is.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		return outStream.toByteArray();
	}

	/**
	 * The base string is the path, "+", encodeKey, "+GET+" and the sorted parameters. For example
	 * "/op/message/delete_message" with "msgid=7" gives "/op/message/delete_message+" followed by
	 * encodeKey and "+GET+msgid=7". It is passed with the key encodeKey + "&" to
	 * XmlReader.hmacSha1, and the result goes through SignatureHasher.base64.
	 */
	private static String buildSignature(String uri, String data) {
		StringBuffer baseString = new StringBuffer();
		baseString.append(uri);
		baseString.append("+").append(encodeKey);

		if (data != null) {
			baseString.append("+GET+").append(data);
		} else {
			baseString.append("+GET+");
		}

		String sig = XmlReader.hmacSha1(baseString.toString(), encodeKey + "&");

		sig = SignatureHasher.base64(sig);

		return sig;
	}

	public static final void setScreen(MenuItem item) {
		screens[0] = item;
	}

	/**
	 * Changes the page for a menu id. Most ids hand off to a PageLoader built with the same id.
	 * Ids 0, 9, 16, 17 and 52 set slot 0 right away, and 99 and 100 build the opening menus. Ids
	 * not listed do nothing.
	 */
	public final void navigate(int id) {
		switch (id) {
		case 0:
			waiting = false;
			screens[0] = homePage;
			break;
		case 1:
			new PageLoader(this, (byte) 1);
			break;
		case 2:
			new PageLoader(this, (byte) 2);
			break;
		case 3:
			new PageLoader(this, (byte) 3);
			break;
		case 5:
			new PageLoader(this, (byte) 5);
			break;
		case 6:
			new PageLoader(this, (byte) 6);
			break;
		case 7:
			new PageLoader(this, (byte) 7);
			break;
		case 8:
			new PageLoader(this, (byte) 8);
			break;
		case 9: {
			// Settings reads the static screenId and sentScreenId, so they must be set before the
			// constructor runs; id 17 below uses the pair 17 and 6.
			Settings.sentScreenId = 5;
			Settings.screenId = 9;
			screens[0] = new Settings();
			break;
		}
		case 11:
			new PageLoader(this, (byte) 11);
			break;
		case 12:
			new PageLoader(this, (byte) 12);
			break;
		case 16: {
			screens[0] = new MessagePage();
			break;
		}
		case 17: {
			Settings.screenId = 17;
			Settings.sentScreenId = 6;
			screens[0] = new Settings();
			break;
		}
		case 32:
			new PageLoader(this, (byte) 32);
			break;
		case 52: {
			screens[0] = new FriendAddScreen();
			break;
		}
		case 53:
			new PageLoader(this, (byte) 53);
			break;
		case 99: {
			// wait until the canvas state changes
			do {
				try {
					Thread.sleep(100L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			} while (GameCanvas.currentFrame == GameCanvas.startFrame);
			CommunityScreen menuItem = new CommunityScreen();
			menuItem.labels = new String[]{"", "Вернуться к игре"};
			screens[0] = menuItem;
			break;
		}
		case 100: {
			// wait until the canvas state changes
			do {
				try {
					Thread.sleep(100L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			} while (GameCanvas.currentFrame == GameCanvas.startFrame);
			// The download variant gets its own two labels. Both are written into the labels array
			// created by DownloadMenuScreen.
			CommunityScreen menuItem = new DownloadMenuScreen(this);
			menuItem.labels[0] = "Скачать";
			menuItem.labels[1] = "Вернуться к игре";
			screens[0] = menuItem;
			break;
		}
		case 111:
			new PageLoader(this, (byte) 111);
			break;
		case 112:
			new PageLoader(this, (byte) 112);
			break;
		default:
			break;
		}
	}



	// keys reach the screens through GameCanvas's per-frame action codes, read in update
	public final void handleKey(int key) {
	}

	/**
	 * Only passes through to ProgressScreen's progress drawing.
	 */
	public final void paintProgress(Graphics g) {
		super.paintProgress(g);
	}

	/**
	 * Draws every enabled screen from slot 0 up, resetting the clip before each one so that a
	 * screen's own clipping cannot cut off the next. The waiting square is drawn last, over
	 * everything else.
	 */
	public final void paintContent(Graphics g) {
		g.setClip(0, 0, width, height);
		for (int i = 0; i < screens.length; i++) {
			MenuItem screen = screens[i];
			if (screen != null && screen.enabled) {
				g.setClip(0, 0, width, height);
				screen.draw(g);
			}
		}

		if (waiting) {
			g.setClip(0, 0, width, height);
			int color = g.getColor();
			g.setColor(0xCAFF70);
			// The square sits at the centre, shifted by -20, -10, 0, +10 or +20 for animFrame
			// 0..4, and grows from 5 to 9 pixels. The frame advances on every even animTick and
			// wraps at 5, so after the first pass each position stays for two paints.
			int x = this.width >> 1;
			if (animFrame == 0) {
				x = x - 20;
			} else if (animFrame == 1) {
				x = x - 10;
			} else if (animFrame == 2) {
				x = x - 0;
			} else if (animFrame == 3) {
				x = x + 10;
			} else if (animFrame == 4) {
				x = x + 20;
			}
			g.fillRect(x, this.height >> 1, 5 + animFrame, 5 + animFrame);
			g.setColor(color);

			if (animTick % 2 == 0) {
				animFrame++;
			}
			animTick++;

			if (animFrame >= 5) {
				animFrame = 0;
			}
		}
	}

	public final void update() {
		// State 99 starts MainPageThread on its first frame and waits until homePage appears, then
		// asks for state 0. State 100 does the same with InitThread and gameListPage, then asks
		// for state 7.
		if (pageState == 99) {
			if (stateFrames == 0) {
				waiting = true;
				MainPageThread thread = new MainPageThread(this);
				thread.start();
			}


			if (homePage != null) {
				System.out
						.println(".........base_Main_Page is not null.........1");
				waiting = false;
				System.out
						.println(".........base_Main_Page is not null.........2");
				System.out
						.println(".........base_Main_Page is not null.........3");

				nextPageState = 0;
				System.out
						.println(".........base_Main_Page is not null.........4");
			}
		} else if (pageState == 100) {
			if (stateFrames == 0) {
				waiting = true;
				InitThread thread = new InitThread(this);
				thread.start();
			}
			if (gameListPage != null) {
				waiting = false;
				nextPageState = 7;
			}
		}

		// Only the topmost enabled screen is processed each frame, slot 1 before slot 0, so an
		// open notice holds the input until it is disabled. CommunityScreen pages also refresh
		// their focus here.
		if (waiting == false) {
			for (int i = screens.length - 1; i >= 0; i--) {
				MenuItem screen = screens[i];
				if (screen != null && screen.enabled) {
					screen.process();
					if(screen instanceof CommunityScreen){
						((CommunityScreen)screen).updateFocus();
					}
					break;
				}
			}

			// the topmost enabled screen gets the pointer event
			if (GameCanvas.pointerPressedFlag || GameCanvas.pointerReleasedFlag) {
				// The pointer event goes to the same topmost enabled screen. If pressed and
				// released arrive in one frame, only the press is delivered.
				for (int i = screens.length - 1; i >= 0; i--) {
					MenuItem screen = screens[i];
					if (screen != null && screen.enabled) {
						if(GameCanvas.pointerPressedFlag){
							System.out.println("+++++++++++++JaneRoe pointerPressed");
							screen.pointerPressed();
						}else
						if(GameCanvas.pointerReleasedFlag){
							System.out.println("+++++++++++++JaneRoe pointerReleased");
							screen.pointerReleased();
						}
						break;
					}
				}
			}
		}
	}

	/**
	 * Built once, with whichever instance exists at that moment as its owner, and kept in a static
	 * field afterwards, so later starts reuse the same box.
	 */
	public static final TextBox getInputBox() {
		if (inputBox == null) {
			inputBox = new TextBox(instance);
			inputBox.owner = instance;
		}
		return inputBox;
	}

	private static TextBox inputBox;

	// opens the input box for an onEvent id (1 nickname, 3 phone, 6 nick)
	public final void openInput(byte id) {
		// The id passed here comes back as the eventId in onEvent, which decides where the typed
		// text goes.
		getInputBox().open(id);
	}

	public final void onEvent(Object source, int eventId) {
		// Only events from the shared input box are handled; events from any other source are
		// ignored.
		if(source == inputBox){
			String content = inputBox.getField().getString();
			switch (eventId){
				case 1:
					if(!UiUtil.hasSpecialChars(content)){
						// The nickname must have no special characters and a UiUtil.byteLength
						// from 4 to 16. For example, "ab" has length 2 and gets the length notice
						// without any request being sent.
						if(UiUtil.byteLength(content)>16||UiUtil.byteLength(content)<4){
							showNotice("Введите псевдоним длиной больше 4, менее 16.");
							break;
						}
						if(UiUtil.byteLength(content)==0){
							showNotice("Не может быть пустым!");
							break;
						}
						// Only after the server accepts the nickname is currentUser.name changed.
						// If the friends page is showing, its title item is removed, rebuilt and
						// added again so that the new name appears.
						if(updateNickName(content)){
							currentUser.name = content;
							//如果是好友Screen,刷新界面
							if(screens[0] instanceof PlayersFriendsScreen){
								PlayersFriendsScreen friendPage = (PlayersFriendsScreen)screens[0];
								friendPage.menuItems.removeElement(friendPage.titleItem);
								friendPage.buildTitle();
								friendPage.addItem(friendPage.titleItem);
							}
							break;
						}
						break;
					}else{
						showNotice("Содержит специальные символы");
					}
					break;
				// Cases 3 and 6 cast slot 0 to FriendAddScreen, and cases 11, 13 and 14 cast it to
				// Settings, so the box must be opened from that screen; those Settings cases take
				// the box's second field, not the first.
				case 3:
					((FriendAddScreen)screens[0]).phoneField.text = content;
					break;
				case 6:
					((FriendAddScreen)screens[0]).nickField.text = content;
					break;
				case 11:
					((Settings)screens[0]).messageField.text = inputBox.getSecondField().getString();
					break;
				case 13:
					((Settings)screens[0]).messageField.text = inputBox.getSecondField().getString();
					break;
				case 14:
					((Settings)screens[0]).messageField.text = inputBox.getSecondField().getString();
					break;
				default:
					break;
			}
		}
}
}
