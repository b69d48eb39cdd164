/*
 * Paints a shared background strip with a caller-supplied image centered across it and aligned to
 * the top at y.
 */
package tv.ui.label;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import tv.app.images.ImageCache;
import tv.ui.widgets.Component;

public final class ImageItem implements Component {
   private Image image;
   private static Image bgImage;
   private boolean visible;
   
   public ImageItem(Image image) {
      this.visible = true;
      this.image = image;
   }

   public final void paint(Graphics g, int x, int y) {
      if(this.visible) {
         g.drawImage(bgImage, 0, y, 20);
         // Centering uses the clip width: a 240-wide clip and a 100-wide image give x = 70.
         g.drawImage(this.image, (g.getClipWidth() - this.image.getWidth()) / 2, y, 20);
      }
   }

   public final int getHeight2() {
      // The height comes from the background only, so a taller image reaches past the row.
      return bgImage.getHeight();
   }

   public final void setEnabled(boolean enabled) {
      this.visible = enabled;
   }

   public final boolean isEnabled() {
      return this.visible;
   }

   static {
      bgImage = ImageCache.getInstance().getImage(6);
   }
}
