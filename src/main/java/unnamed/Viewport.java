/*
 * Animates the soft-key panel's slide using the same divide-by-3 and multiply-by-3 offset scheme,
 * driven by update() each frame. show() makes the panel visible but disabled and pushes it onto
 * the modal stack, and it becomes enabled once the offset reaches zero. hide() pops the panel at
 * once but hides it only after the slide-out passes the threshold.
 */
package unnamed;

import app.lorratix.GameScreen;
import lib.ModalStack;

import javax.microedition.lcdui.Graphics;

public final class Viewport extends LayoutConstants implements Updatable {
   private boolean shown;
   public int offset = -threshold;
   /**
    * Starts settled, so update does nothing until show or hide starts a slide.
    */
   private boolean settled = true;
   private static int threshold = LayoutConstants.panelX + LayoutConstants.panelWidth;
   private static int startOffset = (LayoutConstants.screenWidth - LayoutConstants.panelX) * 27;
   private static Viewport instance;

   public static Viewport getInstance(){
      if(instance == null){
         instance = new Viewport();
      }
      return instance;
   }

   private Viewport(){
      GameScreen.animating = false;
      SoftKeyPanel.getInstance().enabled = false;
   }

   public void paint(Graphics graphics){

   }

   // Slides in by dividing the offset down to zero, slides out by multiplying it past the threshold.
   public void update(){
      if(!this.settled){
         if(this.shown){
            if(this.offset == 0){
               GameScreen.animating = false;
               SoftKeyPanel.getInstance().enabled = true;
               this.settled = true;
               return;
            }
            // From a start of 270, the offset goes 90, 30, 10, 3, 1, 0 over six calls.
            this.offset /= 3;
            return;
         }
         if(Math.abs(this.offset) < threshold){
            // Starting from -1 with a threshold of 200, the offset goes -3, -9, -27, -81, -243,
            // and the next call ends the slide.
            this.offset *= 3;
         }else{
            GameScreen.animating = false;
            // The panel stays drawn during the slide-out and is hidden only here.
            SoftKeyPanel.getInstance().setVisible(false);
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
         SoftKeyPanel.getInstance().enabled = false;
         SoftKeyPanel.getInstance().setVisible(true);
         ModalStack.push(SoftKeyPanel.getInstance());
      }
   }

   public void hide(){
      if(this.shown){
         // -1 rather than 0, because zero multiplied by 3 would never reach the threshold.
         this.offset = -1;
         this.shown = false;
         this.settled = false;
         GameScreen.animating = true;
         SoftKeyPanel.getInstance().enabled = false;
         ModalStack.pop();
      }
   }
}
