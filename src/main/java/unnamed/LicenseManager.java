/*
 * Runs the game's registration by SMS. When the class loads it picks a mobile country code and a
 * country name. loadBuildInfo and loadRegistry read bundled text resources into static fields, and
 * loadRegistry marks the copy registered when a stored checksum in the country table matches one
 * computed over that table. sendActivationSms builds a hyphen-joined message from the entry chosen
 * by selectedIndex, the build number and a syllable encoding of secretCode, then hands it to
 * SmsSender. checkCode derives numbers from secretCode and compares them with numbers parsed from
 * the hex text in codeInput. All state is static and shared, so setSecretCode must run before
 * encoding or checking.
 */
package unnamed;

import app.lorratix.LorratixMIDlet;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.wireless.messaging.MessageConnection;

/**
 * Registry checker
 */
public final class LicenseManager {

    /**
     * 14 consonants times 5 vowels give 70 syllables, one per base-70 digit in encodeCode.
     */
    private static String[] consonants = {"b", "d", "f", "g", "h", "k", "l", "m", "n", "p", "s", "t", "v", "z"};
    private static String[] vowels = {"a", "e", "i", "o", "u"};

    // Country
    public static String countryName = null;

    // Registration
    private static boolean registered = false;
    /**
     * Always exactly 15 decimal digits once setSecretCode has run; it stays null before that.
     */
    private static String secretCode = null;
    /**
     * The default dots contain no hex digits, so computeKeyPart reads this default as 0.
     */
    public static String codeInput = "........";

    // Reg file info
    private static String mobileCountryCode = null;
    private static String buildNumber = null;
    public static Vector regEntries = null;
    /**
     * Index into regEntries for the chosen country; -1 means none, and the SMS and cost methods
     * then do nothing or return empty text.
     */
    protected static int selectedIndex = -1;

    // Current reg.txt file data and state
    private static String regFileText = null;
    /**
     * Cursor state shared by readToken and loadRegistry; parsePos always points just past the last
     * delimiter consumed.
     */
    private static int parsePos, nextIndex;

    // SMS connection
    private static MessageConnection smsConnection = null;

    /**
     * The build number is the text of /info.txt before its first semicolon, so "105;x" gives
     * "105". An empty value returns false.
     */
    public static boolean loadBuildInfo() {
        String fileContent = readResource("/info.txt");
        if (fileContent == null) {
            System.out.println("> /info.txt not found or corrupted");
            return false;
        }

        buildNumber = fileContent.substring(0, fileContent.indexOf(';'));

        System.out.println("> build_number : " + buildNumber);

        // Check data
        if (buildNumber == null || buildNumber.equalsIgnoreCase("")) {
            // Invalid file data
            return false;
        }

        return true;
    }

