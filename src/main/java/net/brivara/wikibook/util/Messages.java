/*
 * Reads message texts from the plugin config into an enum-keyed map when the class first loads,
 * then formats and sends them by chat or action bar. Each text is framed by an optional prefix and
 * the secondary color, and its placeholders are filled from the variables passed by the caller.
 * Calling loadMessages again, for example after a config reload, overwrites the map entries in
 * place.
 */
package net.brivara.wikibook.util;

import java.util.HashMap;
import java.util.MissingFormatArgumentException;
import java.util.UnknownFormatConversionException;

import net.brivara.wikibook.WikiBook;
import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public final class Messages {

    private static final HashMap<Message, String> messages = new HashMap<>();

    static {

        WikiBook main = WikiBook.getInstance();
        // Runs on first use of Messages, so WikiBook's instance and config must already be
        // available.
        loadMessages(main);


    }

    public enum Message {
        NO_PERMISSION,
        NO_INVENTORY_SPACE,
        TOPIC_NOT_FOUND,
        PLAYER_COOLDOWN,
        DISABLED_IN_WORLD,
        RELOAD,
    }

    public static void loadMessages(WikiBook main) {
        FileConfiguration config = main.getConfig();

        // Written into the config before the loop reads it, so RELOAD always uses this text,
        // whatever the file holds.
        config.set("messages.RELOAD", "Configuration reloaded!");

        for (Message message : Message.values()) {
            // Key is the enum name under "messages", e.g. messages.TOPIC_NOT_FOUND.
            String configMessage = config.getString(String.format("messages.%s", message.toString()));
            messages.put(message, configMessage);

            // A missing key still stores null in the map; it is only reported, not replaced.
            if (configMessage == null) Log.severe("Could not load message: " + message);
        }
    }

    public static boolean sendCustomMessage(String message, CommandSender commandSender, boolean prefix, Object... variables) {
        commandSender.sendMessage(getFormattedMessage(message, prefix, variables));
        return true;
    }

    public static boolean send(Message message, CommandSender commandSender, Object... variables) {
        commandSender.sendMessage(getMessage(message, true, variables));
        return true;
    }

    public static boolean go(Message message, Player player, Object... variables) {
        // Action bar texts are built without the prefix; chat texts get it.
        if (Settings.isUseActionBar()) return sendBar(message, player, false, variables);
        else return send(message, player, variables);
    }

    public static boolean sendBar(Message message, Player player, boolean error, Object... variables) {
        String msg = getMessage(message, false, variables);

        player.spigot().sendMessage(ChatMessageType.ACTION_BAR, TextComponent.fromLegacyText(msg));
        return true;
    }


    public static String getMessage(Message message, boolean prefix, Object... variables) {
        return getFormattedMessage(messages.get(message), prefix, variables);
    }

    private static String getPrefix() {
        return String.format("%s[%s] ", Settings.getMainColor(), Settings.getName());
    }

    private static String getFormattedMessage(String message, boolean prefix, Object... variables) {
        try {
            // Two passes: with prefix true, the inner format gives main color + "[name] " +
            // secondary color + message, then the outer format fills the message's own %s
            // placeholders from variables.
            return String.format(String.format("%s%s%s",
                    prefix ? getPrefix() : "", Settings.getSecondaryColor(), message), variables);

        } catch (UnknownFormatConversionException | MissingFormatArgumentException e) {
            e.printStackTrace();
        }
        // On these two format errors the raw text comes back without prefix or color; other format
        // exceptions are not caught here.
        return message;
    }

    private Messages() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
}
