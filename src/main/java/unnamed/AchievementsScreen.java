/*
 * Shows a two-tab screen: one tab lists the player's achievements, unlocked ones first, from lists
 * split once and kept in static fields; the other lists a paged achievement ranking fetched in the
 * background. The constructor builds the tab bar and the achievement panel. onEvent swaps which
 * panel sits in menuItems when the tab changes, removing both before adding one, and handleCommand
 * moves focus between the tab bar and that panel. Ranking data comes through reload, which starts
 * a RatingReloader that calls loadData and then rebuildRatings, so achievements, pageCount and
 * currentPage must be loaded before buildRatingPanel runs.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

import java.util.Vector;

public final class AchievementsScreen extends CommunityScreen {
    /**
     * Requested ranking page, starting at 1. The paging links change it by one before a reload,
     * and loadData then replaces it with the page number the canvas reports.
     */
    private static int page = 1;
    private static int pageSize = 10;
    /**
     * Page count and current page from the last loadData, read only to draw the pagination row.
     */
    private static int pageCount;
    private static int currentPage;

    /**
     * Ranking entries for the current page. Null means not yet fetched, which makes the ranking
     * tab start a reload.
     */
    public static Vector achievements;
    /**
     * Static, so the split into unlocked and locked lists is made once and reused by later
     * instances and by every rebuild of the achievement panel.
     */
    public static Vector unlockedAchievements;
    public static Vector lockedAchievements;
    public ListPanel achievementPanel;
    public ListPanel ratingPanel;

    private ListPanel tabBar;
    private int yOffset = 0;
    private int rowHeight = 25;

    public AchievementsScreen() {
        this.pageMode = 3;
        this.contentY = this.y;
        // Both lists are rebuilt together if either is missing. Each achievement goes to exactly
        // one list by its unlocked flag, keeping source order.
        if (lockedAchievements == null || unlockedAchievements == null) {
            Vector all = GameCenterCanvas.getAchievementList();
            int size = all.size();
            lockedAchievements = new Vector();
            unlockedAchievements = new Vector();
            for (int i = 0; i < size; i++) {
                Achievement ach = (Achievement) all.elementAt(i);
                if (!ach.unlocked) {
                    lockedAchievements.addElement(ach);
                } else {
                    unlockedAchievements.addElement(ach);
                }
            }
        }
        this.font = Fonts.fontSmall;
        // The tab bar takes the first row at contentY. yOffset then moves one row (25 pixels)
        // down, so both list panels start right under it.
        int tabY = this.yOffset = this.contentY;
        this.tabBar = this.createTabBar("\u041C\u043E\u0438 \u0434\u043E\u0441\u0442\u0438\u0436\u0435\u043D\u0438\u044F",
                                                  "\u0414\u043E\u0441\u0442\u0438\u0436\u0435\u043D\u0438\u0435 \u0440\u0435\u0439\u0442\u0438\u043D\u0433\u0430",
                                                  this.contentX, tabY, this.screenWidth,
                                                  this.rowHeight, 0);
        this.tabBar.listener = this;
        // Focus starts on the tab bar. The panel is added inactive and only gains focus when DOWN
        // is pressed.
        this.tabBar.active = true;
        this.tabBar.onShow();
        this.yOffset += this.rowHeight;
        this.buildAchievementPanel();
        this.addItem(this.achievementPanel);
        this.achievementPanel.listener = this;
        this.achievementPanel.active = false;
        this.achievementPanel.onShow();
    }

    private void buildRatingPanel() {
        this.ratingPanel = new ListNavigator();
        this.ratingPanel.listener = this;
        this.ratingPanel.setWidth(this.contentWidth);
        this.ratingPanel.active = false;
        // Panel height leaves room for the tab row and a further 28 pixels: with screenHeight 320
        // and rowHeight 25 this gives 320 - 25 - 25 - 3 = 267.
        this.ratingPanel.setBounds(this.contentX, this.yOffset, this.contentWidth,
                            this.screenHeight - this.rowHeight - 25 - 3);
        this.ratingPanel.listener = this;
        // Needs achievements loaded. One item per entry is added in the same order, so the item
        // index doubles as the entry index in onEvent.
        int size = achievements.size();
        for (int i = 0; i < size; i++) {
            Entry entry = (Entry) achievements.elementAt(i);
            TextAreaListItem item = new TextAreaListItem();
            item.margin = 6;
            item.width = this.ratingPanel.innerWidth;
            TextPanel panel = new TextPanel();
            // Line spacing scales with screen width, e.g. 240 / 40 = 6 pixels.
            panel.lineSpacing = (byte) (this.screenWidth / 40);
            panel.paddingX = 6;
            panel.paddingX = 6;
            panel.paddingY = 3;
            panel.font = Fonts.fontSmall;
            panel.bordered = false;
            item.layoutText(panel);
            panel.addLine(entry.name, 0).font = Fonts.fontBoldSmall;
            System.out.println(entry.name);
            panel.addItemInline(new ImageItem(0, GameCenterCanvas.smallIconTop));
            // The second line puts the entry's achievement count between two fixed labels, and the
            // score follows inline.
            panel.addLine(new StringBuffer().append("\u0420\u0430\u0431\u043E\u0442\u0430\u043B").append(entry.achievementNum).append("\u0414\u043E\u0441\u0442\u0438\u0436\u0435\u043D\u0438\u0435").toString(), 0);
            panel.addInlineText(new StringBuffer().append(entry.score).toString(), 0);
            item.layoutText(panel);
            this.ratingPanel.addItem(item);
            item.layoutText(panel);
            panel.active = false;
            panel.select(0);
        }
        // With no entries, a default message replaces the list and no pagination row is added.
        if (size == 0) {
            this.ratingPanel.addItem(UiUtil.createDefaultMessage(this.ratingPanel.innerWidth,
                               (byte) (this.screenWidth / 40)));
            return;
        }
        // Pagination items go after all entries, so entry indices still match positions in
        // achievements.
        UiUtil.showPagination(this.ratingPanel, this.screenWidth, pageCount, currentPage);
    }

    private void buildAchievementPanel() {
        this.achievementPanel = new ListNavigator();
        this.achievementPanel.setWidth(this.contentWidth);
        this.achievementPanel.active = false;
        this.achievementPanel.setBounds(this.contentX, this.yOffset, this.contentWidth,
                                this.screenHeight - this.rowHeight - 25 - 3);
        this.achievementPanel.listener = this;
        // Unlocked achievements are added first, so they appear above the locked ones.
        int unlockedCount = unlockedAchievements.size();
        for (int i = 0; i < unlockedCount; i++) {
            Achievement ach = (Achievement) unlockedAchievements.elementAt(i);
            IconItem icon = new IconItem();
            icon.vPad = 6;
            icon.highlighted = true;
            icon.setImage(GameCenterCanvas.unlockedIcon);
            icon.width = this.achievementPanel.innerWidth;
            TextPanel panel = new TextPanel();
            panel.lineSpacing = (byte) (this.screenWidth / 40);
            panel.paddingX = 6;
            panel.paddingX = 6;
            panel.font = Fonts.fontSmall;
            panel.bordered = false;
            // attachTo sizes the item from the panel. It runs again below, once the lines are
            // added and after the item joins the list, so the height and panel bounds are
            // recomputed from the final text and from the item's y at that point.
            icon.attachTo(panel);
            panel.addLine(ach.title, 0).font = Fonts.fontBoldSmall;
            panel.addItem(new ImageItem(0, GameCenterCanvas.smallIconTop));
            panel.addInlineText(new StringBuffer().append(ach.points).toString(), 0);
            // Wide screens put the date icon on the same line, just left of the date text.
            if (this.screenWidth > 200) {
                UiItem item = new ImageItem(0, GameCenterCanvas.smallIconBottom);
                panel.addFloatingItem(item);
                // The date text is placed first. The icon is then moved left by its own width, so
                // its right edge meets the start of the date.
                item.x = panel.addInlineText(UiUtil.firstWord(ach.unlockDate), 0).x - item.width;
            } else {
                panel.addItem(new ImageItem(0, GameCenterCanvas.smallIconBottom));
                panel.addInlineText(UiUtil.firstWord(ach.unlockDate), 0);
            }
            panel.active = false;
            panel.select(0);
            icon.attachTo(panel);
            this.achievementPanel.addItem(icon);
            icon.attachTo(panel);
        }
        int lockedCount = lockedAchievements.size();
        for (int i = 0; i < lockedCount; i++) {
            Achievement ach = (Achievement) lockedAchievements.elementAt(i);
            IconItem icon = new IconItem();
            icon.highlighted = true;
            icon.setImage(GameCenterCanvas.lockedIcon);
            icon.width = this.achievementPanel.innerWidth;
            TextPanel panel = new TextPanel();
            panel.lineSpacing = (byte) (this.screenWidth / 40);
            panel.paddingX = 2;
            panel.paddingX = 2;
            panel.font = Fonts.fontSmall;
            panel.bordered = false;
            icon.attachTo(panel);
            panel.addLine(ach.title, 0).font = Fonts.fontBoldSmall;
            // Locked entries show the description, wrapped to the panel's inner width, instead of
            // points and date.
            UiUtil.addWrappedText(panel, ach.description, panel.innerWidth, 0);
            icon.attachTo(panel);
            this.achievementPanel.addItem(icon);
            icon.attachTo(panel);
            panel.active = false;
            panel.select(0);
        }
        // A single default message stands in only when both lists are empty.
        if (unlockedCount + lockedCount == 0) {
            this.achievementPanel.addItem(UiUtil.createDefaultMessage(this.achievementPanel.innerWidth,
                                    (byte) (this.screenWidth / 40)));
        }
    }

    public final void onEvent(Object source, int event) {
        // Each tab change rebuilds the chosen panel from scratch and first removes both panels
        // from menuItems, so only one list is shown at a time.
        if (source == this.tabBar) {
            if (this.tabBar.selectedIndex == 0) {
                this.menuItems.removeElement(ratingPanel);
                this.menuItems.removeElement(achievementPanel);
                // The achievement tab rebuilds from the cached static lists and does not fetch
                // again.
                buildAchievementPanel();
                this.menuItems.addElement(achievementPanel);
                if (this.ratingPanel != null) {
                    this.ratingPanel.active = false;
                }
                this.achievementPanel.active = false;
                // Both panels stay inactive with nothing selected, so focus remains on the tab
                // bar.
                this.achievementPanel.select(-1);
            } else {
                // When the ranking is not fetched yet, RatingReloader builds and adds the panel on
                // its own thread after the load.
                if (achievements == null) {
                    this.menuItems.removeElement(achievementPanel);
                    this.menuItems.removeElement(ratingPanel);
                    reload();
                } else {
                    this.menuItems.removeElement(achievementPanel);
                    this.menuItems.removeElement(ratingPanel);
                    buildRatingPanel();
                    this.menuItems.addElement(ratingPanel);
                    this.ratingPanel.active = false;
                    if (this.achievementPanel != null) {
                        this.achievementPanel.active = false;
                    }
                    this.ratingPanel.select(-1);
                }
            }
        } else if (source == this.ratingPanel) {
            UiItem selected = this.ratingPanel.selectedItem();
            // Kind 0 is handled as a ranking entry and kind 1 as a pagination row.
            switch (selected.kind) {
            case 0:
                // selectedIndex maps straight into achievements because the entries were added in
                // the same order, before any pagination items.
                PlayerPage.selectedEntry = (Entry) achievements.elementAt(this.ratingPanel.selectedIndex);
                PlayerPage.openedFrom = "\u0414\u043E\u0441\u0442\u0438\u0436\u0435\u043D\u0438\u0435 \u0440\u0435\u0439\u0442\u0438\u043D\u0433\u0430";
                // The chosen entry and the tab label it came from are stored in PlayerPage statics
                // before the page state is set to 111.
                GameCenterCanvas.instance.nextPageState = 111;
                break;
            case 1:
                // Paging links: go to the previous or the next page.
                if (selected instanceof TextAreaListItem) {
                    TextAreaListItem hyperlink = (TextAreaListItem) selected;
                    if (hyperlink.panel.selectedIndex != -1) {
                        UiItem link = (UiItem) hyperlink.panel.items.elementAt(hyperlink.panel.selectedIndex);
                        // Only an exact match on the first fixed link text goes back one page. Any
                        // other selected link goes forward.
                        if (link.text.equals("\u041F\u0440\u0435\u0434\u044B\u0434\u0443\u0449\u0438\u0439")) {
                            page--;
                            reload();
                        } else {
                            page++;
                            reload();
                        }
                    }
                }
            }
        }
    }

    private void reload() {
        // Shows the wait indicator. RatingReloader hides it once the load and rebuild finish.
        GameCenterCanvas.showWait();
        new RatingReloader(this).start();
    }

    public final void handleCommand() {
        super.handleCommand();
        // While the tab bar has focus it handles the key itself. Only DOWN moves focus, into the
        // panel for the selected tab.
        if (this.tabBar.active) {
            this.tabBar.handleInput();
            switch (GameCanvas.actionCode) {
            case Canvas.UP:
                break;
            case Canvas.LEFT:
                break;
            case Canvas.RIGHT:
                break;
            case Canvas.DOWN:
                if (this.tabBar.selectedIndex == 0) {
                    this.tabBar.active = false;
                    this.achievementPanel.active = true;
                    this.achievementPanel.onShow();
                } else if (this.tabBar.selectedIndex == 1) {
                    this.tabBar.active = false;
                    this.ratingPanel.active = true;
                    this.ratingPanel.onShow();
                }
            // DOWN falls through here and returns just like the other codes.
            case 3:
            case 4:
            default:
                return;
            }
        } else if (this.achievementPanel != null && this.achievementPanel.active) {
            // UP on the first row hands focus back to the tab bar. An icon row also has its inner
            // text panel deactivated and cleared, so no highlight remains.
            if (GameCanvas.actionCode == Canvas.UP && this.achievementPanel.selectedIndex == 0) {
                if (this.achievementPanel.selectedItem() instanceof IconItem) {
                    IconItem item = (IconItem) this.achievementPanel.selectedItem();
                    item.panel.active = false;
                    item.panel.select(-1);
                }
                this.tabBar.active = true;
                this.achievementPanel.active = false;
                this.achievementPanel.select(-1);
            } else {
                // Any other key moves within the list.
                this.achievementPanel.handleInput();
            }
        } else if (this.ratingPanel != null && this.ratingPanel.active) {
            if (GameCanvas.actionCode == Canvas.UP && this.ratingPanel.selectedIndex == 0) {
                if (this.ratingPanel.selectedItem() instanceof IconItem) {
                    IconItem item = (IconItem) this.ratingPanel.selectedItem();
                    item.panel.active = false;
                    item.panel.select(-1);
                }
                this.tabBar.active = true;
                this.ratingPanel.active = false;
                this.ratingPanel.select(-1);
            } else {
                this.ratingPanel.handleInput();
            }
        }
    }

    public final void onBack() {
        GameCenterCanvas.instance.nextPageState = 0;
    }

    public static final void loadData(AchievementsScreen screen) {
        // Fetches page number page with pageSize entries, passing the fixed string "-1" as the
        // first argument.
        achievements = GameCenterCanvas.getAchievementRankList("-1", page, pageSize);
        pageCount = GameCenterCanvas.pageCount;
        // After loading, page and currentPage are set to the current page the server returned.
        page = currentPage = GameCenterCanvas.currentPage;
    }

    public static final void rebuildRatings(AchievementsScreen screen) {
        // Static entry point through which RatingReloader reaches the private builder.
        screen.buildRatingPanel();
    }
}
