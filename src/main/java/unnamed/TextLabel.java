/*
 * Draws a selectable box that wraps a string in a TextPanel inset 2 pixels inside its bounds.
 * setText lays the text out against the current x, y, width and height, so position and size must
 * be set before it is called. The two paint methods draw a plain or an accented frame around the
 * same contents, and input and focus checks pass to the panel only when it scrolls.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * 用于显示可点击的列表备注
 */
public final class TextLabel
  extends SelectableItem
{

  private TextPanel textLayout;

  /**
   * constructor of TextLabel
   */
  public TextLabel(final int width, final int height)
  {
	this.width = width;
	this.height = height;
  }

  /**
   * FUNCTION: 设置文字并排版
   */
  public final void setText(final String text)
  {
	// Null clears the layout so nothing is painted, but the previous text field is kept.
	if (text == null)
	{
	  textLayout = null;
	}
	else
	{
	  this.text = text;
	  // Wrap width is 9 pixels less than the label: 2 pixels of inset on each side plus 5 more, so
	  // width 100 gives 91.
	  final TextPanel panel = TextPanel.createWithFont(text, width - 5 - 2 - 2, SelectableItem.labelFont);
	  textLayout = panel;
	  panel.setBounds(this.x + 2, this.y + 2, this.width
		  - 2 - 2, this.height - 2 - 2);
	}
  }

  /**
   * FUNCTION: 显示文字 FUNCTION 绘制列表子项:
   * 
   * @param g
   */
  public final void paintContents(final Graphics g)
  {
	if (textLayout != null)
	{
	  g.setColor(0);
	  textLayout.paint(g);
	}
  }

  /**
   * FUNCTION: 画背景，列表子项:
   * 
   * @param g
   */
  public final void paintBackground(final Graphics g)
  {
	g.setColor(16777215);
	g.fillRect(x + 2, y + 2, width - 2 - 2, height
		- 2 - 2);
	g.setColor(13158600);
	// The outline is one pixel smaller than the fill, so its right and bottom edges stay inside
	// the filled area.
	g.drawRect(x + 2, y + 2, width - 2 - 2 - 1, height
		- 2 - 2 - 1);
	paintContents(g);
  }

  /**
   * FUNCTION: 画框，列表子项:
   * 
   * @param g
   */
  public final void paintText(final Graphics g)
  {
	UiUtil.drawRoundedBox(g, 16777215, Fonts.palette[0], x + 2, y
		+ 2, width - 2 - 2, height - 2 - 2);
	g.setColor(16777215);
	g.fillRect(x + 2, y + 2, width - 2 - 2, height - 2
		- 2);
	g.setColor(5876190);
	g.drawRect(x + 2, y + 2, width - 2 - 2 - 1, height
		- 2 - 2 - 1);
	// A second rectangle one pixel further in gives a two-pixel accent border.
	g.drawRect(x + 2 + 1, y + 2 + 1, width - 2 - 2
		- 3, height - 2 - 2 - 3);
	paintContents(g);
  }

  /**
   * FUNCTION: 交给文本区域处理
   */
  public final void process()
  {
	if (textLayout != null)
	{
	  textLayout.handleKey();
	}
  }

  /**
   * FUNCTION: 是否可点，重写
   */
  public final boolean isEnabled()
  {
	if (( textLayout != null ) &&
	textLayout.scrollable)
	{
	  return textLayout.isEnabled();
	}
	// Without a scrolling panel the label is always enabled; a scrolling panel decides for itself.
	return true;
  }

  /**
   * FUNCTION: 是否可判定点
   */
  public final boolean isFocusable()
  {
	if (( textLayout != null ) &&
	textLayout.scrollable)
	{
	  return textLayout.isFocusable();
	}
	return true;
  }

}
