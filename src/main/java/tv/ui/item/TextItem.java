/*
 * Paints a text row on one of two background images, chosen by the wide flag. On the first paint a
 * wide row hands its text to a wrapping text block. A narrow row draws its text directly when it
 * fits, or otherwise hands it to a scrolling text line. Any label created this way is added to the
 * canvas focus and set scrolling, and from then on paint redraws only the background.
 */
package tv.ui.item;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import tv.TVMIDlet;
import tv.a.graphics.Point;
import tv.a.graphics.TextBlock;
import tv.a.graphics.TextLabel;
import tv.a.graphics.TextLine;
import tv.app.images.ImageCache;

public final class TextItem extends BaseItem {
   private Image backgroundImage;
   private static Font font = Font.getFont(64, 0, 8);
   private int textColor = 16777215;
   private boolean wide;
   private TextLabel textItem;
   private boolean visible;
   
   public TextItem(String text, boolean wide) {
      this(text, null, -1, wide);
   }
   
   public TextItem(String text, int color, boolean bold) {
      this(text, null, color, false);
   }

   private TextItem(String text, Font font, int color, boolean wide) {
      super(text);
      this.wide = false;
      this.textItem = null;
      this.visible = true;
      // -1 keeps the default colour.
      if(color != -1) { 
         textColor = color;
      }

      this.wide = wide;
      if(this.wide) {
         backgroundImage = ImageCache.getInstance().getImage(28);
         return;
      }
      backgroundImage = ImageCache.getInstance().getImage(27);
   }

   public final void paint(Graphics g, int x, int y) {
      if(this.visible) {
         g.setFont(font);
         g.setColor(textColor);
         g.drawImage(backgroundImage, 0, y, 20);
         int textY = y + 5;
         // The label is built once; the null check stops later paints from adding a second copy to
         // the focus.
         if(this.textItem == null) {
            if(this.wide) {
               this.textItem = new TextBlock(this.text, textColor, new Point(10, textY), font, TVMIDlet.getCanvas().getWidth() - 20, backgroundImage.getHeight() - 10);
            } else {
               // The fit test uses the canvas width less 20. On a 240-wide canvas, text narrower
               // than 220 pixels is drawn directly on every paint.
               if(font.stringWidth(this.text) < TVMIDlet.getCanvas().getWidth() - 20) {
                  g.drawString(this.text, (g.getClipWidth() - 20 - font.stringWidth(this.text)) / 2, y + (backgroundImage.getHeight() - font.getHeight()) / 2, 20);
               } else {
                  // Too wide for one line: use a scrolling line instead
                  this.textItem = new TextLine(this.text, textColor, new Point(10, textY), font, TVMIDlet.getCanvas().getWidth() - 20);
               }
            }

            // Only a created label is registered and started; text that fits never reaches this
            // step.
            if(this.textItem != null) {
               TVMIDlet.getCanvas().getFocus().add(this.textItem, 2);
               this.textItem.startScrolling();
            }
         }

      }
   }

   public final int getHeight2() {
      // The row height is that of whichever background the constructor chose.
      return backgroundImage.getHeight();
   }

   public final boolean isEnabled() {
      return this.visible;
   }

   public final void setEnabled(boolean enabled) {
      this.visible = enabled;
   }
}
