/*
 * A touch and key button that shows an image and dispatches its action code. The constructor takes
 * the button's rectangle and image path from the action code, and only codes 10, 1, 23 and 11 are
 * handled. Pressing and dragging keep pressed true only while the pointer is inside the rectangle.
 * Releasing while pressed dispatches the action; a key with bits 0x1001 in its action dispatches
 * it while the button is selected.
 */
package unnamed;

import app.lorratix.ActionHandler;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class IconButton extends LayoutConstants implements Drawable, Navigator {
  private int x;
  private int y;
  private int width;
  private int height;
  private boolean ready;
  public boolean selected;
  private boolean pressed;
  public int offsetX;
  private Image normalImage;
  private Image pressedImage;
  private byte action;

  public IconButton(byte actionCode) {
    this.action = actionCode;
    int[] rect = null;
    // Any other action code leaves rect null, so the reads below would fail. Each rect holds x, y,
    // width and height in that order.
    switch (actionCode) {
      case 11:
        rect = rightIconRect;
        break;
      case 1:
        rect = middleIconRect;
        break;
      case 23:
        rect = pauseResumeRect;
        break;
      case 10:
        rect = leftIconRect;
        break;
    }
    this.x = rect[0];
    this.y = rect[1];
    this.width = rect[2];
    this.height = rect[3];
    this.ready = true;
    String path = null;
    switch (this.action) {
      case 10:
        path = "/main_menu.png";
        break;
      case 11:
        path = "/replay_level.png";
        break;
      case 23:
        path = "/play.png";
        break;
      case 1:
        path = "/options.png";
        break;
    }
    // The same file is loaded twice. The normal image is loaded with 0xC5C5C5, the value
    // TextButton uses for its unpressed text, and the pressed image is loaded without it.
    this.normalImage = ImageLoader.load(path, 0xC5C5C5);
    this.pressedImage = ImageLoader.load(path);
    setVisible(true);
  }

  public final void paint(Graphics g) {
    // offsetX moves both the clip and the image, so the button can slide with its panel.
    g.setClip(x + offsetX, y, width, height);
    // Being selected by keys looks the same as being pressed by touch.
    if (pressed || selected) {
      g.drawImage(pressedImage, x + offsetX, y, Graphics.TOP | Graphics.LEFT);
    } else {
      g.drawImage(normalImage, x + offsetX, y, Graphics.TOP | Graphics.LEFT);
    }
  }

  public final void pointerPressed(int pointerX, int pointerY) {
    if (ready) {
      pressed = hitTest(pointerX, pointerY);
    }
  }

  public final void pointerReleased(int pointerX, int pointerY) {
    // Fires only if the press began inside the button and a drag has not moved it out since.
    // pressed is cleared after the dispatch.
    if ((!ready) || (!pressed)) {
      return;
    }
    ActionHandler.dispatch(action);
    pressed = false;
  }

  public final void pointerDragged(int pointerX, int pointerY) {
    if (ready) {
      pressed = hitTest(pointerX, pointerY);
    }
  }

  private boolean hitTest(int pointerX, int pointerY) {
    // The hit test uses x without offsetX, so it does not follow the drawing offset.
    if ((pointerX > x) && (pointerX < x + width) && (pointerY > y) && (pointerY < y + height)) {
      return true;
    }
    return false;
  }

  public final void handleKey(int keyCode, int action) {
    // The bits are tested on the action argument, not on keyCode.
    if ((selected) && ((action & 0x1001) != 0)) {
      ActionHandler.dispatch(this.action);
    }
  }

  public final boolean isEnabled() { return ready; }
}
