/*
 * A list row that wraps a TextPanel, sizing itself to the panel's content plus margins and
 * painting the panel centered inside it; pointer events pass through to the panel.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class TextAreaListItem extends UiItem {
    public TextPanel panel;
    public int leftPad;
    public int rightPad;
    public int margin;

    public TextAreaListItem() {
        this.leftPad = 9;
        this.rightPad = 4;
        this.margin = 3;
    }

    public final void layoutText(TextPanel panel) {
        this.panel = panel;
        // Height is contentHeight plus both margins: 30 with margin 3 gives 36; with no panel it
        // is just the two margins and no layout happens.
        this.height = (this.panel == null ? 0 : this.panel.contentHeight) + this.margin + this.margin;
        int left = this.leftPad;
        if (panel == null) {
            return;
        }
        panel.setViewHeight(this.height);
        // The panel is centered vertically: (height - panel.contentHeight) >> 1, e.g. 40 and 30 give an
        // offset of 5.
        panel.setBounds(left, this.y + (this.height - panel.contentHeight >> 1), this.width - left - this.rightPad,
                this.height);
    }

    public final void paintContents(Graphics g) {
        super.paintContents(g);
        // panel.y is recomputed from the row's current y at each paint, so the panel follows the
        // row if its y changed after layoutText.
        this.panel.y = this.y + (this.height - this.panel.contentHeight >> 1);
        this.panel.paint(g);
    }

    public final void pointerPressed() {
        System.out.println(">>>>>>>>>>>>>>>>>>>>>>>CM_TextAreaListItem pointerPressed>>>>>>>>>>>");
        if (this.panel != null) {
            this.panel.pointerPressed();
        }

    }

    public final void pointerReleased() {
        System.out.println(">>>>>>>>>>>>>>>>>>>>>>>CM_TextAreaListItem pointerReleased>>>>>>>>>>>");
        if (this.panel != null) {
            this.panel.pointerReleased();
        }

    }
}
