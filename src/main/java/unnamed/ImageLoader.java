package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * Loads images from the MIDlet's resources, optionally tinted.
 */
public final class ImageLoader {

   /**
    * Returns null when the image cannot be loaded.
    */
   public static Image load(String path) {
      try {
         return Image.createImage(path);
      } catch (IOException e) {
         System.out.println("Unable to load image " + path + " " + e);
         return null;
      }
   }

   /**
    * Replaces each pixel's colour by the tint and keeps its alpha, as BitmapFont does.
    */
   public static Image load(String path, int tint) {
      Image image = load(path);
      int width = image.getWidth();
      int height = image.getHeight();
      int[] pixels = new int[width * height];
      image.getRGB(pixels, 0, width, 0, 0, width, height);
      for (int index = 0; index < pixels.length; ++index) {
         pixels[index] = tint | (pixels[index] & 0xFF000000);
      }
      return Image.createRGBImage(pixels, width, height, true);
   }
}
