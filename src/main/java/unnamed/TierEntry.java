/*
 * One icon button of the results panel, shown as an image with a text label drawn under it. The
 * constructor derives the button's rectangle, image file and text id from its action code. The
 * selected flag is set from outside, while pressed follows the pointer. Both the key path and the
 * pointer path end in ActionHandler.dispatch with the same action code. Painting shifts the button
 * by scrollOffset and re-renders the label only when its text has changed.
 */
package unnamed;

import app.lorratix.ActionHandler;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * One choice of the results panel, an icon with its label below: 10 Menu, 11 Restart, 12 Next
 * level. It slides with the panel's scrollOffset.
 */
public final class TierEntry extends LayoutConstants {
   private byte action;
   private int[] rect;
   private int textId;
   private String labelText;
   private Image normalImage, selectedImage, labelImage;
   public boolean selected;
   private boolean pressed;
   public int scrollOffset;

   public TierEntry(byte action) {
      this.action = action;
      String path;
      // Any action other than 10 or 11 falls to this branch, so it gets the right-hand rectangle,
      // the play image and text 26.
      if (action == 10) {
         rect = leftIconRect;
         path = "/main_menu.png";
         textId = 22;
      } else if (action == 11) {
         rect = middleIconRect;
         path = "/replay_level.png";
         textId = 23;
      } else {
         rect = rightIconRect;
         path = "/play.png";
         textId = 26;
      }
      // The same file is loaded twice: the plain load is drawn while selected or pressed, and the
      // load with the extra colour argument at all other times.
      normalImage = ImageLoader.load(path, 0xC5C5C5);
      selectedImage = ImageLoader.load(path);
      setVisible(true);
   }

   public final void paint(Graphics g) {
      String text = Text.getText(textId);
      // Comparing with the last rendered text means a language change is picked up on the next
      // paint, without a rebuild on every frame.
      if (!text.equals(labelText)) {
         labelText = text;
         // The wrap width of the icon width plus 12 matches the label clip below, which starts 6
         // pixels left of the icon.
         labelImage = TextImage.create(text, "/fonts/small.bmf", 0xFFFFFF, rect[2] + 12, rect[0], rect[1]);
      }
      // Only drawing is shifted; hitTest below checks the unshifted rect.
      int x = rect[0] + scrollOffset;
      g.setClip(x, rect[1], rect[2], rect[3]);
      g.drawImage(selected || pressed ? selectedImage : normalImage, x, rect[1], Graphics.TOP | Graphics.LEFT);
      g.setClip(x - 6, rect[1] + rect[3], rect[2] + 12, labelImage.getHeight());
      g.drawImage(labelImage, x + (rect[2] >> 1), rect[1] + rect[3], Graphics.TOP | Graphics.HCENTER);
   }

   public final void handleKey(int keyCode, int mask) {
      // The key only counts when the entry is visible and selected, and the mask shares a bit with
      // 0x1001.
      if (visible && selected && (mask & 0x1001) != 0) {
         ActionHandler.dispatch(action);
      }
   }

   public final void pointerPressed(int x, int y) {
      pressed = visible && hitTest(x, y);
   }

   public final void pointerDragged(int x, int y) {
      // Dragging off the icon clears pressed, so a release outside it dispatches nothing.
      pressed = visible && hitTest(x, y);
   }

   public final void pointerReleased(int x, int y) {
      if (pressed) {
         pressed = false;
         ActionHandler.dispatch(action);
      }
   }

   private boolean hitTest(int x, int y) {
      // The comparisons are strict, so a point on the rectangle's border misses.
      return x > rect[0] && x < rect[0] + rect[2] && y > rect[1] && y < rect[1] + rect[3];
   }
}
