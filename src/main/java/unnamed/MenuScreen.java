package unnamed;

import javax.microedition.lcdui.Graphics;

import wild.WildMIDlet;

/**
 * Main state 0, the first screen: asks whether to play with sound, then moves the game on to
 * state 1 (loading the menu images).
 */
public final class MenuScreen {
	/** The answer: music plays from the title on. */
	public static boolean musicOn;
	private static boolean answered;

	/** Left soft or 5 answers yes, right soft no. */
	public static final void handleKeys(int key) {
		// Only these three keys count. 8192, the right soft key, turns music off and the other two
		// turn it on.
		if (key == 4096 || key == 16 || key == 8192) {
			musicOn = key != 8192;
			answered = true;
		}
	}

	public static final void update() {
		if (answered) {
			// The flag is cleared before the switch so the switch happens once.
			answered = false;
			WildMIDlet.instance.canvas.switchState((byte)1);
		}
	}

	public static final void paint(Graphics g) {
		g.setColor(0);
		// Drawn for a 240 by 320 screen.
		g.fillRect(0, 0, 240, 320);
		g.setColor(16777215);
		// Anchor 17 is HCENTER|TOP; 36 (BOTTOM|LEFT) and 40 (BOTTOM|RIGHT) put the answers in the
		// bottom corners.
		g.drawString("Включить звук?", 120, 152, 17);
		g.drawString("Да", 0, 319, 36);
		g.drawString("Нет", 239, 319, 40);
	}
}
