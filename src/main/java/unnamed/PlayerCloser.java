/*
 * Thread that shuts down a SoundPlayer's media player. stop, deallocate and close each get their
 * own try, so one failing call does not skip the rest. The field is set to null afterwards, even
 * when it was already null.
 */
package unnamed;

final class PlayerCloser extends Thread {
   private final SoundPlayer player;

   PlayerCloser(SoundPlayer player) {
      this.player = player;
   }

   public final void run() {
      if(this.player.player != null) {
         try {
            this.player.player.stop();
         } catch (Exception exception) {
         }

         try {
            this.player.player.deallocate();
         } catch (Exception exception) {
         }

         try {
            this.player.player.close();
         } catch (Exception exception) {
         }
      }

      this.player.player = null;
   }
}
