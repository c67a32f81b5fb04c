/*
 * Defines byte codes 0 through 6 that tag each response kind, with a parallel table of names built
 * once at class load. The static initializer runs every stored entry through decode and publishes
 * the result as names, so name(type) is a plain array lookup keyed by the code.
 */
package com.welsalio.sqlite.xray.protocol.response;

public final class ResponseTypes {

    public static final byte NONE = 0;
    public static final byte SuccessResponse = 1;
    public static final byte GetTablesResponse = 2;
    public static final byte GetColumnsResponse = 3;
    public static final byte ExecuteQueryResponse = 4;
    public static final byte ExecuteUpdateResponse = 5;
    public static final byte GetDatabasesResponse = 6;

    /**
     * A type outside 0..6 makes the lookup throw ArrayIndexOutOfBoundsException; there is no
     * fallback name.
     */
    public static String name(int type) {
        return names[type];
    }

    public static final String[] names;

    static {
        // Entry order must match the constants above, since each code value is its index.
        String[] encoded = { "", "", "", "", "", "", "" };
        String[] decoded = new String[7];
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
            // The character index modulo 5 picks the key, so index 7 gives 7 % 5 = 2 and uses the
            // third key.
            switch (position % 5) {
                case 0:
                    key = 110;
                    break;
                case 1:
                    key = 98;
                    break;
                case 2:
                    key = 94;
                    break;
                case 3:
                    key = 42;
                    break;
                default:
                    key = 120;
                    break;
            }
            chars[position] = (char) (key ^ chars[position]);
            position++;
        } while (position < chars.length);
        // Interning lets equal names share one String instance.
        return new String(chars).intern();
    }

    private ResponseTypes() {}
}
