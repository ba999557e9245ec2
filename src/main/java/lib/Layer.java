package lib;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import unnamed.BaseScreen;
import unnamed.Updatable;

/**
 * One screen of the game: what it paints, in the order added, and the tasks updated each tick.
 */
public final class Layer {
	Vector components = new Vector();
	Vector tasks = new Vector();

	public final void addPicture(Picture picture) {
		components.addElement(picture);
	}

	public final void removePicture(Picture picture) {
		components.removeElement(picture);
	}

	/**
	 * Adds a component that is painted while visible and takes input when it is a Navigator.
	 */
	public final void add(BaseScreen component) {
		components.addElement(component);
	}

	public final void addTask(Updatable task) {
		tasks.addElement(task);
	}

	public final void dispose() {
		components.removeAllElements();
		tasks.removeAllElements();
	}

	public static boolean hasModal() {
		return ModalStack.top() != null;
	}

	final void update() {
		for (int i = 0; i < tasks.size(); i++) {
			((Updatable) tasks.elementAt(i)).update();
		}
	}

	final void paint(Graphics g, int width, int height) {
		for (int i = 0; i < components.size(); i++) {
			BaseScreen component = (BaseScreen) components.elementAt(i);
			if (component.visible) {
				g.setClip(0, 0, width, height);
				component.paint(g);
			}
		}
	}
}
