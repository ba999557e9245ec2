/*
 * Shows the reset question as a modal panel. show builds the question image and both buttons
 * afresh and pushes the panel onto ModalStack, and hide pops it. Input reaches it only while it is
 * shown, and the two buttons carry the actions.
 */
package unnamed;

import lib.ModalStack;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The reset question: "Are you sure?" with Ok (action 18) and Cancel (action 19), chosen with up
 * and down and fire, or a tap.
 */
public final class IntroPanel extends LayoutConstants implements Drawable, Navigator {
   private static IntroPanel instance;
   private boolean shown;
   private Image questionImage;
   private TextButton[] buttons = new TextButton[2];

   public static IntroPanel getInstance() {
      if (instance == null) {
         instance = new IntroPanel();
      }
      return instance;
   }

   private IntroPanel() {
   }

   public final void show() {
      if (!shown) {
         shown = true;
         questionImage = TextImage.create(Text.getText(16), "/fonts/middle.bmf", 0xFFFFFF, buttonWidth, screenCenterX, boardPanelRect[1]);
         // Ok sits two lines above Cancel, which stands at confirmRects[0][1]; Cancel takes the
         // focus first.
         buttons[0] = new TextButton(Text.getText(17), confirmRects[0][1] - (lineHeight << 1), (byte) 18, true);
         buttons[1] = new TextButton(Text.getText(18), confirmRects[0][1], (byte) 19, true);
         buttons[1].focused = true;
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

   public final void paint(Graphics g) {
      WindowFrame.getInstance().setFrame(dialogTop, dialogBottom, 0);
      WindowFrame.getInstance().paint(g);
      g.setClip(0, 0, screenWidth, screenHeight);
      g.drawImage(questionImage, screenCenterX, boardPanelRect[1], Graphics.TOP | Graphics.HCENTER);
      buttons[0].paint(g);
      buttons[1].paint(g);
   }

   public final void handleKey(int keyCode, int mask) {
      // 0x8206 is UP, DOWN, digit 2 or digit 8. With only two buttons, any of these moves the
      // focus to the other button, and the next line keeps exactly one of them focused. Every
      // other key, fire among them, goes to both buttons.
      if ((mask & 0x8206) != 0) {
         buttons[0].focused = !buttons[0].focused;
         buttons[1].focused = !buttons[0].focused;
      } else {
         buttons[0].handleKey(keyCode, mask);
         buttons[1].handleKey(keyCode, mask);
      }
   }

   public final boolean isEnabled() {
      return shown;
   }

   public final void pointerPressed(int x, int y) {
      buttons[0].pointerPressed(x, y);
      buttons[1].pointerPressed(x, y);
   }

   public final void pointerDragged(int x, int y) {
      buttons[0].pointerDragged(x, y);
      buttons[1].pointerDragged(x, y);
   }

   /**
    * A release reaches both buttons with the same coordinates.
    */
   public final void pointerReleased(int x, int y) {
      buttons[0].pointerReleased(x, y);
      buttons[1].pointerReleased(x, y);
   }
}
