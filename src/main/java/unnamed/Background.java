package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Fills what the clip shows with the level's colour, in cell-sized checks that line up with the
 * board and follow the offset.
 */
public final class Background extends LayoutConstants {
   private static Background instance;
   private static final int[] levelColors = {0x102038, 0x0E2A1C, 0x2A1230, 0x302410};
   private int color;
   private int offsetX, offsetY;

   public static Background getInstance() {
      if (instance == null) {
         instance = new Background();
      }
      return instance;
   }

   private Background() {
      setLevel(0);
      setVisible(true);
   }

   public final void setLevel(int level) {
      this.color = levelColors[level % levelColors.length];
   }

   public final void setOffset(int offsetX, int offsetY) {
      this.offsetX = offsetX;
      this.offsetY = offsetY;
   }

   public final void paint(Graphics g) {
      int clipX = g.getClipX(), clipY = g.getClipY();
      int right = clipX + g.getClipWidth(), bottom = clipY + g.getClipHeight();
      g.setColor(color);
      g.fillRect(clipX, clipY, right - clipX, bottom - clipY);
      g.setColor(color + 0x080808);
      // The first check at or before the clip's corner, so every step below is a whole cell.
      int left = clipX - ((clipX - offsetX) % cellSize + cellSize) % cellSize;
      int top = clipY - ((clipY - topMargin - offsetY) % cellSize + cellSize) % cellSize;
      for (int y = top; y < bottom; y += cellSize) {
         for (int x = left; x < right; x += cellSize) {
            if ((((x - offsetX) / cellSize + (y - topMargin - offsetY) / cellSize) & 1) == 0) {
               g.fillRect(x, y, cellSize, cellSize);
            }
         }
      }
   }
}
