/*
 * Runs the game as a frame loop: about every 80 ms a thread passes the latched key to the handler
 * for the current mainState, advances that state's logic and repaints. Screens are picked by four
 * static levels: mainState (menu screen 0, title 2, main menu 3, game 4, pause 6, loading 7),
 * subState for main-menu pages, state for game phases and stage for in-game menu pages. Each level
 * has a setter that runs an enter hook, and paint switches on the same fields, so input, logic and
 * drawing stay in step. Key callbacks only write the key fields, which the loop clears after each
 * input step, and until accepted a network prompt replaces every screen and takes all input.
 */
package unnamed;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import wild.WildMIDlet;

public final class BasketballCanvas extends Canvas implements Runnable {
    /**
     * Top-level screen: 0 menu screen handled by MenuScreen, 1 image load that moves on to the
     * title, 2 title, 3 main menu, 4 game, 6 pause, 7 loading. Value 5 has no input handler or
     * drawing in this class.
     */
    public static byte mainState;
    /**
     * Main-menu page while mainState is 3: 0 list, 3 volume, 4 help, 5 about, 6 exit dialog, 7
     * court select, 8 games page; pages 1 and 2 do nothing.
     */
    public static int subState;
    /**
     * Game phase while mainState is 4: 0 play, 2 in-game menu over the court, 3 round won, 4
     * result, 5 parked by hideNotify until resume.
     */
    public static int state;
    /**
     * In-game menu page while state is 2: 0 list, 5 info, 7 volume gauge, 8 help, 9 return prompt;
     * 1, 4 and 6 do nothing.
     */
    public static int stage;
    /**
     * Loading bar position, 0..200; drawLoadingBar turns 200 into the full 240-pixel width and
     * 100%.
     */
    private static int loadProgress;
    /**
     * Added to loadProgress each loading frame. It stays at 2 while the Loader runs, grows by 2
     * per frame after that, and goes back to 2 once the next state is entered.
     */
    private static int loadStep = 2;
    /**
     * Filled from /mainmenu/<i>.png when mainState 1 is entered and read by fixed indexes in the
     * draw methods.
     */
    public static Image[] images = new Image[21];
    /**
     * In-game menu images from /gamemenu/<i>.png, loaded the first time state 2 is entered.
     */
    public static Image[] menuImages = new Image[4];
    /**
     * HUD images from /statebar/state<i>.png, loaded by loadStatebarImages into empty slots only.
     */
    public static Image[] barImages = new Image[10];
    public static Image failImage;
    public static Image winImage;
    /**
     * Level number. It sets targetScore (round*5+10), the speed of shotPower and the player start
     * value in initLevel; tickSubState forces it to 0 while the main-menu list shows.
     */
    public static int round = 0;
    /**
     * Set on court-select confirm to activeRow+selectRow.
     */
    public static int selectedSlot = 0;
    /**
     * Each level starts it at 3; below 1, checkMissLimit begins the count to the result screen.
     */
    public static int lives = 3;
    public static Image finalImage = null;
    public static Font font;
    public static BulletSprite[] balls;
    public static BasketballPlayer player;
    public static GoodsSprite[] targets;
    /**
     * Bit from mapKey for the key last pressed. It is zeroed on release and at the end of every
     * input step, so a press is seen in one frame.
     */
    public static int keyState;
    /**
     * OR of the bits of keys currently held; keyReleased removes only the released key's bit.
     */
    public static int keyHeld;
    /**
     * OR of every bit pressed since the last clearKeys, which is the only place in this class that
     * clears it.
     */
    public static int keyPressedBits;
    /**
     * Main-menu entry 0..7, wrapping at both ends; drawMainMenu moves the highlight 25 pixels per
     * entry.
     */
    public static int menuIndex;
    /**
     * Court-select position 0..5, also the pair index into cursorPositions; copied into round on
     * confirm.
     */
    public static int levelIndex;
    /**
     * In-game menu entry 0..4, wrapping; drawInGameMenu puts its marker at y=96+cursor*29.
     */
    public static int cursor;
    /**
     * Wrapped help lines shown linesPerPage at a time from pageOffset; valid offsets run from 0 to
     * pageLines.length-linesPerPage.
     */
    public static String[] pageLines;
    public static int pageOffset;
    public static int linesPerPage;
    /**
     * The same paging for the about text in creditLines.
     */
    public static int creditsOffset;
    public static int creditsLinesPerPage;
    public static String[] creditLines;
    public static String helpText = "\u041e\u0431\u044b\u0447\u043d\u044b\u0439 \u0431\u0430\u0441\u043a\u0435\u0442\u0431\u043e\u043b, \u043d\u043e \u0432 \u043d\u0435\u043e\u0431\u044b\u0447\u043d\u044b\u043c \u043e\u0444\u043e\u0440\u043c\u043b\u0435\u043d\u0438\u0438, \u043a\u043e\u0442\u043e\u0440\u043e\u0435 \u0441\u0442\u0430\u043d\u043e\u0432\u0438\u0442\u0441\u044f \u0432\u0441\u0435 \u043f\u043e\u043f\u0443\u043b\u044f\u0440\u043d\u0435\u0435. \u0412\u044b\u044f\u0441\u043d\u0438\u0442\u0435 \u0441\u0440\u0435\u0434\u0438 \u0434\u0440\u0443\u0437\u0435\u0439, \u043a\u0442\u043e \u044f\u0432\u043b\u044f\u0435\u0442\u0441\u044f \u043d\u0430\u0441\u0442\u043e\u044f\u0449\u0438\u043c \u043a\u043e\u0440\u043e\u043b\u0435\u043c \u0448\u0442\u0440\u0430\u0444\u043d\u044b\u0445 \u0431\u0440\u043e\u0441\u043a\u043e\u0432. \n\u041f\u043e\u043c\u043e\u0449\u044c: \n2/8: \u041f\u0435\u0440\u0435\u043c\u0435\u0449\u0435\u043d\u0438\u0435 \u043f\u043e \u043c\u0435\u043d\u044e \n5: \u0412\u044b\u0431\u043e\u0440/\u0411\u0440\u043e\u0441\u043e\u043a. \n\u041f\u0440\u0430\u0432\u044b\u0439 \u0441\u043e\u0444\u0442: \u041c\u0435\u043d\u044e. \n\u041b\u0435\u0432\u044b\u0439 \u0441\u043e\u0444\u0442: \u041d\u0430\u0437\u0430\u0434. \n\u0421\u043b\u0435\u0434\u0438\u0442\u0435 \u0437\u0430 \u0448\u043a\u0430\u043b\u043e\u0439 \u0441\u0438\u043b\u044b \u0431\u0440\u043e\u0441\u043a\u0430, \u0447\u0442\u043e\u0431\u044b \u043d\u0435 \u043f\u0435\u0440\u0435\u043a\u0438\u043d\u0443\u0442\u044c \u0434\u043e \u041a\u0438\u0442\u0430\u044f.\n\n\u042d\u0442\u0430 \u0438\u0433\u0440\u0430 \u0438\u043c\u0435\u0435\u0442 \u0438\u043d\u0442\u0435\u0440\u0430\u043a\u0442\u0438\u0432\u043d\u044b\u0435 \u0444\u0443\u043d\u043a\u0446\u0438\u0438.(\u0421\u0432\u044f\u0437\u044c \u0447\u0435\u0440\u0435\u0437 \u0438\u043d\u0442\u0435\u0440\u043d\u0435\u0442)";
    public static String aboutText = "\u041d\u0430\u0437\u0432\u0430\u043d\u0438\u0435: Paper Basketball\n\n\u041f\u0435\u0440\u0435\u0432\u043e\u0434: sample_user\n\n\u0420\u0430\u0437\u0440\u0430\u0431\u043e\u0442\u0447\u0438\u043a: Example Studio\n\u0422\u0435\u043b\u0435\u0444\u043e\u043d: 00000000000\nEmail: service@developer.example\n\u0412\u0435\u0440\u0441\u0438\u044f: 1.0\n\nExample Software Development Co., Ltd. \u0432\u043b\u0430\u0434\u0435\u043b\u0435\u0446 \u043f\u0440\u043e\u0433\u0440\u0430\u043c\u043c\u043d\u043e\u0433\u043e \u043e\u0431\u0435\u0441\u043f\u0435\u0447\u0435\u043d\u0438\u044f \u0438 \u0430\u0432\u0442\u043e\u0440\u0441\u043a\u0438\u0445 \u043f\u0440\u0430\u0432 \u043d\u0430 \u044d\u0442\u0443 \u0438\u0433\u0440\u0443. Example Software Development Co., Ltd. \u043f\u0440\u0438 \u043f\u043e\u043c\u043e\u0449\u0438 Example Media Co., Ltd., \u0437\u0430\u043d\u0438\u043c\u0430\u044e\u0442\u0441\u044f \u043a\u043e\u043c\u043c\u0435\u0440\u0447\u0435\u0441\u043a\u043e\u0439 \u044d\u043a\u0441\u043f\u043b\u0443\u0430\u0442\u0430\u0446\u0438\u0435\u0439 \u0438\u0433\u0440\u044b \u0432 \u041a\u0438\u0442\u0430\u0435. Example Media Co., Ltd. \u043e\u0442\u0432\u0435\u0447\u0430\u0435\u0442 \u0437\u0430 \u0441\u0435\u0440\u0432\u0438\u0441 \u043e\u043f\u0435\u0440\u0430\u0442\u043e\u0440\u0430 \u0438 \u0442\u0435\u0445\u043d\u0438\u0447\u0435\u0441\u043a\u0443\u044e \u043f\u043e\u0434\u0434\u0435\u0440\u0436\u043a\u0443.";
    /**
     * Result-screen pages: submitPromptShown shows the submit question and resultsSentShown the
     * confirmation; with both false the plain fail screen shows.
     */
    public static boolean submitPromptShown;
    public static boolean resultsSentShown;
    /**
     * Three countdown toasts. While a visible flag is set, tickTimers lowers its timer each play
     * frame and, when it reaches 0, hides the toast and reloads the timer with 300.
     */
    public static boolean toastVisibleA;
    public static int toastTimerA;
    public static boolean toastVisibleB;
    public static int toastTimerB;
    public static boolean toastVisibleC;
    public static int toastTimerC;
    /**
     * Shared music player; track 0 is the one this class starts, stops and checks through
     * playing[0].
     */
    public static MusicPlayer music;
    /**
     * Does the network work: score submission, community and game list.
     */
    public static LicenseHelper scoreSubmitter;
    /**
     * mainState captured by hideNotify and restored by updateResume.
     */
    public static byte savedState;
    /**
     * connectPromptShown raises the network prompt; once networkAccepted is true the prompt no
     * longer blocks input or drawing. Entering the title (mainState 2) sets the first flag and
     * clears the second.
     */
    public static boolean connectPromptShown;
    public static boolean networkAccepted;
    /**
     * Keeps the run loop going; once false, the loop ends and quits the MIDlet.
     */
    public static boolean running;
    /**
     * Court-select slide: 0 idle, 1 and 2 slide in opposite directions. updateCourtSelect ignores
     * input until drawCourtSelect sets it back to 0.
     */
    public static int animState;
    /**
     * Frame count shared by checkWinCondition and checkMissLimit; whichever reaches 20 resets it
     * to 0 and changes state.
     */
    public static int timer;
    /**
     * Latched by checkMissLimit so the loss count keeps running; cleared by clearTimeUp when
     * leaving or replaying from the end screens.
     */
    public static boolean timeUp;
    /**
     * keyPending is set after every frame and cleared by each key press; while paused is also set,
     * the run loop skips frames until the next press.
     */
    public boolean keyPending;
    public boolean paused;
    /**
     * Extra milliseconds added to the frame sleep when a frame finishes early; 0 as set at class
     * load.
     */
    public static int frameDelayOffset;
    /**
     * Title animation counter; tickLogic raises it in mainState 2 and drawTitleScreen resets it at
     * 18.
     */
    public static int animFrame;
    public static final String[] titleLines;
    public boolean introFinished;
    /**
     * frameTick counts loading-screen paints; introStep moves on every second paint up to 23 and
     * picks the loading animation frame.
     */
    public byte frameTick;
    public byte introStep;
    /**
     * Seven flags, all 1 at start, raised by updateSlotFlags as introStep grows.
     */
    public int[] slotFlags;
    /**
     * Switches the exit dialog to its other text and key meanings.
     */
    public static boolean showInfo;
    public int cursorIndex;
    /**
     * x,y pairs for the court-select marker, one pair per levelIndex.
     */
    public int[] cursorPositions;
    /**
     * Top-left of the court-select cursor image, which moves 54 pixels per selectRow.
     */
    public int cursorBaseX;
    public int cursorBaseY;
    /**
     * Court-select positions: selectRow is the highlighted tile 0..2, and pendingRow (0..7) and
     * pendingCol (0..5) are the slide targets, copied to activeRow and activeCol when a slide
     * ends. The tiles are numbered from activeRow+1.
     */
    public static int pendingCol;
    public static int activeCol;
    public static int selectRow;
    public static int activeRow;
    public static int pendingRow;
    /**
     * Pixel shift of the court-select tiles during a slide, 9 per paint up to ±54.
     */
    public int slideOffset;
    /**
     * Power bar fill in pixels, 0..77; it climbs each play frame while no throw is under way.
     */
    public static int shotPower;
    /**
     * Score that wins the round, recomputed each play frame as round*5+10.
     */
    public static int targetScore;
    public static int cursorX;
    public static int cursorY;
    /**
     * Balls scored this level; the HUD and the submission show it times ten as points.
     */
    public static int score;
    public static int bonus;
    /**
     * animTicks counts paints between clock ticks. timeLeft starts at 120 when a game is entered
     * and is shown halved as seconds; -1 hides the clock.
     */
    public int animTicks;
    public int timeLeft;
    /**
     * Parallel draw list filled by sortDrawList: id, type (0 player, 2 ball) and depth per entry.
     * The sort uses drawCount up, so sortedDrawCount keeps the entry count.
     */
    public static int[] drawIds;
    public static int[] drawTypes;
    public static int[] drawDepths;
    public static int drawCount;
    public static int sortedDrawCount;
    public static Image[] loadingImages;
    /**
     * ballSize keeps a ball's centre half of it away from the side edges in isInBounds; minY is
     * the low bound in isInCourt.
     */
    public static int ballSize;
    public static int minY;

