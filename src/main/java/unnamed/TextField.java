/*
 * One labelled input row. The constructor sets the height to the font height plus 4 and reserves
 * the label width plus a 5-pixel gap. setWidth gives the rest of the width to the box. For
 * example, a width of 160 and a label 40 wide give labelWidth 45 and inputWidth 115.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** A form row: an optional label, then a box showing the text typed in the input box. */
public final class TextField extends SelectableItem {
    public String label;
    public Image icon;
    public int labelWidth;
    public int inputWidth;

    public TextField(String label, Font f, int width) {
        this.label = label;
        this.font = f;
        this.x = 0;
        this.height = f.getHeight() + 4;
        if (label != null) {
            // With no label, labelWidth stays 0 and the box takes the whole width.
            labelWidth = f.stringWidth(label) + 5;
        }
        setWidth(width);
    }

    public final void setWidth(int w) {
        width = w;
        inputWidth = w - labelWidth;
    }

    /** The box is no wider than text of the given width needs. */
    public final void setMaxTextWidth(int w) {
        // This only ever narrows the box. For example, w = 50 makes inputWidth 56, while w = 120
        // leaves 115.
        if (w + 6 < inputWidth) {
            inputWidth = w + 6;
        }
    }

    public final void paintContents(Graphics g) {
        g.setFont(font);
        int lx = x;
        if (icon != null) {
            // Centres the icon vertically: a height of 16 and an icon 10 high give an offset of 3.
            g.drawImage(icon, lx, y + (height - icon.getHeight() >> 1), 0);
            lx += icon.getWidth() + 2;
        }
        g.setColor(0);
        if (label != null) {
            g.drawString(label, lx, y + 2, 0);
        }
        // The box starts at labelWidth from x whether or not an icon was drawn.
        int bx = x + labelWidth;
        g.setColor(0xFFFFFF);
        g.fillRect(bx, y, inputWidth, height);
        g.setColor(0x989898);
        // The width and height of the border are reduced by one so that it lies within the filled
        // area.
        g.drawRect(bx, y, inputWidth - 1, height - 1);
        if (text != null) {
            g.setColor(0);
            // The 4 pixels kept back leave a 2-pixel margin on each side of the text.
            g.drawString(font.stringWidth(text) > inputWidth - 4 ? UiUtil.truncateText(text, inputWidth - 4, font) : text,
                    bx + 2, y + 2, 0);
        }
    }
}
