/*
 * Shows one leaderboard in two tabs, general and friends, with a tab bar above a paged list.
 * General data lives in static fields and is loaded when the screen is built; friends data is
 * requested through a FriendsLoadThread the first time its tab is chosen. handleCommand sends keys
 * to whichever of the tab bar or the lists is active. onEvent turns tab changes into list
 * rebuilds, a "Вызов" line into a switch to the challenge setup (state 32), and pagination rows
 * into a page change plus a background reload.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

import java.util.Vector;

public final class RatingScreen
  extends CommunityScreen
{
  /**
   * Friends page to request; loadFriends replaces it with the current page after each fetch.
   */
  private int pageIndex = 1;

  private int pageSize = 10;

  /**
   * This and friendsCurrentPage are copied by loadFriends and passed to the friends pagination.
   */
  private int friendsPageCount;

  private int friendsCurrentPage;

  /**
   * Static, so the general page position outlives this object and is reused the next time the
   * screen is built.
   */
  public static int generalPageIndex = 1;

  private static int generalPageSize = 10;

  public static int generalPageCount;

  public static int generalCurrentPage;

  /**
   * Board id passed on to IntervalSetupScreen when a challenge is started from either list.
   */
  public static String leaderboardId;

  /**
   * Null until the friends tab is first loaded; onEvent uses that null to decide whether to fetch.
   */
  public Vector friendsItems;

  public static Vector generalItems;

  public ListPanel generalList;

  public ListPanel friendsList;

  private ListPanel tabBar;

  public static String boardTitle;

  /**
   * Top of both lists, set to contentY plus tabHeight in the constructor.
   */
  private int listY = 0;

  private int tabHeight = 25;

  /**
   * constructor of RatingScreen
   */
  public RatingScreen()
  {
	// The title shows whichever name was stored in boardTitle before this screen was built;
	// set it before switching here.
	title = boardTitle;
	pageMode = 3;
	innerY = contentY = y;
	RatingScreen.loadRatings();
	font = Fonts.fontSmall;
	listY = contentY;
	tabBar = createTabBar("Общий рейтинг", "Рейтинг друзей", contentX, listY, width,
		tabHeight, 0);
	tabBar.listener = this;
	tabBar.active = true;
	tabBar.onShow();
	listY += tabHeight;
	buildGeneralList();
	addItem(generalList);
	generalList.listener = this;
	// The list starts inactive so the tab bar holds focus until DOWN is pressed.
	generalList.active = false;
  }

  /**
   * FUNCTION: 显示好友排行榜
   */
  private void buildFriendsList()
  {
	friendsList = new ListNavigator();
	friendsList.setWidth(innerWidth);
	friendsList.scrollable = true;
	friendsList.active = false;
	friendsList.listener = this;
	// The height leaves room for the tab bar and a fixed margin; with height 320 it is 320 - 25 -
	// 25 - 1 - 2 = 267.
	friendsList.setBounds(innerX, listY, innerWidth, height - tabHeight - 25 - 1 - 2);
	int numItems = friendsItems.size();
	for (int i = 0; i < numItems; i++)
	{
	  Entry item = (Entry)friendsItems.elementAt(i);
	  TextAreaListItem formItem = new TextAreaListItem();
	  System.out.println(new StringBuffer("++++++++++++============").append(friendsItems.size()).toString());
	  // generalList always exists here because the constructor builds it, and both lists are set
	  // to innerWidth.
	  formItem.width = generalList.width;
	  TextPanel textPanel = new TextPanel();
	  textPanel.lineSpacing = 5;
	  textPanel.paddingY = 2;
	  textPanel.paddingX = 2;
	  textPanel.font = Fonts.fontSmall;
	  textPanel.bordered = false;
	  formItem.layoutText(textPanel);
	  if (item.name == null || item.name.length() == 0)
	  {
		item.name = "Туристический";
	  }
	  textPanel.addLine(new StringBuffer(String.valueOf(item.rank)).append(".").append(item.name)
		  .toString(), 0);
	  textPanel.addInlineText(UiUtil.firstWord(item.completeDate), 0);
	  textPanel.addLine(new StringBuffer("Оценка:").append(item.score).toString(), 0);
	  // Only rows of other users get the selectable "Вызов" line, so the user's own row has no
	  // selectable entry and cannot start a challenge.
	  if (!item.uid.equals(GameCenterCanvas.currentUser.uid))
	  {
		textPanel.addLine("Вызов", 5876190);
		// Adding the line to items makes it entry 0 of the row, which onEvent requires before
		// starting a challenge.
		textPanel.items.addElement(textPanel.allItems.lastElement());
	  }
	  formItem.layoutText(textPanel);
	  friendsList.addItem(formItem);
	  formItem.layoutText(textPanel);
	}
	// An empty page shows a default message and no pagination row.
	if (numItems == 0)
	{
	  friendsList.addItem(UiUtil.createDefaultMessage(friendsList.width, (byte)( width / 40 )));
	  return;
	}
	// The page count and current page passed to the pagination are the ones stored by loadFriends.
	UiUtil.showPagination(friendsList, width, friendsPageCount, friendsCurrentPage);
  }

  /**
   * FUNCTION: 显示全球排行榜
   */
  private void buildGeneralList()
  {
	generalList = new ListNavigator();
	generalList.setWidth(innerWidth);
	generalList.scrollable = true;
	generalList.active = false;
	generalList.listener = this;
	generalList.setBounds(innerX, listY, innerWidth, height - tabHeight - 25 - 1 - 2);
	// Requires generalItems to be set; the constructor and initData fill it through loadRatings.
	int numItems = generalItems.size();
	for (int i = 0; i < numItems; i++)
	{
	  Entry item = (Entry)generalItems.elementAt(i);
	  TextAreaListItem formItem = new TextAreaListItem();
	  formItem.width = generalList.width;
	  TextPanel textPanel = new TextPanel();
	  textPanel.lineSpacing = 5;
	  textPanel.paddingY = 2;
	  textPanel.paddingX = 2;
	  textPanel.font = Fonts.fontSmall;
	  textPanel.bordered = false;
	  formItem.layoutText(textPanel);
	  if (item.name == null || item.name.length() == 0)
	  {
		item.name = "Туристический";
	  }
	  textPanel.addLine(new StringBuffer(String.valueOf(item.rank)).append(".").append(item.name)
		  .toString(), 0);
	  textPanel.addInlineText(UiUtil.firstWord(item.completeDate), 0);
	  textPanel.addLine(new StringBuffer("Оценка:").append(item.score).toString(), 0);
	  if (!item.uid.equals(GameCenterCanvas.currentUser.uid))
	  {
		textPanel.addLine("Вызов", 5876190);
		textPanel.items.addElement(textPanel.allItems.lastElement());
	  }
	  formItem.layoutText(textPanel);
	  generalList.addItem(formItem);
	  formItem.layoutText(textPanel);
	}
	if (numItems == 0)
	{
	  generalList.addItem(UiUtil.createDefaultMessage(generalList.width, (byte)( width / 40 )));
	  return;
	}
	UiUtil.showPagination(generalList, width, generalPageCount, generalCurrentPage);
  }

  /**
   * FUNCTION: 加载总排行榜
   */
  private static void loadRatings()
  {
	generalItems = GameCenterCanvas.getHighScores(generalPageIndex, generalPageSize);
	// Page count and current page are copied from GameCenterCanvas right after the fetch.
	generalPageCount = GameCenterCanvas.pageCount;
	generalCurrentPage = GameCenterCanvas.currentPage;
	// generalPageIndex is overwritten with the current page right after the fetch, so the next page
	// request uses that value rather than the one just requested.
	generalPageIndex = generalCurrentPage;
	System.out.println(new StringBuffer("TOP> SIZE + + + + + + +").append(generalItems.size()).toString());
  }

  /**
   * FUNCTION: 事件处理
   */
  public final void onEvent(final Object source, final int eventType)
  {
	if (source == tabBar)
	{
	  // Tab 0 drops both lists, rebuilds the general list from the current generalItems and leaves
	  // it inactive with no row selected, so focus stays on the tab bar.
	  if (tabBar.selectedIndex == 0)
	  {
		menuItems.removeElement(friendsList);
		menuItems.removeElement(generalList);
		buildGeneralList();
		menuItems.addElement(generalList);
		if (friendsList != null)
		{
		  friendsList.active = false;
		}
		generalList.active = false;
		generalList.select(-1);
	  }
	  else if (tabBar.selectedIndex == 1)
	  {
		// The first visit to the friends tab starts a background load; later visits only rebuild
		// from the kept items.
		if (friendsItems == null)
		{
		  reloadFriends();
		}
		else
		{
		  menuItems.removeElement(generalList);
		  menuItems.removeElement(friendsList);
		  buildFriendsList();
		  menuItems.addElement(friendsList);
		  friendsList.active = false;
		  if (generalList != null)
		  {
			generalList.active = false;
		  }
		  friendsList.select(-1);
		}
	  }
	}
	else if (source == friendsList)
	{
	  final UiItem selectedItem = friendsList.selectedItem();
	  // Kind 0 is handled as a rating row and kind 1 as a pagination row.
	  switch (selectedItem.kind)
	  {
		case 0:
		{
		  TextAreaListItem item;
		  if ((!( selectedItem instanceof TextAreaListItem )) ||
		  (( item = (TextAreaListItem)selectedItem ).panel.items.size() == 0) ||
		  item.panel.selectedIndex != 0)
		  {
			return;
		  }
		  // Row position is used as the index into friendsItems, relying on one row per entry in
		  // the same order.
		  Entry entry = (Entry)friendsItems.elementAt(friendsList.selectedIndex);
		  // Stores state 12, the one FriendRankingScreen uses to open this screen, as returnState.
		  IntervalSetupScreen.returnState = 12;
		  IntervalSetupScreen.opponentId = entry.uid;
		  IntervalSetupScreen.leaderboardId = leaderboardId;
		  GameCenterCanvas.instance.nextPageState = 32;
		  return;
		}
		case 1:
		{
		  TextAreaListItem item;
		  if (( selectedItem instanceof TextAreaListItem ) &&
		  ( item = (TextAreaListItem)selectedItem ).panel.selectedIndex != -1)
		  {
			// A selected entry reading "Предыдущий" goes one page back; any other selected entry
			// goes forward, so pageIndex 3 becomes 4 before reloadFriends.
			if (( (UiItem)item.panel.items.elementAt(item.panel.selectedIndex) ).text
				.equals("Предыдущий"))
			{
			  pageIndex--;
			  reloadFriends();
			  return;
			}
			pageIndex++;
			reloadFriends();
			return;
		  }
		  return;
		}
	  }
	  return;
	}
	else if (source == generalList)
	{
	  final UiItem uiItem = generalList.selectedItem();
	  switch (uiItem.kind)
	  {
		case 0:
		  if ((
		  uiItem instanceof TextAreaListItem))
		  {
			TextAreaListItem item;
			System.out.println(new StringBuffer("##################:").append(( item = (TextAreaListItem)uiItem ).panel.selectedIndex)
				.toString());
			if (( item.panel.items.size() == 0 ) ||
			item.panel.selectedIndex != 0)
			{
			  break;
			}
			// Same row-to-entry mapping as the friends list, here into generalItems.
			Entry entry = (Entry)generalItems.elementAt(generalList.selectedIndex);
			IntervalSetupScreen.returnState = 12;
			IntervalSetupScreen.opponentId = entry.uid;
			IntervalSetupScreen.leaderboardId = leaderboardId;
			GameCenterCanvas.instance.nextPageState = 32;
		  }
		  break;
		case 1:
		{
		  TextAreaListItem item;
		  if (( uiItem instanceof TextAreaListItem ) &&
		  ( item = (TextAreaListItem)uiItem ).panel.selectedIndex != -1)
		  {
			if (( (UiItem)item.panel.items.elementAt(item.panel.selectedIndex) ).text
				.equals("Предыдущий"))
			{
			  // generalPageIndex is used as the page number of the general ratings; the new page loads
			  // in the background.
			  generalPageIndex--;
			  reloadGeneral();
			  return;
			}
			generalPageIndex++;
			reloadGeneral();
			return;
		  }
		  break;
		}
	  }
	  return;
	}
  }

  /**
   * 后台加载刷新全球排行榜
   */
  private void reloadGeneral()
  {
	// Shows the wait indicator first, then starts BackgroundLoader on this screen so this method
	// returns at once.
	GameCenterCanvas.showWait();
	new BackgroundLoader(this).start();
  }

  /**
   * 后台加载刷新好友排行榜
   */
  private void reloadFriends()
  {
	GameCenterCanvas.showWait();
	new FriendsLoadThread(this).start();
  }

  /**
   * FUNCTION: 主循环控制
   */
  public final void handleCommand()
  {
	super.handleCommand();
	// The tab bar, the general list and the friends list are checked in that order, and the first
	// active one receives the key.
	if (tabBar.active)
	{
	  tabBar.handleInput();
	  // DOWN moves focus from the tab bar into the list of the selected tab.
	  switch (GameCanvas.actionCode)
	  {
		case Canvas.DOWN:
		  if (tabBar.selectedIndex == 0)
		  {
			tabBar.active = false;
			generalList.active = true;
			generalList.onShow();
		  }
		  else if (tabBar.selectedIndex == 1)
		  {
			tabBar.active = false;
			friendsList.active = true;
			friendsList.onShow();
		  }
		  break;
	  }
	  return;
	}
	else if (( generalList != null ) &&
	( generalList.active ))
	{
	  // UP on the first row returns focus to the tab bar and clears the selection in both
	  // the list and the row.
	  if (GameCanvas.actionCode == Canvas.UP &&
	  generalList.selectedIndex == 0)
	  {
		TextAreaListItem item;
		if (generalList.selectedItem() instanceof TextAreaListItem)
		{
		  item = (TextAreaListItem)generalList.selectedItem();
		  item.panel.active = false;
		  item.panel.select(-1);
		}
		generalList.active = false;
		generalList.select(-1);
		tabBar.active = true;
		return;
	  }
	  // Any other key, including UP below the first row, is handled by the list itself.
	  generalList.handleInput();
	  return;
	}
	else if (( friendsList != null ) &&
	friendsList.active)
	{
	  if (GameCanvas.actionCode == Canvas.UP &&
	  friendsList.selectedIndex == 0)
	  {
		TextAreaListItem item;
		if (friendsList.selectedItem() instanceof TextAreaListItem)
		{
		  item = (TextAreaListItem)friendsList.selectedItem();
		  item.panel.active = false;
		  item.panel.select(-1);
		}
		friendsList.active = false;
		friendsList.select(-1);
		tabBar.active = true;
		return;
	  }
	  friendsList.handleInput();
	  return;
	}
	return;
  }

  /**
   * FUNCTION: 交给父类处理
   */
  public final void focusPressedItem()
  {
	super.focusPressedItem();
  }

  /**
   * FUNCTION: SOFTBUTTON 1触发跳转
   */
  public final void dispatchPress()
  {
	super.dispatchPress();
  }

  /**
   * FUNCTION: SOFTBUTTON 2触发返回， OVERIDE返回事件
   */
  public final void onBack()
  {
	// Going back leads to the leaderboard categories (1) when there are any, otherwise home (0).
	if (GameCenterCanvas.hasLeaderboardCategories)
	{
	  GameCenterCanvas.instance.nextPageState = 1;
	}
	else
	{
	  GameCenterCanvas.instance.nextPageState = 0;
	}
  }

  /**
   * FUNCTION: 重新加载总排行榜数据
   */
  public static final void initData(final RatingScreen screen)
  {
	// The screen argument is not used, since loading only touches static fields.
	loadRatings();
  }

  /**
   * FUNCTION: 重建全球排行榜列表
   */
  public static final void rebuildGeneral(final RatingScreen screen)
  {
	// Static entry points that let code outside the instance reach the private builders.
	screen.buildGeneralList();
  }

  /**
   * FUNCTION: 加载好友排行榜数据
   */
  public static final void loadFriends(final RatingScreen screen)
  {
	// Fetches page pageIndex of the friends ratings with pageSize entries.
	screen.friendsItems = GameCenterCanvas.getFriendScores(screen.pageIndex, screen.pageSize);
	screen.friendsPageCount = GameCenterCanvas.pageCount;
	screen.friendsCurrentPage = GameCenterCanvas.currentPage;
	// pageIndex is overwritten with the current page after the fetch, just as generalPageIndex is in
	// loadRatings.
	screen.pageIndex = screen.friendsCurrentPage;
  }

  /**
   * FUNCTION: 重建好友排行榜列表
   */
  public static final void rebuildFriends(final RatingScreen screen)
  {
	screen.buildFriendsList();
  }

}
