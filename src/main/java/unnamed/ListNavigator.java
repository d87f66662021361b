package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class ListNavigator extends ListPanel {
  public final void handleInput() {
    UiItem item;
    // Icon rows hand focus over: the old panel loses focus, the list moves, and the new panel
    // gains focus and takes LEFT and RIGHT.
    if ((item = currentItem()) instanceof IconItem) {
        IconItem icon;
      if ((icon=(IconItem)currentItem()) != null) {
          icon.panel.focused=false;
          // A negative cursor means the inner panel has not been laid out yet.
          if(icon.panel.cursor<0)icon.panel.layoutItems();
      }
      super.handleInput();
      UiItem p;
        IconItem nextIcon;
      if (((p=currentItem()) instanceof IconItem)&&(nextIcon=(IconItem)p) != null) {
          nextIcon.panel.focused=true;
          // LEFT and RIGHT move the cursor inside the focused row's panel instead of the list
          // itself.
          if(GameCanvas.repeatAction == Canvas.LEFT){
              nextIcon.panel.cursor--;
              nextIcon.panel.refresh();
          }else if(GameCanvas.repeatAction == Canvas.RIGHT){
              nextIcon.panel.cursor++;
              nextIcon.panel.refresh();
          }
      }
    }else if (item instanceof TextAreaListItem) {
        TextAreaListItem nav;
        if ((nav=(TextAreaListItem)currentItem()) != null) {
            nav.text2.focused=false;
          if(nav.text2.cursor<0)nav.text2.layoutItems();
        }
        super.handleInput();
        UiItem p;
        TextAreaListItem nextArea;
        if (((p=currentItem()) instanceof TextAreaListItem)&&(nextArea=(TextAreaListItem)p) != null) {
          nextArea.text2.focused=true;
          if(GameCanvas.repeatAction == Canvas.LEFT){
              nextArea.text2.cursor--;
              nextArea.text2.refresh();
          }else if(GameCanvas.repeatAction == Canvas.RIGHT){
              nextArea.text2.cursor++;
              nextArea.text2.refresh();
          }
        }
    }else if (GameCanvas.repeatAction == Canvas.DOWN) {
      scrollBy(this.cursor + 1);
    } else if (GameCanvas.repeatAction == Canvas.UP) {
      scrollBy(this.cursor - 1);
    }

  }

  public final void onShow() {
    // Showing or hiding the list scrolls the current row's inner panel by -1.
    this.syncCursor();
    super.onShow();
  }

  public final void onHide() {
    this.syncCursor();
    super.onHide();
  }

  private void syncCursor() {
    UiItem item;
    // An empty list has no current item, so nothing is synced.
    if((item = currentItem())==null)return;
    if (item instanceof TextAreaListItem) {
      ((TextAreaListItem)item).text2.scrollBy(-1);
    } else if (item instanceof IconItem) {
      ((IconItem)item).panel.scrollBy(-1);
    }

  }


  public final void paintItem(UiItem ui, Graphics g) {
    g.setFont(this.font);
    if (this.drawSeparators) {
      if (this.selectedItem == ui) {
        ui.paintWhite(g);
        } else {
        ui.paintContents(g);
        }
      // 最後一項之下不畫分隔線
      boolean isLast = false;
      int size;
      if ((size=this.items.size()) != 0) {
          int index = -1;
          for (int i = 0; i < size; ++i) {
          if (ui == this.items.elementAt(i)) {
            index=i;
          break;
          }
          }
          isLast = index == size - 1;
      }

      if (!isLast) {
        // The previous colour is restored after drawing the separator so later painting is not
        // affected.
        int location = g.getColor();
        g.setColor(12703200);
        g.drawLine(this.lineStartX, ui.y + ui.height, this.lineEndX, ui.y + ui.height);
        g.setColor(location);
      }
      } else {
      if (this.selectedItem == ui) {
        ui.paintText(g);
        } else {
        ui.paintBackground(g);
      }
      }
  }

}
