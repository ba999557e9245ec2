package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * While the tutorial is up, labels 58 to 62 (Pieces, Special ability, Pause, Undo move,
 * Information) beside the parts of the game screen they name.
 */
public final class TutorialOverlay extends LayoutConstants {
   private static TutorialOverlay instance;
   /**
    * Per label: its centre x and its top, or its bottom when below the panel's middle.
    */
   private static final int[][] places = {
         {selectorWidth >> 1, fieldTop + 4}, {sidePanelX + (sidePanelWidth >> 1), fieldTop + 4},
         {leftSoftKeyPos[0] + 17, barY - 4}, {rightSoftKeyPos[0] + 17, barY - 4}, {barCenterX, barY - 4}};
   /**
    * One label per place, showing text 58 plus its index.
    */
   private Image[] labels = new Image[places.length];

   public static TutorialOverlay getInstance() {
      if (instance == null) {
         instance = new TutorialOverlay();
      }
      return instance;
   }

   private TutorialOverlay() {
   }

   public final void show() {
      for (int i = 0; i < labels.length; i++) {
         // Labels wrap at 40 pixels and are rebuilt on each show, so they follow the current
         // language.
         labels[i] = TextImage.create(Text.getText(58 + i), "/fonts/small.bmf", Constants.colors[4], 40, places[i][0], places[i][1]);
      }
      setVisible(true);
   }

   public final void paint(Graphics g) {
      // TitleBanner is enabled only once TutorialDialog's slide-in has settled, so labels appear
      // after it.
      if (!TitleBanner.getInstance().enabled) {
         return;
      }
      for (int i = 0; i < labels.length; i++) {
         int anchor = places[i][1] > screenHeight >> 1 ? Graphics.BOTTOM : Graphics.TOP;
         g.drawImage(labels[i], places[i][0], places[i][1], anchor | Graphics.HCENTER);
      }
   }
}