    /**
     * Every slot flag starts at 1. cursorPositions holds x,y pairs, one per levelIndex (0..5),
     * which drawCourtSelect reads as [levelIndex*2] and [levelIndex*2+1].
     */
    public BasketballCanvas() {
        this.introFinished = false;
        this.introStep = 0;
        int[] flags = new int[7];
        flags[0] = 1;
        flags[1] = 1;
        flags[2] = 1;
        flags[3] = 1;
        flags[4] = 1;
        flags[5] = 1;
        flags[6] = 1;
        this.slotFlags = flags;
        this.cursorPositions = new int[] {15, 110, 42, 77, 73, 29, 142, 34, 100, 97, 166, 109};
        this.cursorBaseX = 48;
        this.cursorBaseY = 196;
        this.slideOffset = 0;
        this.setFullScreenMode(true);
        // The music loads before switchState so that the state entered next can play music
        // straight away.
        music.load(0);
        // Mode 0 goes straight to setMainState, whose enter hook does nothing for 0, and
        // MenuScreen then takes the input and drawing.
        this.switchState((byte)0);
        // Started last, so every field above is set before the loop's first frame.
        this.startThread();
    }

    /**
     * Called when the canvas is hidden. Unless the pause screen is already up, it stops every
     * playing channel, parks a running game, remembers the screen and shows the pause screen (6).
     */
    public final void hideNotify() {
        if(mainState!=6){
            for(int i=0; i<music.playing.length; ++i){
                if(music.playing[i]){
                    music.stop(i, false);
                }
            }
            // Only a game in its play phase (state 0) is moved to state 5. updateResume
            // looks for state 5 on resume and restarts play from state 0.
            if (BasketballCanvas.mainState == 4 && BasketballCanvas.state==0) {
                BasketballCanvas.setGameState(5);
            }
            // Captured after the state change above, so updateResume returns to the same
            // mainState.
            BasketballCanvas.savedState = BasketballCanvas.mainState;
            this.switchState((byte)6);
        }
    }

    /**
     * Nothing happens on show; leaving the pause screen waits for a key in updateResume.
     */
    public final void showNotify() {
    }

    /**
     * Drops all key bits so that the key that closed one screen cannot also act on the next one.
     */
    public static final void clearKeys() {
        BasketballCanvas.keyState = 0;
        BasketballCanvas.keyHeld = 0;
        BasketballCanvas.keyPressedBits = 0;
    }

    /**
     * Handles the key while the network prompt is up. Left soft (4096) accepts: it registers and
     * runs the submit or community action that asked for the prompt. Right soft (8192) only
     * dismisses the prompt. Any other key changes nothing.
     */
    public static final void handlePromptKey(final int key) {
        if (key == 4096) {
            LicenseHelper.initCommunity();
            // Game states 3 and 4 are the end-of-round screens. Accepting from either of them
            // submits the score.
            if (BasketballCanvas.state == 4 || BasketballCanvas.state == 3) {
                BasketballCanvas.submitPromptShown = false;
                BasketballCanvas.resultsSentShown = true;
                BasketballCanvas.scoreSubmitter.submitScore(BasketballCanvas.score * 10);
            }
            // menuIndex still holds the main-menu entry last chosen, so an accept runs entry 1's
            // or 2's action when one of them raised the prompt; at 0, its starting value, neither
            // runs.
            if (BasketballCanvas.menuIndex == 1) {
                BasketballCanvas.scoreSubmitter.openCommunity();
            }
            if (BasketballCanvas.menuIndex == 2) {
                BasketballCanvas.scoreSubmitter.openGameList();
            }
            BasketballCanvas.connectPromptShown = false;
            // networkAccepted stays true after this, so later network actions skip the prompt and run
            // at once.
            BasketballCanvas.networkAccepted = true;
        }
        if (key == 8192) {
            BasketballCanvas.connectPromptShown = false;
        }
    }

    /**
     * Full black screen with three centred lines (anchor 17 is TOP|HCENTER at x=120) and the
     * soft-key labels in the bottom corners (36 is BOTTOM|LEFT for accept, 40 is BOTTOM|RIGHT for
     * decline), matching keys 4096 and 8192.
     */
    public static final void drawConnectPrompt(final Graphics g) {
        g.setClip(0, 0, 240, 320);
        g.setColor(0);
        g.fillRect(0, 0, 240, 320);
        g.setColor(16777215);
        g.drawString("\u041d\u0435\u043e\u0431\u0445\u043e\u0434\u0438\u043c\u0430 \u0441\u0435\u0442\u044c, \u0447\u0442\u043e\u0431\u044b \u0438\u0441\u043f\u043e\u043b\u044c\u0437\u043e\u0432\u0430\u0442\u044c", 120, 106, 17);
        g.drawString(" \u0438\u043d\u0442\u0435\u0440\u0430\u043a\u0442\u0438\u0432\u043d\u044b\u0435 \u0444\u0443\u043d\u043a\u0446\u0438\u0438.", 120, 129, 17);
        g.drawString("\u041f\u043e\u0434\u043a\u043b\u044e\u0447\u0438\u0442\u044c\u0441\u044f \u0441\u0435\u0439\u0447\u0430\u0441?", 120, 152, 17);
        g.drawString("\u0414\u0430", 0, 319, 36);
        g.drawString("\u041d\u0435\u0442", 239, 319, 40);
    }

    /**
     * Same layout as the connect prompt, with a score line and two explanation lines;
     * drawResultScreen draws it while submitPromptShown is set.
     */
    public static final void drawSubmitPrompt(final Graphics g) {
        g.setClip(0, 0, 240, 320);
        g.setColor(0);
        g.fillRect(0, 0, 240, 320);
        g.setColor(16777215);
        // The shown score is the stored score times ten, the same scaling that is passed to
        // submitScore.
        g.drawString(new StringBuffer("\u0412\u0430\u0448 \u0441\u0447\u0451\u0442: ").append(BasketballCanvas.score * 10).toString(), 120, 106, 17);
        g.drawString("\u041e\u0442\u043f\u0440\u0430\u0432\u0438\u0442\u044c \u0440\u0435\u0437\u0443\u043b\u044c\u0442\u0430\u0442\u044b?", 120, 129, 17);
        g.drawString("\u0414\u0430 \u0434\u043b\u044f \u043e\u0442\u043f\u0440\u0430\u0432\u043a\u0438 \u0440\u0435\u0437\u0443\u043b\u044c\u0442\u0430\u0442\u043e\u0432.", 120, 152, 17);
        g.drawString("\u041d\u0435\u0442 \u0434\u043b\u044f \u0432\u043e\u0437\u0432\u0440\u0430\u0442\u0430 \u0432 \u0433\u043b\u0430\u0432\u043d\u043e\u0435 \u043c\u0435\u043d\u044e.", 120, 175, 17);
        g.drawString("\u0414\u0430", 0, 319, 36);
        g.drawString("\u041d\u0435\u0442", 239, 319, 40);
    }

    /**
     * Shown while resultsSentShown is set. The score times ten follows the message, and only the
     * right label is drawn because only 8192 leaves this page.
     */
    public static final void drawResultsSent(final Graphics g) {
        g.setClip(0, 0, 240, 320);
        g.setColor(0);
        g.fillRect(0, 0, 240, 320);
        g.setColor(16777215);
        g.drawString(new StringBuffer("\u0420\u0435\u0437\u0443\u043b\u044c\u0442\u0430\u0442\u044b \u0431\u044b\u043b\u0438 \u043e\u0442\u043f\u0440\u0430\u0432\u043b\u0435\u043d\u044b!").append(BasketballCanvas.score * 10).toString(), 120, 106, 17);
        g.drawString("\u041d\u0430\u0437\u0430\u0434", 239, 319, 40);
    }

    /**
     * Tests for equality, not a bit, which works because keyState holds one mapped bit. A match
     * clears keyState, so in chains such as consumeKey(16) || consumeKey(4096) at most one branch
     * fires per frame.
     */
    public static final boolean consumeKey(final int key) {
        if (BasketballCanvas.keyState == key) {
            BasketballCanvas.keyState = 0;
            return true;
        }
        return false;
    }

    /**
     * True for any mapped key; keys that map to 0 count as none.
     */
    public static final boolean isKeyPressed() {
        return BasketballCanvas.keyState != 0;
    }

    /**
     * Only records key state; the run loop acts on it in its next input step.
     */
    public final void keyPressed(final int keyCode) {
        try {
            BasketballCanvas.keyState = this.mapKey(keyCode);
            BasketballCanvas.keyHeld |= BasketballCanvas.keyState;
            BasketballCanvas.keyPressedBits |= BasketballCanvas.keyState;
            // Key '0' (code 48) also toggles paused; while paused, each later press clears
            // keyPending and so lets one frame run.
            switch (keyCode) {
                case '0': {
                    this.paused = !this.paused;
                }
            }
            this.keyPending = false;
        }
        catch (Exception e) {
            // Any failure is printed and that press is lost.
            System.out.println(new StringBuffer("keypressed ex  = ").append(e).toString());
        }
    }

    /**
     * Clears keyState whatever key was released, but removes only that key's bit from keyHeld.
     * updateCurrentState calls it with 0 to end each input step; if mapping 0 throws, the catch
     * swallows it with keyState already zero.
     */
    public final void keyReleased(final int keyCode) {
        try {
            BasketballCanvas.keyState = 0;
            BasketballCanvas.keyHeld &= ~this.mapKey(keyCode);
        }
        catch (Exception ex) {
        }
    }

    /**
     * Digit, * and # keys are matched by their character codes and the soft keys by -6 and -7
     * before game actions are tried, so digit 2 gives 1 even where it is also reported as UP.
     * Bits: 2, 8, 4, 6 give 1, 2, 4, 8; 5 gives 16; 0 gives 32; 1, 3, 7, 9 give 64, 128, 256, 512;
     * * gives 1024, # gives 2048, and the soft keys give 4096 and 8192.
     */
    public final int mapKey(final int keyCode) {
        if (keyCode == 53) {
            return 16;
        }
        if (keyCode == 48) {
            return 32;
        }
        if (keyCode == -6) {
            return 4096;
        }
        if (keyCode == -7) {
            return 8192;
        }
        if (keyCode == 50) {
            return 1;
        }
        if (keyCode == 56) {
            return 2;
        }
        if (keyCode == 52) {
            return 4;
        }
        if (keyCode == 54) {
            return 8;
        }
        if (keyCode == 49) {
            return 64;
        }
        if (keyCode == 51) {
            return 128;
        }
        if (keyCode == 55) {
            return 256;
        }
        if (keyCode == 57) {
            return 512;
        }
        if (keyCode == 42) {
            return 1024;
        }
        if (keyCode == 35) {
            return 2048;
        }
        // Other keys fall back to their game action with the same bits; anything else is 0.
        switch (this.getGameAction(keyCode)) {
            case UP: {
                return 1;
            }
            case DOWN: {
                return 2;
            }
            case LEFT: {
                return 4;
            }
            case RIGHT: {
                return 8;
            }
            case FIRE: {
                return 16;
            }
            default: {
                return 0;
            }
        }
    }

