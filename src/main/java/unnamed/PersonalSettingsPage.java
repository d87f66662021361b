/*
 * Shows the user's permission settings as a list with one row per setting, each holding the
 * setting's name and an allow and a deny link. Only the link for the opposite of the current value
 * is selectable. Choosing that link sends the new value with updateSetting, then starts a reload
 * on a worker thread while the wait indicator shows. The settings Vector fetched in the
 * constructor must keep the same order as the rows, since onEvent maps the selected row index
 * straight to an entry. The static helpers let other classes refetch the settings and rebuild the
 * list, which are private members.
 */
package unnamed;

import java.util.Vector;

public final class PersonalSettingsPage extends CommunityScreen
{

	/**
	 * Top of the list area, copied from contentY when the page is built and used to size the list
	 * height.
	 */
	private int listTop;
	private TextPanel optionRow;
	private Vector permissions;
	/**
	 * The setting of the row last acted on; it stays null until the first selection.
	 */
	private ConfigInfo selectedPermission;
	public ListPanel permissionList;
      
	
    public PersonalSettingsPage()
    {
         listTop = contentY;
         selectedPermission = null;
        title = "Персональные настройки";
        pageMode = 2;
        permissions = GameCenterCanvas.getSettingList();
        
       
        buildPermissionList();
        addItem(permissionList);
        permissionList.active = true;
        permissionList.onShow();
    }
    
    
   
    
    /**
     * Builds a new ListNavigator into permissionList with one TextAreaListItem per setting, in the
     * order of the permissions Vector; it replaces the field without touching menuItems.
     */
    private void buildPermissionList()
    {

        permissionList = new ListNavigator();
        permissionList.setWidth(height);
        permissionList.cyclic = true;
        // The list runs 25 pixels past bottom: with contentY 40 and bottom 280, the height is 280
        // + 25 - 40 = 265.
        permissionList.setBounds(contentX, contentY, contentWidth, bottom + 25 - listTop);

        for(int i = 0; i < permissions.size(); i++)
        {
        	ConfigInfo config = (ConfigInfo)permissions.elementAt(i);
        	TextAreaListItem row = new  TextAreaListItem();
        	
              row.width = permissionList.width;
              row.y = contentY;
              row.font = Fonts.fontSmall;

        
         // A new TextPanel is made for each row, so after the loop optionRow holds only the last
         // row's panel.
         optionRow = new TextPanel();
        
         optionRow.paddingX = 2;
         optionRow.paddingY = (byte)(height/60);
         optionRow.paddingX = optionRow.lineSpacing = 2;
         optionRow.font = Fonts.fontSmall;
         optionRow.cyclic = false;
         optionRow.active = false;
         optionRow.select(0);
        
        
        // The text width leaves room for the row's left and right padding and the item paddings.
        UiUtil.addWrappedText(optionRow, config.name, row.width - optionRow.paddingX - optionRow.paddingY - row.rightPad - row.leftPad, 0);

       
        final UiItem on  = new UiItem(0x59A9DE, "Позволить", Fonts.fontSmall);
       
        on.x= optionRow.paddingX;
        optionRow.addItem(on );
        final UiItem off  = new UiItem(0x59A9DE, "Отказ", Fonts.fontSmall);
      
        optionRow.addItemInline(off);
        off.x += 20;
        // The currently chosen option is greyed out and only the other one stays selectable
        if(config.value.equals("1")){
        optionRow.items.addElement(off);
        on.color = 0xADADAD;
        }
        else if(config.value.equals("0")){
        optionRow.items.addElement(on);
        off.color = 0xADADAD;
        }

        
         row.layoutText(optionRow);
        
        permissionList.addItem(row);
        
        }

    }
    
    
  
    
    private void reloadPermissions()
    {
        GameCenterCanvas.showWait();
        new ItemRefreshThread( this ).start();
    }
   


    public final void handleCommand()
    {
        super.handleCommand();
        if(permissionList.active)
        	permissionList.handleInput();
        
    }
    
    
    public final void onEvent(Object source, int param)
	{

    	if(source == permissionList)
    	{
    		// The row index doubles as the settings index because buildPermissionList adds exactly
    		// one row per setting, in order.
    		TextAreaListItem row = (TextAreaListItem) permissionList.selectedItem();
    		selectedPermission = (ConfigInfo)permissions.elementAt(permissionList.selectedIndex);

    		
    		// A row whose panel has no selected link is ignored.
    		if(row.panel.selectedIndex==-1){
    			return;
    		}
    		else{
    		UiItem link = (UiItem)(row.panel.items.elementAt(row.panel.selectedIndex));
	    		// The link text decides the value sent: "1" for the allow link, "0" for the deny
	    		// link.
	    		if("Позволить".equals(link.text))
	    		{   
	    			GameCenterCanvas.updateSetting(selectedPermission.id, "1");
	    
	    			reloadPermissions();
	    		}
	    		else
	    			if("Отказ".equals(link.text))
	    			{
	    				GameCenterCanvas.updateSetting(selectedPermission.id, "0");
	    			
	    				reloadPermissions();
	    			}
	    	
    	}
    }
	
    }
  

    public final void onBack()
    {
             GameCenterCanvas.instance.nextPageState = 0;
    }


    public static final void reloadPermissionsFrom(PersonalSettingsPage page)
    {
        page.permissions = GameCenterCanvas.getSettingList();
    }

    public static final void buildPermissionListFrom(PersonalSettingsPage page)
    {
         page.buildPermissionList();
    }
}
