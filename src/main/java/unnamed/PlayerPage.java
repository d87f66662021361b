/*
 * Shows another player's profile: a header with an image, the name, the mood and an add-friend
 * link, then a two-tab strip, and under it either a paged news list or a paged game list. In
 * handleCommand, key handling moves focus among the header, the tabs and the active list.
 * Selections come back through onEvent, which sends the friend request, switches tabs, pages, or
 * opens a game's download URL. The static selectedEntry must be set before construction, because
 * the header and the first news fetch read it. Game data is fetched on the first visit to the
 * second tab through a worker thread.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

public final class PlayerPage extends CommunityScreen
{

	/**
	 * Paging state for the news list: pageIndex is the page to request, starting at 1, pageSize
	 * the rows per request, and pageCount and currentPage the values read back after each fetch.
	 */
	private int pageIndex;
	private int pageSize;
	private int pageCount;
	private int currentPage;
	/**
	 * The same paging state, kept separately for the game list, so each tab keeps its own page.
	 */
	private int gamePageIndex;
	private int gamePageSize;
	private int gamePageCount;
	private int gameCurrentPage;

	
	/**
	 * Must be set before a PlayerPage is built; its uid, name and mood feed the header and both
	 * fetches.
	 */
	public static Entry selectedEntry;
	/**
	 * Title of the screen that opened this page; onBack matches it against fixed titles to pick
	 * the state to return to.
	 */
	public static  String openedFrom;

	

	
	public PlayerPage()
	{
		this.pageIndex = 1;
		this.pageSize = 10;
		this.gamePageIndex = 1;
		this.gamePageSize = 10;
		
		pageMode = 1;
		// The class's own contentY field hides the inherited one; this copies the inherited value
		// so layout here starts from it, while changes below leave the inherited field untouched.
		contentY = super.contentY;
		
		buildHeader();
		addItem(headerBar);
		
		// Each block is placed under the one before: with a header ending at y 60, contentY
		// becomes 61, then 63 for the tabs, then 88 for the list after the 25-pixel tab row.
		contentY = headerBar.y + headerBar.height;
		
		contentY = contentY + 1;
		
		font = Fonts.fontSmall;
		contentY += 2;
		tabMenu = createTabBar("TA的动态", "TA的游戏", contentX, contentY, contentWidth, 25, 6);
		tabMenu.active = true;
		tabMenu.onShow();
		contentY += 25;

		loadNewsPage();
		
		buildNewsList();
		addItem(newsPanel);
		newsPanel.active = false;
	
	}
	
	
	/**
	 * Builds a new IconItem at the current contentY and fills its text panel with the player's
	 * name, mood and an add-friend link.
	 */
	private void buildHeader() {
		
		
		headerBar = new IconItem(contentY,contentWidth);
		headerBar.setImage( GameCenterCanvas.portraitImageAlt );
		final TextPanel headerText = new TextPanel();
		headerText.font = Fonts.fontDefault;
		// The text column gets what is left of the header width after the image, both paddings and
		// the gap between icon and text.
		headerText.width = headerBar.width - headerBar.image.getWidth() - headerBar.leftPad - headerBar.rightPad - headerBar.iconGap;
		headerText.lineSpacing = 5;
		headerText.addLine(selectedEntry.name, 0x59A9DE);
		System.out.println("++++"+selectedEntry.mood);
		headerText.addLine(selectedEntry.mood, 0);
		headerText.addItemInline(new UiItem( 0xFF8F00, "Добавить друга",headerText.font) );
		// Appending the just-added link to items makes it selectable, the same pattern the game
		// rows use for their download links.
		headerText.items.addElement( headerText.allItems.lastElement() );
			
		headerText.active = false;
		headerBar.attachTo(headerText);
		// Routing the panel's events to this page lets onEvent recognise the header panel as the
		// source and send the friend request.
		headerBar.panel.listener = this;
	
	}
	
	
	/**
	 * Fetches one page of the selected player's news, then copies pageCount and currentPage from
	 * GameCenterCanvas right after the call; pageIndex is reset to that current page, so the next
	 * previous or next step counts from it.
	 */
	private void loadNewsPage()
	{
		newsEntries = GameCenterCanvas.getUserMovementList( selectedEntry.uid, pageIndex, pageSize );
		pageCount = GameCenterCanvas.pageCount;
		currentPage = GameCenterCanvas.currentPage;
		pageIndex = currentPage;
	}
	

	/**
	 * Focus sits in one of three places: the header panel, the tab strip, or the active list; the
	 * header is checked first and ends with return, so a key used by the header never reaches the
	 * tabs or lists in the same call.
	 */
	public final void handleCommand()
	{
		super.handleCommand();
		
		if(headerBar.panel.active)
		{
			switch(GameCanvas.pressedAction)
			{
				
			// Leaving the header rebuilds it with an inactive panel; the old item is removed from
			// menuItems before the new one is added, so only one header is held.
			case Canvas.DOWN:
				tabMenu.active = true;
				menuItems.removeElement(headerBar);
				headerBar = null;
				buildHeader();
				addItem(headerBar);
				headerBar.panel.active = false;
				break;
			case Canvas.FIRE:
				headerBar.panel.handleInput();
				break;
			}
			
			return;
		}
		
		
		
		if(tabMenu.active)
		{
			tabMenu.handleInput();
			
			switch(GameCanvas.actionCode)
			{
			case Canvas.UP:
				headerBar.panel.active = true;
				headerBar.panel.onShow();

				tabMenu.active = false;
				break;
				
			// DOWN hands focus to the list of the selected tab, index 0 for news and 1 for games,
			// and deactivates the tab strip so later keys go to that list.
			case Canvas.DOWN:
				if(tabMenu.selectedIndex==0){
				tabMenu.active = false;
				newsPanel.active = true;
				newsPanel.onShow();
				}else if (tabMenu.selectedIndex==1){
					tabMenu.active = false;
					gamePanel.active = true;
					gamePanel.onShow();
				}
				break;
				
			}
			
			
		}else{
			if(newsPanel!=null&&newsPanel.active){
			
				// UP on the first row leaves the list and returns focus to the tabs,
				// clearing the selection.
				if(GameCanvas.actionCode==Canvas.UP&&newsPanel.selectedIndex==0)
				{
		
					tabMenu.active =true;
				
					newsPanel.active=false;
					newsPanel.select(-1);
				}else{
					newsPanel.handleInput();
				}

			}else{
				if(gamePanel!=null&&gamePanel.active){
					// An empty list or the top row hands focus back to the tab strip on UP;
					// the selected item's panel is hidden before the selection is cleared.
					if(GameCanvas.actionCode==Canvas.UP&&(gamePanel.selectedIndex==0||gamePanel.items.size() == 0))
					{
			
						tabMenu.active =true;
		
						gamePanel.active=false;
						((IconItem) gamePanel.selectedItem()).panel.active=false;
						
						gamePanel.selectedIndex=-1;
						gamePanel.onHide();
					}else{
						gamePanel.handleInput();
					}

				}
			}
			
		}
		
	}
	
	
	
	
	/**
	 * Dispatches by source object: the header panel sends the friend request, the tab strip swaps
	 * which list is in menuItems, and each list handles its own rows. The checks compare
	 * references, so the fields must still point to the instances being shown.
	 */
	public final void onEvent(Object o, int param)
	{
		
		if(o == headerBar.panel){
			System.out.println("addFriendButton press");
			GameCenterCanvas.addFriend( selectedEntry.uid);
			System.out.println("addFriendButton press");

		}else{
		
		 if(o==tabMenu){
		
             // The news tab is rebuilt from the newsEntries already fetched, with no new request;
             // both lists are removed first so only the news list ends up in menuItems.
             if(tabMenu.selectedIndex==0) {
            	 menuItems.removeElement(gamePanel);
       			menuItems.removeElement(newsPanel);
       			buildNewsList();
      			menuItems.addElement(newsPanel);
       			newsPanel.active=false;
       			if(gamePanel!=null){
       				gamePanel.active=false;	
       			}
            	 
             }
             else if (tabMenu.selectedIndex==1){
            	 
            	 // The game list is fetched only while gameEntries is still null, on the first
            	 // visit; later visits rebuild the list from the cached entries and mark it active
            	 // at once.
            	 if(gameEntries == null) {
 		
         			reloadGamePage();
         		} else {
        			menuItems.removeElement(newsPanel);
        			menuItems.removeElement(gamePanel);
        			buildGameList();
        			menuItems.addElement(gamePanel);
		
         			newsPanel.active=false;
        			gamePanel.active=true;
         		}
         			
     		
     		}
             
		 }else if(o==newsPanel){
			 UiItem selectedItem = newsPanel.selectedItem();
				// Only rows of kind 1 react here, and only when their panel has a selected link;
				// other kinds fall through the switch with no effect.
				switch(selectedItem.kind)
				{
				case 1:
					TextAreaListItem pagingItem = (TextAreaListItem) selectedItem;
					TextPanel textPanel = pagingItem.panel;
					
					if(textPanel.selectedIndex!=-1){
					UiItem selectedLink= (UiItem) textPanel.items.elementAt(pagingItem.panel.selectedIndex);

					// Any link other than the previous-page one counts as next page. For example,
					// on page 3 the previous link sets pageIndex to 2 before the reload.
					if(selectedLink.text.equals("Предыдущий"))
		     		{
		     			System.out.println("...prePage");
		     			pageIndex--;
		     			reloadNewsPage();
		     		}
		     		else
		     		{
		     			System.out.println("...nextPage");
		     			pageIndex++;
		     			reloadNewsPage();
		     		}
					
					}
					break;
				
				}
				
			 
		 }else if(o==gamePanel){
			 UiItem selectedItem = gamePanel.selectedItem();
				switch(selectedItem.kind)
				{
				// Kind 0 rows are game entries, and the row index equals the index in gameEntries
				// because buildGameList adds one row per entry in order, with any paging or
				// empty-message row after them.
				case 0:
					if(gamePanel.selectedIndex==0){
						// Row 0 is the IconItem built for the first game, so it is cast
						// differently from later rows; link index 0 is the download link, the only
						// entry put into each row's items.
						if(((IconItem) gamePanel.selectedItem()).panel.selectedIndex==0){
					String url =((FriendEntry) gameEntries.elementAt(gamePanel.selectedIndex)).detailsUrl;
					
					UiUtil.openPlatformRequest(GameCenterCanvas.midlet, url);
						}
					break;
					}
					if(((TextAreaListItem) gamePanel.selectedItem()).panel.selectedIndex==0){
						String url =((FriendEntry) gameEntries.elementAt(gamePanel.selectedIndex)).detailsUrl;
					
						UiUtil.openPlatformRequest(GameCenterCanvas.midlet, url);
					}
					break;
				// Paging for games works like the news case, but it steps gamePageIndex and
				// refetches through reloadGamePage.
				case 1:
					TextAreaListItem pagingItem = (TextAreaListItem) selectedItem;
					TextPanel textPanel = pagingItem.panel;
					if(textPanel.selectedIndex!=-1){

					UiItem selectedLink= (UiItem) textPanel.items.elementAt(pagingItem.panel.selectedIndex);
					
					if(selectedLink.text.equals("Предыдущий"))
		     		{
		     			System.out.println("...prePage");
		     			gamePageIndex--;
		     			
		     			reloadGamePage();
		     		}
		     		else
		     		{
		     			System.out.println("...nextPage");
		     			gamePageIndex++;
		     		reloadGamePage();
		     		}
	       
					}
					break;
				
				}
			 
		 }
		
		}
	}
	
	/**
	 * Results of the last news fetch; buildNewsList reads them, and switching back to the news tab
	 * rebuilds the list from them.
	 */
	private Vector newsEntries;

	public ListPanel newsPanel;
	private IconItem headerBar;
	private ListPanel tabMenu;
	public ListPanel gamePanel;
	/**
	 * Stays null until the games tab is first chosen; the null value is what triggers the first
	 * game fetch.
	 */
	private Vector gameEntries;


	
	
	 /**
	  * Builds a new ListNavigator with one text row per news entry, then adds either a default
	  * message when there are no entries or the paging row, and finally sets the list's bounds. It
	  * replaces the newsPanel field, so callers remove the previous list from menuItems
	  * themselves.
	  */
	 public final void buildNewsList()
	    {
	        newsPanel = new ListNavigator();
	        newsPanel.setWidth(contentWidth);
	        newsPanel.cyclic = true;
	        newsPanel.active = false;
	        newsPanel.listener = this;
	  
	        for(int i = 0; i < newsEntries.size(); i++)
	        {
	            TextHolder textholder = (TextHolder)newsEntries.elementAt(i);
	            TextAreaListItem listItem = new TextAreaListItem();
	            System.out.println("---------------"+textholder.text);
	            
	            listItem.width = newsPanel.width;
	            TextPanel textPanel = new TextPanel();
	            textPanel.paddingY = 5;
	            textPanel.paddingX = 2;
	            textPanel.lineSpacing = 2;
	            textPanel.font = Fonts.fontSmall;
	            textPanel.cyclic = false;
	            
	    		// textPanel.width is read only after this first layoutText call, so the wrap width
	    		// below is whatever that call leaves in it; the row is laid out again after
	    		// wrapping and after it is added.
	    		listItem.layoutText(textPanel);

	            UiUtil.addWrappedText(textPanel, textholder.text, textPanel.width, 0);

	        	textPanel.active = false;

	    		textPanel.select(0);
	    		listItem.layoutText(textPanel);

	    		
	    		newsPanel.addItem(listItem);
	    		listItem.layoutText(textPanel);

	        }
	 
	        if(newsEntries.size() == 0)
	        {
	            newsPanel.addItem(UiUtil.createDefaultMessage(newsPanel.width, (byte)(height/40)));
	        } else
	        {
	        	UiUtil.showPagination(newsPanel, height,pageCount,currentPage);
	        }

	        // The list height reaches 25 pixels past bottom: with contentY 88 and bottom 300, it
	        // is 300 + 25 - 88 = 237.
	        newsPanel.setBounds(contentX, contentY, contentWidth, bottom + 25 - contentY);
	        newsPanel.active = false;
	    }
	 
	 /**
	  * Builds a new game list. The first game gets an IconItem showing the cover image scaled to
	  * 35 by 35, and every later game gets a plain text row; each row holds the product name and a
	  * download link. An empty list gets a default message, and a non-empty one gets the game
	  * paging row.
	  */
	 public final void buildGameList()
	    {
	        gamePanel = new ListNavigator();
	        gamePanel.setWidth(contentWidth);
	        gamePanel.cyclic = true;
	        gamePanel.active = false;
	        gamePanel.listener = this;
	  
	        for(int i = 0; i < gameEntries.size(); i++)
	        {
	        	FriendEntry game = (FriendEntry)gameEntries.elementAt(i);
	        	System.out.println("this is listBind_TA_Game");
	        	if(i==0){
	        	final IconItem imageItem = new IconItem();
	        	imageItem.vPad = 6;
	        	imageItem.leftPad = 0;
	        	imageItem.rightPad = 0;
	        	imageItem.highlighted = false;
	        	imageItem.iconGap = 0;
	        	// loadGameListFrom sets coverImage for a non-empty fetch, either from the first
	        	// game's image or from a fallback icon.
	        	imageItem.setImage(UiUtil.scaleImage(coverImage, 35, 35));
	        	imageItem.width = gamePanel.width;
	        	final TextPanel textPanel = new TextPanel();
	        	textPanel.paddingX = 0;
	        	textPanel.paddingY = 5;
	        	textPanel.paddingX = 2;
	        	textPanel.lineSpacing = 2;
	        	textPanel.lineSpacing = 0;
	        	textPanel.font = Fonts.fontSmall;
	        	textPanel.cyclic = false;
	        	imageItem.attachTo(textPanel);

	        	UiUtil.addWrappedText(textPanel, game.productName, textPanel.width, 0x59A9DE);
	        	final UiItem downloadLink  = new UiItem( 0xFD0000, "Скачать",textPanel.font);
	        	
	        	// An empty line under the wrapped name starts the download link's line; the link is
	        	// the only selectable row.
	        	textPanel.addLine("", 0);
	        	textPanel.addItemInline(downloadLink);
	        	textPanel.items.addElement(textPanel.allItems.lastElement());
	        	textPanel.active = false;

	        	textPanel.select(0);
	        	imageItem.attachTo(textPanel);
	        	
	        	gamePanel.addItem(imageItem);
	        	imageItem.attachTo(textPanel);

	        	} else {
	            TextAreaListItem listItem = new TextAreaListItem();
	            listItem.margin = 6;
	            listItem.leftPad = 0;
	        	System.out.println("this is listBind_TA_Game");

	            listItem.width = gamePanel.width;
	            TextPanel textPanel = new TextPanel();
	            textPanel.paddingY = 5;
	            textPanel.paddingX = 6;
	            textPanel.lineSpacing = 6;
	            textPanel.lineSpacing = 0;
	            textPanel.font = Fonts.fontSmall;
	            textPanel.cyclic = false;
	            
	    		listItem.layoutText(textPanel);

	            UiUtil.addWrappedText(textPanel, game.productName, textPanel.width, 0x59A9DE);
	            final UiItem downloadLink  = new UiItem( 0xFD0000, "Скачать",textPanel.font);
	        	
	        	textPanel.addLine("", 0);
	        	textPanel.addItemInline(downloadLink);
	        	textPanel.items.addElement(textPanel.allItems.lastElement());
	        	textPanel.active = false;

	        	textPanel.select(0);
	        	
	    		listItem.layoutText(textPanel);

	    		
	    		gamePanel.addItem(listItem);
	    		listItem.layoutText(textPanel);
	        	}
	        }
	 
	        if(gameEntries.size() == 0)
	        {
	            gamePanel.addItem(UiUtil.createDefaultMessage(gamePanel.width, (byte)(height/40)));
	        } else
	        {
	        	UiUtil.showPagination(gamePanel, height,gamePageCount,gameCurrentPage);
	        }

	        gamePanel.setBounds(contentX, contentY, contentWidth, bottom + 25 - contentY);
	        gamePanel.active = false;
	    }
	 
	 
	 /**
	  * Shows the wait indicator and starts the news refetch on a separate thread given this page;
	  * pageIndex must already hold the wanted page.
	  */
	 private void reloadNewsPage()
	    {
	        GameCenterCanvas.showWait();
	        new ReloadNewsThread( this ).start();
	    }
	 
	 /**
	  * The same pattern for games; the first visit to the games tab also comes here, with
	  * gamePageIndex still 1.
	  */
	 private void reloadGamePage()
	    {
	        GameCenterCanvas.showWait();
	        new RemoveItemThread( this ).start();
	    }

	
	 // Returns to the screen this page was opened from
	 public final void onBack()
	    {
	             // Compared by reference, so this only matches when openedFrom holds the same
	             // literal instance; any other title leaves the state unchanged.
	             if(openedFrom == "Друзья")
	                 GameCenterCanvas.instance.nextPageState = 5;
	            else if(openedFrom == "Результаты поиска друзей")
		                 GameCenterCanvas.instance.nextPageState = 53;

	             else if(openedFrom == "Достижение рейтинга")
		                 GameCenterCanvas.instance.nextPageState = 2;
	    }

	   

	/**
	 * Hides the inherited contentY; all layout in this class reads and moves this copy.
	 */
	private int contentY;
	
	 /**
	  * Loaded once, from the first game of the first non-empty game page, and reused on later
	  * pages.
	  */
	 private Image coverImage = null;

	 
	 /**
	  * A static entry point that lets code outside the class run the private news fetch for a
	  * given page.
	  */
	 public static final void loadNewsFrom(PlayerPage page)
	    {
	         page.loadNewsPage();
	    }


	 
	 /**
	  * Fetches a page of the player's games into the given page, copies the page counts read back
	  * from GameCenterCanvas, and loads a cover image if none is cached yet.
	  */
	 public static final void loadGameListFrom(final PlayerPage page)
	    {
			 page.gameEntries = GameCenterCanvas.getUserGameList(page.selectedEntry.uid, page.gamePageIndex, page.gamePageSize);
			 page.gamePageCount = GameCenterCanvas.pageCount;
			 page.gameCurrentPage = GameCenterCanvas.currentPage;
			 // Same as the news page: the page index is taken from the server's current page,
			 // not from what was requested.
			 page.gamePageIndex = page.gameCurrentPage;
			  System.out.println("!!!!"+page.gameEntries.size());

			if(page.gameEntries.size()>0&&page.coverImage == null)
			{
				String iconUrl = ((FriendEntry)page.gameEntries.elementAt(0)).imageUrl;
				Image image = null;
				// Any exception from the image fetch is caught and treated as a missing image, so
				// the fallback icon is used instead.
				try{
					image = GameCenterCanvas.fetchImage(iconUrl);
				} catch(Exception e){
					image = null;
				}
						
				if(image != null)
					page.coverImage = image;
				else
				page.coverImage = GameCenterCanvas.mediumIcon;
			}
			
	    }
	   
}
