/*
 * Reloads ranking data on its own thread. It clears and refetches the entries, rebuilds the
 * ranking panel, swaps it into the screen's item list with focus, and then hides the wait
 * indicator.
 */
package unnamed;

public final class RatingReloader extends Thread {
    private AchievementsScreen owner;

    public RatingReloader(AchievementsScreen owner) {
        this.owner = owner;
    }

    public final void run() {
        AchievementsScreen.achievements = null;
        AchievementsScreen.loadData(owner);
        owner.menuItems.removeElement(owner.ratingPanel);
        AchievementsScreen.rebuildRatings(owner);
        if (owner.achievementPanel != null) {
            owner.achievementPanel.active = false;
        }
        // Unlike a tab switch, the rebuilt ranking panel gets focus.
        owner.ratingPanel.active = true;
        owner.ratingPanel.onShow();
        owner.addItem(owner.ratingPanel);
        GameCenterCanvas.hideWait();
    }
}
