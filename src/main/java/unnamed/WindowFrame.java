package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Popup window frame graphics
 */
public final class WindowFrame extends LayoutConstants {

    private static WindowFrame instance;

    private int originY;
    private int width, height;
    private int originX;
    private int offsetX;
    //
    // Image resources
    //
    private Image topImage, leftImage, rightImage, bottomImage;
    
    public static WindowFrame getInstance() {
    	if (instance == null) {
    		instance = new WindowFrame();
    	}
    	
    	return instance;
    }

    private WindowFrame() {
        topImage = ImageLoader.load("/frame_top.png");
        leftImage = ImageLoader.load("/frame_left.png");
        rightImage = ImageLoader.load("/frame_right.png");
        bottomImage = ImageLoader.load("/frame_bottom.png");
        
        setVisible(true);
    }

    /**
     * Set frame position and size
     * @param originY frame Y
     * @param height frame height
     * @param offsetX horizontal offset
     */
    public final void setFrame(int originY, int height, int offsetX) {
        // Calculate window frame left position and its width
        originX = panelX;
        // The horizontal position and width always come from panelX and panelWidth. Only the
        // vertical extent and offset are taken from the arguments.
        this.originY = originY;
        width = panelWidth;
        this.height = height;
        this.offsetX = offsetX;
    }

    /**
     * Draws the background image
     * @param g the graphics object to be used for rendering the image onto
     */
    public final void paint(final Graphics g) {
        // Clip out the area
    	g.setClip(originX + offsetX + borderWidth, originY, width - borderWidth, height - borderWidth);
    	
    	// Fill background
        Background.getInstance().setOffset(offsetX, 0);
        Background.getInstance().paint(g);
        // Background is shared, so its offset is reset to keep other painters unshifted.
        Background.getInstance().setOffset(0, 0);

        if (width < panelWidth) {
        	// Split top/bottom
        	
            // Top right corner
            g.setClip(originX + offsetX + width - cornerWidth, originY, cornerWidth, height - bottomImage.getHeight());
            g.drawImage(topImage, originX + offsetX + width, originY, Graphics.RIGHT | Graphics.TOP);

            // Top left corner
            g.setClip(originX + offsetX, originY, width - cornerWidth, height - bottomImage.getHeight());
            g.drawImage(topImage, originX + offsetX, originY, Graphics.LEFT | Graphics.TOP);

            int p = originY + topImage.getHeight();

            // Left and right borders
            g.setClip(originX + offsetX, originY, width, height - bottomImage.getHeight());
            g.drawImage(leftImage, originX + offsetX, p, Graphics.LEFT | Graphics.TOP);
            g.drawImage(rightImage, originX + offsetX + width, p, Graphics.RIGHT | Graphics.TOP);

            // Bottom right corner
            g.setClip(originX + offsetX + width - cornerWidth, originY, cornerWidth, height);
            g.drawImage(bottomImage, originX + offsetX + width, originY + height - 1, Graphics.RIGHT | Graphics.BOTTOM);

            // Bottom left corner
            g.setClip(originX + offsetX, originY, width - cornerWidth, height);
            g.drawImage(bottomImage, originX + offsetX, originY + height - 1, Graphics.LEFT | Graphics.BOTTOM);
        } else {
        	// Joined top/bottom
        	
            // Top border
            g.setClip(originX + offsetX, originY, width, height - bottomImage.getHeight());
            g.drawImage(topImage, originX + offsetX, originY, Graphics.LEFT | Graphics.TOP);

            int p = originY + topImage.getHeight();

            // Left and right borders
            g.drawImage(leftImage, originX + offsetX, p, Graphics.LEFT | Graphics.TOP);
            // Anchored by its left edge at width minus its own width, so it ends flush with the
            // frame's right edge.
            g.drawImage(rightImage, originX + offsetX + width - rightImage.getWidth(), p, Graphics.LEFT | Graphics.TOP);

            // Bottom border
            g.setClip(originX + offsetX, originY, width, height);
            // BOTTOM anchor at originY + height - 1 puts the image's last row inside the frame.
            g.drawImage(bottomImage, originX + offsetX, originY + height - 1, Graphics.LEFT | Graphics.BOTTOM);
        }
    }

}
