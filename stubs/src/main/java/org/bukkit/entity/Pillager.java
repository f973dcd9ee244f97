// Stand-in for the Bukkit API's Pillager interface.
package org.bukkit.entity;

public interface Pillager extends LivingEntity {
}
