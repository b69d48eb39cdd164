package tv.a.graphics;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A text sprite that the canvas's FocusHolder paints by layer. While scrolling, each step moves
 * the text on by a few pixels until its hidden part has been shown, holds, then starts over.
 * Only focused sprites are painted; the lists unfocus the rows they do not draw.
 */
public abstract class TextLabel {
    private static final int STEP = 3;
    private static final int HOLD = 6;

    public String text;
    public int color;
    public Point position;
    public Font font;
    public boolean focused = true;
    protected int width;
    protected int offset;
    protected boolean scrolling;
    private int pause;

    protected TextLabel(String text, int color, Point position, Font font, int width) {
        this.text = text == null ? "" : text;
        this.color = color;
        this.position = position;
        this.font = font;
        this.width = width;
    }

    public final synchronized void startScrolling() {
        if (!scrolling) {
            scrolling = true;
            pause = HOLD;
        }
    }

    public final synchronized void stopScrolling() {
        scrolling = false;
        offset = 0;
    }

    /**
     * Moves the text one step; returns whether it moved.
     */
    public final synchronized boolean step() {
        int hidden = hiddenSize();
        if (!scrolling || hidden <= 0) {
            return false;
        }
        if (pause > 0) {
            pause--;
            return false;
        }
        if (offset >= hidden) {
            offset = 0;
        } else {
            offset = Math.min(offset + STEP, hidden);
        }
        if (offset == 0 || offset == hidden) {
            pause = HOLD;
        }
        return true;
    }

    /**
     * Pixels of the text that do not fit in the sprite's box.
     */
    protected abstract int hiddenSize();

    protected abstract void paintText(Graphics g);

    /**
     * Paints within the sprite's box only; the caller's clip is restored afterwards.
     */
    public final void paint(Graphics g) {
        int cx = g.getClipX();
        int cy = g.getClipY();
        int cw = g.getClipWidth();
        int ch = g.getClipHeight();
        g.setFont(font);
        g.setColor(color);
        paintText(g);
        g.setClip(cx, cy, cw, ch);
    }
}
