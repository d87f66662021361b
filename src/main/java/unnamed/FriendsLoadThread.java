package unnamed;

/**
 * Loads a page of the friends' ranking of a RatingScreen and swaps in the rebuilt list.
 */
public final class FriendsLoadThread extends Thread {
	private RatingScreen host;

	public FriendsLoadThread(RatingScreen screen) {
		host = screen;
	}

	public final void run() {
		RatingScreen.loadFriends(host);
		// Both lists leave menuItems, and only the rebuilt friends list comes back, so the general
		// list is no longer drawn.
		host.menuItems.removeElement(host.generalList);
		host.menuItems.removeElement(host.friendsList);
		RatingScreen.rebuildFriends(host);
		host.addItem(host.friendsList);
		host.generalList.active = false;
		host.friendsList.active = true;
		host.friendsList.onShow();
		// The wait notice closes only after the friends list has the focus.
		GameCenterCanvas.hideWait();
	}
}
