/*
 * Runs off the frame thread. It sends a challenge for the preset level at owner.presetIndex, with
 * the screen's next state, the trimmed duration and the opponent, then acts on the status of the
 * answer.
 */
package unnamed;

/**
 * Sends a challenge on the preset level chosen in debug mode and starts its round.
 */
public final class LevelLoadThread extends Thread {
	private IntervalSetupScreen owner;

	public LevelLoadThread(IntervalSetupScreen screen) {
		owner = screen;
	}

	public final void run() {
		String levelId = ((LeaderboardInfo) IntervalSetupScreen.presets.elementAt(owner.presetIndex)).leaderboardId;
		Challenge challenge = GameCenterCanvas.sponsorChallenge(IntervalSetupScreen.getNextState(owner),
				owner.durationItem.text.trim(), IntervalSetupScreen.opponentId, levelId);
		// The wait notice is hidden before any branch, so it also goes when the answer is null.
		GameCenterCanvas.hideWait();
		if (challenge == null) {
			return;
		}
		// Status "0" records the challenge and its level before the round starts.
		if ("0".equals(challenge.status)) {
			GameCenterCanvas.challengerId = challenge.challengerId;
			GameCenterCanvas.challengeLeaderboardId = levelId;
			GameCenterCanvas.startLevel(levelId);
		} else if ("3001".equals(challenge.status)) {
			// Status "3001" shows its message on the setup screen; any other status shows it as a
			// notice.
			IntervalSetupScreen.showMessage(owner, challenge.message);
		} else {
			GameCenterCanvas.showNotice(challenge.message);
		}
	}
}
