package unnamed;

/**
 * Loads a page of friend requests of a FriendsScreen and swaps in the rebuilt list.
 */
public final class DeleteConfirmTask extends Thread {
	private FriendsScreen screen;

	public DeleteConfirmTask(FriendsScreen screen) {
		this.screen = screen;
	}

	public final void run() {
		FriendsScreen.loadRequests(screen);
		// Both lists are removed first, so the rebuilt requests list is added only once, after the
		// other items.
		screen.menuItems.removeElement(screen.friendsList);
		screen.menuItems.removeElement(screen.requestsList);
		screen.buildRequestList();
		screen.addItem(screen.requestsList);
		screen.requestsList.active = true;
		screen.friendsList.active = false;
		screen.requestsList.focusFirst();
		// The wait indicator is hidden only once the new list is in place and focused.
		GameCenterCanvas.hideWait();
	}
}
