/*
 * A play-icon button placed in one of two layout rectangles that dispatches its kind code to
 * ActionHandler. With a pointer, it highlights while a press or drag is inside its bounds and
 * dispatches on release if the pointer was last inside. With keys, it dispatches only while
 * selected and a matching mask bit is set.
 */
package unnamed;

import app.lorratix.ActionHandler;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class PlayButton extends LayoutConstants implements Drawable, Navigator {
   private int left;
   private int top;
   private int width;
   private int height;
   private boolean enabled;
   protected boolean selected;
   private boolean pointerInside;
   private Image normalImage;
   private Image pressedImage;
   private byte kind;
   /**
    * Horizontal shift applied to painting and clipping only. hitTest uses the unshifted left edge.
    */
   public int offsetX;

   public PlayButton(byte kind){
      this.kind = kind;
      // Kind 20 takes the middle icon rectangle. Every other kind, including 22 from TitleBanner,
      // takes the back icon rectangle.
      int[] rect = this.kind == 20 ? LayoutConstants.middleIconRect : LayoutConstants.backIconRect;
      this.left = rect[0];
      this.top = rect[1];
      this.width = rect[2];
      this.height = rect[3];
      this.enabled = true;
      // The normal image is loaded with the extra argument 12961221. The pressed image, loaded
      // plainly, shows while the pointer is inside or the button is selected.
      this.normalImage = ImageLoader.load("/play.png", 12961221);
      this.pressedImage = ImageLoader.load("/play.png");
      this.setVisible(true);
   }

   public void paint(Graphics graphics){
      graphics.setClip(this.left + this.offsetX, this.top, this.width, this.height);
      if(this.pointerInside || this.selected){
         graphics.drawImage(this.pressedImage, this.left + this.offsetX, this.top, Graphics.TOP | Graphics.LEFT);
      }else{
         graphics.drawImage(this.normalImage, this.left + this.offsetX, this.top, Graphics.TOP | Graphics.LEFT);
      }
   }

   public void pointerPressed(int x, int y){
      if(this.enabled){
         this.pointerInside = this.hitTest(x, y);
      }
   }

   public void pointerReleased(int x, int y){
      if(this.enabled){
         // Only the last press or drag position decides. The release coordinates are not checked.
         if(this.pointerInside){
            ActionHandler.dispatch(this.kind);
            this.pointerInside = false;
         }
      }
   }

   public void pointerDragged(int x, int y){
      if(this.enabled){
         this.pointerInside = this.hitTest(x, y);
      }
   }

   private boolean hitTest(int x, int y){
      // Strict comparisons exclude the border pixels from the hit area.
      return !(x <= this.left || x >= this.left + this.width || y <= this.top || y >= this.top + this.height);
   }

   public void handleKey(int keyCode, int mask){
      // Either bit of 0x1001 triggers the action.
      if(this.selected && (mask & 0x1001) != 0){
         ActionHandler.dispatch(this.kind);
      }
   }

   public boolean isEnabled(){
      return this.enabled;
   }
}
