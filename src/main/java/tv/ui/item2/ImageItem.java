/*
 * Fixed-size list entry that fills its width-by-height box with a solid color of zero (black),
 * then draws the image centered in it. The height it reports is the height given to the
 * constructor.
 */
package tv.ui.item2;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import tv.app.ui.items.ListItem;

public final class ImageItem extends ListItem {
    private Image image;
    private int width;
    private int height;

    private int color;

    private int indent;

    public ImageItem(Image image1, int i, int j, int k) {
        color = 0;
        image = image1;
        width = i;
        height = j;
        color = 0;
    }

    public void paint(Graphics g, int i, int j) {
        g.setColor(color);
        g.fillRect(i, j, width, height);
        // Centering example: a 100-wide box and a 40-wide image put the image at x + 30; an image
        // wider than the box gets a negative offset and overhangs it.
        int k = i + ((width - image.getWidth()) / 2);
        int l = j + ((height - image.getHeight()) / 2);
        g.drawImage(image, k, l, 20);
    }

    public int getHeight() {
        return height;
    }

    public int getPadding() {
        return indent;
    }

    public void setPadding(int i) {
        indent = i;
    }

}
