/*
 * Drives BasketballCanvas without its own loop. Each frame() calls the private updateCurrentState
 * and tickLogic through reflection, then paints into an offscreen 240x320 image. press sends one
 * key and runs one frame. menu puts the game in main state 3 with sub-state 0 and a chosen entry.
 * play goes from that menu to state 4 with the thrower ready. All tests share one canvas and its
 * static state. Every test except the key-mapping one first sets the state it needs with
 * switchState, menu or play.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import wild.WildMIDlet;

/** The game's jobs and play rules, driven frame by frame the way BasketballCanvas.run does. */
public class BasketballCanvasTest {
    /**
     * Created once in setUp and shared by every test.
     */
    static BasketballCanvas canvas;
    static Graphics g;
    static Method update, tick;

    @BeforeClass
    public static void setUp() throws Exception {
        Emulator.boot();
        canvas = new BasketballCanvas();
        // Ends the canvas's own frame loop (its quit finds no MIDlet yet); the tests run the frames.
        BasketballCanvas.running = false;
        // Gives the canvas's own loop time to see running set to false and stop before the tests
        // drive the frames.
        Thread.sleep(300);
        // The MIDlet is made on its own thread so that its MIDlet context stays off the test thread.
        Thread t = new Thread() {
            public void run() {
                // The new MIDlet's canvas field points at the test canvas, which MenuScreen.update
                // switches states through.
                new WildMIDlet().canvas = canvas;
            }
        };
        t.start();
        // join makes sure the MIDlet exists before any test runs.
        t.join();
        g = Image.createImage(240, 320).getGraphics();
        // The per-frame steps are private, so they are called through reflection after
        // setAccessible.
        update = BasketballCanvas.class.getDeclaredMethod("updateCurrentState");
        tick = BasketballCanvas.class.getDeclaredMethod("tickLogic");
        update.setAccessible(true);
        tick.setAccessible(true);
        // State 1 loads the menu images, so they are ready before any test reaches the menu.
        canvas.setMainState((byte) 1);
    }

    static void frame() throws Exception {
        update.invoke(canvas);
        tick.invoke(canvas);
        canvas.paint(g);
    }

    static void frames(int n) throws Exception {
        for (int i = 0; i < n; i++) {
            frame();
        }
    }

    static void press(int key) throws Exception {
        canvas.keyPressed(key);
        frame();
    }

    static void menu(int entry) throws Exception {
        // Clears the prompt flag that reaching the title sets, so the menu state starts without
        // the prompt.
        BasketballCanvas.connectPromptShown = false;
        canvas.setMainState((byte) 3);
        BasketballCanvas.setSubState(0);
        BasketballCanvas.menuIndex = entry;
    }

    /** Main menu entry 0, through the loading screen, until the thrower is ready. */
    static void play() throws Exception {
        menu(0);
        press('5');
        assertEquals(7, BasketballCanvas.mainState);
        // Loading runs for a number of frames, so this waits up to 300 frames, 5 ms apart. It
        // stops once play state 4 is reached and the player's action is 1.
        for (int i = 0; i < 300 && (BasketballCanvas.mainState != 4 || BasketballCanvas.player.currentAction != 1); i++) {
            frame();
            Thread.sleep(5);
        }
        assertEquals(4, BasketballCanvas.mainState);
        assertEquals(0, BasketballCanvas.state);
    }

    /** Throws at the given power and runs the ball's flight. */
    static void shoot(int power) throws Exception {
        // The power is set directly, and then '5' throws. 25 frames cover the ball's flight.
        BasketballCanvas.shotPower = power;
        press('5');
        frames(25);
    }

    @Test
    public void startAsksSoundShowsTitleThenMenu() throws Exception {
        // Left soft (-6) answers yes to sound and goes to the title, state 2. Right soft (-7)
        // closes the connect prompt. From the menu, '2' on entry 0 wraps to 7 and '8' wraps back
        // to 0.
        canvas.switchState((byte) 0);
        press(-6);
        assertTrue(MenuScreen.musicOn);
        assertEquals(2, BasketballCanvas.mainState);
        assertTrue(BasketballCanvas.connectPromptShown);
        press(-7);
        assertFalse(BasketballCanvas.connectPromptShown);
        // the key that answered the prompt does not also skip the title
        frame();
        assertEquals(2, BasketballCanvas.mainState);
        press('1');
        assertEquals(3, BasketballCanvas.mainState);
        assertEquals(0, BasketballCanvas.subState);
        press('2');
        assertEquals(7, BasketballCanvas.menuIndex);
        press('8');
        assertEquals(0, BasketballCanvas.menuIndex);
    }

