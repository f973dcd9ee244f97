// Stand-in for the Bukkit API's Golem interface.
package org.bukkit.entity;

public interface Golem extends LivingEntity {
}
