/*
 * Shows the pause menu as a modal panel, which show pushes onto ModalStack and hide pops. The
 * buttons are made once in the constructor, while the title image is built in paint whenever
 * needsRelayout is set. The selected index and each button's selected flag stay in step only
 * through select.
 */
package unnamed;

import lib.ModalStack;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The pause menu: its title and one IconButton per action of Constants.pauseActions (menu, options,
 * restart, resume). The keys move the selection, fire or a tap sends it.
 */
public final class PauseMenu extends LayoutConstants implements Drawable, Navigator {
   private static PauseMenu instance;
   public boolean needsRelayout = true;
   private boolean shown;
   private int selected;
   private Image titleImage;
   private IconButton[] buttons = new IconButton[Constants.pauseActions.length];

   public static PauseMenu getInstance() {
      if (instance == null) {
         instance = new PauseMenu();
      }
      return instance;
   }

   private PauseMenu() {
      for (int i = 0; i < buttons.length; i++) {
         buttons[i] = new IconButton(Constants.pauseActions[i]);
      }
   }

   public final void show() {
      if (!shown) {
         shown = true;
         // Every show starts on the last action of Constants.pauseActions.
         select(buttons.length - 1);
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

   private void select(int index) {
      // Clears the old selection first. Since selected starts at 0, the first call clears button
      // 0, which was never set.
      buttons[selected].selected = false;
      selected = index;
      buttons[selected].selected = true;
   }

   public final void paint(Graphics g) {
      if (needsRelayout) {
         needsRelayout = false;
         titleImage = TextImage.create(Text.getText(60), "/fonts/middle.bmf", 0xFFFFFF, pauseTitleRect[2], screenCenterX, pauseTitleRect[1]);
      }
      WindowFrame.getInstance().setFrame(pauseFrameTop, pauseFrameBottom, 0);
      WindowFrame.getInstance().paint(g);
      g.setClip(0, 0, screenWidth, screenHeight);
      g.drawImage(titleImage, screenCenterX, pauseTitleRect[1], Graphics.TOP | Graphics.HCENTER);
      for (int i = 0; i < buttons.length; i++) {
         buttons[i].paint(g);
      }
   }

   public final void handleKey(int keyCode, int mask) {
      // 0xA0A is UP, LEFT, digit 2 or digit 4, and 0xA014 is DOWN, RIGHT, digit 6 or digit 8. With
      // four buttons, going back from 0 gives (0 + 3) % 4 = 3. Any other key goes to the selected
      // button only.
      if ((mask & 0xA0A) != 0) {
         select((selected + buttons.length - 1) % buttons.length);
      } else if ((mask & 0xA014) != 0) {
         select((selected + 1) % buttons.length);
      } else {
         buttons[selected].handleKey(keyCode, mask);
      }
   }

   public final boolean isEnabled() {
      return shown;
   }

   /**
    * Taps reach every button, not only the selected one.
    */
   public final void pointerPressed(int x, int y) {
      for (int i = 0; i < buttons.length; i++) {
         buttons[i].pointerPressed(x, y);
      }
   }

   public final void pointerDragged(int x, int y) {
      for (int i = 0; i < buttons.length; i++) {
         buttons[i].pointerDragged(x, y);
      }
   }

   public final void pointerReleased(int x, int y) {
      for (int i = 0; i < buttons.length; i++) {
         buttons[i].pointerReleased(x, y);
      }
   }
}
