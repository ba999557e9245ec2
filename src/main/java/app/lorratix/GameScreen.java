/*
 * Game canvas that keeps one layer per screen and swaps them by state number. init shows the
 * splash picture with a SplashTask that later starts the loader thread and moves on to the
 * language or menu state. In trial builds init also reads the license data and quits if either
 * read fails. The static accessors let the splash task and other classes in the package fill or
 * clear the layers and the loader thread. Pausing stops sound and, during play, raises the pause
 * action; resuming restarts the menu track.
 */
package app.lorratix;

import lib.GameCanvas;
import lib.Layer;
import lib.Picture;

import unnamed.Analytics;
import unnamed.Constants;
import unnamed.LicenseManager;
import unnamed.SoundPlayer;

public final class GameScreen extends GameCanvas implements Constants {
	private static Layer splashLayer;
	private static Layer languageLayer;
	private static Layer menuLayer;
	private static Layer gameLayer;
	private static Thread loaderThread;	
	private static long splashDeadline;
	private static Layer purchaseLayer;

	protected final void init() {
		splashLayer = new Layer();
        Picture splashImg = new Picture("/dasuppa.png");
        splashLayer.addPicture(splashImg);
        splashLayer.addTask(new SplashTask(this, splashImg));
        // SplashTask waits until 2 seconds past this deadline, so the first picture stays about 12
        // seconds.
        splashDeadline = System.currentTimeMillis() + 10000L;
        setState((byte) 0);		
		
		// trying to parse license data
		if (LorratixMIDlet.isTrial()) {
			// Both license reads must succeed, and either failure quits. The unlock code from the
			// save reaches LicenseManager only once both have parsed.
			if (LicenseManager.loadBuildInfo()) {
				System.out.println("Info was parsed : OK");
				if (LicenseManager.loadRegistry()) {
					LicenseManager.setSecretCode(SaveData.unlockCode);
					System.out.println("Reg was parsed : OK");
				} else {
					System.out.println("Reg was parsed : FAIL");
					quit();
				}
			} else {
				System.out.println("Info was parsed : FAIL");
				quit();
			}
		}
	}
	protected final void startLoading() {
		loaderThread = new LoaderThread(this);
		loaderThread.start();
	}
	/**
	 * States: 0 splash, 1 menu, 2 language choice, 3 purchase, 4 game, 100 no layer.
	 */
	public final void setState(byte state) {
		byte oldState = this.state;
		this.state = state;
		switch (this.state) {
		case 0:
			SoundPlayer.queuePlay("/sound/playing_lorratix_square.mp3", true);
			setLayer(splashLayer);
			break;
		case 1:
			suspended = false;
			// Music was already started in state 0 and keeps running through the language screen,
			// so only other entries to the menu restart it.
			if (oldState != 0 && oldState != 2) {
				SoundPlayer.queuePlay("/sound/playing_lorratix_square.mp3", true);
			}
			setLayer(menuLayer);
			// Leaving for the menu drops the language layer, which only a first run shows.
			languageLayer = null;
			break;
		case 2:
			suspended = false;
			setLayer(languageLayer);
			break;
		case 3:
			setLayer(purchaseLayer);
			break;
		case 4:
			setLayer(gameLayer);
			break;
		case 100:
			// State 100 shows no layer at all.
			suspended = false;
			setLayer((Layer)null);
			break;			
		}
	}
	
	protected final void hideNotify() {
		super.hideNotify();
		onPause();
	}
	protected final void showNotify() {
		super.showNotify();
		resume();
	}
	public final void onPause() {
		Analytics.onPause();
		SoundPlayer.queueStopAll();
		suspended = true;		
		if (state == 4) {			
			// During play, unless a modal layer is already up, action 13 pauses the level and
			// opens the pause menu for when the player returns.
			if (!Layer.hasModal()) {
				ActionHandler.dispatch((byte) 13);
			}
		}
		redrawAll = true;
	}
	public final void resume() {
		super.resume();
		// Outside the game the menu track always restarts; in the game it restarts only if
		// SoundPlayer.wasPlaying is set.
		if (state != 4 || SoundPlayer.wasPlaying) {
			SoundPlayer.queuePlay("/sound/playing_lorratix_square.mp3", true);
		}
	}
	static long getSplashDeadline() {
		return splashDeadline;
	}
	static Layer getSplashLayer() {
		return splashLayer;
	}
	static long setSplashDeadline(long v) {
		return splashDeadline = v;
	}
	static Thread getLoaderThread() {
		return loaderThread;
	}
	static Layer clearSplashLayer(Layer value) {
		// Sets the splash layer to null whatever is passed; SplashTask calls it after disposing
		// the layer.
		return splashLayer = null;
	}
	static Layer setLanguageLayer(Layer value) {
		return languageLayer = value;
	}
	static Layer getLanguageLayer() {
		return languageLayer;
	}
	static Layer setMenuLayer(Layer value) {
		return menuLayer = value;
	}
	static Layer getMenuLayer() {
		return menuLayer;
	}
	static Layer setPurchaseLayer(Layer value) {
		return purchaseLayer = value;
	}
	static Layer getPurchaseLayer() {
		return purchaseLayer;
	}
	static Layer setGameLayer(Layer value) {
		return gameLayer = value;
	}	
	static Layer getGameLayer() {
		return gameLayer;
	}
	static Thread clearLoaderThread(Thread value) {
		// Sets the loader thread to null whatever is passed; SplashTask treats a null thread as
		// loading finished.
		return loaderThread = null;
	}
}
