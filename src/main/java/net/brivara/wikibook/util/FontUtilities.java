package net.brivara.wikibook.util;

import org.bukkit.ChatColor;
import org.bukkit.map.MinecraftFont;

/**
 * Pixel widths of text as drawn by Bukkit's MinecraftFont.
 */
public final class FontUtilities {

    private static final MinecraftFont font;

    static {
        font = new MinecraftFont();

        //Cache faster look ups
        for (int i = 0; i < 1000; i++) {
            char c = (char)i;
            font.getChar(c);
        }

    }


    /**
     * Returns the length of a string in pixels, ignoring color codes.
     *
     * Characters the MinecraftFont does not know are replaced by spaces and
     * counted with an estimated pixel size instead.
     *
     * @param text Text which should be checked.
     * @return The length of the text in pixels.
     */
    public static int getWidth(String text) {
        int width;

        // MinecraftFont.getWidth throws IllegalArgumentException when the text holds a character
        // the font lacks; the catch below estimates the width instead.
        try {
            width = font.getWidth(ChatColor.stripColor(text));

        } catch (IllegalArgumentException ex) {
            // Each occurrence of an unknown character becomes a space and adds its estimated size
            // on top of the space's width.
            String tester = text;
            int badCharsSizeCount = 0;
            for (char c : tester.toCharArray()) {
                if (font.getChar(c) == null) {
                    tester = tester.replace(c, ' '); //Replaces char with space
                    badCharsSizeCount += getPixelSize(c);
                }
            }

            // Other whitespace is turned into plain spaces, and colour codes are stripped after
            // this replacement.
            tester = ChatColor.stripColor(tester.replaceAll("\\s", " "));

            width = font.getWidth(tester) + badCharsSizeCount;

        }

        return width;
    }

    /**
     * Rough widths for characters the font lacks: 6 for upper case and 4 for anything not listed.
     */
    private static int getPixelSize(char c) {
        return switch (c) {
            case '"', '[', ']', 'I', ' ' -> 3;
            case '(', ')', '<', '>', '{', '}', 't', 'f', 'k', 'a' -> 4;
            case '!', '|', '.', ':', ';', ',', '\'', 'l', 'i' -> 1;
            case '`' -> 2;
            default -> Character.isUpperCase(c) ? 6 : 4;
        };

    }
    private FontUtilities() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
}
