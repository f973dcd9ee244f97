// Stand-in for the Bukkit API's CommandSender interface (hasPermission comes from Permissible there).
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);

    String getName();

    boolean hasPermission(String name);
}
