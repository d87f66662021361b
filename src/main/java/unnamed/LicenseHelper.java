package unnamed;

public final class LicenseHelper {
	
	
	public LicenseHelper self;
    public static String leaderboardId = "0";

    public LicenseHelper(){
    	this.self = this;
    }

  


	public final void loadLevel(String levelId)
    {
		BasketballCanvas.menuIndex = 0;
		BasketballCanvas.setGameState(7);
    }



	public static final void initCommunity()
    {
        GameCenterCanvas.setKeys(0, "YOUR_CHANNEL_ID", "YOUR_APP_SECRET");
        GameCenterCanvas.setSoftKeys(-6, -7);
        GameCenterCanvas.checkNetwork();
        
        
    }

	public final void openCommunity()
    {
        GameCenterCanvas.start(wild.WildMIDlet.instance, self);
    }

    public final void openGameList()
    {
        GameCenterCanvas.start(wild.WildMIDlet.instance);
    }

    public final void submitScore(final int points)
    {
        // The score is sent on its own thread so the community calls do not block the caller.
        Runnable runnable = new Runnable()
        {

        	private final int score;
        	{
        		score = points;
        	}
        	 
            public final void run()
            {
                // Registration is tried again if no user is registered before the score is sent.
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
                    // Without a pending challenge, leaderboardId is passed along with the score.
                    String result[] = GameCenterCanvas.uploadScore(score, leaderboardId);
                    if("0".equals(result[0]))
                        return;
                }
            }

        };
        (new Thread(runnable)).start();
    }
}
