/*
 * Singleton animation that draws one cell-sized sprite cycling through three images and four
 * rotations, advanced by update and drawn by paint at the element's x and y.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public final class EatAnimation extends Sprite2 implements Updatable {
   private static EatAnimation instance;
   /**
    * The three images are used in turn; frame % 3 selects one.
    */
   private Sprite[] frames = new Sprite[3];
   private int frame;

   public static EatAnimation getInstance() {
      if(instance == null) {
         instance = new EatAnimation();
      }
      return instance;
   }

   private EatAnimation() {
      super();
      this.setVisible(true);
      this.frames[0] = new Sprite(ImageLoader.load("/sb_eat_all_1.png"));
      this.frames[1] = new Sprite(ImageLoader.load("/sb_eat_all_2.png"));
      this.frames[2] = new Sprite(ImageLoader.load("/sb_eat_all_3.png"));
      // cellSize is 24 (240 / 10), so the reference pixel sits at 12,12, and each transform turns
      // the image about its centre.
      this.frames[0].defineReferencePixel(cellSize >> 1, cellSize >> 1);
      this.frames[1].defineReferencePixel(cellSize >> 1, cellSize >> 1);
      this.frames[2].defineReferencePixel(cellSize >> 1, cellSize >> 1);
   }

   public final void paint(Graphics g) {
      g.setClip(this.x, this.y, cellSize, cellSize);
      // Example: frame 7 draws image 1 turned 180 degrees. Frames 0 to 11 show every image in
      // every rotation once.
      int frameIndex = this.frame % 3;
      Sprite sprite = this.frames[frameIndex];
      sprite.setPosition(this.x, this.y);
      // every three frames the sprite is turned to the next orientation
      switch(this.frame) {
         case 0:
         case 1:
         case 2:
            sprite.setTransform(Sprite.TRANS_NONE);
            break;
         case 3:
         case 4:
         case 5:
            sprite.setTransform(Sprite.TRANS_ROT90);
            break;
         case 6:
         case 7:
         case 8:
            sprite.setTransform(Sprite.TRANS_ROT180);
            break;
         case 9:
         case 10:
         case 11:
            sprite.setTransform(Sprite.TRANS_ROT270);
      }

      sprite.paint(g);
   }

   public final void update() {
      // Twelve updates make one full cycle. The value stays in 0..11, which is the range the
      // switch in paint covers.
      this.frame = (this.frame + 1) % 12;
   }
}
