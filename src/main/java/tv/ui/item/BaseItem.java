/*
 * Abstract base for list rows that hold a text string and a one-pixel padding, leaving painting,
 * height and the enabled flag to subclasses.
 */
package tv.ui.item;

import javax.microedition.lcdui.Graphics;

import tv.ui.widgets.Component;

public abstract class BaseItem implements Component {
   int padding;
   public String text;

   public BaseItem(String text) {
      this.padding = 1;
      this.text = "";
      // A null argument becomes the text "null".
      this.text = new StringBuffer().append(this.text).append(text).toString();
   }

   public abstract int getHeight2();

   public abstract void setEnabled(boolean enabled);

   public abstract boolean isEnabled();

   public abstract void paint(Graphics g, int x, int y);
}
