package unnamed;

/**
 * Loads game data off the UI thread and builds the root screen once data is available.
 */
public final class InitThread extends Thread
{
  private GameCenterCanvas owner;
  
  public InitThread(GameCenterCanvas canvas)
  {
    this.owner = canvas;
  }
  
  public final void run()
  {
    // The user registers only once; a later run reuses currentUser.
    if (GameCenterCanvas.currentUser == null) {
      GameCenterCanvas.checkNetwork();
    }
    if (GameCenterCanvas.currentUser != null) {
      this.owner.gameListPage = new ItemListScreen();
    } else {
      // On load failure the loading indicator is hidden and gameListPage stays unset.
      GameCenterCanvas.hideWait();
    }
  }
}
