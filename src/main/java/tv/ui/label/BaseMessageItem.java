/*
 * Abstract base for label rows that are both paintable components and event handlers, giving each
 * a one-pixel padding.
 */
package tv.ui.label;

import javax.microedition.lcdui.Graphics;

import tv.event.Handler;
import tv.ui.widgets.Component;

public abstract class BaseMessageItem implements Component, Handler {
   int padding;

   public BaseMessageItem() {
      this.padding = 1;
   }

   public abstract int getHeight2();

   public abstract void setEnabled(boolean enabled);

   public abstract boolean isEnabled();

   public abstract void paint(Graphics g, int x, int y);

   public abstract void handle(Object event);
}
