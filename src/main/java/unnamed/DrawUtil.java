package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** Drawing helpers of the game screens: blinking, image regions, scroll arrows and image digits. */
public final class DrawUtil {
	/** Counts painted frames; the screens step it and blinkOn reads it. */
	public static int frameCounter;

	/** True for n frames, then false for n frames. */
	public static final boolean blinkOn(int n) {
		// With n = 5, frames 0 to 4 give true and frames 5 to 9 false. n must not be 0.
		return frameCounter / n % 2 == 0;
	}

	/** Draws the w by h region at x, y of image with its top left corner at destX, destY. */
	public static final void drawRegion(Graphics g, int x, int y, int w, int h, int destX, int destY, int transform, Image image) {
		g.drawRegion(image, x, y, w, h, transform, destX, destY, Graphics.TOP | Graphics.LEFT);
	}

	/** A small triangle pointing up (dir 0) or down (dir 1) from its base line at y. */
	public static final void drawArrow(Graphics g, int x, int y, int dir, int color) {
		g.setColor(color);
		// The apex sits 6 pixels from the base line on the side dir picks; any dir other than 0
		// points down.
		g.fillTriangle(x - 6, y, x + 6, y, x, dir == 0 ? y - 6 : y + 6);
	}

	/**
	 * Draws value with digits cut from a strip of ten w by h digits (0 to 9), placed at x, y by the
	 * Graphics anchor (HCENTER and VCENTER centre it, otherwise x, y is its top left corner).
	 */
	public static final void drawNumber(Graphics g, Image digits, int x, int y, int w, int h, int value, int anchor) {
		String s = String.valueOf(value);
		if ((anchor & Graphics.HCENTER) != 0) {
			// Moves x back by half the drawn width: three digits 8 wide shift it left by 12.
			x -= s.length() * w / 2;
		}
		if ((anchor & Graphics.VCENTER) != 0) {
			y -= h / 2;
		}
		for (int i = 0; i < s.length(); i++) {
			// Each digit picks its own column of the strip: '7' is cut from x = 7 * w.
			drawRegion(g, (s.charAt(i) - '0') * w, 0, w, h, x + i * w, y, 0, digits);
		}
	}
}
