/*
 * A singleton that slides a panel by changing offset geometrically. show starts offset at
 * shownOffset, and update divides it by 3 each tick until it reaches 0. At that point TitleBanner
 * is enabled and GameScreen.animating is cleared. hide restarts from -1 and update triples it
 * until its magnitude reaches hideThreshold. settled stops update until the next show or hide. The
 * shown guards keep each ModalStack.push paired with one pop.
 */
package unnamed;

import app.lorratix.GameScreen;
import javax.microedition.lcdui.Graphics;
import lib.ModalStack;

/**
 * Slides a panel in or out with geometric steps. It shows TitleBanner and pushes it onto the focus
 * stack while shown.
 */
public final class TutorialDialog extends LayoutConstants implements Updatable {
    private static TutorialDialog instance;
    private static int hideThreshold = panelX + LayoutConstants.panelWidth;
    /**
     * A multiple of 27 is a power of 3, so if (screenWidth - panelX) is 100, the offset goes 2700,
     * 900, 300, 100, 33, 11, 3, 1, 0.
     */
    private static int shownOffset = (screenWidth - panelX) * 27;
    public int offset;
    private boolean shown;
    private boolean settled;

    public static TutorialDialog getInstance() {
        if (instance == null) {
            instance = new TutorialDialog();
        }
        return instance;
    }

    /**
     * Starting fully out with shown false, the first update settles at once, because the magnitude
     * already equals hideThreshold.
     */
    private TutorialDialog() {
        this.offset = -hideThreshold;
        this.shown = false;
        GameScreen.animating = false;
        TitleBanner.getInstance().enabled = false;
    }

    public final void update() {
        if (settled) {
            return;
        }
        if (shown) {
            if (offset == 0) {
                GameScreen.animating = false;
                TitleBanner.getInstance().enabled = true;
                settled = true;
            } else {
                // Integer division truncates toward zero, so any start value reaches exactly 0 and
                // the equality test above ends the slide.
                offset /= 3;
            }
        } else if (Math.abs(offset) < hideThreshold) {
            // From the -1 set by hide, the offset goes -3, -9, -27 and so on, until it passes
            // hideThreshold.
            offset *= 3;
        } else {
            GameScreen.animating = false;
            settled = true;
        }
    }

    public final void show() {
        if (shown) {
            return;
        }
        SoundPlayer.queueSound("/sound/win_appear.mp3");
        offset = shownOffset;
        shown = true;
        settled = false;
        GameScreen.animating = true;
        // The banner stays disabled while sliding and is enabled by update only once offset is 0.
        TitleBanner.getInstance().enabled = false;
        ModalStack.push(TitleBanner.getInstance());
    }

    public final void hide() {
        if (!shown) {
            return;
        }
        offset = -1;
        shown = false;
        settled = false;
        GameScreen.animating = true;
        TitleBanner.getInstance().enabled = false;
        ModalStack.pop();
    }

    public final void paint(Graphics g) {
    }
}
