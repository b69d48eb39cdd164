/*
 * Variant of IconTextItem2 that draws a fixed label on the left and the subtitle after it through
 * the scrolling sprite. Optional text and an optional icon sit against the right edge, all at the
 * same y. It reuses the parent's colours, fonts, backgrounds, selection, padding and sprite field,
 * and replaces only paint.
 */
package tv.ui.item2;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import tv.TVMIDlet;
import tv.a.graphics.Point;
import tv.a.graphics.TextLine;

public final class LabeledIconItem extends IconTextItem2 {
   private String subtitle;
   private String rightText;
   private Image rightIcon;

   public LabeledIconItem(String label, String subtitle, String rightText, Image rightIcon) {
      super(label, 0);
      this.subtitle = subtitle;
      this.rightIcon = rightIcon;
      this.rightText = rightText;
   }

   public final void paint(Graphics graphics, int x, int y) {
      int color = this.isSelected()?this.selectedColor:this.normalColor;
      Font font = this.isSelected()?selectedFont:normalFont;
      graphics.drawImage(this.isSelected()?this.checkedIcon:this.uncheckedIcon, x, y + this.getPadding() + this.getPadding2(), 20);
      graphics.setColor(color);
      graphics.setFont(font);
      int textX = 10;
      int textY = y + this.getPadding() + (this.getHeight() - font.getHeight()) / 2;
      if(this.label != null) {
         graphics.drawString(this.label, 10, textY, 20);
         // The subtitle starts 10 pixels after the label, so a 50-pixel label puts it at
         // 10+50+10=70; with no label it starts at 10.
         textX = 10 + (10 + font.stringWidth(this.label));
      }

      // The subtitle's width leaves out the right margin and, where present, the right icon and
      // the right text, each with a 5-pixel gap.
      int maxWidth = graphics.getClipWidth() - textX - 10 - (this.rightIcon != null?this.rightIcon.getWidth() + 5:0)
            - (this.rightText != null?font.stringWidth(this.rightText) + 5:0);
      // Made once, with the subtitle, x and width of the first paint; later paints only move it in
      // y and change its colour.
      if(this.textSprite == null) {
         this.textSprite = new TextLine(this.subtitle, color, new Point(textX, textY), font, maxWidth);
         TVMIDlet.getCanvas().getFocus().add(this.textSprite, 1);
      }

      if(this.isSelected()) {
         this.textSprite.color = color;
         this.textSprite.position.y = textY;
         this.textSprite.startScrolling();
      } else if(this.textSprite != null) {
         this.textSprite.color = color;
         this.textSprite.position.y = textY;
         this.textSprite.stopScrolling();
      }

      if(this.rightText != null) {
         // The right text ends 5 pixels before the icon, or before the margin if there is no icon.
         // For example, clip 240, 30-pixel text and a 16-pixel icon give 240-10-30-5-16=179.
         int rightX = graphics.getClipWidth() - 10 - font.stringWidth(this.rightText) - 5 - (this.rightIcon != null?this.rightIcon.getWidth():0);
         graphics.drawString(this.rightText, rightX, textY, 20);
      }

      if(this.rightIcon != null) {
         // The icon sits against the 10-pixel right margin, with its top at the text's y.
         int iconX = graphics.getClipWidth() - 10 - this.rightIcon.getWidth();
         graphics.drawImage(this.rightIcon, iconX, textY, 20);
      }

   }
}
