/*
 * Type 1 request: the worker dequeues it and releases the active player.
 */
package unnamed;

final class StopRequest extends SoundRequest {
   StopRequest() {
      this.type = 1;
   }
}
