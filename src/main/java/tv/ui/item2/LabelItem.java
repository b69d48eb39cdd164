/*
 * Static text row: a background band, drawn unless backColor is -1, with the label in white,
 * either inset from the left or centered according to alignment. Its height comes from a cached
 * icon's height plus padding on both sides, and setPadding stores a vertical offset.
 */
package tv.ui.item2;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import tv.app.images.ImageCache;
import tv.app.ui.items.ListItem;

public final class LabelItem extends ListItem {

    private Font font;

    private int textColor;
    public int backColor;

    private Image iconImage;

    private int offset;
    public int padding;
    public int alignment;

    public LabelItem(String s) {
        super(s);
        font = Font.getFont(64, 0, 8);
        textColor = 0xffffff;
        backColor = 0x666666;
        iconImage = ImageCache.getInstance().getImage(16);
        padding = 1;
        alignment = 0;
    }

    public LabelItem(String s, int i) {
        this(s);
        padding = i;
    }

    public void paint(Graphics g, int i, int j) {
        if (backColor != -1) {
            g.setColor(backColor);
            g.setStrokeStyle(Graphics.SOLID);
            // The band leaves padding pixels clear above and below; for example, a 16-pixel icon
            // and padding 1 give a height of 18 and a 16-pixel band.
            g.fillRect(i, j + offset + padding, g.getClipWidth(), getHeight() - (2 * padding));
        }
        g.setFont(font);
        g.setColor(textColor);
        int k = 0;
        int l = j + offset + ((getHeight() - font.getHeight()) / 2);
        if (alignment == 0) {
            k = i + 10;
        }
        if (alignment == 1) {
            // Centering uses the clip width and ignores x; any alignment other than 0 or 1 draws
            // at x 0.
            k = (g.getClipWidth() - font.stringWidth(label)) / 2;
        }
        g.drawString(label, k, l, 20);
    }

    public int getHeight() {
        return iconImage.getHeight() + (padding << 1);
    }

    public int getPadding() {
        return offset;
    }

    public void setPadding(int i) {
        offset = i;
    }

}
