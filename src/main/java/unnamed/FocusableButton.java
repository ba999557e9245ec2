/*
 * Base for buttons whose focus and pressed flags subclasses read when painting and handling input.
 */
package unnamed;

public abstract class FocusableButton extends LayoutConstants implements Drawable, Navigator {
   public boolean focused;
   protected boolean pressed;
}
