package unnamed;

/**
 * A request queued for the sound thread: type 0 plays filePath, type 1 stops the current player.
 */
abstract class SoundRequest {
   int type;
   /**
    * Read for play requests, type 0; a stop request needs no path.
    */
   String filePath;
   boolean useMp3;
}
