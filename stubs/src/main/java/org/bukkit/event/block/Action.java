// Stand-in for the server API's click actions: the right click on a block.
package org.bukkit.event.block;

public enum Action {
    RIGHT_CLICK_BLOCK
}
