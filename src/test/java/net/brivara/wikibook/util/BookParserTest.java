/*
 * Checks how BookParser splits text into book pages: wrapping by FontUtilities pixel width, 14
 * lines a page, hyphenating overlong words, replacing or dropping special characters and
 * estimating widths the font lacks.
 */
package net.brivara.wikibook.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class BookParserTest {

    /**
     * The line limit the parser is expected to keep, measured as the width of 19 'L's.
     */
    private static final int LINE_WIDTH = FontUtilities.getWidth("LLLLLLLLLLLLLLLLLLL");

    private final BookParser parser = new BookParser();

    @Test
    void wrapsWordsToLineWidthAndPagesOf14Lines() {
        String[] pages = parser.getPages("All the words of this text are wrapped to a book line. ".repeat(40));
        assertTrue(pages.length >= 3);
        for (String page : pages) {
            assertTrue(page.split("\n").length <= 14, page);
            for (String line : page.split("\n")) {
                assertTrue(FontUtilities.getWidth(line) <= LINE_WIDTH, line);
            }
        }
        // A text long enough for three or more pages must fill its second page completely.
        assertEquals(14, pages[1].split("\n").length);
    }

    @Test
    void splitsWordWiderThanLineWithHyphen() {
        String[] lines = parser.getPages("a supercalifragilisticexpialidocious word")[0].split("\n");
        assertEquals("a", lines[0]);
        assertTrue(lines[1].endsWith("-"));
        assertEquals("supercalifragilisticexpialidocious", lines[1].replace("-", "") + lines[2].split(" ")[0]);
    }

    @Test
    void replacesOrDropsSpecialCharacters() {
        // En dash and minus become '-', the curly apostrophe becomes ', no-break space and tab
        // become spaces, the zero-width space is dropped; each page ends with a newline.
        assertArrayEquals(new String[]{"1-2 -3 it's\n", "a b c de\n"},
                new String[]{parser.getPages("1\u20132 \u22123 it\u2019s")[0], parser.getPages("a\u00A0b\tc d\u200Be")[0]});
    }

    @Test
    void estimatesWidthOfCharactersTheFontLacks() {
        assertEquals(FontUtilities.getWidth(" ") + 6, FontUtilities.getWidth("\u00C4"));
        assertEquals(FontUtilities.getWidth("a ") + 4, FontUtilities.getWidth("a\u00E9"));
    }
}
