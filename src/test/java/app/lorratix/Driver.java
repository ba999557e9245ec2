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
		// Only the first call starts the host; later calls just hold the splash again.
		if (LorratixMIDlet.theMIDlet == null) {
			new Thread() {
				public void run() {
					// The host runs on its own thread so this one can poll for the splash.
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
		// the splash's first step starts loading; its second, which ends the splash, is held
		while (GameScreen.getGameLayer() == null || GameScreen.getLoaderThread() != null) {
			// A deadline of 0 lets the splash take its first step; once the loader thread exists
			// the deadline is pushed far off so the second step never comes.
			GameScreen.setSplashDeadline(GameScreen.getLoaderThread() == null ? 0 : Long.MAX_VALUE >> 1);
			pause(10);
		}
		// Loading is done, and the splash stays up until start or a test lets it go.
		GameScreen.setSplashDeadline(Long.MAX_VALUE >> 1);
	}

	/**
	 * Starts the MIDlet and lets the splash end at once, as if its time had passed.
	 */
	public static void start() {
		load();
		while (GameScreen.getSplashLayer() != null) {
			// Set again on each pass until the splash is gone.
			GameScreen.setSplashDeadline(0);
			pause(50);
		}
	}

	public static Layer layer() {
		try {
			java.lang.reflect.Field field = GameCanvas.class.getDeclaredField("layer");
			field.setAccessible(true);
			// Expects the current screen to be a GameCanvas.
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

	/**
	 * Presses at x, y, drags in steps of 8 pixels to toX, toY and lets go there.
	 */
	public static void drag(int x, int y, int toX, int toY) {
		display().pointerPressed(x, y);
		// For 0, 0 to 40, 0: 40 / 8 + 1 = 6 steps, and the last one lands exactly on toX, toY.
		int steps = Math.max(Math.abs(toX - x), Math.abs(toY - y)) / 8 + 1;
		for (int i = 1; i <= steps; i++) {
			display().pointerDragged(x + (toX - x) * i / steps, y + (toY - y) * i / steps);
			// the host merges drag events still waiting, so each is given time to arrive
			pause(30);
		}
		display().pointerReleased(toX, toY);
		settle();
	}

	/**
	 * Waits until no panel slides, the panel on top takes input, and a few ticks have run.
	 */
	public static void settle() {
		// The pause before the check gives the loop time to act on the input; without it the check
		// could pass before a slide starts.
		pause(250);
		waitFor("the panels to settle", new Condition() {
			public boolean met() {
				return !GameCanvas.animating && (ModalStack.top() == null || ModalStack.top().isEnabled());
			}
		});
		pause(250);
	}

	/**
	 * From the main menu, taps Play and passes the panels before the level (intro, new ability,
	 * tutorial) with fire.
	 */
	public static void play() {
		tap(120, 97);
		// At most three panels are passed, and only while one is up.
		for (int i = 0; i < 3 && modal() != null; i++) {
			key(FIRE);
		}
	}

	/**
	 * Runs the action between two ticks of the game loop, as input does.
	 */
	public static void locked(Runnable action) {
		// Holding the canvas's lock field keeps a tick from running in the middle of the action.
		synchronized (field(Display.getDisplay(LorratixMIDlet.theMIDlet).getCurrent(), "lock")) {
			action.run();
		}
	}

	/**
	 * Reads a field the game keeps to itself, declared on the object's class or a superclass.
	 */
	public static Object field(Object target, String name) {
		// Walks up through the superclasses; setField below looks only at the object's own class.
		for (Class type = target.getClass(); type != null; type = type.getSuperclass()) {
			try {
				java.lang.reflect.Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				return field.get(target);
			} catch (NoSuchFieldException ex) {
			} catch (IllegalAccessException ex) {
				throw new IllegalStateException(ex);
			}
		}
		throw new IllegalArgumentException(name);
	}

	public static void setField(Object target, String name, Object value) {
		try {
			java.lang.reflect.Field field = target.getClass().getDeclaredField(name);
			field.setAccessible(true);
			field.set(target, value);
		} catch (Exception ex) {
			throw new IllegalStateException(ex);
		}
	}

	/**
	 * Whether two images hold the same pixels.
	 */
	public static boolean sameImage(javax.microedition.lcdui.Image a, javax.microedition.lcdui.Image b) {
		int width = a.getWidth(), height = a.getHeight();
		if (width != b.getWidth() || height != b.getHeight()) {
			return false;
		}
		int[] pixelsA = new int[width * height], pixelsB = new int[width * height];
		a.getRGB(pixelsA, 0, width, 0, 0, width, height);
		b.getRGB(pixelsB, 0, width, 0, 0, width, height);
		return java.util.Arrays.equals(pixelsA, pixelsB);
	}

	/**
	 * From now on, everything printed also goes into the returned buffer.
	 */
	public static java.io.ByteArrayOutputStream captureOutput() {
		final java.io.ByteArrayOutputStream log = new java.io.ByteArrayOutputStream();
		final java.io.PrintStream console = System.out;
		// Each byte goes to the buffer and on to the old console, flushed on every println.
		System.setOut(new java.io.PrintStream(new java.io.OutputStream() {
			public void write(int b) {
				log.write(b);
				console.write(b);
			}
		}, true));
		return log;
	}

	public static byte[][] cells() {
		return (byte[][]) field(unnamed.Board.getInstance(), "cells");
	}

	/**
	 * The number of blocks on the board.
	 */
	public static int blocks() {
		int count = 0;
		for (int x = 0; x < 10; x++) {
			for (int y = 0; y < 10; y++) {
				// Only cells holding 1 count as blocks.
				count += cells()[x][y] == 1 ? 1 : 0;
			}
		}
		return count;
	}

	public static Object modal() {
		return ModalStack.top();
	}

	public interface Condition {
		boolean met();
	}

	public static void waitFor(String what, Condition condition) {
		// Polls every 20 ms and gives up after 20 seconds.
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
