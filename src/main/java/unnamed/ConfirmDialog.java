/*
 * Shows the options rows as a modal panel. show pushes it onto ModalStack so input reaches only
 * this panel, and hide pops it. Row images are rebuilt in paint while needsRelayout is set. paint
 * also sets the shared WindowFrame to this dialog's bounds every time, because other panels set
 * that frame too.
 */
package unnamed;

import app.lorratix.ActionHandler;
import app.lorratix.SaveData;
import lib.ModalStack;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The options dialog: one row per action of Constants.optionActions (back, sound, music, language,
 * reset), in the colours of Constants.optionColors. Sound and music are crossed out and dimmed while
 * off. Up and down move the focus, fire or a tap sends the row's action.
 */
public final class ConfirmDialog extends LayoutConstants implements Drawable, Navigator {
   private static ConfirmDialog instance;
   /**
    * Text ids of the rows that Constants.optionTextIds leaves without one: Back, Sound, Music.
    */
   private static final int[] rowTexts = {10, 7, 6};
   private static final int rowTop = 96;
   private static final int rowStep = 30;
   public boolean needsRelayout = true;
   private boolean shown;
   private int focus;
   private int pressed = -1;
   private Image titleImage;
   private Image[] images = new Image[Constants.optionActions.length];
   private Image[] offImages = new Image[Constants.optionActions.length];

   public static ConfirmDialog getInstance() {
      if (instance == null) {
         instance = new ConfirmDialog();
      }
      return instance;
   }

   private ConfirmDialog() {
   }

   public final void show() {
      // The guard stops a second show from pushing the dialog twice, which would leave it on
      // ModalStack after one hide. Focus returns to row 0 on every show.
      if (!shown) {
         shown = true;
         focus = 0;
         setVisible(true);
         ModalStack.push(this);
      }
   }

   public final void hide() {
      if (shown) {
         shown = false;
         setVisible(false);
         ModalStack.pop();
      }
   }

   /**
    * Back sits below the other rows.
    */
   private static int rowY(int row) {
      // With rowTop 96, rowStep 30 and five actions, row 0 sits at 96 + 5 * 30 = 246. Rows 1 to 4
      // run from 96 to 186, which leaves one empty step above Back.
      return row == 0 ? rowTop + Constants.optionActions.length * rowStep : rowTop + (row - 1) * rowStep;
   }

   private static boolean isOff(int row) {
      return (Constants.optionActions[row] == 6 && !SaveData.sound) || (Constants.optionActions[row] == 7 && !SaveData.music);
   }

   public final void paint(Graphics g) {
      if (needsRelayout) {
         needsRelayout = false;
         titleImage = TextImage.create(Text.getText(13), "/fonts/middle.bmf", 0xFFFFFF, buttonWidth, screenCenterX, titleRect[1]);
         for (int row = 0; row < images.length; row++) {
            // A negative id in Constants.optionTextIds takes its text from rowTexts instead, so
            // only rows 0 to 2 may have one.
            String text = Text.getText(Constants.optionTextIds[row] >= 0 ? Constants.optionTextIds[row] : rowTexts[row]);
            images[row] = TextImage.create(text, "/fonts/middle.bmf", Constants.optionColors[row], buttonWidth, screenCenterX, rowY(row));
            offImages[row] = TextImage.create(text, "/fonts/middle.bmf", 0x606060, buttonWidth, screenCenterX, rowY(row));
         }
      }
      WindowFrame.getInstance().setFrame(menuTop, menuBottom, 0);
      WindowFrame.getInstance().paint(g);
      g.setClip(0, 0, screenWidth, screenHeight);
      g.drawImage(titleImage, screenCenterX, titleRect[1], Graphics.TOP | Graphics.HCENTER);
      for (int row = 0; row < images.length; row++) {
         Image image = isOff(row) ? offImages[row] : images[row];
         int y = rowY(row);
         int half = image.getWidth() >> 1;
         g.drawImage(image, screenCenterX, y, Graphics.TOP | Graphics.HCENTER);
         if (isOff(row)) {
            g.setColor(0x606060);
            g.drawLine(screenCenterX - half, y + (image.getHeight() >> 1), screenCenterX + half, y + (image.getHeight() >> 1));
         }
         if (row == focus || row == pressed) {
            g.setColor(0xFFFFFF);
            // The outline reaches 6 pixels left and 5 pixels right of the text. For a 40-pixel
            // image it spans screenCenterX - 26 to screenCenterX + 25.
            g.drawRect(screenCenterX - half - 6, y - 3, (half << 1) + 11, image.getHeight() + 5);
         }
      }
   }

   public final void handleKey(int keyCode, int mask) {
      // The masks come from GameCanvas.toMask: 0x202 is UP or digit 2, 0x8004 is DOWN or digit 8,
      // and 0x1001 is FIRE or digit 5. Adding length - 1 keeps the modulo non-negative, so up from
      // row 0 wraps to the last row.
      if ((mask & 0x202) != 0) {
         focus = (focus + images.length - 1) % images.length;
      } else if ((mask & 0x8004) != 0) {
         focus = (focus + 1) % images.length;
      } else if ((mask & 0x1001) != 0) {
         ActionHandler.dispatch(Constants.optionActions[focus]);
      }
   }

   public final boolean isEnabled() {
      return shown;
   }

   private int rowAt(int x, int y) {
      for (int row = 0; row < images.length; row++) {
         // Each row's band runs from 3 pixels above its y down to rowStep below that point, inside
         // the panel's width. The first matching row wins, and -1 means no row was hit.
         if (y > rowY(row) - 3 && y < rowY(row) + rowStep - 3 && x > panelX && x < panelX + panelWidth) {
            return row;
         }
      }
      return -1;
   }

   public final void pointerPressed(int x, int y) {
      pressed = rowAt(x, y);
   }

   public final void pointerDragged(int x, int y) {
      pressed = rowAt(x, y);
   }

   /**
    * Sends the row last pressed or dragged over, not the row under the release point. Dragging off
    * every row before lifting therefore cancels the tap.
    */
   public final void pointerReleased(int x, int y) {
      int row = pressed;
      pressed = -1;
      if (row >= 0) {
         focus = row;
         ActionHandler.dispatch(Constants.optionActions[row]);
      }
   }
}
