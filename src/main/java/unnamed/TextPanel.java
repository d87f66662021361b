/*
 * Shows lines of text as a list panel that can scroll and hold a selection. Factory methods wrap a
 * string to a pixel width and add one item per line. Keys scroll the text, move the selection, or
 * pass the selection to the listener on FIRE. A click is hit-tested against the rows: the first
 * click on a row selects it and a second click on the same row activates it. Hiding the panel
 * clears the selection and the pressed item, so nothing carries over to the next display.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;

public final class TextPanel extends ListPanel {

    /**
     * While true, keys come from gameAction; otherwise from pressedAction.
     */
    private boolean useGameAction = true;


    public TextPanel() {
        // Defaults are applied first so that the assignments below override them.
        initDefaults();
        // With rect hits off, handleClick uses each item's own contains test instead of a
        // full-width band.
        useRectHit = false;
        scrollable = false;
        this.items = new Vector();
        this.font = Fonts.baseFont;
        scrollable = false;
    }


    public static final TextPanel createWithFont(
            String text, int width, Font f) {

        TextPanel p = new TextPanel();
        p.font = f;
        String[] lines = UiUtil.wrapText(text, f, width);
        for (int i = 0; i < lines.length; ++i) {
            // The font is set both on the panel and on each line item, so every line measures and
            // draws with the font it was wrapped with.
            p.addLine(lines[i], 0).font = f;
        }

        return p;
    }


    /**
     * Up and down move the scroll by 4 toward the limits only while overflowing. Left and right test
     * pressedAction even when the key came from gameAction, so they may do nothing there.
     */
    public final void handleKey() {
        // pressedAction is the fallback, and gameAction replaces it while useGameAction is true,
        // which is the default.
        int key = GameCanvas.pressedAction;
        if (useGameAction) {
            key = GameCanvas.gameAction;
        }
        
        switch (key) {
            case Canvas.UP: {
                if (overflowing) {
                    scroll = Animator.step(topLimit, scroll, -4, height,
                            animSpeed);
                }
                break;
            }

            case Canvas.DOWN: {
                if (overflowing) {
                    scroll = Animator.step(bottomLimit, scroll, 4, height,
                            animSpeed);
                }
                break;
            }

            case Canvas.LEFT:
            case Canvas.RIGHT: {

                // The selection changes only on the direction found in pressedAction. refresh then
                // redraws the panel either way.
                if (GameCanvas.pressedAction == Canvas.LEFT) {
                    selectedIndex--;
                }
                else if (GameCanvas.pressedAction == Canvas.RIGHT) {
                    selectedIndex++;
                }
                refresh();
                break;
            }

            case Canvas.FIRE: {
                // The current index is passed as it stands, so it can be -1 after clearSelection.
                if (listener != null) {
                    listener.onEvent(this, selectedIndex);
                }

                break;
            }
        }
    }


    public final void handleClick() {
        // Passes the press on to the item pressed last before this click is hit-tested.
        if (pressedItem != null) {
            UiUtil.printLog("  " + pressedItem);
            pressedItem.pointerPressed();
        }

        int x;
        int y;

        // A pending Y is used once and then reset to -1. Its scroll offset is added before the
        // bounds test, and no graphics translation is removed.
        if (GameCanvas.pendingPointerY != -1) {
            x = GameCanvas.pointerX - this.x;
            y = GameCanvas.pendingPointerY - this.y + scroll;
            GameCanvas.pendingPointerY = -1;
            if (!UiUtil.rectOverlap(x, y, 0, 0, width, height)) {
                return;
            }
        }
        else {
            // Graphics translation is removed so the point is relative to the panel. The bounds
            // test runs in view space, and only after it passes is scroll added to reach content
            // coordinates. Example: pointerY 100, translate 0, this.y 40 and scroll 30 give y 60
            // for the test and 90 for the row search.
            x = GameCanvas.pointerX - GameCanvas.graphics.getTranslateX()
                    - this.x;
            y = GameCanvas.pointerY - GameCanvas.graphics.getTranslateY()
                    - this.y;
            if (!UiUtil.rectOverlap(x, y, 0, 0, width, height)) {
                return;
            }
            y += scroll;
        }


        int found = -1;
        short i = 0;
        // The first matching row wins, so overlapping rows resolve to the lower index.
        for (; i < items.size(); ++i) {
            UiItem item = (UiItem) items.elementAt(i);
            if (useRectHit) {
                // Tests a band that starts at paddingX and spans the row's y and height, rather
                // than the item's own shape.
                if (UiUtil.rectOverlap(
                        x, y, paddingX, item.y, width, item.height)) {
                    found = i;
                    break;
                }
            }
            else {
                if (item.contains(x, y)) {
                    found = i;
                    break;
                }
            }
        }

        if (found != -1) {
            // A click on a row that is not yet selected only selects it and redraws. A click on
            // the row that is already selected activates it.
            boolean changed = selectedIndex != found;
            select(found);
            if (changed) {
                refresh();
            }
            else {
                activate(true);
            }
        }
    }


    public static final TextPanel createWrapped(
            String text, int width, int offset) {

        TextPanel p = new TextPanel();
        String[] lines = UiUtil.wrapText(text, Fonts.fontSmall, width);
        for (int i = 0; i < lines.length; ++i) {
            p.addLine(lines[i], 0, Fonts.fontSmall);
        }

        return p;
    }


    public final void onHide() {

        // Cleared before the parent's hide logic runs, so that logic sees no selection.
        clearSelection();
        super.onHide();
    }


    /**
     * Selecting -1 clears the selection, and dropping pressedItem stops a later click from releasing
     * a hidden item.
     */
    private void clearSelection() {
        select(-1);
        pressedItem = null;
    }
}
