package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class MenuItem {
	public Font font;
	public boolean enabled=true;
	private boolean dismissable=true;
	public int leftAction=1;
	public int rightAction=2;
	public int upAction=-2;
	public int downAction=-3;
	/**
	 * backAction copies upAction at construction, so clearActions or later changes to upAction do
	 * not affect it.
	 */
	private int backAction =upAction;
	public boolean useMainKeys=true;
	public EventListener listener;

public void applyFont(Graphics g) {
	if (this.font != null) {
		g.setFont(this.font);
	}

}

public void process() {
	this.dispatchKey();
}

public void onRelease() {
}

public void handleSoftKeys() {
	MenuItem me = this;
	if (Fonts.isSelectPressed()) {
		me.fire(false, me.upAction);
	} else{
		if (Fonts.isCancelPressed()) {
			me.fire(false, me.downAction);
		}
	}

}

public void fire(boolean dismiss, int action) {
	 // Events are sent when the item is not dismissable or when dismiss is false; action -1 is
	 // never dispatched.
	 if (!this.dismissable || !dismiss) {
			if (this.listener != null && action != -1) {
				this.listener.onEvent(this, action);
			}

		}

}

public final void dispatchKey() {
	// repeatAction is used by default, and actionCode only when useMainKeys is false.
	int i = GameCanvas.repeatAction;
	if (!this.useMainKeys) {
		i = GameCanvas.actionCode;
	}

	switch(i) {
	case 8:
		this.fire(false, this.backAction);
		return;
	case 98:
		this.fire(false, this.downAction);
		break;
	case 99:
		this.fire(false, this.upAction);
		return;
	default:
	}
}

/**
 * Setting every action to -1 stops fire from dispatching them.
 */
public final void clearActions() {
	this.rightAction = -1;
	this.leftAction = -1;
	this.downAction = -1;
	this.upAction = -1;
}
public boolean canExit() {
	return false;
}
}
