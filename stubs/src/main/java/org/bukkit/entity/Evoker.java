// Stand-in for the Bukkit API's Evoker interface.
package org.bukkit.entity;

public interface Evoker extends LivingEntity {
}
