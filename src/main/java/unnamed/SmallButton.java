/*
 * Small text button placed from a bottomRowRects row, with one text image for the normal look and
 * one for the pressed-or-focused look. Pointer presses and drags track whether the pointer is over
 * the button, a release dispatches the action, and a focused key press dispatches it too. The
 * focus and pressed flags come from FocusableButton.
 */
package unnamed;

import app.lorratix.ActionHandler;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SmallButton extends FocusableButton {
   private byte action;
   private int x;
   private int y;
   private int width;
   private int height;
   private int index;
   private boolean enabled;
   private Image normalImage;
   private Image focusedImage;

   public SmallButton(byte action, int index) {
      this.action = action;
      this.x = bottomRowRects[index][0];
      this.y = bottomRowRects[index][1];
      this.width = bottomRowRects[index][2];
      this.height = bottomRowRects[index][3];
      this.index = index;
      this.enabled = true;
      this.normalImage = TextImage.create(Text.getText(Constants.smallButtonTextIds[this.index]), "/fonts/small.bmf", 12961221, this.width, this.x, this.y);
      this.focusedImage = TextImage.create(Text.getText(Constants.smallButtonTextIds[this.index]), "/fonts/small.bmf", 16777215, this.width, this.x, this.y);
      // The width becomes the rendered text width, which narrows the hit area to the text. The
      // height stays the row's.
      this.width = this.normalImage.getWidth();
      this.setVisible(true);
   }

   public final void paint(Graphics graphics) {
      graphics.setClip(this.x - (this.width >> 1), this.y, this.width, this.height);
      // Both pressed and focused use the second image.
      if(!this.pressed && !this.focused) {
         graphics.drawImage(this.normalImage, this.x, this.y, Graphics.TOP | Graphics.HCENTER);
      } else {
         graphics.drawImage(this.focusedImage, this.x, this.y, Graphics.TOP | Graphics.HCENTER);
      }

   }

   public final void pointerPressed(int pointerX, int pointerY) {
      if(this.enabled) {
         this.pressed = this.hitTest(pointerX, pointerY);
      }

   }

   public final void pointerReleased(int pointerX, int pointerY) {
      if(this.enabled && this.pressed) {
         ActionHandler.dispatch(this.action);
         this.pressed = false;
      }

   }

   public final void pointerDragged(int pointerX, int pointerY) {
      if(this.enabled) {
         // Each drag re-tests the hit, so sliding off the button clears pressed, and a later
         // release then does nothing.
         this.pressed = this.hitTest(pointerX, pointerY);
      }

   }

   private boolean hitTest(int pointerX, int pointerY) {
      // x is the centre: row 0 (x 70) with a text width of 50 accepts pointerX 46 to 94.
      return pointerX > this.x - (this.width >> 1) && pointerX < this.x + (this.width >> 1) && pointerY > this.y && pointerY < this.y + this.height;
   }

   public final void handleKey(int keyCode, int gameActions) {
      // Unlike MenuButton, focus stays set after dispatch and no sound is queued.
      if(this.focused && (gameActions & 0x1001) != 0) {
         ActionHandler.dispatch(this.action);
      }

   }

   public final boolean isEnabled() {
      return this.enabled;
   }
}
