package unnamed;

/**
 * An interface designed for components which support key navigation.
 */
public interface Navigator {

    /**
     * repeated is passed through unchanged to the component.
     */
    public void handleKey(int keyCode, int repeated);

    public boolean isEnabled();
}
