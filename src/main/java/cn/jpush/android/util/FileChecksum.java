/*
 * Checks whether a file's content digest, written as lowercase hex, matches an expected string.
 * verify rejects a missing or empty file, then calls digestHex, which streams the file through
 * computeDigest and turns the digest bytes into hex. The digest algorithm's name is the fifth
 * entry of the string table that the static block builds once. An expected value that is null or
 * empty accepts any file without reading it.
 */
package cn.jpush.android.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;

public final class FileChecksum {

    private static final String[] strings;

    static {
        // Decodes the obfuscated string table
        String[] strs = new String[5];
        String[] encoded = {"", "", "", "", ""};
        for (int n = 0; n < encoded.length; n++) {
            char[] toCharArray = encoded[n].toCharArray();
            int i = 0;
            do {
                char c;
                switch (i % 5) {
                    case 0:
                        c = ':';
                        break;
                    case 1:
                        c = 'A';
                        break;
                    case 2:
                        c = '\t';
                        break;
                    case 3:
                        c = 'o';
                        break;
                    default:
                        c = 'z';
                        break;
                }
                toCharArray[i] = (char) (c ^ toCharArray[i]);
                i++;
            } while (i < toCharArray.length);
            strs[n] = new String(toCharArray).intern();
        }
        strings = strs;
    }

    /**
     * Returns true for a null or empty s before touching the file. Otherwise it returns false when
     * the file is absent, has zero length, cannot be read, or its hex digest differs from s, and
     * the comparison is case-sensitive.
     */
    public static boolean verify(final String s, final File file) {
        Logger.log();
        if (s == null || "".equals(s)) {
            Logger.log();
            return true;
        }
        if (!file.exists() || file.length() == 0L) {
            return false;
        }
        final String digestHex = digestHex(file);
        Logger.log();
        if (digestHex != null && !"".equals(digestHex) && digestHex.equals(s)) {
            Logger.log();
            return true;
        }
        Logger.log();
        return false;
    }

    /**
     * Reads the file in 1024-byte blocks until read returns -1. Any exception from opening the
     * file, reading it or looking up the algorithm makes the method return null.
     */
    private static byte[] computeDigest(final File file) {
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
            final byte[] array = new byte[1024];
            final MessageDigest instance = MessageDigest.getInstance(strings[4]);
            while (true) {
                final int read = fileInputStream.read(array);
                if (read > 0) {
                    instance.update(array, 0, read);
                }
                if (-1 == read) {
                    break;
                }
            }
            return instance.digest();
        } catch (Exception ex2) {
            Logger.logError();
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException ex3) {
                    Logger.logError();
                    // A failed close discards the result
                    return null;
                }
            }
        }
        return null;
    }

    private static String digestHex(final File file) {
        final byte[] computeDigest = computeDigest(file);
        String string = "";
        if (computeDigest != null && computeDigest.length > 0) {
            for (int i = 0; i < computeDigest.length; ++i) {
                // Adding 256 forces three hex digits, so dropping the first one keeps two digits
                // with any leading zero. For example, byte 0x0A gives 266, which is "10a", which
                // becomes "0a". Negative bytes are masked to 0 to 255 first.
                string += Integer.toString((computeDigest[i] & 0xFF) + 256, 16).substring(1);
            }
        }
        return string;
    }
}
