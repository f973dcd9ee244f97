/*
 * Handles the reload command: with no arguments, a sender holding GhostLogger.Admin gets the
 * config reloaded and the reload message, and anyone else gets the no-permission message; any
 * argument gets the wrong-syntax message before permission is checked.
 */
package com.BraviTec.GhostLogger.commands;

import com.BraviTec.GhostLogger.main.Main;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class Reload implements CommandExecutor {
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (args.length == 0) {
            // Only the plugin's config object is read again; the listeners and MobGUI keep the one
            // they read when their classes loaded.
            if (sender.hasPermission("GhostLogger.Admin")) {
                Main.getPlugin().reloadConfig();
                // The message is read after reloadConfig, so an edited Messages.reload text shows
                // at once.
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.getPlugin().getConfig().getString("Messages.reload")));
            } else {
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.getPlugin().getConfig().getString("Messages.no-permission")));
            }
        } else {
            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', Main.getPlugin().getConfig().getString("Messages.wrong-syntax")));
        }
        // Returning true in every branch keeps Bukkit from also sending the command's usage text.
        return true;
    }
}
