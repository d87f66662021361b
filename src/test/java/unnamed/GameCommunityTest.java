/*
 * Plays the basketball game's menus and rounds through BasketballCanvasTest's helpers and checks
 * that they open the community client, that it hands control back to the paused game, and that
 * scores and challenge results reach the local community server. Community input goes through key
 * presses on GameCenterCanvas.canvas, so the helpers wait for its frame loop by polling or
 * sleeping. Server-side effects are read back by polling the list requests until the expected
 * value appears.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.BasketballCanvasTest.*;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The game reaching the community through LicenseHelper, against the stand-in server. */
public class GameCommunityTest {

    @BeforeClass
    public static void setUp() throws Exception {
        // The game canvas is shared with BasketballCanvasTest and is set up here only if that
        // class has not yet run in this JVM.
        if (canvas == null) {
            BasketballCanvasTest.setUp();
        }
        Emulator.server();
    }

    @Before
    public void reset() {
        // Each test starts as launched from the game, with no pending challenge and network use
        // already accepted, so the connect prompt appears only where a test clears
        // networkAccepted.
        GameCenterCanvas.launchedByMidlet = false;
        GameCenterCanvas.clearChallenger();
        BasketballCanvas.networkAccepted = true;
    }

    /** Waits for the community's frame loop to show a screen of the given kind. */
    static MenuItem shown(Class kind) throws InterruptedException {
        // Polls up to 10 s (200 × 50 ms) and then asserts, so a wrong screen fails here rather
        // than at the caller's cast.
        for (int i = 0; i < 200 && !kind.isInstance(GameCenterCanvas.screens[0]); i++) {
            Thread.sleep(50);
        }
        assertTrue(kind.isInstance(GameCenterCanvas.screens[0]));
        return GameCenterCanvas.screens[0];
    }

    /** A key on the community's canvas, held for two of its frames. */
    static void communityKey(int code) throws InterruptedException {
        GameCenterCanvas.canvas.keyPressed(code);
        Thread.sleep(250);
    }

    /** The display hides the game while the community shows; a key on the pause screen resumes it. */
    static void resumeFromPause() throws Exception {
        assertFalse(GameCenterCanvas.active);
        canvas.hideNotify();
        press('5');
        assertEquals(3, BasketballCanvas.mainState);
        assertFalse(GameCenterCanvas.active);
    }

    /** Loses a round with the given score and answers "Да" on the submit prompt. */
    static void loseAndSubmit(int score) throws Exception {
        play();
        BasketballCanvas.score = score;
        BasketballCanvas.lives = 0;
        frames(20);
        press(-6);
    }

    /** "Назад" on the "results sent" screen, then back to the main menu, which ends the lost round. */
    static void leaveResult() throws Exception {
        assertTrue(BasketballCanvas.resultsSentShown);
        press(-7);
        press(-7);
        assertEquals(3, BasketballCanvas.mainState);
    }

    /**
     * Returns -1 when the uid is absent, so the polling loops keep waiting.
     */
    static int scoreOf(Vector rows, String uid) {
        for (int i = 0; i < rows.size(); i++) {
            Entry e = (Entry) rows.elementAt(i);
            if (uid.equals(e.uid)) {
                return e.score;
            }
        }
        return -1;
    }

    @Test
    public void scoreSentAfterTheConnectPromptShowsInTheLeaderboard() throws Exception {
        BasketballCanvas.networkAccepted = false;
        // With networkAccepted false, submitting brings up the connect prompt, which the next
        // press accepts.
        loseAndSubmit(7);
        assertTrue(BasketballCanvas.connectPromptShown);
        press(-6);
        leaveResult();
        int shown = -1;
        // The upload lands later, so this polls up to 5 s for the round's score of 7 to show as
        // 70.
        for (int i = 0; i < 100 && shown != 70; i++) {
            Thread.sleep(50);
            shown = scoreOf(GameCenterCanvas.getHighScores(1, 50), GameCenterCanvas.currentUser.uid);
        }
        assertEquals(70, shown);
    }

    @Test
    public void menuEntryOneOpensTheCommunityAndReturnsToThePausedGame() throws Exception {
        BasketballCanvas.networkAccepted = false;
        menu(1);
        press(-6);
        assertTrue(BasketballCanvas.connectPromptShown);
        press(-6);
        // Accepting the prompt hands the game's score submitter to the community as its license.
        assertSame(BasketballCanvas.scoreSubmitter, GameCenterCanvas.license);
        MenuItem home = shown(PlayersFriendsScreen.class);
        assertSame(GameCenterCanvas.instance.homePage, home);
        communityKey(-7);
        resumeFromPause();
    }

    @Test
    public void menuEntryTwoOpensTheGameListAndReturns() throws Exception {
        menu(2);
        press(-6);
        // The game list opens without the licensed flag set.
        assertFalse(GameCenterCanvas.licensed);
        shown(ItemListScreen.class);
        communityKey(-7);
        resumeFromPause();
    }

    @Test
    public void challengeTakenUpInTheArenaIsPlayedAndItsScoreArrives() throws Exception {
        menu(1);
        press(-6);
        shown(PlayersFriendsScreen.class);
        // Once the home page shows, the arena page is requested directly.
        GameCenterCanvas.instance.nextPageState = 3;
        VictoryScreen arena = (VictoryScreen) shown(VictoryScreen.class);
        Challenge open = (Challenge) GameCenterCanvas.getChallengerArenaList(1, 10).elementAt(0);
        // DOWN makes the own-challenges list active; FIRE takes up its first challenge, copying
        // its id and leaderboard into the statics checked next.
        communityKey(GameCenterCanvas.canvas.getKeyCode(Canvas.DOWN));
        assertTrue(arena.ownList.active);
        communityKey(GameCenterCanvas.canvas.getKeyCode(Canvas.FIRE));
        assertEquals(open.challengerId, GameCenterCanvas.challengerId);
        assertEquals(open.leaderboardId, GameCenterCanvas.challengeLeaderboardId);
        assertEquals(0, BasketballCanvas.menuIndex);
        resumeFromPause();
        // The round played for the challenge with a score of 3 is expected to show as 30 in its
        // standings.
        loseAndSubmit(3);
        leaveResult();
        int standing = -1;
        for (int i = 0; i < 100 && standing != 30; i++) {
            Thread.sleep(50);
            standing = scoreOf(GameCenterCanvas.getChallengerSituationList(1, 50, open.challengerId),
                    GameCenterCanvas.currentUser.uid);
        }
        assertEquals(30, standing);
        // Once the result is sent, no challenge is left pending.
        assertFalse(GameCenterCanvas.hasChallenger());
    }

    @Test
    public void challengeSentWithoutAGameKeepsTheCommunityOpen() throws Exception {
        menu(1);
        press(-6);
        shown(PlayersFriendsScreen.class);
        IntervalSetupScreen.opponentId = "p1";
        IntervalSetupScreen.returnState = 12;
        GameCenterCanvas.instance.nextPageState = 32;
        IntervalSetupScreen setup = (IntervalSetupScreen) shown(IntervalSetupScreen.class);
        // Launched by the MIDlet with no license, the challenge is sent with no game to play, so
        // the community stays active; stop() closes it for the tests that follow.
        GameCenterCanvas.launchedByMidlet = true;
        GameCenterCanvas.license = null;
        new LevelRequestThread(setup).run();
        assertTrue(GameCenterCanvas.hasChallenger());
        assertTrue(GameCenterCanvas.active);
        GameCenterCanvas.stop();
    }
}
