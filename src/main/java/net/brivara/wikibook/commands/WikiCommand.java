/*
 * Handles the wikibook command: get fetches a named article as a book for a player, reload
 * re-reads the config and messages, and debug gives a fixed test book. A permission check comes
 * first in each branch, and get also runs the service's world and cooldown check. Returning false
 * lets the server show the usage.
 */
package net.brivara.wikibook.commands;

import java.util.Arrays;

import net.brivara.wikibook.WikiBook;
import net.brivara.wikibook.io.Service;
import net.brivara.wikibook.util.Messages;

import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BookMeta;

public class WikiCommand implements CommandExecutor {

    private final WikiBook main;
    private final Service service;


    public WikiCommand(WikiBook main) {
        this.main = main;
        this.service = main.getService();
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String alias, String[] args) {

        if(args.length == 0) {
            return false;
        }

        // get needs at least one word after it, and all the later words together form the topic.
        if(args[0].equals("get") && args.length > 1) {
            return getBookCommand(sender, args);
        }

        if(args[0].equals("reload") && args.length == 1) {
            return reloadCommand(sender, args);
        }

        // Only a player can hold the test book, so the console is shown the usage.
        if(args[0].equals("debug") && args.length == 1 && sender instanceof Player) {
            if(!sender.hasPermission("wikibook.debug")) {
                return Messages.go(Messages.Message.NO_PERMISSION, (Player) sender);
            }
            ItemStack book = new ItemStack(Material.WRITTEN_BOOK);
            BookMeta meta = (BookMeta) book.getItemMeta();
            meta.addPage("a\u00f6sldk aslkjdf \u00f6lkasdjf aslk\u00f6djf a\u00f6sldfjk ajas\u00f6ldfj \u00f6alsdkjf \u00f6alsdjkf l\u00f6asdfl\u00f6as djl\u00f6aksd \u00f6flaskjdf a\u00f6sljkdfj lasdf a\u00f6sljf");
            meta.setTitle("Title test");
            meta.setAuthor("gehasdf");
            book.setItemMeta(meta);

            main.getService().giveBook((Player) sender, book, true);
        }


        return false;
    }

    private boolean reloadCommand(CommandSender sender, String[] args) {
        if(!sender.hasPermission("wikibook.reload")) {
            return Messages.send(Messages.Message.NO_PERMISSION, sender, true);
        }

        main.getService().reload();
        return Messages.send(Messages.Message.RELOAD, sender, true);
    }

    private boolean getBookCommand(CommandSender sender, String[] args) {
        // Only players have an inventory, so the console gets no reply.
        if(!(sender instanceof Player)) {
            return true;
        }


        Player player = (Player) sender;

        if(!sender.hasPermission("wikibook.get")) {
            return Messages.go(Messages.Message.NO_PERMISSION, player);
        }

        // The bookshelf rules apply here too, without bypassing the cooldown; canUse sends its own
        // message when it refuses.
        if(!service.canUse(player, false)) {
            return true;
        }


        // Words are joined by underscores to form the article title, e.g. "get black hole" gives
        // black_hole; the not-found message turns them back into spaces.
        String topic = String.join("_", Arrays.copyOfRange(args, 1, args.length));

        // The article is fetched off the main thread, and the book is handed out back on it.
        main.getServer().getScheduler().runTaskAsynchronously(main, () -> {
            ItemStack book = service.getBook(topic);

            // Inventory changes must happen on the server thread, so the result is handled in a
            // synchronous callback.
            main.getServer().getScheduler().callSyncMethod(main, () -> {
                if(book == null) {
                    return Messages.go(Messages.Message.TOPIC_NOT_FOUND, player, topic.replace("_", " "));
                }

                // With inHand false the book goes into the first empty slot, and the call fails
                // when the inventory is full.
                if(!service.giveBook(player, book, false)) {
                    return Messages.go(Messages.Message.NO_INVENTORY_SPACE, player);
                }


                return true;
            });
        });

        return true;

    }
}
