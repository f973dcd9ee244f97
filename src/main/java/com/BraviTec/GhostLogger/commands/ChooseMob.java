/*
 * Handles a command with no arguments by opening the shared mob menu for a player who holds any of
 * three permissions, and otherwise replies with a configured message.
 */
package com.BraviTec.GhostLogger.commands;

import com.BraviTec.GhostLogger.GUI.MobGUI;
import com.BraviTec.GhostLogger.main.Main;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class ChooseMob implements CommandExecutor {
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Non-player senders, such as the console, get no reply at all.
        if (sender instanceof Player) {
            Player p = (Player) sender;
            FileConfiguration cfg = Main.getPlugin().getConfig();
            if (args.length == 0) {
                // Holding any one of the three nodes is enough.
                if(p.hasPermission("GhostLogger.Command") || p.hasPermission("GhostLogger.Admin") || p.hasPermission("GhostLogger.GUI.*")) {
                    // Every player opens the same MobGUI.inv instance, and the first call here
                    // triggers MobGUI's static setup.
                    p.openInventory(MobGUI.inv);
                } else {
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&', cfg.getString("Messages.no-permission")));
                }
            } else {
                // Any argument at all, such as one extra word, counts as wrong syntax.
                p.sendMessage(ChatColor.translateAlternateColorCodes('&', cfg.getString("Messages.wrong-syntax")));
            }
        }
        // The replies above are all the sender gets; false would make Bukkit also send the usage text.
        return true;
    }
}
