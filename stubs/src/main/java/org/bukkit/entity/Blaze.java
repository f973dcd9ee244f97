// Stand-in for the Bukkit API's Blaze interface.
package org.bukkit.entity;

public interface Blaze extends LivingEntity {
}
