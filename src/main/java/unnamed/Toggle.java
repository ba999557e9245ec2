/*
 * Singleton whose state starts at 0 and flips between 0 and 1 on each update call.
 */
package unnamed;

public final class Toggle implements Updatable {
   public int state;
   private static Toggle instance;

   public static Toggle getInstance() {
      if(instance == null) {
         instance = new Toggle();
      }

      return instance;
   }

   private Toggle() {
   }

   public final void update() {
      this.state = this.state == 0?1:0;
   }
}
