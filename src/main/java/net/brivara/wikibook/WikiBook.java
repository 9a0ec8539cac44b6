/*
 * Bootstraps the plugin: on enable it writes the default config, builds the web fetcher and the
 * book service, then registers the bookshelf listener and the wikibook command. On disable it
 * cancels the service's background cache-filling tasks. A static instance is exposed for code that
 * holds no plugin reference.
 */
package net.brivara.wikibook;

import net.brivara.wikibook.commands.WikiCommand;
import net.brivara.wikibook.events.PlayerInteract;
import net.brivara.wikibook.io.IOManager;
import net.brivara.wikibook.io.Service;
import net.brivara.wikibook.util.Log;
import net.brivara.wikibook.util.Settings;
import net.brivara.wikibook.util.Util;

import org.bstats.bukkit.Metrics;
import org.bukkit.plugin.java.JavaPlugin;

public class WikiBook extends JavaPlugin {

    public final static boolean debug = false;
    private static WikiBook instance;
    private IOManager ioManager;
    private Service service;

    public static WikiBook getInstance() {
        return instance;
    }

    @Override
    public void onEnable() {
        saveDefaultConfig();
        instance = this;
        this.ioManager = new IOManager();

        checkVersion(getDescription().getVersion());

        new Metrics(this, Util.B_STATS_ID);
        // The I/O manager and the service must exist before the listener and command below,
        // because both constructors read main.getService() once and keep it.
        this.service = new Service(this);
        getServer().getPluginManager().registerEvents(new PlayerInteract(this), this);
        getCommand("wikibook").setExecutor(new WikiCommand(this));
    }

    @Override
    public void onDisable() {
        service.cancelTasks();
    }


    private void checkVersion(String installedVersion) {
        if(Settings.logUpdates()) {
            // The newest version arrives through a callback, and any difference from the installed
            // version, not only an older one, is logged.
            Util.getLatestVersion(this, (newest) -> {
                if(!newest.equals(installedVersion))
                    Log.severe(String.format("The plugin is outdated! grab the latest version at %s", Util.getSpigotPage()));
            });
        }

        String configVersion = getConfig().getString("version");
        if(!configVersion.equals(installedVersion)) Log.warn("The config is outdated!");
    }

    public IOManager getIOManager() {
        return ioManager;
    }
    public Service getService() {
        return service;
    }
}
