package unnamed;

/**
 * Loads a page of the friends' news of the home page and swaps in the rebuilt list.
 */
public final class ReloadFriendsThread extends Thread {
	private PlayersFriendsScreen screen;

	public ReloadFriendsThread(PlayersFriendsScreen screen) {
		this.screen = screen;
	}

	public final void run() {
		PlayersFriendsScreen.loadFriendsFor(screen);
		// Both panels come off before the rebuild, so only the friends panel goes back and neither
		// list is held twice.
		screen.menuItems.removeElement(screen.playersPanel);
		screen.menuItems.removeElement(screen.friendsPanel);
		PlayersFriendsScreen.buildFriendsFor(screen);
		screen.addItem(screen.friendsPanel);
		screen.friendsPanel.active = true;
		screen.friendsPanel.focusFirst();
		screen.playersPanel.active = false;
		// The wait screen closes only after the rebuilt panel is in place and has focus.
		GameCenterCanvas.hideWait();
	}
}
