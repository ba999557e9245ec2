/*
 * Type 0 request that also tells the worker whether to open the path as MP3.
 */
package unnamed;

final class PlayRequest extends SoundRequest {
   private final String path;
   private final boolean mp3;

   PlayRequest(String path, boolean mp3) {
      this.path = path;
      this.mp3 = mp3;
      this.type = 0;
      this.filePath = this.path;
      this.useMp3 = this.mp3;
   }
}
