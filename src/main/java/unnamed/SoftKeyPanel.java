/*
 * A singleton dialog with a title and two toggle soft keys, drawn over the shared window frame.
 * Setting layoutPending makes the next paint rebuild the keys. Key events either go to both keys
 * or flip which key is selected, and pointer events are passed to both keys.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Left/right keys
 */
public final class SoftKeyPanel extends LayoutConstants implements Navigator, Drawable {
    private static SoftKeyPanel instance;

    public boolean enabled;

    /**
     * Screen title image
     */
    private Image titleImage;
    /**
     * Enable updating button sizes/positions next frame
     */
    public boolean layoutPending;

    /**
     * Softkeys
     */
    private ToggleButton leftKey = new ToggleButton((byte) 24, 0);
    /**
     * The left and right keys carry action codes 24 and 25.
     */
    private ToggleButton rightKey = new ToggleButton((byte) 25, 1);

    public static SoftKeyPanel getInstance() {
        if (instance == null) {
            instance = new SoftKeyPanel();
        }

        return instance;
    }

    /**
     * Private constructor
     */
    private SoftKeyPanel() {
        
        // Left starts selected, so the first navigation key moves the selection to right.
        leftKey.selected = true;
    }

    public final void paint(Graphics g) {
        // Update layout if needed
        if(layoutPending) {
            // The flag is cleared before the reset, so the keys are rebuilt once per request.
            layoutPending = false;
            leftKey.reset();
            rightKey.reset();
        }

        // Draw background image
        int offsetX = Viewport.getInstance().offset;
        // The frame and title follow the viewport's horizontal offset.
        WindowFrame.getInstance().setFrame(dialogTop, dialogBottom, offsetX);
        WindowFrame.getInstance().paint(g);

        // Draw title text
        g.setClip(screenCenterX + offsetX - (titleImage.getWidth() >> 1), dialogTitleY, titleImage.getWidth(), titleImage.getHeight());
        // setTitle must have run before the first paint, because the clip uses the title image's
        // size.
        g.drawImage(titleImage, screenCenterX + offsetX, dialogTitleY, Graphics.HCENTER | Graphics.TOP);

        // Draw buttons
        leftKey.paint(g);
        rightKey.paint(g);
    }

    /**
     * Sets panel title
     * @param title title text
     */
    public final void setTitle(String title) {
        this.titleImage = TextImage.create(title, "/fonts/middle.bmf",
                16777215, buttonWidth, screenCenterX, dialogTitleY);
    }

    // Key interface methods

    public final void handleKey(final int key, final int type) {
        // When the key code has any of these bits, both keys get it and each decides whether to
        // act. Any listed navigation bit in the type flips the selection, so afterwards exactly
        // one key is marked.
        if ((key & 0x1001) != 0) {

        	leftKey.handleKey(key, type);
        	rightKey.handleKey(key, type);

        } else if ((type & 0x808) != 0
        		|| (type & 0x2010) != 0
        		|| (type & 0x202) != 0
        		|| (type & 0x8004) != 0) {
        	if (rightKey.selected) {
        		leftKey.selected = true;
        		rightKey.selected = false;
        	} else {
        		leftKey.selected = false;
        		rightKey.selected = true;
        	}
        }
    }

    /**
     * Checks if the panel is enabled
     */
    public final boolean isEnabled() {
        return enabled;
    }

    public final void pointerPressed(int x, int y) {
    	// Each key receives every pointer event and handles it itself.
    	leftKey.pointerPressed(x, y);
    	rightKey.pointerPressed(x, y);
    }

    public final void pointerDragged(int x, int y) {
    	leftKey.pointerDragged(x, y);
    	rightKey.pointerDragged(x, y);
    }

    public final void pointerReleased(int x, int y) {
    	leftKey.pointerReleased(x, y);
    	rightKey.pointerReleased(x, y);
    }
}
