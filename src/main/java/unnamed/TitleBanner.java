/*
 * Singleton title banner that draws a window frame, a play button of kind 22 and a text image of
 * the title. Everything slides horizontally by the offset read from TutorialDialog on each paint.
 * Key and pointer input is forwarded straight to the button. loadTitleImage must run before the
 * first paint, because paint reads the image's width and height.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TitleBanner extends LayoutConstants implements Navigator, Drawable {
   private static TitleBanner instance;
   private PlayButton playButton = new PlayButton((byte)22);
   private Image titleImage;
   public boolean enabled;

   public static TitleBanner getInstance(){
      if(instance == null){
         instance = new TitleBanner();
      }
      return instance;
   }

   private TitleBanner(){
      // Pre-selected so a matching key press dispatches the button's action without any focus
      // change.
      this.playButton.selected = true;
      this.setVisible(true);
   }

   public void loadTitleImage(){
      // Renders text entry 103 in the small font, bounded by the button width and the board panel
      // height, centred horizontally.
      this.titleImage = TextImage.create(Text.getText(103), "/fonts/small.bmf", 16777215, LayoutConstants.buttonWidth, LayoutConstants.boardPanelRect[3], LayoutConstants.screenCenterX, LayoutConstants.boardPanelRect[1]);
   }

   public void paint(Graphics graphics){
      int offsetX = TutorialDialog.getInstance().offset;
      WindowFrame.getInstance().setFrame(LayoutConstants.menuTop, LayoutConstants.menuBottom, offsetX);
      WindowFrame.getInstance().paint(graphics);
      // The button's rectangle is fixed, so the offset is copied in on each paint to keep it
      // moving with the frame.
      this.playButton.offsetX = offsetX;
      this.playButton.paint(graphics);
      // Centres vertically in the board panel. For a panel at y 100, a height of 60 and an image
      // 20 high, y = 100 + (40 >> 1) = 120.
      int y = LayoutConstants.boardPanelRect[1] + (LayoutConstants.boardPanelRect[3] - this.titleImage.getHeight() >> 1);
      graphics.setClip(LayoutConstants.screenCenterX - (this.titleImage.getWidth() >> 1) + offsetX, y, this.titleImage.getWidth(), this.titleImage.getHeight());
      // Anchored at its top centre, matching the clip that starts half the image width left of
      // center.
      graphics.drawImage(this.titleImage, LayoutConstants.screenCenterX + offsetX, y, Graphics.TOP | Graphics.HCENTER);
   }

   public void handleKey(int keyCode, int mask){
      this.playButton.handleKey(keyCode, mask);
   }

   public boolean isEnabled(){
      // This flag is separate from the button's own enabled state, which stays true.
      return this.enabled;
   }

   public void pointerPressed(int x, int y){
      this.playButton.pointerPressed(x, y);
   }

   public void pointerReleased(int x, int y){
      this.playButton.pointerReleased(x, y);
   }

   public void pointerDragged(int x, int y){
      this.playButton.pointerDragged(x, y);
   }
}
