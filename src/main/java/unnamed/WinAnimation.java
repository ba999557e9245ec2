/*
 * Runs the sideways slide of NextPanel through the public offset, which NextPanel reads when it
 * paints. show plays a sound, pushes NextPanel onto ModalStack and starts offset at slideTarget,
 * and each update divides it by 3. When offset reaches 0, the panel is made active and the slide
 * ends. hide pops the stack and starts offset at -1, and each update multiplies it by 3 until its
 * size reaches slideDistance. GameScreen.animating is true during either slide and false once it
 * ends.
 */
package unnamed;

import app.lorratix.GameScreen;
import javax.microedition.lcdui.Graphics;
import lib.ModalStack;

public final class WinAnimation extends LayoutConstants implements Updatable {
  private static WinAnimation instance;

  public static WinAnimation getInstance() {
    if (instance == null) {
      instance = new WinAnimation();
    }
    return instance;
  }

  /**
   * Static values set when the class loads, from the layout constants.
   */
  private static int slideDistance = panelX + panelWidth;
  /**
   * Example: screenWidth 240 and panelX 20 give 5940. Dividing by 3 gives 1980, 660, 220, 73, 24,
   * 8, 2 and then 0.
   */
  private static int slideTarget = 27 * (screenWidth - panelX);
  public int offset;
  private boolean appearing;
  private boolean finished;

  private WinAnimation() {
    // Starts at -slideDistance, so the first update finds the slide already out and ends it
    // without moving.
    this.offset = -slideDistance;
    this.appearing = false;
    GameScreen.animating = false;
    NextPanel.getInstance().active = false;
  }

  public final void update() {
    if (finished) {
      return;
    }
    if (appearing) {
      // Integer division always reaches 0, so the slide in always ends.
      if (offset == 0) {
        GameScreen.animating = false;
        NextPanel.getInstance().active = true;
        finished = true;
      } else {
        offset = offset / 3;
      }
    } else if (Math.abs(offset) < slideDistance) {
      // From -1 this gives -3, -9, -27 and so on; the last step can go past slideDistance.
      offset = offset * 3;
    } else {
      GameScreen.animating = false;
      finished = true;
    }
  }

  public final void show() {
    // A second show while the panel is appearing is ignored, so the panel is not pushed twice.
    if (appearing) {
      return;
    }
    SoundPlayer.queueSound("/sound/win_appear.mp3");
    offset = slideTarget;
    appearing = true;
    finished = false;
    GameScreen.animating = true;
    NextPanel.getInstance().active = false;
    ModalStack.push(NextPanel.getInstance());
  }

  public final void hide() {
    // A hide when the panel is not appearing is ignored, so ModalStack is not popped twice.
    if (!appearing) {
      return;
    }
    offset = -1;
    appearing = false;
    finished = false;
    GameScreen.animating = true;
    NextPanel.getInstance().active = false;
    ModalStack.pop();
  }

  /**
   * Draws nothing itself; NextPanel applies the offset when it paints.
   */
  public final void paint(Graphics g) {
  }
}
