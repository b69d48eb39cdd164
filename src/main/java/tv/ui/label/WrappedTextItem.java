/*
 * Paints a padded message row. Short text is drawn centered and directly; longer text goes through
 * a wrapping text block. The block is created on the first paint where the text does not fit, then
 * added to the canvas focus and set scrolling. Later paints draw only the fill and the background,
 * and the row ignores all events.
 */
package tv.ui.label;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import tv.TVMIDlet;
import tv.a.graphics.Point;
import tv.a.graphics.TextBlock;
import tv.app.images.ImageCache;

public final class WrappedTextItem extends BaseMessageItem {
   private static Image bgImage = ImageCache.getInstance().getImage(17);
   private static Font font = Font.getFont(64, 0, 8);
   private static int textColor = 16777215;
   private String text;
   private TextBlock textBlock;
   private boolean visible;
   
   public WrappedTextItem(String text) {
      this.visible = true;
      this.text = text;
   }

   public final void paint(Graphics g, int x, int y) {
      if(this.visible) {
         g.setColor(16777215);
         g.setStrokeStyle(Graphics.SOLID);
         g.fillRect(0, y, g.getClipWidth(), this.getHeight2());
         int top = y + this.padding;
         g.drawImage(bgImage, 0, top, 20);
         g.setFont(font);
         g.setColor(textColor);
         int textY = top + 5;
         // Fit is judged against the canvas width less 20. Text that fits is redrawn on every
         // paint and never gets a block.
         if(font.stringWidth(this.text) < TVMIDlet.getCanvas().getWidth() - 20) {
            g.drawString(this.text, (g.getClipWidth() - 20 - font.stringWidth(this.text)) / 2, top + (bgImage.getHeight() - font.getHeight()) / 2, 20);
            return;
         }
         if(this.textBlock == null) {
            // The block starts 5 pixels below the padded top, is 10 pixels shorter than the
            // background and 20 narrower than the canvas.
            this.textBlock = new TextBlock(this.text, textColor, new Point(10, textY), font, TVMIDlet.getCanvas().getWidth() - 20, bgImage.getHeight() - 10);
            TVMIDlet.getCanvas().getFocus().add(this.textBlock, 2);
            this.textBlock.startScrolling();
         }
      }

   }

   public final int getHeight2() {
      // Only one padding is added to the background height here.
      return bgImage.getHeight() + this.padding;
   }

   public final void handle(Object event) {
   }

   public final boolean isEnabled() {
      return this.visible;
   }

   public final void setEnabled(boolean enabled) {
      this.visible = enabled;
   }
}
