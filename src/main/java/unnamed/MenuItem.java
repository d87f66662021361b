/*
 * Turns key and pointer input into action codes that are sent to a listener. process reads the
 * pressed key and fires the matching code, and a pointer release fires the select or cancel code.
 * fire forwards a code unless it is -1 or no listener is set.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class MenuItem {
	public Font font;
	public boolean enabled=true;
	private boolean dismissable=true;
	public int leftAction=1;
	public int rightAction=2;
	public int selectAction=-2;
	public int cancelAction=-3;
	/**
	 * fireAction copies selectAction at construction, so clearActions or later changes to selectAction do
	 * not affect it.
	 */
	private int fireAction =selectAction;
	public boolean useMainKeys=true;
	public EventListener listener;

public void draw(Graphics g) {
	if (this.font != null) {
		g.setFont(this.font);
	}

}

public void process() {
	this.dispatchKey();
}

public void pointerPressed() {
}

public void pointerReleased() {
	if (Fonts.isSelectPressed()) {
		this.fire(false, this.selectAction);
	} else{
		if (Fonts.isCancelPressed()) {
			this.fire(false, this.cancelAction);
		}
	}

}

public void fire(boolean dismiss, int action) {
	 // With dismiss false the event always passes; with dismiss true it passes only when
	 // dismissable is false.
	 if (!this.dismissable || !dismiss) {
			if (this.listener != null && action != -1) {
				this.listener.onEvent(this, action);
			}

		}

}

public final void dispatchKey() {
	// pressedAction is used by default, and actionCode only when useMainKeys is false.
	int action = GameCanvas.pressedAction;
	if (!this.useMainKeys) {
		action = GameCanvas.actionCode;
	}

	switch(action) {
	case Canvas.FIRE:
		this.fire(false, this.fireAction);
		return;
	case 98:
		this.fire(false, this.cancelAction);
		break;
	case 99:
		this.fire(false, this.selectAction);
		return;
	default:
	}
}

/**
 * Codes set to -1 are dropped by fire; fireAction is left as it is, so the FIRE key still sends
 * its code.
 */
public final void clearActions() {
	this.rightAction = -1;
	this.leftAction = -1;
	this.cancelAction = -1;
	this.selectAction = -1;
}
public boolean isPointerInside() {
	return false;
}
}
