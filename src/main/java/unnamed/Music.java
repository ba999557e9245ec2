package unnamed;

import app.lorratix.ActionHandler;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The game screen's pause (action 13) and undo (action 14) controls, looked up by their action.
 * Each shows its label at a bottom corner and, while on, sends its action on a tap or on its key:
 * 0 for pause, 9 for undo.
 */
public final class Music extends LayoutConstants implements Drawable, Navigator {
   private static Music pauseControl, undoControl;
   private byte action;
   private boolean playing;
   private boolean pressed;
   private int x, y, width, height;
   private String labelText;
   private Image onImage, offImage;

   public static Music channel(byte action) {
      if (pauseControl == null) {
         pauseControl = new Music((byte) 13, leftSoftKeyPos);
         undoControl = new Music((byte) 14, rightSoftKeyPos);
      }
      return action == 13 ? pauseControl : undoControl;
   }

   private Music(byte action, int[] position) {
      this.action = action;
      this.x = position[0];
      this.y = position[1];
      this.width = screenWidth - rightSoftKeyPos[0];
      this.height = screenHeight - this.y;
      setVisible(true);
   }

   public final boolean isPlaying() {
      return playing;
   }

   /**
    * Turns the control off.
    */
   public final void pause() {
      playing = false;
      pressed = false;
   }

   /**
    * Turns the control on.
    */
   public final void resume() {
      playing = true;
   }

   public final void paint(Graphics g) {
      // The label is rebuilt whenever the language gives it another text.
      String text = Text.getText(action == 13 ? 60 : 61);
      if (!text.equals(labelText)) {
         labelText = text;
         onImage = TextImage.create(text, "/fonts/small.bmf", 0xFFFFFF, width, x, y);
         offImage = TextImage.create(text, "/fonts/small.bmf", 0x606060, width, x, y);
      }
      g.setClip(x, y, width, height);
      g.drawImage(playing ? onImage : offImage, x + (width >> 1), y, Graphics.TOP | Graphics.HCENTER);
   }

   public final void handleKey(int keyCode, int mask) {
      if ((mask & (action == 13 ? 0x80 : 0x10000)) != 0) {
         ActionHandler.dispatch(action);
      }
   }

   public final boolean isEnabled() {
      return playing;
   }

   public final void pointerPressed(int pointerX, int pointerY) {
      pressed = hitTest(pointerX, pointerY);
   }

   public final void pointerDragged(int pointerX, int pointerY) {
      pressed = hitTest(pointerX, pointerY);
   }

   public final void pointerReleased(int pointerX, int pointerY) {
      if (pressed) {
         pressed = false;
         ActionHandler.dispatch(action);
      }
   }

   private boolean hitTest(int pointerX, int pointerY) {
      return pointerX >= x && pointerX < x + width && pointerY >= y && pointerY < y + height;
   }
}
