/*
 * Lists leaderboard categories as a tree the user drills into. The constructor requests the
 * leaderboard types and, if the static leaderboards vector is then set, shows its top-level
 * entries (parent "-1"). Choosing an entry either replaces the list with that entry's children or,
 * when it has none, fills static fields of RatingScreen or RankPage and changes the page state to
 * open that board. Rows in rankList match visibleLeaderboards one to one, which is how a selected
 * row is mapped back to its LeaderboardInfo.
 */
package unnamed;

import java.util.Vector;

/**
 * 排行榜分类
 */
public final class FriendRankingScreen
  extends CommunityScreen
{

  /**
   * Rebuilt from scratch by buildList each time the visible level changes, and left unset while
   * leaderboards is null.
   */
  private ListPanel rankList;

  public static Vector leaderboards;

  /**
   * Entries of the level now shown, in the same order as the rows of rankList.
   */
  private Vector visibleLeaderboards;

  /**
   * constructor of FriendRankingScreen
   */
  public FriendRankingScreen()
  {
	title = "Ранжирование";
	pageMode = 2;
	// Loading is tried twice; if the second attempt also fails, leaderboards may stay null and the
	// screen shows no list.
	try
	{
	  GameCenterCanvas.getLeadBoardTypeList();
	}
	catch (final Exception e)
	{
	  try
	  {
		GameCenterCanvas.getLeadBoardTypeList();
	  }
	  catch (final Exception ex)
	  {
		ex.printStackTrace();
	  }
	}
	if (leaderboards != null)
	{
	  visibleLeaderboards = filterByCategory("-1");
	}
	if (leaderboards != null)
	{
	  buildList();
	  addItem(rankList);
	  rankList.active = true;
	  rankList.select(0);
	}
  }

  /**
   * FUNCTION: 构建分类列表
   */
  private void buildList()
  {
	rankList = new ListNavigator();
	rankList.setWidth(width);
	rankList.scrollable = false;
	rankList.setBounds(innerX, innerY, innerWidth, innerHeight);
	final int numItems = visibleLeaderboards.size();
	for (int i = 0; i < numItems; i++)
	{
	  final LeaderboardInfo item = (LeaderboardInfo)visibleLeaderboards.elementAt(i);
	  final TextAreaListItem formItem = new TextAreaListItem();
	  formItem.width = rankList.width;
	  final TextPanel textPanel = new TextPanel();
	  textPanel.lineSpacing = 10;
	  // Spacing scales with screen width, so a width of 240 gives 6.
	  textPanel.lineSpacing = (byte)( width / 40 );
	  textPanel.paddingY = 3;
	  textPanel.paddingX = 3;
	  textPanel.font = Fonts.fontLarge;
	  textPanel.bordered = false;
	  formItem.layoutText(textPanel);
	  textPanel.addLine(item.title, 5876190).font = Fonts.fontLarge;
	  // Registers the title line as the panel's only selectable entry, which onEvent checks as
	  // selectedIndex 0.
	  textPanel.items.addElement(textPanel.allItems
		  .lastElement());
	  formItem.layoutText(textPanel);
	  rankList.addItem(formItem);
	  formItem.layoutText(textPanel);
	}
  }

  /**
   * FUNCTION: 按分类过滤
   * 
   * @param category
   * @return
   */
  private static Vector filterByCategory(final String category)
  {
	final Vector list = new Vector();
	// Keeps the entries whose parent equals category, in their original order; an empty result
	// means the chosen entry has no children.
	final int numItems = leaderboards.size();
	for (int i = 0; i < numItems; i++)
	{
	  final LeaderboardInfo item;
	  if (( item = (LeaderboardInfo)leaderboards.elementAt(i) ).parent
		  .equals(category))
	  {
		list.addElement(item);
	  }
	}
	return list;
  }

  /**
   * FUNCTION: 主循环刷新
   */
  public final void handleCommand()
  {
	super.handleCommand();
	if (leaderboards == null)
	{
	  // rankList is built only when leaderboards was loaded, so input is skipped otherwise.
	  return;
	}
	rankList.handleInput();
  }

  /**
   * FUNCTION: 处理事件,某一项被点
   */
  public final void onEvent(final Object source, final int eventType)
  {
	UiItem item;
	if (source == rankList)
	{
	  if (( ( item = rankList.selectedItem() ) instanceof TextAreaListItem ) &&
	  ( (TextAreaListItem)item ).panel.selectedIndex == 0)
	  {
		final LeaderboardInfo data;
		final String category;
		final Vector list;
		if (( list = filterByCategory(
			category = ( data = (LeaderboardInfo)visibleLeaderboards
				.elementAt(rankList.selectedIndex) ).leaderboardId ) ).size() == 0)
		{
		  // A leaf with id "0" opens the rating screen (state 12) with its items cleared; every
		  // other leaf opens RankPage (state 11) with the board's id, type and title.
		  if (category.equals("0"))
		  {
			RatingScreen.boardTitle = data.title;
			RatingScreen.generalItems = null;
			RatingScreen.leaderboardId = data.leaderboardId;
			GameCenterCanvas.instance.nextPageState = 12;
			return;
		  }
		  RankPage.category = data.leaderboardId;
		  RankPage.leaderboardType = data.type;
		  RankPage.pageTitle = data.title;
		  GameCenterCanvas.instance.nextPageState = 11;
		}
		else
		{
		  visibleLeaderboards = list;
		  // The old list is removed before the rebuilt one is added, so only one list stays in
		  // menuItems.
		  menuItems.removeElement(rankList);
		  buildList();
		  rankList.active = true;
		  rankList.onShow();
		  addItem(rankList);
		}
	  }
	}
  }

  /**
   * FUNCTION: 跳转到主页
   */
  public final void onBack()
  {
	GameCenterCanvas.instance.nextPageState = 0;
  }

}
