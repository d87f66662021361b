/*
 * Confirmation dialog for a MessagePage; choice 1 calls closeMessage.
 */
package unnamed;

public final class ReturnTask extends ChoiceDialog {
	private MessagePage owner;

	public ReturnTask(MessagePage owner) {
		this.owner = owner;
	}

	public final void confirm() {
		if (choice == 1) {
			MessagePage.closeMessage(owner);
		}
	}
}
