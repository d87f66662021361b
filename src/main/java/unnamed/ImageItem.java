/*
 * Draws one image as a UI item, with its top-left corner at the item's x and y, and skips drawing
 * while the visible flag is false.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// ============================================================================= //
//  ImageItem — простой компонент для отрисовки картинки на экране.             //
// ============================================================================= //
public final class ImageItem extends UiItem {
    private Image   image;
    private int     regionWidth;
    private int     regionHeight;
    private boolean visible = true;

    public ImageItem(int id, Image img) {
        this.x       = 0;
        this.image   = img;
        // The drawn region and the item's layout size both start as the full image size, so img
        // must not be null.
        regionWidth  = this.width  = img.getWidth();
        regionHeight = this.height = img.getHeight();
    }

    public final void paintContents(Graphics g) {
        if (!this.visible) return;
        // Transform 0 draws the region unrotated and unmirrored, and MIDP treats anchor 0 as
        // top-left.
        g.drawRegion(this.image, 0, 0, this.regionWidth, this.regionHeight,
                     0, this.x, this.y, 0);
    }
}
