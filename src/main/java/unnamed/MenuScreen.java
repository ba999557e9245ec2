package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A screen of MenuButtons. Up and down move the key focus among them, fire sends the focused one,
 * and pointer events go to every button.
 */
public abstract class MenuScreen extends LayoutConstants implements Drawable, Navigator {
   protected Vector buttons;
   private int focus;

   public void paint(Graphics graphics) {
      for (int i = 0; i < buttons.size(); i++) {
         MenuButton button = (MenuButton) buttons.elementAt(i);
         button.paint(graphics);
         if (button.focused) {
            int width = button.image.getWidth();
            graphics.setClip(0, 0, screenWidth, screenHeight);
            graphics.setColor(0xFFFFFF);
            graphics.drawRect(button.x - (width >> 1) - 6, button.y - 3, width + 11, button.height + 5);
         }
      }
   }

   /**
    * As in Menu, a key on a button without the focus only gives it the focus.
    */
   public void handleKey(int keyCode, int gameActions) {
      boolean up = (gameActions & 0x202) != 0;
      if (up || (gameActions & 0x8004) != 0) {
         focus = focus < buttons.size() ? focus : 0;
         MenuButton current = (MenuButton) buttons.elementAt(focus);
         if (current.focused) {
            current.focused = false;
            focus = (focus + (up ? buttons.size() - 1 : 1)) % buttons.size();
         }
         ((MenuButton) buttons.elementAt(focus)).focused = true;
      } else {
         for (int i = 0; i < buttons.size(); i++) {
            ((MenuButton) buttons.elementAt(i)).handleKey(keyCode, gameActions);
         }
      }
   }

   public boolean isEnabled() {
      return visible;
   }

   public void pointerPressed(int x, int y) {
      for (int i = 0; i < buttons.size(); i++) {
         ((MenuButton) buttons.elementAt(i)).pointerPressed(x, y);
      }
   }

   public void pointerReleased(int x, int y) {
      for (int i = 0; i < buttons.size(); i++) {
         ((MenuButton) buttons.elementAt(i)).pointerReleased(x, y);
      }
   }

   public void pointerDragged(int x, int y) {
      for (int i = 0; i < buttons.size(); i++) {
         ((MenuButton) buttons.elementAt(i)).pointerDragged(x, y);
      }
   }
}
