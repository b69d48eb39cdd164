/*
 * One-pixel-high divider that draws a cached image at the left edge, ignoring the passed x, moved
 * down by the offset from setPadding.
 */
package tv.ui.item2;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import tv.app.images.ImageCache;
import tv.app.ui.items.ListItem;

public final class SeparatorItem extends ListItem {
    private int offset;

    private static Image separatorImage;

    public void paint(Graphics g, int i, int j) {
        g.drawImage(separatorImage, 0, j + offset, 20);
    }

    /**
     * Layout moves on by one pixel, whatever the image's own height.
     */
    public int getHeight() {
        return 1;
    }

    public int getPadding() {
        return offset;
    }

    public void setPadding(int i) {
        offset = i;
    }

    static {
        separatorImage = ImageCache.getInstance().getImage(38);
    }
}
