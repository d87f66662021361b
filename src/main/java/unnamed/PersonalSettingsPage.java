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
         pageBottom = top;
         selectedPermission = null;
        title = "Персональные настройки";
        pageMode = 2;
        permissions = GameCenterCanvas.loadPermissions();
        
       
        buildPermissionList();
        addItem(permissionList);
        permissionList.active = true;
        permissionList.show();
    }
    
    
   
    
    private void buildPermissionList()
    {

        permissionList = new ListNavigator();
        permissionList.setWidth(height);
        permissionList.cyclic = true;
        permissionList.setBounds(left, top, width, bottom + 25 - pageBottom);

        for(int i = 0; i < permissions.size(); i++)
        {
        	ConfigInfo config = (ConfigInfo)permissions.elementAt(i);
        	TextAreaListItem text1 = new  TextAreaListItem();
        	
              text1.width = permissionList.width;
              text1.y = top;
              text1.font = Fonts.fontSmall;

        
         optionRow = new TextPanel();
        
         optionRow.padLeft = 2;
         optionRow.margin = (byte)(height/60);
         optionRow.gap = optionRow.spacing = 2;
         optionRow.font = Fonts.fontSmall;
         optionRow.wrap = false;
         optionRow.visible = false;
         optionRow.setSelectedIndex(0);
        
        
        // The text width leaves room for the row's left padding, margin and item paddings.
        UiUtil.addWrappedText(optionRow, config.text, text1.width - optionRow.padLeft - optionRow.margin - text1.bottomGap - text1.topPadding, 0);

       
        final UiItem on  = new UiItem(0x59A9DE, "Позволить", Fonts.fontSmall);
       
        on.x= optionRow.padLeft;
        optionRow.addItem(on );
        final UiItem off  = new UiItem(0x59A9DE, "Отказ", Fonts.fontSmall);
      
        optionRow.addRightItem(off);
        off.x += 20;
        // The currently chosen option is greyed out and only the other one stays selectable
        if(config.value.equals("1")){
        optionRow.rows.addElement(off);
        on.color = 0xADADAD;
        }
        else if(config.value.equals("0")){
        optionRow.rows.addElement(on);
        off.color = 0xADADAD;
        }

        
         text1.layoutText(optionRow);
        
        permissionList.addItem(text1);
        
        }

    }
    
    
  
    
    private void reloadPermissions()
    {
        GameCenterCanvas.beginLoading();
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
    		TextAreaListItem item11 = (TextAreaListItem) permissionList.getSelectedItem();
    		// Relies on list rows matching permissions one to one by index.
    		selectedPermission = (ConfigInfo)permissions.elementAt(permissionList.selectedIndex);

    		
    		// A row with no selectable link is ignored.
    		if(item11.text2.selectedIndex==-1){
    			return;
    		}
    		else{
    		UiItem selectedLink1 = (UiItem)(item11.text2.rows.elementAt(item11.text2.selectedIndex));
	    		if("Позволить".equals(selectedLink1.text))
	    		{   
	    			// The change is sent first, then the list reloads to show the stored value.
	    			GameCenterCanvas.setPermission(selectedPermission.id, "1");
	    
	    			reloadPermissions();
	    		}
	    		else
	    			if("Отказ".equals(selectedLink1.text))
	    			{
	    				GameCenterCanvas.setPermission(selectedPermission.id, "0");
	    			
	    				reloadPermissions();
	    			}
	    	
    	}
    }
	
    }
  

    public final void onBack()
    {
             GameCenterCanvas.controller.state = 0;
    }


    public static final void reloadPermissionsFrom(PersonalSettingsPage personalsettingspage)
    {
        // Only reloads the data; buildPermissionListFrom must be called after to show it.
        personalsettingspage.permissions = GameCenterCanvas.loadPermissions();
    }

    public static final void buildPermissionListFrom(PersonalSettingsPage personalsettingspage)
    {
         personalsettingspage.buildPermissionList();
    }
}
