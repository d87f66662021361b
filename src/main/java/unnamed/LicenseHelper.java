package unnamed;

public final class LicenseHelper {
	
	
	public LicenseHelper self;
    public static String defaultCode = "0";

    public LicenseHelper(){
    	this.self = this;
    }

  


	public final void resetSession(String s)
    {
		HelloWorldMIDlet.menuIndex = 0;
		HelloWorldMIDlet.setGameState(7);
    }



	public static final void initLicense()
    {
        LicenseSdk.init(0, "YOUR_CHANNEL_ID", "YOUR_APP_SECRET");
        LicenseSdk.setLevel(-6, -7);
        LicenseSdk.activate();
        
        
    }

	public final void startLicense()
    {
        LicenseSdk.start(wild.WildMIDlet.instance, self);
    }

    public final void stopLicense()
    {
        LicenseSdk.stop(wild.WildMIDlet.instance);
    }

    public final void checkLicense(final int codes)
    {
        // The license check runs on its own thread so the SDK calls do not block the caller.
        Runnable runnable = new Runnable()
        {

        	private final int code;
        	{
        		code = codes;
        	}
        	 
            public final void run()
            {
                // The SDK is activated again if it is not ready before codes are fetched.
                if(!LicenseSdk.isReady())
                    LicenseSdk.activate();
                if(LicenseSdk.isSessionActive())
                {
                    String as0[] = LicenseSdk.fetchCodes(code);
                    LicenseSdk.release();
                    if("0".equals(as0[0]))
                        return;
                } else
                {
                    // Without an active session, defaultCode is passed along with the code.
                    String as1[] = LicenseSdk.fetchCodes(code, defaultCode);
                    if("0".equals(as1[0]))
                        return;
                }
            }

        };
        Runnable runnable1 = runnable;
        (new Thread(runnable1)).start();
    }
}
