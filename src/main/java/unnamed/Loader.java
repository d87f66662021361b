package unnamed;

/**
 * The loading thread that switchState(4) starts: it loads the court, sprite and status bar
 * images, then lets the loading screen go on to nextState.
 */
public final class Loader extends Thread {
	/** Set by the canvas when a load starts; cleared here when the load is done. */
	public static boolean loading;
	/** The main state that the loading screen enters when the load is done. */
	public static byte nextState;

	public final void start(byte stage) {
		// nextState is set before the thread starts, so it is in place when loading ends.
		nextState = stage;
		start();
	}

	public final void run() {
		try {
			Assets.loadImages();
			GoodsSprite.loadImages();
			BasketballCanvas.loadStatebarImages();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The flag is cleared even when an image fails, because the catch lets run finish. The
		// loading screen goes on once it is false.
		loading = false;
	}
}