    @Test
    public void keysMapToOneBitEach() {
        // The two arrays are paired by index. Soft keys -6 and -7 give 4096 and 8192, the codes
        // MenuScreen answers on.
        int[] codes = {'5', '0', '2', '8', '4', '6', '1', '3', '7', '9', '*', '#', -6, -7};
        int[] bits = {16, 32, 1, 2, 4, 8, 64, 128, 256, 512, 1024, 2048, 4096, 8192};
        for (int i = 0; i < codes.length; i++) {
            assertEquals(bits[i], canvas.mapKey(codes[i]));
        }
        // The UP and FIRE game actions share the bits of '2' and '5'.
        assertEquals(1, canvas.mapKey(canvas.getKeyCode(Canvas.UP)));
        assertEquals(16, canvas.mapKey(canvas.getKeyCode(Canvas.FIRE)));
    }

    @Test
    public void throwAtTheRightPowerScoresAndAWeakOneCostsALife() throws Exception {
        play();
        // Round 0 needs 10 points. A throw at 50 scores and keeps 3 lives, while one at 20 scores
        // nothing and costs a life.
        assertEquals(10, BasketballCanvas.targetScore);
        shoot(50);
        assertEquals(1, BasketballCanvas.score);
        assertEquals(3, BasketballCanvas.lives);
        // Waits up to 20 frames for the thrower to be ready again before the second throw.
        for (int i = 0; i < 20 && BasketballCanvas.player.currentAction != 1; i++) {
            frame();
        }
        shoot(20);
        assertEquals(1, BasketballCanvas.score);
        assertEquals(2, BasketballCanvas.lives);
    }

    @Test
    public void reachingTheTargetWinsTheRoundAndLeftSoftStartsTheNext() throws Exception {
        play();
        // Setting the score to the target wins the round only on the 20th frame, so 19 frames
        // still show play state 0.
        BasketballCanvas.score = 10;
        frames(19);
        assertEquals(0, BasketballCanvas.state);
        frame();
        assertEquals(3, BasketballCanvas.state);
        press(-6);
        for (int i = 0; i < 300 && BasketballCanvas.mainState != 4; i++) {
            frame();
            Thread.sleep(5);
        }
        frame();
        // The next round is 1, with the target raised from 10 to 15 and the score reset.
        assertEquals(1, BasketballCanvas.round);
        assertEquals(15, BasketballCanvas.targetScore);
        assertEquals(0, BasketballCanvas.score);
    }

    @Test
    public void noLivesLosesAndAReplayStartsAfresh() throws Exception {
        play();
        // With no lives left, the loss state 4 and the submit prompt come after 20 frames.
        BasketballCanvas.lives = 0;
        frames(20);
        assertEquals(4, BasketballCanvas.state);
        assertTrue(BasketballCanvas.submitPromptShown);
        // The prompt is cleared so that the next left soft press starts a replay.
        BasketballCanvas.submitPromptShown = false;
        press(-6);
        for (int i = 0; i < 300 && BasketballCanvas.mainState != 4; i++) {
            frame();
            Thread.sleep(5);
        }
        frames(25);
        assertEquals(0, BasketballCanvas.state);
        assertEquals(3, BasketballCanvas.lives);
    }

    @Test
    public void clockRunsInPlayStopsInTheMenuAndTimesOut() throws Exception {
        play();
        // The clock loses one unit per 7 frames. While the in-game menu (state 2) is open, 14
        // frames leave it unchanged. After resuming, a clock at 0 ends the game within 7 frames.
        int t = canvas.timeLeft;
        frames(7);
        assertEquals(t - 1, canvas.timeLeft);
        press(-7);
        assertEquals(2, BasketballCanvas.state);
        frames(14);
        assertEquals(t - 1, canvas.timeLeft);
        press(-7);
        canvas.timeLeft = 0;
        frames(7);
        assertEquals(4, BasketballCanvas.state);
        assertTrue(BasketballCanvas.submitPromptShown);
    }

