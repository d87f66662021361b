/*
 * Checks ListPanel, TextPanel, UiUtil.showPagination and CommunityScreen.createTabBar by setting
 * the shared static input fields of GameCanvas and then calling a panel's input method. Each test
 * clears those fields afterwards, so the next call or test starts with no key pressed. Listener
 * events go to one counting EventListener. JUnit builds a fresh instance for each test, so the
 * count starts at zero every time. Emulator.boot runs once, before any test.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

/** List rules the community screens rest on: selection, focus moves, paging links, wrapping, taps. */
public class ListPanelTest {
	/**
	 * Count of events the counter listener has received; lastEvent stays -1 until the first event
	 * arrives.
	 */
	private int events;
	private int lastEvent = -1;
	private final EventListener counter = new EventListener() {
		public void onEvent(Object source, int id) {
			events++;
			lastEvent = id;
		}
	};

	@BeforeClass
	public static void boot() throws Exception {
		Emulator.boot();
	}

	private static ListPanel list(int rows) {
		ListPanel list = new ListPanel();
		list.setBounds(0, 0, 100, 200);
		for (int i = 0; i < rows; i++) {
			list.addLine("row" + i, 0);
		}
		return list;
	}

	/**
	 * Sets the pressed action for exactly one handleInput call, then resets it to 0 so a later
	 * call does not see the same key again.
	 */
	private static void key(ListPanel list, int action) {
		GameCanvas.pressedAction = action;
		list.handleInput();
		GameCanvas.pressedAction = 0;
	}

	@Test
	public void upDownMoveTheSelectionAndFireSendsIt() {
		ListPanel list = list(3);
		list.listener = counter;
		list.onShow();
		assertEquals(0, list.selectedIndex);
		key(list, Canvas.DOWN);
		key(list, Canvas.DOWN);
		key(list, Canvas.DOWN);
		// On three rows the presses go 0 to 1 to 2; while cyclic is false, the third press stays
		// on 2.
		assertEquals("stops at the last row", 2, list.selectedIndex);
		key(list, Canvas.FIRE);
		assertEquals(1, events);
		// FIRE sends one event whose id is the selected index, 2.
		assertEquals(2, lastEvent);
		list.cyclic = true;
		key(list, Canvas.DOWN);
		assertEquals("wraps to the first row", 0, list.selectedIndex);
		key(list, Canvas.UP);
		assertEquals("wraps to the last row", 2, list.selectedIndex);
	}

	@Test
	public void textPanelKeepsLinksApartAndLeftRightStayInRange() {
		TextPanel p = new TextPanel();
		p.setBounds(0, 0, 200, 100);
		// addLine and addInlineText fill allItems only; the two addElement calls make link index 0
		// and next index 1, and name is never selectable.
		UiItem name = p.addLine("name", 0);
		UiItem link = p.addInlineText("link", 0x59A9DE);
		p.items.addElement(link);
		UiItem next = p.addLine("next", 0x59A9DE);
		p.items.addElement(next);
		assertEquals(3, p.allItems.size());
		assertEquals(2, p.items.size());
		assertEquals("inline goes on the same line", name.y, link.y);
		assertTrue(link.x >= name.x + name.width);
		assertTrue("a new line goes below", next.y >= name.y + name.height);
		p.select(0);
		// Both fields are set for the call and cleared afterwards; LEFT at index 0 stays at 0, and
		// once cyclic is on it wraps to index 1, the last of the two.
		GameCanvas.pressedAction = GameCanvas.gameAction = Canvas.LEFT;
		p.handleKey();
		assertEquals(0, p.selectedIndex);
		p.cyclic = true;
		p.handleKey();
		GameCanvas.pressedAction = GameCanvas.gameAction = 0;
		assertEquals(1, p.selectedIndex);
		assertSame(next, p.selectedItem());
	}

	@Test
	public void pagingLinksFollowThePage() {
		ListPanel first = list(0);
		UiUtil.showPagination(first, 240, 3, 1);
		// The paging row is the list's last item, and its panel holds the links; page 1 of 3 gets
		// only the forward link.
		TextPanel links = ((TextAreaListItem) first.items.lastElement()).panel;
		assertEquals(1, links.items.size());
		assertEquals("Следующий", ((UiItem) links.items.elementAt(0)).text);
		ListPanel middle = list(0);
		UiUtil.showPagination(middle, 240, 3, 2);
		// A middle page (2 of 3) gets two links.
		assertEquals(2, ((TextAreaListItem) middle.items.lastElement()).panel.items.size());
		ListPanel only = list(0);
		UiUtil.showPagination(only, 240, 1, 1);
		assertEquals("one page gets no paging row", 0, only.items.size());
	}

	@Test
	public void longTextWrapsToThePanelWidth() {
		String text = "один два три четыре пять шесть семь восемь девять десять";
		TextPanel[] panels = { TextPanel.createWithFont(text, 60, Fonts.fontSmall), TextPanel.createWrapped(text, 60, 0) };
		for (int n = 0; n < panels.length; n++) {
			TextPanel p = panels[n];
			assertTrue(p.allItems.size() > 1);
			for (int i = 0; i < p.allItems.size(); i++) {
				UiItem line = (UiItem) p.allItems.elementAt(i);
				assertTrue("drawn within the width", line.font.stringWidth(line.text) <= 60);
			}
		}
	}

	@Test
	public void aTapSelectsARowAndASecondTapSendsIt() {
		ListPanel list = list(3);
		list.listener = counter;
		// Painted once onto an offscreen 240x320 image before the tap; the tap point is then taken
		// from row 1's y and height.
		list.paint(javax.microedition.lcdui.Image.createImage(240, 320).getGraphics());
		UiItem row = (UiItem) list.items.elementAt(1);
		GameCanvas.pointerX = 10;
		GameCanvas.pointerY = row.y + row.height / 2;
		list.pointerReleased();
		assertEquals(1, list.selectedIndex);
		assertEquals(0, events);
		// A second release at the same point on the already selected row sends event id 1.
		list.pointerReleased();
		assertEquals(1, events);
		assertEquals(1, lastEvent);
	}

	@Test
	public void tabBarSwitchesWithLeftRightAndTellsTheScreen() {
		// Held in an array so the anonymous screen can write the id it is told.
		final int[] told = {-1};
		CommunityScreen screen = new CommunityScreen() {
			public void onEvent(Object source, int id) {
				told[0] = id;
			}
		};
		ListPanel tabs = screen.createTabBar("A", "B", 0, 30, 240, 25, 6);
		assertEquals(0, tabs.selectedIndex);
		GameCanvas.pressedAction = Canvas.RIGHT;
		tabs.handleInput();
		GameCanvas.pressedAction = 0;
		assertEquals(1, tabs.selectedIndex);
		// RIGHT moves from tab 0 to tab 1, and the screen's onEvent receives id 1.
		assertEquals(1, told[0]);
	}
}
