// Stand-in for the server API's CommandSender, here the console: every permission, and what it is
// sent printed as a line that names it.
package org.bukkit.command;

import java.io.PrintStream;

public class CommandSender {

    private final String name;
    protected final PrintStream out;

    public CommandSender(String name, PrintStream out) {
        this.name = name;
        this.out = out;
    }

    public String getName() {
        return name;
    }

    public boolean hasPermission(String permission) {
        return true;
    }

    public void sendMessage(String message) {
        out.printf("[%s] %s%n", name, message);
    }
}
