package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Text set in a BitmapFont: lines break at "\n" and wrap at spaces to a width. Glyph -2 is a line
 * break and -1 a character the font lacks, which takes the width of a space.
 */
public final class TextImage {
   private Image image;
   private int[] glyphs;
   private short[] offsets;
   private byte[] widths;
   private int glyphHeight;
   private int spaceIndex;
   private int spacing;
   private int[] lineStarts, lineEnds;
   private int lineSpacing;
   private int align;
   private int width;

   public TextImage(Image image, int[] glyphs, short[] offsets, byte[] widths, int height, int spaceIndex, int spacing) {
      this.image = image;
      this.glyphs = glyphs;
      this.offsets = offsets;
      this.widths = widths;
      this.glyphHeight = height;
      this.spaceIndex = spaceIndex;
      this.spacing = spacing;
      // Until a caller lays it out again, lines break only at -2 glyphs, never wrap, are all kept
      // and start at x.
      layout(Integer.MAX_VALUE, Integer.MAX_VALUE, 0, 0);
   }

   /**
    * Returns a transparent image of the text, its lines centred and wrapped to width. x and y are
    * where the caller draws it and do not change the image.
    */
   public static Image create(String text, String font, int color, int width, int x, int y) {
      return create(text, font, color, width, Integer.MAX_VALUE, x, y);
   }

   /**
    * As create, keeping only the lines that fit in height.
    */
   public static Image create(String text, String font, int color, int width, int height, int x, int y) {
      TextImage textImage = BitmapFont.getTintedFont(font, color, true).createText(text);
      textImage.layout(width, height, 0, 1);
      // Empty text measures 0 wide, and createRGBImage takes no zero size, hence the floor of 1 on
      // both sides.
      int imageWidth = Math.max(1, textImage.getWidth());
      int[] pixels = new int[imageWidth * Math.max(1, textImage.getHeight())];
      // With align 1 each line is centred on x, so passing half the image width centres it in the
      // image; for a width of 41 that is 20.
      textImage.render(null, pixels, imageWidth, imageWidth >> 1, 0);
      // Dividing the buffer length by the width gives back the height used above.
      return Image.createRGBImage(pixels, imageWidth, pixels.length / imageWidth, true);
   }

   private int glyphWidth(int glyph) {
      if (glyph >= 0) {
         return widths[glyph];
      }
      // -1 and -2 take the width of a space, or 0 when the font has no space glyph.
      return spaceIndex >= 0 ? widths[spaceIndex] : 0;
   }

   private int measure(int start, int end) {
      int result = 0;
      for (int i = start; i < end; i++) {
         // Spacing goes between glyphs only: widths 3 and 4 with spacing 1 measure 8.
         result += glyphWidth(glyphs[i]) + (i > start ? spacing : 0);
      }
      return result;
   }

   /**
    * Breaks the lines to width and keeps those that fit in height. Align 1 centres each line on
    * the x given to draw; 0 starts it there.
    */
   public final void layout(int width, int height, int lineSpacing, int align) {
      this.lineSpacing = lineSpacing;
      this.align = align;
      Vector lines = new Vector();
      int start = 0, space = -1;
      // Running one past the end always closes the last line, so there is at least one line even
      // for empty text.
      for (int i = 0; i <= glyphs.length; i++) {
         if (i == glyphs.length || glyphs[i] == -2) {
            lines.addElement(new int[]{start, i});
            start = i + 1;
            space = -1;
         } else if (spaceIndex >= 0 && glyphs[i] == spaceIndex) {
            space = i;
         } else if (space > start && measure(start, i + 1) > width) {
            // The space ends the line and is dropped; the next line starts after it.
            lines.addElement(new int[]{start, space});
            start = space + 1;
            space = -1;
         }
      }
      int count = lines.size();
      // One line is always kept, even if it alone is taller than height.
      while (count > 1 && count * glyphHeight + (count - 1) * lineSpacing > height) {
         count--;
      }
      lineStarts = new int[count];
      lineEnds = new int[count];
      this.width = 0;
      for (int i = 0; i < count; i++) {
         int[] line = (int[]) lines.elementAt(i);
         lineStarts[i] = line[0];
         lineEnds[i] = line[1];
         this.width = Math.max(this.width, measure(line[0], line[1]));
      }
   }

   public final int getWidth() {
      return width;
   }

   public final int getHeight() {
      return lineStarts.length * glyphHeight + (lineStarts.length - 1) * lineSpacing;
   }

   public final void draw(int x, int y, Graphics g) {
      render(g, null, 0, x, y);
   }

   /**
    * Puts each glyph either on g or, when g is null, into pixels, an image targetWidth wide.
    */
   private void render(Graphics g, int[] pixels, int targetWidth, int x, int y) {
      int[] source = null;
      int sourceWidth = image.getWidth();
      if (g == null) {
         // Glyphs sit side by side in the top glyphHeight rows of the font image; offsets gives
         // each one's x.
         source = new int[sourceWidth * glyphHeight];
         image.getRGB(source, 0, sourceWidth, 0, 0, sourceWidth, glyphHeight);
      }
      for (int line = 0; line < lineStarts.length; line++) {
         // An odd line width puts the extra pixel right of x, since the half is rounded down.
         int left = align == 1 ? x - (measure(lineStarts[line], lineEnds[line]) >> 1) : x;
         for (int i = lineStarts[line]; i < lineEnds[line]; i++) {
            int glyph = glyphs[i];
            if (glyph >= 0 && g != null) {
               g.drawRegion(image, offsets[glyph], 0, widths[glyph], glyphHeight, Sprite.TRANS_NONE, left, y, Graphics.TOP | Graphics.LEFT);
            } else if (glyph >= 0) {
               for (int row = 0; row < glyphHeight; row++) {
                  // Whole glyph rows are copied, transparent pixels included, with no clipping;
                  // gaps and missing glyphs leave the zeroed buffer as it was.
                  System.arraycopy(source, row * sourceWidth + offsets[glyph], pixels, (y + row) * targetWidth + left, widths[glyph]);
               }
            }
            // Missing glyphs advance by a space width without drawing.
            left += glyphWidth(glyph) + spacing;
         }
         y += glyphHeight + lineSpacing;
      }
   }
}