    /**
     * Parse reg.txt file
     * Determinate crc
     * @return true if a stored crc matches the calculated one
     */
    public static boolean loadRegistry() {
        regFileText = readResource("/reg.txt");
        if (regFileText == null) {
            System.out.println("> /reg.txt not found or corrupted");
            return false;
        }

        // Reset first so a failed or repeated parse cannot keep an earlier positive result.
        registered = false;
        // Parsing starts past the header and its CRLF and stops at the "[end]" marker.
        parsePos = regFileText.indexOf("[Countries]") + "[Countries]".length() + "\r\n".length();
        int regEnd = regFileText.indexOf("[end]", parsePos);

        StringBuffer crcBlock = new StringBuffer();

        regEntries = new Vector();
        try {

            // Reads one table line per pass and runs at least once. Every entry line must end in
            // CRLF before "[end]", or readToken throws.
            do {
                RegEntry regEntry = new RegEntry();
                int lineEnd = regFileText.indexOf("\r\n", parsePos);
                int semicolonPos = regFileText.lastIndexOf(';', lineEnd);
                // Takes the line up to its last semicolon, which is every field except the
                // trailing stored checksum. Lines are joined without their CRLF, so the checksum
                // covers the whole table at once.
                crcBlock.append(regFileText.substring(parsePos, semicolonPos + 1));

                // country name
                regEntry.name = readToken(";").trim();
                // Eleven fields are read in a fixed order and the third is discarded. The last one
                // runs to CRLF and must parse as a long, or the whole parse drops into the catch.
                regEntry.id = readToken(";").trim();
                readToken(";"); // unused field
                regEntry.prefix1 = readToken(";").trim();
                regEntry.prefix2 = readToken(";").trim();
                regEntry.number1 = readToken(";").trim();
                regEntry.number2 = readToken(";").trim();
                regEntry.cost1 = readToken(";").trim();
                regEntry.cost2 = readToken(";").trim();
                regEntry.coinQuantity = readToken(";").trim();
                regEntry.crcStored = Long.parseLong(readToken("\r\n"));

                regEntries.addElement(regEntry);

            } while (parsePos < regEnd);

            // Validate registration info
            long crc_calculated = computeCrc(crcBlock.toString());
            System.out.println("crc_calculated : " + crc_calculated);

            RegEntry regEntry;
            // The copy counts as registered if any single entry carries the checksum of the whole
            // table.
            for (int i = 0; i < regEntries.size(); i++) {
                regEntry = (RegEntry) regEntries.elementAt(i);

                System.out.println("------------------------------------------------");
                System.out.println("> name : " + regEntry.name);
                System.out.println("> id : " + regEntry.id);
                System.out.println("> prefix1 : " + regEntry.prefix1);
                System.out.println("> prefix2 : " + regEntry.prefix2);
                System.out.println("> number1 : " + regEntry.number1);
                System.out.println("> number2 : " + regEntry.number2);
                System.out.println("> cost1 : " + regEntry.cost1);
                System.out.println("> cost2 : " + regEntry.cost2);
                System.out.println("> coin_quantity : " + regEntry.coinQuantity);
                System.out.println("> crc_stored : " + regEntry.crcStored);
                System.out.println("------------------------------------------------");

                registered |= (regEntry.crcStored == crc_calculated);
            }

        } catch (Exception e) {
            // Any parse error leaves registered false, because it is set only after every line has
            // parsed. Entries read before the error stay in regEntries.
            e.printStackTrace();
            System.out.println("> Error on /reg.txt parsing");
        }

        System.out.println("> Parse reg result : " + registered);
        return registered;
    }

    /**
     * The build number of /info.txt, read on first use when the trial start has not read it.
     */
    static String getBuildNumber() {
        if (buildNumber == null) {
            loadBuildInfo();
        }
        return buildNumber;
    }

    /**
     * Gives cost1 of the chosen entry, or empty text when nothing is selected or no entries are
     * loaded.
     */
    public static String getSelectedCost() {
        if (selectedIndex >= 0) {
            if (regEntries != null && regEntries.size() > 0) {
                return ((RegEntry) regEntries.elementAt(selectedIndex)).cost1;
            } else {
                return "";
            }
        } else {
            return "";
        }
    }

    /**
     * Each byte adds its unsigned value, 719 modulo that value, and its position. The constant is
     * then reduced modulo that sum. For "A": 65 + 4 + 0 = 69, and 479001599 % 69 = 11. Empty or
     * null text gives 0.
     */
    private static long computeCrc(String text) {
        System.out.println("> crc line {" + text + "}");

        try {
            if (text == null || text.equalsIgnoreCase("")) {
                return 0;
            }

            byte[] textBytes = text.getBytes("UTF-8");

            long crc = 0;
            int v;
            for (int i = 0; i < textBytes.length; i++) {
                // Converts Java's signed byte to 0..255.
                v = textBytes[i] < 0 ? textBytes[i] + 256 : (int) textBytes[i];
                crc += v + 719 % v + i;
            }

            crc = 479001599 % crc;
            crc = crc % 987654321;
            return crc;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            System.out.println("> getCrc.UnsupportedEncoding");
            return 0;
        }
    }

