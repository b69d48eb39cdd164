package tv.a.graphics;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import tv.store.Encoder;

/**
 * Text wrapped into lines of a width, shown in a box of a height. Lines that do not fit scroll
 * up through the box while scrolling.
 */
public final class TextBlock extends TextLabel {
    private int height;
    private Vector lines;

    public TextBlock(String text, int color, Point position, Font font, int width, int height) {
        super(text, color, position, font, width);
        this.height = height;
        this.lines = Encoder.wrap(this.text, width, font);
    }

    protected int hiddenSize() {
        return lines.size() * font.getHeight() - height;
    }

    protected void paintText(Graphics g) {
        g.clipRect(position.x, position.y, width, height);
        int y = position.y - offset;
        for (int i = 0; i < lines.size(); i++) {
            g.drawString((String) lines.elementAt(i), position.x, y, Graphics.TOP | Graphics.LEFT);
            y += font.getHeight();
        }
    }
}
