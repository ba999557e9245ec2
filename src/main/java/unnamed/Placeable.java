/*
 * Base for elements that keep their own position and size. Both setters only store the values,
 * with no checks.
 */
package unnamed;

public abstract class Placeable extends BaseScreen {
   protected int x;
   protected int y;
   protected int width;
   protected int height;

   public final void setPosition(int x, int y) {
      this.x = x;
      this.y = y;
   }

   public final void setSize(int width, int height) {
      this.width = width;
      this.height = height;
   }
}
