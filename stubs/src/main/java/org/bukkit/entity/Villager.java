// Stand-in for the Bukkit API's Villager interface.
package org.bukkit.entity;

public interface Villager extends LivingEntity {
}
