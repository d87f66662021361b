/*
 * Shows one page of player-search results as a selectable list where the user can add a player as
 * a friend, open a player's page, or move between pages. The search criteria are static and are
 * set through setSearchParams before the screen is built. The constructor fetches the first page
 * synchronously and builds the list. Paging changes pageIndex and hands the reload to
 * ReloadThread, which calls reloadFrom and then rebuildFrom, so results, pageCount and currentPage
 * are replaced before the list is rebuilt from them.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

import java.util.Vector;

public final class SearchResultsScreen extends CommunityScreen
{
  /**
   * Page number passed to findPlayers; it starts at 1 and the pager buttons move it.
   */
  private int pageIndex = 1;
  private int pageSize = 10;
  private int pageCount;
  private int currentPage;
  /**
   * Static and shared by all instances, so a new search must call setSearchParams before
   * constructing the screen.
   */
  private static String searchNick;
  private static String searchPhone;
  public ListPanel list;
  /**
   * Rows are added in the same order as this vector, so a list row index doubles as an index into
   * it, which onEvent relies on.
   */
  private Vector results;

  public static final void setSearchParams(String nick, String phone)
  {
    searchNick = nick;
    searchPhone = phone;
  }

  public SearchResultsScreen()
  {
    this.pageMode = 2;
    this.title = "Результаты поиска";
    this.loadResults();
    this.buildItems();
    this.addItem(this.list);
    this.list.active = true;
    this.list.select(0);
  }

  private void buildItems()
  {
    this.list = new ListNavigator();
    this.list.setWidth(this.screenWidth);
    this.list.scrollable = true;
    this.list.setBounds(this.contentX, this.contentY, this.contentWidth, this.contentHeight);
    int index = 0;

    while (index < this.results.size())
    {
      Entry entry = (Entry)this.results.elementAt(index);
      TextAreaListItem listItem;
      (listItem = new TextAreaListItem()).width = this.list.width;
      TextPanel panel;
      (panel = new TextPanel()).lineSpacing = 5;
      panel.paddingX = 2;
      panel.paddingY = 2;
      panel.font = Fonts.fontSmall;
      panel.bordered = false;
      listItem.layoutText(panel);
      panel.addLine(entry.name, 0);
      // Province and city are joined with no separator and placed at half the list width on the
      // name line.
      UiItem placeItem = new UiItem(0, new StringBuffer(String.valueOf(entry.province)).append(entry.city).toString(), panel.font);
      panel.addItem(placeItem);
      placeItem.x = this.list.width / 2;
      // Both buttons go into panel.items, so the panel's focus index is 0 for add-friend and 1 for
      // view.
      panel.items.addElement(panel.addLine("Добавить в друзья", 5876190));
      UiItem viewItem = new UiItem(5876190, "Смотреть", panel.font);
      panel.addItem(viewItem);
      viewItem.x = this.list.width / 2;
      panel.items.addElement(panel.allItems.lastElement());
      panel.bordered = false;
      panel.select(0);
      listItem.layoutText(panel);
      this.list.addItem(listItem);
      listItem.layoutText(panel);

      index++;
    }

    // With no results, a default message row is shown instead of a pager. For example, a 240-pixel
    // screen passes 6 as the byte argument.
    if (this.results.size() == 0)
    {
      this.list.addItem(UiUtil.createDefaultMessage(this.list.width, (byte)(this.screenWidth / 40)));
      return;
    }

    // The pager row is appended after all result rows.
    UiUtil.showPagination(this.list, this.screenWidth, this.pageCount, this.currentPage);
  }

  // Loads and rebuilds the current page on a background thread
  private void startReload()
  {
    GameCenterCanvas.showWait();
    new ReloadThread(this).start();
  }

  private void loadResults()
  {
    this.results = GameCenterCanvas.findPlayers(searchNick, searchPhone, this.pageIndex, this.pageSize);
    this.pageCount = GameCenterCanvas.pageCount;
    this.currentPage = GameCenterCanvas.currentPage;
    // pageIndex is overwritten with the current page reported by the last fetch, so later paging
    // steps start from that value.
    this.pageIndex = this.currentPage;
  }

  public final void handleCommand()
  {
    super.handleCommand();

    if (this.list.active)
    {
      switch (GameCanvas.pressedAction)
      {
        case Canvas.UP:
          // UP on the first row wraps the selection to the last entry.
          if (this.list.selectedIndex == 0)
            this.list.selectedIndex = (short)(this.list.items.size() - 1);
      }
    }

    // The list is set active after every command so it keeps receiving input.
    this.list.active = true;
    this.list.handleInput();
  }

  public final void onEvent(Object source, int eventCode)
  {
    if (source == this.list)
    {
      UiItem focused;
      // Kind 0 rows are handled as result rows and kind 1 as the pager row.
      switch ((focused = this.list.selectedItem()).kind)
      {
        case 0:
          // Focus index 0 is the add-friend button; any other focus opens scene 111 with the selected
          // entry.
          if (((TextAreaListItem)this.list.selectedItem()).panel.selectedIndex == 0)
            GameCenterCanvas.addFriend(((Entry)this.results.elementAt(this.list.selectedIndex)).uid);
          else
          {
            PlayerPage.selectedEntry = (Entry)this.results.elementAt(this.list.selectedIndex);
            PlayerPage.openedFrom = "Результаты поиска друзей";
            GameCenterCanvas.instance.nextPageState = 111;
          }

          break;
        case 1:
          TextAreaListItem pager;
          // A selectedIndex of -1 means no pager button has focus, so nothing happens. Any button
          // not labelled "Предыдущий" counts as next.
          if ((pager = (TextAreaListItem)focused).panel.selectedIndex != -1)
          {
            if (((UiItem)pager.panel.items.elementAt(pager.panel.selectedIndex)).text.equals("Предыдущий"))
            {
              // For example, after a fetch that reports page 3, "Предыдущий" requests page 2. The
              // reload then resets pageIndex from the page the fetch reports.
              this.pageIndex--;
              this.startReload();
            }
            else
            {
              this.pageIndex++;
              this.startReload();
            }
          }
      }
    }
  }

  public final void onBack()
  {
    GameCenterCanvas.instance.nextPageState = 52;
  }

  /**
   * Static hooks let ReloadThread run the private load and build steps. Call reloadFrom first so
   * that buildItems sees the new results.
   */
  public static final void reloadFrom(SearchResultsScreen screen)
  {
    screen.loadResults();
  }

  public static final void rebuildFrom(SearchResultsScreen screen)
  {
    screen.buildItems();
  }
}
