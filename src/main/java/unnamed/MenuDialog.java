/*
 * The constructor keeps the sections whose module flag is on and sizes the box to the longest name
 * plus 20. The rows are then stacked upward so that they end 25 pixels above the bottom of the
 * screen. Up and down wrap the selection, and FIRE or the left soft key picks a row. Picking
 * clears screens[1] and hands the section id to nextPageState.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The left soft key menu of the community screens: the sections that modulesEnabled leaves on;
 * picking one sets nextPageState to its id, the right soft key or a tap outside closes it.
 */
public final class MenuDialog extends BaseScreen {
	/** Section ids (as navigate takes them) and the modulesEnabled flag of each; -1 is always on. */
	private static final int[] SECTIONS = {0, 1, 2, 3, 5, 6, 7, 8};
	/**
	 * Paired with SECTIONS by index: for example, section 5 shows only when modulesEnabled[3] is
	 * set.
	 */
	private static final int[] FLAGS = {-1, 0, 1, 2, 3, 5, 6, 7};
	private static final String[] NAMES = {"\u0413\u043B\u0430\u0432\u043D\u0430\u044F",
			"\u0420\u0430\u043D\u0436\u0438\u0440\u043E\u0432\u0430\u043D\u0438\u0435",
			"\u0414\u043E\u0441\u0442\u0438\u0436\u0435\u043D\u0438\u0435", "\u0412\u044B\u0437\u043E\u0432",
			"\u0414\u0440\u0443\u0437\u044C\u044F", "\u0421\u043E\u043E\u0431\u0449\u0435\u043D\u0438\u044F",
			"\u0413\u0443\u043B\u044F\u0442\u044C",
			"\u041F\u0435\u0440\u0441\u043E\u043D\u0430\u043B\u044C\u043D\u044B\u0435 \u043D\u0430\u0441\u0442\u0440\u043E\u0439\u043A\u0438"};
	/**
	 * Indexes into SECTIONS and NAMES of the shown rows; only the first count entries are used.
	 */
	private final int[] entries = new int[SECTIONS.length];
	private int count;
	private int selected;
	private final int rowHeight = font.getHeight() + 8;
	private int boxWidth;

	public MenuDialog() {
		for (int i = 0; i < SECTIONS.length; i++) {
			// The flags are read once, here, so later changes don't reach an open dialog.
			if (FLAGS[i] == -1 || GameCenterCanvas.modulesEnabled[FLAGS[i]]) {
				entries[count++] = i;
				boxWidth = Math.max(boxWidth, font.stringWidth(NAMES[i]) + 20);
			}
		}
	}

	private int top() {
		// With height 320, three rows and rowHeight 20, the rows start at 320 - 25 - 60 = 235.
		return height - 25 - count * rowHeight;
	}

	private void pick(int i) {
		GameCenterCanvas.screens[1] = null;
		GameCenterCanvas.instance.nextPageState = SECTIONS[entries[i]];
	}

	public final void handleCommand() {
		switch (GameCanvas.pressedAction) {
		case Canvas.UP:
			// Adding count first keeps the result non-negative: with selected 0 and count 5 it
			// gives 4.
			selected = (selected + count - 1) % count;
			break;
		case Canvas.DOWN:
			selected = (selected + 1) % count;
			break;
		case Canvas.FIRE:
		case 99:
			pick(selected);
			break;
		case 98:
			GameCenterCanvas.screens[1] = null;
			break;
		default:
		}
	}

	public final void dispatchPress() {
		int i = (GameCanvas.pointerY - top()) / rowHeight;
		// The pointerY >= top() test is needed because integer division rounds toward zero, so
		// with top 235 a tap at 225 would also give row 0.
		if (GameCanvas.pointerX < boxWidth && GameCanvas.pointerY >= top() && i < count) {
			pick(i);
		} else {
			GameCenterCanvas.screens[1] = null;
		}
	}

	public final void paint(Graphics g) {
		int y0 = top();
		g.setFont(font);
		for (int i = 0; i < count; i++) {
			g.setColor(i == selected ? 0x3296D4 : 0xFFFFFF);
			g.fillRect(0, y0 + i * rowHeight, boxWidth, rowHeight);
			g.setColor(i == selected ? 0xFFFFFF : 0);
			g.drawString(NAMES[entries[i]], 10, y0 + i * rowHeight + 4, Graphics.LEFT | Graphics.TOP);
		}
		g.setColor(0x3296D4);
		g.drawRect(0, y0, boxWidth - 1, count * rowHeight - 1);
	}
}
