/*
 * Wraps the Bukkit scheduler with the plugin as task owner; delays and periods are in server
 * ticks, twenty per second.
 */
package net.brivara.wikibook.util;

import java.util.function.Consumer;

import net.brivara.wikibook.WikiBook;

import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public final class Run {

    private static final JavaPlugin main = WikiBook.getInstance();

    public static void later(Runnable runnable) {
        // One-shot task after a fixed 20 ticks.
        main.getServer().getScheduler().runTaskLater(main, runnable, 20);
    }

    public static void later(Runnable runnable, long ticks) {
        main.getServer().getScheduler().runTaskLater(main, runnable, ticks);
    }


    public static void repeating(BukkitRunnable runnable, long delay) {
        runnable.runTaskTimer(main, 0, delay);
    }

    public static void repeating(Consumer<BukkitRunnable> task) {
        // repeat -1 means no limit: it runs every 20 ticks from the first tick until the task
        // cancels itself.
        repeating(task, -1, 20, 0);
    }

    public static void repeating(Consumer<BukkitRunnable> task, long repeat, long delay, long startAfter) {
        new BukkitRunnable() {
            int count = 0;

            @Override
            public void run() {
                task.accept(this);

                if (repeat != -1) {
                    // count is compared before it grows, so repeat 2 lets the task run at counts
                    // 0, 1, 2 and 3, four times in all.
                    if (count++ > repeat) cancel();
                }
            }
        }.runTaskTimer(main, startAfter, delay);

    }

    private Run() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
}
