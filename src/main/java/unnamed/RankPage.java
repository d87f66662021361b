/*
 * Construction fetches the first page synchronously and turns each entry into a list row. A row
 * has a rank and name line, a date, a score line, and a link line when the entry belongs to
 * another user. Choosing that link passes the entry's uid and the category to the interval setup
 * screen (page 32). Paging links of kind 1 move pageIndex by one and reload through a SaveThread.
 */
package unnamed;

import java.util.Vector;

/**
 * One page of ranking entries. Static fields set before construction pick the title, category and
 * leaderboard type; pageIndex takes the current page that the server returned after each load.
 */
public final class RankPage extends CommunityScreen{
	public ListPanel list;
    private int pageIndex = 1;   
    private int pageSize = 10; 
    public static String pageTitle;
    public static String category;
    public static String leaderboardType;
    private int pageCount, currentPage;
    private Vector items;
    
    public RankPage(){
    	System.out.println("CM_Rank_Single_Page");
    	pageMode=2;
    	title=pageTitle;
    	loadData();
    	buildList();
    	addItem(list); list.active=true;list.select(0);
    }
    
    private void buildList()
    {
    	list = new ListNavigator();
    	list.setWidth(innerWidth);
    	list.active = true;
    	list.setBounds(innerX,innerY,innerWidth,innerHeight);
    	for (int i = 0, sz = items.size(); i < sz; i++) {
    		Entry entry = (Entry)items.elementAt(i);
    		TextAreaListItem item = new TextAreaListItem();
    		// The item width is the list's inner width.
    		item.width = list.innerWidth;
    		TextPanel cell = new TextPanel();
    		cell.lineSpacing = 5;
    		cell.paddingY = 2;
    		cell.paddingX = 2;
    		cell.font = Fonts.fontSmall;
    		cell.scrollable = false;
    		item.layoutText(cell);
    		// Entries with a null or empty name get a fixed placeholder name.
    		if (entry.name == null || entry.name.length() == 0) {
    			entry.name = "\u0422\u0443\u0440\u0438\u0441\u0442\u0438\u0447\u0435\u0441\u043a\u0438\u0439";
    		}  	
    		cell.addLine(entry.rank + ". " + entry.name, 0);
    		System.out.println(entry.completeDate);
    		cell.addInlineText(UiUtil.firstWord(entry.completeDate), 0);
    		cell.addLine("\u041e\u0446\u0435\u043d\u043a\u0430:" + entry.score, 0);
    		// The link line appears only for other users' entries. Appending it to the cell's
    		// items is what makes onEvent treat the row as having a choice.
    		if (!entry.uid.equals(GameCenterCanvas.currentUser.uid)) {
    			cell.addLine("\u0412\u044b\u0437\u043e\u0432", 0x59A9DE);
    			cell.items.addElement(cell.allItems.lastElement());
    		}
    		cell.active = false;cell.select(0);
    		item.layoutText(cell);
    		list.addItem(item);
    		item.layoutText(cell);
    	}
    	// With no entries the list gets a default message and no pagination.
    	if (items.size() == 0) {
    		UiItem empty = UiUtil.createDefaultMessage(list.innerWidth, (byte)(width / 40));
    		list.addItem(empty);
    		return;
    	}
       	UiUtil.showPagination(list,width,pageCount,currentPage);
    }
    
    private void reloadPage(){
    	GameCenterCanvas.showWait();
 	    // Reloading runs on a separate thread between reloadData and rebuildList, which SaveThread
 	    // calls when it is done.
 	    new SaveThread(this).start();
    }
    
    public static final void reloadData(RankPage page) {
 	     page.loadData();
    }
    
    public static final void rebuildList(RankPage page) {
 	     page.buildList();
    }
    
     /**
      * Fetches pageSize entries for pageIndex, then reads the page totals that GameCanvas holds
      * after the call.
      */
     private void loadData(){
 		    items = GameCenterCanvas.getHighScoresFor(category, leaderboardType, pageIndex, pageSize);
 			pageCount = GameCenterCanvas.pageCount;
 			currentPage = GameCenterCanvas.currentPage;
 			// The next load starts from the current page that the server returned.
 			pageIndex = currentPage;
 	}

     public final void handleCommand() {
 		super.handleCommand();
 			// The list is re-activated before every input.
 			list.active = true;
 			list.handleInput();    
 	}
     
     public final void onEvent(Object source, int event) {
     	if (source == list) {
     		UiItem focused = list.selectedItem();
     		// Kind 0 marks ranking rows; kind 1 marks paging links.
     		switch (focused.kind) {
             case 0:
                 TextAreaListItem item = (TextAreaListItem)list.selectedItem();
                 // Rows for the current user have no link, so choosing them does nothing.
                 if (item.panel.items.size() == 0) return;
     	         int focusIndex = item.panel.selectedIndex;
     	         switch (focusIndex) {
     	            case 0:
                        // list.selectedIndex also indexes items, because rows were added in the
                        // same order as the entries.
                        Entry entry = (Entry)items.elementAt(list.selectedIndex);
                        IntervalSetupScreen.returnState = 11;
                        IntervalSetupScreen.opponentId = entry.uid;
                        IntervalSetupScreen.leaderboardId = category;
     		            GameCenterCanvas.instance.nextPageState = 32;
                 }
                 break;
             case 1:
                 if (!(focused instanceof TextAreaListItem)) break;
                 item = (TextAreaListItem)focused;
                 TextPanel links = item.panel;
                 if (links.selectedIndex == -1) break;
                 UiItem link = (UiItem)links.items.elementAt(links.selectedIndex);
                 // A link matching the fixed string steps back one page and any other link steps
                 // forward. For example, pageIndex 3 becomes 2 or 4 before reloading.
                 if (link.text.equals("\u041f\u0440\u0435\u0434\u044b\u0434\u0443\u0449\u0438\u0439")) {
                	 pageIndex--;
                     reloadPage();
                 } else {
                	 pageIndex++;
                     reloadPage();
                 }
                 break;
         }
     	}
     }
     
     public final void dispatchPress() {
 		super.dispatchPress();
 	}

     public final void focusPressedItem()
     {
              super.focusPressedItem();
         }
     
 	public final void onBack() {
 		GameCenterCanvas.instance.nextPageState = 1;
 	}
}