    @Test
    public void inGameMenuWrapsResumesAndLeavesToMainMenu() throws Exception {
        play();
        press(-7);
        // The in-game menu opens at entry 0. Pressing '2' wraps to entry 4, and '5' on entry 4
        // gives stage 5.
        assertEquals(0, BasketballCanvas.cursor);
        press('2');
        assertEquals(4, BasketballCanvas.cursor);
        press('5');
        assertEquals(5, BasketballCanvas.stage);
        press(-7);
        // '8' then '5' picks the entry that resumes play, state 0.
        press('8');
        press('5');
        assertEquals(0, BasketballCanvas.state);
        press(-7);
        // Entry 3 asks for confirmation, and left soft confirms a return to the main menu.
        BasketballCanvas.cursor = 3;
        press('5');
        press(-6);
        assertEquals(3, BasketballCanvas.mainState);
    }

    @Test
    public void volumeStepsWithinZeroToHundred() throws Exception {
        menu(3);
        press('5');
        assertEquals(3, BasketballCanvas.subState);
        // Volume steps by 20 and is held between 0 and 100. '6' at 100 stays at 100, and '4' gives
        // 80. Six more presses reach 0 after four and stay there, and at 0 sound is off.
        canvas.music.setVolume(100);
        press('6');
        assertEquals(100, MusicPlayer.getVolume());
        press('4');
        assertEquals(80, MusicPlayer.getVolume());
        for (int i = 0; i < 6; i++) {
            press('4');
        }
        assertEquals(0, MusicPlayer.getVolume());
        assertFalse(MusicPlayer.isSoundEnabled());
        press(-7);
        assertEquals(0, BasketballCanvas.subState);
    }

    @Test
    public void helpAndAboutScrollWithinTheirText() throws Exception {
        menu(4);
        press('5');
        // The largest scroll offset is the number of lines minus the lines per page. '2' at the
        // top stays at 0, and last + 1 presses of '8' stop at last.
        int last = BasketballCanvas.pageLines.length - BasketballCanvas.linesPerPage;
        assertTrue(last > 0);
        press('2');
        assertEquals(0, BasketballCanvas.pageOffset);
        for (int i = 0; i <= last; i++) {
            press('8');
        }
        assertEquals(last, BasketballCanvas.pageOffset);
        press(-7);
        // Entry 5 opens sub-state 5, where '8' moves the credits offset from 0 to 1.
        BasketballCanvas.menuIndex = 5;
        press('5');
        assertEquals(5, BasketballCanvas.subState);
        press('8');
        assertEquals(1, BasketballCanvas.creditsOffset);
    }

    @Test
    public void exitDialogNoReturnsYesEndsTheLoop() throws Exception {
        menu(7);
        press('5');
        // Entry 7 opens the exit dialog as sub-state 6, and right soft (no) goes back to sub-state
        // 0.
        assertEquals(6, BasketballCanvas.subState);
        press(-7);
        assertEquals(0, BasketballCanvas.subState);
        // setUp cleared running, so it is set again to let the yes answer be seen clearing it.
        BasketballCanvas.running = true;
        press('5');
        press(-6);
        assertFalse(BasketballCanvas.running);
    }

    @Test
    public void portalEntryOpensTheWebLink() throws Exception {
        menu(6);
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // The link request shows up as printed output, so System.out is captured. The finally
        // block restores it even if the press fails.
        System.setOut(new PrintStream(log));
        try {
            press('5');
            // Gives the link request 300 ms to be printed before the output is checked.
            Thread.sleep(300);
        } finally {
            System.setOut(out);
        }
        assertTrue(log.toString(), log.toString().indexOf("wap.games.example") >= 0);
    }

    @Test
    public void hidingPausesAndAKeyResumesPlay() throws Exception {
        play();
        int t = canvas.timeLeft;
        // hideNotify pauses the game: main state 6 with state 5. Ten paused frames follow, and
        // then '5' returns to play state 4 with state 0.
        canvas.hideNotify();
        assertEquals(6, BasketballCanvas.mainState);
        assertEquals(5, BasketballCanvas.state);
        frames(10);
        press('5');
        assertEquals(4, BasketballCanvas.mainState);
        assertEquals(0, BasketballCanvas.state);
        // The clock ends one unit below its value at hiding.
        assertEquals(t - 1, canvas.timeLeft);
    }
}
