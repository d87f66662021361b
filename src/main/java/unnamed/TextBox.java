package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

/**
 * The community's text input: a MIDP form shown over the canvas; OK hands the id it was opened
 * with to owner.onEvent (1 nickname, 3 phone, 6 nick, 11/13/14 a Settings value in the second field).
 */
public final class TextBox extends Form implements CommandListener {
	public EventListener owner;
	private final javax.microedition.lcdui.TextField field;
	private final javax.microedition.lcdui.TextField secondField;
	private final Command ok = new Command("OK", Command.OK, 1);
	private int id;

	public TextBox(EventListener owner) {
		super("");
		this.owner = owner;
		// The first field holds up to 32 chars and the second up to 200.
		field = new javax.microedition.lcdui.TextField("", "", 32, javax.microedition.lcdui.TextField.ANY);
		secondField = new javax.microedition.lcdui.TextField("", "", 200, javax.microedition.lcdui.TextField.ANY);
		addCommand(ok);
		addCommand(new Command("\u041d\u0430\u0437\u0430\u0434", Command.BACK, 2));
		setCommandListener(this);
	}

	public final javax.microedition.lcdui.TextField getField() {
		return field;
	}

	public final javax.microedition.lcdui.TextField getSecondField() {
		return secondField;
	}

	/** Shows the box over the canvas for the given onEvent id. */
	public final void open(int id) {
		this.id = id;
		// Each open empties the form and both fields, so nothing typed for an earlier id carries
		// over.
		deleteAll();
		field.setString("");
		secondField.setString("");
		// Ids 11 and up show only the second, longer field. Lower ids show the first field.
		if (id >= 11) {
			append(secondField);
		} else {
			// Constraints and label are set on every open because one field serves both phone (3)
			// and nick entries.
			field.setConstraints(id == 3 ? javax.microedition.lcdui.TextField.PHONENUMBER
					: javax.microedition.lcdui.TextField.ANY);
			field.setLabel(id == 3 ? "\u0422\u0435\u043B\u0435\u0444\u043E\u043D:" : "\u041D\u0438\u043A:");
			append(field);
		}
		Display.getDisplay(GameCenterCanvas.midlet).setCurrent(this);
	}

	public final void commandAction(Command c, Displayable d) {
		// The canvas is restored for either command. Only OK reports to the owner, so Back drops
		// the text.
		Display.getDisplay(GameCenterCanvas.midlet).setCurrent(GameCenterCanvas.canvas);
		if (c == ok) {
			owner.onEvent(this, id);
		}
	}
}
