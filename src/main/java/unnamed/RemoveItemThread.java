/*
 * Reloads a PlayerPage's game list on its own thread, then swaps the rebuilt game panel into the
 * page's menu in place of the news and old game panels, focuses it, and closes the wait indicator.
 */
package unnamed;

public final class RemoveItemThread extends Thread {
    private PlayerPage page;

    public RemoveItemThread(PlayerPage page) {
        this.page = page;
    }

    public final void run() {
        PlayerPage.loadGameListFrom(this.page);
        // The news panel is removed so only the game list remains.
        this.page.menuItems.removeElement(this.page.newsPanel);
        if (this.page.gamePanel != null) {
            this.page.menuItems.removeElement(this.page.gamePanel);
        }

        this.page.buildGameList();
        this.page.addItem(this.page.gamePanel);
        this.page.gamePanel.active = true;
        if (this.page.newsPanel != null) {
            this.page.newsPanel.active = false;
        }

        this.page.gamePanel.refresh();
        GameCenterCanvas.hideWait();
    }
}
