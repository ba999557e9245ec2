package unnamed;

/**
 * Allows for multi language support.
 */
public final class Text {

    /**
     * The currently active language.
     */
    private static byte language = 1;

    /**
     * Toggles the language setting between the two supported languages, and
     * returns the new value.
     *
     * @return the language that was set.
     */
    public static byte toggleLanguage() {
        // Any value other than 0 is treated like 1, so this always returns 0 or 1.
        if (language == 0) {
            language = 1;
        } else {
            language = 0;
        }
        return language;
    }

    /**
     * Sets the language setting.
     *
     * @param l The language to set.
     */
    public static void setLanguage(byte l) {
        language = l;
    }

    /**
     * Returns a message in the current language.
     *
     * @param code The index of the message.
     * @return A message string.
     */
    public static String getText(int code) {
        // Every value except 0 uses AltText, so both tables must hold the same codes.
        switch (language) {
            case 0:
               
                return UiStrings.labels[code];
            default:
                
                return AltText.entries[code];
        }
    }
}
