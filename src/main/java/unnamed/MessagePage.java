/*
 * Shows the static messageInfo, which must be set before construction, in a TextPanel. The panel
 * holds the content plus time and sender lines. viewMode 0 adds two buttons, while other modes
 * show a fixed sender line and no buttons. A button event with selectedIndex 0 switches to screen
 * 16 and page 17. Any other index opens a ReturnTask; confirming it calls closeMessage, which
 * leaves the page only when the server deletes the message.
 */
package unnamed;

public final class MessagePage extends CommunityScreen {
	public static MessageInfo messageInfo;
	public static int viewMode = 0;
	private TextPanel messageForm;

	public MessagePage() {
		title = "\u0418\u043d\u0444";
		pageMode=2;
		try {
			Thread.sleep(600);
		} catch (InterruptedException e) {e.printStackTrace();}
		this.messageForm = TextPanel.createWrapped(
				messageInfo.content, innerWidth * 10 / 11, 0);
		messageForm.font = Fonts.fontSmall;
		if (viewMode == 0) {
			messageForm.addLine("\u0412\u0440\u0435\u043c\u044f:"
					+ UiUtil.firstWord(messageInfo.dateline), 0);
			messageForm
					.addLine("\u041e\u0442\u043f\u0440\u0430\u0432\u0438\u0442\u0435\u043b\u044c:" + messageInfo.fromName, 0);
		} else {
			messageForm.addLine("\u0412\u0440\u0435\u043c\u044f:"
					+ UiUtil.firstWord(messageInfo.dateline), 0);
			messageForm.addLine("\u041e\u0442\u043f\u0440\u0430\u0432\u0438\u0442\u0435\u043b\u044c: \u0441\u0438\u0441\u0442\u0435\u043c\u0430",  0);
		}
		messageForm.setBounds(innerX, innerY, innerWidth,
				innerHeight);
		
		if (viewMode == 0) {
			UiItem replyButton = new UiItem(0x59A9DE,"\u041e\u0442\u0432\u0435\u0442", messageForm.font);
			messageForm.addItem(replyButton);
			// x is set after the add, placing the first button 3/8 of the inner width across.
			replyButton.x = innerWidth * 3 / 8;
			// Appending each button to items makes it focusable; onEvent treats selectedIndex 0 as
			// the first of them.
			messageForm.items.addElement(messageForm.allItems.lastElement());
			UiItem deleteButton = new UiItem(0x59A9DE,"\u0423\u0434\u0430\u043b\u0438\u0442\u044c", messageForm.font);
			messageForm.addItemInline(deleteButton);
			deleteButton.x += 10;		
			messageForm.items.addElement(messageForm.allItems.lastElement());
		}
		addItem(messageForm);
		messageForm.active = true;messageForm.selectedIndex=0;
	}

	public final void handleCommand() {
		super.handleCommand();
		// Keys reach the form only while it holds the focus.
		if (messageForm.active) {
			messageForm.active = true;
			messageForm.handleKey();
		}
	}

	 public final void onEvent(Object source, int event){
	     if(source==messageForm){
	   if (messageForm.selectedIndex == 0) {
			Settings.nextScreenId = 16;
			GameCenterCanvas.instance.nextPageState = 17;
		}else{ 
			ReturnTask confirmDialog = new ReturnTask(this);
			confirmDialog.showMessage("\u0423\u0434\u0430\u043b\u0438\u0442\u044c?");
			GameCenterCanvas.screens[1] = confirmDialog;}
	    } }
	
	public final void onBack() {
		GameCenterCanvas.instance.nextPageState = 6;
	}

	public static final void closeMessage(MessagePage page) {
		 // The message is only removed, and the inbox only reopened, when the server deleted it.
		 if (GameCenterCanvas.deleteMessage(messageInfo.msgId)) {
			 MessageCenter.removeFromInbox(messageInfo);
			 GameCenterCanvas.instance.nextPageState = 6;
		 }
	}
}
