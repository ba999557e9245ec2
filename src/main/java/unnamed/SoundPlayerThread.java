/*
 * Background worker that polls two sound queues every 100 ms and starts or stops the players they
 * ask for. Each pass holds SoundPlayer's mix lock and looks only at the head request of the mix
 * queue, when mixing is supported, and at the head of the main queue, so it handles at most one
 * request from each. Type 0 starts a player on its own thread, and type 1 releases the active one.
 */
package unnamed;

final class SoundPlayerThread extends Thread {
   public final void run() {
      try {
         while(true) {
            synchronized(SoundPlayer.getMixLock()) {
               if(SoundPlayer.supportsMixing && !SoundPlayer.getMixQueue().isEmpty()) {
                  SoundRequest soundRequest = (SoundRequest) SoundPlayer.getMixQueue().firstElement();
                  switch(soundRequest.type) {
                     case 0:
                        // wait until the current effect has finished
                        if (SoundPlayer.activeMixPlayer != null && SoundPlayer.activeMixPlayer.player != null) {
                           // The request stays at the head, so it and everything behind it wait
                           // until the active player's media player is gone.
                           break;
                        }

                        SoundPlayer.getMixQueue().removeElement(soundRequest);
                        // The stream comes from the resource owner's class. Mix requests always
                        // use the constructor with no MP3 content type.
                        SoundPlayer.activeMixPlayer = new SoundPlayer(soundRequest.filePath, SoundPlayer.getResourceOwner().getClass().getResourceAsStream(soundRequest.filePath), null);
                        (new Thread(SoundPlayer.activeMixPlayer)).start();
                        break;
                     case 1:
                        SoundPlayer.getMixQueue().removeElement(soundRequest);
                        if (SoundPlayer.activeMixPlayer != null && SoundPlayer.activeMixPlayer.player != null) {
                           SoundPlayer.activeMixPlayer.release();
                        }
                        break;
                     default:
                        break;
                  }
               }

               if(!SoundPlayer.getQueue().isEmpty()) {
                  SoundRequest soundRequest = (SoundRequest) SoundPlayer.getQueue().firstElement();
                  switch(soundRequest.type) {
                     case 0:
                        if (SoundPlayer.activePlayer != null && SoundPlayer.activePlayer.player != null) {
                           break;
                        }

                        SoundPlayer.getQueue().removeElement(soundRequest);
                        // useMp3 picks the constructor that passes the audio/mp3 content type and
                        // an extra true flag.
                        if (soundRequest.useMp3) {
                           SoundPlayer.activePlayer = new SoundPlayer(soundRequest.filePath, SoundPlayer.getResourceOwner().getClass().getResourceAsStream(soundRequest.filePath), "audio/mp3", true);
                        } else {
                           SoundPlayer.activePlayer = new SoundPlayer(soundRequest.filePath, SoundPlayer.getResourceOwner().getClass().getResourceAsStream(soundRequest.filePath), null);
                        }
                        (new Thread(SoundPlayer.activePlayer)).start();
                        break;
                     case 1:
                        SoundPlayer.getQueue().removeElement(soundRequest);
                        if (SoundPlayer.activePlayer != null && SoundPlayer.activePlayer.player != null) {
                           SoundPlayer.activePlayer.release();
                        }
                        break;
                     default:
                        break;
                  }
               }
            }

            // Sleeping after the synchronized block means the lock is held only while the queues
            // are examined.
            try {
               Thread.sleep(100L);
            } catch (InterruptedException e) {
               e.printStackTrace();
               // An interrupt during the sleep ends the loop, and so does any exception thrown
               // during a pass.
               break;
            }
         }
      } catch (Exception exception) {
         exception.printStackTrace();
      }
      // Reached after either an interrupt or an exception ends the loop.
      SoundPlayer.clearWorker(null);
   }
}
