package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/** The two-tab bar of CommunityScreen.createDialog: left/right or a tap switches the tab and tells the screen. */
public final class DialogListPanel extends ListPanel {

	public DialogListPanel(CommunityScreen owner) {
		listener = owner;
		bordered = false;
	}

	/** Tabs keep the place createDialog gives them. */
	public final void addItem(UiItem ui) {
		items.addElement(ui);
	}

	public final void handleInput() {
		int i = selectedIndex;
		if (GameCanvas.repeatAction == Canvas.LEFT) {
			i = 0;
		} else if (GameCanvas.repeatAction == Canvas.RIGHT) {
			i = items.size() - 1;
		}
		if (i != selectedIndex) {
			select(i);
			activate(true);
		}
	}

	/** The tabs keep the screen positions createDialog gave them. */
	public final void paint(Graphics g) {
		g.setColor(0xC1D5E0);
		g.fillRect(x, y, width, height);
		SelectableItem.focused = selectedItem();
		SelectableItem.active = active;
		for (int i = 0; i < items.size(); i++) {
			g.setFont(font);
			((UiItem) items.elementAt(i)).paintContents(g);
		}
	}

	public final void handleClick() {
		for (int i = 0; i < items.size(); i++) {
			if (((UiItem) items.elementAt(i)).isPointerInside() && i != selectedIndex) {
				select(i);
				activate(true);
				return;
			}
		}
	}
}