    /**
     * Returns the text from the cursor up to the next delimiter and moves the cursor past that
     * delimiter. If the delimiter is missing, substring throws.
     */
    private static String readToken(String delim) {
        nextIndex = regFileText.indexOf(delim, parsePos);
        String token = regFileText.substring(parsePos, nextIndex);
        parsePos = nextIndex + delim.length();
        return token;
    }

    /**
     * Universal read resource method
     * @param fileName resource path
     * @return resource text, or null if the stream could not be opened
     */
    private static String readResource(String fileName) {
        // Read errors are caught inside, so the text read so far, possibly empty, is still
        // returned. null comes back only if the outer steps throw.
        StringBuffer out = new StringBuffer();
        String res = null;
        InputStream is = null;

        try {
            // Load resource
            is = LorratixMIDlet.theMIDlet.getClass().getResourceAsStream(fileName);
            byte buf[] = new byte[1024];
            int len;

            try {
                while ((len = is.read(buf)) >= 0) {
                    out.append(new String(buf, 0, len, "UTF-8"));
                }
            } catch (Exception e) {
                e.printStackTrace();
                System.out.println("Can't read from " + fileName);
            }
            res = out.toString();

        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("Can't init data input stream for : " + fileName);
        } finally {
            // close InputStream
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ioEx) {
                    ioEx.printStackTrace();
                }
            }
        }

        return res;
    }

    // SMS Interface

    public static void sendActivationSms(MainMenu mainMenu) {

        // Does nothing until a country entry is selected. The message goes to that entry's
        // number1, and SmsSender later tells mainMenu the outcome.
        if (selectedIndex >= 0) {

            RegEntry re = (RegEntry) regEntries.elementAt(selectedIndex);
            // addr
            String addr = re.number1;
            // data
            StringBuffer data = new StringBuffer();
            // Joins with hyphens the entry's prefix1, two fixed words, the build number, the
            // literals 1 and 0, and the encoded code. With build 12 and code 70 the text ends
            // "-12-1-0-beba".
            data.append(re.prefix1)
                    .append("-GAMEZONE-")
                    .append("tetdraw").append('-')
                    .append(buildNumber).append('-') // build number
                    .append("1").append('-')
                    .append("0").append('-')
            .append(encodeCode());

            String data_text = data.toString();

            SmsSender smsSender = new SmsSender(addr, data_text, mainMenu);
            smsSender.start();
        }
    }


    /**
     * Keeps the last 15 decimal digits and left-pads with zeros. For example, 1234 becomes
     * "000000000001234".
     */
    public static void setSecretCode(long ms) {
        secretCode = ms + "";

        if (secretCode.length() > 15) {
            secretCode = secretCode.substring(secretCode.length() - 15, secretCode.length());
        }
        while (secretCode.length() < 15) {
            secretCode = "0" + secretCode;
        }

        System.out.println("ACMESOFT---> secret code : ***");
    }

    // Registration key constants
    private static final long MAGIC = 3985359776L;
    /**
     * Both constants are shifted by each digit's value, at most 9 bits, in the two folding loops
     * below.
     */
    private static final long SECRET = 3985359781L;

    /**
     * Needs secretCode to be set. Every result is a pure function of secretCode, so the same code
     * always yields the same four parts.
     */
    private static int computeCodePart(int i) {
        long result = 0;

        long compressedMacro = 0;
        // For each digit, an odd digit first doubles the 32-bit accumulator. Then the constant
        // shifted left by the digit value is XORed in, masked back to 32 bits.
        for (int ii = 0; ii < secretCode.length(); ii++) {
            char d = secretCode.charAt(ii);
            // Odd digits shift the accumulator
            if ((d & 1) != 0) {
                compressedMacro = (compressedMacro << 1) & 0xFFFFFFFFL;
            }
            // Keep 32 bits
            compressedMacro = (compressedMacro ^ (MAGIC << (d - '0'))) & 0xFFFFFFFFL;
        }
        // Folds the 32-bit value to 16 bits by XORing its high and low halves.
        long compressedMacroLow = (compressedMacro >> 16) ^ (compressedMacro & 0xFFFFL);

        long secondMacro = 0;
        // Same pattern as the first loop, but odd digits multiply by 3 and the other constant is
        // used.
        for (int ii = 0; ii < secretCode.length(); ii++) {
            char d = secretCode.charAt(ii);
            if ((d & 1) != 0) {
                secondMacro = (secondMacro * 3) & 0xFFFFFFFFL;
            }
            secondMacro = (secondMacro ^ (SECRET << (d - '0'))) & 0xFFFFFFFFL;
        }

        // Each later step keeps the width small: nibbleXor is 0..15, sum is 16 bits, byteXor is
        // 0..255 and productXor is 0..15.
        long mixed = (secondMacro >> 16) ^ (compressedMacroLow & 0xFFFFL);
        long nibbleXor = (mixed & 0x0F) ^ (mixed >> 4 & 0x0F) ^ (mixed >> 8 & 0x0F) ^ (mixed >> 12);
        long sum = (compressedMacroLow + nibbleXor) & 0xFFFFL;
        long byteXor = (sum & 0xFF) ^ (sum >> 8);
        long product = (compressedMacroLow * byteXor + nibbleXor) & 0xFFFFL;
        long productXor = (product & 0x0F) ^ (product >> 4 & 0x0F) ^ (product >> 8 & 0x0F) ^ (product >> 12);

        // Part 0 is 16 bits and part 1 is 8 bits, which matches computeKeyPart's split of six hex
        // digits into 4 + 2. Other indexes give 0.
        switch (i) {
            case 0:
                result = compressedMacroLow;
                break;
            case 1:
                result = byteXor;
                break;
            case 2:
                result = nibbleXor;
                break;
            case 3:
                result = productXor;
                break;
            default:
                System.out.println("ERROR: parseCode invalid value.");
                break;
        }

        return (int) result;
    }

    /**
     * Upper-cases the input and reads hex digits, skipping any other characters. The first six
     * characters feed l1 and the rest feed l2.
     */
    private static int computeKeyPart(int i) {
        String code = codeInput.toUpperCase();
        long result = 0;

        long l1 = 0;
        int l1Len = 6;
        if (l1Len > code.length()) {
            l1Len = code.length();
        }
        int ptr = 0;
        // For "1A2B3C" l1 becomes 0x1A2B3C, so part 0 = 0x1A2B = 6699 and part 1 = 0x3C = 60.
        for (; ptr < l1Len; ptr++) {
            char c = code.charAt(ptr);
            if (c >= '0' && c <= '9') {
                l1 = (l1 << 4) + ((long) c - (long) '0');
            } else if (c >= 'A' && c <= 'F') {
                l1 = (l1 << 4) + ((long) c - (long) 'A' + 10);
            }
        }

        long l2 = 0;
        for (ptr = l1Len; ptr < code.length(); ptr++) {
            char c = code.charAt(ptr);
            if (c >= '0' && c <= '9') {
                l2 = (l2 << 4) + ((long) c - (long) '0');
            } else if (c >= 'A' && c <= 'F') {
                l2 = (l2 << 4) + ((long) c - (long) 'A' + 10);
            }
        }

        // Parts 2 and 3 split l2 into its high and low nibble, which fits two hex characters after
        // the first six.
        switch (i) {
            case 0:
                result = l1 >> 8;
                break;
            case 1:
                result = l1 & 0xFF;
                break;
            case 2:
                result = l2 >> 4;
                break;
            case 3:
                result = l2 & 0x0F;
                break;
            default:
                System.out.println("ERROR: parseKey invalid value.");
                break;
        }

        return (int) result;
    }

    /**
     * Encodes the secret code as consonant/vowel syllables
     * @return encoded code, or empty string if no code is set
     */
    private static String encodeCode() {
        // The 15-digit code is parsed as a long, so leading zeros vanish before the base
        // conversion.
        if (secretCode != null && !secretCode.equals("")) { // encode
            String s = secretCode;
            String result = null;

            int base = consonants.length * vowels.length;

            // Get personal number as array of digits
            String code = s;
            Vector tmpv = new Vector();
            long number = Long.parseLong(code);
            // Converting from base 10 to base-"base" digits
            long md;
            // Yields base-70 digits least significant first. A code of zero yields none, so the
            // result is empty.
            while (number > 0) {
                md = number % base;
                number /= base;
                tmpv.addElement(new Integer((int) md));
            }
            int digits[] = new int[tmpv.size()];
            for (int i = 0; i < tmpv.size(); i++) {
                // Reverses the digits so the most significant one is emitted first.
                digits[i] = ((Integer) tmpv.elementAt(tmpv.size() - i - 1)).intValue();
            }

            StringBuffer resBuf = new StringBuffer();
            for (int i = 0; i < digits.length; i++) {
                int z = digits[i]; // number to encode

                // Each digit becomes a consonant (digit / 5) and a vowel (digit % 5). For example,
                // 12 gives "fi", and 70 becomes digits 1,0, which give "beba".
                resBuf.append(consonants[z / vowels.length]);
                resBuf.append(vowels[z % vowels.length]);
            }
            result = resBuf.toString();

            return result;
        } else {
            return "";
        }

    }

    public static void showDialog(Display dpl, String msg, InputCallback callback) {
        InputForm inputForm = new InputForm(dpl, callback);

        // Eight columns, the same length as the default codeInput.
        int cols = 8;

        inputForm.configure(msg, cols, 0, "");
        inputForm.toggleForm();
    }

    /**
     * One connection is kept for the whole class, so each SmsSender thread after the first reuses
     * it.
     */
    static MessageConnection getSmsConnection() {
        return smsConnection;
    }

    /**
     * Returns the stored connection so callers can chain the assignment.
     */
    static MessageConnection setSmsConnection(MessageConnection smsConnection) {
        return LicenseManager.smsConnection = smsConnection;
    }

    static {

        // MCC from app property
        mobileCountryCode = LorratixMIDlet.theMIDlet.getAppProperty("MCC");

        // A code from the application properties wins. Otherwise the system properties are tried
        // in order, then the first three IMSI digits, then a fixed default.
        if (mobileCountryCode == null) {
            // MCC from system
            mobileCountryCode = System.getProperty("Device.MCC");

            if (mobileCountryCode == null) {
                mobileCountryCode = System.getProperty("IMSI");
                if (mobileCountryCode != null) {
                    try {
                        // An IMSI shorter than three characters throws here, which falls through
                        // to the next property.
                        mobileCountryCode = mobileCountryCode.substring(0, 3);
                    } catch (Exception e) {
                        mobileCountryCode = null;
                    }
                }
            }

            if (mobileCountryCode == null) {
                mobileCountryCode = System.getProperty("System.MCC");
            }

            if (mobileCountryCode == null) {
                // russian by default
                mobileCountryCode = "250";

                System.out.println("> Can't obtain MCC. Default is : " + mobileCountryCode);
            } else {
                System.out.println("> MCC : " + mobileCountryCode);
            }
        }

        // Only four codes map to a country name; any other code gives empty text.
        if (mobileCountryCode.equalsIgnoreCase("250")) {
            countryName = "Россия";
        } else if (mobileCountryCode.equalsIgnoreCase("255")) {
            countryName = "Украина";
        } else if (mobileCountryCode.equalsIgnoreCase("257")) {
            countryName = "Беларусь";
        } else if (mobileCountryCode.equalsIgnoreCase("401")) {
            countryName = "Казахстан";
        } else {
            countryName = "";
        }
    }

    /**
     * Checks the entered key against the stored code.
     */
    static boolean checkCode() {
        // Only parts 0 and 1 are compared: the 16-bit value against the first four hex digits and
        // the byte against the next two.
        int secret1, secret2, key1, key2;

        secret1 = computeCodePart(0);
        secret2 = computeCodePart(1);

        key1 = computeKeyPart(0);
        key2 = computeKeyPart(1);

        System.out.println("stored: ***");
        System.out.println("entered: " + key1 + ", " + key2);

        if (secret1 == key1 && secret2 == key2) {
            return true;
        } else {
            return false;
        }
    }

}
