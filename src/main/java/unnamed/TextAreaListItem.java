package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * List row that wraps a text panel, keeps it vertically centered and forwards pointer events to
 * it.
 */
public final class TextAreaListItem extends UiItem {
    public TextPanel text2;
    public int topPadding;
    public int bottomGap;
    public int margin;

    public TextAreaListItem() {
        this.topPadding = 9;
        this.bottomGap = 4;
        this.margin = 3;
    }

    public final void layoutText(TextPanel panel) {
        this.text2 = panel;
        // Height is the panel's content height plus margin on both sides; a null panel gives 2 *
        // margin.
        this.height = (this.text2 == null ? 0 : this.text2.contentHeight) + this.margin + this.margin;
        int left = this.topPadding;
        if (panel == null) {
            return;
        }
        panel.setViewHeight(this.height);
        // The panel is centered vertically: (height - blockHeight) >> 1, e.g. 40 and 30 give an
        // offset of 5.
        panel.setBounds(left, this.y + (this.height - panel.contentHeight >> 1), this.width - left - this.bottomGap,
                this.height);
    }

    public final void paintContents(Graphics g) {
        super.paintContents(g);
        // The top is recomputed at paint time so the text follows the row if y changed after
        // layout.
        this.text2.y = this.y + (this.height - this.text2.contentHeight >> 1);
        this.text2.paint(g);
    }

    public final void onRelease() {
        System.out.println(">>>>>>>>>>>>>>>>>>>>>>>CM_TextAreaListItem pointerPressed>>>>>>>>>>>");
        if (this.text2 != null) {
            this.text2.onRelease();
        }

    }

    public final void handleSoftKeys() {
        System.out.println(">>>>>>>>>>>>>>>>>>>>>>>CM_TextAreaListItem pointerReleased>>>>>>>>>>>");
        if (this.text2 != null) {
            this.text2.handleSoftKeys();
        }

    }
}
