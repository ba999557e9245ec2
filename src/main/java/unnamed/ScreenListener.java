/*
 * Listener for a screen: it handles a MenuButton, can be activated, and is updated every tick.
 */
package unnamed;

public interface ScreenListener extends Updatable {
  void handle(MenuButton b);

  void activate();
}
