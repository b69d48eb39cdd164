/*
 * Paints a row on a shared background, with an optional icon, a left-side title and an optional
 * right-aligned subtitle, all centered vertically. The title is cut short to leave room for the
 * subtitle, while the subtitle is drawn at full length. The no-argument constructor leaves all
 * content null, so only the background appears.
 */
package tv.ui.label;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import tv.app.images.ImageCache;
import tv.store.Encoder;
import tv.ui.widgets.Component;

public final class ImageTextItem implements Component {
   private static Font font = Font.getFont(64, 0, 8);
   private static Image bgImage;
   private static int textColor = 16777215;
   private String title;
   private String subtitle;
   private Image icon;
   private boolean visible;
   
   public ImageTextItem() {
      this.visible = true;
   }
   
   public ImageTextItem(String title) {
      this(null, title);
   }

   public ImageTextItem(Image icon, String title) {
      this.visible = true;
      this.title = title;
      this.icon = icon;
   }

   public ImageTextItem(Image icon, String title, String subtitle) {
      this.visible = true;
      this.title = title;
      this.icon = icon;
      this.subtitle = subtitle;
   }

   public final void paint(Graphics g, int x, int y) {
      if(this.visible) {
         g.drawImage(bgImage, 0, y, 20);
         if(this.icon != null) {
            g.drawImage(this.icon, 10, y + (bgImage.getHeight() - this.icon.getHeight()) / 2, 20);
         }

         // A null or empty title is skipped, so a subtitle-only row is possible.
         if(this.title != null && !this.title.equals("")) {
            g.setColor(textColor);
            g.setFont(font);
            // Width left after a 10-pixel left margin, the icon plus 5 when present, and a
            // 10-pixel right margin. For example, a 240-wide clip and a 20-wide icon give 240 - 10
            // - 25 - 10 = 195.
            int available = g.getClipWidth() - 10 - (this.icon != null?this.icon.getWidth() + 5:0) - 10;
            int subtitleWidth = this.subtitle != null?font.stringWidth(this.subtitle):0;
            // A further 10 pixels, plus the subtitle width, are kept free between the title and
            // the subtitle.
            g.drawString(Encoder.fitToWidth(font, available - subtitleWidth - 10, this.title), 10 + (this.icon != null?this.icon.getWidth() + 5:0), y + (bgImage.getHeight() - font.getHeight()) / 2, 20);
         }

         if(this.subtitle != null && !this.subtitle.equals("")) {
            g.setColor(16777215);
            g.setFont(font);
            // Right-aligned with a 10-pixel margin from the clip edge, whatever the title's
            // length.
            g.drawString(this.subtitle, g.getClipWidth() - font.stringWidth(this.subtitle) - 10, y + (bgImage.getHeight() - font.getHeight()) / 2, 20);
         }

      }
   }

   public final int getHeight2() {
      return bgImage.getHeight();
   }

   public final boolean isEnabled() {
      return this.visible;
   }

   public final void setEnabled(boolean enabled) {
      this.visible = enabled;
   }

   static {
      bgImage = ImageCache.getInstance().getImage(6);
   }
}
