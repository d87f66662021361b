package unnamed;

/**
 * Background refresh of the news panel on a PlayerPage.
 */
public final class ReloadNewsThread extends Thread
{
  private PlayerPage screen;
  
  public ReloadNewsThread(PlayerPage page) {
    this.screen = page;
  }
  
  public final void run() {
    // Loading runs on this thread. The wait screen is hidden only once the rebuilt news panel is
    // added and active.
    PlayerPage.loadNewsFrom(this.screen);
    
    // Old panels are removed before rebuilding so the screen does not hold duplicates.
    this.screen.menuItems.removeElement(this.screen.newsPanel);
    this.screen.menuItems.removeElement(this.screen.gamePanel);
    
    this.screen.buildNewsList();
    
    this.screen.addItem(this.screen.newsPanel);
    // gamePanel may be null; it is left inactive so focus goes to the rebuilt news panel.
    if (this.screen.gamePanel != null) {
      this.screen.gamePanel.active = false;
    }
    this.screen.newsPanel.active = true;
    // The rebuilt panel is refreshed after it is activated, so it shows the new list at once.
    this.screen.newsPanel.refresh();
    GameCenterCanvas.hideWait();
  }
}
