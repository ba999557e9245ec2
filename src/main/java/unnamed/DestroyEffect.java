/*
 * Lazily creates one shared sprite that loads its image once and draws it wherever setPosition
 * last put it; Board.paint reuses this single instance for every marked cell.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The image drawn over marked board cells.
 */
public final class DestroyEffect extends Sprite2 {

    private static DestroyEffect instance;
    private Image image;

    public static DestroyEffect getInstance() {
        if (instance == null) {
            instance = new DestroyEffect();
        }
        return instance;
    }

    private DestroyEffect() {
        this.setVisible(true);
        image = ImageLoader.load("/sb_destroy_for_win.png", 0xFF2323);
    }

    public final void paint(Graphics g) {
        // Clipping to one cell keeps a larger image from drawing into neighbouring cells.
        g.setClip(this.x, this.y, cellSize, cellSize);
        g.drawImage(image, this.x, this.y, Graphics.TOP | Graphics.LEFT);
    }
}
