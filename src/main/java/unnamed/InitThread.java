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
    // Data loads only once; a later run reuses the existing cache.
    if (GameCenterCanvas.cache == null) {
      GameCenterCanvas.loadGameData();
    }
    if (GameCenterCanvas.cache != null) {
      this.owner.rootScreen = new ItemListScreen();
    } else {
      // On load failure the loading indicator is hidden and rootScreen is left unchanged.
      GameCenterCanvas.hideLoading();
    }
  }
}
