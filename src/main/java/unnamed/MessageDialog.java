package unnamed;

/**
 * A notice with only OK (showNotice), or, opened for a challenge sent from IntervalSetupScreen,
 * a choice between viewing the challenges and going back.
 */
public final class MessageDialog extends ChoiceDialog {
	private IntervalSetupScreen owner;

	public MessageDialog() {
		// With no cancel label, the notice offers only OK.
		cancelLabel = null;
	}

	public MessageDialog(IntervalSetupScreen owner) {
		this.owner = owner;
	}

	public final void confirm() {
		if (owner != null) {
			// Choice 1 opens the challenges (state 3); any other answer returns to the state the
			// setup screen came from.
			GameCenterCanvas.instance.nextPageState = choice == 1 ? 3 : IntervalSetupScreen.returnState;
		}
	}
}
