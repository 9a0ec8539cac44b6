/*
 * Hands out Wikipedia articles as written books. A queue of random books is filled by asynchronous
 * tasks, drawn from when players use bookshelves, and topped up whenever it drops below the
 * configured minimum; returned books can be recycled into it. canUse gates bookshelf use and the
 * get command by permission, enabled world and a per-player cooldown. Every fill task is kept so
 * it can be cancelled on disable.
 */
package net.brivara.wikibook.io;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.brivara.wikibook.WikiBook;
import net.brivara.wikibook.book.WikiPage;
import net.brivara.wikibook.util.BookParser;
import net.brivara.wikibook.util.Log;
import net.brivara.wikibook.util.Messages;
import net.brivara.wikibook.util.Run;
import net.brivara.wikibook.util.Settings;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.BookMeta;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

public class Service {

    private final WikiBook main;
    private final BookParser bookParser = new BookParser();

    /**
     * Written to by the async fill task and read on the main thread, so it is a concurrent queue.
     */
    private final ConcurrentLinkedQueue<ItemStack> books = new ConcurrentLinkedQueue<>();

    /**
     * Last hand-out time per player, recorded only when a cooldown is configured; informed marks
     * players already told to wait, so the message is not repeated on every click.
     */
    private final Map<UUID, Long> previousReaders = new HashMap<>();
    private final Set<UUID> informed = new HashSet<>();

    private final List<BukkitTask> tasks = new ArrayList<>();

    public Service(WikiBook main) {
        this.main = main;
        // Filling starts at construction, so the cache is warming before any player asks.
        fillBookCache(Settings.minBookCache);
    }

    public ItemStack generateBook(String topic) {
        ItemStack book = new ItemStack(Material.WRITTEN_BOOK);
        WikiPage wikiPage = main.getIOManager().getWikiDoc(Settings.getLang(), topic);


        if(wikiPage == null) {
            return null;
        }

        //add title and description to the first page
        String content = ChatColor.translateAlternateColorCodes('&', String.format("&n%s&r\n&o%s&r\n\n%s",wikiPage.title, (wikiPage.description == null ? "" : wikiPage.description), wikiPage.extract));


        BookMeta meta = (BookMeta) book.getItemMeta();

        String[] pages = bookParser.getPages(content);

        meta.addPage(pages);
        // A title over the limit keeps its first 29 characters plus "...", 32 characters in all.
        if(wikiPage.title.length() > BookParser.MAX_TITLE_LENGTH) {
            meta.setTitle(wikiPage.title.substring(0, 29) + "...");
        }else {
            meta.setTitle(wikiPage.title);
        }
        meta.setAuthor("Wikipedia");

        book.setItemMeta(meta);

        return book;
    }


    public void disposeBook(Player player, ItemStack bookToTake) {
        // Putting a book back skips the cooldown but still needs permission and an enabled world.
        if(!canUse(player, true)) {
            return;
        }

        player.getInventory().setItemInHand(null);
        player.playSound(player.getLocation(), Settings.getBookPutBackSound(), 10, 1);

        // With recycling on, the returned book rejoins the cache and can go to the next reader.
        if(Settings.recycleBooks()) {
            books.add(bookToTake);
        }

    }

    public boolean canUse(Player player, boolean bypassCooldown) {

        if(!player.hasPermission("wikibook.bookshelf.use")) {
            return !Messages.send(Messages.Message.NO_PERMISSION, player);
        }

        if(!canUseInWorld(player)) {
            return !Messages.send(Messages.Message.DISABLED_IN_WORLD, player);
        }

        if(bypassCooldown) return true;

        UUID uuid = player.getUniqueId();
        // A player never seen counts as last using at time zero, so the wait comes out negative.
        // E.g. cooldown 10 s, last use 4 s ago: 10000 - 4000 = 6000 ms left, reported as 6.0.
        long sinceLastUseMillis = System.currentTimeMillis() - previousReaders.getOrDefault(uuid, 0L);
        long timeToWaitMillis = Settings.getUseCooldownSeconds() * 1000L - sinceLastUseMillis;

        if(timeToWaitMillis <= 0) {
            // Once the wait is over both entries are dropped, which keeps the two collections
            // small.
            previousReaders.remove(uuid);
            informed.remove(uuid);
            return true;
        }

        if(!informed.contains(uuid)) {
            Messages.go(Messages.Message.PLAYER_COOLDOWN, player, timeToWaitMillis / 1000.0f);
            informed.add(uuid);
            // The flag is handed to Run.later for removal, letting a player who is still waiting
            // be told again.
            Run.later(() -> informed.remove(uuid), 60L);
        }

        return false;
    }

