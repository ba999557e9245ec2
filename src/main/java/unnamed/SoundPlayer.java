/*
 * Plays audio through MMAPI players. The static queue* methods add request objects to one of two
 * vectors while holding mixLock, and package-level getters expose those vectors and locks to other
 * classes. Each instance wraps one Player: run creates it from a stream or a location, realizes,
 * prefetches and starts it, and listens for events. playerUpdate releases the player on end, error
 * or device loss and queues looping tracks again. activePlayer and activeMixPlayer hold the
 * players that stopAll releases.
 */
package unnamed;

import app.lorratix.SaveData;

import java.io.InputStream;
import java.util.Vector;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

public final class SoundPlayer implements Runnable, PlayerListener {
   private boolean loop;
   private String location;
   private String mimeType;
   private InputStream stream;
   private static Vector queue = new Vector();
   private static Vector mixQueue = new Vector();
   public static boolean supportsMixing;
   /**
    * True when music was playing as it was last stopped.
    */
   public static boolean wasPlaying;
   protected Player player;
   protected static SoundPlayer activePlayer;
   protected static SoundPlayer activeMixPlayer;
   private static Thread worker;
   private static Object queueLock = new Object();
   private static Object mixLock = new Object();

   public static void startWorker(){
      // Reads the MMAPI "supports.mixing" system property. When mixing is available, sound effects
      // go to mixQueue instead of the main queue.
      supportsMixing = "true".equals(System.getProperty("supports.mixing"));
      System.out.println("Sound mixing support : " + supportsMixing);
      worker = new SoundPlayerThread();
      worker.start();
   }

   public static void stopAll(){
      // Players are released only while the worker thread is still alive, after it has been
      // interrupted.
      if(worker != null && worker.isAlive()){
         worker.interrupt();
         if(activePlayer != null && activePlayer.player != null){
            activePlayer.release();
         }
         if(activeMixPlayer != null && activeMixPlayer.player != null){
            activeMixPlayer.release();
         }
      }
   }

   public static void queuePlay(String location, boolean loop){
      synchronized(mixLock){
         if(SaveData.music){
            queue.addElement(new PlayRequest(location, true));
            try{
               // The caller sleeps 100 ms while still holding mixLock, so other queue calls wait
               // at least that long.
               Thread.sleep(100);
            }catch(InterruptedException ignored){

            }
         }
      }
   }

   public static void queueStopAll(){
      synchronized(mixLock){
         // Records whether music was playing before the stop request is queued, so the state can
         // be checked afterwards.
         wasPlaying = activePlayer != null && activePlayer.player != null;
         queue.addElement(new StopRequest());
      }
   }

   public static void queueSound(String location){
      synchronized(mixLock){
         // Nothing is queued when sound is off in SaveData.
         if(SaveData.sound){
            if(supportsMixing){
               mixQueue.addElement(new PreloadRequest(location));
            }else{
               queue.addElement(new LoadRequest(location));
            }
            try{
               Thread.sleep(100);
            }catch(InterruptedException ignored){

            }
         }
      }
   }

   private SoundPlayer(String location){
      this.location = location;
      this.stream = null;
   }

   public SoundPlayer(String location, InputStream stream, String mimeType){
      this(location);
      this.mimeType = mimeType;
      this.stream = stream;
   }

   public SoundPlayer(String location, InputStream stream, String mimeType, boolean loop){
      this(location, stream, mimeType);
      this.loop = true;
   }

   public void run(){
      try{
         if(this.stream != null){
            if(this.mimeType == null){
               // Streams with no MIME type are treated as MP3.
               this.player = Manager.createPlayer(this.stream, "audio/mp3");
            }else{
               this.player = Manager.createPlayer(this.stream, this.mimeType);
            }
         }else{
            this.player = Manager.createPlayer(this.location);
         }
         if(this.player == null){
            this.release();
            return;
         }
         try{
            // Realize must come before prefetch in the Player lifecycle. A failure in either
            // releases this player and skips start.
            this.player.realize();
            this.player.prefetch();
         }catch(Exception e){
            e.printStackTrace();
            this.release();
            return;
         }
         // The listener is attached before start, so end-of-media and error events reach
         // playerUpdate.
         this.player.addPlayerListener(this);
         this.player.start();
      }catch(Exception e){
         e.printStackTrace();
         this.release();
      }
   }

   public void release(){
      // Closing runs on a separate PlayerCloser thread. The caller then requests garbage
      // collection and blocks for 250 ms, returning early if interrupted.
      new PlayerCloser(this).start();
      System.gc();
      try{
         Thread.sleep(250L);
      }catch(InterruptedException e){
         return;
      }
   }

   public void playerUpdate(Player player, String event, Object data){
      if(event == "deviceUnavailable" || event == "error" || event == "endOfMedia"){
         // Looping tracks are queued again once they finish
         if(event == "endOfMedia" && this.loop){
            this.release();
            // Queued again through queuePlay, which only adds the request while music is enabled
            // in SaveData.
            queuePlay(this.location, true);
            return;
         }
         this.release();
      }
   }

   /**
    * The MIDlet, whose class loads the sound files.
    */
   static Object getResourceOwner(){
      return lib.EngineMIDlet.theMIDlet;
   }

   static Object getMixLock(){
      return mixLock;
   }

   static Vector getMixQueue(){
      return mixQueue;
   }

   static Object getQueueLock(){
      return queueLock;
   }

   static Vector getQueue(){
      return queue;
   }

   /**
    * Clears the static worker reference and returns null. The argument is not used.
    */
   static Thread clearWorker(Thread worker){
      SoundPlayer.worker = null;
      return null;
   }
}
