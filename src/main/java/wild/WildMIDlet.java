/*
 * Hosts one BasketballCanvas: startApp shows it, pauseApp passes the pause to its hideNotify, and
 * the static quit ends the app through the stored instance.
 */
package wild;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.BasketballCanvas;

public class WildMIDlet extends MIDlet{

	/** the MIDlet */
	public static WildMIDlet instance = null;
	/** the game canvas */
	public BasketballCanvas canvas = null;

	/** Constructor */
	public WildMIDlet() {
		// The static quit() reaches this MIDlet only through this field.
		instance = this;
	}

	/** @see javax.microedition.midlet.MIDlet#startApp() */
	public final void startApp() {
		// Keeps the same canvas when startApp runs again after a pause.
		if(canvas == null)
			canvas = new BasketballCanvas();
		Display.getDisplay(instance).setCurrent(canvas);
	}

	/** @see javax.microedition.midlet.MIDlet#pauseApp() */
	public final void pauseApp() {
		canvas.hideNotify();
	}

	/** @see javax.microedition.midlet.MIDlet#destroyApp(boolean) */
	public final void destroyApp(boolean unconditional) {
	}

	/** Quit the MIDlet */
	public static final void quit() {
		instance.notifyDestroyed();
		instance = null;
	}
	
}
