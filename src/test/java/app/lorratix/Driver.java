package app.lorratix;

import javax.microedition.lcdui.Display;

import lib.GameCanvas;
import lib.Layer;
import lib.ModalStack;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the MIDlet in MicroEmulator's headless host, once per test JVM, and drives it through the
 * host's display as a user would: keys and pointer events.
 */
public final class Driver {
	public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5;

	/**
	 * Starts the MIDlet and waits until loading has built every layer, holding the splash so the
	 * game loop touches nothing but it; rule tests then own the game's objects.
	 */
	public static void load() {
		if (LorratixMIDlet.theMIDlet == null) {
			new Thread() {
				public void run() {
					Headless.main(new String[] {"--usesystemclassloader", "--resizableDevice", "240", "320",
							"app.lorratix.LorratixMIDlet"});
				}
			}.start();
			waitFor("the splash", new Condition() {
				public boolean met() {
					return GameScreen.getSplashLayer() != null;
				}
			});
		}
		GameScreen.setSplashDeadline(Long.MAX_VALUE >> 1);
		waitFor("loading", new Condition() {
			public boolean met() {
				return GameScreen.getLoaderThread() == null && GameScreen.getCreditsLayer() != null;
			}
		});
	}

	/**
	 * Starts the MIDlet and lets the splash end at once, as if its time had passed.
	 */
	public static void start() {
		load();
		while (GameScreen.getSplashLayer() != null) {
			GameScreen.setSplashDeadline(0);
			pause(50);
		}
	}

	public static Layer layer() {
		try {
			java.lang.reflect.Field field = GameCanvas.class.getDeclaredField("layer");
			field.setAccessible(true);
			return (Layer) field.get(Display.getDisplay(LorratixMIDlet.theMIDlet).getCurrent());
		} catch (Exception ex) {
			throw new IllegalStateException(ex);
		}
	}

	private static DisplayAccess display() {
		return MIDletBridge.getMIDletAccess(LorratixMIDlet.theMIDlet).getDisplayAccess();
	}

	/**
	 * A key is a digit '0' to '9' or one of UP, DOWN, LEFT, RIGHT, FIRE.
	 */
	public static void key(int keyCode) {
		display().keyPressed(keyCode);
		display().keyReleased(keyCode);
		settle();
	}

	public static void tap(int x, int y) {
		display().pointerPressed(x, y);
		display().pointerReleased(x, y);
		settle();
	}

	public static void drag(int x, int y, int toX, int toY) {
		display().pointerPressed(x, y);
		display().pointerDragged((x + toX) / 2, (y + toY) / 2);
		display().pointerDragged(toX, toY);
		display().pointerReleased(toX, toY);
		settle();
	}

	/**
	 * Waits until no panel slides and a few ticks have run.
	 */
	public static void settle() {
		pause(250);
		waitFor("the panels to settle", new Condition() {
			public boolean met() {
				return !GameCanvas.animating;
			}
		});
		pause(250);
	}

	public static Object modal() {
		return ModalStack.top();
	}

	public interface Condition {
		boolean met();
	}

	public static void waitFor(String what, Condition condition) {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.met()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			pause(20);
		}
	}

	public static void pause(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException ex) {
			throw new IllegalStateException(ex);
		}
	}
}
