/*
 * Drives the community client end to end on one shared GameCenterCanvas. setUp boots the emulator,
 * starts the local community server and runs MainPageThread on the test thread, so registration
 * and the home page are ready before any test. Each test moves between screens by setting
 * nextPageState and letting follow() run the frame loop's switch. It feeds input by calling
 * process() with the action statics set, and calls loader threads' run() directly so their work
 * finishes synchronously. Results are checked on the screens' lists and statics and by asking the
 * server again; since tests share server state and statics, reset() puts back the ones tests
 * change.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The community jobs of PROJECT.md, each through GameCenterCanvas's navigation, screens and loader
 * threads against the stand-in server, and the error paths they rest on.
 */
public class CommunityJobsTest {
    /**
     * Built once for the class; every test navigates this same instance.
     */
    private static GameCenterCanvas canvas;
    /**
     * The user registered in setUp; tests that swap currentUser or its uid put this back.
     */
    private static Entry me;

    @BeforeClass
    public static void setUp() throws Exception {
        // boot() blocks until the MIDlet has started, so Emulator.midlet is non-null for the
        // assignments below, and server() sets the community.server property the requests are sent
        // to.
        Emulator.boot();
        Emulator.server();
        GameCenterCanvas.midlet = Emulator.midlet;
        GameCenterCanvas.canvas = new GameCanvas(Emulator.midlet);
        canvas = new GameCenterCanvas();
        // run() rather than start(), so registration and the home page load complete on this
        // thread before setUp returns.
        new MainPageThread(canvas).run();
        // This is the same object as currentUser, so changing me.uid or me.name changes what the
        // client sends.
        me = GameCenterCanvas.currentUser;
    }

    @Before
    public void reset() {
        // Undoes what tests leave behind: active cleared by backToTheGame, currentUser replaced or
        // nulled, a dialog left in screens[1], and a module flag switched off, which
        // loadModuleFlags re-reads from the server.
        GameCenterCanvas.active = true;
        GameCenterCanvas.currentUser = me;
        GameCenterCanvas.screens[1] = null;
        GameCenterCanvas.loadModuleFlags();
    }

    /** Runs the switch the frame loop makes for nextPageState and waits for the new screen. */
    private static MenuItem follow() throws InterruptedException {
        // updateAnimation applies nextPageState, but screens that load on their own thread replace
        // screens[0] later, so this polls up to 200 times 50 ms (10 s) for a different object; on
        // timeout the caller gets the old screen back.
        MenuItem old = GameCenterCanvas.screens[0];
        canvas.updateAnimation();
        for (int i = 0; i < 200 && GameCenterCanvas.screens[0] == old; i++) {
            Thread.sleep(50);
        }
        return GameCenterCanvas.screens[0];
    }

    private static MenuItem open(int id) throws InterruptedException {
        canvas.nextPageState = id;
        return follow();
    }

    /** One frame of input on a screen with the given key action. */
    private static void key(MenuItem screen, int action) {
        // All three action statics carry the same value, so a screen reading any of them sees the
        // key; they are zeroed after the single process() call so the next frame sees no key.
        GameCanvas.pressedAction = GameCanvas.actionCode = GameCanvas.gameAction = action;
        screen.process();
        GameCanvas.pressedAction = GameCanvas.actionCode = GameCanvas.gameAction = 0;
    }

    private static int firstKind(ListPanel list) {
        // Reads only the first row; an empty items vector would make elementAt(0) throw.
        return ((UiItem) list.items.elementAt(0)).kind;
    }

    /**
     * Linear scan by uid that returns false on an empty vector; uid is the receiver of equals, so
     * entries with a null uid simply don't match.
     */
    private static boolean hasUid(Vector entries, String uid) {
        for (int i = 0; i < entries.size(); i++) {
            if (uid.equals(((Entry) entries.elementAt(i)).uid)) {
                return true;
            }
        }
        return false;
    }

    /** The inbox of another player, read with the client's own request under that player's UID. */
    private static String inboxOf(String uid) {
        // getMessageList asks for the current user's inbox, and me is that user, so the uid is
        // swapped for the one call and restored right after.
        String own = me.uid;
        me.uid = uid;
        Vector inbox = GameCenterCanvas.getMessageList(1, 50);
        me.uid = own;
        // Contents are joined with newlines so a caller can search every message with one indexOf.
        StringBuffer all = new StringBuffer();
        for (int i = 0; i < inbox.size(); i++) {
            all.append(((MessageInfo) inbox.elementAt(i)).content).append('\n');
        }
        return all.toString();
    }

