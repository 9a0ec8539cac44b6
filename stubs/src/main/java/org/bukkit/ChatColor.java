// Stand-in for the server API's chat colour codes: '§' followed by 0-9, a-f, k-o, r or x.
package org.bukkit;

import java.util.regex.Pattern;

/**
 * The server API's ChatColor is an enum of colours; this stub has no constants.
 */
public final class ChatColor {

    public static final char COLOR_CHAR = '\u00A7';
    private static final String CODES = "0123456789abcdefklmnorx";
    private static final Pattern COLOR_CODE = Pattern.compile("(?i)" + COLOR_CHAR + "[0-9a-fk-orx]");

    public static String translateAlternateColorCodes(char altColorChar, String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length - 1; i++) {
            if (chars[i] == altColorChar && CODES.indexOf(Character.toLowerCase(chars[i + 1])) > -1) {
                chars[i] = COLOR_CHAR;
                chars[i + 1] = Character.toLowerCase(chars[i + 1]);
            }
        }
        return new String(chars);
    }

    public static String stripColor(String input) {
        return input == null ? null : COLOR_CODE.matcher(input).replaceAll("");
    }

    private ChatColor() {
    }
}
