/*
 * Builds a community screen with a header showing the user's portrait, name and score, a two-tab
 * bar, and one list panel for the chosen tab, each list paged from GameCenterCanvas. Focus moves
 * from header to tab bar to list with UP and DOWN in handleCommand, and onEvent reacts to the
 * focused part: the header link opens an input, a tab swaps in its panel, and a pagination link
 * steps a page counter and reloads on a worker thread behind the wait indicator. The players list
 * is fetched in the constructor; the friends list is fetched the first time its tab is chosen.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class PlayersFriendsScreen extends CommunityScreen {
    /**
     * Page counters are static and kept per tab, so every instance shares them; after each fetch
     * the page asked for is replaced by the page read back.
     */
    private static int playersPage = 1;
    private static int playersPageSize = 10;
    private static int playersPageCount;
    private static int playersCurrentPage;
    private static int friendsPage = 1;
    private static int friendsPageSize = 10;
    private static int friendsPageCount;
    private static int friendsCurrentPage;
    public IconItem titleItem;
    public ListPanel playersPanel;
    public ListPanel friendsPanel;
    private ListPanel tabBar;
    public Vector playersList;
    public Vector friendsList;
    /**
     * Own layout cursor that shadows the inherited contentY; it moves down past the header and the
     * tab bar as they are placed.
     */
    private int contentY;

    public PlayersFriendsScreen() {
        this.pageMode = 1;

        // Any exception here is only printed and leaves the later parts unbuilt; for example a
        // null GameCenterCanvas.currentUser makes buildTitle throw.
        try {
            this.contentY = super.contentY;
            this.buildTitle();
            this.addItem(this.titleItem);
            this.contentY = this.titleItem.y + this.titleItem.height;
            // One extra pixel below the header leaves the row where drawScreen draws its separator
            // line.
            ++this.contentY;
            int savedY = this.contentY;
            this.contentY = 0;
            this.labels = new String[]{"Меню", "Вернуться к игре"};
            this.loadPlayers();
            this.contentY = savedY;
            this.font = Fonts.fontDefault;
            this.tabBar = this
                    .createTabBar("Игроки", "Друзья", this.contentX, this.contentY, this.contentWidth, 25, 6);
            this.contentY += 25;
            this.buildPlayersPanel();
            this.addItem(this.playersPanel);
            this.titleItem.panel.active = false;
            this.playersPanel.active = false;
            // Focus starts on the tab bar, with the header and the list inactive.
            this.tabBar.active = true;
            this.tabBar.refresh();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void buildTitle() {
        // The header is placed at the inherited contentY, so a rebuild puts it where the first one
        // was.
        this.titleItem = new IconItem(super.contentY, this.contentWidth);
        Image img = UiUtil.scaleImage(GameCenterCanvas.portraitImage, 35, 35);
        this.titleItem.setImage(img);
        TextPanel textPane = new TextPanel();
        textPane.font = Fonts.fontDefault;
        textPane.paddingX = 5;
        textPane.addLine(GameCenterCanvas.currentUser.name, 0);
        textPane.addInlineText("(С поправками)", 5876190);
        // Adding the inline text to textPane.items makes it the selectable entry; with listener
        // set to this, events from this panel reach onEvent.
        textPane.items.addElement(textPane.allItems.lastElement());
        textPane.addLine(String.valueOf(GameCenterCanvas.currentUser.score), 0);
        this.titleItem.attachTo(textPane);
        this.titleItem.panel.listener = this;
    }

    private void buildPlayersPanel() {
        this.playersPanel = new ListNavigator();
        this.playersPanel.setWidth(this.contentWidth);
        this.playersPanel.scrollable = true;
        this.playersPanel.active = false;
        this.playersPanel.listener = this;
        this.playersPanel
                .setBounds(this.contentX, this.contentY, this.contentWidth, this.contentHeight + 25 - this.contentY);

        // Each TextHolder becomes one text row; layoutText runs again after the text is wrapped in
        // and after addItem, so the row's height and the panel bounds are recomputed from the
        // wrapped text and the row's current y.
        for (int i = 0; i < this.playersList.size(); ++i) {
            TextHolder bean = (TextHolder) this.playersList.elementAt(i);
            TextAreaListItem item = new TextAreaListItem();
            item.width = this.playersPanel.innerWidth;
            TextPanel tPane = new TextPanel();
            tPane.font = Fonts.fontSmall;
            item.layoutText(tPane);
            tPane.bordered = false;
            tPane.paddingX = 2;
            tPane.paddingX = 2;
            UiUtil.addWrappedText(tPane, bean.text, tPane.innerWidth, 0);
            item.layoutText(tPane);
            this.playersPanel.addItem(item);
            item.layoutText(tPane);
        }

        // An empty page gets a default message instead of the pagination row; its byte argument is
        // screenWidth / 40, which is 6 on a 240-pixel screen.
        if (this.playersList.size() == 0) {
            this.playersPanel.addItem(
                    UiUtil.createDefaultMessage(this.playersPanel.innerWidth, (byte) (this.screenWidth / 40)));
        } else {
            UiUtil.showPagination(this.playersPanel, this.screenWidth, playersPageCount, playersCurrentPage);
        }
    }

    /**
     * Same layout as buildPlayersPanel, for friendsList and the friends page counters.
     */
    private void buildFriendsPanel() {
        this.friendsPanel = new ListNavigator();
        this.friendsPanel.setWidth(this.contentWidth);
        this.friendsPanel.scrollable = true;
        this.friendsPanel.active = false;
        this.friendsPanel.listener = this;
        this.friendsPanel
                .setBounds(this.contentX, this.contentY, this.contentWidth, this.contentHeight + 25 - this.contentY);

        for (int i = 0; i < this.friendsList.size(); ++i) {
            TextHolder bean = (TextHolder) this.friendsList.elementAt(i);
            TextAreaListItem item = new TextAreaListItem();
            item.width = this.friendsPanel.innerWidth;
            TextPanel tPane = new TextPanel();
            tPane.font = Fonts.fontSmall;
            item.layoutText(tPane);
            tPane.bordered = false;
            tPane.paddingX = 2;
            tPane.paddingX = 2;
            UiUtil.addWrappedText(tPane, bean.text, tPane.innerWidth, 0);
            item.layoutText(tPane);
            this.friendsPanel.addItem(item);
            item.layoutText(tPane);
        }

        if (this.friendsList.size() == 0) {
            this.friendsPanel.addItem(
                    UiUtil.createDefaultMessage(this.friendsPanel.innerWidth, (byte) (this.screenWidth / 40)));
        } else {
            UiUtil.showPagination(this.friendsPanel, this.screenWidth, friendsPageCount, friendsCurrentPage);
        }
    }

    private void loadPlayers() {
        this.playersList = new Vector();
        this.playersList = GameCenterCanvas.getMovementList(playersPage, playersPageSize);
        // Page count and current page are read from GameCenterCanvas right after the fetch.
        playersPageCount = GameCenterCanvas.pageCount;
        playersCurrentPage = GameCenterCanvas.currentPage;
        playersPage = playersCurrentPage;
    }

    private void reloadPlayers() {
        GameCenterCanvas.showWait();
        // Work moves to ReloadPlayersThread once the wait indicator is shown, keeping the fetch
        // off the caller's thread.
        new ReloadPlayersThread(this).start();
    }

    private void reloadFriends() {
        GameCenterCanvas.showWait();
        new ReloadFriendsThread(this).start();
    }

    public final void handleCommand() {
        super.handleCommand();
        // One part has focus at a time; the checks run header, tab bar, players list, friends
        // list, and the first active one takes the input.
        if (this.titleItem.panel.active) {
            // DOWN leaves the header: it is rebuilt and refocused on the tab bar; FIRE
            // activates its link.
            if (GameCanvas.pressedAction == Canvas.DOWN) {
                this.tabBar.active = true;
                this.menuItems.removeElement(this.titleItem);
                this.titleItem = null;
                this.buildTitle();
                this.addItem(this.titleItem);
                this.titleItem.panel.active = false;
            } else if (GameCanvas.pressedAction == Canvas.FIRE) {
                this.titleItem.panel.handleInput();
            }
        } else if (this.tabBar.active) {
            // The tab bar handles its own input first; the switch then reads actionCode, which is
            // non-zero only on a frame with a new key.
            this.tabBar.handleInput();
            // From the tab bar, UP moves up to the header and DOWN enters the selected
            // tab's list at its first row.
            switch (GameCanvas.actionCode) {
                case Canvas.UP:
                    this.tabBar.active = false;
                    this.titleItem.panel.active = true;
                    this.titleItem.panel.select(0);
                    return;
                case Canvas.DOWN:
                    this.tabBar.active = false;
                    if (this.tabBar.selectedIndex == 0) {
                        this.playersPanel.active = true;
                        this.playersPanel.select(0);
                    } else if (this.tabBar.selectedIndex == 1) {
                        this.friendsPanel.active = true;
                        this.friendsPanel.select(0);
                    }
                    return;
                default:
                    return;
            }
        } else if (this.playersPanel.active) {
            // UP on the first row returns focus to the tab bar and clears the row selection.
            if (GameCanvas.pressedAction == Canvas.UP && this.playersPanel.selectedIndex == 0) {
                this.playersPanel.active = false;
                this.tabBar.active = true;
                this.playersPanel.select(-1);
            } else {
                this.playersPanel.handleInput();
            }

        } else if (this.friendsPanel != null && this.friendsPanel.active) {
            if (GameCanvas.pressedAction == Canvas.UP && this.friendsPanel.selectedIndex == 0) {
                this.friendsPanel.active = false;
                this.tabBar.active = true;
                this.friendsPanel.select(-1);
            } else {
                this.friendsPanel.handleInput();
            }
        }
    }

    public final void onEvent(Object src, int type) {
        // Events from the header link call openInput with 1 on the GameCenterCanvas instance.
        if (src == this.titleItem.panel) {
            GameCenterCanvas.instance.openInput((byte) 1);
        } else if (src == this.tabBar) {
            if (this.tabBar.selectedIndex == 0) {
                // Both lists are removed from menuItems before the chosen one is rebuilt and
                // added; the new panel stays inactive with no row selected until DOWN enters it
                // from the tab bar.
                this.menuItems.removeElement(this.friendsPanel);
                this.menuItems.removeElement(this.playersPanel);
                this.buildPlayersPanel();
                this.menuItems.addElement(this.playersPanel);
                if (this.friendsPanel != null) {
                    this.friendsPanel.active = false;
                }

                this.playersPanel.active = false;
                this.playersPanel.select(-1);
            } else if (this.tabBar.selectedIndex == 1) {
                // While friendsList is null the tab starts a fetch on ReloadFriendsThread; once it
                // is set, the tab rebuilds from the stored list without fetching.
                if (this.friendsList == null) {
                    this.reloadFriends();
                } else {
                    this.menuItems.removeElement(this.friendsPanel);
                    this.menuItems.removeElement(this.playersPanel);
                    this.buildFriendsPanel();
                    this.menuItems.addElement(this.friendsPanel);
                    this.friendsPanel.active = false;
                    if (this.playersPanel != null) {
                        this.playersPanel.active = false;
                    }
                    this.friendsPanel.select(-1);
                }
            }
        }

        if (src == this.playersPanel) {
            UiItem item = this.playersPanel.selectedItem();
            // Only a kind 1 TextAreaListItem with a selected link acts, as a pagination row; any
            // other selection does nothing.
            switch (item.kind) {
                case 1:
                    if (!(item instanceof TextAreaListItem)) {
                        break;
                    }

                    TextAreaListItem listItem = (TextAreaListItem) item;
                    if (listItem.panel.selectedIndex == -1) {
                        break;
                    }

                    UiItem link = (UiItem) listItem.panel.items.elementAt(listItem.panel.selectedIndex);
                    // The link text "Предыдущий" moves back one page and any other link moves
                    // forward; reloadPlayers then fetches the new page.
                    if (link.text.equals("Предыдущий")) {
                        playersPage--;
                        this.reloadPlayers();
                    } else {
                        playersPage++;
                        this.reloadPlayers();
                    }
                    return;
                default:
                    return;

            }
        } else if (src == this.friendsPanel) {
            UiItem item = this.friendsPanel.selectedItem();
            switch (item.kind) {
                case 1:
                    if (!(item instanceof TextAreaListItem)) {
                        break;
                    }

                    TextAreaListItem listItem = (TextAreaListItem) item;
                    if (listItem.panel.selectedIndex == -1) {
                        break;
                    }

                    UiItem link = (UiItem) listItem.panel.items.elementAt(listItem.panel.selectedIndex);
                    // Same paging rule for the friends list, using friendsPage and reloadFriends.
                    if (link.text.equals("Предыдущий")) {
                        friendsPage--;
                        this.reloadFriends();
                    } else {
                        friendsPage++;
                        this.reloadFriends();
                    }
                    break;
                default:
                    return;
            }
        }
    }

    public final void drawScreen(Graphics g) {
        super.drawScreen(g);
        g.setFont(Fonts.fontSmall);
        g.setColor(11908533);
        // A one-pixel line across the full screen width fills the row the constructor left free
        // under the header.
        g.fillRect(0, this.titleItem.y + this.titleItem.height, this.screenWidth, 1);
    }

    public final void onBack() {
        GameCenterCanvas.resumeGame();
    }

    public final void focusPressedItem() {
        super.focusPressedItem();
    }

    public final void dispatchPress() {
        super.dispatchPress();
    }

    /**
     * Static entry points that give other classes the private load and build steps; loadFriendsFor
     * does the friends fetch itself.
     */
    public static final void loadPlayersFor(PlayersFriendsScreen screen) {
        screen.loadPlayers();
    }

    public static final void buildPlayersFor(PlayersFriendsScreen screen) {
        screen.buildPlayersPanel();
    }

    public static final void loadFriendsFor(PlayersFriendsScreen screen) {
        screen.friendsList = new Vector();
        // Setting friendsList non-null here is what lets the friends tab skip fetching on later
        // visits.
        screen.friendsList = GameCenterCanvas.getFriendMovementList(friendsPage, friendsPageSize);
        friendsPageCount = GameCenterCanvas.pageCount;
        friendsCurrentPage = GameCenterCanvas.currentPage;
        friendsPage = friendsCurrentPage;
    }

    public static final void buildFriendsFor(PlayersFriendsScreen screen) {
        screen.buildFriendsPanel();
    }
}
