package unnamed;

/**
 * Polls both queues every 100 ms and handles at most one effect and one music request per pass.
 */
final class SoundPlayerThread extends Thread {
   public final void run() {
      try {
         while(true) {
            synchronized(SoundPlayer.getLock()) {
               // Effect requests wait while effects are disabled; music requests are processed
               // regardless.
               if(SoundPlayer.enabled && !SoundPlayer.getEffectQueue().isEmpty()) {
                  SoundRequest soundRequest;
                  switch((soundRequest = (SoundRequest) SoundPlayer.getEffectQueue().firstElement()).type) {
                     case 0:
                        // wait until the current effect has finished
                        if (SoundPlayer.effectPlayer != null && SoundPlayer.effectPlayer.mediaPlayer != null) {
                           // The request stays queued and is retried next pass, so queued sounds
                           // play in order rather than overlapping.
                           break;
                        }

                        SoundPlayer.getEffectQueue().removeElement(soundRequest);
                        SoundPlayer.effectPlayer = new SoundPlayer(soundRequest.filePath, SoundPlayer.getResourceOwner().getClass().getResourceAsStream(soundRequest.filePath), null);
                        (new Thread(SoundPlayer.effectPlayer)).start();
                        break;
                     case 1:
                        // A stop is removed from the queue even when nothing is playing.
                        SoundPlayer.getEffectQueue().removeElement(soundRequest);
                        if (SoundPlayer.effectPlayer != null && SoundPlayer.effectPlayer.mediaPlayer != null) {
                           SoundPlayer.effectPlayer.requestStop();
                        }
                        break;
                     default:
                        break;
                  }
               }

               if(!SoundPlayer.getMusicQueue().isEmpty()) {
                  SoundRequest soundRequest;
                  switch((soundRequest = (SoundRequest) SoundPlayer.getMusicQueue().firstElement()).type) {
                     case 0:
                        // The same wait-until-finished rule as for effects applies to music.
                        if (SoundPlayer.musicPlayer != null && SoundPlayer.musicPlayer.mediaPlayer != null) {
                           break;
                        }

                        SoundPlayer.getMusicQueue().removeElement(soundRequest);
                        if (soundRequest.useMp3) {
                           SoundPlayer.musicPlayer = new SoundPlayer(soundRequest.filePath, SoundPlayer.getResourceOwner().getClass().getResourceAsStream(soundRequest.filePath), "audio/mp3", true);
                        } else {
                           SoundPlayer.musicPlayer = new SoundPlayer(soundRequest.filePath, SoundPlayer.getResourceOwner().getClass().getResourceAsStream(soundRequest.filePath), null);
                        }
                        (new Thread(SoundPlayer.musicPlayer)).start();
                        break;
                     case 1:
                        SoundPlayer.getMusicQueue().removeElement(soundRequest);
                        if (SoundPlayer.musicPlayer != null && SoundPlayer.musicPlayer.mediaPlayer != null) {
                           SoundPlayer.musicPlayer.requestStop();
                        }
                        break;
                     default:
                        break;
                  }
               }
            }

            try {
               Thread.sleep(100L);
            } catch (InterruptedException e) {
               InterruptedException interruptedException = e;
               e.printStackTrace();
               // An interrupt ends the thread; clearing the reference lets a new thread be
               // started.
               break;
            }
         }
      } catch (Exception exception) {
         Exception exception2 = exception;
         exception.printStackTrace();
      }
      SoundPlayer.setThread(null);
   }
}
