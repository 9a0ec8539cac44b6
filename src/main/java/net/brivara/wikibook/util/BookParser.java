package net.brivara.wikibook.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Turns plain text into book pages: characters are normalised, words are wrapped to the pixel
 * width of a book line, and lines are grouped into pages.
 */
public class BookParser {

    public static final int MAX_TITLE_LENGTH = 32;

    /**
     * Largest minecraft line width, measured with the letter L ([LLLL...])
     */
    private static final int MAX_LINE_WIDTH = FontUtilities.getWidth("LLLLLLLLLLLLLLLLLLL");

    /**
     * A page holds this many lines; getPages starts a new page once the count is reached.
     */
    private final int MAX_LINES_PER_PAGE = 14;
    /**
     * Replacement is checked before illegalChars, so a character in both would be replaced rather
     * than dropped.
     */
    private static final HashMap<Character, Character> charReplacement;
    private static final List<Character> illegalChars;

    static {
        charReplacement = new HashMap<>();

        charReplacement.put('−', '-'); //Minus sign -> minus
        charReplacement.put('–', '-'); //En dash -> minus

        charReplacement.put('’', '\''); //Converts right single quote to regular tick
        charReplacement.put('”', '"'); //Converts long quote to normal quote

        charReplacement.put('\t', ' '); //Converts tab to space

        charReplacement.put('\u00A0', ' '); //No break space -> space
        charReplacement.put('\u00AD', ' '); //Soft hyphen -> space
        charReplacement.put('\u061C', ' '); //Arabic letter mark -> space
        charReplacement.put('\u2000', ' '); //En Quad -> space
        charReplacement.put('\u2001', ' '); //Em Quad -> space
        charReplacement.put('\u2002', ' '); //En space -> space
        charReplacement.put('\u2003', ' '); //Em space -> space
        charReplacement.put('\uFEFF', ' '); //Zero width no-break space -> space
        charReplacement.put('\u200A', ' '); //Hair space -> space

        illegalChars = new ArrayList<>();

        // Dropped rather than replaced, so the text on either side of it joins into one word.
        illegalChars.add('\u200B'); //Zero width space
    }

    /**
     * Maps each character through charReplacement and drops those in illegalChars. The result is
     * never longer than the input.
     */
    private String removeIllegalChars(String text) {


        StringBuilder stringBuilder = new StringBuilder();

        for (char c : text.toCharArray()) {



            if (charReplacement.containsKey(c)) {
                stringBuilder.append(charReplacement.get(c));
            } else if (illegalChars.contains(c)) {
                //Illegal characters are dropped
            } else {
                stringBuilder.append(c);
            }


        }

        return stringBuilder.toString();
    }
    private void logChar(char c) {
        Log.debug(String.format("Char: [%c] code: [%d]", c, (int) c));
    }
    /**
     * Formats a text of string to fit minecraft lines
     *
     * @param rawText The full text to be converted
     * @return A list of lines that will fit the line width of Minecraft
     */
    private List<String> getLines(String rawText) {

        List<String> lines = new ArrayList<>();

        // Normalise first so tabs and the odd spaces become plain spaces, which the split on " "
        // below then treats as word breaks.
        rawText = removeIllegalChars(rawText);

        //Split the raw text into paragraphs
        for (String section : rawText.split("\n")) {

            // An empty paragraph becomes a blank line so paragraph breaks survive. split drops
            // trailing empty strings, so newlines at the very end add no blank lines.
            if(section.isEmpty()) {
                lines.add("");
                continue;
            }

            // Repeated spaces give empty words. After the first word each one adds a space; at the
            // start of a line they are lost.
            String[] words = section.split(" "); //Split text into words based on spaces

            String line = "";
            for (int i = 0; i < words.length; i++) {

                String word = words[i];

                //Splits a word into lines while the word is longer than one line
                while (FontUtilities.getWidth(word) > MAX_LINE_WIDTH) {

                    if (!line.isEmpty()) {
                        lines.add(line);
                        line = "";
                    }

                    // The prefix plus "-" takes a line of its own, and the rest is split again
                    // while it is too wide, then wrapped like an ordinary word.
                    int splitIndex = getSplitIndex(word);
                    String rest = word.substring(splitIndex);
                    word = word.substring(0, splitIndex) + "-";

                    lines.add(word);
                    // Set word to continue processing
                    word = rest;
                }

                // The first word on a line gets no leading space.
                String testLine = line.isEmpty() ? word : line + " " + word;

                //Adds the word to the line if it fits,
                //otherwise a new line is added
                if (FontUtilities.getWidth(testLine) > MAX_LINE_WIDTH) {

                    if (!line.isEmpty()) {
                        lines.add(line);
                    }

                    line = word;
                } else {
                    line = testLine;
                }
            }

            // Flush the last, partly filled line of the paragraph.
            if (!line.isEmpty()) {
                lines.add(line);
            }
        }

        return lines;
    }

    /**
     * Calculates the index where the word should be split.
     */
    private int getSplitIndex(String word) {
        // Shorten the word one character at a time until the remaining
        // prefix fits within one line.
        for (int i = 1; i < word.length(); i++) {
            // Tries prefixes from the longest down and returns one less than the first that fits,
            // which leaves room for the added "-". If the 18-character prefix is the first to fit,
            // it returns 17. It returns -1 when not even the first character fits.
            int endSub = word.length() - i;
            String text = word.substring(0, endSub);
            if (FontUtilities.getWidth(text) < MAX_LINE_WIDTH) {
                // We found the split index
                return endSub - 1;
            }
        }
        return -1;
    }

    /**
     * Splits a word into two lines.
     *
     * @param word The word thats longer than one line
     * @return The rest of the split word
     */
    private String splitWord(String word) {

        //The second half of the string
        String remainder = "";

        //Test if word is in fact too long
        if (word.length() > MAX_LINE_WIDTH) {

            //Removes the second half of the word
            remainder = word.substring(14);

            //Adds a "-" at the end so it looks like a new word
            word = word.substring(0, MAX_LINE_WIDTH) + "-";
        }

        //The second half of the word
        return remainder;
    }

    private static void sout(String str) {
    }

    /**
     * Makes a list of pages out of lines of text
     *
     * @param lines A list of lines that will fit the line width of Minecraft
     * @return A list of pages filled with lines
     */
    private List<String> getPages(List<String> lines) {

        // Each line keeps a trailing "\n", so every page ends with a newline.
        List<String> pages = new ArrayList<>();
        String page = "";
        int i = 0;

        for (String line : lines) {
            if (i++ >= MAX_LINES_PER_PAGE) {
                pages.add(page);
                page = "";
                i = 1;
            }
            page += line + "\n";
        }

        // The last page is always added, so an empty line list still yields one empty page.
        pages.add(page);


        //Show preview book
        sout("_____________________________________________________________________________");
        for (String p : pages) {
            sout(p);
        }
        sout("_____________________________________________________________________________");

        return pages;
    }

    /**
     * @return The formatted pages
     */
    public String[] getPages(String content) {
        List<String> lines = getLines(content);
        return getPages(lines).toArray(String[]::new);
    }

}
