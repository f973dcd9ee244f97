// Stand-in for the Bukkit API's Enderman interface.
package org.bukkit.entity;

public interface Enderman extends LivingEntity {
}
