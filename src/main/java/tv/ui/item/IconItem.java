/*
 * Paints a padded row on a shared background, with an optional icon at the left and the item text
 * beside it, cut to fit the remaining width. When built from an ItemSpec it takes only the title
 * and the thumbnail.
 */
package tv.ui.item;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import tv.app.images.ImageCache;
import tv.store.Encoder;

public final class IconItem extends BaseItem {
   private static Image backgroundImage;
   private static Font font;
   private int textColor;
   private Image iconImage;
   private boolean visible;
   
   public IconItem(ItemSpec spec) {
      this(spec.title, spec.thumbnail);
   }

   private IconItem(String text, Image iconImage) {
      super(text);
      this.textColor = 16777215;
      this.visible = true;
      this.iconImage = iconImage;
   }

   public final void paint(Graphics g, int x, int y) {
      if(this.visible) {
         int textX = 0;
         int top = y + this.padding;
         g.drawImage(backgroundImage, 0, top, 20);
         if(this.iconImage != null) {
            // Centers the icon in the row less its padding. With a 30-high background, padding 1
            // and a 20-high icon: iconY = top + (32 - 2 - 20) / 2 = top + 5.
            int iconY = top + (this.getHeight2() - (this.padding << 1) - this.iconImage.getHeight()) / 2;
            g.drawImage(this.iconImage, 5, iconY, 20);
            textX = 5 + this.iconImage.getWidth();
         }

         g.setFont(font);
         g.setColor(this.textColor);
         // The text starts five pixels past the icon, or at x = 5 when there is no icon.
         textX += 5;
         int textY = top + (this.getHeight2() - (this.padding << 1) - font.getHeight()) / 2;
         // Truncation leaves a five-pixel right margin, measured against the background width.
         g.drawString(Encoder.fitToWidth(font, backgroundImage.getWidth() - textX - 5, this.text), textX, textY, 20);
      }
   }

   public final int getHeight2() {
      // Padding is added both above and below the background.
      return backgroundImage.getHeight() + (this.padding << 1);
   }

   public final boolean isEnabled() {
      return this.visible;
   }

   public final void setEnabled(boolean enabled) {
      this.visible = enabled;
   }
   
   static {
      backgroundImage = ImageCache.getInstance().getImage(31);
      font = Font.getFont(64, 0, 8);
   }
}
