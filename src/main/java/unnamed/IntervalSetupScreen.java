/*
 * Builds a challenge setup form: a duration picker over four hour values, then, in debug mode, a
 * leaderboard preset picker, then the "Выбор" and "Отмена" buttons. All controls live in one
 * non-scrolling TextPanel whose items list holds only the arrow labels and the buttons, so
 * form.selectedIndex tells onEvent which control was pressed. That numbering depends on debugMode:
 * 0 to 5 with presets, 0 to 3 without. Static fields carry the return state, the leaderboard id
 * and the cached presets between this screen and others. Confirming shows the wait indicator and
 * starts a background thread, at most once per second.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

import java.util.Vector;

public final class IntervalSetupScreen
  extends CommunityScreen
{
  /**
   * Page state to return to; both onBack and the cancel button use it.
   */
  public static int returnState;
  public static String opponentId;
  private TextPanel form;
  public TextField durationItem;
  /**
   * Values shown in the duration field; durationIndex stays within 0 to 3.
   */
  private final String[] durationOptions;
  private int durationIndex;
  public static String leaderboardId;
  private TextField presetItem;
  public int presetIndex;
  /**
   * Static cache that is loaded only in debug mode, only while null, and then reused by later
   * instances.
   */
  public static Vector presets;
  private int nextState;
  /**
   * Time of the last accepted confirm press, used by the one-second repeat guard.
   */
  private long lastClickTime;
  
  public IntervalSetupScreen()
  {
    this.durationOptions = new String[] { "6", "12", "24", "48" };
    this.durationIndex = 0;
    this.presetIndex = 0;
    this.nextState = 1;
    this.lastClickTime = 0L;
    
    this.title = "Вызов";
    this.pageMode = 2;
    this.presetIndex = 0;
    if ((presets == null) && (GameCenterCanvas.debugMode))
    {
      presets = GameCenterCanvas.getGameLevels();
      System.out.println("++++++=======" + presets.size());
    }
    this.form = new TextPanel();
    this.form.setBounds(this.contentX, this.contentY, this.contentWidth, this.contentHeight);
    this.form.scrollable = false;
    this.form.paddingY = 6;
    this.form.lineSpacing = 8;
    this.font = Fonts.fontSmall;
    
    // Duration field width is a fifth of this: with a form 200 wide, fieldRowWidth is 160 and the
    // field gets 40.
    int fieldRowWidth = this.form.width * 4 / 5;
    
    UiItem durationLabel = new UiItem(0, "Продолжительность:", Fonts.fontSmall);
    this.form.addItem(durationLabel);
    
    this.form.addLabel("<", 5876190, Fonts.fontSmall);
    // Each arrow label is pushed onto items right after it is added, which makes it selectable.
    // The text fields are never added to items, so they cannot be selected.
    this.form.items.addElement(this.form.allItems.lastElement());
    
    // Shifting right by two divides by four, so a form 203 wide gives a row width of 162 and a
    // field 40 wide.
    this.durationItem = new TextField(null, this.font, fieldRowWidth >> 2);
    this.durationItem.text = this.durationOptions[this.durationIndex];
    this.form.addItemInline(this.durationItem);
    
    this.form.addLabel(">", 5876190, Fonts.fontSmall);
    this.form.items.addElement(this.form.allItems.lastElement());
    
    this.form.addLabel("Час", 0, Fonts.fontSmall);
    if (GameCenterCanvas.debugMode)
    {
      UiItem presetLabel = new UiItem(0, "Выбор пунктов:", Fonts.fontSmall);
      this.form.addItem(presetLabel);
      
      this.form.addLabel("<", 5876190, Fonts.fontSmall);
      this.form.items.addElement(this.form.allItems.lastElement());
      
      System.out.println("+++++++++++" + leaderboardId);
      // If leaderboardId matches no preset key, presetIndex stays 0; a null leaderboardId throws
      // here.
      for (int idx = 0; idx < presets.size(); idx++) {
        // The loop has no break, so the last preset whose key matches wins.
        if (leaderboardId.equals(((LeaderboardInfo)presets.elementAt(idx)).leaderboardId)) {
          this.presetIndex = idx;
        }
      }
      String name = ((LeaderboardInfo)presets.elementAt(this.presetIndex)).title;
      
      this.presetItem = new TextField(null, Fonts.fontSmall, 
        Fonts.fontSmall.stringWidth(name));
      // The preset field's width is taken from the title chosen here.
      this.presetItem.setWidth(Fonts.fontSmall.stringWidth(name));
      
      this.presetItem.text = name;
      this.form.addItemInline(this.presetItem);
      
      this.form.addLabel(">", 5876190, Fonts.fontSmall);
      this.form.items.addElement(this.form.allItems.lastElement());
    }
    UiItem chooseItem = new UiItem(5876190, "Выбор", this.form.font);
    this.form.addItem(chooseItem);
    this.form.items.addElement(this.form.allItems.lastElement());
    
    UiItem cancelItem = new UiItem(5876190, "Отмена", this.form.font);
    this.form.addItemInline(cancelItem);
    cancelItem.x += 10;
    this.form.items.addElement(this.form.allItems.lastElement());
    
    addItem(this.form);
    // select(0) puts focus on the first left arrow.
    this.form.select(0);
    addItem(this.form);
    
    this.form.active = true;
  }
  
  public final void onEvent(Object source, int eventType)
  {
    // Both branches put the duration arrows at indices 0 and 1. The debug branch adds preset
    // arrows at 2 and 3, which moves confirm and cancel to 4 and 5.
    if (GameCenterCanvas.debugMode)
    {
      if (source == this.form) {
        if (this.form.selectedIndex == 0)
        {
          // The arrows stop at the ends instead of wrapping: "<" at option 0 and ">" at option 3
          // do nothing.
          if (this.durationIndex - 1 >= 0)
          {
            this.durationIndex -= 1;
            this.durationItem.text = this.durationOptions[this.durationIndex];
          }
        }
        else if (this.form.selectedIndex == 1)
        {
          if (this.durationIndex + 1 <= this.durationOptions.length - 1)
          {
            this.durationIndex += 1;
            this.durationItem.text = this.durationOptions[this.durationIndex];
          }
        }
        else if (this.form.selectedIndex == 2)
        {
          if (this.presetIndex - 1 >= 0)
          {
            this.presetIndex -= 1;
            this.presetItem.text = ((LeaderboardInfo)presets.elementAt(this.presetIndex)).title;
          }
        }
        else if (this.form.selectedIndex == 3)
        {
          if (this.presetIndex + 1 <= presets.size() - 1)
          {
            this.presetIndex += 1;
            this.presetItem.text = ((LeaderboardInfo)presets.elementAt(this.presetIndex)).title;
          }
        }
        else if ((this.form.selectedIndex != 4) || (System.currentTimeMillis() - this.lastClickTime >= 1000L))
        {
          if (this.form.selectedIndex == 4)
          {
            this.lastClickTime = System.currentTimeMillis();
            
            GameCenterCanvas.showWait();
            new LevelLoadThread(this).start();
          }
          else if (this.form.selectedIndex == 5)
          {
            GameCenterCanvas.instance.nextPageState = returnState;
          }
        }
      }
    }
    else if (source == this.form) {
      if (this.form.selectedIndex == 0)
      {
        if (this.durationIndex - 1 >= 0)
        {
          this.durationIndex -= 1;
          this.durationItem.text = this.durationOptions[this.durationIndex];
        }
      }
      else if (this.form.selectedIndex == 1)
      {
        if (this.durationIndex + 1 <= this.durationOptions.length - 1)
        {
          this.durationIndex += 1;
          this.durationItem.text = this.durationOptions[this.durationIndex];
        }
      }
      else if (this.form.selectedIndex == 2)
      {
        // The same one-second guard applies to the normal layout's confirm at index 2.
        if (System.currentTimeMillis() - this.lastClickTime < 1000L) {
          return;
        }
        this.lastClickTime = System.currentTimeMillis();
        GameCenterCanvas.showWait();
        new LevelRequestThread(this).start();
      }
      else if (this.form.selectedIndex == 3)
      {
        GameCenterCanvas.instance.nextPageState = returnState;
      }
    }
  }
  
  public final void handleCommand()
  {
    super.handleCommand();
    // DOWN moves focus down a row and UP up a row; the row jumps are hard-coded to the
    // debug layout's indices.
    if ((this.form.selectedIndex <= 1) && (Canvas.DOWN == GameCanvas.actionCode)) {
      this.form.select(2);
    } else if ((this.form.selectedIndex > 1) && (this.form.selectedIndex <= 3) && (Canvas.UP == GameCanvas.actionCode)) {
      this.form.select(0);
    } else if ((this.form.selectedIndex > 1) && (this.form.selectedIndex <= 3) && (Canvas.DOWN == GameCanvas.actionCode)) {
      this.form.select(4);
    } else if ((this.form.selectedIndex > 3) && ((this.form.selectedIndex <= 5) && (Canvas.UP == GameCanvas.actionCode))) {
      this.form.select(2);
    }
    this.form.handleKey();
  }
  
  public final void focusPressedItem()
  {
    super.focusPressedItem();
  }
  
  public final void dispatchPress()
  {
    super.dispatchPress();
  }
  
  public final void onBack()
  {
    GameCenterCanvas.instance.nextPageState = returnState;
  }
  
  public static final int getNextState(IntervalSetupScreen intervalSetupScreen)
  {
    // nextState is set to 1 in the constructor and is not changed anywhere in this class.
    return intervalSetupScreen.nextState;
  }
  
  public static final void showMessage(IntervalSetupScreen intervalSetupScreen, String message)
  {
    // Shows a message in a two-button dialog labelled "Смотреть" and "Назад", created with this
    // screen and installed as screens[1].
    ChoiceDialog confirm = new MessageDialog(intervalSetupScreen);
    confirm.okLabel = "Смотреть";
    confirm.cancelLabel = "Назад";
    confirm.showMessage(message);
    GameCenterCanvas.screens[1] = confirm;
  }
}
