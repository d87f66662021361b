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
	// The level id sent and then loaded is always "0"; only currentLevelId takes the server value.
	final String levelId = "0";
	final Challenge challenge = GameCenterCanvas.requestChallenge(IntervalSetupScreen.getNextState(owner),
		owner.form.text.trim(), IntervalSetupScreen.label,
		levelId);
	// The loading indicator is stopped before any branch, so it also stops when the request
	// returns null.
	GameCenterCanvas.stopLoading();
	if (challenge != null)
	{
	  if ("0".equals(challenge.code))
	  {
		GameCenterCanvas.currentLevelId = challenge.levelId;
		GameCenterCanvas.startLevel();
		GameCenterCanvas.currentLevel = levelId;
		System.out.println(new StringBuffer("....................levelId:").append(levelId).toString());
		GameCenterCanvas.game.loadLevel(levelId);
		return;
	  }
	  else if ("3001".equals(challenge.code))
	  {
		IntervalSetupScreen.showMessage(owner, challenge.message);
		return;
	  }
	  GameCenterCanvas.showError(challenge.message);
	  return;
	}
	return;
  }

}
