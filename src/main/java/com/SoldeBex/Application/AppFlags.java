/*
 * Builds help text at class load by XOR-decoding a title and three flag names, collecting the
 * flags in FlagList, and letting print write the title and each entry to standard output.
 */
package com.SoldeBex.Application;

public class AppFlags {
    // XOR key used to decode the encoded text below
    private static final char[] KEY = {118, 118, 80, 65, 27};
    private static final String title;
    public static String[] FlagList;

    static {
        title = decode("");
        FLAG_HELP = decode("");
        FLAG_DEBUG_MODE = decode("");
        FLAG_NUKE_LICENSE_PREFS = decode("");
        // The static block may assign the finals declared below, but reading them here needs the
        // AppFlags. prefix to pass Java's forward-reference rule.
        FlagList = new String[]{AppFlags.FLAG_HELP, AppFlags.FLAG_DEBUG_MODE, AppFlags.FLAG_NUKE_LICENSE_PREFS};
    }

    public static final String FLAG_HELP;
    public static final String FLAG_DEBUG_MODE;
    public static final String FLAG_NUKE_LICENSE_PREFS;

    private static String decode(String str) {
        char[] chars = str.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            // The key repeats every five characters, so index 6 uses KEY[1]; decoding twice
            // returns the input.
            chars[i] = (char) (chars[i] ^ KEY[i % KEY.length]);
        }
        return new String(chars).intern();
    }

    public static void print() {
        System.out.println();
        System.out.println(title);
        for (int i = 0; i < FlagList.length; i++) {
            System.out.println(FlagList[i]);
        }
        System.out.println();
    }
}
