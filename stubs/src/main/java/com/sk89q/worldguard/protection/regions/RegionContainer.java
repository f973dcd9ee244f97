// Stand-in for WorldGuard's RegionContainer: one region manager for each world.
package com.sk89q.worldguard.protection.regions;

import java.util.HashMap;
import java.util.Map;

import com.sk89q.worldedit.world.World;
import com.sk89q.worldguard.protection.managers.RegionManager;

public class RegionContainer {
    private final Map<World, RegionManager> managers = new HashMap<World, RegionManager>();

    /**
     * Always gives a manager, making an empty one on first use; WorldGuard's container gives null
     * where regions are not loaded.
     */
    public RegionManager get(World world) {
        RegionManager manager = managers.get(world);
        if (manager == null) {
            manager = new RegionManager();
            managers.put(world, manager);
        }
        return manager;
    }
}
