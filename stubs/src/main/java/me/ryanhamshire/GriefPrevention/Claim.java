// Stand-in for GriefPrevention's Claim: the land between two corners, from the lower corner's height up.
package me.ryanhamshire.GriefPrevention;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;

public class Claim {
    public UUID ownerID;
    private final Location lesserBoundaryCorner;
    private final Location greaterBoundaryCorner;

    public Claim(Location lesserBoundaryCorner, Location greaterBoundaryCorner, UUID ownerID) {
        this.lesserBoundaryCorner = lesserBoundaryCorner;
        this.greaterBoundaryCorner = greaterBoundaryCorner;
        this.ownerID = ownerID;
    }

    /**
     * A null owner is not handled here; GriefPrevention answers an admin claim with its
     * admin-claim owner name.
     */
    public String getOwnerName() {
        return Bukkit.getOfflinePlayer(ownerID).getName();
    }

    /**
     * excludeSubdivisions is ignored, as this stub has no subdivisions.
     */
    public boolean contains(Location location, boolean ignoreHeight, boolean excludeSubdivisions) {
        int x = (int) Math.floor(location.getX());
        int z = (int) Math.floor(location.getZ());
        return location.getWorld() == lesserBoundaryCorner.getWorld()
                && (ignoreHeight || location.getY() >= lesserBoundaryCorner.getY())
                && x >= lesserBoundaryCorner.getX() && x <= greaterBoundaryCorner.getX()
                && z >= lesserBoundaryCorner.getZ() && z <= greaterBoundaryCorner.getZ();
    }
}
