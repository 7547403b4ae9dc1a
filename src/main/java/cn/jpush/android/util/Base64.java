package cn.jpush.android.util;

import java.io.UnsupportedEncodingException;

public class Base64 {

    private static final String charsetName;
    private static final boolean assertionsDisabled;

    static {
        // Decodes the obfuscated charset name
        char[] toCharArray = "".toCharArray();
        int i = 0;
        do {
            char c;
            switch (i % 5) {
                case 0:
                    c = '\u0003';
                    break;
                case 1:
                    c = '\u0006';
                    break;
                case 2:
                    c = '-';
                    break;
                case 3:
                    c = 'u';
                    break;
                default:
                    c = '\u0011';
                    break;
            }
            toCharArray[i] = (char) (toCharArray[i] ^ c);
            i++;
        } while (i < toCharArray.length);
        charsetName = new String(toCharArray).intern();
        assertionsDisabled = !Base64.class.desiredAssertionStatus();
    }

    private Base64() {
    }

    public static String encode(final byte[] array, final int n) {
        try {
            final int length = array.length;
            final Base64Encoder encoder = new Base64Encoder(10, null);
            int outputLength = length / 3 * 4;
            if (encoder.doPadding) {
                if (length % 3 > 0) {
                    outputLength += 4;
                }
            } else {
                switch (length % 3) {
                    case 1:
                        outputLength += 2;
                        break;
                    case 2:
                        outputLength += 3;
                        break;
                }
            }
            if (encoder.doNewline && length > 0) {
                outputLength += ((length - 1) / 57 + 1) * (encoder.doCr ? 2 : 1);
            }
            encoder.output = new byte[outputLength];
            encoder.process(array, 0, length, true);
            if (!Base64.assertionsDisabled && encoder.outputLength != outputLength) {
                throw new AssertionError();
            }
            return new String(encoder.output, charsetName);
        } catch (UnsupportedEncodingException ex) {
            throw new AssertionError((Object) ex);
        }
    }
}
