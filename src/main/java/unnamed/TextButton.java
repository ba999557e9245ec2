/*
 * A text button centred across the screen. It draws a grey image normally and a white one while
 * pressed or focused. setText builds both images and measures the hit area and frame from them.
 * Pressing and dragging track whether the pointer is on the text, and releasing fires. A focused
 * button also fires on a key code with bits 0x1001. A bordered button dispatches its own action,
 * while an unbordered one stores its action code as LicenseManager.selectedIndex and dispatches
 * action 29.
 */
package unnamed;

import app.lorratix.ActionHandler;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TextButton extends FocusableButton {
  private Image normalImage;
  private Image pressedImage;
  private int textWidth;
  private int textHeight;
  private boolean enabled;
  private int y;
  private int centerX;
  private byte action;
  private boolean showFrame;
  private int frameWidth;

  public TextButton(String text, int posY, byte actionCode, boolean bordered) {
    this.y = posY;
    this.action = actionCode;
    this.showFrame = bordered;
    this.enabled = true;
    // y must be set before setText, because the images are created at this.y.
    setText(text);
    setVisible(true);
  }

  public final void paint(Graphics g) {
    // The clip covers the whole screen, because this button does not slide.
    g.setClip(0, 0, screenWidth, screenHeight);
    if (pressed || focused) {
      g.drawImage(this.pressedImage, this.centerX, this.y, Graphics.HCENTER | Graphics.TOP);
    } else {
      g.drawImage(this.normalImage, this.centerX, this.y, Graphics.HCENTER | Graphics.TOP);
    }
    // The frame is drawn only for bordered buttons with action 32.
    if (showFrame && action == 32) {
      g.setColor(0xFFFFFF);
      // drawRect draws one pixel more than the width given, so frameWidth-1 gives exactly
      // frameWidth. The frame runs from 4 pixels above the text to 3 below its bottom edge.
      g.drawRect(screenCenterX - (this.frameWidth >> 1), y - 4, this.frameWidth - 1, this.textHeight + 7);
    }
  }

  public final void pointerPressed(int pointerX, int pointerY) {
    if (enabled) {
      pressed = hitTest(pointerX, pointerY);
    }
  }

  public final void pointerReleased(int pointerX, int pointerY) {
    if ((!enabled) || (!pressed)) {
      return;
    }
    pressed = false;
    fire();
  }

  public final void pointerDragged(int pointerX, int pointerY) {
    if (enabled) {
      pressed = hitTest(pointerX, pointerY);
    }
  }
  private boolean hitTest(int pointerX, int pointerY) {
    // The hit area is half the text width on each side of centerX and the text height below y,
    // with strict edges.
    if ((pointerX > centerX - (this.textWidth >> 1)) && (pointerX < centerX + (this.textWidth >> 1))
        && (pointerY > y) && (pointerY < y + this.textHeight)) {
      return true;
    }
    return false;
  }

  public final void handleKey(int keyCode, int action) {
    // Unlike IconButton, this tests keyCode, not the action argument.
    if ((focused) && ((keyCode & 0x1001) != 0)) {
      fire();
    }
  }

  private void fire() {
    if (showFrame) {
      ActionHandler.dispatch(action);
    } else {
      // remember the chosen entry, then dispatch the shared action
      LicenseManager.selectedIndex = this.action;
      ActionHandler.dispatch((byte) 29);
    }
  }

  public final boolean isEnabled() { return enabled; }
  public final void setText(String text) {
    this.normalImage = TextImage.create(
        text,
        "/fonts/middle.bmf",
        0xC5C5C5,
        screenWidth,
        screenCenterX,
        this.y
    );
    this.pressedImage = TextImage.create(
        text,
        "/fonts/middle.bmf",
        0xFFFFFF,
        screenWidth,
        screenCenterX,
        this.y
    );
    // The size is measured on the grey image; centerX is always the screen centre.
    this.textWidth = this.normalImage.getWidth();
    this.textHeight = this.normalImage.getHeight();
    this.centerX = screenCenterX;
    // Landscape screens use half the width for the frame and portrait screens 80 percent; for
    // example, a 320 by 240 screen gives 160.
    if (screenWidth > screenHeight) {
      this.frameWidth = (screenWidth * 50) / 100;
    } else {
      this.frameWidth = (screenWidth * 80) / 100;
    }
  }
}
