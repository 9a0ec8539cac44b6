// Stand-in for the server API's sounds: those the plug-in plays.
package org.bukkit;

public enum Sound {
    ENTITY_ITEM_PICKUP,
    ITEM_BOOK_PUT
}
