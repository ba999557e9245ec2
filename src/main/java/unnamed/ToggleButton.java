/*
 * A text button placed by confirmRects, which slides sideways by Viewport's offset and dispatches
 * its action. rebuildImages creates grey and white images of the label wrapped at the current
 * width, and then narrows width to the measured text. reset restores the width from confirmRects
 * and builds the images again. Pressing and dragging set pressed from the hit test, and releasing
 * while pressed dispatches the action. A selected button also dispatches on a key with bits 0x1001
 * in its action.
 */
package unnamed;

import app.lorratix.ActionHandler;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Text toggle button placed by confirmRects; its label comes from smallButtonTextIds at the same index.
 */
public final class ToggleButton extends LayoutConstants implements Drawable, Navigator {
  private byte action;
  private int centerX;
  private int y;
  private int width;
  private int height;
  private int index;
  private boolean ready;
  public boolean selected;
  private boolean pressed;
  private Image normalImage;
  private Image pressedImage;

  /**
   * levelIndex indexes both confirmRects and Constants.smallButtonTextIds, so it must be 0–2.
   */
  public ToggleButton(byte actionCode, int levelIndex) {
    this.action = actionCode;
    this.centerX = confirmRects[levelIndex][0];
    this.y = confirmRects[levelIndex][1];
    this.width = confirmRects[levelIndex][2];
    this.height = confirmRects[levelIndex][3];
    this.index = levelIndex;
    this.ready = true;
    rebuildImages();
    setVisible(true);
  }

  public final void paint(Graphics g) {
    int offset = Viewport.getInstance().offset;
    // The clip uses the narrowed width and the Viewport offset. hitTest uses centerX without the
    // offset.
    g.setClip(this.centerX - (this.width >> 1) + offset, this.y, this.width, this.height);
    // Being selected by keys looks the same as being pressed by touch.
    if (pressed || selected) {
      g.drawImage(this.pressedImage, this.centerX + offset, this.y,
                  Graphics.HCENTER | Graphics.TOP);
    } else {
      g.drawImage(this.normalImage, this.centerX + offset, this.y,
                  Graphics.HCENTER | Graphics.TOP);
    }
  }

  public final void pointerPressed(int pointerX, int pointerY) {
    if (ready) {
      pressed = hitTest(pointerX, pointerY);
    }
  }

  public final void pointerReleased(int pointerX, int pointerY) {
    // Fires only if the press began on the text and a drag has not left it since; pressed is
    // cleared after the dispatch.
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
    // The area spans half the measured text width on each side of centerX, between y and y plus
    // the rectangle's height.
    if ((pointerX > centerX - (this.width >> 1)) && (pointerX < centerX + (this.width >> 1))
        && (pointerY > y) && (pointerY < y + this.height)) {
      return true;
    }
    return false;
  }

  public final void handleKey(int keyCode, int action) {
    // The bits are tested on the action argument, as in IconButton.
    if ((selected) && ((action & 0x1001) != 0)) {
      ActionHandler.dispatch(this.action);
    }
  }

  public final boolean isEnabled() { return this.ready; }

  public final void reset() {
    // The old images are dropped before the text is wrapped again at the full width from
    // confirmRects.
    this.normalImage = null;
    this.pressedImage = null;
    this.width = confirmRects[this.index][2];
    rebuildImages();
  }

  private void rebuildImages() {
    // Both images use the same text id, in grey and in white.
    this.normalImage = TextImage.create(
        Text.getText(Constants.smallButtonTextIds[this.index]),
        "/fonts/middle.bmf",
        0xC5C5C5,
        this.width,
        this.centerX,
        this.y
    );
    this.pressedImage = TextImage.create(
        Text.getText(Constants.smallButtonTextIds[this.index]),
        "/fonts/middle.bmf",
        0xFFFFFF,
        this.width,
        this.centerX,
        this.y
    );
    // Width becomes the measured text width, so the hit area shrinks to the text; reset wraps
    // again at the full width.
    this.width = this.normalImage.getWidth();
  }
}
