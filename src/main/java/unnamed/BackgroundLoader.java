/*
 * Refreshes a rating screen on its own thread: clears and reloads the shared data, removes both
 * lists, rebuilds the general list and adds it back, gives it focus, then hides the wait
 * indicator.
 */
package unnamed;

public final class BackgroundLoader extends Thread
{

	private RatingScreen host;
 
	
    public BackgroundLoader(RatingScreen screen)
    {
        host = screen;
    }

   
    public final void run()
    {
    	RatingScreen.generalItems = null;
        RatingScreen.initData(host);
        host.menuItems.removeElement(host.friendsList);
  
        host.menuItems.removeElement(host.generalList);

        RatingScreen.rebuildGeneral(host);
   
    	
        host.addItem(host.generalList);
        if(host.friendsList != null)
        	host.friendsList.active = false;
        host.generalList.active = true;
        host.generalList.onShow();
        GameCenterCanvas.hideWait();
    }
}
