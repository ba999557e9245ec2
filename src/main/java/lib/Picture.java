/*
 * Loads its image once when built and paints it at the clip's centre, which is the screen's centre
 * because Layer.paint sets a full-screen clip first.
 */
package lib;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.BaseScreen;
import unnamed.ImageLoader;

/**
 * An image drawn centred on the screen.
 */
public final class Picture extends BaseScreen {
	private Image image;

	public Picture(String path) {
		image = ImageLoader.load(path);
		setVisible(true);
	}

	public final void paint(Graphics g) {
		g.drawImage(image, g.getClipWidth() >> 1, g.getClipHeight() >> 1, Graphics.HCENTER | Graphics.VCENTER);
	}
}
