/*
 * List row that draws an on or off image according to its checked flag, plus a label centered
 * through a TextLine registered with the canvas focus at index 1. The TextLine is created on the
 * first paint, replaced when the label text changes, and scrolls only while checked. The row also
 * carries an ActionBase target and an index that paint uses to look up its entry.
 */
package tv.ui.item2;

import java.util.Vector;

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

public final class ToggleItem extends ListItem implements Selectable, Checkable {
    private boolean checked;
    private int indent;
    private int index;
    private ActionBase target;
    private TextLabel textRenderer;

    private static Image onImage;

    private static Image offImage;

    private static Image iconImage;

    private static Image iconAltImage;

    private static Font normalFont;

    private static Font selectedFont;

    public void paint(Graphics g, int i, int j) {
        Font font = this.checked ? selectedFont : normalFont;
        // The state image sits at the given x, moved down by the setPadding offset.
        g.drawImage(this.checked ? onImage : offImage, i, j + this.indent, 20);
        g.setColor(0);
        g.setFont(font);
        // Label width is the clip width minus a 15-pixel left margin and a 10-pixel right margin.
        int k = ((g.getClipWidth() - 15) - 10);
        int l = j;
        l += this.indent;
        l += (getHeight() - font.getHeight()) / 2;
        Spacer option = (Spacer) ((Vector) null).elementAt(this.index);
        int j1 = 15;
        String s = null;
        // When the text fits, it is centered in that span; for example, a 240 clip and a 100-pixel
        // text give (240-25-100)/2+15 = 72. Otherwise x stays at 15.
        if (font.stringWidth(s) <= k) {
            j1 = ((g.getClipWidth() - 15) - 10 - font.stringWidth(s)) / 2 + 15;
        }
        if (this.textRenderer == null) {
            this.textRenderer = new TextLine(s, 0, new Point(j1, l), font, k);
            TVMIDlet.getCanvas().getFocus().add(this.textRenderer, 1);
        } else if (!this.textRenderer.text.equalsIgnoreCase(s)) {
            TVMIDlet.getCanvas().getFocus().remove(this.textRenderer, 1);
            this.textRenderer = new TextLine(s, 0, new Point(j1, l), font, k);
            TVMIDlet.getCanvas().getFocus().add(this.textRenderer, 1);
        }
        // Color and y are refreshed on each paint, while x and width stay as they were when the
        // TextLine was created.
        if (this.checked) {
            this.textRenderer.color = 0;
            this.textRenderer.position.y = l;
            this.textRenderer.startScrolling();
        } else if (this.textRenderer != null) {
            this.textRenderer.color = 0;
            this.textRenderer.position.y = l;
            this.textRenderer.stopScrolling();
        }
    }

    public void setFocused(boolean flag) {
        super.setFocused(flag);
        if (this.textRenderer != null) {
            this.textRenderer.focused = flag;
        }
    }

    public void setChecked(boolean flag) {
        checked = flag;
    }

    public int getHeight() {
        // Height is that of the current state image with no padding, so it follows the checked
        // flag.
        return (this.checked ? onImage : offImage).getHeight() + (0 << 1);
    }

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

    static {
        onImage = ImageCache.getInstance().getImage(29);
        offImage = ImageCache.getInstance().getImage(30);
        iconImage = ImageCache.getInstance().getImage(40);
        iconAltImage = ImageCache.getInstance().getImage(41);
        // Both fonts are proportional, plain and small, so the selected state uses the same
        // typeface.
        normalFont = Font.getFont(64, 0, 8);
        selectedFont = Font.getFont(64, 0, 8);
    }

    public boolean isSelected() {
        return false;
    }

    public boolean isExpanded() {
        return false;
    }

    public boolean isChecked() {
        return true;
    }

    public Vector getChildren() {
        return null;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Sets the position that paint uses for its element lookup.
     */
    public void setIndex(int index) {
        this.index = index;
    }
}
