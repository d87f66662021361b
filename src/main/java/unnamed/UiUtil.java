/*
 * Static helpers for a MIDP game UI: image scaling, cropping and loading, simple hit tests, clip
 * save and restore, framed-box drawing, and text splitting, wrapping and truncation. It also has
 * string checks and a record store of strings. The clip helpers share four static fields, so
 * saveClip must come before restoreClip. The record helpers each open the store named by
 * storeName, creating it if missing, and close it in a finally block. The message and pagination
 * helpers fill a TextPanel, wrapping text through addWrappedText, and wrap it in a
 * TextAreaListItem.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public final class UiUtil {
	/**
	 * With the next three fields this holds one saved clip rectangle. A second saveClip before
	 * restoreClip overwrites it.
	 */
	private static int clipX;

	private static int clipY;

	private static int clipWidth;

	private static int clipHeight;

	/**
	 * Store shared by saveRecord, deleteRecord and loadAllRecords.
	 */
	private static String storeName = "GameCommunity";

	private static String noDataText = "Нет данных";

	/**
	 * Nearest-neighbour scaling in two passes, stepping through the source in 16.16 fixed point.
	 * The first pass copies columns into an image of the new width and old height, and the second
	 * copies rows into the final size.
	 */
	public static final Image scaleImage(Image image, int width, int height) {
		int oldWidth = image.getWidth();
		int oldHeight = image.getHeight();

		Image imageX = Image.createImage(width, oldHeight);
		Graphics g = imageX.getGraphics();
		// For old width 100 and new width 50, incrX is 131072 (2.0) and currentX starts at 65536
		// (1.0). Destination columns 0, 1 and 2 then take source columns 1, 3 and 5.
		int incrX = (oldWidth << 16) / width;
		int currentX = incrX / 2;

		for (int i = 0; i < width; i++) {
			// The one-pixel clip lets only source column currentX >> 16, shifted to x = i, land on
			// destination column i.
			g.setClip(i, 0, 1, oldHeight);
			g.drawImage(image, i - (currentX >> 16), 0, Graphics.LEFT
					| Graphics.TOP);
			currentX += incrX;
		}

		// Same stepping vertically, reading from the column-scaled image.
		Image imageY = Image.createImage(width, height);
		g = imageY.getGraphics();
		int incrY = (oldHeight << 16) / height;
		int currentY = incrY / 2;

		for (int i = 0; i < height; i++) {
			g.setClip(0, i, width, 1);
			g.drawImage(imageX, 0, i - (currentY >> 16), Graphics.LEFT
					| Graphics.TOP);
			currentY += incrY;
		}

		return imageY;
	}

	public static final boolean rectOverlap(int x1, int y1, int x2, int y2,
			int w2, int h2) {
		if (x1 < x2 + w2 && x2 < x1 && y1 < y2 + h2 && y2 < y1)
			return true;
		return false;
	}

	// 下限固定为 0
	public static final boolean inRange(int value, int min, int max) {
		if (value >= 0 && value <= max)
			return true;
		return false;
	}

	// 判断是否在某一区域之内（半径固定为 15）
	public static final boolean isWithinRadius(int x1, int y1, int x2, int y2,
			int radius) {
		// 225 is 15 squared; comparing the squared distance avoids a square root.
		if ((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2) <= 225) {
			return true;
		} else {
			return false;
		}
	}

	public static final boolean intervalsOverlap(int left1, int len1,
			int left2, int len2) {
		// Spans are half-open, so 0 with length 10 and 10 with length 5 do not overlap.
		if (left1 < left2 + len2 && left2 < left1 + len1) {
			return true;
		}
		return false;
	}

	/**
	 * Pair with restoreClip; only one clip can be held at a time.
	 */
	public static final void saveClip(Graphics g) {
		clipX = g.getClipX();
		clipY = g.getClipY();
		clipWidth = g.getClipWidth();
		clipHeight = g.getClipHeight();
	}

	public static final void restoreClip(Graphics g) {
		g.setClip(clipX, clipY, clipWidth, clipHeight);
	}

	public static final void drawFrame(Graphics g, int color, int x, int y,
			int width, int height) {
		g.setColor(color);
		// Each edge stops one pixel short of the corners, leaving the four corner pixels undrawn.
		g.drawLine(x + 1, y, x + width - 2, y);
		g.drawLine(x + 1, y + height - 1, x + width - 2, y + height - 1);
		g.drawLine(x, y + 1, x, y + height - 2);
		g.drawLine(x + width - 1, y + 1, x + width - 1, y + height - 2);
	}

	/**
	 * width and height are sizes, not corner coordinates; bgColor is unused and the fill is
	 * always white.
	 */
	public static final void drawRoundedBox(Graphics g, int bgColor,
			int borderColor, int x, int y, int width, int height) {
		g.setColor(0xffffff);
		g.fillRect(x + 1, y + 1, width - 2, height - 2);
		drawFrame(g, borderColor, x, y, width, height);
		// drawFrame has left the colour set to borderColor. These four dots, just inside each
		// corner, therefore take the border colour and round the box off.
		g.fillRect(x + 1, y + 1, 1, 1);
		g.fillRect(x + 1, y + height - 2, 1, 1);
		g.fillRect(x + width - 2, y + 1, 1, 1);
		g.fillRect(x + width - 2, y + height - 2, 1, 1);
	}

	public static final void drawStringVCentered(Graphics g, String str, int x,
			int y) {
		// The string is anchored at its top, so moving up by half the font height centres it on y;
		// a 16-pixel font is drawn from y - 8.
		g.drawString(str, x, y - (g.getFont().getHeight() >> 1),
				Graphics.HCENTER | Graphics.TOP);
	}

	/**
	 * The delimiter is matched literally, and a trailing delimiter adds a final empty string:
	 * "a,b," split on "," gives {"a", "b", ""}. The result has at least one element.
	 */
	public static final String[] splitString(String str, String delimiter) {
		Vector v = new Vector();

		int start = 0;
		int end = str.indexOf(delimiter);

		while (end >= 0) {
			v.addElement(str.substring(start, end));
			str = str.substring(end + delimiter.length());

			end = str.indexOf(delimiter);
		}

		v.addElement(str);

		String[] ret = new String[v.size()];

		if (v.size() > 0) {
			for (int i = 0; i < v.size(); i++) {
				ret[i] = (String) v.elementAt(i);
			}
			return ret;
		} else {
			return ret;
		}
	}

	/**
	 * Returns null for null text. Each line ends at a newline, which is consumed, or before the
	 * character that would push the summed charWidth past width; that character then starts the
	 * next line.
	 */
	public static final String[] wrapText(String text, Font font, int width) {
		String[] paragraphs = null;

		if (text == null) {
			return paragraphs;
		}

		Vector v = new Vector();

		int start = 0;
		int end = 0;
		int nextStart = 0;

		while (start < text.length()) {
			int l = 0;
			int i = start;

			for (; i < text.length(); i++) {
				char chr = text.charAt(i);

				if (chr == '\n') {
					end = i;
					nextStart = i + 1;
					break;
				}
				l += font.charWidth(chr);

				if (l > width) {
					end = i;
					nextStart = i;
					break;
				}
			}

			// Reached only when the scan ran off the end without a break, so the rest of the text
			// becomes the last line.
			if (i == text.length()) {
				end = i;
				nextStart = i;
			}

			v.addElement(text.substring(start, end));

			start = nextStart;
		}

		paragraphs = new String[v.size()];

		for (int i = 0; i < v.size(); i++) {
			// Trimming drops spaces left at the edges of lines broken by width.
			paragraphs[i] = ((String) v.elementAt(i)).trim();
		}

		return paragraphs;
	}

	/**
	 * Returns null if the image cannot be created; the error is only printed.
	 */
	public static final Image loadImage(String filename) {
		Image image = null;

		try {
			image = Image.createImage(filename);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return image;
	}

	public static final Image cropImage(Image image, int x, int y, int width,
			int height) {
		Image croppedImage = null;

		try {
			// Transform 0 copies the region unchanged. On failure null is returned.
			croppedImage = Image.createImage(image, x, y, width, height, 0);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return croppedImage;
	}

	// 休眠n毫秒的时间
	public static final void sleep(long n) {
		try {
			// An interrupt is printed and swallowed, so the sleep can end early without the caller
			// knowing.
			Thread.sleep(n * 1L);
		} catch (InterruptedException ex) {
			ex.printStackTrace();
		}
	}

	// 输出调试信息
	public static final void printLog(String value) {
		System.out.println(value);
	}

	// 获取第一个字
	public static final String firstWord(String content) {
		// Returns the text before the first space, or the whole string when there is none: "foo
		// bar" gives "foo".
		if (content == null || "".equals(content))
			return "";
		else {
			if (content.indexOf(" ") < 0)
				return content;
			else {
				int end = content.indexOf(" ");
				return content.substring(0, end);
			}
		}
	}

	// 按指定宽度自动换行
	public static final void addWrappedText(TextPanel p, String text, int width,
			int align) {
		// Wrapping always measures with Fonts.fontSmall.
		String[] lines = UiUtil.wrapText(text, Fonts.fontSmall, width);
		for (int i = 0, n = lines.length; i < n; i++) {
			p.addLine(lines[i], align);
		}
	}

	/**
	 * Copies characters until a newline or until the prefix reaches maxWidth pixels. The character
	 * that reached the width is removed again.
	 */
	public static final String truncateText(String text, int maxWidth, Font f) {
		StringBuffer buffer = new StringBuffer();

		int length = text.length();

		for (int i = 0; i < length; i++) {
			char ch = text.charAt(i);

			if (ch == '\n') {
				buffer.append(" ");
				break;
			} else {
				buffer.append(ch);
				String str = buffer.toString();
				if (f.stringWidth(str) >= maxWidth) {
					buffer.deleteCharAt(buffer.length() - 1);
					break;
				}
			}
		}

		// When anything was cut off, one more character is removed (the space standing for a
		// newline, or the last kept letter) and "..." is appended. Text that fits entirely comes
		// back unchanged.
		if (buffer.length() < length) {
			buffer.deleteCharAt(buffer.length() - 1);
			buffer.append("...");
		}

		return buffer.toString();
	}

	public static final int byteLength(String str) {
		int length = str.length();
		int byteLength = 0;
		for (int i = 0; i < length; i++) {
			char ch = str.charAt(i);
			// Characters from U+4E00 to U+9FA5 count as three bytes, as in UTF-8; every other
			// character counts as one.
			boolean isChinese = ch >= '一' && ch <= '龥';
			if (isChinese) {
				byteLength += 3;
			} else
				byteLength++;
		}

		return byteLength;
	}

	public static final void saveRecord(String value) {
		// Encoded with the platform default charset; loadAllRecords decodes with the same default.
		byte[] data = value.getBytes();

		RecordStore rs = null;

		try {
			// Opens the store, creating it if absent. The finally block closes it whether or not
			// the add succeeded.
			rs = RecordStore.openRecordStore(storeName, true);
			rs.addRecord(data, 0, data.length);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (rs != null) {
				try {
					rs.closeRecordStore();
				} catch (Exception ex_) {
					ex_.printStackTrace();
				}
			}
		}
	}

	public static final void deleteRecord(int id) {
		RecordStore rs = null;

		try {
			rs = RecordStore.openRecordStore(storeName, true);
			// Takes a record id such as the values returned by loadAllRecords. A missing id
			// throws, and the exception is only printed.
			rs.deleteRecord(id);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (rs != null) {
				try {
					rs.closeRecordStore();
				} catch (Exception ex_) {
					ex_.printStackTrace();
				}
			}
		}
	}

	/**
	 * Maps each record's text to its record id as an Integer. If two records hold the same text,
	 * the one enumerated later wins, and a failure part way returns whatever was read so far.
	 */
	public static final Hashtable loadAllRecords() {
		Hashtable ht = new Hashtable();

		RecordStore rs = null;

		RecordEnumeration re = null;
		try {
			rs = RecordStore.openRecordStore(storeName, true);
			// No filter or comparator, so the order of records is unspecified.
			re = rs.enumerateRecords(null, null, true);
			System.out.println("rms size:" + re.numRecords());

			while (re.hasNextElement()) {
				System.out.println("........");
				Integer id = new Integer(re.nextRecordId());
				byte[] data = rs.getRecord(id.intValue());
				String msgId = new String(data);
				System.out.println("get msgId:" + msgId + "      id:" + id);
				ht.put(msgId, id);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			// The enumeration is destroyed before the store is closed.
			if (re != null) {
				try {
					re.destroy();
				} catch (Exception ex_) {
					ex_.printStackTrace();
				}
			}

			if (rs != null) {
				try {
					rs.closeRecordStore();
				} catch (Exception ex_) {
					ex_.printStackTrace();
				}
			}
		}

		return ht;
	}

	/**
	 * 显示分页
	 * 
	 * @param list
	 *            列表
	 * @param pageWidth
	 *            屏幕宽度
	 * @param pageCount
	 *            总页数
	 * @param currentPage
	 *            当前页
	 */
	public static final void showPagination(ListPanel list, int pageWidth,
			int pageCount, int currentPage) {
		// Previous is offered after page 1, and Next until currentPage equals pageCount. With
		// pageCount 1 and currentPage 1, nothing is added.
		boolean canPrev = true;
		boolean canNext = true;

		if (currentPage <= 1) {
			canPrev = false;
		}

		if (pageCount == currentPage) {
			canNext = false;
		}

		if (!canPrev && !canNext) {
			return;
		}

		TextAreaListItem pageItem = new TextAreaListItem();

		pageItem.kind = 1;
		pageItem.width = list.width;

		TextPanel pPage = new TextPanel();
		// Line spacing scales with screen width: a width of 240 gives 6.
		pPage.lineSpacing = (byte) (pageWidth / 40);
		pPage.paddingX = 2;
		pPage.paddingY = 2;
		pPage.font = Fonts.fontSmall;
		pPage.bordered = false;

		pageItem.layoutText(pPage);

		pPage.addLine("", 0);

		if (canPrev) {
			pPage.addLine("Предыдущий", 5876190);
			// The line just added to allItems is also put into items.
			pPage.items.addElement(pPage.allItems.lastElement());
		} else {
			// With no previous page, an empty line in the same colour takes its place ahead of the
			// Next text.
			pPage.addLine("", 5876190);
		}

		if (canNext) {
			pPage.addInlineText("Следующий", 5876190);
			pPage.items.addElement(pPage.allItems.lastElement());
		}

		pageItem.layoutText(pPage);

		list.addItem(pageItem);

		pageItem.layoutText(pPage);
	}

	public static final void openPlatformRequest(MIDlet midlet, String link) {
		try {
			GameCanvas.downKey = 0;
			midlet.platformRequest(link);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			// Runs whether or not the request threw; if GameCenterCanvas.exitRequested is set, the
			// MIDlet is destroyed.
			if (GameCenterCanvas.exitRequested) {
				midlet.notifyDestroyed();
			}
		}
	}

	/**
	 * 分隔处理url
	 */
	public static final String[] splitUrl(String url) {
		final String prefix = "http://";
		if (!url.startsWith(prefix)) {
			return null;
		}
		String rest = url.substring(prefix.length());
		if (rest.indexOf('/') == -1) {
			rest += "/";
		}
		String host = rest.substring(0, rest.indexOf('/'));
		String page = rest.substring(rest.indexOf('/'));
		System.out.println(host);
		System.out.println(page);
		return new String[] { host, page };
	}

	public static final String trimString(String str) {
		if (str == null) {
			return "";
		} else if (str.trim().equals("")) {
			return "";
		} else {
			// The leading "A" shields leading whitespace from trim, so only trailing whitespace is
			// removed: " ab " becomes " ab". Null or all-whitespace input gives "".
			return ("A" + str).trim().substring(1);
		}
	}

	public static final boolean hasAmpersand(String str) {

		// The list has a single entry, so only '&' is looked for.
		char[] invalidChars = { '&' };

		for (int i = 0, length = invalidChars.length; i < length; i++) {

			if (str.indexOf(invalidChars[i]) != -1) {

				return true;

			}

		}

		return false;

	}

	public static final boolean hasSpecialChars(String str) {

		// Covers ASCII space and punctuation plus the ideographic space and full-width
		// punctuation. The first match returns true, and an empty string returns false.
		char[] invalidChars = { '\u3000', ' ', '&', '~', '!', '@', '#', '$', '%',
				'^', '&', '*', '(', ')', '_', '=', '+', '`', '-', '{', '}',
				'[', ']', ';', ':', '"', '|', '>', '<', '.', '/', '?', '。',
				'！', '？', '，', '《', '》', '、', '：', '；', '‘', '“', '【',
				'】', '（', '）'

		};

		for (int i = 0, length = invalidChars.length; i < length; i++) {

			if (str.indexOf(invalidChars[i]) != -1) {

				return true;

			}

		}

		return false;

	}

	/**
	 * Builds a kind 2 item of pageWidth holding noDataText wrapped to the panel width; fontSize
	 * becomes the line spacing.
	 */
	public static final TextAreaListItem createDefaultMessage(int pageWidth,
			byte fontSize) {

		TextAreaListItem msgItem = new TextAreaListItem();
		msgItem.kind = 2;
		msgItem.width = pageWidth;

		TextPanel pMessage = new TextPanel();
		pMessage.lineSpacing = fontSize;
		pMessage.paddingX = 2;
		pMessage.paddingY = 2;
		pMessage.font = Fonts.fontSmall;
		pMessage.bordered = false;

		msgItem.layoutText(pMessage);

		UiUtil.addWrappedText(pMessage, noDataText, pMessage.width, 0);

		msgItem.layoutText(pMessage);

		return msgItem;

	}

	/**
	 * Same construction as createDefaultMessage, but wraps the given text.
	 */
	public static final TextAreaListItem createMessage(int pageWidth,
			byte fontSize, String text) {

		TextAreaListItem msgItem = new TextAreaListItem();

		msgItem.kind = 2;
		msgItem.width = pageWidth;

		TextPanel pMessage = new TextPanel();
		pMessage.lineSpacing = fontSize;
		pMessage.paddingX = 2;
		pMessage.paddingY = 2;
		pMessage.font = Fonts.fontSmall;
		pMessage.bordered = false;

		msgItem.layoutText(pMessage);

		UiUtil.addWrappedText(pMessage, text, pMessage.width, 0);

		msgItem.layoutText(pMessage);

		return msgItem;
	}

	// 生成半透明黑色图片；alpha 与 rgb 参数未使用
	public static final Image createTransparentImage(int alpha, int rgb,
			int width, int height) {

		// Fills a mutable image with black, reads the pixels back and rewrites their alpha. Pixels
		// that read as 0xffff00ff become fully transparent, and all others get alpha 0x88, about
		// 53 percent.
		Image tmp = Image.createImage(width, height);

		Graphics g = tmp.getGraphics();

		g.setColor(0x00000000);
		g.fillRect(0, 0, width, height);

		int[] raw = new int[width * height];

		tmp.getRGB(raw, 0, width, 0, 0, width, height);

		for (int i = raw.length - 1; i >= 0; i--) {

			if (raw[i] == 0xffff00ff) {

				raw[i] &= 0xffffff;

			} else {

				raw[i] = (raw[i] & 0xffffff) | 0x88000000;

			}

		}

		// processAlpha is true, so the alpha values written above are kept.
		tmp = Image.createRGBImage(raw, width, height, true);

		return tmp;

	}

	/**
	 * Draws four 3-pixel bars in a fixed colour (top, right, bottom, then left) around a box
	 * length wide and thickness tall at (cx, cy), then restores the previous colour.
	 */
	public static final void drawThickBorder(Graphics g, int width, int height,
			int cx, int cy, int length, int thickness) {

		int c = g.getColor();

		g.setColor(0x002E94D4);

		g.fillRect(cx, cy, length, 3);

		g.fillRect(cx + length - 3, cy, 3, thickness);

		g.fillRect(cx, cy + thickness - 3, length, 3);

		g.fillRect(cx, cy, 3, thickness);

		g.setColor(c);

	}

}
