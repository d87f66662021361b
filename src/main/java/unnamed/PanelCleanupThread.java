/*
 * On a background thread, reloads the victory screen's second page and removes both lists. It then
 * adds a rebuilt other list, activates it, focuses its first item and hides the wait indicator.
 */
package unnamed;

public final class PanelCleanupThread extends Thread {
  private VictoryScreen screen;

  public PanelCleanupThread(VictoryScreen screen) {
    this.screen = screen;
  }

  public final void run() {
    VictoryScreen.reloadSecondPage(this.screen);
    this.screen.menuItems.removeElement(this.screen.ownList);
    this.screen.menuItems.removeElement(this.screen.otherList);
    this.screen.buildOtherList();
    this.screen.addItem(this.screen.otherList);
    this.screen.otherList.active = true;
    if (this.screen.ownList != null) {
      this.screen.ownList.active = false;
    }

    this.screen.otherList.focusFirst();
    GameCenterCanvas.hideWait();
  }
}
