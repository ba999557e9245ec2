/*
 * Lazily creates one shared sprite that loads its image once and draws it, clipped to one cell,
 * wherever setPosition last put it; Board.paint reuses it for each cell holding 2.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The image drawn on board cells of type 2.
 */
public final class EatEffect extends Sprite2 {

    private static EatEffect instance;
    private Image image;

    public static EatEffect getInstance() {
        if (instance == null) {
            instance = new EatEffect();
        }
        return instance;
    }

    private EatEffect() {
        this.setVisible(true);
        image = ImageLoader.load("/sb_eat_one.png");
    }

    public final void paint(Graphics g) {
        g.setClip(this.x, this.y, cellSize, cellSize);
        g.drawImage(image, this.x, this.y, Graphics.TOP | Graphics.LEFT);
    }
}
