/*
 * Draws a message popup centered on the canvas. It draws a tab strip just above the soft keys, the
 * header image with the message title fitted to width, rowCount body row images, and the footer
 * under them. The body text goes into a scrolling TextBlock that is built on the first paint and
 * registered with the canvas focus, so later paints redraw only the frame.
 */
package tv.app.ui.items.popup;

import javax.microedition.lcdui.Graphics;

import tv.TVMIDlet;
import tv.store.Strings;
import tv.store.Encoder;
import tv.app.data.Message;
import tv.a.graphics.Point;
import tv.a.graphics.TextBlock;

public class MessagePage extends BasePage {

    private int errorColor;

    private int textColor;

    public MessagePage(Message message) {
        super(message);
        errorColor = 0xff0000;
        textColor = 0xffffff;
        listState.setHeading(Strings.texts[103]);
    }

    public final void paint(Graphics g) {
        // Centers the popup both ways; for example, a 240-wide canvas and a 200-wide popup give x
        // 20.
        int i = (TVMIDlet.getCanvas().getWidth() - getWidth()) / 2;
        int j = (TVMIDlet.getCanvas().getHeight() - getHeight()) / 2;
        g.setColor(errorColor);
        g.setFont(titleFont);
        // The tab strip sits at the left edge, with its bottom against the top of the soft key
        // bar.
        int k = TVMIDlet.getCanvas().getHeight() - TVMIDlet.getCanvas().getSoftKeys().getHeight2() - tabBg.getHeight();
        g.drawImage(tabBg, 0, k, 20);
        g.drawImage(headerBg, i, j, 20);
        g.drawString(Encoder.fitToWidth(titleFont, rowBg.getWidth() - 10, getMessage().title), i + 5, j + ((headerBg.getHeight() - titleFont.getHeight()) / 2), 20);
        g.setColor(textColor);
        int l = i;
        int i1 = j + headerBg.getHeight();
        for (int j1 = 0; j1 < rowCount; j1++) {
            g.drawImage(rowBg, l, i1 + (j1 * rowBg.getHeight()), 20);
        }

        // Built once, holding the body text inside a 5-pixel inset and inserted at focus position
        // 0, then left scrolling; it keeps the position it was given on that first paint.
        if (focusWidget == null) {
            focusWidget = new TextBlock(getMessage().body, textColor, new Point(l + 5, i1 + 5), titleFont, rowBg.getWidth() - 5, (rowBg.getHeight() * rowCount) - 5);
            TVMIDlet.getCanvas().getFocus().add(focusWidget, 0);
            focusWidget.startScrolling();
        }
        int k1 = l;
        int k2 = i1 + (rowBg.getHeight() * rowCount);
        g.drawImage(footerBg, k1, k2, 20);
    }
}
