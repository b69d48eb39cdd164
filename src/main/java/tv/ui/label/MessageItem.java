/*
 * Paints a notification row: a filled padded area, a shared background, an icon, and a title line
 * over a body line. Each text line is a scrolling text line, created on the first paint where
 * icon, title and body are all present, then registered with the canvas focus. The EmptyMessage
 * subscription lets other code blank the row. handle nulls the content and removes both lines from
 * the focus, and after that paint draws only the fill and the background.
 */
package tv.ui.label;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import tv.TVMIDlet;
import tv.a.graphics.Point;
import tv.a.graphics.TextLabel;
import tv.a.graphics.TextLine;
import tv.app.images.ImageCache;

/**
 * Clears its content when a tv.event.EmptyMessage event arrives; it subscribes to it on construction.
 */
public final class MessageItem extends BaseMessageItem {
   private static Image bgImage;
   private static Font titleFont;
   private static Font font;
   private int titleColor;
   private int bodyColor;
   private String title;
   private String body;
   private Image icon;
   private TextLabel titleLabel;
   private TextLabel bodyLabel;

   private int spacing;
   private boolean visible;
   private static Class emptyMessageClass;

   public MessageItem(Image icon, String title, String body) {
      this.titleColor = 16777215;
      this.bodyColor = 16777215;
      this.spacing = 3;
      this.visible = true;
      this.icon = icon;
      this.title = title;
      this.body = body;
      TVMIDlet.getPanelManager().subscribe(this, emptyMessageClass == null ? (emptyMessageClass = loadClass("tv.event.EmptyMessage")) : emptyMessageClass);
   }

   public final void paint(Graphics g, int x, int y) {
      if(this.visible) {
         g.setColor(0);
         g.setStrokeStyle(Graphics.SOLID);
         // The fill covers the full row height, padding included, before the background is drawn
         // over it.
         g.fillRect(0, y, g.getClipWidth(), this.getHeight2());
         int top = y + this.padding;
         g.drawImage(bgImage, 0, top, 20);
         // If any of icon, title or body is null, only the fill and the background appear.
         if(this.icon != null && this.title != null && this.body != null) {
            int iconY = top + (this.getHeight2() - (this.padding << 1) - this.icon.getHeight()) / 2;
            g.drawImage(this.icon, 5, iconY, 20);
            int textX = 5 + this.icon.getWidth() + 3;
            // Centers both text lines as one block. With a 40-high background, padding 1 and font
            // heights 12 and 14: top + (42 - 2 - 12 - 14) / 2 = top + 7.
            int textY = top + (this.getHeight2() - (this.padding << 1) - titleFont.getHeight() - font.getHeight()) / 2;
            if(this.titleLabel == null) {
               this.titleLabel = new TextLine(this.title, this.titleColor, new Point(textX, textY), titleFont, g.getClipWidth() - textX - 10);
               TVMIDlet.getCanvas().getFocus().add(this.titleLabel, 2);
               this.titleLabel.startScrolling();
            }

            int bodyX = textX;
            // The body sits below the title by the title height plus three pixels of spacing.
            int bodyY = textY + this.spacing + titleFont.getHeight();
            if(this.bodyLabel == null) {
               this.bodyLabel = new TextLine(this.body, this.bodyColor, new Point(bodyX, bodyY), font, g.getClipWidth() - bodyX - 10);
               TVMIDlet.getCanvas().getFocus().add(this.bodyLabel, 2);
               this.bodyLabel.startScrolling();
            }

         }
      }
   }

   public final int getHeight2() {
      return bgImage.getHeight() + (this.padding << 1);
   }

   public final void handle(Object event) {
      if(event instanceof tv.event.EmptyMessage) {
         // Nothing to clear
         if(this.body == null && this.title == null) {
            return;
         }
         this.title = null;
         this.body = null;
         this.icon = null;
         // Both labels are removed from the focus while their references are still held, before
         // they are nulled below.
         TVMIDlet.getCanvas().getFocus().remove(this.titleLabel, 2);
         TVMIDlet.getCanvas().getFocus().remove(this.bodyLabel, 2);
         this.titleLabel = null;
         this.bodyLabel = null;
      }

   }

   public final boolean isEnabled() {
      return this.visible;
   }

   public final void setEnabled(boolean enabled) {
      this.visible = enabled;
   }

   /**
    * A missing event class is rethrown as an error, so the constructor stops instead of
    * subscribing with no class.
    */
   private static Class loadClass(String classname) {
      try {
         return Class.forName(classname);
      } catch (ClassNotFoundException e) {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }

   static {
      bgImage = ImageCache.getInstance().getImage(17);
      titleFont = Font.getFont(64, 0, 0);
      font = Font.getFont(64, 0, 8);
   }
}
