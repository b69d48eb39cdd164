/*
 * List row made of a state background image, an optional icon or a reserved gap, an optional
 * caption, a status icon at the right edge, and a scrolling TextLine for the label. On each paint
 * the checked flag picks the color, font and images. The TextLine is created on the first paint,
 * using the x position and width worked out at that moment, and is registered with the canvas
 * focus at index 1. After that only its color and y are updated, and it scrolls only while
 * checked.
 */
package tv.ui.item2;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import tv.TVMIDlet;
import tv.action.ActionBase;
import tv.app.images.ImageCache;
import tv.app.ui.items.Checkable;
import tv.app.ui.items.ListItem;
import tv.app.ui.items.Selectable;
import tv.a.graphics.Point;
import tv.a.graphics.TextLabel;
import tv.a.graphics.TextLine;

public final class IconTextItem extends ListItem implements Selectable, Checkable {
    private boolean checked;

    private int indent;

    private int padding;

    private Image leftIcon;

    private Image rightIcon;

    private static Image onIcon;

    private static Image offIcon;

    private int textColor;

    private int selectedColor;

    private Font font;

    private Font selectedFont;

    private Image image;

    private ActionBase target;

    private int imageWidth;

    private TextLabel textRenderer;
    private String caption;

    /**
     * Rows built this way draw the given icon at x 10 and have no caption.
     */
    public IconTextItem(Image iconimage, String s, String s1) {
        super(s1);
        padding = 1;
        leftIcon = ImageCache.getInstance().getImage(16);
        rightIcon = ImageCache.getInstance().getImage(39);
        textColor = 0xffffff;
        selectedColor = 0xff0000;
        font = Font.getFont(64, 0, 8);
        selectedFont = Font.getFont(64, 0, 8);
        imageWidth = 0;
        image = iconimage;
        caption = null;
    }

    /**
     * The caption is drawn before the label, and i pixels are reserved where an icon would
     * otherwise sit.
     */
    public IconTextItem(String s, String s1, int i) {
        super(s1);
        padding = 1;
        leftIcon = ImageCache.getInstance().getImage(16);
        rightIcon = ImageCache.getInstance().getImage(39);
        textColor = 0xffffff;
        selectedColor = 0xff0000;
        font = Font.getFont(64, 0, 8);
        selectedFont = Font.getFont(64, 0, 8);
        imageWidth = 0;
        imageWidth = i;
        caption = s;
    }


    public boolean isChecked() {
        return true;
    }

    public void paint(Graphics g, int i, int j) {
        int k = checked ? selectedColor : textColor;
        Font font = checked ? selectedFont : this.font;
        Image image = checked ? leftIcon : rightIcon;
        // The background image sits at the given x, moved down by the setPadding offset plus the
        // one-pixel padding.
        g.drawImage(image, i, j + indent + padding, 20);
        g.setColor(k);
        g.setFont(font);
        // i1 is the left text cursor, starting from a 10-pixel margin; k1 is the width kept free
        // at the right, also starting at 10.
        int i1 = 10;
        int k1 = 10;
        if (this.image != null) {
            g.drawImage(this.image, 10, j + indent + ((getHeight() - this.image.getHeight()) / 2), 20);
            i1 += this.image.getWidth();
        } else {
            i1 += imageWidth;
        }
        Image image2 = checked ? offIcon : onIcon;
        if (image2 != null) {
            // The status icon is placed 10 pixels from the right clip edge and centered
            // vertically; its width plus 10 more pixels is reserved.
            g.drawImage(image2, (g.getClipWidth() - 10) - image2.getWidth(), j + indent + ((getHeight() - image2.getHeight()) / 2), 20);
            k1 += 10 + image2.getWidth();
        }
        i1 += 5;
        if (caption != null) {
            g.drawString(caption, i1, j + indent + ((getHeight() - font.getHeight()) / 2), 20);
            i1 += font.stringWidth(caption) + 10;
        }
        // Example: a 240 clip, a 16-pixel icon, no caption and a 12-pixel status icon give i1 =
        // 10+16+5 = 31 and k1 = 10+10+12 = 32, so the label gets 177 pixels.
        int l1 = g.getClipWidth() - i1 - k1;
        int j2 = i1;
        int l2 = j + indent + ((getHeight() - font.getHeight()) / 2);
        // Only the first paint fixes the label's x and width; later changes to the clip width or
        // the caption do not move it.
        if (textRenderer == null) {
            textRenderer = new TextLine(label, k, new Point(j2, l2), font, l1);
            TVMIDlet.getCanvas().getFocus().add(textRenderer, 1);
        }
        if (checked) {
            textRenderer.color = k;
            textRenderer.position.y = l2;
            textRenderer.startScrolling();
        } else if (textRenderer != null) {
            textRenderer.color = k;
            textRenderer.position.y = l2;
            textRenderer.stopScrolling();
        }
    }

    /**
     * Passes focus on to the label renderer once it exists; before the first paint there is
     * nothing to update.
     */
    public void setFocused(boolean flag) {
        super.setFocused(flag);
        if (textRenderer != null) {
            textRenderer.focused = flag;
        }
    }

    public void setChecked(boolean flag) {
        checked = flag;
    }

    /**
     * Height uses the checked-state background image plus padding above and below, whichever state
     * is drawn.
     */
    public int getHeight() {
        return leftIcon.getHeight() + (padding << 1);
    }

    /**
     * Returns the vertical offset set by setPadding, not the fixed padding field.
     */
    public int getPadding() {
        return indent;
    }

    public void setPadding(int i) {
        indent = i;
    }

    public ActionBase getTarget() {
        return target;
    }

    public void setTarget(ActionBase actionbase) {
        target = actionbase;
    }

    public void setFont(Font font) {
        this.font = font;
    }

    public void setSelectedFont(Font font) {
        selectedFont = font;
    }

    static {
        // Loaded once for all instances; paint shows offIcon when checked and onIcon otherwise.
        onIcon = ImageCache.getInstance().getImage(30);
        offIcon = ImageCache.getInstance().getImage(41);
    }
}
