/*
 * Draws a list row with an icon on the left and a TextPanel to its right, sized to the taller of
 * the two. setImage and attachTo both recompute the height. The image must be set before attachTo,
 * which reads its width; attachTo then positions the panel, and paintContents re-centres it
 * vertically on every paint.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class IconItem extends UiItem {
    public Image image;
    public TextPanel panel;

    public int leftPad;
    public int iconGap;
    public int rightPad;

    public int vPad;
    public boolean highlighted;

    public IconItem() {
        this.leftPad = 9;
        this.iconGap = 9;
        this.rightPad = 4;
        this.vPad = 3;
    }

    public IconItem(int y, int width) {
        this.leftPad = 9;
        this.iconGap = 9;
        this.rightPad = 4;
        this.vPad = 3;
        this.y = y;
        this.width = width;
    }

    public final void setImage(Image image) {
        this.image = image;
        computeHeight();
    }

    public final void attachTo(TextPanel p) {
        this.panel = p;
        computeHeight();
        // Text starts after the left pad, the icon and the gap: a 24-pixel icon gives 9 + 24 + 9 =
        // 42, leaving width - 42 - 4 for the panel.
        int textX = leftPad + this.image.getWidth() + iconGap;
        p.setViewHeight(height);
        p.setBounds(textX, y + (height - p.contentHeight >> 1), width - textX - rightPad, height);
    }

    // Height fits the taller of text and icon, plus vertical padding on both sides.
    private void computeHeight() {
        int textH = 0;
        if (this.panel != null) {
            textH = this.panel.contentHeight;
        }
        int imageH = 0;
        if (this.image != null) {
            imageH = this.image.getHeight();
        }
        if (textH > imageH) {
            // Example: with text 30 high, an icon 24 high and vPad 3, the height is 36.
            this.height = textH + this.vPad + this.vPad;
        } else {
            this.height = imageH + this.vPad + this.vPad;
        }
    }

    public final void paintContents(Graphics graphics) {
        if (this.highlighted) {
            // The highlight frame is drawn 2 pixels outside the icon on each side.
            UiUtil.drawFrame(graphics, 0x989898, leftPad - 2,
                             y + (height - this.image.getHeight() >> 1) - 2,
                             this.image.getWidth() + 4, this.image.getHeight() + 4);
        }
        super.paintContents(graphics);
        graphics.drawImage(this.image, leftPad, y + (height - this.image.getHeight() >> 1), 0);
        // The panel's y is reset on every paint, so it stays centred even if the row's y changed
        // since attachTo.
        this.panel.y = y + (height - this.panel.contentHeight >> 1);
        this.panel.paint(graphics);
    }

    public final void pointerPressed() {
        // Pointer events go to the text panel.
        this.panel.pointerPressed();
    }

    public final void pointerReleased() {
        if (this.panel != null) {
            this.panel.pointerReleased();
        }
    }
}
