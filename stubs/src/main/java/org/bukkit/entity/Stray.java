// Stand-in for the Bukkit API's Stray interface.
package org.bukkit.entity;

public interface Stray extends Skeleton {
}
