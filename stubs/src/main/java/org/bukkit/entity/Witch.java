// Stand-in for the Bukkit API's Witch interface.
package org.bukkit.entity;

public interface Witch extends LivingEntity {
}
