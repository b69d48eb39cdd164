/*
 * Draws a banner strip at the top of a screen, with a centered bold heading, a caption on the left
 * and a right-aligned note, all over one shared banner image. The constructor subscribes the
 * header to the panel manager for text-message and task-entry events. handle then copies the
 * message text into the heading, or the task label and action into the caption and data, until
 * stopListening turns this off. The setters change the same fields directly, and paint reads them
 * on the next redraw.
 */
package tv.ui.item;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import tv.TVMIDlet;
import tv.action.ActionBase;
import tv.event.Handler;
import tv.app.images.ImageCache;
import tv.ui.widgets.Component;

public final class HeaderItem implements Component, Handler {
   private static Font plainFont = Font.getFont(64, 0, 8);
   private static Font boldFont = Font.getFont(64, 1, 8);
   
   private String caption;
   private String note;
   private String heading;
   private static Image bannerImage;
   
   private int textColor;
   private boolean listening;
   private ActionBase data;
   private ActionBase extra;
   private boolean visible;
   /**
    * Class objects for the two event types, loaded on the first construction and reused by every
    * later instance.
    */
   private static Class textMessageClass;
   private static Class taskEntryClass;
   
   public HeaderItem() {
      this.textColor = 10066329;
      this.listening = true;
      this.visible = true;
      // Receive heading text and task events
      TVMIDlet.getPanelManager().subscribe(this, textMessageClass == null ? (textMessageClass = loadClass("tv.event.TextMessage")) : textMessageClass);
      TVMIDlet.getPanelManager().subscribe(this, taskEntryClass == null ? (taskEntryClass = loadClass("tv.event.TaskEntry")) : taskEntryClass);
   }

   public final void paint(Graphics g, int x, int y) {
      if(this.visible) {
         g.drawImage(bannerImage, 0, y, 20);
         g.setFont(boldFont);
         g.setColor(this.textColor);
         if(this.heading != null) {
            if(this.heading.trim().length() > 0) {
               // Centers the heading across the clip and vertically in the banner, one pixel
               // lower. For example, a 176-wide clip and a 60-wide heading give x = (176 - 60) / 2
               // = 58.
               g.drawString(this.heading, (g.getClipWidth() - boldFont.stringWidth(this.heading)) / 2, y + (bannerImage.getHeight() - boldFont.getHeight()) / 2 + 1, 20);
            }
         }

         g.setFont(plainFont);
         g.setColor(this.textColor);
         if(this.caption != null) {
            if(this.caption.trim().length() > 0) {
               g.drawString(this.caption, 2, y + (bannerImage.getHeight() - plainFont.getHeight()) / 2 + 1, 20);
            }
         }

         if(this.note != null) {
            if(this.note.trim().length() > 0) {
               // Right-aligns the note two pixels in from the banner image's right edge, not the
               // clip's.
               g.drawString(this.note, bannerImage.getWidth() - plainFont.charsWidth(this.note.toCharArray(), 0, this.note.length()) - 2, y + (bannerImage.getHeight() - plainFont.getHeight()) / 2 + 1, 20);
            }
         }

      }
   }

   /**
    * While listening, a task entry replaces both caption and data, and extra is never touched
    * here.
    */
   public final void handle(Object event) {
      if(this.listening) {
         if(event instanceof tv.event.TextMessage) {
            this.heading = ((tv.event.TextMessage)event).text;
         }

         if(event instanceof tv.event.TaskEntry) {
            this.caption = ((tv.event.TaskEntry)event).label;
            this.data = ((tv.event.TaskEntry)event).task;
         }

      }
   }

   /**
    * After this call handle changes nothing; the constructor is the only place that sets listening
    * to true.
    */
   public final void stopListening(boolean notify) {
      this.listening = false;
   }

   public final void setHeading(String heading) {
      this.heading = heading;
   }

   /**
    * The header is exactly as tall as the banner image, with no padding added.
    */
   public final int getHeight2() {
      return bannerImage.getHeight();
   }

   public final void setCaption(String caption) {
      this.caption = caption;
   }

   public final void setNote(String note) {
      this.note = note;
   }

   public final ActionBase getData() {
      return this.data;
   }

   public final void setData(ActionBase data) {
      this.data = data;
   }

   public final ActionBase getExtra() {
      return this.extra;
   }

   public final void setExtra(ActionBase extra) {
      this.extra = extra;
   }

   public final boolean isEnabled() {
      return this.visible;
   }

   public final void setEnabled(boolean enabled) {
      this.visible = enabled;
   }

   /**
    * A missing event class is rethrown as an error, so construction stops instead of subscribing
    * with no class.
    */
   private static Class loadClass(String classname) {
      try {
         return Class.forName(classname);
      } catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }

   static {
      // The banner is fetched once, when the class initializes, and every header shares it.
      bannerImage = ImageCache.getInstance().getImage(7);
   }
}
