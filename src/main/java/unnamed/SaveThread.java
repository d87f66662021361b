/*
 * Reloads a RankPage on its own thread. It fetches data, swaps the rebuilt list into menuItems,
 * focuses its first row, and hides the wait indicator.
 */
package unnamed;

public final class SaveThread extends Thread {
	private RankPage page;

	public SaveThread(RankPage page) {
		this.page = page;
	}

	public final void run() {
		RankPage.reloadData(page);
		page.menuItems.removeElement(page.list);
		RankPage.rebuildList(page);
		page.addItem(page.list);
		page.list.active = true; 
		page.list.focusFirst();
		GameCenterCanvas.hideWait();
	}
}
