/*
 * Type 0 request with a path; the worker handles it like LoadRequest.
 */
package unnamed;

final class PreloadRequest extends SoundRequest {
   private final String path;

   PreloadRequest(String path) {
      this.path = path;
      this.type = 0;
      this.filePath = this.path;
   }
}
