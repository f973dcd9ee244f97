// Stand-in for WorldEdit's BukkitAdapter: turns a Bukkit world into a WorldEdit one.
package com.sk89q.worldedit.bukkit;

import com.sk89q.worldedit.world.World;

public class BukkitAdapter {
    public static World adapt(org.bukkit.World world) {
        return new BukkitWorld(world);
    }

    /** A WorldEdit world that is equal to another for the same Bukkit world. */
    private static final class BukkitWorld implements World {
        private final org.bukkit.World world;

        BukkitWorld(org.bukkit.World world) {
            this.world = world;
        }

        @Override
        public String getName() {
            return world.getName();
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof BukkitWorld && ((BukkitWorld) other).world == world;
        }

        @Override
        public int hashCode() {
            return System.identityHashCode(world);
        }
    }
}
