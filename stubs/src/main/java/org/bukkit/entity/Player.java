// Stand-in for the server API's Player: a permission check by plugin.yml's defaults and the op flag,
// an inventory, a world, and what the player is sent (chat, action bar, sounds) printed as lines.
package org.bukkit.entity;

import java.io.PrintStream;
import java.util.UUID;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public class Player extends CommandSender {

    private final UUID uniqueId = UUID.randomUUID();
    private final PlayerInventory inventory = new PlayerInventory();
    private Location location = new Location(new World("world"));
    private boolean op;

    public Player(String name, PrintStream out) {
        super(name, out);
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public Location getLocation() {
        return location;
    }

    public World getWorld() {
        return location.getWorld();
    }

    public void teleport(Location location) {
        this.location = location;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    /**
     * By the default plugin.yml gives the permission: true, false, op or not op; an undeclared
     * permission is op only.
     */
    @Override
    public boolean hasPermission(String permission) {
        return switch (Bukkit.getServer().getPluginManager().getPermissionDefault(permission)) {
            case "true" -> true;
            case "false" -> false;
            case "not op" -> !op;
            default -> op;
        };
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        out.printf("[%s] (sound) %s%n", getName(), sound);
    }

    public Spigot spigot() {
        return new Spigot();
    }

    public class Spigot {

        public void sendMessage(ChatMessageType position, BaseComponent... components) {
            out.printf("[%s] (%s) %s%n", getName(), position, BaseComponent.toLegacyText(components));
        }
    }
}
