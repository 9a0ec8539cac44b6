// Stand-in for the server API's BookMeta: a written book's title, author and pages.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BookMeta extends ItemMeta {

    private final List<String> pages = new ArrayList<>();
    private String title;
    private String author;

    public void addPage(String... pages) {
        Collections.addAll(this.pages, pages);
    }

    /**
     * The live list here; the server API returns an unmodifiable list.
     */
    public List<String> getPages() {
        return pages;
    }

    public boolean setTitle(String title) {
        this.title = title;
        return true;
    }

    public String getTitle() {
        return title;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getAuthor() {
        return author;
    }
}
