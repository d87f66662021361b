package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class TaPage extends MenuScreen2
{

	private int pageIndex;
	private int pageSize;
	private int scrollX;
	private int scrollY;
	private int gamePageIndex;
	private int gamePageSize;
	private int gameScrollX;
	private int gameScrollY;

	
	public static Entry gameState;
	public static  String tabTitle;

	

	
	public TaPage()
	{
		this.pageIndex = 1;
		this.pageSize = 10;
		this.gamePageIndex = 1;
		this.gamePageSize = 10;
		
		pageMode = 1;
		contentY = super.contentY;
		
		buildHeader();
		addItem(headerBar);
		
		// Content starts one pixel below the header, then two more before the tab strip.
		contentY = headerBar.y + headerBar.height;
		
		contentY = contentY + 1;
		
		font = Fonts.fontSmall;
		contentY += 2;
		tabMenu = createDialog("TA的动态", "TA的游戏", contentX, contentY, contentWidth, 25, 6);
		tabMenu.active = true;
		tabMenu.onShow();
		contentY += 25;

		loadFriendPage();
		
		buildFriendList();
		addItem(friendPanel);
		friendPanel.active = false;
	
	}
	
	
	private void buildHeader() {
		
		
		headerBar = new IconItem(contentY,contentWidth);
		headerBar.setImage( GameCenterCanvas.portraitImageAlt );
		final TextPanel textPanel0 = new TextPanel();
		textPanel0.font = Fonts.fontDefault;
		textPanel0.width = headerBar.width - headerBar.image.getWidth() - headerBar.leftPad - headerBar.rightPad - headerBar.iconGap;
		textPanel0.lineSpacing = 5;
		textPanel0.addLine(gameState.name, 0x59A9DE);
		System.out.println("++++"+gameState.mood);
		textPanel0.addLine(gameState.mood, 0);
		textPanel0.addItemInline(new UiItem( 0xFF8F00, "Добавить друга",textPanel0.font) );
		textPanel0.items.addElement( textPanel0.allItems.lastElement() );
			
		textPanel0.active = false;
		headerBar.attachTo(textPanel0);
		headerBar.panel.listener = this;
	
	}
	
	
	private void loadFriendPage()
	{
		// The request uses the current page index and size, so pageIndex must already be set
		// before this runs; the constructor sets it to 1 first.
		friendEntries = GameCenterCanvas.getUserMovementList( gameState.uid, pageIndex, pageSize );
		scrollX = GameCenterCanvas.pageNo;
		scrollY = GameCenterCanvas.currentPage;
		// The server's reported position replaces the requested page number, so a later next or
		// previous step counts from where the server says we are.
		pageIndex = scrollY;
	}
	

	public final void handleCommand()
	{
		super.handleCommand();
		
		// While the header panel is open it takes all input, and nothing below runs.
		if(headerBar.panel.active)
		{
			switch(GameCanvas.repeatAction)
			{
				
			// Rebuilding the header discards the panel that was opened, which closes the
			// add-friend prompt and returns focus to the tabs.
			case 6:
				tabMenu.active = true;
				menuItems.removeElement(headerBar);
				headerBar = null;
				buildHeader();
				addItem(headerBar);
				headerBar.panel.active = false;
				break;
			case 8:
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
			case 1:
				headerBar.panel.active = true;
				headerBar.panel.onShow();

				tabMenu.active = false;
				break;
				
			case 6:
				if(tabMenu.selectedIndex==0){
				tabMenu.active = false;
				friendPanel.active = true;
				friendPanel.onShow();
				}else if (tabMenu.selectedIndex==1){
					tabMenu.active = false;
					gamePanel.active = true;
					gamePanel.onShow();
				}
				break;
				
			}
			
			
		}else{
			if(friendPanel!=null&&friendPanel.active){
			
				// Action 1 on the first row leaves the list and returns focus to the tabs,
				// clearing the selection.
				if(GameCanvas.actionCode==1&&friendPanel.selectedIndex==0)
				{
		
					tabMenu.active =true;
				
					friendPanel.active=false;
					friendPanel.select(-1);
				}else{
					friendPanel.handleInput();
				}

			}else{
				if(gamePanel!=null&&gamePanel.active){
					// An empty list or the top row hands focus back to the tab strip on action 1;
					// the selected item's panel is hidden before the selection is cleared.
					if(GameCanvas.actionCode==1&&(gamePanel.selectedIndex==0||gamePanel.items.size() == 0))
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
	
	
	
	
	public final void onEvent(Object o, int param)
	{
		
		if(o == headerBar.panel){
			System.out.println("addFriendButton press");
			GameCenterCanvas.addFriend( gameState.uid);
			System.out.println("addFriendButton press");

		}else{
		
		 if(o==tabMenu){
		
             if(tabMenu.selectedIndex==0) {
            	 // Both panels are removed before rebuilding so the component list never holds a
            	 // stale or duplicate panel.
            	 menuItems.removeElement(gamePanel);
       			menuItems.removeElement(friendPanel);
       			buildFriendList();
      			menuItems.addElement(friendPanel);
       			friendPanel.active=false;
       			if(gamePanel!=null){
       				gamePanel.active=false;	
       			}
            	 
             }
             else if (tabMenu.selectedIndex==1){
            	 
            	 // Game entries are loaded lazily on first visit to the second tab; later visits
            	 // rebuild the list from the entries already held.
            	 if(gameEntries == null) {
 		
         			reloadGamePage();
         		} else {
        			menuItems.removeElement(friendPanel);
        			menuItems.removeElement(gamePanel);
        			buildGameList();
        			menuItems.addElement(gamePanel);
		
         			friendPanel.active=false;
        			gamePanel.active=true;
         		}
         			
     		
     		}
             
		 }else if(o==friendPanel){
			 UiItem selectedItem = (UiItem) friendPanel.selectedItem();
				switch(selectedItem.kind)
				{
				case 1:
					TextAreaListItem item11 = (TextAreaListItem) selectedItem;
					TextPanel textPanel = item11.text2;
					
					if(textPanel.selectedIndex!=-1){
					UiItem selectedLink22= (UiItem) textPanel.items.elementAt(item11.text2.selectedIndex);

					// Any link other than the previous-page text is treated as next-page, so a new
					// link in these rows would also advance the page.
					if(selectedLink22.text.equals("Предыдущий"))
		     		{
		     			System.out.println("...prePage");
		     			pageIndex--;
		     			reloadFriendPage();
		     		}
		     		else
		     		{
		     			System.out.println("...nextPage");
		     			pageIndex++;
		     			reloadFriendPage();
		     		}
					
					}
					break;
				
				}
				
			 
		 }else if(o==gamePanel){
			 UiItem selectedItem = (UiItem) gamePanel.selectedItem();
				switch(selectedItem.kind)
				{
				case 0:
					// Row 0 is an IconItem, whose link selection lives on its panel; the other
					// rows are TextAreaListItems, so the cast differs.
					if(gamePanel.selectedIndex==0){
						if(((IconItem) gamePanel.selectedItem()).panel.selectedIndex==0){
					String url =((FriendEntry) gameEntries.elementAt(gamePanel.selectedIndex)).detailsUrl;
					
					UiUtil.openPlatformRequest(GameCenterCanvas.midlet, url);
						}
					break;
					}
					if(((TextAreaListItem) gamePanel.selectedItem()).text2.selectedIndex==0){
						String url =((FriendEntry) gameEntries.elementAt(gamePanel.selectedIndex)).detailsUrl;
					
						UiUtil.openPlatformRequest(GameCenterCanvas.midlet, url);
					}
					break;
				case 1:
					TextAreaListItem item11 = (TextAreaListItem) selectedItem;
					TextPanel textPanel = item11.text2;
					if(textPanel.selectedIndex!=-1){

					UiItem selectedLink22= (UiItem) textPanel.items.elementAt(item11.text2.selectedIndex);
					
					if(selectedLink22.text.equals("Предыдущий"))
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
	
	private Vector friendEntries;

	public ListPanel friendPanel;
	private IconItem headerBar;
	private ListPanel tabMenu;
	public ListPanel gamePanel;
	private Vector gameEntries;


	
	
	 public final void buildFriendList()
	    {
	        friendPanel = new ListNavigator();
	        friendPanel.setWidth(contentWidth);
	        friendPanel.cyclic = true;
	        friendPanel.active = false;
	        friendPanel.listener = this;
	  
	        for(int i = 0; i < friendEntries.size(); i++)
	        {
	            TextHolder textholder = (TextHolder)friendEntries.elementAt(i);
	            TextAreaListItem item3 = new TextAreaListItem();
	            System.out.println("---------------"+textholder.text);
	            
	            item3.width = friendPanel.width;
	            TextPanel textPanel0 = new TextPanel();
	            textPanel0.paddingY = 5;
	            textPanel0.paddingX = 2;
	            textPanel0.lineSpacing = 2;
	            textPanel0.font = Fonts.fontSmall;
	            textPanel0.cyclic = false;
	            
	    		item3.layoutText(textPanel0);

	            UiUtil.addWrappedText(textPanel0, textholder.text, textPanel0.width, 0);

	        	textPanel0.active = false;

	    		textPanel0.select(0);
	    		item3.layoutText(textPanel0);

	    		
	    		friendPanel.addItem(item3);
	    		item3.layoutText(textPanel0);

	        }
	 
	        if(friendEntries.size() == 0)
	        {
	            // An empty page shows a single default message instead of pagination controls.
	            friendPanel.addItem(UiUtil.createDefaultMessage(friendPanel.width, (byte)(height/40)));
	        } else
	        {
	        	UiUtil.showPagination(friendPanel, height,scrollX,scrollY);
	        }

	        // Height reaches 25 past bottom minus the content top, so the list fills the rest of
	        // the screen below the tabs.
	        friendPanel.setBounds(contentX, contentY, contentWidth, bottom + 25 - contentY);
	        friendPanel.active = false;
	    }
	 
	 public final void buildGameList()
	    {
	        gamePanel = new ListNavigator();
	        gamePanel.setWidth(contentWidth);
	        gamePanel.cyclic = true;
	        gamePanel.active = false;
	        gamePanel.listener = this;
	  
	        for(int i = 0; i < gameEntries.size(); i++)
	        {
	        	FriendEntry maybe_entry = (FriendEntry)gameEntries.elementAt(i);
	        	System.out.println("this is listBind_TA_Game");
	        	// Only the first game gets an icon row with the cover; every other game is a plain
	        	// text row, so onEvent must tell the two item types apart by index.
	        	if(i==0){
	        	final IconItem imageItem = new IconItem();
	        	imageItem.vPad = 6;
	        	imageItem.leftPad = 0;
	        	imageItem.rightPad = 0;
	        	imageItem.highlighted = false;
	        	imageItem.iconGap = 0;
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

	        	UiUtil.addWrappedText(textPanel, maybe_entry.productName, textPanel.width, 0x59A9DE);
	        	final UiItem uiTwo  = new UiItem( 0xFD0000, "Скачать",textPanel.font);
	        	
	        	// An empty line under the wrapped name starts the download link's line; the link is
	        	// the only selectable row.
	        	textPanel.addLine("", 0);
	        	textPanel.addItemInline(uiTwo);
	        	// The link must also be registered in rows, since selection looks up rows by
	        	// selectedIndex.
	        	textPanel.items.addElement(textPanel.allItems.lastElement());
	        	textPanel.active = false;

	        	textPanel.select(0);
	        	imageItem.attachTo(textPanel);
	        	
	        	gamePanel.addItem(imageItem);
	        	imageItem.attachTo(textPanel);

	        	} else {
	            TextAreaListItem listItem = new TextAreaListItem();
	            listItem.margin = 6;
	            listItem.topPadding = 0;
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

	            UiUtil.addWrappedText(textPanel, maybe_entry.productName, textPanel.width, 0x59A9DE);
	            final UiItem uiTwo  = new UiItem( 0xFD0000, "Скачать",textPanel.font);
	        	
	        	textPanel.addLine("", 0);
	        	textPanel.addItemInline(uiTwo);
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
	        	UiUtil.showPagination(gamePanel, height,gameScrollX,gameScrollY);
	        }

	        gamePanel.setBounds(contentX, contentY, contentWidth, bottom + 25 - contentY);
	        gamePanel.active = false;
	    }
	 
	 
	 private void reloadFriendPage()
	    {
	        // Loading is shown before the worker thread starts; the thread does the network call
	        // and rebuild off the UI thread.
	        GameCenterCanvas.showWait();
	        new RemoveItemThread2( this ).start();
	    }
	 
	 private void reloadGamePage()
	    {
	        GameCenterCanvas.showWait();
	        new RemoveItemThread( this ).start();
	    }

	
	 // Returns to the screen this page was opened from
	 public final void onBack()
	    {
	             // Compared by reference, so this only matches when tabTitle holds the same
	             // literal instance; any other title leaves the state unchanged.
	             if(tabTitle == "Друзья")
	                 GameCenterCanvas.instance.nextPageState = 5;
	            else if(tabTitle == "Результаты поиска друзей")
		                 GameCenterCanvas.instance.nextPageState = 53;

	             else if(tabTitle == "Достижение рейтинга")
		                 GameCenterCanvas.instance.nextPageState = 2;
	    }

	   

	private int contentY;
	
	 private Image coverImage = null;

	 
	 public static final void reloadFriendsFrom(TaPage taPage)
	    {
	         taPage.loadFriendPage();
	    }


	 
	 public static final void loadGameListFrom(final TaPage taPage)
	    {
			 taPage.gameEntries = GameCenterCanvas.getUserGameList(taPage.gameState.uid, taPage.gamePageIndex, taPage.gamePageSize);
			 taPage.gameScrollX = GameCenterCanvas.pageNo;
			 taPage.gameScrollY = GameCenterCanvas.currentPage;
			 // Same as the friend page: the page index is taken from the server's scroll value,
			 // not from what was requested.
			 taPage.gamePageIndex = taPage.gameScrollY;
			  System.out.println("!!!!"+taPage.gameEntries.size());

			// The cover is fetched once, from the first game of the first non-empty page, and kept
			// for later pages; a failed or null fetch falls back to the default cover so
			// buildGameList never scales a null image.
			if(taPage.gameEntries.size()>0&&taPage.coverImage == null)
			{
				String iconUrl = ((FriendEntry)taPage.gameEntries.elementAt(0)).imageUrl;
				Image image = null;
				try{
					image = GameCenterCanvas.fetchImage(iconUrl);
				} catch(Exception e){
					image = null;
				}
						
				if(image != null)
					taPage.coverImage = image;
				else
				taPage.coverImage = GameCenterCanvas.mediumIcon;
			}
			
	    }
	   
}
