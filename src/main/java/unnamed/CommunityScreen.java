/*
 * Base page for the community screens. It paints a header, a grey body with a white inner panel,
 * and a footer showing labels[leftIndex] and labels[rightIndex]; pageMode picks how the background
 * is painted. Input comes as a key action through handleCommand or as a pointer press. A press
 * below the footer line goes to the footer hit boxes; any other press goes to the first entry of
 * the inherited menuItems vector that lies under the pointer. Subclasses add entries with addItem,
 * react in onEvent and onBack, and set pageMode and title.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class CommunityScreen extends BaseScreen implements EventListener {

	public byte pageMode = 0;
	public String title = "";
	public String[] labels = {"\u041c\u0435\u043d\u044e", "\u041d\u0430"};
	
	
	
	public CommunityScreen(){
		super();
		System.out.println("..........father init");    
		// The inner panel is inset 4 px on each side and starts below the 25 px header plus a 3 px
		// gap. Its height drops both 25 px bars and both gaps, so a 320 px screen gets innerHeight
		// 264.
		innerX = 4;
		innerY = 28;
		innerWidth = width - 4 - 4;
		innerHeight = height - 25 - 25 - 3 - 3;
		leftIndex = 0;
		rightIndex = 1;
	}

	public void paint(Graphics g) {
		paintByMode(g);
		paintFooter(g);
	}

	private void paintFooter(Graphics g) {
		// Labels sit 9 px in from each edge and are centred in the 25 px footer: a 15 px font
		// gives (25-15)>>1 = 5, so the text top is height-20.
		int footerTop = height - 25;
		g.setColor(0xFFFFFF);
		g.drawString(labels[leftIndex], 9,
				footerTop + ((25 - g.getFont().getHeight()) >> 1), Graphics.LEFT | Graphics.TOP);
		g.drawString(labels[rightIndex], width - 9,
				footerTop + ((25 - g.getFont().getHeight()) >> 1), Graphics.RIGHT | Graphics.TOP);
		paintLeftLabel(g);
		paintRightLabel(g);
	}

	private void paintLeftLabel(Graphics g) {
		int footerTop = height - 25;
		g.setColor(0xFFFFFF);
		g.drawString(labels[leftIndex], 9,
				footerTop + ((25 - g.getFont().getHeight()) >> 1), Graphics.LEFT | Graphics.TOP);
	}

	public final void paintRightLabel(Graphics g) {
		int footerTop = height - 25;
		g.setColor(0xFFFFFF);
		g.drawString(labels[rightIndex], width - 9,
				footerTop + ((25 - g.getFont().getHeight()) >> 1), Graphics.RIGHT | Graphics.TOP);
	}

	public final void paintByMode(Graphics g) {
		// Mode 2 shows the title where paintDefault shows the arrow image. Mode 3 has no header,
		// and its white panel runs from y. Mode 1 and every other value use paintDefault.
		switch (pageMode) {
		case 1:
			paintDefault(g);
			break;
		case 2:
			g.setClip(x, y, width, height);
			g.setColor(0xFFFFFF);
			g.fillRect(x, y, width, height);

			// The header is a 12 px band plus an 11 px band, 23 px in all, which is where the grey
			// body starts. The body height, height-46, leaves the same 23 px for the footer bands.
			int top = y;
			g.setColor(0x59A9DE);
			g.fillRect(x, top, width, 12);
			top += 12;

			g.setColor(0x3296D4);
			g.fillRect(x, top, width, 11);

			g.setFont(Fonts.fontSmall);
			g.setColor(0xFFFFFF);
            // drawString does not take null, so a missing title is painted as an empty string.
            if(title==null) title="";
			g.drawString(title, width / 2, (25 - g.getFont().getHeight()) >> 1, Graphics.HCENTER
					| Graphics.TOP);

			int bottom = y + height - 11;

			g.setColor(0x3296D4);
			g.fillRect(x, bottom, width, 11);
			bottom -= 12;
			g.setColor(0x59A9DE);
			g.fillRect(x, bottom, width, 12);

			g.setColor(0xC1D5E0);
			g.fillRect(x, 23, width, height - 46);

			g.setColor(0xFFFFFF);
			g.fillRect(innerX, innerY, innerWidth, innerHeight);

			break;
		case 3:
			g.setClip(x, y, width, height);
			g.setColor(0xFFFFFF);
			g.fillRect(x, y, width, height);

			bottom = y + height - 11;

			g.setColor(0x3296D4);
			g.fillRect(x, bottom, width, 11);
			bottom -= 12;
			g.setColor(0x59A9DE);
			g.fillRect(x, bottom, width, 12);

			g.setColor(0xC1D5E0);
			g.fillRect(x, 23, width, height - 46);

			g.setColor(0xFFFFFF);
			g.fillRect(innerX, y, innerWidth, height - 25 - 3);
			break;
		default:
			paintDefault(g);
		}
	}

	private void paintDefault(Graphics g) {
		g.setClip(x, y, width, height);
		g.setColor(0xFFFFFF);
		g.fillRect(x, y, width, height);

		int top = y;
		g.setColor(0x59A9DE);
		g.fillRect(x, top, width, 12);
		top += 12;

		g.setColor(0x3296D4);
		g.fillRect(x, top, width, 11);

		g.drawImage(GameCenterCanvas.arrowImage, 2, (25 - GameCenterCanvas.arrowImage.getHeight()) >> 1,
				Graphics.LEFT | Graphics.TOP);

		int bottom = y + height - 11;

		g.setColor(0x3296D4);
		g.fillRect(x, bottom, width, 11);
		bottom -= 12;
		g.setColor(0x59A9DE);
		g.fillRect(x, bottom, width, 12);

		g.setColor(0xC1D5E0);
		g.fillRect(x, 23, width, height - 46);

		g.setColor(0xFFFFFF);
		g.fillRect(innerX, innerY, innerWidth, innerHeight);
	}

	public void onEvent(Object source, int event) {
	}

	/**
	 * Base handling runs first, then GameCanvas.actionCode decides. 99 opens a MenuDialog in
	 * screens[1] unless labels[0] is empty. 98 resumes the game when labels[1] equals the fixed
	 * string also used by handleMenuTouch, and otherwise calls onBack.
	 */
	public void handleCommand() {
		super.handleCommand();
		if (GameCanvas.actionCode == 99) {
			if (!labels[0].equals("")) {
				MenuDialog dialog = new MenuDialog();
				GameCenterCanvas.screens[1] = dialog;
			}
		} else if (GameCanvas.actionCode == 98) {
			if ("\u0412\u0435\u0440\u043d\u0443\u0442\u044c\u0441\u044f \u043a \u0438\u0433\u0440\u0435".equals(labels[1])) {
				GameCenterCanvas.resumeGame();
			} else {
				onBack();
			}
		}
	}

	public void onBack() {

	}

	/**
	 * Performs the same actions as handleCommand, chosen by where the pointer is, using
	 * lastPointerX and lastPointerY. The left box starts at x 0 and is the first label's width
	 * plus 20 px wide. The right box starts at screenWidth minus the fixed string's width minus 9.
	 * Both boxes start 25 px above the bottom and are 30 px tall.
	 */
	public void handleMenuTouch() {
		if (UiUtil.rectOverlap(
				GameCanvas.lastPointerX,
				GameCanvas.lastPointerY,
				0,
				GameCanvas.screenHeight - 25,
				Fonts.fontSmall.stringWidth("\u041c\u0435\u043d\u044e") + 20,
				30)) {
			if (!labels[0].equals("")) {
				MenuDialog dialog = new MenuDialog();
				GameCenterCanvas.screens[1] = dialog;
			}
		} else if (UiUtil.rectOverlap(
				GameCanvas.lastPointerX,
				GameCanvas.lastPointerY,
				GameCanvas.screenWidth - Fonts.fontSmall.stringWidth("\u0412\u0435\u0440\u043d\u0443\u0442\u044c\u0441\u044f \u043a \u0438\u0433\u0440\u0435") - 9,
				GameCanvas.screenHeight - 25,
				Fonts.fontSmall.stringWidth("\u0412\u0435\u0440\u043d\u0443\u0442\u044c\u0441\u044f \u043a \u0438\u0433\u0440\u0435") + 10,
				30)) {

			if ("\u0412\u0435\u0440\u043d\u0443\u0442\u044c\u0441\u044f \u043a \u0438\u0433\u0440\u0435".equals(labels[1])) {
				GameCenterCanvas.resumeGame();
			} else {
				onBack();
			}
		}
	}

	public void dispatchPress() {
		// presses on the softkey bar go to the footer labels
		if (GameCanvas.lastPointerY > GameCanvas.screenHeight - 25) {
			handleMenuTouch();
			return;
		}
		// Selection is cleared item by item as the loop runs, and past the hit item once it is
		// found. Only the first item under the pointer gets the press.
		for (int i = 0, n = menuItems.size(); i < n; i++) {
			MenuItem it = (MenuItem)menuItems.elementAt(i);
			if (it instanceof SelectableItem) ((SelectableItem) it).selected=false;
			if (it.isPointerInside()) {
				for (int j = i + 1; j < n; j++) if (menuItems.elementAt(j) instanceof SelectableItem) ((SelectableItem) menuItems.elementAt(j)).selected=false;
				if (it instanceof SelectableItem) ((SelectableItem) it).selected=true;
				// List panels only have their active flag set here; no list's flag is cleared.
				if (it instanceof ListPanel) ((ListPanel) it).active=true;
				System.out.println("-------------------------is in " + it);
				// For a plain UiItem, this fires onEvent(item, 1) on the listener that addItem
				// set, when the pointer is inside.
				it.pointerReleased();
				return;
			}
		}
	}
	
	/**
	 * Pass one drops the focus from every item and every nested panel. Pass two gives it to the
	 * first item under the pointer and sends it pointerPressed.
	 */
	public void focusPressedItem() {
		int sz = menuItems.size();
		for (int i = 0; i < sz; i++) {
			MenuItem item = (MenuItem)menuItems.elementAt(i);
			if (item instanceof SelectableItem)  ((SelectableItem) item).selected=false;  
			else if(item instanceof ListPanel) {
				((ListPanel) item).active=false;
				// Dropping a list's focus also drops it from the panel inside its selected row,
				// when that row is a TextAreaListItem or an IconItem.
				UiItem focused = ((ListPanel) item).selectedItem();
				if (focused != null) {
					if (focused instanceof TextAreaListItem) ((TextAreaListItem) focused).panel.active=false;
					else if (focused instanceof IconItem) ((IconItem) focused).panel.active=false;
				}
			}
			else if(item instanceof IconItem)((IconItem) item).panel.active=false;  
		}
		for (int i = 0; i < sz; i++) {
			MenuItem item = (MenuItem)menuItems.elementAt(i);
			if (item.isPointerInside()) {
				if (item instanceof SelectableItem)  ((SelectableItem) item).selected=true;   
			    if(item instanceof ListPanel)  ((ListPanel) item).active=true;  
			    if(item instanceof IconItem)   ((IconItem) item).panel.active=true;
				item.pointerPressed();
				return;
			}
		}
	}
	
    // when nothing holds the focus, give it to the first selectable item or list
    public final void updateFocus()
    {
        // The loop stops at the first selected selectable item, icon item with an active panel, or
        // active list. Items of other types leave anySel false.
        boolean anySel = false;
        for (int i = 0, n = menuItems.size(); i < n; i++) {
            MenuItem it = (MenuItem)menuItems.elementAt(i);
            if (it instanceof SelectableItem) anySel = ((SelectableItem) it).selected;
            else if (it instanceof IconItem){anySel=((IconItem) it).panel != null && ((IconItem) it).panel.active;}
            else if(it instanceof ListPanel)anySel=((ListPanel) it).active;
		     if (anySel) { break; }
        }
        if (!anySel) {
            // Only the first selectable item or list is touched. A mode-0 list also focuses its
            // first row, a mode-1 list is only activated, and any other mode returns with no
            // change.
            for (int i = 0, n = menuItems.size(); i < n; i++) {
                MenuItem it = (MenuItem) menuItems.elementAt(i);
                if (it instanceof SelectableItem) { ((SelectableItem) it).selected=true; return; }
                if(it instanceof ListPanel){switch (((ListPanel)it).mode){
                case 0:((ListPanel)it).active=true;((ListPanel)it).focusFirst();break;
                case 1: ((ListPanel)it).active=true;break;}
                return;
                }
            }
        }
    }
    
	public final void addItem(MenuItem it)
    {
    	// The listener routes the item's events to this screen's onEvent. Insertion order is the
    	// order in which presses and updateFocus search the items.
    	it.listener = this;
    	menuItems.addElement(it);
    }
    
    public final ListPanel createTabBar(String leftText, String rightText, int left, int top, int listWidth, int itemHeight, int textX)
    {
        ListPanel ls = new DialogListPanel(this);
        ls.mode = 1;
        ls.font = Fonts.fontDefault;
        ls.setBounds(left, top, listWidth, itemHeight);
        ls.scrollable = false;
        UiItem leftItem = new DialogLeftItem(this, 0, leftText, font);
        // Each half is width/2 - width/50 - 2 wide, so a 240 px screen gives 120-4-2 = 114 px.
        // leftItem.x is assigned after the add, while rightItem keeps its inline position and only
        // moves 4 px.
        leftItem.width = width / 2 - width / 50 - 2; leftItem.height = itemHeight; leftItem.y = top;
        ls.addItem(leftItem); leftItem.x = textX;
        UiItem rightItem = new LabelItem(this, 0, rightText, font);
        rightItem.width = width / 2 - width / 50 - 2; rightItem.height = itemHeight; rightItem.y = top;
        ls.addItemInline(rightItem); rightItem.x += 4;
        ls.active = true;ls.select(0);
        addItem(ls);
        return ls;
    }
    
}
