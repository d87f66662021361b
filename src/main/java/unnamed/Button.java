/*
 * A push button sized from its label: the short constructor makes it 10 pixels wider than the
 * text, the height is always the font height plus 4, and press hands the button to its listener
 * with event code 0.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/** A push button with a centred label; style 1 draws it rounded. */
public final class Button extends SelectableItem {
    public int style;

    public Button(String text, Font f) {
        this(text, f, f.stringWidth(text) + 10);
    }

    public Button(String text, Font f, int width) {
        this.text = text;
        this.font = f;
        this.x = 0;
        this.width = width;
        this.height = f.getHeight() + 4;
    }

    /** Sends the press to the listener. */
    public final void press() {
        if (listener != null) {
            listener.onEvent(this, 0);
        }
    }

    public final void paintContents(Graphics g) {
        // Only style 1 gets the rounded frame; the default style 0 draws the bare label.
        if (style == 1) {
            UiUtil.drawFrame(g, 0x3296D4, x, y, width, height);
        }
        g.setFont(font);
        g.setColor(selected ? 0xFFFFFF : 0x000000);
        // The shift applies to the whole difference, so with height = font height + 4 the text
        // starts 2 pixels down.
        g.drawString(text, x + width / 2, y + (height - font.getHeight() >> 1), Graphics.HCENTER | Graphics.TOP);
    }
}