    @Test
    public void startRegistersAndShowsHomePage() throws Exception {
        // MainPageThread in setUp registered the user, so a uid must be set.
        assertNotNull(me.uid);
        assertEquals(0, firstKind(canvas.homePage.playersPanel));
        // Page 0 is switched to synchronously: screens[0] is checked straight after one
        // updateAnimation, with no waiting.
        canvas.nextPageState = 0;
        canvas.updateAnimation();
        assertSame(canvas.homePage, GameCenterCanvas.screens[0]);
        // the Friends tab loads its news on its own thread
        new ReloadFriendsThread(canvas.homePage).run();
        assertTrue(canvas.homePage.menuItems.contains(canvas.homePage.friendsPanel));
        // a picture address with no path after its host loads nothing and throws nothing
        assertNull(GameCenterCanvas.fetchImage("http://gmc.example"));
    }

    @Test
    public void nicknameChangeAndBadNickname() {
        // The input box's handler runs with the home page in front.
        GameCenterCanvas.screens[0] = canvas.homePage;
        TextBox box = GameCenterCanvas.getInputBox();
        // A two-letter nickname is refused: a MessageDialog takes the dialog slot and the name
        // stays unchanged.
        box.getField().setString("ab");
        canvas.onEvent(box, 1);
        assertTrue(GameCenterCanvas.screens[1] instanceof MessageDialog);
        assertFalse("ab".equals(me.name));
        box.getField().setString("Player77");
        canvas.onEvent(box, 1);
        assertEquals("Player77", me.name);
        assertTrue(canvas.homePage.menuItems.contains(canvas.homePage.titleItem));
        // Reopening the box clears it, so earlier text never carries into the next use.
        box.open(3);
        assertEquals("each opening starts empty", "", box.getField().getString());
        // another player's search finds the new nickname
        String own = me.uid;
        // Searching under the uid "p1" shows the server stored the name, not only the local Entry.
        me.uid = "p1";
        Vector found = GameCenterCanvas.findPlayers("Player77", null, 1, 10);
        me.uid = own;
        assertTrue(hasUid(found, own));
    }

    @Test
    public void menuReachesTheSectionsTheFlagsLeaveOn() throws Exception {
        // reset() restores this flag from the server before the next test.
        GameCenterCanvas.modulesEnabled[3] = false;
        MenuDialog menu = new MenuDialog();
        // Action 6 (the value of Canvas.DOWN) four times, then 8 (Canvas.FIRE's value) on the
        // fifth entry.
        for (int i = 0; i < 4; i++) {
            key(menu, 6);
        }
        key(menu, 8);
        // friends are off, so the fifth entry is the messages
        assertEquals(6, canvas.nextPageState);
        // The menu only sets nextPageState; follow() performs the switch.
        assertTrue(follow() instanceof MessageCenter);
    }

