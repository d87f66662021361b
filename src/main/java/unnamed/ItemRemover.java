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
        // Acts only when choice is 1 and the check on the current id passes; any other answer
        // leaves the list unchanged.
        if (choice == 1 && GameCenterCanvas.isConfirmed(
                FriendsScreen.current.id)) {

            owner.entries.removeElementAt(owner.list.selectedIndex);
            owner.list.refresh();
            // An emptied list triggers a reload and re-init instead of showing zero rows.
            if (owner.entries.size() == 0) {
                FriendsScreen.reload(owner);
                owner.init();
            }
        }
    }
}
