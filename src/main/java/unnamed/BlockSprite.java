package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A board block: the tile of its type in its colour, drawn into one cell.
 */
public final class BlockSprite extends Sprite2 {
   private static BlockSprite instance;
   /**
    * Tinted tiles by [type][colour], each loaded on first use.
    */
   private Image[][] tiles = new Image[fillPaths.length][colors.length];
   private byte type;
   private int color;

   public static BlockSprite getInstance() {
      if (instance == null) {
         instance = new BlockSprite();
      }
      return instance;
   }

   private BlockSprite() {
      this.setVisible(true);
   }

   public final BlockSprite setType(byte type) {
      this.type = type;
      return this;
   }

   public final BlockSprite setColor(int color) {
      this.color = color;
      return this;
   }

   public final void paint(Graphics g) {
      if (tiles[type][color] == null) {
         tiles[type][color] = ImageLoader.load(fillPaths[type], colors[color]);
      }
      g.setClip(this.x, this.y, cellSize, cellSize);
      g.drawImage(tiles[type][color], this.x, this.y, Graphics.TOP | Graphics.LEFT);
   }
}
