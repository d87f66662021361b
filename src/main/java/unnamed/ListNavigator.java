/*
 * Moves the selection through a list whose items may hold inner panels, and paints each item with
 * or without separators. For icon and text-area items, the current item's panel is deactivated
 * before the base class handles the key. The newly selected item's panel is then activated, and
 * LEFT or RIGHT shifts its inner index. Other items move one step with DOWN or UP. Showing or
 * hiding the list clears the inner cursor of the selected item.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class ListNavigator extends ListPanel {
  public final void handleInput() {
    UiItem item;
    if ((item = selectedItem()) instanceof IconItem) {
        IconItem icon;
      if ((icon=(IconItem)selectedItem()) != null) {
          icon.panel.active=false;
          // A panel with no inner selection (index below 0) gets its first entry focused before
          // the list handles the key.
          if(icon.panel.selectedIndex<0)icon.panel.focusFirst();
      }
      super.handleInput();
      UiItem p;
        IconItem nextIcon;
      if (((p=selectedItem()) instanceof IconItem)&&(nextIcon=(IconItem)p) != null) {
          nextIcon.panel.active=true;
          if(GameCanvas.pressedAction == Canvas.LEFT){
              nextIcon.panel.selectedIndex--;
              nextIcon.panel.refresh();
          }else if(GameCanvas.pressedAction == Canvas.RIGHT){
              nextIcon.panel.selectedIndex++;
              nextIcon.panel.refresh();
          }
      }
    }else if (item instanceof TextAreaListItem) {
        TextAreaListItem area;
        if ((area=(TextAreaListItem)selectedItem()) != null) {
            area.panel.active=false;
          if(area.panel.selectedIndex<0)area.panel.focusFirst();
        }
        super.handleInput();
        UiItem p;
        TextAreaListItem nextArea;
        if (((p=selectedItem()) instanceof TextAreaListItem)&&(nextArea=(TextAreaListItem)p) != null) {
          nextArea.panel.active=true;
          if(GameCanvas.pressedAction == Canvas.LEFT){
              nextArea.panel.selectedIndex--;
              nextArea.panel.refresh();
          }else if(GameCanvas.pressedAction == Canvas.RIGHT){
              nextArea.panel.selectedIndex++;
              nextArea.panel.refresh();
          }
        }
    }else if (GameCanvas.pressedAction == Canvas.DOWN) {
      select(this.selectedIndex + 1);
    } else if (GameCanvas.pressedAction == Canvas.UP) {
      select(this.selectedIndex - 1);
    }

  }

  public final void onShow() {
    this.syncCursor();
    super.onShow();
  }

  public final void onHide() {
    this.syncCursor();
    super.onHide();
  }

  private void syncCursor() {
    UiItem item;
    if((item = selectedItem())==null)return;
    // Selecting -1 clears the inner cursor; handleInput focuses the first entry again when it
    // finds an index below 0.
    if (item instanceof TextAreaListItem) {
      ((TextAreaListItem)item).panel.select(-1);
    } else if (item instanceof IconItem) {
      ((IconItem)item).panel.select(-1);
    }

  }


  public final void paintItem(UiItem ui, Graphics g) {
    g.setFont(this.font);
    if (this.drawSeparators) {
      if (this.selectedItem() == ui) {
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
          // isLast is true only when ui is found at the final index, so an empty list, or an item
          // not found (index -1), still gets a separator.
          isLast = index == size - 1;
      }

      if (!isLast) {
        int oldColor = g.getColor();
        g.setColor(12703200);
        // The line lies on the item's bottom edge, and the previous color is restored so later
        // drawing is not affected.
        g.drawLine(this.lineStartX, ui.y + ui.height, this.lineEndX, ui.y + ui.height);
        g.setColor(oldColor);
      }
      } else {
      if (this.selectedItem() == ui) {
        ui.paintText(g);
        } else {
        ui.paintBackground(g);
      }
      }
  }

}
