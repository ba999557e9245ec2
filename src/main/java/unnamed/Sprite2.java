package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class Sprite2 extends LayoutConstants {

    /**
     * The position.
     */
    protected int x, y;

    /**
     * Sets the position for this shape.
     */
    public final Sprite2 setPosition(int offsetX, int offsetY) {
        // Returns this so position and paint can be chained in one call.
        this.x = offsetX;
        this.y = offsetY;
        return this;
    }

    /**
     * Subclasses draw at x, y set by setPosition.
     */
    public abstract void paint(Graphics g);
}
