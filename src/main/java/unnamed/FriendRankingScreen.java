package unnamed;

import java.util.Vector;

/**
 * 排行榜分类
 */
public final class FriendRankingScreen
  extends MenuScreen2
{

  private ListPanel rankList;

  public static Vector allFriends;

  private Vector visibleFriends;

  /**
   * constructor of FriendRankingScreen
   */
  public FriendRankingScreen()
  {
	title = "Ранжирование";
	pageMode = 2;
	final FriendRankingScreen screen = this;
	// Loading is tried twice; if the second attempt also fails, allFriends may stay null and the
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
	if (allFriends != null)
	{
	  // Category "-1" selects the top level entries by their group field.
	  screen.visibleFriends = filterByCategory("-1");
	}
	if (allFriends != null)
	{
	  final FriendRankingScreen screen2 = this;
	  buildList();
	  screen2.addItem(screen2.rankList);
	  screen2.rankList.active = true;
	  screen2.rankList.select(0);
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
	final int numItems = visibleFriends.size();
	for (int i = 0; i < numItems; i++)
	{
	  final LeaderboardInfo item = (LeaderboardInfo)visibleFriends.elementAt(i);
	  final TextAreaListItem formItem = new TextAreaListItem();
	  formItem.width = rankList.width;
	  final TextPanel textPanel = new TextPanel();
	  textPanel.lineSpacing = 10;
	  textPanel.lineSpacing = (byte)( width / 40 );
	  textPanel.paddingY = 3;
	  textPanel.paddingX = 3;
	  textPanel.font = Fonts.fontLarge;
	  textPanel.bordered = false;
	  formItem.layoutText(textPanel);
	  textPanel.addLine(item.title, 5876190).font = Fonts.fontLarge;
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
	final int numItems = allFriends.size();
	for (int i = 0; i < numItems; i++)
	{
	  final LeaderboardInfo item;
	  if (( item = (LeaderboardInfo)allFriends.elementAt(i) ).parent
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
	// Without data no list exists, so input handling stops here to avoid reaching a null rankList.
	if (allFriends == null)
	{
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
	  ( (TextAreaListItem)item ).text2.selectedIndex == 0)
	  {
		final LeaderboardInfo data;
		final String category;
		final Vector list;
		// An entry whose category has no children opens a ratings screen; otherwise the list is
		// rebuilt with those children.
		if (( list = filterByCategory(
			category = ( data = (LeaderboardInfo)visibleFriends
				.elementAt(rankList.selectedIndex) ).leaderboardId ) ).size() == 0)
		{
		  // Category "0" opens the ratings screen with a cleared list; any other category opens
		  // RankPage.
		  if (category.equals("0"))
		  {
			RatingScreen.selectedUserId = data.title;
			RatingScreen.generalItems = null;
			RatingScreen.categoryId = data.leaderboardId;
			GameCenterCanvas.instance.nextPageState = 12;
			return;
		  }
		  RankPage.category = data.leaderboardId;
		  RankPage.userKey = data.type;
		  RankPage.pageTitle = data.title;
		  GameCenterCanvas.instance.nextPageState = 11;
		}
		else
		{
		  visibleFriends = list;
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
