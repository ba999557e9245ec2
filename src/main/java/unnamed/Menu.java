/*
 * Holds a single shared menu screen: an optional title image above a list of items that are
 * painted in insertion order and receive key and pointer input. Screens are built by calling
 * clearItems, then setTitle and addItem, as showCountries and sendSms do. Key input either moves
 * focus through the list using the selected index or is forwarded to every item. Pointer input is
 * forwarded to every item, and focus follows whichever item reports being pressed.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A component used to display the interface for a menu screen. Menu items
 * are instances of FocusableButton or one of its descendants, and the Menu
 * component itself manage focus among all defined items.
 */
public final class Menu extends LayoutConstants implements Drawable,
        Navigator {

    private static Menu instance;
    /**
     * paint and handleKey cast each element to FocusableButton, so adding any other object makes
     * them throw ClassCastException.
     */
    private Vector items = new Vector();
    private Image title;
    /**
     * selected indexes items; clearItems resets it to 0, and selectItem sets it from indexOf,
     * which gives -1 for an object not in the list.
     */
    private int titleY, selected;
    private boolean enabled;
    public TextButton cursor;

    public static Menu getInstance() {
        if (instance == null) {
            instance = new Menu();
        }
        return instance;
    }

    private Menu() {
        this.setVisible(true);
        enabled = true;
    }

    public final void showCountries() {
        clearItems();
        setTitle(Text.getText(99), "/fonts/small.bmf", 0xFFFFFF, iconSize);
        TextButton button;
        // Centres the button column vertically. For example, with lineHeight 20, tinyGap 4 and
        // three entries, the column is 20 + 24 * 2 = 68 high, so on a 320-pixel screen the first
        // button sits at (320 - 68) >> 1 = 126.
        int bY = (screenHeight -
                (lineHeight + (lineHeight + tinyGap) *
                (LicenseManager.regEntries.size()-1))) >> 1;
        for (int i = 0; i < LicenseManager.regEntries.size(); i++) {
            RegEntry rEntry = (RegEntry) LicenseManager.regEntries.elementAt(i);
            addItem(button = new TextButton(rEntry.name, bY, (byte) (i),
                    false));
            // The entry whose name matches the current country, ignoring case, starts focused and
            // becomes the selection. If no entry matches, selected stays 0 from clearItems and no
            // item is focused.
            if (rEntry.name.equalsIgnoreCase(LicenseManager.countryName)) {
                button.focused = true;
                selectItem(button);
            }
            bY += lineHeight + tinyGap;
        }
        // Added after the country buttons, so it is the last item that focus wraps to.
        addItem(new SmallButton((byte) 10, 2));
    }

    public final void sendSms() {
        clearItems();
        setTitle(Text.getText(100), "/fonts/middle.bmf", 0xFFFFFF, wideSize);
        // Places the shared EatAnimation sprite at the busy-sign coordinates before the send
        // starts.
        EatAnimation.getInstance().setPosition(busySignX, busySignY);
        LicenseManager.sendActivationSms(new MainMenu(this));
    }

    public final void addItem(Object item) {
        items.addElement(item);
    }

    public final void selectItem(Object item) {
        selected = items.indexOf(item);
    }

    public final void setTitle(String text, String font, int color, int offsetY) {
        titleY = offsetY;
        title = TextImage.create(text, font, 0xFFFFFF, screenWidth,
                screenCenterX, offsetY);
    }

    public final void clearItems() {
        selected = 0;
        items.removeAllElements();
        title = null;
    }

    public final void paint(Graphics g) {
        if (title != null) {
            g.setClip(screenCenterX - (title.getWidth() >> 1), titleY,
                    title.getWidth(), title.getHeight());
            g.drawImage(title, screenCenterX, titleY, Graphics.HCENTER |
                    Graphics.TOP);
        }
        final Enumeration e = items.elements();
        while (e.hasMoreElements()) {
            ((FocusableButton) e.nextElement()).paint(g);
        }
    }

    public final void handleKey(int keyCode, int repeated) {
        // If the selected item is focused, focus steps backwards, wrapping from index 0 to the
        // last item and skipping items whose isEnabled returns false. If the selected item was not
        // focused, it only regains focus and the selection stays where it is.
        if ((keyCode & 0x202) != 0 || (keyCode & 0x808) != 0) {
            // Move the focus to the previous enabled item.
            FocusableButton prevItem;
            if ((prevItem = (FocusableButton) items.elementAt(selected)).focused) {
                prevItem.focused = false;
                do {
                    if (selected > 0) {
                        selected--;
                    } else {
                        selected = items.size() - 1;
                    }
                } while (!((FocusableButton) items.elementAt(selected)).isEnabled());
                prevItem = (FocusableButton) items.elementAt(selected);
            }
            prevItem.focused = true;
        } else if ((keyCode & 0x8004) != 0 || (keyCode & 0x2010) != 0) {
            // Move the focus to the next enabled item.
            FocusableButton prevItem;
            // Mirrors the backward case, wrapping from the last item to index 0.
            if ((prevItem = (FocusableButton) items.elementAt(selected)).focused) {
                prevItem.focused = false;
                do {
                    if (selected < items.size() - 1) {
                        selected++;
                    } else {
                        selected = 0;
                    }
                } while (!((FocusableButton) items.elementAt(selected)).isEnabled());
                prevItem = (FocusableButton) items.elementAt(selected);
            }
            prevItem.focused = true;
        } else {
            // Any other key goes to every item, not just the focused one.
            final Enumeration e = items.elements();
            while (e.hasMoreElements()) {
                ((FocusableButton) e.nextElement()).handleKey(
                        keyCode, repeated);
            }
        }
    }

    /**
     * Handles the pointer being pressed; the pressed item gets the focus.
     *
     * @param x The new X co-ordinate.
     * @param y The new Y co-ordinate.
     */
    public final void pointerPressed(int x, int y) {

        // Each item updates its own pressed state first. Focus is then set on each item that
        // reports pressed and removed from the rest, while selected is left unchanged.
        Enumeration e = items.elements();
        while (e.hasMoreElements()) {
            FocusableButton item = (FocusableButton) e.nextElement();
            item.pointerPressed(x, y);
            if (item.pressed) {
                item.focused = true;
            } else {
                item.focused = false;
            }
        }
    }

    public final void pointerReleased(int x, int y) {
        final Enumeration e = items.elements();
        while (e.hasMoreElements()) {
            ((FocusableButton) e.nextElement()).pointerReleased(x, y);
        }
    }

    public final void pointerDragged(int x, int y) {
        final Enumeration e = items.elements();
        while (e.hasMoreElements()) {
            ((FocusableButton) e.nextElement()).pointerDragged(x, y);
        }
    }

    /**
     * enabled is set true in the constructor, and nothing in this class changes it.
     */
    public final boolean isEnabled() {
        return enabled;
    }
}
