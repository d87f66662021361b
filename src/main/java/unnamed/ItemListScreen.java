/*
 * Shows one page of entries from GameCenterCanvas.getMoreGame as a scrollable list: the first
 * entry is an IconItem with an image fetched from its imageUrl, the rest are TextAreaListItem
 * rows, followed by a pagination row or, for an empty page, a default message. Choosing an entry's
 * link opens its detailsUrl through a platform request; a pagination link moves the static
 * pageIndex and reloads on a PageSwitchThread behind the wait indicator.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class ItemListScreen extends CommunityScreen {
    /**
     * Paging state is static, so every instance shares it and a new screen starts from the last
     * page loaded.
     */
    private static int pageIndex = 1;
    private static int pageSize = 10;
    private static int pageCount;
    private static int currentPage;
    private Image icon = null;
    public ListPanel rootContainer;
    public Vector items;

    public ItemListScreen() {
        title = "Гулять";
        this.pageMode = 2;
        // When GameCenterCanvas.licensed is false the title and soft-key labels change, and onBack
        // resumes the game instead of setting nextPageState.
        if (!GameCenterCanvas.licensed) {
            title = "Изобразительное";
            labels = new String[]{"", "Вернуться к игре"};
        }
        // loadItems must run before buildItems, which reads items and icon; the list is added and
        // focused only after it is built.
        loadItems();
        buildItems();
        addItem(rootContainer);
        rootContainer.active = true;
        rootContainer.select(0);
    }

    private void buildItems() {
        rootContainer = new ListNavigator();
        rootContainer.setWidth(contentWidth);
        rootContainer.scrollable = true;
        rootContainer.setBounds(contentX, contentY, contentWidth, contentHeight);
        int count = items.size();
        for (int i = 0; i < count; i++) {
            FriendEntry info = (FriendEntry) items.elementAt(i);
            // Row i holds items element i, which onEvent relies on when it indexes items with
            // selectedIndex; only the first row shows the fetched icon, scaled to 40 by 40.
            if (i == 0) {
                IconItem row;
                (row = new IconItem()).vPad = 6;
                row.leftPad = 0;
                row.rightPad = 0;
                row.iconGap = 0;
                row.highlighted = false;
                row.setImage(UiUtil.scaleImage(icon, 40, 40));
                row.width = rootContainer.innerWidth;
                TextPanel panel;
                (panel = new TextPanel()).lineSpacing = 0;
                panel.paddingY = 2;
                panel.paddingX = 2;
                panel.paddingX = 2;
                panel.paddingY = 0;
                panel.font = Fonts.fontSmall;
                panel.bordered = false;
                row.attachTo(panel);
                UiUtil.addWrappedText(panel, info.productName, panel.innerWidth, 5876190);
                panel.addLine(new StringBuffer("Иметь").append(info.userNum).append("Люди").toString(), 0,
                        Fonts.fontSmall);
                panel.addLine("Скачать", 16729344);
                // The line added just above joins panel.items, so select(0) and the selectedIndex
                // 0 test in onEvent refer to that line.
                panel.items.addElement(panel.allItems.lastElement());
                panel.active = false;
                panel.select(0);
                row.attachTo(panel);
                rootContainer.addItem(row);
                row.attachTo(panel);
                continue;
            }
            TextAreaListItem row;
            (row = new TextAreaListItem()).margin = 6;
            row.leftPad = 0;
            row.width = rootContainer.innerWidth;
            TextPanel panel;
            (panel = new TextPanel()).paddingY = 2;
            panel.paddingX = 6;
            panel.paddingX = 6;
            panel.paddingY = 0;
            panel.font = Fonts.fontSmall;
            panel.bordered = false;
            row.layoutText(panel);
            UiUtil.addWrappedText(panel, info.productName, panel.innerWidth, 5876190);
            panel.addLine(new StringBuffer("Иметь").append(info.userNum).append("Люди").toString(), 0,
                    Fonts.fontSmall);
            panel.addLine("Скачать", 16729344);
            panel.items.addElement(panel.allItems.lastElement());
            panel.active = false;
            panel.select(0);
            row.layoutText(panel);
            rootContainer.addItem(row);
            row.x = contentX;
            row.layoutText(panel);
        }
        if (items.size() == 0) {
            // The byte argument scales with screen width: 240 / 40 = 6.
            rootContainer.addItem(UiUtil.createDefaultMessage(rootContainer.innerWidth, (byte) (this.screenWidth / 40)));
        } else {
            UiUtil.showPagination(rootContainer, this.screenWidth, pageCount, currentPage);
        }
    }

    private void reloadList() {
        GameCenterCanvas.showWait();
        new PageSwitchThread(this).start();
    }

    private void loadItems() {
        if (GameCenterCanvas.currentUser == null) {
            GameCenterCanvas.checkNetwork();
        }
        // Fetching happens only while items is null; once loaded, later calls keep the list.
        if (items == null) {
            items = GameCenterCanvas.getMoreGame(pageIndex, pageSize);
            pageCount = GameCenterCanvas.pageCount;
            currentPage = GameCenterCanvas.currentPage;
            // pageIndex takes the page number read back from GameCenterCanvas, so the next and
            // previous steps start from it.
            pageIndex = currentPage;
            if (items.size() > 0) {
                String url = ((FriendEntry) items.elementAt(0)).imageUrl;
                System.out.println(url);
                Image img = null;
                // A failed or null image fetch falls back to GameCenterCanvas.portraitImageAlt;
                // the exception is dropped.
                try {
                    img = GameCenterCanvas.fetchImage(url);
                } catch (Exception e) {
                }
                if (img != null) {
                    icon = img;
                } else {
                    icon = GameCenterCanvas.portraitImageAlt;
                }
            }
        }
    }

    public final void handleCommand() {
        super.handleCommand();
        rootContainer.active = true;
        rootContainer.handleInput();
    }

    public final void onEvent(Object src, int type) {
        if (src != rootContainer) {
            return;
        }
        UiItem item = rootContainer.selectedItem();
        // kind 0 is an entry row, where row 0 is an IconItem and the rest are TextAreaListItem;
        // kind 1 is a pagination row whose selected link is read as a UiItem.
        switch (item.kind) {
            case 0:
                if (rootContainer.selectedIndex == 0) {
                    if (((IconItem) rootContainer.selectedItem()).panel.selectedIndex == 0) {
                        String addr = ((FriendEntry) items.elementAt(rootContainer.selectedIndex)).detailsUrl;
                        UiUtil.openPlatformRequest(GameCenterCanvas.midlet, addr);
                    }
                } else if (((TextAreaListItem) rootContainer.selectedItem()).panel.selectedIndex == 0) {
                    String addr = ((FriendEntry) items.elementAt(rootContainer.selectedIndex)).detailsUrl;
                    UiUtil.openPlatformRequest(GameCenterCanvas.midlet, addr);
                }
                break;
            case 1:
                TextAreaListItem btn = (TextAreaListItem) item;
                if (btn.panel.selectedIndex == -1) {
                    return;
                }
                UiItem link = (UiItem) btn.panel.items.elementAt(btn.panel.selectedIndex);
                // The link text "Предыдущий" decrements pageIndex; any other link increments it.
                if (link.text.equals("Предыдущий")) {
                    pageIndex--;
                    reloadList();
                } else {
                    pageIndex++;
                    reloadList();
                }
                break;
            default:
                break;
        }
    }

    public final void onBack() {
        if (GameCenterCanvas.licensed) {
            GameCenterCanvas.instance.nextPageState = 0;
        } else {
            GameCenterCanvas.resumeGame();
        }
    }

    /**
     * Static entry points that let other classes run the private load and build steps.
     */
    public static final void loadItemsFor(ItemListScreen screen) {
        screen.loadItems();
    }

    public static final void buildItemsFor(ItemListScreen screen) {
        screen.buildItems();
    }
}