    @Test
    public void friendsAcceptDeleteAndWrite() throws Exception {
        FriendsScreen screen = (FriendsScreen) open(5);
        new DeleteConfirmTask(screen).run();
        TextAreaListItem request = (TextAreaListItem) screen.requestsList.items.elementAt(0);
        assertEquals(0, request.kind);
        // The row and then the first control of its inner panel are selected before onEvent acts
        // on the requests list.
        screen.requestsList.select(0);
        request.panel.select(0);
        ListPanel before = screen.requestsList;
        // The accept reloads the requests on another thread, which replaces requestsList, so the
        // loop waits up to 5 s (100 × 50 ms) for a new object rather than for new content.
        screen.onEvent(screen.requestsList, 0);
        for (int i = 0; i < 100 && screen.requestsList == before; i++) {
            Thread.sleep(50);
        }
        assertEquals(2, firstKind(screen.requestsList));
        new ScreenCleanupThread(screen).run();
        int friends = screen.friends.size();
        Entry gone = (Entry) screen.friends.elementAt(0);
        screen.friendsList.select(0);
        // Counts are taken before the delete so the checks below prove exactly one friend and one
        // row went.
        int rows = screen.friendsList.items.size();
        FriendsScreen.selectedFriend = gone;
        ItemRemover remover = new ItemRemover(screen);
        // The remover is given only the screen, so selectedFriend is set first; it sits in the
        // dialog slot and action 99 is sent to it.
        GameCenterCanvas.screens[1] = remover;
        key(remover, 99);
        assertEquals(friends - 1, screen.friends.size());
        assertEquals("only the deleted row goes", rows - 1, screen.friendsList.items.size());
        // Asked again from the server, so the removal reached it too.
        assertFalse(hasUid(GameCenterCanvas.getFriendList(1, 50), gone.uid));

        Entry friend = (Entry) screen.friends.elementAt(0);
        // Set before open(9); the assertion below finds the text in this friend's inbox.
        PlayerPage.selectedEntry = friend;
        Settings editor = (Settings) open(9);
        editor.messageField.text = "Привет, друг";
        // One step down (6) and select (8) send the text, after which the editor asks for page 5,
        // the friends screen.
        key(editor, 6);
        key(editor, 8);
        assertEquals(5, canvas.nextPageState);
        // Read back from the friend's inbox, so the Cyrillic text survived the request and the
        // server's storage.
        assertTrue(inboxOf(friend.uid).indexOf("Привет, друг") != -1);
    }

    @Test
    public void searchAPlayerAndAskFriendship() throws Exception {
        // The search runs on the test thread through SendMessageThread.run(); follow() then
        // switches to the results screen.
        FriendAddScreen add = (FriendAddScreen) open(52);
        add.nickField.text = "Иван";
        new SendMessageThread(add).run();
        SearchResultsScreen results = (SearchResultsScreen) follow();
        assertEquals(0, firstKind(results.list));
        results.list.select(0);
        ((TextAreaListItem) results.list.items.elementAt(0)).panel.select(0);
        // Acting on the first control of the first result sends the friend request; the server
        // then lists p5 among the friends.
        results.onEvent(results.list, 0);
        assertTrue(hasUid(GameCenterCanvas.getFriendList(1, 50), "p5"));
    }

    @Test
    public void readAnswerAndDeleteAMessage() throws Exception {
        // Down then select on the message center opens the first message; MessagePage.messageInfo
        // is read before follow() while it holds that message.
        MessageCenter center = (MessageCenter) open(6);
        key(center, 6);
        key(center, 8);
        MessageInfo message = MessagePage.messageInfo;
        MessagePage page = (MessagePage) follow();
        // Select on the message page opens the answer editor.
        key(page, 8);
        Settings answer = (Settings) follow();
        // The & checks that the text is escaped in the request and comes back whole from the
        // sender's inbox.
        answer.messageField.text = "Ответ на письмо & спасибо";
        key(answer, 6);
        key(answer, 8);
        assertTrue(inboxOf(message.fromId).indexOf("Ответ на письмо & спасибо") != -1);

        // The task is confirmed with action 99; it sends the client back to page 6, and both the
        // static inbox and the server's copy lose the message.
        ReturnTask delete = new ReturnTask(page);
        key(delete, 99);
        assertEquals(6, canvas.nextPageState);
        assertFalse(MessageCenter.inboxMessages.contains(message));
        assertEquals(-1, inboxOf(me.uid).indexOf(message.content));
    }

    @Test
    public void leaderboardsAndChallengeAPlayer() throws Exception {
        // Opening page 1 loads the leaderboard list into a static on FriendRankingScreen.
        FriendRankingScreen categories = (FriendRankingScreen) open(1);
        assertTrue(FriendRankingScreen.leaderboards.size() > 0);
        // Set before open(12) so the board page has its title.
        RatingScreen.boardTitle = "Общий рейтинг";
        RatingScreen board = (RatingScreen) open(12);
        assertEquals(0, firstKind(board.generalList));
        new FriendsLoadThread(board).run();
        assertTrue(board.friendsList.active);

        // Opponent uid and return page 12 are set before the setup page opens on page 32.
        IntervalSetupScreen.opponentId = "p1";
        IntervalSetupScreen.returnState = 12;
        IntervalSetupScreen setup = (IntervalSetupScreen) open(32);
        GameCenterCanvas.license = new LicenseHelper();
        new LevelRequestThread(setup).run();
        assertTrue(GameCenterCanvas.hasChallenger());
        // reset() does not clear the challenge, so it is dropped here to keep later tests free of
        // it.
        GameCenterCanvas.clearChallenger();
        assertNotNull(categories);
    }

