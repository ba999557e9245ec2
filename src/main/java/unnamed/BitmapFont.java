/*
 * Loads a bitmap font from a resource whose stream holds a case flag, a UTF character list, one
 * width byte per character and then the glyph strip image, and turns text into glyph indices for
 * TextImage. Fonts are cached by path in a static table, so getTintedFont hands every caller for a
 * path the same instance, and recolouring it changes the image all holders draw. Loading can be
 * deferred: createText loads on first use and returns null while the resource cannot be read.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

public final class BitmapFont {
   /**
    * Cache of fonts keyed by resource path; the class only adds entries and never removes them.
    */
   private static Hashtable fonts = new Hashtable();
   private String path;
   private Image image;
   private boolean caseSensitive;
   private byte[] charWidths;
   private short[] charOffsets;
   private String chars;
   private int height;
   private int spaceIndex;
   /**
    * The tint last applied to image. It starts at -1, so any other tint passed to getTintedFont
    * triggers recolouring.
    */
   private int color;

   private BitmapFont(String path, boolean loadNow) {
      this.color = -1;
      this.path = path;
      if(loadNow) {
         this.load();
      }

      System.out.println("Creating bitmap font " + path);
   }

   private void load() {
      InputStream stream = null;
      DataInputStream dataStream = null;

      try {
         if((stream = this.getClass().getResourceAsStream(this.path)) != null) {
            dataStream = new DataInputStream(stream);
            short offset = 0;
            this.caseSensitive = dataStream.readBoolean();
            this.chars = dataStream.readUTF();
            // Stays -1 when the font has no space glyph, and is passed on to TextImage unchanged.
            this.spaceIndex = this.chars.indexOf(' ');
            int length = this.chars.length();
            this.charWidths = new byte[length];
            this.charOffsets = new short[length];

            for(int index = 0; index < length; ++index) {
               byte charWidth = dataStream.readByte();
               this.charWidths[index] = charWidth;
               // Offsets are running sums of the widths, so widths 5, 3, 4 give offsets 0, 5, 8
               // into the strip.
               this.charOffsets[index] = offset;
               offset += charWidth;
            }

            // the glyph image follows the character table in the same stream
            this.image = Image.createImage(stream);
            this.height = this.image.getHeight();
            // Clearing path marks a completed load. A failed load keeps the path, so createText
            // can retry with it.
            this.path = null;
         }
      } catch (IOException e) {
         System.out.println("Unable to load bitmap-font [" + this.path + "]" + e);
      } finally {
         if(stream != null) {
            try {
               stream.close();
            } catch (IOException e) {
               System.out.println("Unable to close bitmap-font stream" + e);
            }
         }

         if(dataStream != null) {
            try {
               dataStream.close();
            } catch (IOException e) {
               System.out.println("BitMapFont: Unable to close DataInputStream" + e);
            }
         }

      }

   }

   public final TextImage createText(String text) {
      // A missing image means the font was never loaded or its last load failed, so loading is
      // retried on each call until it succeeds.
      if(this.image == null) {
         this.load();
         if(this.image == null) {
            return null;
         }
      }

      if(!this.caseSensitive) {
         // Input is lowered before lookup, so for such fonts characters are matched by their
         // lower-case form.
         text = text.toLowerCase();
      }

      int[] glyphs = new int[text.length()];

      for(int index = text.length() - 1; index >= 0; --index) {
         char character = text.charAt(index);
         if(character == '\n') {
            // -2 marks a line break. Characters absent from the font get -1 from indexOf.
            glyphs[index] = -2;
         } else {
            glyphs[index] = this.chars.indexOf(character);
         }
      }

      return new TextImage(this.image, glyphs, this.charOffsets, this.charWidths, this.height, this.spaceIndex, 1);
   }

   public static BitmapFont getTintedFont(String name, int tint, boolean loadNow) {
      BitmapFont font = (BitmapFont)fonts.get(name);
      if(font == null) {
         // A new font is loaded at once, so its image exists for the tinting below.
         font = new BitmapFont(name, true);
         fonts.put(name, font);
      }

      if(font.color != tint) {
         int width = font.image.getWidth();
         int height = font.image.getHeight();
         int[] pixels = new int[width * height];
         font.image.getRGB(pixels, 0, width, 0, 0, width, height);

         // keep each pixel's alpha and replace its colour with the tint
         for(int index = 0; index < pixels.length; ++index) {
            // Example: a pixel 0x80xxxxxx with tint 0x0000FF becomes 0x800000FF, keeping its alpha
            // of 0x80.
            pixels[index] = tint | (pixels[index] >> 24 & 0xFF) << 24;
         }

         // The recoloured copy replaces the shared image, so every holder of this font now draws
         // in the new tint. A later, different tint recolours this copy, which works because alpha
         // was kept.
         font.image = Image.createRGBImage(pixels, width, height, true);
         font.color = tint;
      }

      return font;
   }
}
