/*
 * Builds a paged list screen from the challenger situation list fetched for the static challenge,
 * and shows each entry as a two-line text item with rank, name and score. The page count and
 * current page are copied from GameCenterCanvas right after the fetch. Pagination controls are
 * added only when there are entries; an empty result shows a default message instead. Input goes
 * to the list while it is active, and going back sets the canvas's next page state to 3.
 */
package unnamed;

import java.util.Vector;

public final class ItemScreen extends CommunityScreen {
    private int pageNo = 1;
    private int pageSize = 10;
    private int pageCount;
    private int currentPage;
  private ListPanel list;
  public static Challenge challenge;
    private Vector items;

  public ItemScreen() {
      this.title = "\u041a\u043e\u043b\u044c\u0446\u043e";
      this.pageMode = 2;

    // This must come after challenge is set, because challenge.challengerId is read here and a null challenge fails.
    this.items=GameCenterCanvas.getChallengerSituationList(this.pageNo, this.pageSize, challenge.challengerId);
      this.pageCount = GameCenterCanvas.pageCount;
      this.currentPage = GameCenterCanvas.currentPage;
      // pageNo takes the current page that the server returned.
      this.pageNo = this.currentPage;

    this.list = new ListNavigator();
      this.list.setWidth(this.contentWidth);
      this.list.scrollable = true;
      this.list.setBounds(this.contentX, this.contentY, this.contentWidth, this.contentHeight);
    int size = this.items.size();

    for (int i = 0; i < size; i++) {
      Entry entry = (Entry)this.items.elementAt(i);
       TextAreaListItem item = new TextAreaListItem();
       item.width = this.list.innerWidth;
       TextPanel panel = new TextPanel();
        panel.lineSpacing = 5;
        panel.paddingX = 2;
        panel.paddingY = 2;
        panel.font = Fonts.fontSmall;
        panel.bordered = false;
      item.layoutText(panel);
      // The first line joins rank and name with a dot; rank 3 for a given name reads "3." followed
      // by that name.
      panel.addLine(String.valueOf(entry.rank) + "." + entry.name, 0);
      panel.addLine("\u041e\u0446\u0435\u043d\u043a\u0430:" + entry.score, 0);
        panel.active = false;
        // Each panel starts inactive with its first line selected; ListNavigator activates it when
        // the list moves onto this item.
        panel.select(0);
      item.layoutText(panel);
      this.list.addItem(item);
      item.layoutText(panel);
    }

    if (this.items.size() == 0) {
      // On a 240-pixel-wide screen the second argument is 240 / 40 = 6.
      this.list.addItem(UiUtil.createDefaultMessage(this.list.innerWidth, (byte)(this.screenWidth / 40)));
    } else {
      UiUtil.showPagination(this.list, this.screenWidth, this.pageCount, this.currentPage);
    }

      this.addItem(this.list);
      this.list.active = true;
      // Activating the list and focusing its first item lets handleCommand forward input to it at
      // once.
      this.list.focusFirst();
  }

  public final void handleCommand() {
    super.handleCommand();
    if (this.list.active) {
      this.list.handleInput();
    }

  }

  public final void onEvent(Object src, int code) {
    }


  public final void onBack() {
      GameCenterCanvas.instance.nextPageState = 3;
  }
}
