package lib;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The running MIDlet and its display, kept as statics so the engine and the game reach them.
 */
public abstract class EngineMIDlet extends MIDlet {
	public static EngineMIDlet theMIDlet;
	public static Display gameDisplay;

	public abstract void destroyApp(boolean unconditional);

	/**
	 * Ends the MIDlet the way the platform would, through destroyApp(true).
	 */
	public static void quit() {
		if (theMIDlet != null) {
			theMIDlet.destroyApp(true);
		}
	}
}
