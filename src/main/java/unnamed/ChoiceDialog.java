package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * A yes/no dialog shown in GameCenterCanvas.screens[1]: the left soft key, FIRE or a tap on the
 * OK label answer yes (choice 1), the right soft key or the cancel label no (choice 0); the dialog
 * then closes and confirm() acts on the answer.
 */
public class ChoiceDialog extends BaseScreen {
	/**
	 * -1 until answered, then 1 for yes and 0 for no.
	 */
	public int choice = -1;
	public String okLabel = "OK";
	public String cancelLabel = "\u041E\u0442\u043C\u0435\u043D\u0430";
	/**
	 * Empty until showMessage runs, so the box then has no text lines.
	 */
	private String[] lines = new String[0];
	private int boxY;
	private int boxHeight;

	public final void showMessage(String text) {
		lines = UiUtil.wrapText(text, font, width - 30);
		// Text lines plus 10 pixels of padding plus the 25-pixel button row; 3 lines of 15 pixels
		// give 80.
		boxHeight = lines.length * font.getHeight() + 10 + 25;
		boxY = (height - boxHeight) / 2;
	}

	public void confirm() {
	}

	private void answer(int c) {
		choice = c;
		// The dialog removes itself before confirm() runs, so confirm() may put a new dialog into
		// screens[1].
		GameCenterCanvas.screens[1] = null;
		confirm();
	}

	public final void handleCommand() {
		if (GameCanvas.actionCode == 99 || GameCanvas.actionCode == Canvas.FIRE) {
			answer(1);
		} else if (GameCanvas.actionCode == 98 && cancelLabel != null) {
			// Reached only when there is a cancel label. A null one makes the right soft key and
			// the right half do nothing.
			answer(0);
		}
	}

	public final void dispatchPress() {
		// A tap on the left half of the button row, from x 10, answers yes. The right half answers
		// no.
		if (UiUtil.rectOverlap(GameCanvas.pointerX, GameCanvas.pointerY, 10, boxY + boxHeight - 25, (width - 20) / 2, 25)) {
			answer(1);
		} else if (cancelLabel != null && UiUtil.rectOverlap(GameCanvas.pointerX, GameCanvas.pointerY,
				width / 2, boxY + boxHeight - 25, (width - 20) / 2, 25)) {
			answer(0);
		}
	}

	public final void paint(Graphics g) {
		g.setColor(0xFFFFFF);
		g.fillRect(10, boxY, width - 20, boxHeight);
		g.setColor(0x3296D4);
		g.drawRect(10, boxY, width - 21, boxHeight - 1);
		g.setFont(font);
		g.setColor(0);
		for (int i = 0; i < lines.length; i++) {
			g.drawString(lines[i], width / 2, boxY + 5 + i * font.getHeight(), Graphics.HCENTER | Graphics.TOP);
		}
		int by = boxY + boxHeight - 25;
		g.setColor(0x59A9DE);
		g.fillRect(11, by, width - 22, 24);
		g.setColor(0xFFFFFF);
		int ty = by + (25 - font.getHeight()) / 2;
		g.drawString(okLabel, 20, ty, Graphics.LEFT | Graphics.TOP);
		if (cancelLabel != null) {
			g.drawString(cancelLabel, width - 20, ty, Graphics.RIGHT | Graphics.TOP);
		}
	}
}
