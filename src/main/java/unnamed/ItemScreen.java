package unnamed;

import java.util.Vector;

public final class ItemScreen extends MenuScreen2 {
    private int cursor = 1;
    private int rowCount = 10;
    private int scrollPos;
    private int scrollLimit;
  private ListPanel screen;
  public static Challenge theme;
    private Vector items;

  public ItemScreen() {
      this.title = "\u041a\u043e\u043b\u044c\u0446\u043e";
      this.pageMode = 2;

    // This must come after theme is set, because theme.id is read here and a null theme fails.
    this.items=GameCenterCanvas.getChallengerSituationList(this.cursor, this.rowCount, theme.challengerId);
      this.scrollPos = GameCenterCanvas.pageNo;
      this.scrollLimit = GameCenterCanvas.currentPage;
      // The cursor takes the page end that loadItems reported.
      this.cursor = this.scrollLimit;

    this.screen = new ListNavigator();
      this.screen.setWidth(this.contentWidth);
      this.screen.scrollable = true;
      this.screen.setBounds(this.contentX, this.contentY, this.contentWidth, this.contentHeight);
    int size = this.items.size();

    for (int i = 0; i < size; i++) {
      Entry entry = (Entry)this.items.elementAt(i);
       TextAreaListItem item = new TextAreaListItem();
       item.width = this.screen.innerWidth;
       TextPanel tx = new TextPanel();
        tx.lineSpacing = 5;
        tx.paddingX = 2;
        tx.paddingY = 2;
        tx.font = Fonts.fontSmall;
        tx.bordered = false;
      // layoutText is called before and after the text is filled and again after adding, so the
      // row size reflects its final content.
      item.layoutText(tx);
      tx.addLine(String.valueOf(entry.rank) + "." + entry.name, 0);
      tx.addLine("\u041e\u0446\u0435\u043d\u043a\u0430:" + entry.score, 0);
        tx.active = false;
        // The row panel starts unfocused and scrolled to position 0.
        tx.select(0);
      item.layoutText(tx);
      this.screen.addItem(item);
      item.layoutText(tx);
    }

    // An empty result shows a default message row instead of pagination.
    if (this.items.size() == 0) {
      this.screen.addItem(UiUtil.createDefaultMessage(this.screen.innerWidth, (byte)(this.screenWidth / 40)));
    } else {
      UiUtil.showPagination(this.screen, this.screenWidth, this.scrollPos, this.scrollLimit);
    }

      this.addItem(this.screen);
      this.screen.active = true;
      // Layout runs after setScreen so the list is measured inside its final bounds.
      this.screen.focusFirst();
  }

  public final void handleCommand() {
    super.handleCommand();
    if (this.screen.active) {
      this.screen.handleInput();
    }

  }

  public final void onEvent(Object src, int code) {
    }


  public final void onBack() {
      GameCenterCanvas.instance.nextPageState = 3;
  }
}
