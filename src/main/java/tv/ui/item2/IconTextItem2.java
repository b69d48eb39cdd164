/*
 * Selectable list row that draws a background chosen by the selected flag, an optional icon, and a
 * label shown through a scrolling TextLine sprite. paint works out where the text starts from the
 * icon and textOffset, and aligns the label by alignMode when it fits. It then starts or stops the
 * sprite's scrolling according to selection. setChecked sets the flag that paint and isSelected
 * read, and setFocused passes focus on to the sprite once it exists.
 */
package tv.ui.item2;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import tv.TVMIDlet;
import tv.action.ActionBase;
import tv.app.images.ImageCache;
import tv.a.graphics.Point;
import tv.a.graphics.TextLabel;
import tv.a.graphics.TextLine;
import tv.app.ui.items.Checkable;
import tv.app.ui.items.ListItem;
import tv.app.ui.items.Selectable;

public class IconTextItem2 extends ListItem implements Selectable, Checkable {
   private boolean selected;
   private int top;
   private int padding = 1;
   /**
    * The checked image is also the one getHeight uses for the row height.
    */
   protected Image checkedIcon = ImageCache.getInstance().getImage(16);
   protected Image uncheckedIcon = ImageCache.getInstance().getImage(39);
   /**
    * Colours are 0xRRGGBB values: white when normal, red when selected.
    */
   protected int normalColor = 16777215;
   protected int selectedColor = 16711680;
   /**
    * Both fonts are built the same way, so selection changes the colour and the background but not
    * the text size.
    */
   protected static Font normalFont = Font.getFont(64, 0, 8);
   protected static Font selectedFont = Font.getFont(64, 0, 8);
   private Image mainIcon;
   private Image altIcon;
   private ActionBase target;
   private int alignMode = 0;
   private int textOffset = 0;
   protected TextLabel textSprite;

   /**
    * Used by the icon constructors; these rows keep alignMode 0 and textOffset 0.
    */
   private IconTextItem2(String label, Image mainIcon, int alignMode) {
      super(label);
      this.mainIcon = mainIcon;
      this.alignMode = 0;
   }

   public IconTextItem2(String label, int textOffset, int alignMode) {
      super(label);
      this.textOffset = textOffset;
      this.alignMode = alignMode;
   }

   public IconTextItem2(String label, Image mainIcon) {
      this(label, mainIcon, 0);
   }

   public IconTextItem2(String label, Image mainIcon, Image altIcon) {
      this(label, mainIcon, 0);
      this.altIcon = altIcon;
   }

   /**
    * Builds with alignMode 0.
    */
   public IconTextItem2(String label, int textOffset) {
      this(label, 0, 0);
      this.textOffset = textOffset;
   }

   public final boolean isChecked() {
      return true;
   }

   public void paint(Graphics graphics, int x, int y) {
      int color;
      if(this.selected) {
         color = this.selectedColor;
      } else {
         color = this.normalColor;
      }

      Font font;
      if(this.selected) {
         font = selectedFont;
      } else {
         font = normalFont;
      }

      Image background;
      if(this.selected) {
         background = this.checkedIcon;
      } else {
         background = this.uncheckedIcon;
      }

      graphics.drawImage(background, x, y + this.top + this.padding, 20);
      graphics.setColor(color);
      graphics.setFont(font);
      int textX = 10;
      if(this.mainIcon != null) {
         Image icon = this.mainIcon;
         // With an alternate icon, the main icon shows while selected and the alternate otherwise.
         // Centring and the text start still use the main icon's size.
         if(this.altIcon != null) {
            if(this.selected) {
               icon = this.mainIcon;
            } else {
               icon = this.altIcon;
            }
         }

         // The icon is drawn at x 10, not at the x argument, and is centred vertically in the row.
         graphics.drawImage(icon, 10, y + this.top + (this.getHeight() - this.mainIcon.getHeight()) / 2, 20);
         // Text starts 5 pixels after the icon; a 16-pixel icon puts it at 10+16+5=31.
         textX = 10 + (this.mainIcon.getWidth() + 5);
      }

      if(this.textOffset > 0) {
         // A positive textOffset moves the text by its value plus 5; offset 20 with no icon gives
         // 10+20+5=35.
         textX += this.textOffset + 5;
      }

      // The room for the label is the clip width less the text start and a 10-pixel right margin.
      int maxWidth = graphics.getClipWidth() - textX - 10;
      int labelX = 0;
      int textY = y + this.top + (this.getHeight() - font.getHeight()) / 2;
      String text = this.label;
      // Alignment applies only when the label fits. Mode 1 centres it in the free space, for
      // example clip 240, start 10 and a 100-pixel label give (240-10-10-100)/2+10=70. Mode 0 uses
      // textX, and any other mode leaves labelX at 0. A label that is too wide goes to textX.
      if(font.stringWidth(text) <= maxWidth) {
         if(this.alignMode == 1) {
            labelX = (graphics.getClipWidth() - textX - 10 - font.stringWidth(text)) / 2 + textX;
         }

         if(this.alignMode == 0) {
            labelX = textX;
         }
      } else {
         labelX = textX;
      }

      // The sprite is made only on the first paint, with that paint's text, x and width. Later
      // paints change only its colour and y, so later label or x changes do not reach it.
      if(this.textSprite == null) {
         this.textSprite = new TextLine(text, color, new Point(labelX, textY), font, maxWidth);
         TVMIDlet.getCanvas().getFocus().add(this.textSprite, 1);
      }

      if(this.selected) {
         this.textSprite.color = color;
         this.textSprite.position.y = textY;
         this.textSprite.startScrolling();
      } else if(this.textSprite != null) {
         this.textSprite.color = color;
         this.textSprite.position.y = textY;
         this.textSprite.stopScrolling();
      }

   }

   public final void setFocused(boolean focused) {
      super.setFocused(focused);
      if(this.textSprite != null) {
         this.textSprite.focused = focused;
      }

   }

   public final boolean isSelected() {
      return this.selected;
   }

   public final void setChecked(boolean selected) {
      this.selected = selected;
   }

   /**
    * Height is the checked image's height plus padding above and below; a 20-pixel image with
    * padding 1 gives 22.
    */
   public final int getHeight() {
      return this.checkedIcon.getHeight() + (this.padding << 1);
   }

   /**
    * Returns top, the vertical offset that paint adds to y.
    */
   public final int getPadding() {
      return this.top;
   }

   public final void setPadding(int top) {
      this.top = top;
   }

   public final int getPadding2() {
      return this.padding;
   }

   public final ActionBase getTarget() {
      return this.target;
   }

   public final void setTarget(ActionBase target) {
      this.target = target;
   }
}
