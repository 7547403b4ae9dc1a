/*
 * Holds a key and value copied from one MessageData, together with the MessageData they belong to,
 * and compares instances by that pair alone. Two instances are equal only when both keys are
 * non-blank and equal, and their values are either both blank or equal. toString joins two table
 * strings with the key and value.
 */
package cn.jpush.android.inapp;

import cn.jpush.android.util.StringUtils;

public final class EndpointKey {

    // Obfuscated string table, each entry XOR-decoded with a repeating five-value key
    private static final String[] STRINGS = {decode(""), decode("")};

    public String key;
    public String value;
    /**
     * Kept with the pair but ignored by equals and toString.
     */
    final MessageData source;

    /**
     * Copies key and value out of endpoint here, so later reassignment of endpoint's fields is not
     * seen by this instance.
     */
    public EndpointKey(MessageData source, MessageData endpoint) {
        this.source = source;
        this.key = endpoint.key;
        this.value = endpoint.value;
    }

    /**
     * XORs each char with one of five values picked by its index mod 5, then interns the result so
     * equal table entries share one instance.
     */
    private static String decode(String s) {
        char[] cs = s.toCharArray();
        for (int i = 0; i < cs.length; i++) {
            int k = i % 5;
            cs[i] = (char) (cs[i] ^ (k == 0 ? 42 : k == 1 ? 77 : k == 2 ? 34 : k == 3 ? 33 : 23));
        }
        return new String(cs).intern();
    }

    @Override
    public final boolean equals(Object x) {
        if (!(x instanceof EndpointKey)) return false;

        EndpointKey t = (EndpointKey) x;
        // A blank key on either side means not equal, even when comparing an instance with itself.
        if (StringUtils.isBlank(this.key) || StringUtils.isBlank(t.key)) return false;
        if (!StringUtils.isEqual(this.key, t.key)) return false;
        // Two blank values count as a match once the keys agree.
        if (StringUtils.isBlank(this.value) && StringUtils.isBlank(t.value)) return true;
        if (StringUtils.isBlank(this.value) || StringUtils.isBlank(t.value)) return false;
        if (StringUtils.isEqual(this.value, t.value))  return true;

        return false;
    }

    @Override
    public final String toString() {
        return STRINGS[0] + this.key + STRINGS[1] + this.value;
    }
}
