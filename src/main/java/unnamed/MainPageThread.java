package unnamed;

/**
 * Opens the community: registers the user, reads the module flags and builds the home page.
 */
public final class MainPageThread extends Thread {
	private GameCenterCanvas owner;

	public MainPageThread(GameCenterCanvas owner) {
		this.owner = owner;
	}

	public final void run() {
		GameCenterCanvas.checkNetwork();
		// Without a registered user the connection notice stays and the placeholder screen's
		// "Вернуться к игре" takes the user back.
		if (GameCenterCanvas.currentUser == null) {
			GameCenterCanvas.hideWait();
			return;
		}
		// This fills modulesEnabled, from which MenuDialog picks the sections it shows.
		GameCenterCanvas.loadModuleFlags();
		owner.homePage = new PlayersFriendsScreen();
	}
}
