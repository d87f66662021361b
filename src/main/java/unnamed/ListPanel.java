package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A vertical panel of items: the rows of a screen list, or the lines, labels and links of a text
 * panel. Items are placed relative to the panel and painted through its clip, shifted by scroll.
 * allItems holds everything drawn and items the selectable ones; in a plain list both are the same
 * vector, a text panel gives items a vector of its own.
 */
public class ListPanel extends UiItem {
	public Vector allItems;
	public Vector items;
	/**
	 * -1 means nothing is selected.
	 */
	public int selectedIndex = -1;
	public boolean active;
	/** Up/down (left/right in a text panel) wrap around at both ends. */
	public boolean cyclic;
	public boolean scrollable = true;
	/** Hits test whole rows (true) or each item's own bounds. */
	public boolean useRectHit = true;
	public boolean drawSeparators = true;
	/** Draws a thin frame around the panel. */
	public boolean bordered = true;
	/** 0: gets its first entry focused when the screen hands it the focus; 1: only becomes active. */
	public byte mode;
	/** Width left for rows beside the scroll bar. */
	public int innerWidth;
	public int contentHeight;
	public int lineSpacing;
	public int paddingX;
	public int paddingY;
	public int scroll;
	public int topLimit;
	public int bottomLimit;
	public boolean overflowing;
	public int animSpeed = 1;
	public int lineStartX;
	public int lineEndX;
	/** A tap on this item sends it at once. */
	public UiItem actionItem;
	/** The item under the last pointer press. */
	public UiItem pressedItem;

	public ListPanel() {
		initDefaults();
	}

	public final void initDefaults() {
		allItems = new Vector();
		items = allItems;
		font = Fonts.fontSmall;
		x = 0;
	}

	public final void setBounds(int x, int y, int w, int h) {
		this.x = x;
		this.y = y;
		this.height = h;
		setWidth(w);
	}

	public final void setWidth(int w) {
		width = w;
		// Five pixels are kept for the 3-pixel scroll bar. w = 240 gives innerWidth 235 and lines
		// from x 2 to 233.
		innerWidth = w - 5;
		lineStartX = 2;
		lineEndX = innerWidth - 2;
	}

	public final void setViewHeight(int h) {
		height = h;
	}

	/** Adds an item on a new line. */
	public void addItem(UiItem ui) {
		ui.x = paddingX;
		// contentHeight already ends with paddingY, so that is taken off before lineSpacing is
		// added. With paddingY 5, contentHeight 40 and lineSpacing 2, the item lands at y 37.
		ui.y = allItems.isEmpty() ? paddingY : contentHeight - paddingY + lineSpacing;
		append(ui);
	}

	/** Adds an item on the current line, after the last one. */
	public final void addItemInline(UiItem ui) {
		// The first item has no line to join, so it starts one.
		if (allItems.isEmpty()) {
			addItem(ui);
			return;
		}
		UiItem last = (UiItem) allItems.lastElement();
		// measured in its own font, which may have been set after it was sized (a bold name)
		int w = last.text == null || last.font == null ? last.width : Math.max(last.width, last.font.stringWidth(last.text));
		// Leaves a 2-pixel gap after the last item.
		ui.x = last.x + w + 2;
		ui.y = last.y;
		append(ui);
	}

	/** Adds an item at the end of the current line, as addItemInline; the caller may move it along the line. */
	public final void addFloatingItem(UiItem ui) {
		addItemInline(ui);
	}

	public final UiItem addLine(String text, int color) {
		return addLine(text, color, font);
	}

	public final UiItem addLine(String text, int color, Font f) {
		UiItem ui = new UiItem(color, text, f);
		addItem(ui);
		return ui;
	}

	public final UiItem addInlineText(String text, int color) {
		return addLabel(text, color, font);
	}

	public final UiItem addLabel(String text, int color, Font f) {
		UiItem ui = new UiItem(color, text, f);
		addItemInline(ui);
		return ui;
	}

	private void append(UiItem ui) {
		allItems.addElement(ui);
		// contentHeight only grows here. An item on an earlier line never shrinks it.
		int bottom = ui.y + ui.height + paddingY;
		if (bottom > contentHeight) {
			contentHeight = bottom;
		}
	}

	public final void setActionItem(UiItem ui) {
		actionItem = ui;
	}

	/**
	 * Returns null when nothing is selected or the index is past the entries.
	 */
	public final UiItem selectedItem() {
		if (selectedIndex < 0 || selectedIndex >= items.size()) {
			return null;
		}
		return (UiItem) items.elementAt(selectedIndex);
	}

	/** Selects entry i (-1 clears the selection; past the end stays on the last entry). */
	public final void select(int i) {
		selectedIndex = i < items.size() ? i : items.size() - 1;
	}

	public final void focusFirst() {
		select(items.isEmpty() ? -1 : 0);
	}

	/** Brings an index moved past either end back into the list (round when cyclic). */
	public final void refresh() {
		int n = items.size();
		if (n == 0) {
			selectedIndex = -1;
		} else if (selectedIndex < 0) {
			// With 4 entries, cyclic turns -1 into 3 and 4 into 0. Otherwise the index sticks at 0
			// or 3.
			selectedIndex = cyclic ? n - 1 : 0;
		} else if (selectedIndex >= n) {
			selectedIndex = cyclic ? 0 : n - 1;
		}
	}

	public final void removeSelectedItem() {
		if (selectedItem() != null) {
			// The item is fetched before removal so it can also leave allItems, which is a
			// different vector in a text panel.
			Object it = items.elementAt(selectedIndex);
			items.removeElementAt(selectedIndex);
			allItems.removeElement(it);
			refresh();
		}
	}

	/** Takes the focus; with nothing selected the first entry is. */
	public void onShow() {
		active = true;
		if (selectedIndex < 0) {
			focusFirst();
		}
	}

