// Stand-in for the server API's Server: its players, commands, plug-in manager, scheduler and console.
package org.bukkit;

import java.io.PrintStream;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.ServerScheduler;

/**
 * The server API's Server is an interface; here it is a class that keeps players and commands
 * itself.
 */
public class Server {

    private final PrintStream out;
    private final ServerScheduler scheduler;
    private final PluginManager pluginManager = new PluginManager();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final CommandSender console;

    public Server(PrintStream out) {
        this.out = out;
        this.scheduler = new ServerScheduler(out);
        this.console = new CommandSender("CONSOLE", out);
    }

    public ServerScheduler getScheduler() {
        return scheduler;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public Collection<Player> getOnlinePlayers() {
        return players.values();
    }

    /**
     * A player joins when a console line first names them.
     */
    public Player getPlayer(String name) {
        return players.computeIfAbsent(name, key -> new Player(key, out));
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    public PrintStream getOut() {
        return out;
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name);
    }

    public void register(PluginCommand command) {
        commands.put(command.getName(), command);
    }

    /**
     * Runs "label args..." with the command's executor; when it returns false the sender gets the
     * usage with &lt;command&gt; replaced by the label.
     */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split(" +");
        PluginCommand command = commands.get(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command: " + words[0]);
            return false;
        }
        try {
            if (!command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length))) {
                sender.sendMessage(command.getUsage().replace("<command>", words[0]));
            }
        } catch (RuntimeException e) {
            e.printStackTrace(out);
        }
        return true;
    }
}
