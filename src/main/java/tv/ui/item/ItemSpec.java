/*
 * Carries the title, subtitle, icon and thumbnail that the item constructors in this package read
 * to build a row.
 */
package tv.ui.item;

import javax.microedition.lcdui.Image;

public final class ItemSpec {
   String title;
   String subtitle;
   Image icon;
   Image thumbnail;

   public ItemSpec(String title, String subtitle, Image icon, Image image) {
      this.subtitle = subtitle;
      this.title = title;
      this.icon = icon;
      this.thumbnail = image;
   }
}
