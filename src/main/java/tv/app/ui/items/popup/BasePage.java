/*
 * Base for popups that show one Message. The constructor works out how many body rows the wrapped
 * body text needs, capped at six, and getHeight stacks the header, row and footer images into the
 * total height. The images and font are static and loaded once, so every page has the same width.
 * show registers the page as the canvas popup and repaints, and dismiss asks the canvas to remove
 * its popup. Subclasses draw everything in paint and may create the scrolling focusWidget there.
 */
package tv.app.ui.items.popup;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import tv.TVMIDlet;
import tv.app.images.ImageCache;
import tv.ui.widgets.Component;
import tv.ui.item.HeaderItem;
import tv.store.Encoder;
import tv.app.data.Message;
import tv.a.graphics.TextBlock;

public abstract class BasePage {
    private Message model;
    protected static Font titleFont;
    protected static Image headerBg;
    protected static Image rowBg;
    protected static Image footerBg;
    protected static Image tabBg;
    protected TextBlock focusWidget;
    protected int rowCount = 0;
    protected HeaderItem listState;
    private Component selection;

    public BasePage(Message message) {
        model = message;
        // number of body rows needed for the wrapped text, at most six
        Vector lines = Encoder.wrap(message.body, rowBg.getWidth() - 10, titleFont);
        // Example: three wrapped lines, a 14-pixel font and 20-pixel rows give 3*14+10 = 52, which
        // is under the 120-pixel cap; 52 % 20 = 12, so the next branch rounds up to 3 rows.
        int textHeight = lines.size() * titleFont.getHeight() + 10;
        if (textHeight >= rowBg.getHeight() * 6) {
            rowCount = 6;
        } else if (textHeight % rowBg.getHeight() != 0) {
            rowCount = textHeight / rowBg.getHeight() + 1;
        } else {
            rowCount = textHeight / rowBg.getHeight();
        }
        listState = new HeaderItem();
        listState.stopListening(false);
    }

    public abstract void paint(Graphics g);

    public final Message getMessage() {
        return model;
    }

    /**
     * Adds this page as the canvas popup, then refreshes so it appears at once.
     */
    public final void show() {
        TVMIDlet.getCanvas().addPopup(this);
        TVMIDlet.getCanvas().refresh();
    }

    public static void dismiss() {
        TVMIDlet.getCanvas().dismissPopup();
    }

    /**
     * Example: a 30-pixel header, 3 rows of 20 and a 25-pixel footer give 115.
     */
    public final int getHeight() {
        return headerBg.getHeight() + (rowBg.getHeight() * rowCount) + footerBg.getHeight();
    }

    public static int getWidth() {
        return headerBg.getWidth();
    }

    public final HeaderItem getTopBar() {
        return listState;
    }

    public final Component getSelection() {
        return selection;
    }

    public final void setSelection(Component component) {
        selection = component;
    }

    public final TextBlock getTextBlock() {
        return focusWidget;
    }

    static {
        // Runs once when the class loads, before any constructor, so the row image and font that
        // the constructor measures with are already set; 64, 0, 8 are the MIDP constants for a
        // proportional, plain, small font.
        titleFont = Font.getFont(64, 0, 8);
        headerBg = ImageCache.getInstance().getImage(12);
        rowBg = ImageCache.getInstance().getImage(14);
        footerBg = ImageCache.getInstance().getImage(13);
        tabBg = ImageCache.getInstance().getImage(15);
    }
}
