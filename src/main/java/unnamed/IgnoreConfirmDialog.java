package unnamed;

/** Yes/no dialog that ignores the selected friend request and reloads the requests. */
public final class IgnoreConfirmDialog extends ChoiceDialog {
	private FriendsScreen owner;

	public IgnoreConfirmDialog(FriendsScreen owner) {
		this.owner = owner;
	}

	public final void confirm() {
		// Choice 1 is yes; any other answer leaves the request untouched.
		if (choice == 1) {
			GameCenterCanvas.ignoreFriend(FriendsScreen.selectedFriend.uid);
			owner.reloadRequests();
		}
	}
}
