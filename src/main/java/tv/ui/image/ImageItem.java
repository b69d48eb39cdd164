/*
 * Draws one of two images inside a box set by the public width and height. The image is picked by
 * the pressed flag that setChecked stores. Images larger than the box are shrunk with ImageScaler,
 * and smaller ones are centred. Subtitle, target, padding and the message array are only stored
 * and returned.
 */
package tv.ui.image;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import tv.action.ActionBase;
import tv.event.Message;
import tv.app.images.ImageException;
import tv.app.images.ImageScaler;

public final class ImageItem extends BaseImageItem {
   private int top;
   public int width;
   public int height;
   private boolean pressed = false;
   private Image pressedImage;
   private Image normalImage;
   private ActionBase target;
   private Message[] items;
   public String subtitle;

   public ImageItem(String label, Image pressedImage, Image normalImage, String subtitle) {
      // The superclass constructor stores the images and subtitle before this class's field
      // initializers run. Giving those fields an initializer would overwrite the stored values.
      super(label, pressedImage, normalImage, subtitle);
   }

   public final void paint(Graphics graphics, int x, int y) {
      Image image = this.pressed?this.pressedImage:this.normalImage;
      if(image != null) {
         // Shrink the image to fit the item's box.
         if(image.getWidth() > this.width && image.getHeight() > this.height) {
            image = ImageScaler.scale(image, this.width, this.height);
         } else if(image.getWidth() > this.width) {
            image = ImageScaler.scale(image, this.width, image.getHeight());
         } else if(image.getHeight() > this.height) {
            image = ImageScaler.scale(image, image.getWidth(), this.height);
         }

         // A null result, or one still bigger than the box after scaling, raises ImageException,
         // so paint never draws outside the box.
         if(image == null || image.getWidth() > this.width || image.getHeight() > this.height) {
            throw new ImageException();
         }

         int drawX;
         int drawY;
         if(image.getWidth() == this.width && image.getHeight() == this.height) {
            drawX = x;
            drawY = y;
         } else {
            // Smaller images are centred, and integer division drops an odd pixel. For example, a
            // 60x30 image in a 100x50 box at (0,0) is drawn at (20,10).
            drawX = x + (this.width - image.getWidth()) / 2;
            drawY = y + (this.height - image.getHeight()) / 2;
         }

         // Anchor 20 is Graphics.TOP | Graphics.LEFT, so drawX and drawY give the image's top-left
         // corner.
         graphics.drawImage(image, drawX, drawY, 20);
      }
   }

   /**
    * Returns false whatever the pressed flag that setChecked stores.
    */
   public final boolean isChecked() {
      return false;
   }

   public final void setChecked(boolean pressed) {
      this.pressed = pressed;
   }

   public final int getHeight() {
      return this.height;
   }

   /**
    * The value kept in top is returned here but not read by paint, which draws at the y it is
    * given.
    */
   public final int getPadding() {
      return this.top;
   }

   public final void setPadding(int top) {
      this.top = top;
   }

   public final Message[] getItems() {
      return this.items;
   }

   public final void setChildren(Message[] items) {
      this.items = items;
   }

   public final void setPressedImage(Image pressedImage) {
      this.pressedImage = pressedImage;
   }

   public final void setNormalImage(Image normalImage) {
      this.normalImage = normalImage;
   }

   public final ActionBase getTarget() {
      return this.target;
   }

   public final void setTarget(ActionBase target) {
      this.target = target;
   }

   public final void setSubtitle(String subtitle) {
      this.subtitle = subtitle;
   }
}
