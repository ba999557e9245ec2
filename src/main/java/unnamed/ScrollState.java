/*
 * Runs the results panel's slide once per tick as a layer task. start and hide set the offset and
 * push or pop MainMenu2 on ModalStack, then update moves the offset until it settles. MainMenu2
 * stays disabled and GameScreen.animating stays set while the panel moves.
 */
package unnamed;

import app.lorratix.GameScreen;
import lib.ModalStack;

import javax.microedition.lcdui.Graphics;

/**
 * The results panel's slide: the same animation as BonusAnimation, driving MainMenu2.enabled.
 */
public final class ScrollState extends LayoutConstants implements Updatable {
   private static ScrollState instance;
   private static int threshold = LayoutConstants.panelX + LayoutConstants.panelWidth;
   private static int startOffset = (LayoutConstants.screenWidth - LayoutConstants.panelX) * 27;
   private boolean shown;
   private boolean settled = true;
   public int offset = -threshold;

   public static ScrollState getInstance(){
      if(instance == null){
         instance = new ScrollState();
      }
      return instance;
   }

   private ScrollState(){
      MainMenu2.getInstance().enabled = false;
   }

   public void paint(Graphics graphics){
   }

   // Slides in by dividing the offset down to zero, slides out by multiplying it past the threshold.
   public void update(){
      if(!this.settled){
         if(this.shown){
            if(this.offset == 0){
               GameScreen.animating = false;
               MainMenu2.getInstance().enabled = true;
               this.settled = true;
               return;
            }
            // Integer division reaches zero. With screenWidth - panelX at 200, the offset goes
            // 5400, 1800, 600, 200, 66, 22, 7, 2, 0, and the tick after that settles the slide.
            this.offset /= 3;
            return;
         }
         if(Math.abs(this.offset) < threshold){
            // Starting from -1, the offset grows to -3, -9, -27, -81 and -243; with a threshold of
            // 220 it stops at -243.
            this.offset *= 3;
         }else{
            GameScreen.animating = false;
            this.settled = true;
         }
      }
   }

   public void start(){
      if(!this.shown){
         SoundPlayer.queueSound("/sound/win_appear.mp3");
         this.offset = startOffset;
         this.shown = true;
         this.settled = false;
         GameScreen.animating = true;
         MainMenu2.getInstance().enabled = false;
         // Pushed at the start, so MainMenu2 is already on top of ModalStack when the slide ends
         // and enables it.
         ModalStack.push(MainMenu2.getInstance());
      }
   }

   public void hide(){
      if(this.shown){
         this.offset = -1;
         this.shown = false;
         this.settled = false;
         GameScreen.animating = true;
         MainMenu2.getInstance().enabled = false;
         ModalStack.pop();
      }
   }
}