    private boolean canUseInWorld(Player player) {
        String world = player.getWorld().getName();
        return Settings.getEnabledWorlds().contains(world);
    }

    public boolean giveBook(Player player) {

        if(!canUse(player, false)) return false;

        // Hands out the oldest cached book. An empty cache hands out nothing and is refilled.
        ItemStack book = books.poll();
        if(book == null) {
            checkFillUp();
            return false;
        }
        return giveBook(player, book, true);
    }


    public boolean giveBook(Player player, ItemStack book, boolean inHand) {


        if(!equip(player, book, inHand)) return false;

        // Each successful hand-out, whether from the cache or a fetched topic, may trigger a
        // refill.
        checkFillUp();

        if(Settings.getUseCooldownSeconds() > 0) {
            previousReaders.put(player.getUniqueId(), System.currentTimeMillis());
        }

        return true;
    }

    private void checkFillUp() {
        if(books.size() < Settings.minBookCache) {
            fillBookCache(Settings.cacheIncrement);
        }
    }

    private boolean equip(Player player, ItemStack item, boolean equipInHand) {

        PlayerInventory inventory = player.getInventory();

        // A free slot is required even when equipping into the hand.
        if(inventory.firstEmpty() == -1) {
            return false;
        }
        if(equipInHand) {
            // In-hand delivery needs an empty main hand; otherwise nothing is given.
            if(inventory.getItemInMainHand().getType() != Material.AIR) return false;
            inventory.setItemInMainHand(item);
        }else {
            inventory.setItem(inventory.firstEmpty(), item);
        }

        player.playSound(player.getLocation(), Settings.getBookEquipSound(), 1, 1);


        return true;
    }


    private void fillBookCache(int amount) {
        BukkitTask task = new BukkitRunnable() {
            @Override
            public void run() {
                for(int i = 0; i < amount; i++) {
                    // Checked before each fetch, so a disabled plugin stops the loop after at most
                    // the fetch in progress.
                    if(!main.isEnabled()) {
                        Log.debug("Cancelling...");
                        cancel();
                        return;
                    }
                    // Each call fetches one random page, and a failed fetch adds nothing.
                    ItemStack book = generateBook(null);
                    if(book != null) books.add(book);
                    Log.debug(String.format("Loading %d / %d books. enabled: %b", (i+1), amount, main.isEnabled()));
                }
            }
        }.runTaskAsynchronously(main);
        // Tasks are only appended, so cancelTasks sees every fill started since enable.
        tasks.add(task);
        Log.debug(String.format("Starting new async task with id %d", task.getTaskId()));
    }

    public ItemStack getBook(String topic) {
        return generateBook(topic);
    }

    public void reload() {
        // The cache is emptied before the settings reload, so the refill that follows fetches
        // books under the new settings.
        books.clear();
        main.reloadConfig();
        Settings.loadSettings(main);
        Messages.loadMessages(main);
        checkFillUp();
    }

    public void cancelTasks() {
        for(BukkitTask task : tasks) {
            if(!task.isCancelled()) {
                Log.debug(String.format("Cancelling task %d", task.getTaskId()));
                main.getServer().getScheduler().cancelTask(task.getTaskId());
                task.cancel();
            }
        }
    }


}
