/*
 * Holds plugin settings in static fields, filled from the plugin config when the class first loads
 * and refilled by each call to loadSettings. Other classes read them through static getters;
 * Messages uses the name, colors and action bar flag, and Util uses the update address.
 */
package net.brivara.wikibook.util;

import java.util.List;

import net.brivara.wikibook.WikiBook;

import org.bukkit.Sound;
import org.bukkit.configuration.file.FileConfiguration;

public final class Settings {
    private static String
            name,
            commandUsePermission;

    private static Sound
            bookEquipSound,
            bookPutBackSound;

    /**
     * Legacy section-sign color codes used around every message; loadSettings never changes them.
     */
    private static String
            mainColor = "§9", //Blue
            secondaryColor = "§7";

    // TODO:
    // Gör om recycle og cache system up

    private static List<String> enabledWorlds;

    private static String language;

    /**
     * Wikipedia's address (%s: the language) and the update check's (%s: the resource id).
     */
    private static String wikiURL, updateURL;

    /**
     * Cooldown in seconds before the player can use the command again.
     */
    private static int useCooldownInSeconds;
    /**
     * Read from the recycleBooks key.
     */
    private static boolean recycleBooks;


    /**
     * From misc.actionBarMessage; Messages.go uses it to pick the action bar over chat.
     */
    private static boolean useActionBar;

    /**
     * From the updateNotifications key.
     */
    private static boolean logUpdates;

    /**
     * Public and writable, but loadSettings sets all three back to fixed numbers on every load.
     */
    public static int
            minBookCache,
            startBookCache,
            cacheIncrement;

    static {
        WikiBook wikiBook = WikiBook.getInstance();
        loadSettings(wikiBook);
    }

    public static void loadSettings(WikiBook main) {
        FileConfiguration config = main.getConfig();

        // Not read from the config; any change made elsewhere is lost on reload.
        startBookCache = 10;
        minBookCache = 10;
        cacheIncrement = 5;

        // Comes from the plugin description, not the config; it appears in the message prefix and
        // the Spigot page path.
        name = main.getDescription().getName();

        commandUsePermission = "wikibook.command.use";

        // Bukkit's getInt returns 0 when the key is missing, which gives no cooldown.
        useCooldownInSeconds = config.getInt("useCooldown");

        // A missing key reads as false.
        recycleBooks = config.getBoolean("recycleBooks");

        // todo: making the sounds configurable
        bookEquipSound = Sound.valueOf("ENTITY_ITEM_PICKUP");
        // Sound.valueOf throws IllegalArgumentException if the server's Sound enum lacks this
        // name, which would stop loading here.
        bookPutBackSound = Sound.valueOf("ITEM_BOOK_PUT");

        // Bukkit returns an empty list when the key is absent.
        enabledWorlds = config.getStringList("enabledWorlds");

        language = config.getString("language");

        wikiURL = config.getString("wikiURL");
        // Expected to hold one %s, which Util fills with the Spigot resource id.
        updateURL = config.getString("updateURL");

        logUpdates = config.getBoolean("updateNotifications");

        useActionBar = config.getBoolean("misc.actionBarMessage");
    }

    public static Sound getBookEquipSound() {
        return bookEquipSound;
    }

    public static Sound getBookPutBackSound() {
        return bookPutBackSound;
    }

    public static String getCommandUsePermission() {
        return commandUsePermission;
    }

    public static String getName() {
        return name;
    }

    public static String getMainColor() {
        return mainColor;
    }

    public static String getSecondaryColor() {
        return secondaryColor;
    }

    /**
     * Value of the recycleBooks config key from the last load.
     */
    public static boolean recycleBooks() {
        return recycleBooks;
    }

    public static int getUseCooldownSeconds() {
        return useCooldownInSeconds;
    }

    public static List<String> getEnabledWorlds() {
        return enabledWorlds;
    }

    public static String getLang() {
        return language;
    }

    public static String getWikiURL() {
        return wikiURL;
    }

    public static String getUpdateURL() {
        return updateURL;
    }

    public static boolean isUseActionBar() {
        return useActionBar;
    }

    public static boolean logUpdates() {
        return logUpdates;
    }

    private Settings() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
}
