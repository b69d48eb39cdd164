/*
 * Base for drawable items: a public label, an overridable focus hook, and abstract painting at an
 * x,y origin plus the height the item takes up.
 */
package tv.app.ui.items;

import javax.microedition.lcdui.Graphics;

public abstract class Widget {
    public String label;

    public Widget(String s) {
        label = s;
    }

    public Widget() {
    }

    /**
     * Does nothing here; subclasses with scrolling text override it to pass the flag on.
     */
    public void setFocused(boolean flag) {
    }

    public abstract void paint(Graphics g, int x, int y);

    public abstract int getHeight();
}
