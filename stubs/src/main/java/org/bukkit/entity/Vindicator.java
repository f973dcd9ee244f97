// Stand-in for the Bukkit API's Vindicator interface.
package org.bukkit.entity;

public interface Vindicator extends LivingEntity {
}
