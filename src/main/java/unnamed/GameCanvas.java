/*
 * Runs a timed frame loop on its own thread: each pass turns key callbacks into per-frame action
 * codes, lets the current ProgressScreen scene update, repaints and sleeps out the rest of the
 * frame. Key and pointer callbacks arrive on the platform event thread and only write static
 * fields, which run reads and then clears, so each press is seen on one frame. Scenes read the
 * static action, pointer and drag fields; nothing updates or paints until setScene supplies a
 * scene.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public final class GameCanvas extends Canvas implements Runnable {
    // frames painted, and the count when this canvas was built: navigate(99/100) waits until it is shown
    public static int currentFrame;
    public static int startFrame;
    public static int softKeyLeft = -6;
    public static int softKeyRight = -7;
    private static int frameDelay = 100;
    private static ProgressScreen currentScene;
    public static short screenWidth;
    public static short screenHeight;
    public static short initialHeight;
    public static boolean paused;
    public static boolean stopped;
    public static Graphics graphics;
    public static long frameStartTime;
    public static long frameElapsed;
    public static int frameCount;
    public static int pressedAction;
    public static int actionCode;
    public static int gameAction;
    public static int gameActionNow;
    public static boolean pointerPressedFlag;
    public static boolean pointerHeldFlag;
    public static boolean pointerReleasedFlag;
    public static int pointerX;
    public static int pointerY;
    public static int lastPointerX;
    public static int lastPointerY;
    public static int pendingPointerY = -1;
    public static boolean dragging;
    private static int lastDragX;
    private static int lastDragY;
    public static int dragStartX;
    public static int dragStartY;
    public static int dragBaseX;
    public static int dragBaseY;
    /**
     * heldKey is written by the key callbacks and pendingKey is what run last took from it; run
     * zeroes both at the end of every frame.
     */
    private static int pendingKey;
    private static int heldKey;
    /** The key pressed last and not released since; a platform request clears it, as its screen takes the release. */
    static int downKey;
    public static short autoDelayCounter;

    public GameCanvas(MIDlet midlet) {
        startFrame = currentFrame;
        initialHeight = (short) getHeight();
        setFullScreenMode(true);
        screenWidth = (short) getWidth();
        screenHeight = (short) getHeight();
    }

    public final void run() {
        while (!stopped) {
            frameCount++;
            try {
                frameStartTime = System.currentTimeMillis();
                pressedAction = 0;
                actionCode = 0;
                gameAction = 0;
                gameActionNow = 0;

                // Because both key fields were zeroed last frame, a non-zero heldKey here is a
                // press since then: keyPressed(-6) with softKeyLeft -6 gives actionCode 99, and
                // pressedAction, gameAction and gameActionNow are also 99 for this frame only.
                if (pendingKey != heldKey) {
                    pendingKey = heldKey;
                    actionCode = keyToActionFallback(heldKey);
                    autoDelayCounter = 0;
                } else if (heldKey != 0) {
                    autoDelayCounter++;
                } else {
                    autoDelayCounter = 0;
                }

                gameActionNow = keyToActionFallback(heldKey);
                gameAction = keyToAction(heldKey);
                if (actionCode != 0) {
                    // pressedAction is non-zero only on the frame a new key arrives.
                    pressedAction = keyToAction(heldKey);
                } else {
                    pressedAction = 0;
                }
                // Clearing both makes a key held down register once; it counts again only after
                // another keyPressed, which keyRepeated makes only for a key other than downKey.
                pendingKey = 0;
                heldKey = 0;
                if (currentScene != null) {
                    currentScene.updateAnimation();
                }
                // Pointer flags are cleared after the scene update, so updateAnimation sees each
                // press and release on one frame.
                if (pointerPressedFlag) {
                    pointerPressedFlag = false;
                }
                if (pointerReleasedFlag) {
                    pointerReleasedFlag = false;
                }
                if (!paused) {
                    repaint();
                    serviceRepaints();
                }
                // With frameDelay 100, a frame that took 30 ms sleeps 70 ms; the second
                // measurement below includes the sleep.
                frameElapsed = System.currentTimeMillis() - frameStartTime;
                if (frameElapsed < frameDelay) {
                    UiUtil.sleep(frameDelay - frameElapsed);
                }
                frameElapsed = System.currentTimeMillis() - frameStartTime;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static final void setScene(ProgressScreen scene) {
        currentScene = scene;
    }

    public final void sizeChanged(int w, int h) {
        super.sizeChanged(w, h);
        // A new size is taken only while screenHeight still equals the height seen before
        // full-screen mode: if both were 300, a change to 320 is applied, and later changes are
        // ignored because 320 no longer equals 300.
        if (initialHeight == screenHeight) {
            screenHeight = (short) h;
            screenWidth = (short) w;
            if (currentScene != null) {
                currentScene.width = w;
                currentScene.height = h;
            }
        }
    }

    public final void paint(Graphics g) {
        if (paused) {
            return;
        }
        if (currentScene == null) {
            return;
        }
        graphics = g;
        currentFrame++;
        currentScene.paintScreen(g);
        // While GameCenterCanvas.testNumber is non-null and non-empty, a two-line notice is drawn
        // in black over the scene.
        if (GameCenterCanvas.testNumber != null && !GameCenterCanvas.testNumber.equals("")) {
            graphics.setColor(0);
            graphics.drawString("去掉测试号码设置接口后", 0, 20, 0);
            graphics.drawString("此提示自动消失", 0, 40, 0);
        }
    }

    public final void hideNotify() {
        // Key state is cleared on both hide and show, so a key that was down while the canvas was
        // covered does not act when it returns.
        paused = true;
        gameActionNow = 0;
        pendingKey = 0;
        heldKey = 0;
    }

    public final void showNotify() {
        paused = false;
        gameActionNow = 0;
        pendingKey = 0;
        heldKey = 0;
    }

    public final void keyPressed(int keyCode) {
        heldKey = keyCode;
        downKey = keyCode;
    }

    // Soft keys map to 98 and 99, other keys to their game action.
    private int keyToAction(int keyCode) {
        if (keyCode == 0) {
            return 0;
        }
        if (keyCode == softKeyRight) {
            return 98;
        } else if (keyCode == softKeyLeft) {
            return 99;
        }
        return getGameAction(keyCode);
    }

    public final void keyReleased(int keyCode) {
        // Each field is cleared only by the release of the key it holds, so releasing an older key
        // leaves a newer press in place.
        if (keyCode == downKey) {
            downKey = 0;
        }
        if (keyCode == heldKey) {
            heldKey = 0;
            pendingKey = 0;
        }
    }

    private int keyToActionFallback(int keyCode) {
        if (keyCode == 0) {
            return 0;
        }
        if (keyCode == softKeyRight) {
            return 98;
        } else if (keyCode == softKeyLeft) {
            return 99;
        }
        return getGameAction(keyCode);
    }

    public final void keyRepeated(int keyCode) {
        // A held key reports once; a repeat of a key not held is a press whose release the device missed.
        if (keyCode != downKey) {
            keyPressed(keyCode);
        }
    }

    public final void pointerPressed(int x, int y) {
        pointerPressedFlag = true;
        pointerHeldFlag = true;
        pointerX = x;
        pointerY = y;
        lastPointerX = pointerX;
        lastPointerY = pointerY;
        System.out.println(")))pressed... x:" + GameCanvas.pointerX + " y:" + GameCanvas.pointerY);
    }

    public final void pointerReleased(int x, int y) {
        pointerReleasedFlag = true;
        pointerHeldFlag = false;
        // A release that ends a drag clears the release flag, so the scene does not take the drag
        // for a tap.
        if (dragging) {
            dragging = false;
            pointerReleasedFlag = false;
        }
        System.out.println("released... x:" + x + " y:" + y);
        pointerX = x;
        pointerY = y;
        lastPointerX = pointerX;
        lastPointerY = pointerY;
    }

    public final void pointerDragged(int x, int y) {
        // The first drag event starts the drag at the press point, with the base equal to it;
        // later events set the base to the previous drag point, so x - dragBaseX is the move since
        // the last event.
        if (!dragging) {
            dragStartX = lastPointerX;
            dragStartY = lastPointerY;
            dragBaseX = dragStartX;
            dragBaseY = dragStartY;
            System.out.println(")))dragStartX... x:" + dragStartX + " dragStartY:" + dragStartY + " pointX:" + pointerX + "  pointY:" + pointerY);
        } else {
            dragBaseX = lastDragX;
            dragBaseY = lastDragY;
        }
        lastDragX = x;
        lastDragY = y;
        // dragging turns on only once UiUtil.isWithinRadius returns false for radius 15 around the
        // press point; until then the drag fields still update but dragging stays false.
        if (!dragging && !UiUtil.isWithinRadius(x, y, lastPointerX, lastPointerY, 15)) {
            dragging = true;
        }
    }
}
