// Stand-in for the Bukkit API's Skeleton interface.
package org.bukkit.entity;

public interface Skeleton extends LivingEntity {
}
