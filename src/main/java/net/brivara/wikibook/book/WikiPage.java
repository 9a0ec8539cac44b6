/*
 * Immutable holder for one article's title, short description and plain-text extract, filled by
 * Gson from JSON fields of the same names; absent fields stay null.
 */
package net.brivara.wikibook.book;

public class WikiPage {
    public final String title, description, extract;

    public WikiPage(String title, String description, String extract) {
        this.title = title;
        this.description = description;
        this.extract = extract;
    }

    @Override
    public String toString() {
        return "WikiPage{" +
                "title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", extract='" + extract + '\'' +
                '}';
    }
}
