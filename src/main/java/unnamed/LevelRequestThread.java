/*
 * Sends a challenge request on its own thread for an IntervalSetupScreen, passing the owner's next
 * state, its trimmed duration text and the opponent id, then acts on the returned status. Status
 * "0" stores the challenger and starts the level, "3001" shows the message on the owner screen,
 * any other status shows it as a notice, and a null result does nothing more.
 */
package unnamed;

/**
 * 获取关卡ID
 */
public final class LevelRequestThread
  extends Thread
{
  private IntervalSetupScreen owner;

  /**
   * constructor of LevelRequestThread
   */
  public LevelRequestThread(final IntervalSetupScreen screen)
  {
	owner = screen;
  }

  /**
   * FUNCTION: 请求挑战并进入关卡
   */
  public final void run()
  {
	// The level id sent and then loaded is always "0"; only challengerId takes the server value.
	final String levelId = "0";
	final Challenge challenge = GameCenterCanvas.sponsorChallenge(IntervalSetupScreen.getNextState(owner),
		owner.durationItem.text.trim(), IntervalSetupScreen.opponentId,
		levelId);
	// Runs before the result is checked, so the wait indicator also closes when the request
	// returns null.
	GameCenterCanvas.hideWait();
	if (challenge != null)
	{
	  if ("0".equals(challenge.status))
	  {
		GameCenterCanvas.challengerId = challenge.challengerId;
		GameCenterCanvas.challengeLeaderboardId = levelId;
		System.out.println(new StringBuffer("....................levelId:").append(levelId).toString());
		GameCenterCanvas.startLevel(levelId);
		return;
	  }
	  else if ("3001".equals(challenge.status))
	  {
		IntervalSetupScreen.showMessage(owner, challenge.message);
		return;
	  }
	  GameCenterCanvas.showNotice(challenge.message);
	  return;
	}
	return;
  }

}
