/*
 * Singleton menu screen built from one TierEntry for each Constants.menuItems item. Navigation
 * keys move a single selection through the visible entries with wraparound, while other keys and
 * all pointer events go to every entry. showStats rewrites the title, the optional stats text and
 * which entries are shown. paint slides everything sideways by the ScrollState offset, drawing the
 * window frame first so that entries and text appear over it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MainMenu2 extends LayoutConstants implements Drawable, Navigator {
   private static MainMenu2 instance;
   private TierEntry[] entries;
   /**
    * Index of the highlighted entry, or -1 before any selection; the first navigation key then
    * picks entry 0 instead of moving.
    */
   private int selected;
   private Image titleImage;
   private Image statsImage;
   public boolean enabled;

   public static MainMenu2 getInstance() {
      if(instance == null) {
         instance = new MainMenu2();
      }

      return instance;
   }

   private MainMenu2() {
      super();
      this.entries = new TierEntry[Constants.menuItems.length];

      for(int index = 0; index < this.entries.length; ++index) {
         this.entries[index] = new TierEntry(Constants.menuItems[index]);
      }

      this.selected = -1;
      this.setVisible(true);
   }

   /**
    * After a win, entry 2 becomes visible and selected; after a loss, it is hidden and entry 1 is
    * selected.
    */
   public final void showStats(boolean won, int score, int pieces, int lines) {
      // The title depends only on won. Both paths below touch entries[2], so the menu needs at
      // least three entries.
      this.titleImage = TextImage.create(Text.getText(won?24:21), "/fonts/middle.bmf", 11075172, buttonWidth, screenCenterX, titleRect[1]);
      for(int index = 0; index < this.entries.length; ++index) {
         this.entries[index].selected = false;
      }
      if(won) {
         this.selected = 2;
         this.entries[2].selected = true;
         this.entries[2].visible = true;
         // Three lines joined by newlines, each a label, a space and the value, for score, pieces
         // and lines.
         StringBuffer buffer = new StringBuffer();
         buffer.append(Text.getText(27)).append(' ').append(score).append('\n');
         buffer.append(Text.getText(28)).append(' ').append(pieces).append('\n');
         buffer.append(Text.getText(29)).append(' ').append(lines);
         this.statsImage = TextImage.create(buffer.toString(), "/fonts/middle.bmf", 16777215, buttonWidth, screenCenterX, infoRect[1]);
      } else {
         this.selected = 1;
         this.entries[1].selected = true;
         this.entries[2].visible = false;
         // Dropping the stats image stops paint from drawing the old numbers after a loss.
         this.statsImage = null;
      }

   }

   public final void paint(Graphics graphics) {
      int offset = ScrollState.getInstance().offset;
      WindowFrame.getInstance().setFrame(controlTop, controlBottom, offset);
      WindowFrame.getInstance().paint(graphics);

      for(int index = 0; index < this.entries.length; ++index) {
         // Every entry gets the offset, hidden ones included, so an entry shown later is already
         // in step.
         this.entries[index].scrollOffset = offset;
         if(this.entries[index].visible) {
            this.entries[index].paint(graphics);
         }
      }

      if(this.titleImage != null) {
         int width = this.titleImage.getWidth();
         int height = this.titleImage.getHeight();
         // The image is drawn centred on screenCenterX, so the clip starts half its width to the
         // left: width 100 and offset 0 clip x 70 to 170.
         graphics.setClip(screenCenterX - (width >> 1) + offset, titleRect[1], width, height);
         graphics.drawImage(this.titleImage, screenCenterX + offset, titleRect[1], Graphics.TOP | Graphics.HCENTER);
      }

      if(this.statsImage != null) {
         int width = this.statsImage.getWidth();
         int height = this.statsImage.getHeight();
         graphics.setClip(screenCenterX - (width >> 1) + offset, infoRect[1], width, height);
         graphics.drawImage(this.statsImage, screenCenterX + offset, infoRect[1], Graphics.TOP | Graphics.HCENTER);
      }

   }

   public final void handleKey(int keyCode, int gameActions) {
      if((gameActions & 0x808) != 0) {
         if(this.selected < 0) {
            this.selected = 0;
         } else {
            this.entries[this.selected].selected = false;

            // step backwards, wrapping around and skipping hidden entries
            do {
               --this.selected;
               // Example with three entries and entry 2 hidden: from 0 this goes to -1, wraps to
               // 2, skips it and stops at 1. The loop needs at least one visible entry to end.
               this.selected = this.selected < 0?this.entries.length - 1:this.selected;
            } while(!this.entries[this.selected].visible);
         }

         this.entries[this.selected].selected = true;
      } else if((gameActions & 0x2010) != 0) {
         if(this.selected < 0) {
            this.selected = 0;
         } else {
            this.entries[this.selected].selected = false;

            do {
               // Forward movement wraps with modulo: from 1 with entry 2 hidden, it tries 2 and
               // then stops at 0.
               this.selected = (this.selected + 1) % this.entries.length;
            } while(!this.entries[this.selected].visible);
         }

         this.entries[this.selected].selected = true;
      } else {
         // Any other key is offered to every entry, hidden ones included.
         for(int index = 0; index < this.entries.length; ++index) {
            this.entries[index].handleKey(keyCode, gameActions);
         }
      }

   }

   public final boolean isEnabled() {
      return this.enabled;
   }

   public final void pointerPressed(int pointerX, int pointerY) {
      // Pointer events also reach every entry, hidden or not, and no scroll offset is applied to
      // the coordinates here.
      for(int index = 0; index < this.entries.length; ++index) {
         this.entries[index].pointerPressed(pointerX, pointerY);
      }

   }

   public final void pointerReleased(int pointerX, int pointerY) {
      for(int index = 0; index < this.entries.length; ++index) {
         this.entries[index].pointerReleased(pointerX, pointerY);
      }

   }

   public final void pointerDragged(int pointerX, int pointerY) {
      for(int index = 0; index < this.entries.length; ++index) {
         this.entries[index].pointerDragged(pointerX, pointerY);
      }

   }
}
