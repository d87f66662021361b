/*
 * On a background thread, reloads a PersonalSettingsPage's permissions, swaps its permission list
 * for a freshly built one, activates and shows it, then hides the wait indicator.
 */
package unnamed;

public final class ItemRefreshThread extends Thread
{
  private PersonalSettingsPage owner;
  
  public ItemRefreshThread(PersonalSettingsPage page)
  {
    this.owner = page;
  }
  
  public final void run()
  {
    PersonalSettingsPage.reloadPermissionsFrom(this.owner);
    
    this.owner.menuItems.removeElement(this.owner.permissionList);
    PersonalSettingsPage.buildPermissionListFrom(this.owner);
    
    this.owner.addItem(this.owner.permissionList);
    this.owner.permissionList.active = true;
    this.owner.permissionList.onShow();
    GameCenterCanvas.hideWait();
  }
}
