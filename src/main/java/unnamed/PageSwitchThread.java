/*
 * Rebuilds an ItemListScreen's list on a background thread. It clears and reloads the owner's
 * items, takes the current root container out of menuItems, builds a new one and adds it, then
 * activates and shows it. Finally it dismisses the wait indicator.
 */
package unnamed;

// ============================================================================= //
//  PageSwitchThread — перезагружает данные и перестраивает список              //
//  в фоновом потоке.                                                            //
// ============================================================================= //
public final class PageSwitchThread extends Thread {
    private ItemListScreen owner;

    public PageSwitchThread(ItemListScreen owner) {
        this.owner = owner;
    }

    // Перезагружаем данные для новой страницы и пересоздаём панель
    public final void run() {
        owner.items = null;
        ItemListScreen.loadItemsFor(owner);

        owner.menuItems.removeElement(owner.rootContainer);
        ItemListScreen.buildItemsFor(owner);
        owner.addItem(owner.rootContainer);

        owner.rootContainer.active = true;
        owner.rootContainer.onShow();

        // hideWait comes last, so the wait indicator stays up until the new container has been
        // added and shown.
        GameCenterCanvas.hideWait();
    }
}
