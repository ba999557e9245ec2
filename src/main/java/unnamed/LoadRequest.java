/*
 * Type 0 sound request holding a resource path that the worker plays.
 */
package unnamed;

final class LoadRequest extends SoundRequest {
   private final String path;

   LoadRequest(String path) {
      this.path = path;
      this.type = 0;
      this.filePath = this.path;
   }
}
