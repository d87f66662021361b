/*
 * Item with a selected flag. draw paints a grey background when the flag is false and a blue fill
 * when it is true, with the text over it.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class SelectableItem extends UiItem {
    public boolean selected; public SelectableItem() {}
    /** The selected tab of the tab bar being painted, and whether that bar has the focus. */
    static UiItem focused;
    public static boolean active;
    public static Font labelFont = Fonts.fontSmall;
    public static final UiItem getFocused() {return focused;}
    public void paintBackground(Graphics g) {
        g.setColor(0xd5d5d5);g.fillRect(x, y, width, height);paintContents(g);}
    public void paintText(Graphics g) {g.setColor(0x59a9de);
        g.fillRect(x, y, width, height);paintContents(g);}
    public void paintFill(Graphics g, int color) {g.setColor(0x59a9de);g.fillRect(x, y, width, height);}
    /**
     * The shown subclass of UiItem that overrides draw. It chooses the colour from selected rather
     * than from color.
     */
    public final void draw(Graphics g){
    	        if (selected) {paintFill(g, color);paintText(g);paintContents(g);}
    	        else {paintBackground(g);paintContents(g);}
    	    }
}
