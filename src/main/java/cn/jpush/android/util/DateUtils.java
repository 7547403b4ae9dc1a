/*
 * Formats the current time with a pattern string built once in the static block, which also fills
 * the public label field; callers only read these two values after class initialisation.
 */
package cn.jpush.android.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class DateUtils {

    private static final String datePattern;
    public static String label;

    static {
        // Decodes the obfuscated strings
        String[] decoded = new String[2];
        String[] encoded = {"", ""};
        // Each entry is XORed character by character with a five-key cycle chosen by index modulo
        // 5, and the result is interned so equal strings share one instance.
        for (int n = 0; n < encoded.length; n++) {
            char[] toCharArray = encoded[n].toCharArray();
            int i = 0;
            do {
                char c;
                switch (i % 5) {
                    case 0:
                        c = '#';
                        break;
                    case 1:
                        c = '`';
                        break;
                    case 2:
                        c = 'i';
                        break;
                    case 3:
                        c = '<';
                        break;
                    default:
                        c = '$';
                        break;
                }
                toCharArray[i] = (char) (toCharArray[i] ^ c);
                i++;
            } while (i < toCharArray.length);
            decoded[n] = new String(toCharArray).intern();
        }
        datePattern = decoded[0];
        DateUtils.label = decoded[1];
    }

    public static String currentTimestamp() {
        // A new SimpleDateFormat is built on every call because that class keeps mutable state and
        // is not thread-safe, so concurrent callers never share a formatter.
        return new SimpleDateFormat(DateUtils.datePattern).format(new Date());
    }
}
