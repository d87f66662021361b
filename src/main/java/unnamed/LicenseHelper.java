package unnamed;

public final class LicenseHelper {
	
	
	public LicenseHelper self;
    public static String leaderboardId = "0";

    public LicenseHelper(){
    	this.self = this;
    }

  


	public final void resetSession(String levelId)
    {
		BasketballCanvas.menuIndex = 0;
		BasketballCanvas.setGameState(7);
    }



	public static final void initLicense()
    {
        GameCenterCanvas.setKeys(0, "YOUR_CHANNEL_ID", "YOUR_APP_SECRET");
        GameCenterCanvas.setSoftKeys(-6, -7);
        GameCenterCanvas.checkNetwork();
        
        
    }

	public final void startLicense()
    {
        GameCenterCanvas.start(wild.WildMIDlet.instance, self);
    }

    public final void stopLicense()
    {
        GameCenterCanvas.start(wild.WildMIDlet.instance);
    }

    public final void checkLicense(final int points)
    {
        // The license check runs on its own thread so the SDK calls do not block the caller.
        Runnable runnable = new Runnable()
        {

        	private final int score;
        	{
        		score = points;
        	}
        	 
            public final void run()
            {
                // The SDK is activated again if it is not ready before codes are fetched.
                if(GameCenterCanvas.currentUser == null)
                    GameCenterCanvas.checkNetwork();
                if(GameCenterCanvas.hasChallenger())
                {
                    String result[] = GameCenterCanvas.uploadChallengeResult(score);
                    GameCenterCanvas.clearChallenger();
                    if("0".equals(result[0]))
                        return;
                } else
                {
                    // Without an active session, leaderboardId is passed along with the score.
                    String result[] = GameCenterCanvas.uploadScore(score, leaderboardId);
                    if("0".equals(result[0]))
                        return;
                }
            }

        };
        (new Thread(runnable)).start();
    }
}
