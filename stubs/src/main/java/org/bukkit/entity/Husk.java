// Stand-in for the Bukkit API's Husk interface.
package org.bukkit.entity;

public interface Husk extends Zombie {
}
