package unnamed;

public final class PanelCleanupThread extends Thread {
  private VictoryScreen panel;

  public PanelCleanupThread(VictoryScreen panel) {
    this.panel = panel;
  }

  /**
   * This mirrors ScreenCleanupThread: reload, drop both lists, rebuild otherList and then refresh.
   */
  public final void run() {
    VictoryScreen.reloadSecondPage(this.panel);
    this.panel.menuItems.removeElement(this.panel.ownList);
    this.panel.menuItems.removeElement(this.panel.otherList);
    this.panel.buildOtherList();
    this.panel.addItem(this.panel.otherList);
    this.panel.otherList.active = true;
    // ownList may be null, so it is checked before its focus is cleared.
    if (this.panel.ownList != null) {
      this.panel.ownList.active = false;
    }

    this.panel.otherList.focusFirst();
    GameCenterCanvas.hideWait();
  }
}
