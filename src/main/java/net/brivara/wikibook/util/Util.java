/*
 * Checks for a newer plugin version over HTTP off the main thread and builds the plugin's Spigot
 * page path from its name and resource id.
 */
package net.brivara.wikibook.util;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.function.Consumer;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public final class Util {

    /**
     * Resource id used both in the update address and the page path.
     */
    public static final String SPIGOT_ID = "102664";
    public static final int B_STATS_ID = 15480;

    public static void getLatestVersion(JavaPlugin plugin, Consumer<String> consumer) {
        // Runs on an async thread, so the consumer is also called there, not on the server thread.
        Bukkit.getScheduler().runTaskAsynchronously(plugin, () -> {
            try {
                String urlString = String.format(Settings.getUpdateURL(), SPIGOT_ID);

                URL url = new URL(urlString);
                // The try-with-resources closes the reader, which closes this stream as well.
                InputStream in = url.openStream();
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(in))) {
                    // Only the first line is passed on; an empty response gives null.
                    consumer.accept(reader.readLine());
                }

            } catch (Exception e) {
                // Bad addresses and network errors are logged, and the consumer is then never
                // called.
                Log.severe("Unable to check for updates: " + e.getMessage());
            }

        });
    }

    public static String getSpigotPage() {
        // Path is the plugin name, a dot, then the resource id.
        return String.format("https://www.spigotmc.org/resources/%s.%s/", Settings.getName(), SPIGOT_ID);
    }

    private Util() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
}