    @Test
    public void challengesListsStandingsAndPaging() throws Exception {
        VictoryScreen challenges = (VictoryScreen) open(3);
        assertEquals(0, firstKind(challenges.ownList));
        ListPanel before = challenges.ownList;
        // PageLoader replaces ownList with a new, active panel, so object identity is compared
        // rather than content.
        new PageLoader(challenges).run();
        assertFalse(before == challenges.ownList);
        assertTrue(challenges.ownList.active);
        new PanelCleanupThread(challenges).run();
        assertNotNull(challenges.otherList);
        // The item page opens on the first arena challenge, handed over through a static.
        ItemScreen.challenge = (Challenge) GameCenterCanvas.getChallengerArenaList(1, 10).elementAt(0);
        assertTrue(open(112) instanceof ItemScreen);
    }

    @Test
    public void achievements() throws Exception {
        // A score of 5 on leaderboard "0" is posted before the screen loads its lists.
        GameCenterCanvas.uploadScore(5, "0");
        AchievementsScreen screen = (AchievementsScreen) open(2);
        // Unlocked and locked achievements are kept in two static lists; together the server gives
        // three.
        assertEquals(3, AchievementsScreen.unlockedAchievements.size() + AchievementsScreen.lockedAchievements.size());
        // points icon, points, date icon and date side by side
        Vector row = ((IconItem) screen.achievementPanel.items.elementAt(0)).panel.allItems;
        assertEquals("10", ((UiItem) row.elementAt(2)).text);
        // Elements 1 to 4 in turn: each must start at or after the right edge of the one before,
        // so no two overlap.
        for (int i = 2; i < 5; i++) {
            UiItem before = (UiItem) row.elementAt(i - 1);
            assertTrue(((UiItem) row.elementAt(i)).x >= before.x + before.width);
        }
        new RatingReloader(screen).run();
        assertTrue(AchievementsScreen.achievements.size() > 0);
        // a ranking row's bold name stands whole before its icon
        row = ((TextAreaListItem) screen.ratingPanel.items.elementAt(0)).panel.allItems;
        UiItem name = (UiItem) row.elementAt(0);
        // Measured with the bold font's width of the full name, so a clipped or overlapping name
        // fails.
        assertTrue(((UiItem) row.elementAt(1)).x >= name.x + Fonts.fontBoldSmall.stringWidth(name.text));
    }

    @Test
    public void anotherPlayersPage() throws Exception {
        // another player registered by a run: no mood, province or city
        GameCenterCanvas.currentUser = null;
        // With no current user, checkNetwork registers a fresh player; its name is kept and the
        // shared user is put back.
        GameCenterCanvas.checkNetwork();
        String name = GameCenterCanvas.currentUser.name;
        GameCenterCanvas.currentUser = me;
        Entry player = (Entry) GameCenterCanvas.findPlayers(name, null, 1, 10).elementAt(0);
        PlayerPage.selectedEntry = player;
        PlayerPage.openedFrom = "Друзья";
        // openedFrom steers onBack; for this value it asks for page 5, as checked at the end.
        PlayerPage page = (PlayerPage) open(111);
        // a page of the news tab reloaded from its paging link keeps the keys on the news
        new ReloadNewsThread(page).run();
        assertTrue(page.newsPanel.active);
        new RemoveItemThread(page).run();
        Vector game = ((IconItem) page.gamePanel.items.elementAt(0)).panel.allItems;
        assertEquals("Дикий баскетбол", ((UiItem) game.firstElement()).text);
        assertEquals("Скачать", ((UiItem) game.lastElement()).text);
        // after a download request's screen took FIRE's release, the device calls the next FIRE a repeat
        GameCanvas keys = GameCenterCanvas.canvas;
        int fire = keys.getKeyCode(Canvas.FIRE);
        // heldKey is a private static field, so it is read and set by reflection with a null
        // receiver.
        Field held = GameCanvas.class.getDeclaredField("heldKey");
        held.setAccessible(true);
        keys.keyPressed(fire);
        held.setInt(null, 0); // the frame took the press
        // The platform request is made between the press and the repeat; afterwards keyRepeated
        // must record FIRE as held again.
        UiUtil.openPlatformRequest(Emulator.midlet, "http://gmc.example/game/1");
        keys.keyRepeated(fire);
        assertEquals(fire, held.getInt(null));
        assertTrue(GameCenterCanvas.addFriend(player.uid));
        page.onBack();
        assertEquals(5, canvas.nextPageState);
    }

