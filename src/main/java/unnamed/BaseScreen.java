package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Anything a layer paints; the layer paints it only while visible.
 */
public abstract class BaseScreen {
   public boolean visible;

   public final void setVisible(boolean visible) {
      this.visible = visible;
   }

   public abstract void paint(Graphics graphics);
}
