/*
 * Small string helpers: a blank test, a null-safe equality test and a hex digest of a string's
 * bytes. The static block builds a two-entry table whose first entry names the MessageDigest
 * algorithm and whose second entry is the character set indexed by nibble value to produce the hex
 * output.
 */
package cn.jpush.android.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class StringUtils {

    private static final String[] strings;
    private static String hexChars;

    static {
        // Decodes the obfuscated string table
        String[] strs = new String[2];
        String[] encoded = {"", ""};
        for (int n = 0; n < encoded.length; n++) {
            char[] toCharArray = encoded[n].toCharArray();
            int i = 0;
            do {
                char c;
                switch (i % 5) {
                    case 0:
                        c = 'k';
                        break;
                    case 1:
                        c = '2';
                        break;
                    case 2:
                        c = '<';
                        break;
                    case 3:
                        c = '\b';
                        break;
                    default:
                        c = '?';
                        break;
                }
                toCharArray[i] = (char) (toCharArray[i] ^ c);
                i++;
            } while (i < toCharArray.length);
            strs[n] = new String(toCharArray).intern();
        }
        strings = strs;
        StringUtils.hexChars = StringUtils.strings[1];
    }

    /**
     * True for null, empty, or whitespace-only input, where whitespace is whatever trim strips,
     * meaning characters up to U+0020.
     */
    public static boolean isBlank(final String str) {
        if (str == null) {
            return true;
        }
        if (str.length() == 0) {
            return true;
        }
        return str.trim().length() == 0;
    }

    /**
     * Unlike Objects.equals, two nulls compare as unequal, because any null argument gives false.
     */
    public static boolean isEqual(final String first, final String second) {
        if (first == null) {
            return false;
        }
        if (second == null) {
            return false;
        }
        return first.equals(second);
    }

    /**
     * Returns null for null or empty input or an unavailable algorithm. Otherwise it returns two
     * characters per digest byte, high nibble first.
     */
    public static String md5Hex(final String value) {
        String stringBuffer;
        if (value == null || "".equals(value)) {
            stringBuffer = null;
        } else {
            try {
                final MessageDigest instance = MessageDigest.getInstance(StringUtils.strings[0]);
                // getBytes uses the platform default charset, so non-ASCII input can produce
                // different bytes on different devices.
                instance.update(value.getBytes());
                final byte[] digest = instance.digest();
                if (digest == null) {
                    stringBuffer = "";
                } else {
                    final StringBuffer sb = new StringBuffer(digest.length * 2);
                    for (int i = 0; i < digest.length; ++i) {
                        final byte b = digest[i];
                        // b >> 4 sign-extends a negative byte, and the & 0xF mask keeps only the
                        // high nibble. For example, byte 0xAF gives index 10 here and then 15 on
                        // the next line.
                        sb.append(StringUtils.strings[1].charAt((b >> 4 & 0xF)));
                        sb.append(StringUtils.strings[1].charAt(b & 0xF));
                    }
                    return sb.toString();
                }
            } catch (NoSuchAlgorithmException ex) {
                return null;
            }
        }
        return stringBuffer;
    }
}
