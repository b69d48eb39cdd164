/*
 * Measures a text against the canvas width minus 10. If it is wider, Encoder.wrap splits it into
 * lines, and height counts every line plus 3 pixels between lines. Otherwise lines stays null and
 * height is one font line. 10 is added either way, so three 12-pixel lines give 3*12+2*3+10=52.
 */
package tv.ui.item.text;

import java.util.Vector;

import javax.microedition.lcdui.Font;

import tv.TVMIDlet;
import tv.store.Encoder;

public final class TextBlock {
   public int color = 16777215;
   public Font font;
   public String text;
   public Vector lines;
   private int width;
   public int height;
   public int top;

   public TextBlock(String text, int fontSize) {
      this.text = text;
      this.width = TVMIDlet.getCanvas().getWidth();
      // Font face 64 and style 0 are FACE_PROPORTIONAL and STYLE_PLAIN; fontSize picks the size.
      this.font = Font.getFont(64, 0, fontSize);
      if(this.text == null) {
         this.text = "";
      }

      if(this.width - 10 < this.font.stringWidth(this.text)) {
         this.lines = Encoder.wrap(this.text, this.width - 10, this.font);
         this.height = this.lines.size() * this.font.getHeight() + (this.lines.size() - 1) * 3;
      } else {
         this.height = this.font.getHeight();
      }

      this.height += 10;
   }
}
