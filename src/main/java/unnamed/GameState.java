/*
 * Builds and draws one info panel. setContent picks the panel; setPage renders its title, page
 * text and page counter into images in the current language; paint draws them inside WindowFrame
 * at SlideIn's horizontal offset. Nothing is drawn until setPage has run once. Left and right keys
 * and page taps dispatch entries 1 and 2 of Constants.aboutActions through ActionHandler, while
 * all other keys and every pointer event also go to closeItem.
 */
package unnamed;

import app.lorratix.ActionHandler;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The about (0) and help (1) panel that SlideIn slides and pushes. Each has two pages, switched
 * with left and right or a tap; its Close item sends action 26.
 */
public final class GameState extends LayoutConstants implements Drawable, Navigator {
   private static GameState instance;
   /**
    * Text ids of each page: about is the version, then support; help is the rules, then the keys.
    */
   private static final int[][][] pageTexts = {{{112}, {95}}, {{113, 115}, {116}}};
   /**
    * Read by isEnabled; nothing in this class sets it.
    */
   public boolean interactive;
   /**
    * Refreshed from SlideIn on every paint and added to each x coordinate drawn.
    */
   public int offsetX;
   private int content;
   private int page;
   private Image titleImage;
   private Image pageImage;
   private Image numberImage;
   private MenuItem closeItem;
   private boolean pressed;

   public static GameState getInstance() {
      if (instance == null) {
         instance = new GameState();
      }
      return instance;
   }

   private GameState() {
      // The close item is built from aboutActions[0] and focused from the start, so keys forwarded
      // by handleKey reach it.
      closeItem = new MenuItem(Constants.aboutActions[0], 2);
      closeItem.focused = true;
      setVisible(true);
   }

   public final GameState setContent(int content) {
      this.content = content;
      return this;
   }

   /**
    * Shows a page, building its text in the current language.
    */
   public final void setPage(int page) {
      this.page = page;
      // The title text id is 92 plus the panel index.
      titleImage = TextImage.create(Text.getText(92 + content), "/fonts/middle.bmf", 0xFFFFFF, buttonWidth, screenCenterX, panelY);
      StringBuffer text = new StringBuffer();
      int[] ids = pageTexts[content][page];
      for (int i = 0; i < ids.length; i++) {
         text.append(i > 0 ? "\n\n" : "").append(Text.getText(ids[i]));
      }
      // Only a page whose first text id is 112 gets the build number appended.
      if (ids[0] == 112) {
         text.append(LicenseManager.getBuildNumber());
      }
      pageImage = TextImage.create(text.toString(), "/fonts/small.bmf", 0xFFFFFF, panelWidth - panelPadding,
            confirmRects[2][1] - menuTop - 44, screenCenterX, menuTop + 32);
      // The counter reads page + 1 over a fixed 2, so page 0 shows 1/2.
      numberImage = TextImage.create((page + 1) + "/2", "/fonts/small.bmf", 0xC5C5C5, buttonWidth, screenCenterX, menuTop);
      closeItem.reset();
   }

   public final void paint(Graphics g) {
      offsetX = SlideIn.getInstance().offset;
      if (titleImage == null) {
         return;
      }
      WindowFrame.getInstance().setFrame(menuTop, menuBottom, offsetX);
      WindowFrame.getInstance().paint(g);
      g.setClip(offsetX, menuTop, screenWidth, menuBottom);
      g.drawImage(titleImage, screenCenterX + offsetX, menuTop + 8, Graphics.TOP | Graphics.HCENTER);
      g.drawImage(pageImage, screenCenterX + offsetX, menuTop + 32, Graphics.TOP | Graphics.HCENTER);
      g.drawImage(numberImage, panelX + panelWidth - 12 + offsetX, menuTop + 10, Graphics.TOP | Graphics.RIGHT);
      closeItem.paint(g);
   }

   public final void handleKey(int keyCode, int mask) {
      if ((mask & 0x808) != 0) {
         ActionHandler.dispatch(Constants.aboutActions[1]);
      } else if ((mask & 0x2010) != 0) {
         ActionHandler.dispatch(Constants.aboutActions[2]);
      } else {
         closeItem.handleKey(keyCode, mask);
      }
   }

   public final boolean isEnabled() {
      return interactive;
   }

   public final void pointerPressed(int x, int y) {
      closeItem.pointerPressed(x, y);
      // pressed records whether the press fell between menuTop and confirmRects[2][1]. A release
      // counts as a page tap only if it lands there too.
      pressed = y > menuTop && y < confirmRects[2][1];
   }

   public final void pointerDragged(int x, int y) {
      closeItem.pointerDragged(x, y);
   }

   /**
    * A tap on the page turns it.
    */
   public final void pointerReleased(int x, int y) {
      closeItem.pointerReleased(x, y);
      if (pressed && y > menuTop && y < confirmRects[2][1]) {
         // On page 0 this dispatches the same action as the right key, and on page 1 the same as
         // the left key.
         ActionHandler.dispatch(Constants.aboutActions[page == 0 ? 2 : 1]);
      }
      pressed = false;
   }
}
