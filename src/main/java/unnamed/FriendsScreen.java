/*
 * Shows the player's friends and incoming friend requests on one screen: an add-friend button at
 * the top, a two-tab bar under it, and one list area below that holds either the friends list or
 * the requests list. handleCommand moves key focus through three zones in a fixed order: the
 * button, the tab bar, then the active list. Activations arrive in onEvent because each control
 * has this screen as its listener. Each list is built from a Vector fetched page by page through
 * GameCenterCanvas, and the paging statics are copied right after each fetch. Page changes and
 * request loads show the wait indicator and hand the work to a background thread.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

public final class FriendsScreen
  extends CommunityScreen
{
  /**
   * Page number sent with the next friends fetch. It starts at 1, the pager links in onEvent step
   * it by one, and loadFriends overwrites it with the page the canvas reports.
   */
  private int friendsPageNo = 1;
  /**
   * Number of entries requested per friends fetch.
   */
  private int friendsPageSize = 10;
  /**
   * Copied from GameCenterCanvas.pageCount and currentPage straight after a friends fetch, because
   * the next fetch of either list replaces those statics. These values are passed to the pager.
   */
  private int friendsPageCount;
  private int friendsCurrentPage;
  private int requestsPageNo = 1;
  private int requestsPageSize = 10;
  private int requestsPageCount;
  private int requestsCurrentPage;
  public ListPanel friendsList;
  public Vector friends;
  /**
   * Null until the requests tab is first chosen and its data loaded. handleCommand tests it for
   * null before using it.
   */
  public ListPanel requestsList;
  private Vector requests;
  private Button addButton;
  private ListPanel menu;
  /**
   * Running y position while the constructor lays out its controls. It ends just below the tab bar
   * and becomes the top of whichever list is shown. With contentY 30 it ends at 30 + 2 + 21 + 2 +
   * 25 = 80.
   */
  private int contentBottom;
  /**
   * Set whenever a friend or request row is activated, before any delete or ignore dialog opens.
   * It is static, so it is shared across instances and reachable without one.
   */
  public static Entry selectedFriend = null;
  
  public FriendsScreen()
  {
    this.title = "Друзья";
    this.pageMode = 2;
    // The first friends page is fetched synchronously here. This must happen before
    // buildFriendsList, which iterates the friends Vector.
    loadFriends();
    this.font = Fonts.fontSmall;
    // Layout runs down the content rectangle from its top edge.
    this.contentBottom = this.contentY;
    this.contentBottom += 2;
    this.addButton = new Button("Добавить в друзья", Fonts.fontLarge, 
      Fonts.fontLarge.stringWidth("Добавить в друзья"));
    // Centres the button in the content width: with content 240 wide and a button 140 wide, the
    // offset from x is 50.
    this.addButton.x = (this.x + (this.contentWidth - this.addButton.width) / 2);
    this.addButton.y = this.contentBottom;
    this.addButton.height = 21;
    this.addButton.selected = false;
    this.addButton.style = 1;
    this.addButton.font = Fonts.fontLarge;
    addItem(this.addButton);
    this.contentBottom += this.addButton.height;
    this.contentBottom += 2;
    this.menu = createTabBar("В список друзей", "Предложение дружбы", 
      this.x, this.contentBottom, this.contentWidth, 25, 6);
    // The tab bar holds focus first. Both lists start inactive until DOWN moves into one.
    this.menu.active = true;
    this.menu.onShow();
    this.contentBottom += 25;
    
    buildFriendsList();
    addItem(this.friendsList);
    this.friendsList.active = false;
  }
  
  private void loadFriends()
  {
    this.friends = GameCenterCanvas.getFriendList(this.friendsPageNo, 
      this.friendsPageSize);
    // pageCount and currentPage are read from canvas statics immediately after the call, before
    // any other fetch can change them.
    this.friendsPageCount = GameCenterCanvas.pageCount;
    this.friendsCurrentPage = GameCenterCanvas.currentPage;
    // After loading, the page number is set to the current page reported by the canvas, not to
    // the requested page.
    this.friendsPageNo = this.friendsCurrentPage;
  }
  
  public final void handleCommand()
  {
    super.handleCommand();
    // Each key is handled by exactly one focus zone: the add button, then the tab bar, then
    // whichever list is active. Every branch returns when it is done.
    if (this.addButton.selected)
    {
      switch (GameCanvas.pressedAction)
      {
      // DOWN hands focus from the button to the tab bar, FIRE activates the button, and other keys
      // are ignored.
      case Canvas.DOWN: 
        this.addButton.selected = false;
        this.menu.active = true;
        return;
      case Canvas.FIRE: 
        this.addButton.process();
        break;
      }
      return;
    }
    if (this.menu.active)
    {
      // The tab bar receives the key before UP and DOWN are tested, so a key the tab bar uses can
      // also move focus.
      this.menu.handleInput();
      switch (GameCanvas.actionCode)
      {
      case Canvas.UP: 
        this.addButton.selected = true;
        this.menu.active = false;
        return;
      case Canvas.DOWN: 
        // DOWN enters the list that matches the chosen tab: index 0 opens the friends list, index
        // 1 the requests list.
        if (this.menu.selectedIndex == 0)
        {
          this.addButton.selected = false;
          this.menu.active = false;
          this.friendsList.active = true;
          this.friendsList.onShow();
          return;
        }
        if (this.menu.selectedIndex == 1)
        {
          this.addButton.selected = false;
          this.menu.active = false;
          this.requestsList.active = true;
          this.requestsList.onShow();
        }
        return;
      }
      return;
    }
    if ((this.friendsList != null) && (this.friendsList.active))
    {
      // UP leaves the list only from its first row or when the list is empty; otherwise the list
      // handles UP itself. On leaving, the row's link panel is deactivated and the selection is
      // set to -1 before the list is hidden.
      if ((GameCanvas.actionCode == Canvas.UP) && (
        (this.friendsList.selectedIndex == 0) || (this.friendsList.items.size() == 0)))
      {
        this.menu.active = true;
        this.friendsList.active = false;
        
        TextAreaListItem item = (TextAreaListItem)this.friendsList.selectedItem();
        item.panel.active = false;
        this.friendsList.selectedIndex = -1;
        this.friendsList.onHide();
        return;
      }
      this.friendsList.handleInput();
      return;
    }
    if ((this.requestsList != null) && (this.requestsList.active))
    {
      // Same leave-on-UP rules as the friends list.
      if ((GameCanvas.actionCode == Canvas.UP) && (
        (this.requestsList.selectedIndex == 0) || (this.requestsList.items.size() == 0)))
      {
        this.menu.active = true;
        this.requestsList.active = false;
        TextAreaListItem item = (TextAreaListItem)this.requestsList.selectedItem();
        item.panel.active = false;
        this.requestsList.selectedIndex = -1;
        this.requestsList.onHide();
        return;
      }
      this.requestsList.handleInput();
    }
  }
  
  public final void onEvent(Object source, int eventType)
  {
    // The button only records a next page state on the canvas instance; nothing on this screen
    // changes.
    if (source == this.addButton)
    {
      GameCenterCanvas.instance.nextPageState = 52;
    }
    else
    {
      TextAreaListItem item;
      if (source == this.menu)
      {
        if (this.menu.selectedIndex == 0)
        {
          // Tab 0 drops both lists from menuItems and rebuilds the friends list from the Vector
          // already in memory, without a fetch. Vector.removeElement with a still-null
          // requestsList simply finds nothing.
          this.menuItems.removeElement(this.requestsList);
          this.menuItems.removeElement(this.friendsList);
          buildFriendsList();
          this.menuItems.addElement(this.friendsList);
          this.friendsList.active = false;
          if (this.requestsList != null) {
            this.requestsList.active = false;
          }
        }
        else if (this.menu.selectedIndex == 1)
        {
          // The first visit to tab 1 loads the requests on a background thread. Later visits
          // rebuild the list from the cached requests Vector without fetching.
          if (this.requestsList == null)
          {
            reloadRequests();
          }
          else
          {
            this.menuItems.removeElement(this.friendsList);
            this.menuItems.removeElement(this.requestsList);
            buildRequestList();
            this.menuItems.addElement(this.requestsList);
            
            this.friendsList.active = false;
            this.requestsList.active = false;
          }
        }
      }
      else if (source == this.friendsList)
      {
        UiItem selected;
        // Kind 0 rows are people. Kind 1 rows are treated as the pager: a link reading
        // "Предыдущий" steps back a page and any other link steps forward.
        switch ((selected = this.friendsList.selectedItem()).kind)
        {
        case 0: 
          // Row i was built from friends element i, so the list's selected index is used directly
          // as the Vector index.
          selectedFriend = (Entry)this.friends.elementAt(this.friendsList.selectedIndex);
          item = (TextAreaListItem)this.friendsList.selectedItem();
          // Link indices follow the order in which buildFriendsList added them to the panel's
          // items: 0 "Отправить сообщение", 1 "Смотреть", 2 "Удалить".
          if (item.panel.selectedIndex == 0)
          {
            PlayerPage.selectedEntry = (Entry)this.friends.elementAt(this.friendsList.selectedIndex);
            GameCenterCanvas.instance.nextPageState = 9;
          }
          else if (item.panel.selectedIndex == 1)
          {
            System.out.println("...............xiang xi ye............");
            PlayerPage.selectedEntry = (Entry)this.friends.elementAt(this.friendsList.selectedIndex);
            PlayerPage.openedFrom = "Друзья";
            GameCenterCanvas.instance.nextPageState = 111;
            System.out.println("...............xiang xi ye............");
          }
          else if (item.panel.selectedIndex == 2)
          {
            selectedFriend = (Entry)this.friends.elementAt(this.friendsList.selectedIndex);
            // Delete is only confirmed at this point. A dialog built with this screen is placed in
            // screens[1], and the friend to remove is held in selectedFriend.
            ItemRemover remover = new ItemRemover(this);
            
            remover.showMessage("Удалить?");
            GameCenterCanvas.screens[1] = remover;
          }
          break;
        case 1: 
          item = (TextAreaListItem)selected;
          // A panel index of -1 means no link was chosen, and nothing happens. Otherwise the page
          // number moves by one before the reload starts; for example, on page 3, "Предыдущий"
          // requests page 2.
          if (item.panel.selectedIndex != -1) {
            if (((UiItem)item.panel.items.elementAt(item.panel.selectedIndex)).text
              .equals("Предыдущий"))
            {
              System.out.println("...prePage");
              this.friendsPageNo -= 1;
              reloadFriends();
            }
            else
            {
              System.out.println("...nextPage");
              this.friendsPageNo += 1;
              reloadFriends();
            }
          }
          break;
        }
      }
      else if (source == this.requestsList)
      {
        UiItem selected;
        switch ((selected = this.requestsList.selectedItem()).kind)
        {
        case 0: 
          selectedFriend = (Entry)this.requests.elementAt(this.requestsList.selectedIndex);
          item = (TextAreaListItem)this.requestsList.selectedItem();
          if (item.panel.selectedIndex == 0)
          {
            // Button 0 on a request row is "Добавить" and calls acceptFriend with the requester's uid,
            // then reloads the requests page.
            GameCenterCanvas.acceptFriend(selectedFriend.uid);
            reloadRequests();
          }
          else if (item.panel.selectedIndex == 1)
          {
            // Link 1, "Отказ", opens a confirmation dialog in screens[1]; the requester is already
            // stored in selectedFriend.
            IgnoreConfirmDialog dialog = new IgnoreConfirmDialog(this);
            dialog.showMessage("Игнорировать?");
            GameCenterCanvas.screens[1] = dialog;
          }
          break;
        case 1: 
          item = (TextAreaListItem)selected;
          if (item.panel.selectedIndex != -1) {
            if (((UiItem)item.panel.items.elementAt(item.panel.selectedIndex)).text
              .equals("Предыдущий"))
            {
              System.out.println("...prePage");
              this.requestsPageNo -= 1;
              reloadRequests();
            }
            else
            {
              System.out.println("...nextPage");
              this.requestsPageNo += 1;
              reloadRequests();
            }
          }
          break;
        }
      }
    }
  }
  
  public final void buildFriendsList()
  {
    // Each call creates a new list and replaces the field, so callers remove the old list from
    // menuItems first, as onEvent does. The list is marked cyclic and reports its activations to
    // onEvent.
    this.friendsList = new ListNavigator();
    this.friendsList.setWidth(this.contentWidth);
    this.friendsList.cyclic = true;
    this.friendsList.active = false;
    this.friendsList.listener = this;
    for (int i = 0; i < this.friends.size(); i++)
    {
      Entry member = (Entry)this.friends.elementAt(i);
      TextAreaListItem row = new TextAreaListItem();
      row.width = this.friendsList.width;
      
      TextPanel controls = new TextPanel();
      controls.lineSpacing = 5;
      controls.paddingX = 2;
      controls.paddingY = 2;
      controls.font = Fonts.fontSmall;
      controls.bordered = false;
      row.layoutText(controls);
      
      controls.addLine(member.name, 0);
      // The location goes inline at mid-row when the name is narrower than half the screen minus
      // 10, and on its own line otherwise. On a 240-wide screen, a name under 110 pixels keeps it
      // inline.
      if (Fonts.fontSmall.stringWidth(member.name) < this.screenWidth / 2 - 10) {
        controls
          .addInlineText(String.valueOf(member.province) + member.city, 0).x = this.friendsList.width / 2;
      } else {
        controls.addLine(String.valueOf(member.province) + member.city, 0);
      }
      // Only the three links are appended to the panel's items, making them its selectable entries
      // with indices 0 to 2. The name and location lines are not added to items.
      UiItem messageLink = controls.addLine("Отправить сообщение", 
        5876190);
      controls.items.addElement(messageLink);
      
      UiItem viewLink = new UiItem(5876190, "Смотреть", controls.font);
      controls.addItemInline(viewLink);
      // Inline links get a 5-pixel gap on screens under 200 wide and a 10-pixel gap otherwise.
      if (this.screenWidth < 200) {
        viewLink.x += 5;
      } else {
        viewLink.x += 10;
      }
      controls.items.addElement(controls.allItems.lastElement());
      
      UiItem deleteLink = new UiItem(5876190, "Удалить", controls.font);
      controls.addItemInline(deleteLink);
      if (this.screenWidth < 200) {
        deleteLink.x += 5;
      } else {
        deleteLink.x += 10;
      }
      controls.items.addElement(controls.allItems.lastElement());
      
      controls.active = false;
      // The first link is preselected, and the panel starts inactive.
      controls.select(0);
      
      row.layoutText(controls);
      this.friendsList.addItem(row);
      row.layoutText(controls);
    }
    if (this.friends.size() == 0) {
      // An empty page gets one message row instead of a pager. Its byte argument is screenWidth /
      // 40, which is 6 on a 240-wide screen.
      this.friendsList.addItem(UiUtil.createDefaultMessage(this.friendsList.width, (byte)(this.screenWidth / 40)));
    } else {
      UiUtil.showPagination(this.friendsList, this.screenWidth, this.friendsPageCount, this.friendsCurrentPage);
    }
    // List height fills from contentBottom to bottom+25, the space left under the menu.
    this.friendsList.setBounds(this.x, this.contentBottom, this.contentWidth, 
      this.bottom + 25 - this.contentBottom);
    this.friendsList.active = false;
  }
  
  public final void buildRequestList()
  {
    // Requires the requests Vector loaded by loadRequests first, since the loop reads it directly.
    // Rows follow the friends layout but always put the location inline and offer two links:
    // "Добавить" at index 0 and "Отказ" at index 1.
    this.requestsList = new ListNavigator();
    this.requestsList.setWidth(this.contentWidth);
    this.requestsList.cyclic = true;
    this.requestsList.active = false;
    this.requestsList.listener = this;
    for (int i = 0; i < this.requests.size(); i++)
    {
      Entry member = (Entry)this.requests.elementAt(i);
      TextAreaListItem row = new TextAreaListItem();
      row.width = this.friendsList.width;
      
      TextPanel controls = new TextPanel();
      controls.lineSpacing = 5;
      controls.paddingX = 2;
      controls.paddingY = 2;
      controls.font = Fonts.fontSmall;
      controls.bordered = false;
      row.layoutText(controls);
      
      controls.addLine(member.name, 0);
      controls
        .addInlineText(String.valueOf(member.province) + member.city, 0).x = this.friendsList.width / 2;
      UiItem acceptLink = controls.addLine("Добавить", 
        5876190);
      controls.items.addElement(acceptLink);
      
      UiItem ignoreLink = new UiItem(5876190, "Отказ", controls.font);
      controls.addItemInline(ignoreLink);
      // The ignore link starts at half the list width rather than after a fixed gap.
      ignoreLink.x = (this.requestsList.width / 2);
      controls.items.addElement(controls.allItems.lastElement());
      
      controls.active = false;
      controls.select(0);
      
      row.layoutText(controls);
      this.requestsList.addItem(row);
      row.layoutText(controls);
    }
    if (this.requests.size() == 0) {
      this.requestsList.addItem(UiUtil.createDefaultMessage(this.requestsList.width, (byte)(this.screenWidth / 40)));
    } else {
      UiUtil.showPagination(this.requestsList, this.screenWidth, this.requestsPageCount, this.requestsCurrentPage);
    }
    this.requestsList.setBounds(this.x, this.contentBottom, this.contentWidth, 
      this.bottom + 25 - this.contentBottom);
    this.requestsList.active = false;
  }
  
  private void reloadFriends()
  {
    // The wait indicator goes up first, then a new thread does the work, so this call returns at
    // once.
    GameCenterCanvas.showWait();
    new ScreenCleanupThread(this).start();
  }
  
  final void reloadRequests()
  {
    GameCenterCanvas.showWait();
    new DeleteConfirmTask(this).start();
  }
  
  public final void onBack()
  {
    // Back only records page state 0 on the canvas instance.
    GameCenterCanvas.instance.nextPageState = 0;
  }
  
  public static final void reload(FriendsScreen friendsScreen)
  {
    // Static entry point that lets other classes run the private loadFriends on a given screen.
    friendsScreen.loadFriends();
  }
  
  /**
   * Same page-number rule as loadFriends: the page becomes the reported current page.
   */
  public static final void loadRequests(FriendsScreen friendsScreen)
  {
    // The same page size handling as for friends applies here, and the paging statics are copied
    // straight after the fetch.
    friendsScreen.requests = GameCenterCanvas.getFriendApplyList(
      friendsScreen.requestsPageNo, friendsScreen.requestsPageSize);
    friendsScreen.requestsPageCount = GameCenterCanvas.pageCount;
    friendsScreen.requestsCurrentPage = GameCenterCanvas.currentPage;
    friendsScreen.requestsPageNo = friendsScreen.requestsCurrentPage;
  }
  
  public static final void removeFriend(FriendsScreen friendsScreen, Entry member)
  {
    GameCenterCanvas.deleteFriend(member.uid);
    friendsScreen.reloadRequests();
  }
}
