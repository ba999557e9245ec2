package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A component that is painted and takes pointer events.
 */
public interface Drawable {
  void paint(Graphics g);

  void pointerPressed(int x, int y);

  void pointerReleased(int x, int y);

  void pointerDragged(int x, int y);
}
