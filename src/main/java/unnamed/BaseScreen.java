package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Base of the community screens and dialogs: bounds, inner and content rectangles, soft key label
 * indices and the screen's items, with the per-frame input and painting joined to them.
 */
public class BaseScreen extends MenuItem {
	public int x;
	public int y;
	public int width = GameCanvas.screenWidth;
	public int height = GameCanvas.screenHeight;
	public int screenWidth = GameCanvas.screenWidth;
	public int screenHeight = GameCanvas.screenHeight;
	public int innerX;
	public int innerY;
	public int innerWidth;
	public int innerHeight;
	/** The content rectangle: below the 25-pixel header, above the 25-pixel footer, 4 pixels in. */
	public int contentX = 4;
	public int contentY = 28;
	/**
	 * This is set from width when the field is initialised, so later changes to width do not move
	 * it.
	 */
	public int contentWidth = width - 8;
	/**
	 * On a 240 by 320 screen the content rect is 232 by 264 at (4, 28), and bottom is 28 + 264 -
	 * 25 = 267.
	 */
	public int contentHeight = height - 56;
	/** Top of the last 25-pixel row of the content rectangle. */
	public int bottom = contentY + contentHeight - 25;
	public int leftIndex;
	public int rightIndex;
	public Vector menuItems = new Vector();

	public BaseScreen() {
		font = Fonts.fontSmall;
	}

	public void process() {
		handleCommand();
	}

	public void handleCommand() {
	}

	/** Paints the screen, then its items in the order they were added. */
	public void draw(Graphics g) {
		paint(g);
		drawScreen(g);
	}

	public void paint(Graphics g) {
	}

	public void drawScreen(Graphics g) {
		for (int i = 0; i < menuItems.size(); i++) {
			MenuItem it = (MenuItem) menuItems.elementAt(i);
			// Disabled items stay in menuItems but are not drawn.
			if (it.enabled) {
				// Clip and color are reset before each item, so one item's drawing state does not
				// carry into the next.
				g.setClip(0, 0, screenWidth, screenHeight);
				g.setColor(0);
				it.draw(g);
			}
		}
	}

	/** Pointer pressed. */
	public void pointerPressed() {
		focusPressedItem();
	}

	/** Pointer released. */
	public void pointerReleased() {
		dispatchPress();
	}

	public void focusPressedItem() {
	}

	public void dispatchPress() {
	}
}
