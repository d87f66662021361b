/*
 * Reads a FriendAddScreen's nickname and phone fields, trimmed and with null treated as empty,
 * stores them as search parameters, sets the next page state and hides the wait indicator.
 */
package unnamed;

public final class SendMessageThread extends Thread
{
  private FriendAddScreen owner;
  
  public SendMessageThread(FriendAddScreen screen)
  {
    this.owner = screen;
  }
  
  public final void run()
  {
    String name = this.owner.nickField.text != null ? this.owner.nickField.text.trim() : "";
    if (name == null) {
      name = "";
    }
    String phone = this.owner.phoneField.text == null ? "" : this.owner.phoneField.text.trim();
    SearchResultsScreen.setSearchParams(name, phone);
    GameCenterCanvas.instance.nextPageState = 53;
    GameCenterCanvas.hideWait();
  }
}
