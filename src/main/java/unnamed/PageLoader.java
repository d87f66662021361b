/*
 * A thread that either builds the screen for a page id or refreshes a VictoryScreen's list. The id
 * constructor starts itself, but the VictoryScreen constructor does not, so its caller must call
 * start. In id mode the thread shows the wait indicator, creates the matching screen and stores it
 * in screens[0]. The finally block hides the indicator even when construction throws. An unlisted
 * id stores null. In VictoryScreen mode the thread reloads the page, swaps in a rebuilt own list
 * with focus on its first row and only hides the indicator.
 */
package unnamed;

/**
 * Builds the community screen of an id off the frame thread and shows it in screens[0]; for a
 * VictoryScreen it reloads the current page of its first list.
 */
public final class PageLoader extends Thread {
	private GameCenterCanvas canvas;
	private byte id;
	private VictoryScreen victory;

	public PageLoader(GameCenterCanvas canvas, byte id) {
		this.canvas = canvas;
		this.id = id;
		start();
	}

	public PageLoader(VictoryScreen screen) {
		this.victory = screen;
	}

	public final void run() {
		if (victory != null) {
			VictoryScreen.reloadPage(victory);
			// Both lists are removed before buildOwnList, and only ownList is added back.
			victory.menuItems.removeElement(victory.ownList);
			victory.menuItems.removeElement(victory.otherList);
			victory.buildOwnList();
			victory.addItem(victory.ownList);
			victory.ownList.active = true;
			if (victory.otherList != null) {
				victory.otherList.active = false;
			}
			victory.ownList.focusFirst();
			GameCenterCanvas.hideWait();
			return;
		}
		GameCenterCanvas.showWait();
		try {
			MenuItem screen = null;
			switch (id) {
			case 1:
				screen = new FriendRankingScreen();
				break;
			case 2:
				screen = new AchievementsScreen();
				break;
			case 3:
				screen = new VictoryScreen();
				break;
			case 5:
				screen = new FriendsScreen();
				break;
			case 6:
				screen = new MessageCenter();
				break;
			case 7:
				// A game list page kept on the canvas is reused instead of being built again.
				screen = canvas.gameListPage != null ? canvas.gameListPage : new ItemListScreen();
				break;
			case 8:
				screen = new PersonalSettingsPage();
				break;
			case 11:
				screen = new RankPage();
				break;
			case 12:
				screen = new RatingScreen();
				break;
			case 32:
				screen = new IntervalSetupScreen();
				break;
			case 53:
				screen = new SearchResultsScreen();
				break;
			case 111:
				screen = new PlayerPage();
				break;
			case 112:
				screen = new ItemScreen();
				break;
			}
			GameCenterCanvas.screens[0] = screen;
		} finally {
			GameCenterCanvas.hideWait();
		}
	}
}
