// Stand-in for the Bukkit API's Entity interface (the custom name comes from Nameable there).
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;

public interface Entity {
    UUID getUniqueId();

    EntityType getType();

    Location getLocation();

    World getWorld();

    String getCustomName();

    void setCustomName(String name);

    boolean isDead();

    void remove();

    boolean isSilent();

    void setSilent(boolean flag);

    int getFireTicks();
}
