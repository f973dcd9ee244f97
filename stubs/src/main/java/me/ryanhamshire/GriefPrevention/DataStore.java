// Stand-in for GriefPrevention's DataStore: claims and player data in memory.
package me.ryanhamshire.GriefPrevention;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Location;

public abstract class DataStore {
    private final Map<UUID, PlayerData> playerNameToPlayerDataMap = new HashMap<UUID, PlayerData>();
    private final List<Claim> claims = new ArrayList<Claim>();

    public PlayerData getPlayerData(UUID playerID) {
        PlayerData data = playerNameToPlayerDataMap.get(playerID);
        if (data == null) {
            data = new PlayerData();
            playerNameToPlayerDataMap.put(playerID, data);
        }
        return data;
    }

    /**
     * writeToStorage is ignored and no claim id is given; GriefPrevention saves the claim when it
     * is true.
     */
    public void addClaim(Claim newClaim, boolean writeToStorage) {
        claims.add(newClaim);
    }

    /** The claim holding the location, trying cachedClaim first; null when there is none. */
    public Claim getClaimAt(Location location, boolean ignoreHeight, Claim cachedClaim) {
        // The cached claim is used without checking that it is still in the store, which
        // GriefPrevention checks.
        if (cachedClaim != null && cachedClaim.contains(location, ignoreHeight, false)) {
            return cachedClaim;
        }
        for (Claim claim : claims) {
            if (claim.contains(location, ignoreHeight, false)) {
                return claim;
            }
        }
        return null;
    }
}