    /**
     * Per-frame input step. While the network prompt is up and not yet accepted, all input goes to
     * handlePromptKey and the current screen gets none.
     */
    private void updateCurrentState() {
        if (BasketballCanvas.connectPromptShown && !BasketballCanvas.networkAccepted) {
            handlePromptKey(BasketballCanvas.keyState);
            this.keyReleased(0);
            return;
        }
        // mainStates 1, 5 and 7 have no input handler, so a key pressed during loading is dropped
        // by the clear below.
        switch (BasketballCanvas.mainState) {
            case 0: {
                MenuScreen.handleKeys(BasketballCanvas.keyState);
                break;
            }
            case 2: {
                this.updateTitle();
                break;
            }
            case 3: {
                this.updateMainMenu();
                break;
            }
            case 4: {
                this.updateGame();
                break;
            }
            case 6: {
                this.updateResume();
                break;
            }
        }
        // Keys no handler consumed are dropped here, so a press does not carry into the next
        // frame.
        this.keyReleased(0);
    }

    /**
     * Any key leaves the title for the main-menu list; the page is set before the switch, so the
     * first paint of mainState 3 shows the list.
     */
    private void updateTitle() {
        if (this.isKeyPressed()) {
            clearKeys();
            setSubState(0);
            this.switchState((byte)3);
        }
    }

    /**
     * Passes input to the current main-menu page; pages 1 and 2 take none.
     */
    private void updateMainMenu() {
        switch (BasketballCanvas.subState) {
            case 0: {
                this.updateMainMenuSelect();
                break;
            }
            case 1: {
                break;
            }
            case 2: {
                break;
            }
            case 3: {
                this.updateVolume();
                break;
            }
            case 4: {
                this.updateHelpScroll();
                break;
            }
            case 5: {
                this.updateCreditsScroll();
                break;
            }
            case 6: {
                this.updateExitDialog();
                break;
            }
            case 7: {
                this.updateCourtSelect();
                break;
            }
            case 8: {
                this.updateGamesMenu();
                break;
            }
        }
    }

    /**
     * Passes input to the current game phase; phase 1 takes none, and phase 5, set while hidden,
     * is left to updateResume.
     */
    private void updateGame() {
        switch (BasketballCanvas.state) {
            case 0: {
                this.updatePlay();
                break;
            }
            case 1: {
                break;
            }
            case 2: {
                this.updateSubMenu();
                break;
            }
            case 3: {
                this.updateRoundWon();
                break;
            }
            case 4: {
                this.updateResultScreen();
                break;
            }
        }
    }

    /**
     * Background, win image centred at y=75, and soft-key images along the bottom with the right
     * one flush with the right edge.
     */
    private void drawRoundWon(final Graphics g) {
        g.setClip(0, 0, 240, 320);
        g.drawImage(BasketballCanvas.images[0], 0, 0, 20);
        g.drawImage(BasketballCanvas.winImage, 120, 75, 17);
        g.drawImage(BasketballCanvas.images[18], 0, 305, 20);
        g.drawImage(BasketballCanvas.images[5], 240 - BasketballCanvas.images[5].getWidth(), 305, 20);
    }

    /**
     * Left soft plays the next round: round rises first, so when switchState(4) loads the game
     * again, initLevel and targetScore use the new value. Right soft goes back to the main-menu
     * list, where tickSubState resets round to 0.
     */
    private void updateRoundWon() {
        if (consumeKey(4096)) {
            BasketballCanvas.round++;
            setGameState(0);
            this.switchState((byte)4);
            clearKeys();
        }
        if (consumeKey(8192)) {
            this.switchState((byte)3);
            setSubState(0);
            this.clearTimeUp();
            clearKeys();
        }
    }

    /**
     * Passes input to the current in-game menu page; pages 1, 4 and 6 take none.
     */
    private void updateSubMenu() {
        switch (BasketballCanvas.stage) {
            case 0: {
                this.updateMenuSelect();
                break;
            }
            case 1: {
                break;
            }
            case 8: {
                this.updateScrollHelp();
                break;
            }
            case 4: {
                break;
            }
            case 9: {
                this.updateReturnToMenu();
                break;
            }
            case 5: {
                this.updateInfoScreen();
                break;
            }
            case 7: {
                this.updateGauge();
                break;
            }
            case 6: {
                break;
            }
        }
    }

    /**
     * Fire or left soft leaves the game for the main-menu list, and right soft goes back to the
     * in-game list. state stays 2 here, and the next game start sets it to 0.
     */
    private void updateReturnToMenu() {
        if (consumeKey(16) || consumeKey(4096)) {
            setSubState(0);
            this.switchState((byte)3);
        }
        else if (consumeKey(8192)) {
            setStage(0);
        }
    }

    /**
     * Left soft stops the run loop, which then quits; right soft goes back to the in-game list.
     */
    public final void updateInfoScreen() {
        if (consumeKey(8192)) {
            setStage(0);
        }
        else if (consumeKey(4096)) {
            BasketballCanvas.running = false;
        }
    }

    /**
     * In-game list: 0 resume, 1 volume gauge, 2 help, 3 return prompt, 4 info. Right soft also
     * resumes play.
     */
    private void updateMenuSelect() {
        if (consumeKey(1)) {
            BasketballCanvas.cursor = ((BasketballCanvas.cursor > 0) ? (--BasketballCanvas.cursor) : 4);
        }
        else if (consumeKey(2)) {
            BasketballCanvas.cursor = ((BasketballCanvas.cursor < 4) ? (++BasketballCanvas.cursor) : 0);
        }
        else if (consumeKey(16) || consumeKey(4096)) {
            switch (BasketballCanvas.cursor) {
                case 0: {
                    setGameState(0);
                    break;
                }
                case 1: {
                    setStage(7);
                    break;
                }
                case 2: {
                    // The help text is wrapped to 170-pixel lines again on each entry and starts
                    // at the top, nine lines per page.
                    BasketballCanvas.linesPerPage = 9;
                    BasketballCanvas.pageOffset = 0;
                    BasketballCanvas.pageLines = UiUtil.wrapText(BasketballCanvas.helpText, BasketballCanvas.font, 170);
                    setStage(8);
                    break;
                }
                case 3: {
                    setStage(9);
                    break;
                }
                case 4: {
                    setStage(5);
                    break;
                }
            }
        }
        else if (consumeKey(8192)) {
            setGameState(0);
        }
    }

    /**
     * Left lowers the volume by 20 and right raises it by 20. Music stops only when the new
     * value is exactly 0.
     */
    public final void updateGauge() {
        if (consumeKey(8192)) {
            setStage(0);
        }
        else if (consumeKey(4096)) {
            setStage(0);
        }
        else if (consumeKey(4)) {
            int volume = MusicPlayer.getVolume();
            volume -= 20;
            BasketballCanvas.music.setVolume(volume);
            if (volume == 0) {
                BasketballCanvas.music.stop(0, true);
            }
        }
        else if (consumeKey(8)) {
            int volume = MusicPlayer.getVolume();
            volume += 20;
            BasketballCanvas.music.setVolume(volume);
            // Track 0 restarts only if sound is enabled and it is not already playing.
            if (MusicPlayer.isSoundEnabled() && !BasketballCanvas.music.playing[0]) {
                BasketballCanvas.music.play(0);
            }
        }
    }

    /**
     * Up and down move pageOffset one line within 0..pageLines.length-9, so 12 wrapped lines allow
     * 0..3. Either soft key goes back to the in-game list.
     */
    private void updateScrollHelp() {
        if (consumeKey(1)) {
            BasketballCanvas.pageOffset = this.clampCursor(BasketballCanvas.pageOffset, 0, BasketballCanvas.pageLines.length - BasketballCanvas.linesPerPage, 1);
        }
        else if (consumeKey(2)) {
            BasketballCanvas.pageOffset = this.clampCursor(BasketballCanvas.pageOffset, 0, BasketballCanvas.pageLines.length - BasketballCanvas.linesPerPage, 2);
        }
        else {
            if (consumeKey(8192)) {
                setStage(0);
                return;
            }
            if (consumeKey(4096)) {
                setStage(0);
            }
        }
    }

    /**
     * Resume from the pause screen on any key. It restores savedState, restarts the music when
     * playing[0] is set, and turns a game that was moved to state 5 back into play at the cost of
     * one timeLeft tick.
     */
    private void updateResume() {
        if (this.isKeyPressed()) {
            // Assigned directly rather than through setMainState, so onStateEnter does not run and
            // the game in progress is not set up again by initLevel.
            this.mainState = BasketballCanvas.savedState;
            if (BasketballCanvas.music.playing[0]) {
                BasketballCanvas.music.play(0);
            }
            if (this.mainState == 4 && BasketballCanvas.state == 5) {
                setGameState(0);
                --this.timeLeft;
            }
            clearKeys();
        }
    }

    /**
     * Main-menu list. Up and down wrap menuIndex over 0..7, with 0 going to 7 and 7 to 0. Left
     * soft or fire runs the entry: 0 starts a game at the current round through the loader, 1 and
     * 2 need the network, 3 to 5 open the volume, help and about pages, 6 opens the browser and 7
     * the exit dialog.
     */
    public final void updateMainMenuSelect() {
        if (consumeKey(1)) {
            BasketballCanvas.menuIndex = ((BasketballCanvas.menuIndex != 0) ? (--BasketballCanvas.menuIndex) : 7);
        }
        else if (consumeKey(2)) {
            BasketballCanvas.menuIndex = ((BasketballCanvas.menuIndex != 7) ? (++BasketballCanvas.menuIndex) : 0);
        }
        else if (consumeKey(4096) || consumeKey(16)) {
            switch (BasketballCanvas.menuIndex) {
                case 0: {
                    setGameState(0);
                    this.switchState((byte)4);
                    break;
                }
                case 1: {
                    // Entries 1 and 2 need the network. The first time, the connect prompt is
                    // shown and the action is queued by handlePromptKey; once the prompt has been
                    // accepted, the action runs directly.
                    BasketballCanvas.connectPromptShown = true;
                    if (BasketballCanvas.networkAccepted) {
                        BasketballCanvas.scoreSubmitter.openCommunity();
                        break;
                    }
                    break;
                }
                case 2: {
                    BasketballCanvas.connectPromptShown = true;
                    if (BasketballCanvas.networkAccepted) {
                        BasketballCanvas.scoreSubmitter.openGameList();
                        break;
                    }
                    break;
                }
                case 3: {
                    setSubState(3);
                    break;
                }
                case 4: {
                    setSubState(4);
                    break;
                }
                case 5: {
                    setSubState(5);
                    break;
                }
                case 6: {
                    openWebsite("");
                    break;
                }
                case 7: {
                    setSubState(6);
                    break;
                }
            }
        }
    }

    /**
     * Text page for main-menu page 8; the right label's x is 240 minus its width minus 5, so it
     * ends 5 pixels from the edge.
     */
    private void drawGamesMenu(final Graphics g) {
        g.setClip(0, 0, 240, 320);
        g.setColor(0);
        g.fillRect(0, 0, 240, 320);
        g.setColor(16777215);
        g.drawString("\u041c\u043d\u043e\u0433\u043e \u0438\u0433\u0440.", 120, 50, 17);
        g.drawString("\u0412\u044b\u0431\u043e\u0440", 2, 320 - BasketballCanvas.font.getHeight(), 20);
        g.drawString("\u041d\u0430\u0437\u0430\u0434", 240 - BasketballCanvas.font.stringWidth("\u041d\u0430\u0437\u0430\u0434") - 5, 320 - BasketballCanvas.font.getHeight(), 20);
    }

    /**
     * Left soft opens the browser and stays on this page; right soft goes back to the list.
     */
    private void updateGamesMenu() {
        if (consumeKey(4096)) {
            openWebsite("");
        }
        else if (consumeKey(8192)) {
            setSubState(0);
        }
    }

    /**
     * Asks the platform through the MIDlet to open a fixed web address. A
     * ConnectionNotFoundException is printed and play goes on.
     */
    public static final void openWebsite(final String s) {
        try {
            WildMIDlet.instance.platformRequest("http://wap.games.example/gamecms/go/jpgd?cpId=YOUR_CP_ID&contentId=YOUR_CONTENT_ID");
        }
        catch (ConnectionNotFoundException e) {
            System.out.println(new StringBuffer("\u041f\u043e\u0441\u0435\u0442\u0438\u0442\u0435 \u0432\u0435\u0431-\u0441\u0430\u0439\u0442 \u0438 \u0441\u043e\u043e\u0431\u0449\u0438\u0442\u0435 \u043e \u043e\u0448\u0438\u0431\u043a\u0435!").append(e).toString());
        }
    }

