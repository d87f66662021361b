/*
 * MIDlet base that stores itself in the static instance, takes its Display and builds the
 * GameCanvas in its constructor, then switches the display between that canvas and other screens.
 * commandAction serves only the log form: its back command returns to the full-screen canvas and
 * its clear command empties the form.
 */
package eb;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;

import unnamed.GameCanvas;
import unnamed.UiUtil;

public class MyMidlet extends MIDlet implements CommandListener {
    public static MyMidlet instance;
    public GameCanvas canvas;
    private Command cmdBack;
    private Command cmdClear;
    public Display display;
    private Form logForm;

    public MyMidlet() {
        instance = this;
        this.display = Display.getDisplay(this);
        this.canvas = new GameCanvas(this);
    }

    public final void startApp() {
        Display.getDisplay(this).setCurrent(this.canvas);
    }

    public final void showGameCanvas() {
        Display.getDisplay(this).setCurrent(this.canvas);
        // Full-screen mode is set again on every return, after the canvas has become current.
        this.canvas.setFullScreenMode(true);
    }

    public final void showScreen(Displayable displayable) {
        Display.getDisplay(this).setCurrent(displayable);
    }

    public final void pauseApp() {
    }

    public final void destroyApp(boolean unconditional) {
    }

    /**
     * Commands are matched by reference, so only the Command objects held in cmdBack and cmdClear
     * act, and only while the event comes from logForm.
     */
    public final void commandAction(Command command, Displayable displayable) {
        UiUtil.printLog(" commandAction     " + displayable);
        if (displayable == this.logForm) {
            if (command == this.cmdBack) {
                showGameCanvas();
            } else if (command == this.cmdClear) {
                // Builds the log form on first use before clearing it.
                if (this.logForm == null) {
                    this.logForm = new Form("LOG", null);
                    if (this.cmdClear == null) {
                        // In MIDP, command type 4 is Command.OK and type 2, used below, is
                        // Command.BACK; both get priority 0.
                        this.cmdClear = new Command("清除", 4, 0);
                    }
                    this.logForm.addCommand(this.cmdClear);
                    if (this.cmdBack == null) {
                        this.cmdBack = new Command("返回", 2, 0);
                    }
                    this.logForm.addCommand(this.cmdBack);
                    this.logForm.setCommandListener(this);
                }
                this.logForm.deleteAll();
            }
        }
    }
}
