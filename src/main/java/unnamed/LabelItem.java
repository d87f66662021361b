/*
 * Draws a text label whose highlight and text are placed from the middle of the owning screen's
 * width. It asks SelectableItem whether this label is the focused item.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class LabelItem extends UiItem {
    private CommunityScreen menu;

    public LabelItem(CommunityScreen menu, int mode, String title, Font font) {
        super(0, title, font);
        this.menu = menu;
    }

    /**
     * Empty, so no fill is painted through this hook; paintContents draws any background itself.
     */
    public final void paintFill(Graphics graphics, int color) {
    }

    public final void paintContents(Graphics graphics) {
        // The focused label gets a coloured background while active, a white one otherwise.
        if (SelectableItem.getFocused() == this) {
            if (SelectableItem.active) {
                graphics.setColor(0x3296D4);
                graphics.fillRect(menu.screenWidth / 2, y + 1, width, height - 1);
                graphics.setColor(0xffffff);
                // Anchor 17 is TOP | HCENTER, so the text is centred at half the screen width plus
                // half the label width. Its top is set so the font height sits in the middle of
                // the row.
                graphics.drawString(this.text, menu.screenWidth / 2 + (width / 2),
                                y + (height - graphics.getFont().getHeight() >> 1), 17);
                return;
            }
            graphics.setColor(0xffffff);
            graphics.fillRect(menu.screenWidth / 2, y + 1, width, height - 1);
        }
        // Unfocused labels get no background, only black text.
        graphics.setColor(0x000000);
        graphics.drawString(this.text, menu.screenWidth / 2 + (width / 2),
                            y + (height - graphics.getFont().getHeight() >> 1), 17);
    }
}
