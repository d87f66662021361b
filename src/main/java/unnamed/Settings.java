package unnamed;

/**
 * Message editor: writes a message to a player (screen 9) or answers a message (screen 17) and
 * sends it.
 */
public final class Settings extends CommunityScreen {
	/** Screen shown after sending: 5 friends or 6 messages. */
	public static int sentScreenId;
	public static int screenId;
	/** Screen an answer goes back to without sending. */
	public static int nextScreenId;
	public TextField messageField;
	private ListPanel menu;
	private Button sendButton;

	public Settings() {
		pageMode = 2;
		// Screen 9 takes the title from the chosen player's name. Any other id takes the sender of
		// the message being answered.
		title = screenId == 9 ? PlayerPage.selectedEntry.name : MessagePage.messageInfo.fromName;
		menu = new ListPanel();
		menu.setBounds(contentX, contentY, contentWidth, contentHeight);
		menu.paddingX = 6;
		menu.lineSpacing = 8;
		font = Fonts.fontSmall;
		// The box gets four fifths of the panel's inner width, e.g. 160 of 200.
		messageField = new TextField("Сообщение:", font, menu.innerWidth * 4 / 5);
		sendButton = new Button("Отправить", font);
		menu.addItem(messageField);
		menu.addItem(sendButton);
		menu.setActionItem(sendButton);
		menu.select(0);
		addItem(menu);
	}

	public final void onEvent(Object source, int event) {
		if (source == menu) {
			// Row 0 is the message field. The other row is the send button.
			if (menu.selectedIndex == 0) {
				// The input box opens with id 11 when writing and 13 when answering. It hands the
				// text back through that id.
				GameCenterCanvas.instance.openInput((byte) (screenId == 9 ? 11 : 13));
			} else {
				// The recipient is the chosen player when writing, otherwise the sender of the
				// message answered.
				GameCenterCanvas.sendMessage(screenId == 9 ? PlayerPage.selectedEntry.uid : MessagePage.messageInfo.fromId,
						messageField.text);
				GameCenterCanvas.instance.nextPageState = sentScreenId;
			}
		}
	}

	public final void handleCommand() {
		super.handleCommand();
		menu.handleInput();
	}

	public final void onBack() {
		// Backing out of an answer returns to nextScreenId. Backing out of a new message goes to
		// the sent screen.
		GameCenterCanvas.instance.nextPageState = screenId == 17 ? nextScreenId : sentScreenId;
	}
}
