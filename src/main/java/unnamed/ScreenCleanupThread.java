/*
 * On a background thread, reloads a friends screen and removes its friends and requests lists. It
 * then adds a rebuilt friends list, activates it, focuses its first item and hides the wait
 * indicator.
 */
package unnamed;

public final class ScreenCleanupThread extends Thread {
  private FriendsScreen screen;

  public ScreenCleanupThread(FriendsScreen screen) {
    this.screen = screen;
  }

  public final void run() {
    FriendsScreen.reload(this.screen);
    this.screen.menuItems.removeElement(this.screen.friendsList);
    this.screen.menuItems.removeElement(this.screen.requestsList);
    this.screen.buildFriendsList();
    this.screen.addItem(this.screen.friendsList);
    this.screen.friendsList.active = true;
    if (this.screen.requestsList != null) {
      this.screen.requestsList.active = false;
    }

    this.screen.friendsList.focusFirst();
    GameCenterCanvas.hideWait();
  }
}
