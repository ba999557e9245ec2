/*
 * Anything that advances its state by one step each time update is called.
 */
package unnamed;

public interface Updatable {
  void update();
}
