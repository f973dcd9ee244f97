/*
 * Sets up WorldGuard regions and GriefPrevention claims around the point where players join, then
 * checks whether a logout there leaves a ghost. Each case starts the server with the plugin sets
 * that load the matching listener and builds regions or claims through those plugins' own APIs. It
 * reads the outcome through ghostsAfterLogout, which joins and quits players at the spawn and
 * reports for each whether a ghost was found by name.
 */
package com.BraviTec.GhostLogger;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.stream.Stream;

import com.sk89q.worldedit.bukkit.BukkitAdapter;
import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.protection.flags.Flags;
import com.sk89q.worldguard.protection.flags.StateFlag;
import com.sk89q.worldguard.protection.managers.RegionManager;
import com.sk89q.worldguard.protection.regions.GlobalProtectedRegion;
import com.sk89q.worldguard.protection.regions.ProtectedCuboidRegion;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import me.ryanhamshire.GriefPrevention.Claim;
import me.ryanhamshire.GriefPrevention.GriefPrevention;

import org.bukkit.Location;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.MethodSource;

/** WorldGuard regions and GriefPrevention claims where a logout leaves no ghost. */
class ProtectedLogoutTest extends PluginTest {
    /**
     * Both sets include WorldEdit, as WorldGuard alone does not load a WorldGuard listener.
     */
    static Stream<List<String>> worldGuardSets() {
        return Stream.of(List.of("WorldEdit", "WorldGuard"), List.of("WorldEdit", "WorldGuard", "GriefPrevention"));
    }

    static Stream<List<String>> griefPreventionSets() {
        return Stream.of(List.of("GriefPrevention"), List.of("WorldEdit", "WorldGuard", "GriefPrevention"));
    }

    /**
     * The region manager of the server's world, reached through BukkitAdapter.
     */
    RegionManager regions() {
        return WorldGuard.getInstance().getPlatform().getRegionContainer().get(BukkitAdapter.adapt(server.getWorld()));
    }

    /** A region around the spawn, where players join. */
    ProtectedRegion spawnRegion() {
        // A cuboid from -10 to 10 on x and z and 0 to 100 on y, which contains the join height of
        // 64.
        ProtectedRegion spawn = new ProtectedCuboidRegion("spawn", BlockVector3.at(-10, 0, -10), BlockVector3.at(10, 100, 10));
        regions().addRegion(spawn);
        return spawn;
    }

    /** The world's global region, which WorldGuard has only once it is made. */
    ProtectedRegion global() {
        // Adding the global region and then fetching it by id returns the one the manager holds.
        regions().addRegion(new GlobalProtectedRegion("__global__"));
        return regions().getRegion("__global__");
    }

    /** Whether each player, joining at the spawn and logging out there, leaves a ghost. */
    List<Boolean> ghostsAfterLogout(String... players) {
        // All players join before any quits, and the result keeps their order.
        for (String name : players) {
            join(name);
        }
        for (String name : players) {
            server.quit(name);
        }
        return Stream.of(players).map(name -> ghost(name) != null).toList();
    }

    @ParameterizedTest
    @MethodSource("worldGuardSets")
    void noGhostInAPvpDenyRegion(List<String> present) throws Exception {
        start(present);
        spawnRegion().setFlag(Flags.PVP, StateFlag.State.DENY);
        // Alex logs out at 50, 50, outside the spawn region, so only Steve's logout is inside the
        // PVP-denying region.
        join("Alex").teleport(new Location(server.getWorld(), 50, 64, 50));
        server.quit("Alex");
        assertEquals(List.of(false, true), List.of(ghostsAfterLogout("Steve").get(0), ghost("Alex") != null));
    }

    @ParameterizedTest
    @MethodSource("worldGuardSets")
    void ghostIsLeftInARegionOfAWorldWithNoGlobalRegion(List<String> present) throws Exception {
        start(present);
        spawnRegion();
        // A region with no flags, in a world with no global region, still leaves a ghost.
        assertEquals(List.of(true), ghostsAfterLogout("Steve"));
    }

    @ParameterizedTest
    @MethodSource("worldGuardSets")
    void noGhostAnywhereWhenGlobalDeniesPvp(List<String> present) throws Exception {
        start(present);
        // The global region's PVP deny applies everywhere, spawn included.
        global().setFlag(Flags.PVP, StateFlag.State.DENY);
        assertEquals(List.of(false), ghostsAfterLogout("Steve"));
    }

    @ParameterizedTest
    @MethodSource("worldGuardSets")
    void noGhostForRegionOwnersAndMembersOrGlobalMembers(List<String> present) throws Exception {
        start(present);
        ProtectedRegion spawn = spawnRegion();
        spawn.getOwners().addPlayer(server.getOfflinePlayer("Steve").getUniqueId());
        spawn.getMembers().addPlayer(server.getOfflinePlayer("Alex").getUniqueId());
        global().getMembers().addPlayer(server.getOfflinePlayer("Dan").getUniqueId());
        // The owner of the spawn region, a member of it and a member of the global region leave no
        // ghost, while Carl, with no tie to any region, does.
        assertEquals(List.of(false, false, false, true), ghostsAfterLogout("Steve", "Alex", "Dan", "Carl"));
    }

    @ParameterizedTest
    @MethodSource("worldGuardSets")
    void eachWorldGuardRuleIsSwitchedOffByItsSetting(List<String> present) throws Exception {
        // With all three switches off, deny flags, ownership and membership together still leave a
        // ghost for both players.
        start(present, "WorldGuard.PVP", false, "WorldGuard.Owner", false, "WorldGuard.Member", false);
        ProtectedRegion spawn = spawnRegion();
        spawn.setFlag(Flags.PVP, StateFlag.State.DENY);
        global().setFlag(Flags.PVP, StateFlag.State.DENY);
        spawn.getOwners().addPlayer(server.getOfflinePlayer("Steve").getUniqueId());
        spawn.getMembers().addPlayer(server.getOfflinePlayer("Alex").getUniqueId());
        assertEquals(List.of(true, true), ghostsAfterLogout("Steve", "Alex"));
    }

    /**
     * A claim from -10 to 10 on x and z, covering the spawn, owned by the named player.
     */
    void claimAroundTheSpawnFor(String owner) {
        GriefPrevention.instance.dataStore.addClaim(new Claim(new Location(server.getWorld(), -10, 0, -10),
                new Location(server.getWorld(), 10, 255, 10), server.getOfflinePlayer(owner).getUniqueId()), true);
    }

    @ParameterizedTest
    @MethodSource("griefPreventionSets")
    void noGhostInTheOwnClaim(List<String> present) throws Exception {
        start(present);
        claimAroundTheSpawnFor("Steve");
        // Only the claim's owner is spared; Alex, standing in the same claim, leaves a ghost.
        assertEquals(List.of(false, true), ghostsAfterLogout("Steve", "Alex"));
    }

    @ParameterizedTest
    @MethodSource("griefPreventionSets")
    void ownClaimRuleIsSwitchedOffByItsSetting(List<String> present) throws Exception {
        start(present, "GriefPrevention.Owner", false);
        claimAroundTheSpawnFor("Steve");
        assertEquals(List.of(true), ghostsAfterLogout("Steve"));
    }
}
