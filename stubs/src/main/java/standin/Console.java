// The stand-in Minecraft server's program: loads the plug-ins in plugins/, enables them, and runs
// the typed console lines on the main thread (see README.md for the lines it takes).
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.BookMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.JavaPluginLoader;

public class Console {

    private final Server server;
    private final File pluginsFolder;
    private final List<JavaPlugin> plugins = new ArrayList<>();

    public Console(Server server, File pluginsFolder) {
        this.server = server;
        this.pluginsFolder = pluginsFolder;
        Bukkit.setServer(server);
    }

    public static void main(String[] args) throws Exception {
        Console console = new Console(new Server(System.out), new File("plugins"));
        File[] jars = console.pluginsFolder.listFiles((dir, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars) {
            console.load(new URLClassLoader(new URL[]{jar.toURI().toURL()}, Console.class.getClassLoader()));
        }
        console.server.getScheduler().callSync(console::enable);
        System.out.println("Ready: type console lines, or stop.");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            String consoleLine = line;
            console.server.getScheduler().callSync(() -> console.handle(consoleLine));
        }
        console.server.getScheduler().callSync(() -> console.handle("stop"));
    }

    public void load(ClassLoader classLoader) throws Exception {
        plugins.add(JavaPluginLoader.loadPlugin(server, classLoader, pluginsFolder));
    }

    public void enable() {
        plugins.forEach(JavaPluginLoader::enablePlugin);
    }

    public void disable() {
        plugins.forEach(JavaPluginLoader::disablePlugin);
    }

    /**
     * "/command args" runs as the console; "Name /command args" runs as player Name; "Name click
     * MATERIAL", "Name op", "Name world WORLD", "Name fill MATERIAL" and "Name inv" act as the player.
     */
    public void handle(String line) {
        line = line.trim();
        if (line.isEmpty()) return;
        if (line.startsWith("/")) {
            server.dispatchCommand(server.getConsoleSender(), line.substring(1));
            return;
        }
        if (line.equals("stop")) {
            disable();
            server.getOut().println("Server stopped.");
            System.exit(0);
        }
        String[] words = line.split(" +", 3);
        Player player = server.getPlayer(words[0]);
        PlayerInventory inventory = player.getInventory();
        String verb = words.length > 1 ? words[1] : "";
        String argument = words.length > 2 ? words[2] : "";
        if (verb.startsWith("/")) {
            server.dispatchCommand(player, line.substring(line.indexOf('/') + 1));
        } else if (verb.equals("click")) {
            // The event always carries the item in slot 0 and a main-hand right click on a block.
            // On a real server the item is the one held in the hand used, and the handler results
            // are not acted on here, so a cancelled event changes nothing.
            server.getPluginManager().callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK,
                    inventory.getItem(0), new Block(Material.valueOf(argument)), EquipmentSlot.HAND));
        } else if (verb.equals("op")) {
            player.setOp(true);
        } else if (verb.equals("world")) {
            player.teleport(new Location(new World(argument)));
        } else if (verb.equals("fill")) {
            // Fills every empty slot with the material in one step.
            for (int slot = inventory.firstEmpty(); slot != -1; slot = inventory.firstEmpty()) {
                inventory.setItem(slot, new ItemStack(Material.valueOf(argument)));
            }
        } else if (verb.equals("inv")) {
            printInventory(player);
        } else {
            server.getOut().println("Unknown line: " + line);
        }
    }

    private void printInventory(Player player) {
        PrintStream out = server.getOut();
        PlayerInventory inventory = player.getInventory();
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            ItemStack item = inventory.getItem(slot);
            if (item == null) continue;
            out.printf("[%s] slot %d: %s%n", player.getName(), slot, item.getType());
            if (item.getItemMeta() instanceof BookMeta book) {
                out.printf("  \"%s\" by %s%n", book.getTitle(), book.getAuthor());
                for (int page = 0; page < book.getPages().size(); page++) {
                    out.printf("  --- page %d ---%n%s%n", page + 1, book.getPages().get(page));
                }
            }
        }
    }
}