    /**
     * Main-menu volume page. Unlike updateGauge, a step is applied only inside 0..100: from 20,
     * left gives 0 and stops track 0; at 100, right leaves the volume as it is but can still
     * restart the track. Right soft goes back to the list.
     */
    public final void updateVolume() {
        if (consumeKey(8192)) {
            setSubState(0);
        }
        else if (consumeKey(4)) {
            int volume;
            if ((volume = MusicPlayer.getVolume()) > 0) {
                volume -= 20;
                BasketballCanvas.music.setVolume(volume);
            }
            if (volume == 0) {
                BasketballCanvas.music.stop(0, true);
            }
        }
        else if (consumeKey(8)) {
            int volume;
            if ((volume = MusicPlayer.getVolume()) < 100) {
                volume += 20;
                BasketballCanvas.music.setVolume(volume);
            }
            if (MusicPlayer.isSoundEnabled() && !BasketballCanvas.music.playing[0]) {
                BasketballCanvas.music.play(0);
            }
        }
    }

    /**
     * Same paging as updateScrollHelp, but only right soft leaves, back to the main-menu list.
     */
    private void updateHelpScroll() {
        if (consumeKey(1)) {
            BasketballCanvas.pageOffset = this.clampCursor(BasketballCanvas.pageOffset, 0, BasketballCanvas.pageLines.length - BasketballCanvas.linesPerPage, 1);
        }
        else if (consumeKey(2)) {
            BasketballCanvas.pageOffset = this.clampCursor(BasketballCanvas.pageOffset, 0, BasketballCanvas.pageLines.length - BasketballCanvas.linesPerPage, 2);
        }
        else if (consumeKey(8192)) {
            setSubState(0);
        }
    }

    /**
     * Pages the about text one line at a time within 0..creditLines.length-creditsLinesPerPage.
     */
    private void updateCreditsScroll() {
        if (consumeKey(1)) {
            BasketballCanvas.creditsOffset = this.clampCursor(BasketballCanvas.creditsOffset, 0, BasketballCanvas.creditLines.length - BasketballCanvas.creditsLinesPerPage, 1);
        }
        else if (consumeKey(2)) {
            BasketballCanvas.creditsOffset = this.clampCursor(BasketballCanvas.creditsOffset, 0, BasketballCanvas.creditLines.length - BasketballCanvas.creditsLinesPerPage, 2);
        }
        else if (consumeKey(8192)) {
            setSubState(0);
        }
    }

    /**
     * Fire or left soft stops the run loop, and with showInfo set it opens the browser first.
     * Right soft also quits when showInfo is set; otherwise it goes back to the main-menu list.
     */
    public final void updateExitDialog() {
        if (consumeKey(16) || consumeKey(4096)) {
            if (BasketballCanvas.showInfo) {
                openWebsite("02");
                BasketballCanvas.running = false;
            }
            else {
                BasketballCanvas.running = false;
            }
        }
        else if (consumeKey(8192)) {
            if (BasketballCanvas.showInfo) {
                BasketballCanvas.running = false;
                return;
            }
            setSubState(0);
            this.switchState((byte)3);
            BasketballCanvas.showInfo = false;
        }
    }

    /**
     * Court-select screen. Input is ignored while a slide animation runs (animState not 0). Left
     * and right move selectRow over 0..2; past an edge they shift pendingRow over 0..7 and start
     * the slide that drawCourtSelect finishes. Up and down cycle levelIndex over 0..5 and nudge
     * pendingCol within 0..5.
     */
    private void updateCourtSelect() {
        if (BasketballCanvas.animState == 0) {
            if (consumeKey(4)) {
                if (BasketballCanvas.selectRow != 0) {
                    BasketballCanvas.selectRow = ((BasketballCanvas.selectRow != 0) ? (--BasketballCanvas.selectRow) : 0);
                }
                else if (BasketballCanvas.pendingRow != 0) {
                    --BasketballCanvas.pendingRow;
                    BasketballCanvas.animState = 1;
                }
            }
            else if (consumeKey(8)) {
                if (BasketballCanvas.selectRow != 2) {
                    BasketballCanvas.selectRow = ((BasketballCanvas.selectRow != 2) ? (++BasketballCanvas.selectRow) : 2);
                }
                else if (BasketballCanvas.pendingRow != 7) {
                    ++BasketballCanvas.pendingRow;
                    BasketballCanvas.animState = 2;
                }
            }
            else if (consumeKey(1)) {
                BasketballCanvas.levelIndex = ((BasketballCanvas.levelIndex != 0) ? (--BasketballCanvas.levelIndex) : 5);
                if (BasketballCanvas.pendingCol < 5) {
                    ++BasketballCanvas.pendingCol;
                }
            }
            else if (consumeKey(2)) {
                BasketballCanvas.levelIndex = ((BasketballCanvas.levelIndex != 5) ? (++BasketballCanvas.levelIndex) : 0);
                if (BasketballCanvas.pendingCol > 0) {
                    --BasketballCanvas.pendingCol;
                }
            }
            else if (consumeKey(4096) || consumeKey(16)) {
                // Example: activeRow 2 and selectRow 1 give selectedSlot 3, and round takes
                // levelIndex, so the game starts at the chosen level.
                BasketballCanvas.round = BasketballCanvas.levelIndex;
                BasketballCanvas.selectedSlot = BasketballCanvas.activeRow + BasketballCanvas.selectRow;
                setGameState(0);
                this.switchState((byte)4);
            }
            else if (consumeKey(8192)) {
                setSubState(0);
                this.switchState((byte)3);
            }
        }
    }

    /**
     * Key 0 is consumed here, so during play it reaches nothing else. Right soft opens the in-game
     * menu: state passes through 5 to 2, whose enter hook loads the menu images, with the list
     * page (stage 0). The player still updates in that frame.
     */
    private void updatePlay() {
        consumeKey(32);
        if (consumeKey(8192)) {
            setGameState(5);
            setGameState(2);
            setStage(0);
        }
        BasketballCanvas.player.update();
    }

    /**
     * End-of-round handler. submitPromptShown is the submit prompt, and resultsSentShown is the "results sent"
     * screen shown after submitting. If neither is set, left soft replays and right soft returns
     * to the main menu.
     */
    private void updateResultScreen() {
        if (BasketballCanvas.submitPromptShown) {
            if (consumeKey(4096)) {
                // Before network acceptance, confirming raises the connect prompt; accepting it in
                // handlePromptKey submits the score, since state is still 4.
                if (!BasketballCanvas.networkAccepted) {
                    BasketballCanvas.connectPromptShown = true;
                    return;
                }
                BasketballCanvas.scoreSubmitter.submitScore(BasketballCanvas.score * 10);
                BasketballCanvas.submitPromptShown = false;
                BasketballCanvas.resultsSentShown = true;
            }
            if (consumeKey(8192)) {
                BasketballCanvas.resultsSentShown = false;
                this.switchState((byte)3);
                setSubState(0);
                this.clearTimeUp();
                clearKeys();
            }
        }
        else if (BasketballCanvas.resultsSentShown) {
            if (consumeKey(8192)) {
                BasketballCanvas.submitPromptShown = false;
                BasketballCanvas.resultsSentShown = false;
            }
        }
        else if (consumeKey(4096)) {
            // Replays the same round: switchState(4) loads again, and initLevel resets lives,
            // sprites and time.
            setGameState(0);
            this.clearTimeUp();
            this.switchState((byte)4);
        }
        else if (consumeKey(8192)) {
            this.switchState((byte)3);
            setSubState(0);
            this.clearTimeUp();
            clearKeys();
        }
    }

    private void clearTimeUp() {
        BasketballCanvas.timeUp = false;
    }

    /**
     * Per-frame logic after input, by mainState. The title only advances animFrame; loading zeroes
     * score and the throw flag every frame and moves the bar.
     */
    private void tickLogic() throws Exception {
        switch (BasketballCanvas.mainState) {
            case 0: {
                MenuScreen.update();
                break;
            }
            case 1: {
                break;
            }
            case 2: {
                ++BasketballCanvas.animFrame;
                break;
            }
            case 3: {
                this.tickSubState();
                break;
            }
            case 4: {
                this.tickGameState();
                break;
            }
            case 5: {
                break;
            }
            case 6: {
                break;
            }
            case 7: {
                BulletSprite.throwing = false;
                BasketballCanvas.score = 0;
                this.updateLoadingProgress();
                break;
            }
        }
    }

    /**
     * While the main-menu list shows, round is forced to 0 every frame, so a game started from
     * entry 0 begins at the first level.
     */
    private void tickSubState() {
        switch (BasketballCanvas.subState) {
            case 0: {
                BasketballCanvas.round = 0;
                break;
            }
        }
    }

    /**
     * While no throw is under way, shotPower rises by round+2 per frame. At 78 it wraps to 0.
     * drawScoreHud uses it as the height of the power bar fill.
     */
    private void tickGameState() throws Exception {
        switch (BasketballCanvas.state) {
            case 0: {
                this.tickFrame();
                if (BasketballCanvas.mainState == 4 && !BulletSprite.throwing) {
                    // At round 0 it grows by 2: 0, 2, ..., 76, and then 78 wraps to 0, a 39-frame
                    // cycle of about 3.1 s at 80 ms per frame. At round 1 it grows by 3 and the
                    // cycle is 26 frames.
                    BasketballCanvas.shotPower = BasketballCanvas.shotPower + BasketballCanvas.round * 1 + 2;
                }
                if (BasketballCanvas.mainState == 4 && BasketballCanvas.shotPower >= 78) {
                    BasketballCanvas.shotPower = 0;
                    break;
                }
                break;
            }
        }
    }

    /**
     * Counts down each visible toast once per play frame.
     */
    private void tickTimers() {
        if (BasketballCanvas.toastVisibleA) {
            --BasketballCanvas.toastTimerA;
            if (BasketballCanvas.toastTimerA == 0) {
                BasketballCanvas.toastVisibleA = false;
                BasketballCanvas.toastTimerA = 300;
            }
        }
        if (BasketballCanvas.toastVisibleB) {
            --BasketballCanvas.toastTimerB;
            if (BasketballCanvas.toastTimerB == 0) {
                BasketballCanvas.toastVisibleB = false;
                BasketballCanvas.toastTimerB = 300;
            }
        }
        if (BasketballCanvas.toastVisibleC) {
            --BasketballCanvas.toastTimerC;
            if (BasketballCanvas.toastTimerC == 0) {
                BasketballCanvas.toastVisibleC = false;
                BasketballCanvas.toastTimerC = 300;
            }
        }
    }

    /**
     * Order matters here. Input movement and hit checks run first, then the target score for the
     * round (round*5+10, so 10 at round 0 and 15 at round 1), then the player step and balls, then
     * the win and loss checks on the new score, and targets last.
     */
    private void tickFrame() {
        this.moveCursor(BasketballCanvas.player.currentAction, BasketballCanvas.player.currentSpeedZ);
        HitChecker.tick(this);
        BasketballCanvas.targetScore = BasketballCanvas.round * 5 + 10;
        BasketballCanvas.player.step();
        this.tickTimers();
        for (int i = 0; i < BasketballCanvas.balls.length; ++i) {
            if (BasketballCanvas.balls[i].isActive()) {
                BasketballCanvas.balls[i].update();
            }
        }
        // Both checks run every frame on the same timer; when the win check changes state it also
        // zeroes timer before the loss check runs.
        BasketballCanvas.checkWinCondition();
        BasketballCanvas.checkMissLimit();
        for (int j = 0; j < BasketballCanvas.targets.length; ++j) {
            if (BasketballCanvas.targets[j].isActive()) {
                BasketballCanvas.targets[j].update();
            }
        }
    }

