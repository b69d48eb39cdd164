/*
 * Abstract list item holding a label, a pressed image, a normal image and a subtitle, and
 * declaring the checked state and action target that subclasses must store.
 */
package tv.ui.image;

import javax.microedition.lcdui.Image;

import tv.action.ActionBase;
import tv.event.MessageSource;
import tv.app.ui.items.Checkable;
import tv.app.ui.items.ListItem;
import tv.app.ui.items.Selectable;

public abstract class BaseImageItem extends ListItem implements Selectable, Checkable, MessageSource {
   /**
    * Runs the abstract setters while the subclass is still being built, so a subclass stores these
    * values before its own field initializers run; initializers on those fields would overwrite
    * them.
    */
   public BaseImageItem(String label, Image pressedImage, Image normalImage, String subtitle) {
      super(label);
      this.setPressedImage(pressedImage);
      this.setNormalImage(normalImage);
      this.setSubtitle(subtitle);
   }

   public abstract void setPressedImage(Image image);

   public abstract void setNormalImage(Image image);

   public abstract void setSubtitle(String subtitle);

   public abstract boolean isChecked();

   public abstract void setChecked(boolean checked);

   public abstract ActionBase getTarget();

   public abstract void setTarget(ActionBase target);
}
