/*
 * Text button centred horizontally on x with its top at y. Its size comes from a text image built
 * once from the action's text, font and colour tables. A touch or a focused key press dispatches
 * the action through ActionHandler, and a click sound is queued when the press starts.
 */
package unnamed;

import app.lorratix.ActionHandler;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MenuButton extends LayoutConstants implements Drawable, Navigator {
   private byte action;
   protected int x;
   protected int y;
   private int width;
   protected int height;
   private boolean enabled;
   protected boolean focused;
   protected boolean pressed;
   protected Image image;

   public MenuButton(byte action, int x, int y) {
      this.action = action;
      this.x = x;
      this.y = y;
      this.enabled = true;
      // action indexes buttonTextIds, buttonFonts[0] and colors, so it must be a valid index into
      // all three.
      this.image = TextImage.create(Text.getText(Constants.buttonTextIds[this.action]), Constants.buttonFonts[0][this.action], Constants.colors[this.action], buttonWidth, this.x, this.y);
      this.width = this.image.getWidth();
      this.height = this.image.getHeight();
      this.setVisible(true);
   }

   public final void paint(Graphics graphics) {
      graphics.setClip(this.x - (this.width >> 1), this.y, this.width, this.height);
      graphics.drawImage(this.image, this.x, this.y, Graphics.TOP | Graphics.HCENTER);
   }

   public final void pointerPressed(int pointerX, int pointerY) {
      if(this.enabled) {
         // A press outside the button clears pressed, so a stale press cannot fire on release.
         this.pressed = this.hitTest(pointerX, pointerY);
         if(this.pressed) {
            SoundPlayer.queueSound("/sound/menu_click.mp3");
         }
      }

   }

   public final void pointerReleased(int pointerX, int pointerY) {
      // The release point is not tested: a press that began on the button dispatches wherever the
      // pointer ends.
      if(this.enabled && this.pressed) {
         ActionHandler.dispatch(this.action);
         this.pressed = false;
      }

   }

   public final void pointerDragged(int pointerX, int pointerY) {
      // Dragging onto the button can start a press, but once pressed, dragging off does not clear
      // it.
      if(this.enabled && !this.pressed) {
         this.pressed = this.hitTest(pointerX, pointerY);
         if(this.pressed) {
            SoundPlayer.queueSound("/sound/menu_click.mp3");
         }
      }

   }

   private boolean hitTest(int pointerX, int pointerY) {
      // The strict comparisons exclude the edges: with x 120 and width 80, pointerX 81 to 159 is
      // accepted.
      return pointerX > this.x - (this.width >> 1) && pointerX < this.x + (this.width >> 1) && pointerY > this.y && pointerY < this.y + this.height;
   }

   public final void handleKey(int keyCode, int gameActions) {
      if(this.focused && (gameActions & 0x1001) != 0) {
         SoundPlayer.queueSound("/sound/menu_click.mp3");
         ActionHandler.dispatch(this.action);
         // Focus is cleared after dispatch, so a second key press does nothing until focus is set
         // again.
         this.focused = false;
      }

   }

   public final boolean isEnabled() {
      return this.enabled;
   }

   public final void releaseImage() {
      this.image = null;
   }
}
