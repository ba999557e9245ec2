/*
 * Drives the slide-in and slide-out of the info panel as an integer offset that other code reads,
 * since paint draws nothing. show() plays a sound, sets a large offset, marks GameScreen as
 * animating and pushes InfoPanel onto the modal stack. Each update() call then divides the offset
 * by 3 until it reaches zero and selects the panel. hide() pops the panel and sets the offset to
 * -1, and update() multiplies it by 3 until its size reaches the threshold, then clears the
 * animating flag.
 */
package unnamed;

import app.lorratix.GameScreen;
import lib.ModalStack;

import javax.microedition.lcdui.Graphics;

public final class BonusAnimation extends LayoutConstants implements Updatable {
   private static BonusAnimation instance;
   private boolean shown;
   /**
    * Static fields are set when the class initialises, before any instance exists, so threshold is
    * already set here even though it is declared further down.
    */
   public int offset = -threshold;
   private boolean settled = false;
   private static int threshold = LayoutConstants.panelX + LayoutConstants.panelWidth;
   private static int startOffset = (LayoutConstants.screenWidth - LayoutConstants.panelX) * 27;

   public static BonusAnimation getInstance(){
      if(instance == null){
         instance = new BonusAnimation();
      }
      return instance;
   }

   private BonusAnimation(){
      GameScreen.animating = false;
      InfoPanel.getInstance().selected = false;
   }

   public void paint(Graphics graphics){

   }

   // Slides in by dividing the offset down to zero, slides out by multiplying it past the threshold.
   public void update(){
      if(!this.settled){
         if(this.shown){
            if(this.offset == 0){
               GameScreen.animating = false;
               InfoPanel.getInstance().selected = true;
               this.settled = true;
               return;
            }
            // Integer division always reaches zero from a positive start, for example 270, 90, 30,
            // 10, 3, 1, 0.
            this.offset /= 3;
            return;
         }
         if(Math.abs(this.offset) < threshold){
            // Starting from -1 with a threshold of 200, the offset goes -3, -9, -27, -81, -243,
            // and the next call stops the animation.
            this.offset *= 3;
         }else{
            GameScreen.animating = false;
            this.settled = true;
         }
      }
   }

   public void show(){
      if(!this.shown){
         SoundPlayer.queueSound("/sound/win_appear.mp3");
         this.offset = startOffset;
         this.shown = true;
         this.settled = false;
         GameScreen.animating = true;
         InfoPanel.getInstance().selected = false;
         ModalStack.push(InfoPanel.getInstance());
      }
   }

   public void hide(){
      if(this.shown){
         // Set to -1 rather than 0 because multiplying zero would never grow, and update would
         // keep the slide-out running forever.
         this.offset = -1;
         this.shown = false;
         this.settled = false;
         GameScreen.animating = true;
         InfoPanel.getInstance().selected = false;
         ModalStack.pop();
      }
   }
}
