/*
 * Selectable list row whose background swaps between two cached images on selection, with a black
 * label drawn by a scrolling TextLine sprite. paint places the sprite on first use, then only
 * updates its colour, y and font while starting or stopping scrolling. setChecked sets the
 * selected flag, and setFocused passes focus on to the sprite. spacing adds room at the top of the
 * row and is counted in getHeight.
 */
package tv.ui.item2;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import tv.TVMIDlet;
import tv.action.ActionBase;
import tv.app.images.ImageCache;
import tv.a.graphics.Point;
import tv.a.graphics.TextLabel;
import tv.a.graphics.TextLine;
import tv.app.ui.items.Checkable;
import tv.app.ui.items.ListItem;
import tv.app.ui.items.Selectable;

public final class SimpleTextItem extends ListItem implements Selectable, Checkable {
   private boolean selected = false;

   private int top;
   private int padding = 1;
   private int spacing = 0;
   /**
    * The images are static and loaded once for the class; only normalIcon sets the row height.
    */
   private static Image normalIcon = ImageCache.getInstance().getImage(10);
   private static Image selectedIcon = ImageCache.getInstance().getImage(11);
   private int cursorX = 0;
   private int cursorY = 0;
   private static Font normalFont = Font.getFont(64, 0, 8);
   private static Font selectedFont = Font.getFont(64, 0, 8);
   private TextLabel textSprite;
   private ActionBase target;

   public SimpleTextItem(String label) {
      super(label);
   }

   public final ActionBase getTarget() {
      return this.target;
   }

   public final void paint(Graphics graphics, int x, int y) {
      Font font = this.selected?selectedFont:normalFont;
      String text = this.label;
      Image icon = this.selected?selectedIcon:normalIcon;
      graphics.setColor(0);
      graphics.setFont(font);
      // The background is drawn at x, below the top offset, padding and spacing.
      graphics.drawImage(icon, x, y + this.top + this.padding + this.spacing, 20);
      int maxWidth = graphics.getClipWidth() - 10;
      // Text is centred vertically in the part of the row below spacing: height 26, spacing 4 and
      // a 12-pixel font give y+top+4+(26-4-12)/2 = y+top+9.
      int textY = y + this.top + this.spacing + (this.getHeight() - this.spacing - font.getHeight()) / 2;
      int textX;
      // A label that fits is centred in clip width minus 10, so clip 240 and a 100-pixel label
      // give (240-10-100)/2=65; a wider label starts at 5.
      if(font.stringWidth(text) <= maxWidth) {
         textX = (graphics.getClipWidth() - 10 - font.stringWidth(text)) / 2;
      } else {
         textX = 5;
      }

      // Made only on the first paint; x and text are fixed from then on.
      if(this.textSprite == null) {
         this.textSprite = new TextLine(text, 0, new Point(textX, textY), font, maxWidth);
         TVMIDlet.getCanvas().getFocus().add(this.textSprite, 1);
      }

      if(this.selected) {
         this.textSprite.color = 0;
         this.textSprite.position.y = textY;
         // The font is set again on every paint, although both fonts are built the same way.
         this.textSprite.font = font;
         this.textSprite.startScrolling();
      } else if(this.textSprite != null) {
         this.textSprite.color = 0;
         this.textSprite.position.y = textY;
         this.textSprite.font = font;
         this.textSprite.stopScrolling();
      }

   }

   public final boolean isChecked() {
      return true;
   }

   public final int getHeight() {
      // For example, a 20-pixel image, padding 1 and spacing 4 give 20+2+4=26.
      return normalIcon.getHeight() + (this.padding << 1) + this.spacing;
   }

   public final int getPadding() {
      return this.top;
   }

   public final void setChecked(boolean selected) {
      this.selected = selected;
   }

   public final void setTarget(ActionBase target) {
      this.target = target;
   }

   // The given value is ignored; the padding is always reset to 1.
   public final void setPadding2(int padding) {
      this.padding = 1;
   }

   public final void setPadding(int top) {
      this.top = top;
   }

   public final void setFocused(boolean focused) {
      super.setFocused(focused);
      if(this.textSprite != null) {
         this.textSprite.focused = focused;
      }

   }

   /**
    * Also moves the background and text down, since paint adds spacing to both.
    */
   public final void setSpacing(int spacing) {
      this.spacing = spacing;
   }
}
