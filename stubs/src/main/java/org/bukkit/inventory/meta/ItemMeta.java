// Stand-in for the server API's ItemMeta: the meta of an item that holds nothing more.
package org.bukkit.inventory.meta;

public class ItemMeta {
}
