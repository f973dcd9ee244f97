// Stand-in for WorldGuard's GlobalProtectedRegion: the world-wide region, which holds no point itself.
package com.sk89q.worldguard.protection.regions;

import com.sk89q.worldedit.math.BlockVector3;

public class GlobalProtectedRegion extends ProtectedRegion {
    public GlobalProtectedRegion(String id) {
        super(id);
    }

    @Override
    public boolean contains(BlockVector3 pt) {
        return false;
    }
}
