/*
 * Paints a two-line row on a shared background: a left icon, an optional second image, a title cut
 * to fit and a subtitle below it. It is built from all four ItemSpec fields. When the left icon is
 * null, only the background is drawn.
 */
package tv.ui.item;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import tv.app.images.ImageCache;
import tv.store.Encoder;

public final class TitledImageItem extends BaseItem {
   private static Image backgroundImage = ImageCache.getInstance().getImage(17);
   private static Font titleFont = Font.getFont(64, 0, 8);
   private static Font subFont = Font.getFont(64, 0, 8);
   
   private String subtitle;
   private Image leftIcon;
   private Image rightIcon;
   private int titleColor;
   private int subColor;
   private int spacing;
   private boolean visible;
   
   public TitledImageItem(ItemSpec spec) {
      this(spec.title, spec.subtitle, spec.icon, spec.thumbnail);
   }

   private TitledImageItem(String text, String subtitle, Image leftIcon, Image rightIcon) {
      super(text);
      this.titleColor = 16777215;
      this.subColor = 16777215;
      this.spacing = 3;
      this.visible = true;
      this.subtitle = subtitle;
      this.leftIcon = leftIcon;
      this.rightIcon = rightIcon;
   }

   public final void paint(Graphics g, int x, int y) {
      if(this.visible) {
         int top = y + this.padding;
         g.drawImage(backgroundImage, 0, top, 20);
         if(this.leftIcon != null) {
            // Centers the left icon in the background height less the top and bottom padding.
            int iconY = top + (backgroundImage.getHeight() - (this.padding << 1) - this.leftIcon.getHeight()) / 2;
            g.drawImage(this.leftIcon, 6, iconY, 20);
            int offset = 0;
            if(this.rightIcon != null) {
               int rightX = 6 + this.leftIcon.getWidth() + 3;
               // The second image is aligned to the top of the centered two-line text block rather
               // than centered by itself.
               int rightY = top + (backgroundImage.getHeight() - (this.padding << 1) - titleFont.getHeight() - subFont.getHeight()) / 2;
               g.drawImage(this.rightIcon, rightX, rightY, 20);
               // offset moves the title right, past the second image and its three-pixel gap.
               offset = this.rightIcon.getWidth() + 3;
            }

            g.setFont(titleFont);
            g.setColor(this.titleColor);
            // With a 20-wide left icon and a 30-wide second image: 6 + 20 + 3 + 33 = 62.
            int textX = 6 + this.leftIcon.getWidth() + 3 + offset;
            int textY = top + (backgroundImage.getHeight() - (this.padding << 1) - titleFont.getHeight() - subFont.getHeight()) / 2;
            g.drawString(Encoder.fitToWidth(titleFont, g.getClipWidth() - textX - 6, this.text), textX, textY, 20);
            g.setFont(subFont);
            g.setColor(this.subColor);
            // The subtitle starts at textX - offset, so it runs under the second image rather than
            // under the title. Both lines keep a six-pixel right margin against the clip.
            g.drawString(Encoder.fitToWidth(subFont, g.getClipWidth() - (textX - offset) - 6, this.subtitle), textX - offset, textY + this.spacing + titleFont.getHeight(), 20);
         }

      }
   }

   public final int getHeight2() {
      // The row height is the background height alone.
      return backgroundImage.getHeight();
   }

   public final boolean isEnabled() {
      return this.visible;
   }

   public final void setEnabled(boolean enabled) {
      this.visible = enabled;
   }
}
