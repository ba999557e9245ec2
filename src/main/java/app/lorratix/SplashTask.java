/*
 * Per-frame task of the splash layer that runs two timed steps. Step 0 comes 2 seconds after the
 * deadline GameScreen sets, swaps in the second picture, starts loading and moves the deadline to
 * now. Step 1 waits at least 2 more seconds and until the loader thread is cleared. It then opens
 * the language screen for a new game, or the menu otherwise, and drops the splash layer.
 */
package app.lorratix;

import lib.Picture;

import unnamed.Updatable;

final class SplashTask implements Updatable {
	private int step;
	private final GameScreen screen;
	private final Picture splashImage;
	
	SplashTask(GameScreen screen, Picture splashImage) {
		this.screen = screen;
		this.splashImage = splashImage;
		step = 0;
	}
	public final void update() {
		long curTime = System.currentTimeMillis();
		if (curTime - GameScreen.getSplashDeadline() > 2000) {
			switch (step) {
				case 0: {
					step++;
					GameScreen.getSplashLayer().removePicture(splashImage);
					// The first picture is released before the second one is loaded.
					System.gc();
					GameScreen.getSplashLayer().addPicture(new Picture("/attaca.png"));
					screen.startLoading();
					GameScreen.setSplashDeadline(System.currentTimeMillis());
				} return;
				case 1: {
					if (GameScreen.getLoaderThread() == null) {
						if (SaveData.newGame) {
							screen.setState((byte) 2);
						} else {
							screen.setState((byte) 1);
						}
						GameScreen.getSplashLayer().dispose();
						GameScreen.clearSplashLayer(null);
					}
				} break;
			}
		}
	}
}
