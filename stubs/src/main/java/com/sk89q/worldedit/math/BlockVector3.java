// Stand-in for WorldEdit's BlockVector3: a block position.
package com.sk89q.worldedit.math;

/**
 * Has no equals or hashCode, so two vectors at one block are not equal here, unlike WorldEdit's.
 */
public final class BlockVector3 {
    private final int x;
    private final int y;
    private final int z;

    private BlockVector3(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public static BlockVector3 at(double x, double y, double z) {
        return at((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public static BlockVector3 at(int x, int y, int z) {
        return new BlockVector3(x, y, z);
    }

    public BlockVector3 getMinimum(BlockVector3 v2) {
        return at(Math.min(x, v2.x), Math.min(y, v2.y), Math.min(z, v2.z));
    }

    public BlockVector3 getMaximum(BlockVector3 v2) {
        return at(Math.max(x, v2.x), Math.max(y, v2.y), Math.max(z, v2.z));
    }

    public boolean containedWithin(BlockVector3 min, BlockVector3 max) {
        return x >= min.x && x <= max.x && y >= min.y && y <= max.y && z >= min.z && z <= max.z;
    }
}
