/*
 * Refetches a search page off the UI thread, swaps the screen's list panel for a freshly built
 * one, reactivates it, then hides the wait indicator.
 */
package unnamed;

public final class ReloadThread extends Thread
{
  private SearchResultsScreen parent;

  public ReloadThread(SearchResultsScreen screen)
  {
    this.parent = screen;
  }

  public final void run()
  {
    SearchResultsScreen.reloadFrom(this.parent);
    this.parent.menuItems.removeElement(this.parent.list);
    SearchResultsScreen.rebuildFrom(this.parent);
    this.parent.addItem(this.parent.list);
    this.parent.list.active = true;
    this.parent.list.refresh();
    GameCenterCanvas.hideWait();
  }
}
