/*
 * Defines byte codes 0 through 3 that tag how a value is carried, with null as its own kind, plus
 * a names table filled at class load by decoding each stored entry in order. name(type) indexes
 * that table directly, so a code and its name share one position.
 */
package com.welsalio.sqlite.xray.protocol.response;

public final class ValueTypes {

    public static final byte NONE = 0;
    public static final byte TextValue = 1;
    public static final byte BinaryValue = 2;
    public static final byte NullValue = 3;

    /**
     * Codes outside 0..3 throw ArrayIndexOutOfBoundsException rather than returning a default.
     */
    public static String name(int type) {
        return names[type];
    }

    public static final String[] names;

    static {
        String[] encoded = { "", "", "", "" };
        String[] decoded = new String[4];
        for (int index = 0; index < encoded.length; index++) {
            decoded[index] = decode(encoded[index]);
        }
        names = decoded;
    }

    // Reverses the XOR obfuscation of a stored name; the key repeats every five characters.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        int position = 0;
        do {
            int key;
            // The key cycle restarts at each new string, so index 6 gives 6 % 5 = 1 and uses the
            // second key.
            switch (position % 5) {
                case 0:
                    key = 46;
                    break;
                case 1:
                    key = 113;
                    break;
                case 2:
                    key = 50;
                    break;
                case 3:
                    key = 100;
                    break;
                default:
                    key = 7;
                    break;
            }
            chars[position] = (char) (key ^ chars[position]);
            position++;
        } while (position < chars.length);
        return new String(chars).intern();
    }

    private ValueTypes() {}
}
