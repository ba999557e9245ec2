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
    private int originX2;
    private int offsetX3;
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
        originX2 = borderGap;
        this.originY = originY;
        width = gameAreaBottom;
        this.height = height;
        offsetX3 = offsetX;
    }

    /**
     * Draws the background image
     * @param g the graphics object to be used for rendering the image onto
     */
    public final void paint(final Graphics g) {
        // Clip out the area
    	g.setClip(originX2 + offsetX3 + cursorGap, originY, width - cursorGap, height - thinGap);
    	
    	// Fill background
        Background.getInstance().setOffset(offsetX3, 0);
        Background.getInstance().paint(g);
        Background.getInstance().setOffset(0, 0);

        if (width < gameAreaBottom) {
        	// Split top/bottom
        	
            // Top right corner
            g.setClip(originX2 + offsetX3 + width - rowHeight, originY, rowHeight, height - bottomImage.getHeight());
            g.drawImage(topImage, originX2 + offsetX3 + width, originY, Graphics.RIGHT | Graphics.TOP);

            // Top left corner
            g.setClip(originX2 + offsetX3, originY, width - rowHeight, height - bottomImage.getHeight());
            g.drawImage(topImage, originX2 + offsetX3, originY, Graphics.LEFT | Graphics.TOP);

            int p = originY + topImage.getHeight();

            // Left and right borders
            g.setClip(originX2 + offsetX3, originY, width, height - bottomImage.getHeight());
            g.drawImage(leftImage, originX2 + offsetX3, p, Graphics.LEFT | Graphics.TOP);
            g.drawImage(rightImage, originX2 + offsetX3 + width, p, Graphics.RIGHT | Graphics.TOP);

            // Bottom right corner
            g.setClip(originX2 + offsetX3 + width - rowHeight, originY, rowHeight, height);
            g.drawImage(bottomImage, originX2 + offsetX3 + width, originY + height - 1, Graphics.RIGHT | Graphics.BOTTOM);

            // Bottom left corner
            g.setClip(originX2 + offsetX3, originY, width - rowHeight, height);
            g.drawImage(bottomImage, originX2 + offsetX3, originY + height - 1, Graphics.LEFT | Graphics.BOTTOM);
        } else {
        	// Joined top/bottom
        	
            // Top border
            g.setClip(originX2 + offsetX3, originY, width, height - bottomImage.getHeight());
            g.drawImage(topImage, originX2 + offsetX3, originY, Graphics.LEFT | Graphics.TOP);

            int p = originY + topImage.getHeight();

            // Left and right borders
            g.drawImage(leftImage, originX2 + offsetX3, p, Graphics.LEFT | Graphics.TOP);
            g.drawImage(rightImage, originX2 + offsetX3 + width - rightImage.getWidth(), p, Graphics.LEFT | Graphics.TOP);

            // Bottom border
            g.setClip(originX2 + offsetX3, originY, width, height);
            g.drawImage(bottomImage, originX2 + offsetX3, originY + height - 1, Graphics.LEFT | Graphics.BOTTOM);
        }
    }

}
