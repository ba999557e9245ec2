/*
 * Application entry point: it builds the single GameScreen, loads the save before starting it,
 * forwards pauses to it, and on exit saves and closes the options store. It also holds the trial
 * flag, which every change writes through SaveData.save.
 */
package app.lorratix;

import javax.microedition.lcdui.Display;

import lib.EngineMIDlet;

import unnamed.Analytics;

public class LorratixMIDlet extends EngineMIDlet {
	private static GameScreen gameScreen = null;
	/**
	 * Starts true and is overwritten by SaveData.load from the saved record.
	 */
	private static boolean trial = true;
	
	public LorratixMIDlet() {
		theMIDlet = this;
		gameScreen = new GameScreen();
	}
	protected void startApp() {
		Analytics.startSession(this,"YOUR_API_KEY");
		gameDisplay = Display.getDisplay(this);
		SaveData.load();
		gameScreen.start();
	}
	protected void pauseApp() {
		gameScreen.onPause();
	}
	public void destroyApp(boolean unconditional) {
		try {
			SaveData.save();
			RecordStorage.close("options storage");
			Display.getDisplay(this).setCurrent(null);	
			notifyDestroyed();
			gameScreen = null;
			Analytics.endSession();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	public static boolean isTrial() {
		return trial;
	}
	public static void setTrial(boolean value) {
		trial = value;
		SaveData.save();
	}
}
