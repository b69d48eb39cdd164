package tv.a.graphics;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import tv.store.Encoder;

/**
 * One line of text within a width. Text too wide for it is cut with "..." while still and
 * scrolls sideways while scrolling.
 */
public final class TextLine extends TextLabel {

    public TextLine(String text, int color, Point position, Font font, int width) {
        super(text, color, position, font, width);
    }

    protected int hiddenSize() {
        return font.stringWidth(text) - width;
    }

    protected void paintText(Graphics g) {
        if (width <= 0) {
            return;
        }
        g.clipRect(position.x, position.y, width, font.getHeight());
        if (!scrolling && hiddenSize() > 0) {
            g.drawString(Encoder.fitToWidth(font, width, text), position.x, position.y, Graphics.TOP | Graphics.LEFT);
        } else {
            g.drawString(text, position.x - offset, position.y, Graphics.TOP | Graphics.LEFT);
        }
    }
}
