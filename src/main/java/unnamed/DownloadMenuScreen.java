package unnamed;

/**
 * Placeholder of the game list mode while the list loads; its left soft key opens the game list.
 */
public final class DownloadMenuScreen extends CommunityScreen {
	private GameCenterCanvas canvas;

	public DownloadMenuScreen(GameCenterCanvas canvas) {
		this.canvas = canvas;
	}

	public final void handleCommand() {
		// Action 99 is the left soft key and sends the canvas to state 7, the game list; any other
		// action goes to CommunityScreen.
		if (GameCanvas.actionCode == 99) {
			canvas.nextPageState = 7;
			return;
		}
		super.handleCommand();
	}
}
