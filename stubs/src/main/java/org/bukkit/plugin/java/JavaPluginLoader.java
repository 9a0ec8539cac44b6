// Stand-in for the server's plug-in loader: reads plugin.yml from a class loader, makes the main
// class, registers its commands and permissions, and enables and disables it.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.InputStream;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.PluginDescriptionFile;

public final class JavaPluginLoader {

    public static JavaPlugin loadPlugin(Server server, ClassLoader classLoader, File pluginsFolder) throws Exception {
        PluginDescriptionFile description;
        try (InputStream in = classLoader.getResourceAsStream("plugin.yml")) {
            description = new PluginDescriptionFile(in);
        }
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain(), true, classLoader).getDeclaredConstructor().newInstance();
        plugin.init(server, description, new File(pluginsFolder, description.getName()), classLoader);
        description.getCommands().forEach((name, values) -> server.register(new PluginCommand(name, String.valueOf(values.get("usage")))));
        description.getPermissions().forEach((name, values) -> server.getPluginManager().addPermission(name, values.get("default")));
        return plugin;
    }

    public static void enablePlugin(JavaPlugin plugin) {
        plugin.getLogger().info("Enabling " + plugin.getDescription().getName() + " v" + plugin.getDescription().getVersion());
        plugin.setEnabled(true);
    }

    public static void disablePlugin(JavaPlugin plugin) {
        plugin.getLogger().info("Disabling " + plugin.getDescription().getName());
        plugin.setEnabled(false);
        // Only event listeners are dropped here, so the plugin's scheduled tasks keep running
        // after it is disabled; Bukkit's plugin manager also cancels that plugin's tasks on
        // disable.
        plugin.getServer().getPluginManager().unregisterEvents(plugin);
    }

    private JavaPluginLoader() {
    }
}
