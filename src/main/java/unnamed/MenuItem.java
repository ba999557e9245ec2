/*
 * A text button that takes its box from a row of the layout table and draws one of two caption
 * images depending on hover or focus. It dispatches its action byte through the action handler
 * when a touch is released inside the box, or when a matching key arrives while it is focused.
 */
package unnamed;

import app.lorratix.ActionHandler;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Menu item
 */
public final class MenuItem extends LayoutConstants implements Navigator, Drawable {

    /**
     * Set from outside. While true, the pressed image is drawn and key events can fire the action.
     */
    public boolean focused;
	private byte action;
    private int x, y;
    private int width, height;
    private int index;
    private boolean enabled;
    private boolean hovered;
    private Image normalImage, pressedImage;
    //
    // Constructor
    //
    public MenuItem(byte action, int index) {
    	this.action = action;
    	// The confirmRects row gives x as the horizontal center, y as the top, then width and
    	// height. The same index also picks the caption text.
    	this.x = confirmRects[index][0];
    	this.y = confirmRects[index][1];
    	this.width = confirmRects[index][2];
    	this.height = confirmRects[index][3];
    	this.index = index;
        enabled = true;
        loadImages();
        setVisible(true);
    }

    /**
     * Draws the button
     */
    public final void paint(Graphics g) {
        // Clip out the area
        int offsetX = GameState.getInstance().offsetX;
        // The clip starts half a width left of x, matching the centered anchor used by drawImage.
        g.setClip(x - (width >> 1) + offsetX, y, width, height);
        // Draw clipped background image
        if (hovered || focused) {
            g.drawImage(pressedImage, x + offsetX, y, Graphics.HCENTER | Graphics.TOP);
        } else {
            g.drawImage(normalImage, x + offsetX, y, Graphics.HCENTER | Graphics.TOP);
        }
    }

    // Pointer interface methods

    public final void pointerPressed(final int x, final int y) {
        if (enabled) hovered = contains(x, y);
    }

    public final void pointerReleased(final int x, final int y) {
        // Fires only if the last press or drag ended inside the box, then clears hover so one
        // release fires once.
        if (enabled && hovered) {
            ActionHandler.dispatch(action);
            hovered = false;
        }
    }

    public final void pointerDragged(final int x, final int y) {
        if (enabled) hovered = contains(x, y);
    }

    private boolean contains(final int x1, final int y1) {
        // Edges are excluded: with x 120 and width 80, only 81 to 159 hit.
        return x1 > x - (width >> 1) && x1 < x + (width >> 1) && y1 > y && y1 < y + height ;
    }

    // Key interface methods
    public final void handleKey(final int key, final int type) {
        if (focused && (type & 0x1001) != 0) {
            ActionHandler.dispatch(action);
        }
    }

    /**
     * Checks if the button was enabled
     */
    public final boolean isEnabled() {
        return this.enabled;
    }

    //
    // Misc methods
    //

    /**
     * Reset state
     */
    public final void reset() {
        normalImage = pressedImage = null;
        // Width is restored from the table because loadImages overwrote it, then the images are
        // rebuilt at that width.
        width = confirmRects[index][2];
        loadImages();
    }

    /**
     * Load images from bitmap font
     */
    private void loadImages() {
        // Both captions share text and font and differ only in color. Width is then replaced by
        // the rendered image width, so clipping and hit tests fit the drawn text.
        normalImage = TextImage.create(Text.getText(Constants.smallButtonTextIds[index]), "/fonts/middle.bmf",
                12961221, width, x, y);
        pressedImage = TextImage.create(Text.getText(Constants.smallButtonTextIds[index]), "/fonts/middle.bmf",
                16777215, width, x, y);
        // Update width
        width = normalImage.getWidth();
    }
}
