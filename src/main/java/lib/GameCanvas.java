package lib;

import javax.microedition.lcdui.Graphics;

import unnamed.Drawable;
import unnamed.Navigator;

/**
 * The full-screen canvas and its game loop. Each tick updates the tasks of the current layer and
 * paints it; keys and pointer events go to the top of ModalStack, or else to the layer's
 * components.
 */
public abstract class GameCanvas extends javax.microedition.lcdui.game.GameCanvas implements Runnable {
	/**
	 * Input is ignored while a panel slides.
	 */
	public static boolean animating;
	private static GameCanvas current;
	private static final int TICK = 80;
	protected byte state;
	protected boolean suspended, redrawAll;
	private Layer layer;
	private Thread loop;
	private final Object lock = new Object();

	protected GameCanvas() {
		super(false);
		setFullScreenMode(true);
	}

	protected abstract void init();

	public abstract void setState(byte state);

	public static void switchState(byte state) {
		current.setState(state);
	}

	public static void quit() {
		if (current != null) {
			current.loop = null;
		}
		EngineMIDlet.quit();
	}

	/**
	 * The first call sets the game up and starts its loop; a later one (startApp after pauseApp)
	 * shows the canvas again where it was.
	 */
	public void start() {
		if (current == this) {
			if (EngineMIDlet.gameDisplay.getCurrent() == this) {
				// the host would follow showNotify with a hideNotify for the same canvas
				resume();
			} else {
				EngineMIDlet.gameDisplay.setCurrent(this);
			}
			return;
		}
		current = this;
		EngineMIDlet.gameDisplay.setCurrent(this);
		loop = new Thread(this);
		init();
		if (loop != null) {
			loop.start();
		}
	}

	public void resume() {
		suspended = false;
		redrawAll = true;
	}

	protected void setLayer(Layer layer) {
		this.layer = layer;
		redrawAll = true;
	}

	public void run() {
		Graphics g = getGraphics();
		while (loop == Thread.currentThread()) {
			long start = System.currentTimeMillis();
			boolean painted = false;
			synchronized (lock) {
				if (!suspended || redrawAll) {
					if (!suspended && layer != null) {
						layer.update();
					}
					g.setClip(0, 0, getWidth(), getHeight());
					g.setColor(0);
					g.fillRect(0, 0, getWidth(), getHeight());
					if (layer != null) {
						layer.paint(g, getWidth(), getHeight());
					}
					redrawAll = false;
					painted = true;
				}
			}
			// Outside the lock: flushing waits for the host's event thread, which may be
			// waiting to deliver input.
			if (painted) {
				flushGraphics();
			}
			long rest = TICK - (System.currentTimeMillis() - start);
			try {
				Thread.sleep(rest > 10 ? rest : 10);
			} catch (InterruptedException ex) {
				return;
			}
		}
	}

	/**
	 * Digit key n is 1 << (7 + n); otherwise the game action gives FIRE 0x1, UP 0x2, DOWN 0x4,
	 * LEFT 0x8 or RIGHT 0x10.
	 */
	private int toMask(int keyCode) {
		if (keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9) {
			return 1 << (7 + keyCode - KEY_NUM0);
		}
		int action = 0;
		try {
			action = getGameAction(keyCode);
		} catch (IllegalArgumentException ex) {
		}
		switch (action) {
			case FIRE: return 0x1;
			case UP: return 0x2;
			case DOWN: return 0x4;
			case LEFT: return 0x8;
			case RIGHT: return 0x10;
		}
		return 0;
	}

	protected void keyPressed(int keyCode) {
		int mask = toMask(keyCode);
		if (mask != 0) {
			deliver(0, mask, 0);
		}
	}

	protected void pointerPressed(int x, int y) {
		deliver(1, x, y);
	}

	protected void pointerReleased(int x, int y) {
		deliver(2, x, y);
	}

	protected void pointerDragged(int x, int y) {
		deliver(3, x, y);
	}

	/**
	 * kind 0 is a key (a is its mask), 1 to 3 are pointer press, release and drag at a, b.
	 */
	private void deliver(int kind, int a, int b) {
		synchronized (lock) {
			if (animating || layer == null) {
				return;
			}
			Navigator top = ModalStack.top();
			if (top != null) {
				deliverTo(top, kind, a, b);
				return;
			}
			Layer target = layer;
			Object[] components = new Object[target.components.size()];
			target.components.copyInto(components);
			// Stops once a component has opened a panel or changed the layer.
			for (int i = 0; i < components.length && layer == target && !animating
					&& ModalStack.top() == null; i++) {
				if (components[i] instanceof Navigator) {
					deliverTo((Navigator) components[i], kind, a, b);
				}
			}
		}
	}

	private static void deliverTo(Navigator component, int kind, int a, int b) {
		if (!component.isEnabled()) {
			return;
		}
		if (kind == 0) {
			component.handleKey(a, a);
		} else if (component instanceof Drawable) {
			Drawable d = (Drawable) component;
			if (kind == 1) {
				d.pointerPressed(a, b);
			} else if (kind == 2) {
				d.pointerReleased(a, b);
			} else {
				d.pointerDragged(a, b);
			}
		}
	}
}
