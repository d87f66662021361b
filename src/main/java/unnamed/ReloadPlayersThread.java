package unnamed;

/**
 * Loads another page of the players' news of the home page and swaps in the rebuilt list.
 */
public final class ReloadPlayersThread extends Thread {
	private PlayersFriendsScreen screen;

	public ReloadPlayersThread(PlayersFriendsScreen screen) {
		this.screen = screen;
	}

	public final void run() {
		PlayersFriendsScreen.loadPlayersFor(screen);
		// Both panels are dropped, and only the players panel is rebuilt and added back.
		screen.menuItems.removeElement(screen.playersPanel);
		screen.menuItems.removeElement(screen.friendsPanel);
		PlayersFriendsScreen.buildPlayersFor(screen);
		screen.addItem(screen.playersPanel);
		screen.playersPanel.active = true;
		screen.playersPanel.focusFirst();
		// friendsPanel may still be null here, so it is deactivated only when present.
		if (screen.friendsPanel != null) {
			screen.friendsPanel.active = false;
		}
		GameCenterCanvas.hideWait();
	}
}
