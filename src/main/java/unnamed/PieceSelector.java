/*
 * Keeps a row of piece ids in slots, one per preview position, and tracks which slot is selected.
 * Slots are filled from Level.pickPiece, and any change of selection or of the selected piece is
 * reported to the listener as the selected piece id. Keys step the selection with wrap-around, and
 * pointer presses or drags pick the slot under the point. saveState and restoreState copy the
 * slots and index to and from a second buffer.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Singleton row of previewCount piece slots. The listener hears every change of the selected piece.
 */
public final class PieceSelector extends LayoutConstants implements Scorable, Drawable, Navigator {
   private int originX;
   private int originY;
   private int width;
   private int height;
   private int slotWidth;
   protected byte[] slots;
   public int selectedIndex;
   private ByteCallback listener;
   /**
    * Snapshot buffer written only by saveState and read back only by restoreState.
    */
   private byte[] savedSlots;
   private int savedIndex;
   public boolean active = false;
   private Image selectedImage;
   private Image normalImage;
   private static PieceSelector instance;

   public static PieceSelector getInstance(){
      if(instance == null){
         instance = new PieceSelector();
      }
      return instance;
   }

   private PieceSelector(){
      this.slots = new byte[LayoutConstants.previewCount];
      this.savedSlots = new byte[LayoutConstants.previewCount];
      this.selectedImage = ImageLoader.load("/pattern_box.png");
      this.normalImage = ImageLoader.load("/pattern_box.png", 12961221);
      this.originX = 0;
      this.originY = 0;
      this.width = LayoutConstants.selectorWidth;
      this.height = LayoutConstants.fieldTop;
      // Integer division. A width of 240 with 3 previews gives slots 80 pixels wide, and any
      // remainder is left unused at the right.
      this.slotWidth = this.width / LayoutConstants.previewCount;
      this.selectedIndex = 0;
      this.setVisible(true);
   }

   public void refresh(boolean forceReset){
      if(forceReset){
         // A reset starts from a fresh three-entry array of -1 values. Each pickPiece call
         // receives the array being filled, so it sees the pieces chosen earlier in the same pass.
         this.slots = new byte[]{-1, -1, -1};
      }
      for(int i = 0; i < LayoutConstants.previewCount; i++){
         this.slots[i] = Level.getInstance().pickPiece(this.slots);
      }
      if(this.listener != null){
         this.listener.onSelect(this.slots[this.selectedIndex]);
      }
   }

   public void setListener(ByteCallback callback){
      this.listener = callback;
   }

   public void paint(Graphics graphics){
      graphics.setClip(this.originX, this.originY, this.width, this.height);
      // Starts at the centre of the first slot and moves one slotWidth per slot, while drawY stays
      // at the vertical middle of the row.
      int drawX = this.originX + (this.slotWidth >> 1);
      int drawY = this.originY + (this.height >> 1);
      for(int slot = 0; slot < this.slots.length; slot++){
         boolean selected = slot == this.selectedIndex;
         // The slot value indexes Scorable.shapes directly, so every slot must hold a valid
         // non-negative piece id before painting. The shape array is indexed as [column][row].
         byte[][] shape = Scorable.shapes[this.slots[slot]];
         // Center the piece's cells around the slot's middle point
         int x = drawX - (shape.length * LayoutConstants.previewCellSize - (shape.length - 1) >> 1);
         // Shift binds looser than minus. For 3 cells of size 8 this gives (24 - 2) >> 1 = 11, so
         // the piece starts 11 pixels before the centre, and the extra -1 lifts it by one pixel.
         int y = drawY - (shape[0].length * LayoutConstants.previewCellSize - (shape[0].length - 1) >> 1) - 1;
         for(int col = 0; col < shape.length; col++){
            int row = y;
            for(int r = 0; r < shape[0].length; r++){
               if(shape[col][r] > 0){
                  // The selected slot uses the image loaded without the extra argument, and every
                  // other slot uses the image loaded with 12961221.
                  graphics.drawImage(selected ? this.selectedImage : this.normalImage, x, row, Graphics.TOP | Graphics.LEFT);
               }
               row += LayoutConstants.previewCellSize;
            }
            x += LayoutConstants.previewCellSize;
         }
         drawX += this.slotWidth;
      }
   }

   public void handleKey(int keyCode, int mask){
      // Mask bit 0x400 steps forward and bit 0x100 steps back. If both are set, only the forward
      // step happens.
      if((mask & 0x400) != 0){
         // Wraps forward. With 3 previews, index 2 becomes 0.
         this.selectedIndex = (this.selectedIndex + 1) % LayoutConstants.previewCount;
         if(this.listener != null){
            this.listener.onSelect(this.slots[this.selectedIndex]);
         }
      }else if((mask & 0x100) != 0){
         if(this.selectedIndex == 0){
            // Wraps backward: 0 is raised to the count, so the decrement below yields the last
            // index.
            this.selectedIndex = LayoutConstants.previewCount;
         }
         this.selectedIndex--;
         if(this.listener != null){
            this.listener.onSelect(this.slots[this.selectedIndex]);
         }
      }
   }

   public boolean isEnabled(){
      return this.active;
   }

   public void pointerPressed(int x, int y){
      this.selectAt(x, y);
   }

   public void pointerDragged(int x, int y){
      this.selectAt(x, y);
   }

   public void pointerReleased(int x, int y){

   }

   private void selectAt(int x, int y){
      // The bounds are strict, so a point on the top or bottom edge of the row is ignored.
      if(y <= this.originY || y >= this.originY + this.height){
         return;
      }
      int slotX = this.originX;
      for(int slot = 0; slot < LayoutConstants.previewCount; slot++){
         // Strict comparisons mean a point exactly on a slot boundary, or past the last slot,
         // selects nothing.
         if(x > slotX && x < slotX + this.slotWidth){
            this.selectedIndex = slot;
            if(this.listener != null){
               this.listener.onSelect(this.slots[this.selectedIndex]);
            }
            return;
         }
         slotX += this.slotWidth;
      }
   }

   protected void rerollSelected(){
      // Replaces only the selected slot, and pickPiece sees the other slots' current pieces.
      this.slots[this.selectedIndex] = Level.getInstance().pickPiece(this.slots);
      if(this.listener != null){
         this.listener.onSelect(this.slots[this.selectedIndex]);
      }
   }

   public void saveState(){
      // Copies exactly previewCount entries, so both arrays must hold at least that many.
      System.arraycopy(this.slots, 0, this.savedSlots, 0, LayoutConstants.previewCount);
      this.savedIndex = this.selectedIndex;
   }

   public void restoreState(){
      System.arraycopy(this.savedSlots, 0, this.slots, 0, LayoutConstants.previewCount);
      this.selectedIndex = this.savedIndex;
   }
}
