/*
 * Builds a challenge screen with a centred challenge button, a row showing the player's win
 * percentage and honour points, and a two-tab bar above one of two paged challenge lists. Focus
 * moves down from the button to the tab bar and into the chosen list, and back up the same way.
 * handleCommand routes each key to whichever of these is active. Activation events arrive in
 * onEvent, which starts levels, opens a detail page, deletes entries or changes page. A page
 * change adjusts the page index, shows a wait indicator and starts a background thread, and the
 * static reload methods refill each list's data from GameCenterCanvas.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

// ============================================================================= //
//  VictoryScreen — экран вызова: кнопка "Вызов", статистика игрока и два        //
//  постраничных списка, выбираемых через диалог "Арена" / "Просмотр победы".     //
// ============================================================================= //
public final class VictoryScreen extends CommunityScreen {
    /**
     * Both lists page independently: each has its own index, size, page count, current page and data vector,
     * and the two sets must never be mixed.
     */
    private int      pageIndex   = 1;   private int pageSize    = 10;
    /**
     * These hold the page count and current page last reported for the first list, and they feed
     * its pagination row in buildOwnList.
     */
    private int      pageCount;         private int currentPage;

    /**
     * These are the second list's counterparts, filled only by reloadSecondPage.
     */
    private int      secondPageIndex = 1; private int secondPageSize = 10;
    private int      secondPageCount;     private int secondCurrentPage;

    /**
     * Row i of ownList shows element i, and onEvent relies on this when it looks up the selected
     * challenge by selectedIndex.
     */
    private Vector   challenges;         // данные первого списка
    private Vector   secondChallenges;   // данные второго списка

    private String   winPercentText = ""; // процент побед
    private String   pointsText     = ""; // очки чести

    public ListPanel ownList;            // первый список ("Арена")
    public ListPanel otherList;          // второй список ("Просмотр победы")

    private Button   challengeButton;
    /**
     * This is the tab bar. selectedIndex 0 selects the first list and 1 selects the second.
     */
    private ListPanel arenaMenu;
    /**
     * This is the running vertical layout cursor. After the constructor it marks the top of the
     * list area, which both list builders use for the list's y and height.
     */
    private int currentY;

    public VictoryScreen() {
        this.title     = "Вызов";
        this.pageMode  = 2;

        // Only indices 2 and 3 of the returned array are read, so it must have at least four
        // entries.
        String[] stats = GameCenterCanvas.getUserChallenger();
        winPercentText = stats[2];
        pointsText     = stats[3];

        // Data is loaded before any list is built, because buildOwnList reads challenges,
        // pageCount and currentPage.
        loadPageData();

        font = Fonts.fontSmall;
        currentY = contentY;
        currentY += 2;

        // кнопка "Вызов"
        challengeButton = new Button("Вызов", Fonts.fontDefault,
                Fonts.fontDefault.stringWidth("Вызов"));
        challengeButton.style  = 1;
        // The button is centred horizontally. For example, contentX 0, contentWidth 240 and button
        // width 40 give x = 100.
        challengeButton.x      = contentX + (contentWidth - challengeButton.width) / 2;
        challengeButton.y      = currentY;
        // The fixed height of 21 replaces whatever height the button computed, and currentY
        // advances by exactly this amount.
        challengeButton.height = 21;
        challengeButton.selected  = false;
        addItem(challengeButton);
        currentY += challengeButton.height;
        currentY += 2;

        // блок с процентом побед и очками
        UiItem winItem    = new UiItem(0, "Победа в процентах:" + winPercentText, Fonts.fontSmall);
        UiItem pointsItem = new UiItem(0, "Очки чести:"         + pointsText,    Fonts.fontSmall);
        winItem.x    = contentX + 6;
        winItem.y    = currentY;
        // The points text is right-aligned with a 6-pixel margin. For example, contentX 0, width
        // 240 and text width 80 give x = 154.
        pointsItem.x = contentX + contentWidth - pointsItem.width - 6;
        pointsItem.y = currentY;
        addItem(winItem);
        addItem(pointsItem);
        // Both stats share one row, so the cursor advances by one item height only.
        currentY += winItem.height;
        currentY += 2;

        // диалог выбора списка
        arenaMenu = createTabBar("Арена", "Просмотр победы",
                contentX, currentY, contentWidth, 25, 6);
        arenaMenu.active = true;
        arenaMenu.onShow();
        // The 25 here matches the height passed to createTabBar, and the list then starts directly
        // below the tab bar.
        currentY += 25;

        // наполняем первый список
        buildOwnList();
        addItem(ownList);

        // In the final focus state neither the button nor the list is active, so arenaMenu,
        // activated above, receives keys first.
        challengeButton.selected = false;
        ownList.active  = false;
    }

    private void loadPageData() {
        // Fetches the current page of the first list; the page count and current page are then read
        // back from the shared fields pageCount and currentPage on GameCenterCanvas, so they must be
        // copied before any other page load overwrites them.
        challenges  = GameCenterCanvas.getChallengerArenaList(pageIndex, pageSize);
        pageCount   = GameCenterCanvas.pageCount;
        currentPage = GameCenterCanvas.currentPage;
        // pageIndex is replaced by the returned current page, so a later pageIndex-- or pageIndex++
        // steps from the value GameCenterCanvas reported, not from the value that was requested.
        pageIndex   = currentPage;
    }

    // обработка нажатий
    public final void handleCommand() {
        // The base handling runs first. After it, the checks go in the order button, tab bar,
        // first list, second list, and every branch returns, so only one element reacts to a key.
        super.handleCommand();

        if (challengeButton.selected) {
            // Only DOWN and FIRE do anything here. Any other key is swallowed by the return below
            // while the button has focus.
            switch (GameCanvas.pressedAction) {
                case Canvas.DOWN: // на арену
                    challengeButton.selected = false;
                    arenaMenu.active       = true;
                    return;
                case Canvas.FIRE:
                    challengeButton.press();
                    break;
            }
            return;
        }

        if (arenaMenu.active) {
            // The tab bar handles the key before the UP and DOWN checks, so it can process the key
            // before focus moves away from it.
            arenaMenu.handleInput();
            switch (GameCanvas.actionCode) {
                case Canvas.UP: // обратно к кнопке вызова
                    challengeButton.selected = true;
                    arenaMenu.active       = false;
                    return;
                case Canvas.DOWN: // перейти к выбранному списку
                    // With a selectedIndex other than 0 or 1, DOWN leaves focus on the tab bar.
                    if (arenaMenu.selectedIndex == 0) {
                        challengeButton.selected = false;
                        arenaMenu.active       = false;
                        ownList.active         = true;
                        ownList.onShow();
                    } else if (arenaMenu.selectedIndex == 1) {
                        challengeButton.selected = false;
                        arenaMenu.active       = false;
                        otherList.active       = true;
                        otherList.onShow();
                    }
                    return;
            }
            return;
        }

        if (ownList != null && ownList.active) {
            // UP leaves a list only from its first row or when the list is empty;
            // otherwise the key goes to the list itself. The focused item is cast to
            // TextAreaListItem, so this assumes that item is a text-area row.
            if (GameCanvas.actionCode == Canvas.UP && (ownList.selectedIndex == 0 || ownList.items.size() == 0)) {
                arenaMenu.active  = true;
                ownList.active    = false;
                ((TextAreaListItem) ownList.selectedItem()).panel.active = false;
                // selectedIndex -1 clears the row highlight, so no row looks selected once focus
                // is back on the tab bar.
                ownList.selectedIndex = -1;
                ownList.refresh();
                return;
            }
            ownList.handleInput();
            return;
        }

        // This branch mirrors the first-list branch for the second list.
        if (otherList != null && otherList.active) {
            if (GameCanvas.actionCode == Canvas.UP && (otherList.selectedIndex == 0 || otherList.items.size() == 0)) {
                arenaMenu.active  = true;
                otherList.active  = false;
                ((TextAreaListItem) otherList.selectedItem()).panel.active = false;
                otherList.selectedIndex = -1;
                otherList.refresh();
                return;
            }
            otherList.handleInput();
        }
    }

    public final void onEvent(Object sender, int action) {
        if (sender == challengeButton) {
            // The challenge button only records the requested page state 1 on the canvas instance,
            // and no switch happens inside this method.
            GameCenterCanvas.instance.nextPageState = 1;

        } else if (sender == arenaMenu) {
            if (arenaMenu.selectedIndex == 0) {
                // показываем первый список
                menuItems.removeElement(otherList);
                menuItems.removeElement(ownList);
                // This rebuilds from the cached challenges without reloading, using a fresh
                // ListNavigator, so the previous selection is not kept.
                buildOwnList();
                menuItems.addElement(ownList);
                ownList.active = false;
                if (otherList != null) otherList.active = false;

            } else if (arenaMenu.selectedIndex == 1) {
                // показываем второй список, при первом открытии сначала загружаем его
                if (otherList == null) {
                    // The load runs on a background thread, and this handler returns without
                    // adding anything to menuItems.
                    startSecondPageLoad();
                    return;
                }
                menuItems.removeElement(ownList);
                menuItems.removeElement(otherList);
                // This rebuilds from the cached secondChallenges, and select(-1) below leaves no
                // row highlighted.
                buildOtherList();
                menuItems.addElement(otherList);
                if (ownList != null) ownList.active = false;
                otherList.active = false;
                otherList.select(-1);
            }

        } else if (sender == ownList) {
            UiItem focused = ownList.selectedItem();
            switch (focused.kind) {
                case 0: { // нажали кнопку в элементе списка
                    TextAreaListItem listItem = (TextAreaListItem) ownList.selectedItem();
                    // The row index doubles as the index into challenges, which holds because rows
                    // are added in the same order and the pagination row comes after them.
                    Challenge ch = (Challenge) challenges.elementAt(ownList.selectedIndex);

                    // Panel button 0 plays or joins. For both challenge types it stores the
                    // challenger id and leaderboard id on GameCenterCanvas before starting that
                    // level.
                    if (listItem.panel.selectedIndex == 0) {
                        if (ch.challengerType == 5) {
                            GameCenterCanvas.challengerId = ch.challengerId;
                            String levelId = ch.leaderboardId;
                            GameCenterCanvas.challengeLeaderboardId = levelId;
                            System.out.println("....................levelId:" + levelId);
                            GameCenterCanvas.startLevel(levelId);
                        } else if (ch.challengerType == 0) {
                            GameCenterCanvas.challengerId = ch.challengerId;
                            String levelId = ch.leaderboardId;
                            GameCenterCanvas.challengeLeaderboardId = levelId;
                            System.out.println("....................levelId:" + levelId);
                            GameCenterCanvas.startLevel(levelId);
                        }
                    } else if (listItem.panel.selectedIndex == 1) {
                        System.out.println("...............xiang xi ye............");
                        if (ch.challengerType == 5) {
                            System.out.println("this is  challengerType55555555555555555");
                            ItemScreen.challenge = ch;
                            GameCenterCanvas.instance.nextPageState = 112;
                        } else if (ch.challengerType == 0) {
                            // The deletion goes to GameCenterCanvas first, then the same index is
                            // removed from both the data vector and the list so they stay aligned.
                            GameCenterCanvas.deleteChallenger(ch.challengerId);
                            challenges.removeElementAt(ownList.selectedIndex);
                            ownList.removeSelectedItem();
                            // When the last entry on a page is deleted, the previous page is
                            // loaded; deleting the only entry on page 3 loads page 2, and on page
                            // 1 the same page is reloaded. This reload runs synchronously, not
                            // through startPageLoad.
                            if (challenges.size() == 0) {
                                if (pageIndex > 1) pageIndex--;
                                loadPageData();
                                menuItems.removeElement(ownList);
                                // The rebuilt list replaces the old one and takes focus on its
                                // first row.
                                buildOwnList();
                                addItem(ownList);
                                ownList.select(0);
                                ownList.active = true;
                            }
                        }
                    }
                    return;
                }
                case 1: { // пагинация
                    TextAreaListItem listItem = (TextAreaListItem) focused;
                    UiItem link = (UiItem) listItem.panel.items.elementAt(listItem.panel.selectedIndex);
                    if (listItem.panel.selectedIndex == -1) return;

                    // The link text picks the direction. The previous-page label steps down and
                    // any other link steps up, so on page 2 of 5 this requests page 1 or page 3.
                    if (link.text.equals("Предыдущий")) {
                        System.out.println("...prePage");
                        pageIndex--;
                        startPageLoad();
                    } else {
                        System.out.println("...nextPage");
                        pageIndex++;
                        startPageLoad();
                    }
                    return;
                }
            }

        } else if (sender == otherList) {
            UiItem focused = otherList.selectedItem();
            switch (focused.kind) {
                case 0: { // нажали кнопку в элементе списка
                    otherList.selectedItem();
                    // Only type 5 entries react in the second list. Their view button opens the
                    // same detail page as in the first list.
                    Challenge ch = (Challenge) secondChallenges.elementAt(otherList.selectedIndex);
                    if (ch.challengerType == 5) {
                        ItemScreen.challenge = ch;
                        GameCenterCanvas.instance.nextPageState = 112;
                    }
                    break;
                }
                case 1: { // пагинация
                    TextAreaListItem listItem = (TextAreaListItem) focused;
                    UiItem link = (UiItem) listItem.panel.items.elementAt(listItem.panel.selectedIndex);
                    if (listItem.panel.selectedIndex == -1) return;

                    // The second list pages through its own index, leaving pageIndex untouched.
                    if (link.text.equals("Предыдущий")) {
                        System.out.println("...prePage");
                        secondPageIndex--;
                        startSecondPageLoad();
                    } else {
                        System.out.println("...nextPage");
                        secondPageIndex++;
                        startSecondPageLoad();
                    }
                    return;
                }
            }
        }
    }

    // строим первый список
    public final void buildOwnList() {
        // Every call creates a new ListNavigator and drops the previous one. The caller must
        // remove the old list from menuItems, as onEvent does.
        ownList = new ListNavigator();
        ownList.setWidth(contentWidth);
        ownList.cyclic = true;
        ownList.active   = false;
        ownList.listener = this;

        for (int i = 0; i < challenges.size(); i++) {
            Challenge ch = (Challenge) challenges.elementAt(i);

            TextAreaListItem item = new TextAreaListItem();
            // This takes innerWidth after setWidth above, so each row fits inside the list.
            item.width = ownList.innerWidth;
            TextPanel panel = new TextPanel();
            panel.lineSpacing = 5; panel.paddingX = 2; panel.paddingX = 2;
            panel.font    = Fonts.fontSmall;
            panel.active = false;
            item.layoutText(panel);
            // The content is wrapped to panel.width as it stands after the first layoutText call.
            UiUtil.addWrappedText(panel, ch.content, panel.width, 0);

            System.out.println("challenge.challengerUid" + ch.challengerUid);
            System.out.println("GameCommunity.user.UID" + GameCenterCanvas.currentUser.uid);

            // добавляем кнопки в панель элемента
            switch (ch.challengerType) {
                case 0: {
                    String playText, deleteText;
                    // Type 0 labels depend on ownership: continue/delete when challengerUid equals
                    // the current user's uid, and fight/decline otherwise. In either case index 0
                    // plays and index 1 deletes in onEvent.
                    if (ch.challengerUid.equals(GameCenterCanvas.currentUser.uid)) {
                        playText = "Продолжить"; deleteText = "Удалить";
                    } else {
                        playText = "Бороться"; deleteText = "Отказ";
                    }
                    UiItem playButton = new UiItem(5876190, playText, panel.font);
                    UiItem deleteButton = new UiItem(5876190, deleteText, panel.font);
                    panel.addItem(playButton); playButton.x += 6;
                    // addItem places the first button and addItemInline puts the second on the
                    // same line. The x offsets of 6 and 10 are applied after placement, and both
                    // buttons are also appended to panel.items, which onEvent indexes.
                    panel.addItemInline(deleteButton); deleteButton.x += 10;
                    panel.items.addElement(playButton);
                    panel.items.addElement(deleteButton);
                    break;
                }
                case 5: {
                    UiItem joinButton = new UiItem(5876190, "Участвовать", panel.font);
                    UiItem viewButton = new UiItem(5876190, "Смотреть",    panel.font);
                    panel.addItem(joinButton); joinButton.x += 6;
                    panel.addItemInline(viewButton); viewButton.x += 10;
                    panel.items.addElement(joinButton);
                    panel.items.addElement(viewButton);
                    break;
                }
            }

            panel.active = false;
            // select(0) makes button 0 the preselected one, matching the play/join branch in
            // onEvent until the user moves it.
            panel.select(0);
            item.layoutText(panel);
            ownList.addItem(item);
            item.layoutText(panel);
        }

        // An empty page gets a single default message row instead of pagination. Its byte argument
        // is screenWidth / 40, for example 6 on a 240-pixel-wide screen.
        if (challenges.size() == 0) {
            ownList.addItem(UiUtil.createDefaultMessage(ownList.innerWidth, (byte)(screenWidth / 40)));
        } else {
            UiUtil.showPagination(ownList, screenWidth, pageCount, currentPage);
        }

        // The list spans from currentY down to bottom + 25. For example, currentY 90 and bottom
        // 300 give a height of 235.
        ownList.setBounds(contentX, currentY, contentWidth, bottom + 25 - currentY);
        ownList.active = false;
    }

    // строим второй список
    public final void buildOtherList() {
        otherList = new ListNavigator();
        otherList.setWidth(contentWidth);
        otherList.cyclic = true;
        otherList.active   = false;
        otherList.listener = this;

        for (int i = 0; i < secondChallenges.size(); i++) {
            Challenge ch = (Challenge) secondChallenges.elementAt(i);

            TextAreaListItem item = new TextAreaListItem();
            // The width is taken from ownList's innerWidth, so ownList must already be built; the
            // constructor guarantees this.
            item.width = ownList.innerWidth;
            TextPanel panel = new TextPanel();
            panel.lineSpacing = 5; panel.paddingX = 2; panel.paddingX = 2;
            panel.font    = Fonts.fontSmall;
            panel.active = false;
            item.layoutText(panel);
            UiUtil.addWrappedText(panel, ch.content, panel.width, 0);

            // Only type 5 rows get a button, a single view button at index 0. Rows of other types
            // show text only.
            if (ch.challengerType == 5) {
                UiItem viewButton = new UiItem(5876190, "Смотреть", panel.font);
                viewButton.x += 6;
                panel.addItem(viewButton);
                panel.items.addElement(viewButton);
            }

            panel.active = false;
            panel.select(0);
            item.layoutText(panel);
            otherList.addItem(item);
            item.layoutText(panel);
            otherList.listener = this;
        }

        if (secondChallenges.size() == 0) {
            otherList.addItem(UiUtil.createDefaultMessage(otherList.innerWidth,
                    (byte)(screenWidth / 40)));
        } else {
            UiUtil.showPagination(otherList, screenWidth, secondPageCount, secondCurrentPage);
        }

        // This is the same area as ownList, so the two lists overlap, and onEvent keeps only one
        // of them in menuItems.
        otherList.setBounds(contentX, currentY, contentWidth, bottom + 25 - currentY);
        otherList.active = false;
    }

    private void startPageLoad() {
        // The wait indicator appears before the PageLoader thread starts. start returns at once,
        // so the key handler finishes while the load runs.
        GameCenterCanvas.showWait();
        new PageLoader(this).start();
    }

    private void startSecondPageLoad() {
        GameCenterCanvas.showWait();
        // The second list loads through PanelCleanupThread, both on first opening and on page
        // changes.
        new PanelCleanupThread(this).start();
    }

    /**
     * Back only records page state 0 on the canvas instance.
     */
    public final void onBack() { GameCenterCanvas.instance.nextPageState = 0; }

    /**
     * This static wrapper lets other classes in the package trigger the private first-list reload.
     */
    public static final void reloadPage(VictoryScreen screen) { screen.loadPageData(); }

    public static final void reloadSecondPage(VictoryScreen screen) {
        // This follows the same sequence as loadPageData but for the second list. pageCount and
        // currentPage are copied immediately, because the next load through GameCenterCanvas
        // overwrites them.
        screen.secondChallenges = GameCenterCanvas.getChallengerResultList(
                screen.secondPageIndex, screen.secondPageSize);
        screen.secondPageCount  = GameCenterCanvas.pageCount;
        screen.secondCurrentPage = GameCenterCanvas.currentPage;
        // If GameCenterCanvas reports page 3 after page 4 was requested, secondPageIndex becomes
        // 3, and later steps start from there.
        screen.secondPageIndex  = screen.secondCurrentPage;
    }
}