	public void onHide() {
		active = false;
	}

	/** Sends the selected entry to the listener. */
	public final void activate(boolean fire) {
		// Sets the panel active even when fire is false or nothing is selected.
		active = true;
		if (fire && listener != null && selectedIndex != -1) {
			listener.onEvent(this, selectedIndex);
		}
	}

	/** Up and down move the selection, FIRE sends it. */
	public void handleInput() {
		int n = items.size();
		switch (GameCanvas.pressedAction) {
		case Canvas.UP:
			if (n > 0) {
				// From the first entry or from -1, UP goes to the last entry when cyclic and to
				// the first otherwise.
				select(selectedIndex > 0 ? selectedIndex - 1 : (cyclic ? n - 1 : 0));
			}
			break;
		case Canvas.DOWN:
			if (n > 0) {
				// From -1, DOWN reaches entry 0. From the last entry it wraps only when cyclic.
				select(selectedIndex < n - 1 ? selectedIndex + 1 : (cyclic ? 0 : n - 1));
			}
			break;
		case Canvas.FIRE:
			activate(true);
			break;
		default:
		}
	}

	public void draw(Graphics g) {
		paint(g);
	}

	public void paint(Graphics g) {
		if (items == allItems) {
			// a plain list stacks its rows, whose heights may change after they were added
			int top = paddingY;
			for (int i = 0; i < allItems.size(); i++) {
				UiItem ui = (UiItem) allItems.elementAt(i);
				ui.x = paddingX;
				ui.y = top;
				top += ui.height + lineSpacing;
			}
			// Drops the spacing after the last row and adds the bottom padding. Rows 20 and 30
			// high with padding 5 and spacing 2 give 5+20+2+30+5 = 62.
			contentHeight = top - lineSpacing + paddingY;
		}
		bottomLimit = contentHeight;
		overflowing = contentHeight > height;
		UiItem sel = selectedItem();
		// Scrolls just enough to bring the whole selected row into view.
		if (sel != null && scrollable) {
			if (sel.y < scroll) {
				scroll = sel.y;
			} else if (sel.y + sel.height > scroll + height) {
				scroll = sel.y + sel.height - height;
			}
		}
		// Scroll is then clamped so the view never passes the end of the content. Content shorter
		// than the view gives 0.
		if (scroll > Math.max(0, contentHeight - height)) {
			scroll = Math.max(0, contentHeight - height);
		}
		// The caller's clip is saved and restored at the end, because clipRect only narrows it.
		int cx = g.getClipX(), cy = g.getClipY(), cw = g.getClipWidth(), ch = g.getClipHeight();
		g.clipRect(x, y, width, height);
		if (bordered) {
			g.setColor(0xC8C8C8);
			g.drawRect(x, y, width - 1, height - 1);
		}
		int dy = y - scroll;
		g.translate(x, dy);
		for (int i = 0; i < allItems.size(); i++) {
			UiItem ui = (UiItem) allItems.elementAt(i);
			// Only items that overlap the visible band are painted.
			if (ui.y - scroll < height && ui.y + ui.height > scroll) {
				g.setColor(0);
				if (font != null) {
					g.setFont(font);
				}
				paintItem(ui, g);
			}
		}
		g.translate(-x, -dy);
		if (scrollable && contentHeight > height) {
			g.setColor(0x59A9DE);
			// The thumb length is height squared over contentHeight: a view of 100 over content of
			// 400 gives 25 pixels, placed at scroll * 100 / 400.
			g.fillRect(x + width - 3, y + scroll * height / contentHeight, 3, height * height / contentHeight);
		}
		g.setClip(cx, cy, cw, ch);
	}

	/** The selected item is drawn filled while the panel is active. */
	public void paintItem(UiItem ui, Graphics g) {
		if (active && ui == selectedItem()) {
			ui.paintFill(g, 0x59A9DE);
			ui.paintText(g);
		} else {
			ui.paintBackground(g);
		}
	}

	/** Pointer pressed: remembers the item under it. */
	public void pointerPressed() {
		pressedItem = null;
		int px = GameCanvas.pointerX - x;
		// Turns the pointer position into panel coordinates; adding scroll counts in the rows
		// scrolled out of view.
		int py = GameCanvas.pointerY - y + scroll;
		for (int i = 0; i < allItems.size(); i++) {
			UiItem ui = (UiItem) allItems.elementAt(i);
			if (ui.contains(px, py)) {
				pressedItem = ui;
				return;
			}
		}
	}

	/** Pointer released. */
	public void pointerReleased() {
		handleClick();
	}

	/**
	 * A tap on a new row selects it and one on the selected row sends it; the row gets the tap too,
	 * with the pointer's y in list coordinates left in GameCanvas.pendingPointerY for its inner panel.
	 */
	public void handleClick() {
		int px = GameCanvas.pointerX - x;
		int py = GameCanvas.pointerY - y;
		// Taps outside the panel are ignored. The test uses view coordinates, so scroll is added
		// only after it.
		if (!UiUtil.rectOverlap(px, py, 0, 0, width, height)) {
			return;
		}
		py += scroll;
		// Only selectable entries take taps, while pointerPressed searches every item.
		for (int i = 0; i < items.size(); i++) {
			UiItem ui = (UiItem) items.elementAt(i);
			if (ui.contains(px, py)) {
				// same is read before select changes selectedIndex.
				boolean same = i == selectedIndex;
				select(i);
				// This value is valid only during the row's own handler and is reset to -1 right
				// after it.
				GameCanvas.pendingPointerY = py;
				ui.pointerReleased();
				GameCanvas.pendingPointerY = -1;
				if (same || ui == actionItem) {
					activate(true);
				}
				return;
			}
		}
	}
}