    /**
     * Returns the index of the first slot whose occupant is -1, or -1 when every slot is taken or
     * the array is empty. initLevel passes the balls array.
     */
    public static final int findFreeSlot(final Slot[] slots) {
        for (int i = 0; i < slots.length; ++i) {
            if (slots[i].occupant == -1) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Once the score reaches targetScore, 20 more frames must pass before the round-won state is
     * entered.
     */
    public static final void checkWinCondition() {
        if (BasketballCanvas.score >= BasketballCanvas.targetScore) {
            ++BasketballCanvas.timer;
        }
        // timer is shared: if the score has reached targetScore while checkMissLimit is also
        // counting, each frame adds 2 and 20 comes sooner.
        if (BasketballCanvas.timer >= 20) {
            setGameState(3);
            BasketballCanvas.timer = 0;
        }
    }

    /**
     * Once lives drop below 1, timeUp latches, so counting goes on even if lives change. Twenty
     * frames later, about 1.6 s, the result phase (4) opens with the submit prompt.
     */
    public static final void checkMissLimit() {
        if (BasketballCanvas.lives < 1 || BasketballCanvas.timeUp) {
            BasketballCanvas.timeUp = true;
            ++BasketballCanvas.timer;
        }
        if (BasketballCanvas.timer >= 20) {
            setGameState(4);
            BasketballCanvas.timer = 0;
        }
    }

    /**
     * Moves the loading bar each frame. While the Loader runs, progress grows by 2 and is stepped
     * back on reaching 200, so the bar holds at 198 (99%). Once loading ends, the step grows by 2
     * each frame (2, 4, 6, ...) and the bar finishes quickly. At 200 with loading done, it paints
     * the full bar, waits 500 ms, enters Loader.nextState through setMainState so its enter hook
     * runs, and resets progress and step.
     */
    private void updateLoadingProgress() {
        try {
            System.gc();
            BasketballCanvas.loadProgress += BasketballCanvas.loadStep;
            if (!Loader.loading) {
                BasketballCanvas.loadStep += 2;
            }
            if (BasketballCanvas.loadProgress >= 200) {
                BasketballCanvas.loadProgress = 200;
                if (!Loader.loading) {
                    this.repaint();
                    this.serviceRepaints();
                    try {
                        Thread.sleep(500L);
                    }
                    catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    try {
                        this.setMainState(Loader.nextState);
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                    BasketballCanvas.loadStep = 2;
                    BasketballCanvas.loadProgress = 0;
                }
                else {
                    BasketballCanvas.loadProgress -= BasketballCanvas.loadStep;
                }
            }
            System.gc();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Frame loop on its own thread: input step, logic step, then a repaint served at once, so
     * drawing sees this frame's state. Each frame aims at 80 ms: a 30 ms frame sleeps 50 ms plus
     * frameDelayOffset, and a longer one sleeps 1 ms. An exception ends only the current frame.
     */
    public final void run() {
        while (BasketballCanvas.running) {
            // While paused, the loop spins here until a key press clears keyPending, then runs one
            // frame and sets it again.
            if (this.keyPending && this.paused) {
                continue;
            }
            try {
                final long frameStart = System.currentTimeMillis();
                this.updateCurrentState();
                this.tickLogic();
                this.repaint();
                this.serviceRepaints();
                final long frameTime = System.currentTimeMillis() - frameStart;
                Thread.yield();
                if (frameTime < 80L) {
                    Thread.sleep(80L - frameTime + BasketballCanvas.frameDelayOffset);
                }
                else {
                    Thread.sleep(1L);
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            this.keyPending = true;
        }
        // Reached once running turns false.
        this.shutdown();
    }

    /**
     * running is set before the thread starts, so the loop's first check passes.
     */
    private void startThread() {
        System.out.println("<start thread>");
        BasketballCanvas.running = true;
        new Thread(this).start();
    }

    private void shutdown() {
        WildMIDlet.quit();
    }

    /**
     * Draws from the same state fields the loop updates; until it is accepted, the network prompt
     * replaces every screen.
     */
    public final void paint(final Graphics g) {
        try {
            g.setFont(BasketballCanvas.font);
            g.setClip(0, 0, 240, 320);
            if (BasketballCanvas.connectPromptShown && !BasketballCanvas.networkAccepted) {
                drawConnectPrompt(g);
                return;
            }
            switch (BasketballCanvas.mainState) {
                case 0: {
                    MenuScreen.paint(g);
                    break;
                }
                case 1: {
                    break;
                }
                case 2: {
                    drawTitleScreen(g);
                    break;
                }
                case 3: {
                    this.drawMainScreen(g);
                    break;
                }
                case 4: {
                    this.drawGameState(g);
                    break;
                }
                case 5: {
                    break;
                }
                case 6: {
                    this.drawPauseText(g);
                    break;
                }
                case 7: {
                    // A load toward the title (nextState 2) shows a plain progress bar; other
                    // loads show the image screen with its animation.
                    if (Loader.nextState == 2) {
                        this.drawLoadingBar(g);
                        break;
                    }
                    this.drawLoadingScreen(g);
                    break;
                }
            }
        }
        catch (Exception e) {
            // A drawing failure is printed with the current mainState and the frame is left as
            // drawn so far.
            System.out.println(new StringBuffer("paint ex = ").append(e).append(" mainState = ").append(BasketballCanvas.mainState).toString());
        }
    }

    /**
     * animFrame 0..9 shows image 19 and 10..18 shows image 16, and 18 resets it, so the two
     * alternate. The prompt image shows while DrawUtil.blinkOn(3) is true and is centred by
     * (240-w)>>1, since >> binds after the subtraction: a 100-pixel image lands at x=70.
     */
    private static void drawTitleScreen(final Graphics g) {
        g.setClip(0, 0, 240, 320);
        g.drawImage(BasketballCanvas.images[0], 120, 0, 17);
        g.drawImage(BasketballCanvas.images[15], 120, 25, 17);
        if (BasketballCanvas.animFrame <= 9) {
            g.drawImage(BasketballCanvas.images[19], 120, 75, 17);
        }
        if (BasketballCanvas.animFrame > 9 && BasketballCanvas.animFrame <= 18) {
            g.drawImage(BasketballCanvas.images[16], 120, 75, 17);
        }
        if (BasketballCanvas.animFrame >= 18) {
            BasketballCanvas.animFrame = 0;
        }
        g.setClip(0, 0, 240, 320);
        if (DrawUtil.blinkOn(3)) {
            g.drawImage(BasketballCanvas.images[14], 240 - BasketballCanvas.images[14].getWidth() >> 1, 290, 20);
        }
        DrawUtil.frameCounter++;
    }

    public final void drawLoadingBar(final Graphics g) {
        g.setClip(0, 0, 240, 320);
        g.setColor(0);
        g.fillRect(0, 0, 240, 320);
        g.setFont(BasketballCanvas.font);
        g.setColor(16777215);
        // 1200/1000 scales 0..200 to 0..240 pixels: 100 gives 120 pixels and 50%.
        final int barWidth = 1200 * BasketballCanvas.loadProgress / 1000;
        g.fillRect(0, 200, barWidth, 5);
        g.setClip(0, 0, 240, 320);
        g.drawString(new StringBuffer(String.valueOf(100 * BasketballCanvas.loadProgress / 200)).append("%").toString(), 120, 175, 17);
    }

    public final void drawLoadingScreen(final Graphics g) {
        g.setFont(BasketballCanvas.font);
        g.setClip(0, 0, 240, 320);
        g.drawImage(BasketballCanvas.images[0], 0, 0, 20);
        g.setColor(0);
        for (int i = 0; i < BasketballCanvas.titleLines.length; ++i) {
            g.drawString(BasketballCanvas.titleLines[i], 120, 70 + i * 20, 17);
        }
        ++this.frameTick;
        // introStep moves on every second paint and stops at 23; at 20 it waits until
        // introFinished is true.
        if (this.frameTick % 2 == 0) {
            if (this.introStep < 23) {
                if (this.introStep == 20 && !this.introFinished) {
                    this.introStep = 20;
                }
                else if (this.introStep == 20 && this.introFinished) {
                    this.introStep++;
                }
                else {
                    this.introStep++;
                }
            }
            this.frameTick = 0;
        }
        // Step 0 draws no animation.
        if (this.introStep > 0) {
            this.drawLoadingAnimation(g);
        }
        g.setClip(0, 0, 240, 320);
        g.setColor(15132272);
    }

    /**
     * Draws a growing strip of loadingImages[0] for introSteps 1..8: the value after the two zeros
     * goes 29, 67, 105, 143, 181, 219, 38 more per step, and steps 6..8 all use 219. Later steps
     * draw nothing here. updateSlotFlags runs first with the same step.
     */
    public final void drawLoadingAnimation(final Graphics graphics) {
        this.updateSlotFlags(this.introStep);
        graphics.setClip(0, 0, 240, 320);
        graphics.setColor(0);
        graphics.setFont(BasketballCanvas.font);
        if (this.introStep <= 1) {
            DrawUtil.drawRegion(graphics, 0, 0, 29, 24, 5, 276, 0, BasketballCanvas.loadingImages[0]);
        }
        if (this.introStep > 1 && this.introStep <= 2) {
            DrawUtil.drawRegion(graphics, 0, 0, 67, 24, 5, 276, 0, BasketballCanvas.loadingImages[0]);
        }
        if (this.introStep > 2 && this.introStep <= 3) {
            DrawUtil.drawRegion(graphics, 0, 0, 105, 24, 5, 276, 0, BasketballCanvas.loadingImages[0]);
        }
        if (this.introStep > 3 && this.introStep <= 4) {
            DrawUtil.drawRegion(graphics, 0, 0, 143, 24, 5, 276, 0, BasketballCanvas.loadingImages[0]);
        }
        if (this.introStep > 4 && this.introStep <= 5) {
            DrawUtil.drawRegion(graphics, 0, 0, 181, 24, 5, 276, 0, BasketballCanvas.loadingImages[0]);
        }
        if (this.introStep > 5 && this.introStep <= 8) {
            DrawUtil.drawRegion(graphics, 0, 0, 219, 24, 5, 276, 0, BasketballCanvas.loadingImages[0]);
        }
    }

    /**
     * Sets the first step/3 flags to step%3+2, which is one of 2, 3 or 4. Flags already at 4 are left
     * unchanged. For example, step=7 sets flags 0 and 1 to 3.
     */
    public final void updateSlotFlags(final int step) {
        for (int i = 0; i < step / 3; ++i) {
            if (this.slotFlags[i] != 4) {
                this.slotFlags[i] = step % 3 + 2;
            }
        }
    }

    /**
     * Draws the current main-menu page; pages 1 and 2 draw nothing.
     */
    private void drawMainScreen(final Graphics g) {
        switch (BasketballCanvas.subState) {
            case 0: {
                this.drawMainMenu(g);
                break;
            }
            case 1: {
                break;
            }
            case 2: {
                break;
            }
            case 3: {
                this.drawVolumeScreen(g);
                break;
            }
            case 4: {
                this.drawHelpScreen(g);
                break;
            }
            case 5: {
                this.drawCreditsList(g);
                break;
            }
            case 6: {
                this.drawExitDialog(g);
                break;
            }
            case 7: {
                this.drawCourtSelect(g);
                break;
            }
            case 8: {
                this.drawGamesMenu(g);
                break;
            }
        }
    }

    /**
     * Background plus two highlight images moved 25 pixels per menuIndex: entry 0 at y=70 and 82,
     * entry 7 at y=245 and 257. Anchor 0 is taken as TOP|LEFT.
     */
    private void drawMainMenu(final Graphics g) {
        g.setClip(0, 0, 240, 320);
        g.drawImage(BasketballCanvas.images[10], 120, 0, 17);
        g.drawImage(BasketballCanvas.images[9], 53, 70 + BasketballCanvas.menuIndex * 25, 0);
        g.drawImage(BasketballCanvas.images[4], 69, 82 + BasketballCanvas.menuIndex * 25, 0);
    }

    private void drawVolumeScreen(final Graphics g) {
        g.setClip(0, 0, 240, 320);
        g.drawImage(BasketballCanvas.images[0], 120, 0, 17);
        g.drawImage(BasketballCanvas.images[3], 24, 145, 20);
        g.drawImage(BasketballCanvas.images[6], 205, 145, 20);
        DrawUtil.drawRegion(g, 0, 138, 240, 25, 0, 46, 0, BasketballCanvas.images[10]);
        g.drawImage(BasketballCanvas.images[17], 120, 155, 17);
        int level;
        // Volume maps to a marker position. 0..19 is drawn at x=57; otherwise level=volume/20 (1..5)
        // places it at 23+(level+1)*27, so 100 gives x=185.
        if ((level = MusicPlayer.getVolume() / 20) == 0) {
            g.drawImage(BasketballCanvas.images[8], 57, 148, 17);
        }
        if (level != 0) {
            g.drawImage(BasketballCanvas.images[8], 23 + (level + 1) * 27, 148, 17);
        }
        g.drawImage(BasketballCanvas.images[7], 214, 297, 17);
    }

    /**
     * Draws linesPerPage lines from pageOffset, 20 pixels apart from y=70, so pageLines must hold
     * at least linesPerPage lines. Blinking arrows show while lines lie above (offset above 0) or
     * below (offset short of the last page).
     */
    private void drawHelpScreen(final Graphics g) {
        g.setClip(0, 0, 240, 320);
        g.drawImage(BasketballCanvas.images[0], 120, 0, 17);
        DrawUtil.drawRegion(g, 0, 163, 240, 25, 0, 46, 0, BasketballCanvas.images[10]);
        g.setClip(0, 0, 240, 320);
        g.setFont(BasketballCanvas.font);
        g.setColor(65, 97, 189);
        for (int i = 0; i < BasketballCanvas.linesPerPage; ++i) {
            g.drawString(BasketballCanvas.pageLines[i + BasketballCanvas.pageOffset], 34, 70 + i * 20, 20);
        }
        if (DrawUtil.blinkOn(3)) {
            if (BasketballCanvas.pageOffset > 0) {
                DrawUtil.drawArrow(g, 120, 67, 0, 16777215);
            }
            if (BasketballCanvas.pageOffset != BasketballCanvas.pageLines.length - BasketballCanvas.linesPerPage) {
                DrawUtil.drawArrow(g, 120, 265, 1, 16777215);
            }
        }
        DrawUtil.frameCounter++;
        g.drawImage(BasketballCanvas.images[7], 214, 297, 17);
    }

    /**
     * Same paging as drawHelpScreen for the about text, starting at y=80, with black arrows and
     * the lower arrow at y=310.
     */
    private void drawCreditsList(final Graphics g) {
        g.setClip(0, 0, 240, 320);
        g.drawImage(BasketballCanvas.images[0], 120, 0, 17);
        DrawUtil.drawRegion(g, 0, 188, 240, 25, 0, 46, 0, BasketballCanvas.images[10]);
        g.setClip(0, 0, 240, 320);
        g.setFont(BasketballCanvas.font);
        g.setColor(65, 97, 189);
        for (int i = 0; i < BasketballCanvas.creditsLinesPerPage; ++i) {
            g.drawString(BasketballCanvas.creditLines[i + BasketballCanvas.creditsOffset], 34, 80 + i * 20, 20);
        }
        g.setColor(0);
        if (DrawUtil.blinkOn(3)) {
            if (BasketballCanvas.creditsOffset > 0) {
                DrawUtil.drawArrow(g, 120, 67, 0, 0);
            }
            if (BasketballCanvas.creditsOffset != BasketballCanvas.creditLines.length - BasketballCanvas.creditsLinesPerPage) {
                DrawUtil.drawArrow(g, 120, 310, 1, 0);
            }
        }
        DrawUtil.frameCounter++;
        g.drawImage(BasketballCanvas.images[7], 214, 297, 17);
    }

    /**
     * finalImage is centred on screen with anchor 3 (HCENTER|VCENTER). With showInfo set, three
     * fixed lines and both soft labels are drawn; otherwise the exit question with its two labels.
     */
    private void drawExitDialog(final Graphics g) {
        g.setClip(0, 0, 240, 320);
        g.setColor(0);
        g.fillRect(0, 0, 240, 320);
        g.drawImage(BasketballCanvas.finalImage, 120, 160, 3);
        g.setColor(16777215);
        if (BasketballCanvas.showInfo) {
            final String[] lines = {"\u041c\u043d\u043e\u0433\u043e \u0437\u0430\u0445\u0432\u0430\u0442\u044b\u0432\u0430\u044e\u0449\u0438\u0445 \u0438\u0433\u0440.", "\u041b\u0443\u0447\u0448\u0438\u0439 \u0441\u0430\u0439\u0442.", "wap.games.example"};
            for (int i = 0; i < lines.length; ++i) {
                g.drawString(lines[i], 120, 80 + i * 22, 17);
            }
            g.drawString("\u0412\u044b\u0431\u043e\u0440", 5, 320 - BasketballCanvas.font.getHeight() - 5, 20);
            g.drawString("\u0412\u044b\u0445\u043e\u0434", 240 - BasketballCanvas.font.stringWidth("\u0412\u044b\u0445\u043e\u0434") - 12, 320 - BasketballCanvas.font.getHeight() - 5, 20);
        }
        else {
            g.drawString("\u0412\u044b\u0439\u0442\u0438 \u0438\u0437 \u0438\u0433\u0440\u044b?", 120, 160, 17);
            g.drawString("\u0414\u0430", 5, 320 - BasketballCanvas.font.getHeight() - 5, 20);
            g.drawString("\u041d\u0435\u0442", 240 - BasketballCanvas.font.stringWidth("\u041d\u0435\u0442") - 5, 320 - BasketballCanvas.font.getHeight() - 5, 20);
        }
    }

    /**
     * During a slide, slideOffset moves 9 pixels per paint, so 6 paints reach ±54, one tile width;
     * then the slide ends and the pending row and column become active. Tiles are clipped to the
     * 156x54 window at (48,196), three 54-pixel tiles wide, and a slide draws four so one can move
     * in. The idle view shows three tiles numbered from activeRow+1 and the cursor at selectRow.
     */
    private void drawCourtSelect(final Graphics graphics) {
        graphics.setClip(0, 0, 240, 320);
        graphics.setColor(0);
        graphics.fillRect(0, 0, 240, 320);
        if (BasketballCanvas.animState == 2) {
            this.slideOffset -= 9;
            if (this.slideOffset == -54) {
                BasketballCanvas.animState = 0;
                this.slideOffset = 0;
                BasketballCanvas.activeCol = BasketballCanvas.pendingCol;
                BasketballCanvas.activeRow = BasketballCanvas.pendingRow;
            }
            graphics.setClip(48, 196, 156, 54);
            for (int i = 0; i < 4; ++i) {
                graphics.drawImage(BasketballCanvas.images[29], this.slideOffset + 48 + 54 * i, 196, 20);
            }
            for (int j = 0; j < 4; ++j) {
                graphics.setClip(48, 196, 156, 54);
                graphics.drawImage(BasketballCanvas.images[28], this.slideOffset + 57 + 8 + 53 * j, 213, 20);
                // Digits are drawn only while their cell lies inside the window; the cell width is
                // a tenth of images[11]'s width.
                if (this.slideOffset + 57 + 53 * j - BasketballCanvas.images[11].getWidth() / 10 > 48 && this.slideOffset + 57 + 53 * j + BasketballCanvas.images[11].getWidth() / 10 < 204) {
                    DrawUtil.drawNumber(graphics, BasketballCanvas.images[11], this.slideOffset + 57 + 53 * j, 209, BasketballCanvas.images[11].getWidth() / 10, BasketballCanvas.images[11].getHeight(), BasketballCanvas.activeCol + 1, 3);
                }
                if (this.slideOffset + 57 + 53 * j - BasketballCanvas.images[11].getWidth() / 10 + 13 > 48 && this.slideOffset + 57 + 53 * j + BasketballCanvas.images[11].getWidth() / 10 + 13 < 204) {
                    DrawUtil.drawNumber(graphics, BasketballCanvas.images[11], this.slideOffset + 57 + 26 + j * 53, 209, BasketballCanvas.images[11].getWidth() / 10, BasketballCanvas.images[11].getHeight(), BasketballCanvas.activeRow + j + 1, 1);
                }
            }
        }
        else if (BasketballCanvas.animState == 1) {
            this.slideOffset += 9;
            if (this.slideOffset == 54) {
                BasketballCanvas.animState = 0;
                this.slideOffset = 0;
                BasketballCanvas.activeCol = BasketballCanvas.pendingCol;
                BasketballCanvas.activeRow = BasketballCanvas.pendingRow;
            }
            graphics.setClip(48, 196, 156, 54);
            // Sliding the other way, the tiles start one place to the left (k=-1), so the tile
            // coming in from that side is drawn.
            for (int k = -1; k < 3; ++k) {
                graphics.drawImage(BasketballCanvas.images[29], this.slideOffset + 48 + 54 * k, 196, 20);
            }
            for (int l = -1; l < 3; ++l) {
                graphics.setClip(48, 196, 156, 54);
                graphics.drawImage(BasketballCanvas.images[28], this.slideOffset + 57 + 8 + 53 * l, 213, 20);
                if (this.slideOffset + 57 + 53 * l > 48 && this.slideOffset + 57 + 53 * l < 204) {
                    DrawUtil.drawNumber(graphics, BasketballCanvas.images[11], this.slideOffset + 57 + 53 * l, 209, BasketballCanvas.images[11].getWidth() / 10, BasketballCanvas.images[11].getHeight(), BasketballCanvas.activeCol + 1, 3);
                }
                if (this.slideOffset + 57 + 53 * l - BasketballCanvas.images[11].getWidth() / 10 + 13 > 48 && this.slideOffset + 57 + 53 * l + BasketballCanvas.images[11].getWidth() / 10 + 13 < 204) {
                    DrawUtil.drawNumber(graphics, BasketballCanvas.images[11], this.slideOffset + 57 + 26 + l * 53, 209, BasketballCanvas.images[11].getWidth() / 10, BasketballCanvas.images[11].getHeight(), BasketballCanvas.activeRow + l + 1, 1);
                }
            }
        }
        else {
            for (int i = 0; i < 3; ++i) {
                graphics.drawImage(BasketballCanvas.images[29], 48 + 54 * i, 196, 20);
            }
            graphics.drawImage(BasketballCanvas.images[5], BasketballCanvas.selectRow * 54 + this.cursorBaseX, this.cursorBaseY, 20);
            for (int i = 0; i < 3; ++i) {
                DrawUtil.drawNumber(graphics, BasketballCanvas.images[11], 57 + 53 * i, 209, BasketballCanvas.images[11].getWidth() / 10, BasketballCanvas.images[11].getHeight(), BasketballCanvas.activeCol + 1, 3);
                graphics.drawImage(BasketballCanvas.images[28], 65 + 53 * i, 213, 20);
                DrawUtil.drawNumber(graphics, BasketballCanvas.images[11], 83 + i * 53, 209, BasketballCanvas.images[11].getWidth() / 10, BasketballCanvas.images[11].getHeight(), BasketballCanvas.activeRow + i + 1, 1);
            }
        }
        graphics.setClip(0, 0, 240, 320);
        graphics.setColor(16777215);
        // The marker is a 20x20 box at the levelIndex pair moved down 20, with lines out to x=0
        // and x=240 and to y=25 and y=171. For levelIndex 0, (15,110) puts the box at (15,130).
        this.cursorIndex = BasketballCanvas.levelIndex * 2;
        graphics.drawRect(this.cursorPositions[this.cursorIndex], this.cursorPositions[this.cursorIndex + 1] + 20, 20, 20);
        graphics.drawLine(this.cursorPositions[this.cursorIndex], this.cursorPositions[this.cursorIndex + 1] + 10 + 20, 0, this.cursorPositions[this.cursorIndex + 1] + 10 + 20);
        graphics.drawLine(this.cursorPositions[this.cursorIndex] + 10, this.cursorPositions[this.cursorIndex + 1] + 20, this.cursorPositions[this.cursorIndex] + 10, 25);
        graphics.drawLine(this.cursorPositions[this.cursorIndex] + 20, this.cursorPositions[this.cursorIndex + 1] + 10 + 20, 240, this.cursorPositions[this.cursorIndex + 1] + 10 + 20);
        graphics.drawLine(this.cursorPositions[this.cursorIndex] + 10, this.cursorPositions[this.cursorIndex + 1] + 20 + 20, this.cursorPositions[this.cursorIndex] + 10, 171);
        graphics.setColor(16777215);
        if (DrawUtil.blinkOn(3)) {
            graphics.drawString("<<", 20, 203, 20);
            graphics.drawString(">>", 205, 203, 20);
        }
        DrawUtil.frameCounter++;
        graphics.drawImage(BasketballCanvas.images[9], 120, 292, 17);
    }

    /**
     * Draws by game phase; the in-game menu is drawn over the court, and phase 5 draws nothing.
     */
    private void drawGameState(final Graphics g) {
        switch (BasketballCanvas.state) {
            case 0: {
                this.drawCourt(g);
                break;
            }
            case 1: {
                break;
            }
            case 2: {
                this.drawCourt(g);
                this.drawSubGameState(g);
                break;
            }
            case 3: {
                this.drawRoundWon(g);
                break;
            }
            case 4: {
                this.drawResultScreen(g);
                break;
            }
        }
    }

    /**
     * Draws the current in-game menu page; pages 1, 4 and 6 draw nothing.
     */
    private void drawSubGameState(final Graphics g) {
        switch (BasketballCanvas.stage) {
            case 0: {
                this.drawInGameMenu(g);
                break;
            }
            case 1: {
                break;
            }
            case 8: {
                this.drawHelpList(g);
                break;
            }
            case 4: {
                break;
            }
            case 9: {
                this.drawReturnMenu(g);
                break;
            }
            case 5: {
                this.drawInfoScreen(g);
                break;
            }
            case 7: {
                this.drawGaugeSettings(g);
                break;
            }
            case 6: {
                break;
            }
        }
    }

    public final void drawInfoScreen(final Graphics g) {
        g.setClip(0, 0, 240, 320);
        g.drawImage(BasketballCanvas.images[0], 120, 0, 17);
        g.setColor(0);
        g.setFont(BasketballCanvas.font);
        g.setColor(478668);
        g.drawImage(BasketballCanvas.images[20], 120, 45, 17);
        g.drawImage(BasketballCanvas.images[12], 10, 320 - BasketballCanvas.images[12].getHeight(), 17);
        g.drawImage(BasketballCanvas.images[13], 220, 320 - BasketballCanvas.images[12].getHeight(), 17);
    }

    /**
     * Menu image plus a marker at y=96+cursor*29: entry 0 at 96, entry 4 at 212.
     */
    private void drawInGameMenu(final Graphics g) {
        g.setClip(0, 0, 240, 320);
        g.drawImage(BasketballCanvas.menuImages[0], 0, 0, 20);
        g.drawImage(BasketballCanvas.menuImages[2], 54, 96 + BasketballCanvas.cursor * 29, 0);
    }

    private void drawGaugeSettings(final Graphics g) {
        g.setClip(0, 0, 240, 320);
        g.drawImage(BasketballCanvas.images[0], 120, 0, 17);
        g.drawImage(BasketballCanvas.images[3], 24, 145, 20);
        g.drawImage(BasketballCanvas.images[6], 205, 145, 20);
        DrawUtil.drawRegion(g, 0, 138, 240, 25, 0, 46, 0, BasketballCanvas.images[10]);
        g.drawImage(BasketballCanvas.images[17], 120, 155, 17);
        int level;
        if ((level = MusicPlayer.getVolume() / 20) == 0) {
            g.drawImage(BasketballCanvas.images[8], 57, 148, 17);
        }
        if (level != 0) {
            g.drawImage(BasketballCanvas.images[8], 23 + (level + 1) * 27, 148, 17);
        }
        g.drawImage(BasketballCanvas.images[7], 214, 297, 17);
    }

    private void drawReturnMenu(final Graphics g) {
        g.setClip(0, 0, 240, 320);
        g.drawImage(BasketballCanvas.images[0], 0, 0, 20);
        g.setColor(16777215);
        g.setFont(BasketballCanvas.font);
        g.setColor(478668);
        g.drawString("\u0412\u0435\u0440\u043d\u0443\u0442\u044c\u0441\u044f \u0432 \u0433\u043b\u0430\u0432\u043d\u043e\u0435 \u043c\u0435\u043d\u044e?", 120, 30, 17);
        g.drawImage(BasketballCanvas.images[12], 0, 300, 20);
        g.drawImage(BasketballCanvas.images[13], 219, 300, 20);
    }

    private void drawHelpList(final Graphics g) {
        g.setClip(0, 0, 240, 320);
        g.drawImage(BasketballCanvas.images[0], 120, 0, 17);
        DrawUtil.drawRegion(g, 0, 163, 240, 25, 0, 46, 0, BasketballCanvas.images[10]);
        g.setClip(0, 0, 240, 320);
        g.setFont(BasketballCanvas.font);
        g.setColor(65, 97, 189);
        for (int i = 0; i < BasketballCanvas.linesPerPage; ++i) {
            g.drawString(BasketballCanvas.pageLines[i + BasketballCanvas.pageOffset], 34, 70 + i * 20, 20);
        }
        if (DrawUtil.blinkOn(3)) {
            if (BasketballCanvas.pageOffset > 0) {
                DrawUtil.drawArrow(g, 120, 67, 0, 16777215);
            }
            if (BasketballCanvas.pageOffset != BasketballCanvas.pageLines.length - BasketballCanvas.linesPerPage) {
                DrawUtil.drawArrow(g, 120, 265, 1, 16777215);
            }
        }
        DrawUtil.frameCounter++;
        g.drawImage(BasketballCanvas.images[7], 214, 297, 17);
    }

    /**
     * The submit prompt comes first, then the sent confirmation, and with neither flag set the
     * fail image, centred by (240-w)>>1, over the background.
     */
    private void drawResultScreen(final Graphics graphics) {
        if (BasketballCanvas.submitPromptShown) {
            drawSubmitPrompt(graphics);
            return;
        }
        if (BasketballCanvas.resultsSentShown) {
            drawResultsSent(graphics);
            return;
        }
        graphics.setClip(0, 0, 240, 320);
        graphics.drawImage(BasketballCanvas.images[0], 0, 0, 20);
        graphics.drawImage(BasketballCanvas.images[1], 0, 305, 20);
        graphics.drawImage(BasketballCanvas.images[5], 240 - BasketballCanvas.images[5].getWidth(), 305, 20);
        graphics.drawImage(BasketballCanvas.failImage, 240 - BasketballCanvas.failImage.getWidth() >> 1, 138, 20);
    }

    /**
     * Back to front: background, depth-sorted player and balls, then the HUD. The HUD also
     * advances the round clock, so the clock runs only while the court is painted.
     */
    private void drawCourt(final Graphics g) {
        g.setClip(0, 0, 240, 320);
        g.setColor(0);
        g.fillRect(0, 0, 240, 320);
        Assets.drawBackground(g);
        this.drawSortedEntries(g);
        this.drawScoreHud(g);
    }

    /**
     * Pause screen text, shown until updateResume sees a key.
     */
    private void drawPauseText(final Graphics g) {
        g.setClip(0, 0, 240, 320);
        g.setColor(0);
        g.fillRect(0, 0, 240, 320);
        g.setColor(16776192);
        g.drawString("\u041f\u0430\u0443\u0437\u0430, \u043d\u0430\u0436\u043c\u0438\u0442\u0435 5 \u0434\u043b\u044f \u043f\u0440\u043e\u0434\u043e\u043b\u0436\u0435\u043d\u0438\u044f.", 120, 160, 17);
    }

    private void drawScoreHud(final Graphics g) {
        // timeLeft/2 is shown as seconds and picks one of eight clock frames by band (60..55 down
        // to 13..0); the value after g goes 0, 37, 75, 113, 151, 189, 227, 265.
        if (this.timeLeft != -1) {
            g.setFont(BasketballCanvas.font);
            DrawUtil.drawNumber(g, BasketballCanvas.barImages[8], 105, 28, 10, 15, this.timeLeft / 2, 20);
            g.drawString("\u0412\u0440\u0435\u043c\u044f:", 49, 25, 20);
            if (this.timeLeft / 2 <= 60 && this.timeLeft / 2 >= 55) {
                DrawUtil.drawRegion(g, 0, 0, 29, 24, 12, 20, 0, BasketballCanvas.loadingImages[0]);
            }
            else if (this.timeLeft / 2 <= 54 && this.timeLeft / 2 >= 49) {
                DrawUtil.drawRegion(g, 37, 0, 29, 24, 12, 20, 0, BasketballCanvas.loadingImages[0]);
            }
            else if (this.timeLeft / 2 <= 48 && this.timeLeft / 2 >= 43) {
                DrawUtil.drawRegion(g, 75, 0, 29, 24, 12, 20, 0, BasketballCanvas.loadingImages[0]);
            }
            else if (this.timeLeft / 2 <= 42 && this.timeLeft / 2 >= 36) {
                DrawUtil.drawRegion(g, 113, 0, 29, 24, 12, 20, 0, BasketballCanvas.loadingImages[0]);
            }
            else if (this.timeLeft / 2 <= 35 && this.timeLeft / 2 >= 29) {
                DrawUtil.drawRegion(g, 151, 0, 29, 24, 12, 20, 0, BasketballCanvas.loadingImages[0]);
            }
            else if (this.timeLeft / 2 <= 28 && this.timeLeft / 2 >= 22) {
                DrawUtil.drawRegion(g, 189, 0, 29, 24, 12, 20, 0, BasketballCanvas.loadingImages[0]);
            }
            else if (this.timeLeft / 2 <= 21 && this.timeLeft / 2 >= 14) {
                DrawUtil.drawRegion(g, 227, 0, 29, 24, 12, 20, 0, BasketballCanvas.loadingImages[0]);
            }
            else if (this.timeLeft / 2 <= 13 && this.timeLeft / 2 >= 0) {
                DrawUtil.drawRegion(g, 265, 0, 29, 24, 12, 20, 0, BasketballCanvas.loadingImages[0]);
            }
            // The clock ticks in paint. animTicks is tested before its increment, so the test
            // passes on every seventh paint; timeLeft then drops by one unless the in-game menu is
            // open. At 80 ms per frame, 120 ticks take about 67 s. A tick that finds 0 opens the
            // result phase.
            if (BasketballCanvas.mainState == 4 && this.animTicks++ > 5) {
                if (this.timeLeft == 0) {
                    setGameState(4);
                    return;
                }
                this.animTicks = 0;
                if (BasketballCanvas.state != 2) {
                    --this.timeLeft;
                }
            }
        }
        g.setColor(0);
        g.setFont(BasketballCanvas.font);
        // Target score and the raw ball count sit at the top right; the score times ten shows as
        // points at the bottom.
        g.drawImage(BasketballCanvas.barImages[1], 140, 15, 20);
        DrawUtil.drawNumber(g, BasketballCanvas.barImages[7], 200, 15, 10, 15, BasketballCanvas.targetScore, 0);
        g.setColor(16318978);
        g.setFont(BasketballCanvas.font);
        g.drawString("\u041c\u044f\u0447", 215, 12, 20);
        g.setColor(4345796);
        g.setFont(BasketballCanvas.font);
        g.drawString("\u041c\u044f\u0447", 215, 28, 20);
        DrawUtil.drawNumber(g, BasketballCanvas.barImages[8], 200, 31, 10, 15, BasketballCanvas.score, 0);
        DrawUtil.drawNumber(g, BasketballCanvas.barImages[8], 50, 298, 10, 15, BasketballCanvas.score * 10, 0);
        g.setColor(4345796);
        g.setFont(BasketballCanvas.font);
        g.drawString("\u0411\u0430\u043b\u043b\u044b", 70, 295, 20);
        g.drawImage(BasketballCanvas.barImages[9], 228, 310, 20);
        if (BasketballCanvas.mainState == 4) {
            g.drawImage(BasketballCanvas.barImages[3], 32, 109, 20);
            // Power bar fill. Its clip grows upward from y=204 by shotPower pixels, which is
            // 0..77.
            g.setClip(37, 204 - BasketballCanvas.shotPower, 21, 0 + BasketballCanvas.shotPower);
            g.drawImage(BasketballCanvas.barImages[2], 32, 109, 20);
            g.setClip(0, 0, 240, 320);
        }
    }

    /**
     * Writes one entry across the three parallel arrays at index; the caller advances the count.
     */
    public static final void addDrawEntry(final int index, final int id, final int type, final int depth) {
        BasketballCanvas.drawIds[index] = id;
        BasketballCanvas.drawTypes[index] = type;
        BasketballCanvas.drawDepths[index] = depth;
    }

    // Collects the player and active balls, then bubble-sorts them by depth for drawing order.
    public final void sortDrawList() {
        BasketballCanvas.drawCount = 0;
        // The player goes first with type 0 and depth player.limit-1; each active ball follows
        // with type 2 and its own depth.
        addDrawEntry(BasketballCanvas.drawCount, 0, 0, BasketballCanvas.player.limit - 1);
        ++BasketballCanvas.drawCount;
        for (int i = 0; i < BasketballCanvas.balls.length; ++i) {
            if (BasketballCanvas.balls[i].isActive()) {
                addDrawEntry(BasketballCanvas.drawCount, BasketballCanvas.balls[i].id, 2, BasketballCanvas.balls[i].depth);
                ++BasketballCanvas.drawCount;
            }
        }
        BasketballCanvas.sortedDrawCount = BasketballCanvas.drawCount;
        // Bubble sort over drawCount-1 passes into rising depth, so deeper entries draw later, on
        // top. With only the player the loop exits at once. Because of >=, equal depths swap too,
        // so ties do not keep their order. Example: depths 5, 3 become 3, 5 after one pass.
        while (--BasketballCanvas.drawCount != 0) {
            for (int j = 0; j < BasketballCanvas.drawCount; ++j) {
                if (BasketballCanvas.drawDepths[j] >= BasketballCanvas.drawDepths[j + 1]) {
                    final int type = BasketballCanvas.drawTypes[j];
                    BasketballCanvas.drawTypes[j] = BasketballCanvas.drawTypes[j + 1];
                    BasketballCanvas.drawTypes[j + 1] = type;
                    final int id = BasketballCanvas.drawIds[j];
                    BasketballCanvas.drawIds[j] = BasketballCanvas.drawIds[j + 1];
                    BasketballCanvas.drawIds[j + 1] = id;
                    final int depth = BasketballCanvas.drawDepths[j];
                    BasketballCanvas.drawDepths[j] = BasketballCanvas.drawDepths[j + 1];
                    BasketballCanvas.drawDepths[j + 1] = depth;
                }
            }
        }
    }

    /**
     * Type 0 paints the player and type 2 the ball at drawIds[i]. An exception stops the rest of
     * the list for that frame.
     */
    public final void drawSortedEntries(final Graphics graphics) {
        this.sortDrawList();
        try {
            for (int i = 0; i < BasketballCanvas.sortedDrawCount; ++i) {
                switch (BasketballCanvas.drawTypes[i]) {
                    case 0: {
                        BasketballCanvas.player.paintAndAdvance(graphics);
                        break;
                    }
                    case 2: {
                        BasketballCanvas.balls[BasketballCanvas.drawIds[i]].paint(graphics);
                        break;
                    }
                }
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Loads /load/0.png and /load/1.png into empty slots only, so later game starts reuse them.
     */
    public static final void loadLoadingImages() throws Exception {
        for (int i = 0; i < BasketballCanvas.loadingImages.length; ++i) {
            if (BasketballCanvas.loadingImages[i] == null) {
                BasketballCanvas.loadingImages[i] = UiUtil.loadImage(new StringBuffer("/load/").append(i).append(".png").toString());
            }
        }
    }

    /**
     * Entering the game (4) the first time starts the Loader and shows loading (7) until it
     * finishes. While Loader.loading is set, switchState(4) changes nothing, and
     * updateLoadingProgress enters the game through setMainState. Every other state is entered
     * directly.
     */
    public final void switchState(final byte newState) {
        try {
            switch (newState) {
                case 4: {
                    if (!Loader.loading) {
                        // Set before the Loader starts, since the Loader clears it when done.
                        Loader.loading = true;
                        new Loader().start(newState);
                        // Set directly, so no enter hook runs for the loading screen.
                        this.mainState = 7;
                        loadLoadingImages();
                        break;
                    }
                    break;
                }
                default: {
                    this.setMainState(newState);
                    break;
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the state before calling onStateEnter, so the hook switches on the new value; a hook
     * may switch again, as 1 does to 2.
     */
    public final void setMainState(final byte newState) throws Exception {
        System.currentTimeMillis();
        BasketballCanvas.mainState = newState;
        this.onStateEnter();
    }

    /**
     * Stages have no enter hook; callers prepare their data first, as updateMenuSelect does for
     * help.
     */
    private void setStage(final int stage) {
        BasketballCanvas.stage = stage;
    }

    /**
     * 1 loads the 21 main-menu images, starts track 0 at volume 100 if MenuScreen.musicOn, and
     * moves to the title. 2 raises the network prompt and clears acceptance, so the prompt appears
     * on every title entry. 4 sets up the level with 120 clock ticks (shown as 60).
     */
    private void onStateEnter() throws Exception {
        switch (BasketballCanvas.mainState) {
            case 0: {
                break;
            }
            case 1: {
                for (int i = 0; i < BasketballCanvas.images.length; ++i) {
                    BasketballCanvas.images[i] = UiUtil.loadImage(new StringBuffer("/mainmenu/").append(i).append(".png").toString());
                }
                if (MenuScreen.musicOn) {
                    BasketballCanvas.music.play(0);
                    BasketballCanvas.music.setVolume(100);
                    this.switchState((byte)2);
                    break;
                }
                this.switchState((byte)2);
                break;
            }
            case 2: {
                BasketballCanvas.connectPromptShown = true;
                BasketballCanvas.networkAccepted = false;
                break;
            }
            case 3: {
                break;
            }
            case 4: {
                this.introStep = 0;
                this.initLevel();
                this.timeLeft = 120;
                break;
            }
        }
    }

    /**
     * The hook runs before subState is stored; the hooks use only their argument.
     */
    public static final void setSubState(final int subState) {
        onSubStateEnter(subState);
        BasketballCanvas.subState = subState;
    }

    /**
     * 4 and 5 wrap the help and about text to 170 pixels and reset paging to the top, nine lines
     * per page. 6 loads the exit image again on each entry. 7 starts court select at the current
     * round.
     */
    private static void onSubStateEnter(final int subState) {
        switch (subState) {
            case 0: {
                break;
            }
            case 1: {
                break;
            }
            case 2: {
                break;
            }
            case 3: {
                break;
            }
            case 4: {
                BasketballCanvas.linesPerPage = 9;
                BasketballCanvas.pageOffset = 0;
                BasketballCanvas.pageLines = UiUtil.wrapText(BasketballCanvas.helpText, BasketballCanvas.font, 170);
                break;
            }
            case 5: {
                BasketballCanvas.creditsLinesPerPage = 9;
                BasketballCanvas.creditsOffset = 0;
                BasketballCanvas.creditLines = UiUtil.wrapText(BasketballCanvas.aboutText, BasketballCanvas.font, 170);
                break;
            }
            case 6: {
                BasketballCanvas.finalImage = UiUtil.loadImage("/last.png");
                break;
            }
            case 7: {
                BasketballCanvas.levelIndex = BasketballCanvas.round;
                break;
            }
            case 8: {
                break;
            }
        }
    }

    /**
     * The hook runs before state is stored; the hooks use only their argument.
     */
    public static final void setGameState(final int state) {
        onGameStateEnter(state);
        BasketballCanvas.state = state;
    }

    /**
     * Entering state 4 sets submitPromptShown, which shows the submit prompt before the plain result
     * screen. Images are loaded only on first use.
     */
    private static void onGameStateEnter(final int state) {
        switch (state) {
            case 0: {
                break;
            }
            case 1: {
                break;
            }
            case 2: {
                for (int i = 0; i < BasketballCanvas.menuImages.length; ++i) {
                    if (BasketballCanvas.menuImages[i] == null) {
                        BasketballCanvas.menuImages[i] = UiUtil.loadImage(new StringBuffer("/gamemenu/").append(i).append(".png").toString());
                    }
                }
                break;
            }
            case 3: {
                if (BasketballCanvas.winImage == null) {
                    BasketballCanvas.winImage = UiUtil.loadImage("/win.png");
                    break;
                }
                break;
            }
            case 4: {
                BasketballCanvas.submitPromptShown = true;
                BasketballCanvas.resultsSentShown = false;
                if (BasketballCanvas.failImage == null) {
                    BasketballCanvas.failImage = UiUtil.loadImage("/fail.png");
                    break;
                }
                break;
            }
        }
    }

    /**
     * Fills empty slots from /statebar/state0.png to state9.png; slots already filled are kept.
     */
    public static final void loadStatebarImages() {
        for (int i = 0; i < BasketballCanvas.barImages.length; ++i) {
            if (BasketballCanvas.barImages[i] == null) {
                BasketballCanvas.barImages[i] = UiUtil.loadImage(new StringBuffer("/statebar/state").append(i).append(".png").toString());
            }
        }
    }

    /**
     * Starts a level with 3 lives and fresh sprites. Particles are set up only at round 0. The
     * player parameter playerX cycles 50, 70, 90 as round goes 0, 1, 2. The hoop is placed in the first
     * free slot.
     */
    private void initLevel() throws Exception {
        BasketballCanvas.shotPower = 0;
        BasketballCanvas.lives = 3;
        BasketballCanvas.cursorY = 0;
        for (int i = 0; i < BasketballCanvas.balls.length; ++i) {
            BasketballCanvas.balls[i] = new BulletSprite();
        }
        for (int j = 0; j < BasketballCanvas.targets.length; ++j) {
            BasketballCanvas.targets[j] = new GoodsSprite();
        }
        if (BasketballCanvas.round == 0) {
            ParticleField.initParticles(60);
        }
        // Example: round 4 gives 50 + 4%3*20 = 70.
        final int playerX = 50 + BasketballCanvas.round % 3 * 20;
        BasketballCanvas.player.reset(0, playerX, 0, 290, 0, 500);
        final int freeSlot;
        if ((freeSlot = findFreeSlot(BasketballCanvas.balls)) >= 0) {
            BasketballCanvas.balls[freeSlot].reset(freeSlot, 1, 0, 185, 0, 220, 0, 0, 8);
        }
    }

    /**
     * True unless moving by dx would take the ball's centre within ballSize/2 of the left or right
     * edge. dx of 0 is always in bounds.
     */
    public static final boolean isInBounds(final int x, final int dx) {
        // With ballSize 14 the right limit is 233 and the left 7: x=230 with dx=5 gives 235 and
        // false.
        if (dx > 0) {
            if (x + dx > 240 - BasketballCanvas.ballSize / 2) {
                return false;
            }
        }
        else if (dx < 0 && x + dx < BasketballCanvas.ballSize / 2) {
            return false;
        }
        return true;
    }

    /**
     * True when y lies between minY (14) and the sum of Assets height and width, both ends
     * included.
     */
    public static final boolean isInCourt(final int y) {
        final int maxY = Assets.getHeight() + Assets.getWidth();
        return y >= BasketballCanvas.minY && y <= maxY;
    }

    /**
     * Only Z speed moves cursorY, and only in player mode 2 when the player limit is within 60 of
     * cursorY. cursorY stays within 0..298, and cursorX is never changed here.
     */
    private void moveCursor(final int action, final int speedZ) {
        // Any non-zero Z speed is printed to the console every frame.
        if (speedZ != 0) {
            System.out.println(new StringBuffer("speedZ = ").append(speedZ).toString());
        }
        int y = BasketballCanvas.cursorY;
        if (speedZ != 0 && BasketballCanvas.player.mode == 2 && BasketballCanvas.player.limit - BasketballCanvas.cursorY < 60) {
            y += speedZ;
            // After a vertical move the player is sent back to action 0.
            BasketballCanvas.player.startAction(0);
        }
        // Example: cursorY 290 with speedZ 20 gives 310, which is clamped to 298.
        if (y <= 0) {
            y = 0;
        }
        else if (y >= 298) {
            y = 298;
        }
        BasketballCanvas.cursorY = y;
    }

    /**
     * Steps the value one unit. Codes 1 and 4 step down and codes 2 and 8 step up, clamped to min or
     * max, and any other code returns the value unchanged. A max below min, as with text shorter
     * than one page, returns max on a step up.
     */
    public final int clampCursor(int value, final int min, final int max, final int key) {
        // Example: value 3 with min 0 and max 3 gives 3 for code 2 and 2 for code 1; at 0, code 1
        // keeps it at 0.
        switch (key) {
            case 1:
            case 4: {
                if (value > min) {
                    value = --value;
                    break;
                }
                value = min;
                break;
            }
            case 2:
            case 8: {
                if (value < max) {
                    value = ++value;
                    break;
                }
                value = max;
                break;
            }
        }
        return value;
    }

    static {
        // Runs at class load, before the constructor: it creates the music player the constructor
        // loads into, the 50 ball and 29 target slots, the player, the network helper and the
        // 500-entry draw arrays.
        toastVisibleA = false;
        toastTimerA = 0;
        toastVisibleB = false;
        toastTimerB = 0;
        toastVisibleC = false;
        toastTimerC = 0;
        // 64, 0 and 8 are FACE_PROPORTIONAL, STYLE_PLAIN and SIZE_SMALL; every screen draws with
        // this font.
        BasketballCanvas.font = Font.getFont(64, 0, 8);
        BasketballCanvas.balls = new BulletSprite[50];
        BasketballCanvas.player = new BasketballPlayer();
        BasketballCanvas.targets = new GoodsSprite[29];
        BasketballCanvas.pageLines = null;
        BasketballCanvas.pageOffset = 0;
        creditLines = null;
        music = new MusicPlayer();
        new Assets();
        new MenuScreen();
        BasketballCanvas.scoreSubmitter = new LicenseHelper();
        BasketballCanvas.animState = 0;
        BasketballCanvas.running = false;
        BasketballCanvas.timer = 0;
        frameDelayOffset = 0;
        BasketballCanvas.animFrame = 0;
        titleLines = new String[] { "Paper Basketball => www.gameportal.example" };
        BasketballCanvas.drawIds = new int[500];
        BasketballCanvas.drawTypes = new int[500];
        BasketballCanvas.drawDepths = new int[500];
        BasketballCanvas.loadingImages = new Image[2];
        BasketballCanvas.ballSize = 14;
        BasketballCanvas.minY = 14;
    }
}
