/*
 * Turns right-clicks on bookshelves into a book exchange: an empty main hand takes a cached random
 * book, and a held written book is put back. It runs at MONITOR priority and does nothing when
 * block use was denied.
 */
package net.brivara.wikibook.events;

import net.brivara.wikibook.WikiBook;
import net.brivara.wikibook.io.Service;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;

public class PlayerInteract implements Listener {

    private final WikiBook main;
    private final Service service;

    public PlayerInteract(WikiBook main) {
        this.main = main;
        this.service = main.getService();
    }


    @EventHandler(priority = EventPriority.MONITOR)
    public void onInteract(PlayerInteractEvent event) {
        if(event.useInteractedBlock() == Event.Result.DENY) return;

        Block block = event.getClickedBlock();

        // The action is checked first, so the clicked block, which is null for non-block actions,
        // is only read on block clicks.
        if(event.getAction() != Action.RIGHT_CLICK_BLOCK || block.getType() != Material.BOOKSHELF) {
            return;
        }

        // The event also fires for the off hand; only the main-hand call is handled, so one click
        // acts once.
        if(event.getHand() != EquipmentSlot.HAND) {
            return;
        }

        Player player = event.getPlayer();
        ItemStack item = event.getItem();

        if(item == null) {
            service.giveBook(player);
        }else if(item.getType() == Material.WRITTEN_BOOK){
            service.disposeBook(player, item);
        }


    }

}
