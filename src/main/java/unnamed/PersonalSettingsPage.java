package unnamed;

import java.util.Vector;

public final class PersonalSettingsPage extends MenuScreen2
{

	private int pageBottom;
	private TextPanel optionRow;
	private Vector permissions;
	private ConfigInfo selectedPermission;
	public ListPanel permissionList;
      
	
    public PersonalSettingsPage()
    {
         pageBottom = contentY;
         selectedPermission = null;
        title = "Персональные настройки";
        pageMode = 2;
        permissions = GameCenterCanvas.getSettingList();
        
       
        buildPermissionList();
        addItem(permissionList);
        permissionList.active = true;
        permissionList.onShow();
    }
    
    
   
    
    private void buildPermissionList()
    {

        permissionList = new ListNavigator();
        permissionList.setWidth(height);
        permissionList.cyclic = true;
        permissionList.setBounds(contentX, contentY, contentWidth, bottom + 25 - pageBottom);

        for(int i = 0; i < permissions.size(); i++)
        {
        	ConfigInfo config = (ConfigInfo)permissions.elementAt(i);
        	TextAreaListItem text1 = new  TextAreaListItem();
        	
              text1.width = permissionList.width;
              text1.y = contentY;
              text1.font = Fonts.fontSmall;

        
         optionRow = new TextPanel();
        
         optionRow.paddingX = 2;
         optionRow.paddingY = (byte)(height/60);
         optionRow.paddingX = optionRow.lineSpacing = 2;
         optionRow.font = Fonts.fontSmall;
         optionRow.cyclic = false;
         optionRow.active = false;
         optionRow.select(0);
        
        
        // The text width leaves room for the row's left padding, margin and item paddings.
        UiUtil.addWrappedText(optionRow, config.name, text1.width - optionRow.paddingX - optionRow.paddingY - text1.bottomGap - text1.topPadding, 0);

       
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

        
         text1.layoutText(optionRow);
        
        permissionList.addItem(text1);
        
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
    
    
    public final void onEvent(Object o, int param)
	{

    	if(o == permissionList)
    	{
    		TextAreaListItem item11 = (TextAreaListItem) permissionList.selectedItem();
    		// Relies on list rows matching permissions one to one by index.
    		selectedPermission = (ConfigInfo)permissions.elementAt(permissionList.selectedIndex);

    		
    		// A row with no selectable link is ignored.
    		if(item11.text2.selectedIndex==-1){
    			return;
    		}
    		else{
    		UiItem selectedLink1 = (UiItem)(item11.text2.items.elementAt(item11.text2.selectedIndex));
	    		if("Позволить".equals(selectedLink1.text))
	    		{   
	    			// The change is sent first, then the list reloads to show the stored value.
	    			GameCenterCanvas.updateSetting(selectedPermission.id, "1");
	    
	    			reloadPermissions();
	    		}
	    		else
	    			if("Отказ".equals(selectedLink1.text))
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


    public static final void reloadPermissionsFrom(PersonalSettingsPage personalsettingspage)
    {
        // Only reloads the data; buildPermissionListFrom must be called after to show it.
        personalsettingspage.permissions = GameCenterCanvas.getSettingList();
    }

    public static final void buildPermissionListFrom(PersonalSettingsPage personalsettingspage)
    {
         personalsettingspage.buildPermissionList();
    }
}
