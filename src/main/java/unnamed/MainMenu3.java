/*
 * Singleton main menu that builds one MenuButton per entry of Constants.menuActions and stacks
 * them down the screen. Action 5 is included only in the trial build. Setting dirty makes the next
 * paint release the old buttons' images, drop the list and rebuild it before the superclass draws.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class MainMenu3 extends MenuScreen {
   private static MainMenu3 instance;
   public boolean dirty;

   public static MainMenu3 getInstance(){
      if(instance == null){
         instance = new MainMenu3();
      }
      return instance;
   }

   private MainMenu3(){
      this.visible = true;
      this.rebuildItems();
   }

   public void paint(Graphics graphics){
      // The flag is cleared before rebuilding, so the rebuild runs once per change.
      if(this.dirty){
         this.dirty = false;
         if(this.buttons != null){
            for(int i = 0; i < Constants.menuActions.length; i++){
               if(Constants.menuActions[i] != 5 || app.lorratix.LorratixMIDlet.isTrial()){
                  ((MenuButton)this.buttons.elementAt(i)).releaseImage();
               }
            }
            this.buttons.removeAllElements();
            this.buttons = null;
         }
         this.rebuildItems();
      }
      super.paint(graphics);
   }

   private void rebuildItems(){
      // The first button's y position depends on whether this is the trial build.
      int top = app.lorratix.LorratixMIDlet.isTrial() ? LayoutConstants.menuTopTrial : LayoutConstants.menuTopFull;
      this.buttons = new Vector();
      for(int i = 0; i < Constants.menuActions.length; i++){
         if(Constants.menuActions[i] != 5 || app.lorratix.LorratixMIDlet.isTrial()){
            MenuButton button = new MenuButton(Constants.menuActions[i], LayoutConstants.screenCenterX, top);
            this.buttons.addElement(button);
            // Each button goes below the previous one. For example, a top of 40, a height of 30
            // and a gap of 5 put the next button at 75.
            top += button.height + LayoutConstants.listRowGap;
         }
      }
   }
}
