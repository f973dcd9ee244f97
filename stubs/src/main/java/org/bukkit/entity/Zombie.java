// Stand-in for the Bukkit API's Zombie interface.
package org.bukkit.entity;

public interface Zombie extends LivingEntity {
    boolean isBaby();

    void setBaby(boolean flag);
}