    @Test
    public void gameList() throws Exception {
        ItemListScreen games = (ItemListScreen) open(7);
        assertTrue(games.items.size() > 0);
    }

    @Test
    public void personalSettings() throws Exception {
        PersonalSettingsPage page = (PersonalSettingsPage) open(8);
        assertEquals(0, firstKind(page.permissionList));
        ConfigInfo option = (ConfigInfo) GameCenterCanvas.getSettingList().elementAt(0);
        // Takes the other of "1" and "0", so the first option flips whatever its stored value; the
        // server keeps the flipped value.
        String other = "1".equals(option.value) ? "0" : "1";
        assertTrue(GameCenterCanvas.updateSetting(option.id, other));
        assertEquals(other, ((ConfigInfo) GameCenterCanvas.getSettingList().elementAt(0)).value);
    }

    @Test
    public void backToTheGame() {
        // Action 98 on the home page leaves the community; reset() sets active back for the next
        // test.
        key(canvas.homePage, 98);
        assertFalse(GameCenterCanvas.active);
    }

    @Test
    public void noServerShowsTheNoticeAndBreaksNothing() throws Exception {
        // Kept so the finally block can point the client back at the shared server.
        String server = System.getProperty("community.server");
        // A closed port on loopback is refused at once, so requests fail quickly rather than
        // timing out.
        System.setProperty("community.server", "http://127.0.0.1:1");
        try {
            // A second canvas, so the shared one keeps its home page.
            GameCenterCanvas other = new GameCenterCanvas();
            new MainPageThread(other).run();
            assertNull(GameCenterCanvas.currentUser);
            assertNull(other.homePage);
            // A failed start shows a notice in the dialog slot instead of throwing, and list
            // requests return empty vectors.
            assertTrue(GameCenterCanvas.screens[1] instanceof MessageDialog);
            assertEquals(0, GameCenterCanvas.getFriendList(1, 10).size());
            // a server that calls every request, its registration too, unregistered (1003)
            HttpServer refusing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            // Every path answers HTTP 200 with status 1003, so only the XML status marks the
            // request as failed.
            refusing.createContext("/", new HttpHandler() {
                public void handle(HttpExchange ex) throws IOException {
                    byte[] b = "<r><status>1003</status><message>Нет</message></r>".getBytes("UTF-8");
                    ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
                    ex.sendResponseHeaders(200, b.length);
                    ex.getResponseBody().write(b);
                    ex.close();
                }
            });
            refusing.start();
            System.setProperty("community.server", "http://127.0.0.1:" + refusing.getAddress().getPort());
            // Registration runs on its own thread, joined for at most 15 s, so a retry loop that
            // never ended fails the isAlive assertion instead of hanging the suite.
            Thread registration = new Thread() {
                public void run() {
                    GameCenterCanvas.checkNetwork();
                }
            };
            registration.start();
            registration.join(15000);
            refusing.stop(0);
            assertFalse("registration gives up", registration.isAlive());
            assertNull(GameCenterCanvas.currentUser);
        } finally {
            System.setProperty("community.server", server);
            // instance points back at the shared canvas for the tests that follow.
            GameCenterCanvas.instance = canvas;
        }
    }

    @Test
    public void errorStatusAndEmptyList() throws Exception {
        // An unknown uid makes addFriend return false and put a MessageDialog in the dialog slot.
        assertFalse(GameCenterCanvas.addFriend("nobody"));
        assertTrue(GameCenterCanvas.screens[1] instanceof MessageDialog);
        GameCenterCanvas.screens[1] = null;
        // With systemMessages empty, the panel reached with action 5 starts with a row of kind 2;
        // action 2 is then sent to the screen on that list.
        MessageCenter.systemMessages = new Vector();
        MessageCenter center = (MessageCenter) open(6);
        key(center, 5);
        assertEquals(2, firstKind((ListPanel) center.menuItems.lastElement()));
        key(center, 2);
    }
}
