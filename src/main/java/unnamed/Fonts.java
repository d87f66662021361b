/*
 * Creates the shared system fonts, a palette and a color table once, in the static initializer,
 * and derives the list row height from the large font and the screen height.
 */
package unnamed;

import javax.microedition.lcdui.Font;

public final class Fonts {
  public static final Font fontSmall = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
  public static final Font fontDefault = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
  public static final Font fontLarge = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);
  public static final Font fontBoldSmall = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
  public static final Font activeFont;
  public static final Font baseFont;
    private static char twoByteTest='滕';

public static final int[] palette;
public static final int[] colors;

  /**
   * The static block lowers this to 2 on screens shorter than 240 pixels, and does so before
   * itemHeight is computed from it.
   */
  public static byte rowSpacing = 10;
  public static byte padding = 4;
  /**
   * Assigned once in the static block; it reads activeFont and rowSpacing, so both must be set
   * before the computation runs.
   */
  public static final byte itemHeight;

  public static final boolean isSelectPressed() {
    return UiUtil.rectOverlap(GameCanvas.pointerX, GameCanvas.pointerY, 0, 0, 0, 0);
  }

  public static final boolean isCancelPressed() {
    return UiUtil.rectOverlap(GameCanvas.pointerX, GameCanvas.pointerY, 0, 0, 0, 0);
  }

  static {
      // 字型度量的查詢結果不被使用
      Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
      fontDefault.charWidth(twoByteTest);
      fontLarge.charWidth(twoByteTest);
      fontLarge.getHeight();

      activeFont=fontLarge;
      baseFont=fontDefault;
    palette=new int[]{1197672, 2171169, 9157837, 12933246};

    colors=new int[]{8535, 0, 8535, 7929894};
      // GameCanvas.screenHeight is read during class initialization, so it must already be set
      // when Fonts is first used.
      if (GameCanvas.screenHeight < 240) {
        rowSpacing = 2;
    }

      // Row height is the large font's height plus 5 plus rowSpacing, for example 20 + 5 + 10 = 35.
      itemHeight = (byte)(Fonts.activeFont.getHeight() + 5 +rowSpacing);
  }
}
