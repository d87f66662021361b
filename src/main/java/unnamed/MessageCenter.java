/*
 * Messages screen with two tabs, inbox and system, over one scrolling list of messages. The inbox
 * page and the system list are static and are fetched only while null, so later instances reuse
 * them. The selected tab is also static, so a rebuilt screen reopens on the same tab. The
 * constructor builds the tab bar and then the list for the current tab. handleCommand moves focus
 * between the tab bar and the list. onEvent rebuilds the list when the tab changes, opens a
 * message as state 16, or pages the inbox by clearing inboxMessages and asking for state 6 again,
 * which refetches in the constructor.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

import java.util.Vector;

/**
 * Messages (screen 6): the inbox and the system messages under two tabs; a message opens on the
 * message page (screen 16). Both lists are kept until the community starts again.
 */
public final class MessageCenter extends CommunityScreen {
	/** The system messages. */
	public static Vector systemMessages;
	/** The inbox page shown. */
	public static Vector inboxMessages;
	/**
	 * Inbox page number asked for; after each fetch it is replaced by the page the canvas reports.
	 */
	private static int page = 1;
	/**
	 * Rows asked for per fetch, for both lists.
	 */
	private static int pageSize = 10;
	private static int pageCount;
	private static int tab;
	private ListPanel tabBar;
	private ListPanel list;
	/**
	 * Top of the message list, just under the 25-pixel tab bar.
	 */
	private int listY;

	public MessageCenter() {
		title = "Сообщения";
		pageMode = 2;
		// Null means a fetch is needed: on the first visit, or after a page step sets it to null.
		if (inboxMessages == null) {
			inboxMessages = GameCenterCanvas.getMessageList(page, pageSize);
			pageCount = GameCenterCanvas.pageCount;
			page = GameCenterCanvas.currentPage;
		}
		if (systemMessages == null) {
			systemMessages = GameCenterCanvas.getSysMessageList(1, pageSize, false);
		}
		font = Fonts.fontSmall;
		listY = contentY;
		tabBar = createTabBar("Входящие", "Системные", contentX, listY, contentWidth, 25, 6);
		tabBar.select(tab);
		listY += 25;
		buildList();
	}

	private void buildList() {
		Vector messages = tab == 0 ? inboxMessages : systemMessages;
		list = new ListNavigator();
		list.setWidth(contentWidth);
		list.scrollable = true;
		// The list fills the rest of the content area, e.g. contentY 40, contentHeight 240 and
		// listY 65 give a height of 215.
		list.setBounds(contentX, listY, contentWidth, contentY + contentHeight - listY);
		for (int i = 0; i < messages.size(); i++) {
			MessageInfo m = (MessageInfo) messages.elementAt(i);
			TextAreaListItem item = new TextAreaListItem();
			item.width = list.innerWidth;
			TextPanel panel = new TextPanel();
			panel.font = Fonts.fontSmall;
			panel.bordered = false;
			item.layoutText(panel);
			panel.paddingX = 2;
			// Header row: the sender on the inbox tab and a fixed label on the system tab, then
			// the first word of the dateline.
			panel.addLine((tab == 0 ? m.fromName : "система") + "  " + UiUtil.firstWord(m.dateline), 0);
			UiUtil.addWrappedText(panel, m.content, panel.innerWidth, 0);
			item.layoutText(panel);
			list.addItem(item);
			item.layoutText(panel);
		}
		// An empty list gets a single placeholder row. The page control is shown only for a
		// non-empty inbox.
		if (messages.size() == 0) {
			// For a 240-pixel screen this passes 240 / 40 = 6.
			list.addItem(UiUtil.createDefaultMessage(list.innerWidth, (byte) (screenWidth / 40)));
		} else if (tab == 0) {
			UiUtil.showPagination(list, screenWidth, pageCount, page);
		}
		addItem(list);
	}

	public final void handleCommand() {
		super.handleCommand();
		// While the tab bar has focus it takes the keys, and DOWN hands focus to the first message
		// row.
		if (tabBar.active) {
			tabBar.handleInput();
			if (GameCanvas.actionCode == Canvas.DOWN) {
				tabBar.active = false;
				list.active = true;
				list.select(0);
			}
		} else if (GameCanvas.pressedAction == Canvas.UP && list.selectedIndex == 0) {
			list.active = false;
			list.select(-1);
			tabBar.active = true;
		} else {
			list.handleInput();
		}
	}

	public final void onEvent(Object src, int type) {
		if (src == tabBar) {
			tab = tabBar.selectedIndex;
			// The old list is removed first, because buildList adds a new one and both would be
			// shown otherwise.
			menuItems.removeElement(list);
			buildList();
		} else if (src == list) {
			UiItem item = list.selectedItem();
			if (item.kind == 0) {
				// Message rows are added first and in order, so the selected row index is also the
				// message's index in its Vector.
				MessagePage.messageInfo = (MessageInfo) (tab == 0 ? inboxMessages : systemMessages)
						.elementAt(list.selectedIndex);
				// The tab number tells the message page which list the message came from.
				MessagePage.viewMode = tab;
				GameCenterCanvas.instance.nextPageState = 16;
			} else if (item.kind == 1) {
				TextAreaListItem row = (TextAreaListItem) item;
				// An index of -1 means no button in the page control is selected, so nothing
				// happens.
				if (row.panel.selectedIndex != -1) {
					// another inbox page: the screen is built again from the new page
					page += ((UiItem) row.panel.items.elementAt(row.panel.selectedIndex)).text.equals("Предыдущий") ? -1 : 1;
					inboxMessages = null;
					GameCenterCanvas.instance.nextPageState = 6;
				}
			}
		}
	}

	public final void onBack() {
		GameCenterCanvas.instance.nextPageState = 0;
	}

	/** Drops a deleted message from the inbox. */
	public static final void removeFromInbox(MessageInfo message) {
		inboxMessages.removeElement(message);
	}
}
