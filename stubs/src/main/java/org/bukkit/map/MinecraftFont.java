// Stand-in for the server API's MinecraftFont: the game font's pixel widths of the printable ASCII
// characters; it knows no others.
package org.bukkit.map;

public class MinecraftFont {

    private static final String[] GROUPS = {" ", "!',.:;i|", "`l", "\"I[]t", "()*<>fk{}", "@~"};
    private static final int[] WIDTHS = {3, 1, 2, 3, 4, 6};

    public record CharacterSprite(int width) {
    }

    /**
     * @return null for a character the font doesn't know
     */
    public CharacterSprite getChar(char ch) {
        if (ch < 32 || ch > 126) return null;
        for (int i = 0; i < GROUPS.length; i++) {
            if (GROUPS[i].indexOf(ch) > -1) return new CharacterSprite(WIDTHS[i]);
        }
        return new CharacterSprite(5);
    }

    /**
     * The widths of the characters plus 1 pixel between neighbours.
     */
    public int getWidth(String text) {
        int width = 0;
        for (char ch : text.toCharArray()) {
            CharacterSprite sprite = getChar(ch);
            if (sprite == null) throw new IllegalArgumentException("The font has no character " + ch);
            width += sprite.width() + 1;
        }
        return Math.max(width - 1, 0);
    }
}
