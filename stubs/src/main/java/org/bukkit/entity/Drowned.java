// Stand-in for the Bukkit API's Drowned interface.
package org.bukkit.entity;

public interface Drowned extends Zombie {
}
