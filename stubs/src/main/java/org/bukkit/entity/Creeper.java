// Stand-in for the Bukkit API's Creeper interface.
package org.bukkit.entity;

public interface Creeper extends LivingEntity {
}
