/*
 * Drives a player through logout, the ghost's death and the rejoin under each of the four listener
 * setups. The checks cover the ghost mob, the per-player YAML file under userdata, death.yml, the
 * world's drops and dropped XP, and the broadcasts. Most cases start from logOutWithBelongings, so
 * the same sword, chestplate and 120 XP can be traced from the player into the file, then out of
 * the dead ghost, and through a rejoin that either kills the player or hands control back.
 */
package com.BraviTec.GhostLogger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.EntityType;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.junit.jupiter.params.provider.MethodSource;

import standin.StandInMob;
import standin.StandInPlayer;

/** The logout, the ghost's kill and the rejoin, each run under all four listeners. */
class GhostTest extends PluginTest {
    static final ItemStack SWORD = new ItemStack(Material.DIAMOND_SWORD);
    static final ItemStack CHESTPLATE = new ItemStack(Material.DIAMOND_CHESTPLATE);

    /** Steve logs out with a sword, a chestplate and 120 XP. */
    StandInPlayer logOutWithBelongings(List<String> present, Object... settings) throws Exception {
        // Any config settings are passed on as path, value pairs before the plugin starts.
        start(present, settings);
        StandInPlayer steve = join("Steve");
        // Slot 0 is the first hotbar slot and slot 38 the chestplate slot of the player inventory.
        steve.getInventory().setItem(0, SWORD);
        steve.getInventory().setItem(38, CHESTPLATE);
        steve.giveExp(120);
        // Quitting is what makes the plugin save the player and leave the ghost.
        server.quit("Steve");
        return steve;
    }

    @ParameterizedTest
    @MethodSource("pluginSets")
    void logoutSavesThePlayerAndLeavesAFrozenGhost(List<String> present) throws Exception {
        StandInPlayer steve = logOutWithBelongings(present);
        StandInMob ghost = ghost("Steve");
        // With no mob chosen the ghost is a zombie, frozen without AI and silent.
        assertEquals(List.of(EntityType.ZOMBIE, false, true), List.of(ghost.getType(), ghost.hasAI(), ghost.isSilent()));
        YamlConfiguration data = YamlConfiguration.loadConfiguration(userfile(steve));
        // The user file, named by the player's UUID, links the player to the ghost's UUID under
        // MobID.
        assertEquals(ghost.getUniqueId().toString(), data.getString("MobID"));
        assertEquals(List.of("Steve", "world", 64, 120), List.of(data.getString("Name"), data.getString("LastPosition.World"),
                data.getInt("LastPosition.Y"), data.getInt("PlayerInfo.XP")));
        // Inventory items are keyed by slot number, armor by piece name.
        assertEquals(SWORD, data.getItemStack("PlayerInfo.Inventory.0"));
        assertEquals(CHESTPLATE, data.getItemStack("PlayerInfo.Armor.Chestplate"));
    }

    @ParameterizedTest
    @MethodSource("pluginSets")
    void ghostIsHurtOnlyByAttacksAndDoesNotBurn(List<String> present) throws Exception {
        logOutWithBelongings(present);
        StandInMob ghost = ghost("Steve");
        // Fire damage and combusting leave the ghost at its full 20 health and unlit.
        ghost.damage(5, DamageCause.FIRE, null);
        ghost.combust();
        assertEquals(List.of(20.0, 0), List.of(ghost.getHealth(), ghost.getFireTicks()));
        // Each of the three attack causes takes 5, so 20 - 15 leaves 5.0.
        for (DamageCause cause : List.of(DamageCause.ENTITY_ATTACK, DamageCause.ENTITY_SWEEP_ATTACK, DamageCause.PROJECTILE)) {
            ghost.damage(5, cause, null);
        }
        assertEquals(5.0, ghost.getHealth());
        StandInMob lookalike = server.mob(server.getWorld().spawnEntity(new Location(server.getWorld(), 5, 64, 5), EntityType.ZOMBIE));
        // A zombie with the same custom name but no logout behind it is hurt and set burning, so
        // the name alone does not mark a ghost.
        lookalike.setCustomName(ghost.getCustomName());
        lookalike.damage(5, DamageCause.FIRE, null);
        lookalike.combust();
        assertEquals(List.of(15.0, 160), List.of(lookalike.getHealth(), lookalike.getFireTicks()));
    }

    @ParameterizedTest
    @MethodSource("pluginSets")
    void killedGhostDropsTheBelongingsAndIsAnnounced(List<String> present) throws Exception {
        StandInPlayer steve = logOutWithBelongings(present);
        // Twenty damage from a player kills the ghost in one hit.
        ghost("Steve").damage(20, DamageCause.ENTITY_ATTACK, join("Alex"));
        // Armor drops before the inventory.
        assertEquals(List.of(CHESTPLATE, SWORD), server.getWorld().getDrops());
        assertEquals(120, server.getWorld().getDroppedExp());
        // death.yml maps the player's name to their UUID until the rejoin settles it.
        assertEquals(steve.getUniqueId().toString(), YamlConfiguration.loadConfiguration(dataFile("death.yml")).getString("Steve"));
        // Both placeholders in the broadcast are filled, the killer taken from the damaging
        // player.
        assertEquals(List.of(text("Messages.broadcast-offline-killed").replace("%player%", "Steve").replace("%killer%", "Alex")), server.getBroadcasts());
    }

