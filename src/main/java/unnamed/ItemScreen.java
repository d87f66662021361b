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
    this.items=GameCenterCanvas.loadItems(this.cursor, this.rowCount, theme.id);
      this.scrollPos = GameCenterCanvas.pageStart;
      this.scrollLimit = GameCenterCanvas.pageEnd;
      // The cursor takes the page end that loadItems reported.
      this.cursor = this.scrollLimit;

    this.screen = new ListNavigator();
      this.screen.init(this.areaW);
      this.screen.scrollable = true;
      this.screen.setBounds(this.areaX, this.areaY, this.areaW, this.areaH);
    int size = this.items.size();

    for (int i = 0; i < size; i++) {
      Entry entry = (Entry)this.items.elementAt(i);
       TextAreaListItem item = new TextAreaListItem();
       item.width = this.screen.panelWidth;
       TextPanel tx = new TextPanel();
        tx.lineLimit = 5;
        tx.marginX = 2;
        tx.marginY = 2;
        tx.font = Fonts.fontSmall;
        tx.centered = false;
      // layoutText is called before and after the text is filled and again after adding, so the
      // row size reflects its final content.
      item.layoutText(tx);
      tx.appendText(String.valueOf(entry.rank) + "." + entry.name, 0);
      tx.appendText("\u041e\u0446\u0435\u043d\u043a\u0430:" + entry.score, 0);
        tx.focused = false;
        // The row panel starts unfocused and scrolled to position 0.
        tx.scrollBy(0);
      item.layoutText(tx);
      this.screen.addItem(item);
      item.layoutText(tx);
    }

    // An empty result shows a default message row instead of pagination.
    if (this.items.size() == 0) {
      this.screen.addItem(UiUtil.createDefaultMessage(this.screen.panelWidth, (byte)(this.itemWidth / 40)));
    } else {
      UiUtil.showPagination(this.screen, this.itemWidth, this.scrollPos, this.scrollLimit);
    }

      this.setScreen(this.screen);
      this.screen.focused = true;
      // Layout runs after setScreen so the list is measured inside its final bounds.
      this.screen.layoutItems();
  }

  public final void handleCommand() {
    super.handleCommand();
    if (this.screen.focused) {
      this.screen.handleInput();
    }

  }

  public final void onEvent(Object src, int code) {
    }


  public final void onBack() {
      // Going back only sets the controller mode to 3.
      GameCenterCanvas.controller.mode = 3;
  }
}
