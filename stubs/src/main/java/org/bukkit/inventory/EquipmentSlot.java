// Stand-in for the server API's equipment slots: the main hand.
package org.bukkit.inventory;

public enum EquipmentSlot {
    HAND
}
