/*
 * Draws the left tab of a two-tab bar, right-aligned against the middle of the screen, and
 * highlights it when it holds SelectableItem's focus.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/** The left tab of a two-tab bar: LabelItem's mirror, ending at the middle of the screen. */
public final class DialogLeftItem extends UiItem {
    private CommunityScreen menu;

    public DialogLeftItem(CommunityScreen menu, int mode, String title, Font font) {
        super(0, title, font);
        this.menu = menu;
    }

    public final void paintContents(Graphics graphics) {
        // With a 240-pixel screen and a 60-pixel tab, left is 60 and the tab spans 60 to 120.
        int left = menu.screenWidth / 2 - width;
        if (SelectableItem.getFocused() == this) {
            // A focused tab is blue with white text while the bar is active, and white with black
            // text otherwise.
            graphics.setColor(SelectableItem.active ? 0x3296D4 : 0xffffff);
            graphics.fillRect(left, y + 1, width, height - 1);
            graphics.setColor(SelectableItem.active ? 0xffffff : 0x000000);
        } else {
            graphics.setColor(0x000000);
        }
        // 17 is HCENTER | TOP (1 | 16).
        graphics.drawString(this.text, left + width / 2,
                            y + (height - graphics.getFont().getHeight() >> 1), 17);
    }
}
