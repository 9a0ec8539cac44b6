// Stand-in for the server API's handler priorities, in the order the handlers are called.
package org.bukkit.event;

public enum EventPriority {
    NORMAL,
    MONITOR
}
