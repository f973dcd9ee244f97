// Stand-in for WorldEdit's World interface.
package com.sk89q.worldedit.world;

public interface World {
    String getName();
}
