// Stand-in for the Bukkit API's Chunk interface: a 16 by 16 column of a world.
package org.bukkit;

public interface Chunk {
    boolean load();
}
