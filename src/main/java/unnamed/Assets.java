/*
 * Lazily loads the background image into a one-slot array, holds several private constant tables,
 * and reports a fixed width and height. loadImages fills any empty slot from a bundled resource,
 * and drawBackground then paints slot 0 at the canvas origin, so loadImages has to run first. The
 * width and height are returned as constants and are not measured from the loaded image.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Assets {

    private static final int IMAGE_COUNT = 1;
    /**
     * One slot per image index; each slot stays null until loadImages fills it.
     */
    public static Image[] images = new Image[IMAGE_COUNT];
    /**
     * Three groups of ten int rows. Every row has an even number of values, and some rows are
     * empty.
     */
    private static final int[][][] TILE_CONFIG = {
        {
            {64, 0, 208, 80, 64, 144, 208, 208},     // 0
            {43, 0, 160, 0, 32, 160, 192, 144},      // 1
            {47, 0, 159, 0, 48, 208, 160, 223},      // 2
            {63, 96, 144, 95, 63, 160, 144, 160},    // 3
            {0, 255, 208, 256},                      // 4
            {},                                      // 5
            {64, 80, 144, 81, 31, 176, 176, 175},    // 6
            {65, 0, 144, 0},                         // 7
            {0, 288, 208, 288},                      // 8
            {112, 15, 79, 111, 0, 160, 128, 193, 207, 160}   // 9
        },
        {
            {65, 16, 160, 32, 48, 81, 96, 65, 144, 79, 208, 65, 0, 256, 64, 240, 145, 256},   // 0
            {32, 15, 80, 0, 144, 16, 192, 15, 15, 143, 144, 129, 224, 143, 207, 193, 80, 256, 160, 289},  // 1
            {},                                                                                           // 2
            {47, 0, 63, 15, 128, 0, 160, 15, 15, 95, 223, 80, 63, 160, 175, 175, 0, 239, 63, 255, 208, 224, 223, 280}, // 3
            {31, 15, 144, 31, 224, 0, 49, 225, 0, 255, 192, 256},                                   // 4
            {48, 16, 144, 0, 225, 0, 144, 80, 224, 64, 96, 129, 128, 193, 16, 240, 176, 273, 224, 225}, // 5
            {32, 16, 64, 0, 112, 16, 144, 32, 192, 0, 64, 128, 144, 160, 64, 272, 160, 288, 224, 272, 0, 304}, // 6
            {0, 0, 192, 0, 64, 80, 176, 96, 144, 160, 0, 256, 80, 176, 64, 304, 160, 288, 224, 272},   // 7
            {32, 16, 112, 32, 176, 32, 192, 0, 48, 240, 80, 256, 160, 256, 32, 288, 192, 288},        // 8
            {32, 0, 144, 0, 0, 128, 96, 128, 192, 128, 80, 160, 96, 240, 64, 288, 0, 304, 176, 288, 208, 304} // 9
        },
        {
            {32, 0, 176, 16, 96, 64, 32, 208, 176, 224},   // 0
            {160, 0, 80, 16, 0, 80, 64, 80, 176, 78, 205, 63, 32, 240, 144, 240, 176, 288}, // 1
            {32, 0, 0, 240, 28, 270, 176, 240, 192, 288},     // 2
            {32, 0, 144, 0, 0, 256, 64, 240, 192, 272},    // 3
            {0, 64, 192, 80, 16, 176, 144, 208, 208, 160, 32, 256, 0, 287, 192, 256},    // 4
            {32, 16, 128, 0, 208, 48, 80, 112, 16, 272, 192, 256},  // 5
            {32, 0, 128, 0, 176, 0, 32, 256, 176, 288},    // 6
            {0, 32, 208, 16, 0, 112, 208, 128, 0, 240, 112, 224, 208, 256},   // 7
            {0, 16, 192, 16, 80, 80, 128, 96, 80, 192, 128, 176, 0, 272, 192, 272},  // 8
            {64, 48, 112, 32, 208, 48, 48, 128, 112, 128, 160, 112, 208, 176, 0, 240, 96, 208, 144, 240} // 9
        }
    };

    /**
     * Ten entries in which the indices 0 to 4 alternate with -1.
     */
    private static final int[] SEQUENCE = {0, -1, 1, -1, 2, -1, 3, -1, 4, -1};

    /**
     * Five groups of four-value rows. The fourth group has ten rows and the others have five.
     */
    private static final int[][][] ANIM_CONFIG = {
        {
            {0, 112, 15, 96},
            {65, 112, 7, 96},
            {80, 128, 81, 80},
            {168, 112, 7, 96},
            {225, 112, 15, 96}
        },
        {
            {0, 112, 15, 80},
            {65, 112, 7, 80},
            {80, 128, 81, 64},
            {168, 112, 7, 80},
            {225, 112, 15, 80}
        },
        {
            {0, 64, 15, 96},
            {65, 64, 7, 96},
            {80, 80, 81, 80},
            {168, 64, 7, 96},
            {225, 64, 15, 96}
        },
        {
            {0, 32, 15, 96},
            {65, 32, 7, 96},
            {80, 48, 81, 80},
            {168, 32, 7, 96},
            {225, 32, 15, 96},
            {0, 160, 15, 96},
            {65, 160, 7, 96},
            {80, 176, 81, 80},
            {168, 160, 7, 96},
            {225, 160, 15, 96}
        },
        {
            {0, 112, 15, 96},
            {65, 112, 7, 96},
            {80, 128, 81, 80},
            {168, 112, 7, 96},
            {225, 112, 15, 96}
        }
    };
    
    
    /**
     * Only null slots are loaded, so repeat calls keep the images already in memory. With one slot
     * the single path built is "/groud/0.png".
     */
    public static final void loadImages() {
        for (int i = 0; i < images.length; ++i) {
            if (images[i] == null) {
                images[i] = UiUtil.loadImage("/groud/" + i + ".png");
            }
        }
    }
    
    
    /**
     * Needs loadImages to have run, since slot 0 starts out null. The TOP | LEFT anchor puts the
     * image's top-left corner at (0, 0).
     */
    public static final void drawBackground(Graphics g) {
        g.drawImage(images[0], 0, 0, Graphics.TOP | Graphics.LEFT);
    }
    
    
    /**
     * Fixed value that does not depend on the loaded image.
     */
    public static final int getHeight() {
        return 84;
    }
    
    
    /**
     * Fixed value that does not depend on the loaded image.
     */
    public static final int getWidth() {
        return 480;
    }
}
