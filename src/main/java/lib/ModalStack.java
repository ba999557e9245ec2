package lib;

import java.util.Vector;

import unnamed.Navigator;

/**
 * Components shown over a layer. While it is not empty, input goes to its top only.
 */
public final class ModalStack {
	private static Vector stack = new Vector();

	public static void push(Navigator component) {
		stack.addElement(component);
	}

	public static void pop() {
		if (!stack.isEmpty()) {
			stack.removeElementAt(stack.size() - 1);
		}
	}

	/**
	 * Returns null when nothing is shown.
	 */
	public static Navigator top() {
		return stack.isEmpty() ? null : (Navigator) stack.lastElement();
	}
}
