package unnamed;

/**
 * Yes/no dialog that removes the selected friend entry when the answer is accepted.
 */
public final class ItemRemover extends ChoiceDialog {

    private FriendsScreen owner;


    public ItemRemover(FriendsScreen parent) {
        this.owner = parent;
    }


    public final void confirm() {
        // Acts only when choice is 1 and the server deletes the selected friend; any other answer
        // leaves the list unchanged.
        if (choice == 1 && GameCenterCanvas.deleteFriend(
                FriendsScreen.selectedFriend.uid)) {

            owner.friends.removeElementAt(owner.friendsList.selectedIndex);
            owner.friendsList.removeSelectedItem();
            // An emptied list triggers a reload and rebuild instead of showing zero rows.
            if (owner.friends.size() == 0) {
                new ScreenCleanupThread(owner).start();
            }
        }
    }
}
