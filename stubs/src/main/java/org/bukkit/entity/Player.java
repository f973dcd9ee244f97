// Stand-in for the Bukkit API's Player interface.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;

public interface Player extends HumanEntity, CommandSender, OfflinePlayer {
    @Override
    String getName();

    boolean teleport(Location location);

    int getTotalExperience();

    void giveExp(int amount);
}