    @ParameterizedTest
    @MethodSource("pluginSets")
    void ghostKilledByNoPlayerDropsUnannounced(List<String> present) throws Exception {
        logOutWithBelongings(present);
        // A projectile with no damager leaves no killer, so the belongings still drop but nothing
        // is broadcast.
        ghost("Steve").damage(20, DamageCause.PROJECTILE, null);
        assertEquals(List.of(CHESTPLATE, SWORD), server.getWorld().getDrops());
        assertEquals(List.of(), server.getBroadcasts());
    }

    @ParameterizedTest
    @MethodSource("pluginSets")
    void dropsSettingsOffDropNothing(List<String> present) throws Exception {
        // All three drop switches are off, so the kill drops neither items nor XP.
        logOutWithBelongings(present, "Drops.Armor", false, "Drops.XP", false, "Drops.Inventory", false);
        ghost("Steve").damage(20, DamageCause.ENTITY_ATTACK, join("Alex"));
        assertEquals(List.of(), server.getWorld().getDrops());
        assertEquals(0, server.getWorld().getDroppedExp());
    }

    @ParameterizedTest
    @MethodSource("pluginSets")
    void rejoinAfterAnOfflineKillKillsThePlayerWithoutDrops(List<String> present) throws Exception {
        StandInPlayer steve = logOutWithBelongings(present);
        ghost("Steve").damage(20, DamageCause.ENTITY_ATTACK, join("Alex"));
        // Copies taken now let the final comparison show that the rejoin itself dropped and
        // announced nothing more.
        List<ItemStack> drops = List.copyOf(server.getWorld().getDrops());
        List<String> broadcasts = List.copyOf(server.getBroadcasts());
        server.join("Steve");
        // The rejoining player gets the offline-killed message and loses the sword.
        assertTrue(steve.getMessages().contains(text("Messages.offline-killed")));
        assertNull(steve.getInventory().getItem(0));
        assertEquals(List.of(drops, 120, broadcasts), List.of(server.getWorld().getDrops(), server.getWorld().getDroppedExp(), server.getBroadcasts()));
        // The death.yml entry and the user file are both gone after the rejoin.
        assertNull(YamlConfiguration.loadConfiguration(dataFile("death.yml")).get("Steve"));
        assertFalse(userfile(steve).exists());
    }

    @ParameterizedTest
    @MethodSource("pluginSets")
    void rejoinRemovesALivingGhost(List<String> present) throws Exception {
        StandInPlayer steve = logOutWithBelongings(present);
        // A rejoin while the ghost lives removes it and leaves the player's own inventory in
        // place.
        server.join("Steve");
        assertEquals(List.of(), server.getWorld().getMobs());
        assertEquals(SWORD, steve.getInventory().getItem(0));
        assertFalse(steve.getMessages().contains(text("Messages.offline-killed")));
        assertFalse(userfile(steve).exists());
    }

    @ParameterizedTest
    @MethodSource("pluginSets")
    void rejoinFindsAGhostLeftInAChunkThatUnloaded(List<String> present) throws Exception {
        start(present);
        StandInPlayer steve = join("Steve");
        // Steve logs out far from where players join, at 1000, 1000, and the rejoin must still
        // find and remove that ghost.
        steve.teleport(new Location(server.getWorld(), 1000, 64, 1000));
        server.quit("Steve");
        server.join("Steve");
        assertEquals(List.of(), server.getWorld().getMobs());
        assertFalse(steve.getMessages().contains(text("Messages.offline-killed")));
    }

    @ParameterizedTest
    @MethodSource("pluginSets")
    void anOrdinaryDeathKeepsItsDropsAndMessage(List<String> present) throws Exception {
        start(present);
        StandInPlayer steve = join("Steve");
        steve.getInventory().setItem(0, SWORD);
        steve.giveExp(30);
        // A player death with no ghost involved keeps its normal drops, XP and death message.
        steve.setHealth(0);
        assertEquals(List.of(List.of(SWORD), 30, List.of("Steve died")),
                List.of(server.getWorld().getDrops(), server.getWorld().getDroppedExp(), server.getBroadcasts()));
    }

    /**
     * Holding both nodes always prevents a ghost; either node alone is enough only where
     * WorldGuard and WorldEdit are present. An empty cell splits into one empty plugin name.
     */
    @ParameterizedTest
    @CsvSource({"'', false", "WorldEdit WorldGuard, true", "GriefPrevention, false", "WorldEdit WorldGuard GriefPrevention, true"})
    void bypassPermissionsLeaveNoGhost(String present, boolean eitherIsEnough) throws Exception {
        start(List.of(present.split(" ")));
        join("Both", "GhostLogger.Admin", "GhostLogger.bypass");
        join("Admin", "GhostLogger.Admin");
        join("Bypass", "GhostLogger.bypass");
        for (String name : List.of("Both", "Admin", "Bypass")) {
            // Everyone joins before anyone quits.
            server.quit(name);
        }
        assertNull(ghost("Both"));
        assertEquals(List.of(eitherIsEnough, eitherIsEnough), List.of(ghost("Admin") == null, ghost("Bypass") == null));
    }
}
