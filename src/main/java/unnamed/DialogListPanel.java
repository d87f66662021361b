package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/** The two-tab bar of CommunityScreen.createTabBar: left/right or a tap switches the tab and tells the screen. */
public final class DialogListPanel extends ListPanel {

	public DialogListPanel(CommunityScreen owner) {
		listener = owner;
		bordered = false;
	}

	/** Tabs keep the place createTabBar gives them. */
	public final void addItem(UiItem ui) {
		items.addElement(ui);
	}

	public final void handleInput() {
		int i = selectedIndex;
		// LEFT jumps to the first tab and RIGHT to the last, with no wrapping.
		if (GameCanvas.pressedAction == Canvas.LEFT) {
			i = 0;
		} else if (GameCanvas.pressedAction == Canvas.RIGHT) {
			i = items.size() - 1;
		}
		// Only a real change selects and activates, so pressing toward the current tab does
		// nothing.
		if (i != selectedIndex) {
			select(i);
			activate(true);
		}
	}

	/** The tabs keep the screen positions createTabBar gave them. */
	public final void paint(Graphics g) {
		g.setColor(0xC1D5E0);
		g.fillRect(x, y, width, height);
		// These statics let each tab's paintContents see which tab is focused and whether the bar
		// is active.
		SelectableItem.focused = selectedItem();
		SelectableItem.active = active;
		for (int i = 0; i < items.size(); i++) {
			g.setFont(font);
			((UiItem) items.elementAt(i)).paintContents(g);
		}
	}

	public final void handleClick() {
		for (int i = 0; i < items.size(); i++) {
			// Tapping the tab that is already selected is ignored.
			if (((UiItem) items.elementAt(i)).isPointerInside() && i != selectedIndex) {
				select(i);
				activate(true);
				return;
			}
		}
	}
}
