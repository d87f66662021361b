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
    this.panel.items.removeElement(this.panel.ownList);
    this.panel.items.removeElement(this.panel.otherList);
    this.panel.buildOtherList();
    this.panel.showList(this.panel.otherList);
    this.panel.otherList.focused = true;
    // ownList may be null, so it is checked before its focus is cleared.
    if (this.panel.ownList != null) {
      this.panel.ownList.focused = false;
    }

    this.panel.otherList.layoutItems();
    GameCenterCanvas.refresh();
  }
}
