/*
 * Lets the user search for a friend by phone number or nickname, using a non-cyclic list that
 * holds two text fields and a search button. Selecting a field opens the canvas input mode for it.
 * Selecting the button shows the wait indicator and starts a SendMessageThread with this screen.
 * handleCommand passes every key to the list.
 */
package unnamed;

public final class FriendAddScreen extends CommunityScreen {
    private ListPanel menu;
    public TextField phoneField;
    public TextField nickField;
    private Button searchButton;

    public FriendAddScreen() {
        pageMode = 2;
        this.title = "\u0414\u043E\u0431\u0430\u0432\u0438\u0442\u044C \u0432 \u0434\u0440\u0443\u0437\u044C\u044F";
        menu = new ListPanel();
        menu.setBounds(contentX, this.contentY, this.contentWidth, this.contentHeight);
        menu.cyclic = false;

        menu.paddingX = 6;
        menu.lineSpacing = 8;
        this.font = Fonts.fontSmall;
        // Fields take four fifths of the list's inner width, e.g. 200 * 4 / 5 = 160.
        int fieldWidth = this.menu.innerWidth * 4 / 5;
        this.phoneField = new TextField("\u0422\u0435\u043B\u0435\u0444\u043E\u043D:",
                                        this.font, fieldWidth);
        // Phone input is limited to the width of an eleven-digit sample string in the current
        // font.
        this.phoneField.setMaxTextWidth(this.font.stringWidth("12332123432"));
        this.nickField = new TextField("\u041D\u0438\u043A:",
                                       this.font, fieldWidth);
        // Align the nick field's input column with the phone field's.
        // The nick label is given the phone label's width, and its input width shrinks to match, 5
        // pixels less.
        int offset = this.phoneField.labelWidth;
        // Example: with width 160 and a phone label 50 wide, inputWidth becomes 160 - 5 - 50 =
        // 105.
        if (this.nickField.icon != null) {
            this.nickField.inputWidth = this.nickField.width - 5 - offset;
            this.nickField.labelWidth = offset;
        } else {
            this.nickField.inputWidth = this.nickField.width - offset - 5;
            this.nickField.labelWidth = offset;
        }
        this.nickField.setMaxTextWidth(this.font.stringWidth("\u0410\u0445, \u0430\u0445 \u0430\u0445 \u0430\u0445 \u0430\u0445 \u0430\u0445 \u0430\u0445 \u0430\u0445"));
        this.searchButton = new Button("\u041F\u043E\u0438\u0441\u043A", this.font);
        this.menu.addItem(this.phoneField);
        this.menu.addItem(this.nickField);
        this.menu.addItem(this.searchButton);
        this.menu.setActionItem(this.searchButton);
        this.menu.select(0);
        addItem(this.menu);
    }

    public final void onEvent(Object source, int event) {
        if (source == this.menu) {
            // The list index picks the action: 0 and 1 open input modes 3 and 6, and 2 starts the
            // search.
            switch (this.menu.selectedIndex) {
            case 0:
                GameCenterCanvas.instance.openInput((byte) 3);
                break;
            case 1:
                GameCenterCanvas.instance.openInput((byte) 6);
                break;
            case 2:
                GameCenterCanvas.showWait();
                new SendMessageThread(this).start();
            }
        }
    }

    public final void handleCommand() {
        super.handleCommand();
        this.menu.handleInput();
    }

    public final void onBack() {
        // Back returns to page state 5.
        GameCenterCanvas.instance.nextPageState = 5;
    }
}
