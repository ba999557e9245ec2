/*
 * Singleton that animates a horizontal offset for sliding the game panel in and out, switching
 * GameScreen.animating and GameState's interactive flag around the motion. start and stop also
 * push and pop GameState on ModalStack, so the two calls must alternate. paint draws nothing, and
 * other code reads offset.
 */
package unnamed;

import app.lorratix.GameScreen;
import lib.ModalStack;

import javax.microedition.lcdui.Graphics;

/**
 * Drives the panel slide; GameScreen.animating and interactive stay false until it ends.
 */
public final class SlideIn extends LayoutConstants implements Updatable {
   private static SlideIn instance;
   private static int maxOffset = panelX + panelWidth;
   /**
    * (240 - 14) * 27 = 6102. Dividing by three on each update gives 2034, 678, 226, 75, 25, 8, 2,
    * 0, so the slide in takes eight steps.
    */
   private static int startOffset = (screenWidth - panelX) * 27;
   public int offset = -maxOffset;
   private boolean slidingIn = false;
   private boolean finished;

   public static SlideIn getInstance() {
      if(instance == null) {
         instance = new SlideIn();
      }

      return instance;
   }

   private SlideIn() {
      GameScreen.animating = false;
      GameState.getInstance().interactive = false;
   }

   // sliding in divides the offset by three until it reaches zero, sliding out multiplies it until it leaves the panel
   public final void update() {
      if(!this.finished) {
         if(this.slidingIn) {
            if(this.offset == 0) {
               GameScreen.animating = false;
               GameState.getInstance().interactive = true;
               this.finished = true;
            } else {
               this.offset /= 3;
            }
         } else if(Math.abs(this.offset) < maxOffset) {
            // From -1 the offset goes -3, -9, -27, -81, -243. Since 243 is not below maxOffset
            // (226), the next update ends the slide out.
            this.offset *= 3;
         } else {
            GameScreen.animating = false;
            this.finished = true;
         }

      }
   }

   public final void start() {
      // The flag guards turn repeated start or stop calls into no-ops, which keeps ModalStack
      // balanced.
      if(!this.slidingIn) {
         this.offset = startOffset;
         this.slidingIn = true;
         this.finished = false;
         GameScreen.animating = true;
         GameState.getInstance().interactive = false;
         ModalStack.push(GameState.getInstance());
      }
   }

   public final void stop() {
      if(this.slidingIn) {
         this.offset = -1;
         this.slidingIn = false;
         this.finished = false;
         GameScreen.animating = true;
         GameState.getInstance().interactive = false;
         ModalStack.pop();
      }
   }

   public final void paint(Graphics g) {
   }
}
