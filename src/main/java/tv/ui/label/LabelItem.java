/*
 * Paints a padded background row. On its first paint it hands its text to a scrolling text line
 * registered with the canvas focus, which draws the text from then on. The text position is fixed
 * at that moment. The row ignores every event it receives.
 */
package tv.ui.label;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import tv.TVMIDlet;
import tv.a.graphics.Point;
import tv.a.graphics.TextLine;
import tv.app.images.ImageCache;

public final class LabelItem extends BaseMessageItem {
   private static Image bgImage;
   private static Font font;
   private static int textColor;
   private String text;
   private TextLine label;
   private boolean visible;
   
   public LabelItem(String text) {
      this.label = null;
      this.visible = true;
      this.text = text;
   }

   public final void paint(Graphics g, int x, int y) {
      if(this.visible) {
         int top = y + this.padding;
         g.drawImage(bgImage, 0, top, 20);
         g.setFont(font);
         g.setColor(textColor);
         if(this.text != null) {
            // Left-align text that does not fit, else center it
            int textX = 20 + font.stringWidth(this.text) > bgImage.getWidth()?10:(bgImage.getWidth() - font.stringWidth(this.text)) / 2;
            int textY = top + (bgImage.getHeight() - font.getHeight()) / 2;
            if(this.label == null) {
               // The line's width runs from textX to 10 pixels before the clip's right edge.
               this.label = new TextLine(this.text, textColor, new Point(textX, textY), font, g.getClipWidth() - textX - 10);
               TVMIDlet.getCanvas().getFocus().add(this.label, 2);
               this.label.startScrolling();
            }

         }
      }
   }

   public final int getHeight2() {
      // Padding counts twice, above and below the background.
      return bgImage.getHeight() + (this.padding << 1);
   }

   public final void handle(Object event) {
   }

   public final boolean isEnabled() {
      return this.visible;
   }

   public final void setEnabled(boolean enabled) {
      this.visible = enabled;
   }
   
   static {
      bgImage = ImageCache.getInstance().getImage(31);
      font = Font.getFont(64, 0, 8);
      textColor = 16777215;
   }
}
