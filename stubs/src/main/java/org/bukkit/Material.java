// Stand-in for the server API's materials: those the plug-in and the console use.
package org.bukkit;

public enum Material {
    AIR,
    BOOKSHELF,
    STONE,
    WRITTEN_BOOK
}
