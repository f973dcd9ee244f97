/*
 * Opens the ChooseMob menu through the command and clicks its slots as a player would. The checks
 * cover the 45-slot layout, that each mob item needs its own GUI permission, and that a chosen mob
 * becomes the ghost's type on the next logout. They also cover reset, close and filler clicks, the
 * cancelling of every click under each listener, and that the choice, stored under Mob in the user
 * file, survives a rejoin.
 */
package com.BraviTec.GhostLogger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.EntityType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.MethodSource;

import standin.StandInPlayer;

class MenuTest extends PluginTest {
    /** The mob items by slot: their GUI key and the ghost they give. */
    static final Map<Integer, Object[]> MOBS = Map.ofEntries(Map.entry(10, new Object[] {"zombie", EntityType.ZOMBIE}),
            Map.entry(11, new Object[] {"zombie_pigman", EntityType.PIG_ZOMBIE}), Map.entry(12, new Object[] {"zombie_villager", EntityType.ZOMBIE_VILLAGER}),
            Map.entry(13, new Object[] {"skeleton", EntityType.SKELETON}), Map.entry(14, new Object[] {"wither_skeleton", EntityType.WITHER_SKELETON}),
            Map.entry(15, new Object[] {"creeper", EntityType.CREEPER}), Map.entry(16, new Object[] {"enderman", EntityType.ENDERMAN}),
            Map.entry(19, new Object[] {"blaze", EntityType.BLAZE}), Map.entry(20, new Object[] {"iron_golem", EntityType.IRON_GOLEM}),
            Map.entry(21, new Object[] {"villager", EntityType.VILLAGER}), Map.entry(22, new Object[] {"vindicator", EntityType.VINDICATOR}),
            Map.entry(23, new Object[] {"wandering_trader", EntityType.WANDERING_TRADER}), Map.entry(24, new Object[] {"evoker", EntityType.EVOKER}),
            Map.entry(25, new Object[] {"husk", EntityType.HUSK}), Map.entry(28, new Object[] {"witch", EntityType.WITCH}),
            Map.entry(29, new Object[] {"stray", EntityType.STRAY}), Map.entry(30, new Object[] {"drowned", EntityType.DROWNED}),
            Map.entry(31, new Object[] {"pillager", EntityType.PILLAGER}));

    /**
     * Dispatches ChooseMob and returns the same player, so a click can be chained on the menu it
     * opened.
     */
    StandInPlayer openMenu(StandInPlayer player) {
        server.dispatchCommand(player, "ChooseMob");
        return player;
    }

    static String name(ItemStack item) {
        return item.getItemMeta().getDisplayName();
    }

    @Test
    void menuHoldsTheMobsResetAndCloseAmongPanes() throws Exception {
        start(List.of());
        Inventory menu = openMenu(join("Steve", "GhostLogger.Command")).getOpenInventory().getTopInventory();
        // Five rows of nine.
        assertEquals(45, menu.getSize());
        // Every slot is checked by kind: mob items by name, 32 and 33 empty, 34 and 40 checked
        // below, and the rest black placeholder panes.
        for (int slot = 0; slot < 45; slot++) {
            ItemStack item = menu.getItem(slot);
            if (MOBS.containsKey(slot)) {
                assertEquals(text("GUI." + MOBS.get(slot)[0]), name(item), "slot " + slot);
            } else if (slot == 32 || slot == 33) {
                assertNull(item);
            } else if (slot != 34 && slot != 40) {
                assertEquals(Material.BLACK_STAINED_GLASS_PANE, item.getType());
                assertEquals(text("GUI.placeholder"), name(item));
            }
        }
        assertEquals(List.of(Material.BEACON, text("GUI.reset")), List.of(menu.getItem(34).getType(), name(menu.getItem(34))));
        assertEquals(List.of(Material.GUNPOWDER, text("GUI.close")), List.of(menu.getItem(40).getType(), name(menu.getItem(40))));
    }

    @Test
    void eachMobChosenInTheMenuBecomesTheGhost() throws Exception {
        start(List.of());
        for (Map.Entry<Integer, Object[]> mob : MOBS.entrySet()) {
            // Each player is fresh and holds both GhostLogger.Command, to open the menu, and the
            // node for this one mob.
            StandInPlayer player = openMenu(join("P" + mob.getKey(), "GhostLogger.Command", "GhostLogger.GUI." + mob.getValue()[0]));
            player.click(mob.getKey());
            // Picking a mob closes the menu and names it in the mob-choosen message.
            assertNull(player.getOpenInventory());
            assertTrue(player.getMessages().contains(text("Messages.mob-choosen").replace("%mob%", text("GUI." + mob.getValue()[0]))));
            server.quit(player.getName());
            // The ghost left at logout is of the chosen type.
            assertEquals(mob.getValue()[1], ghost(player.getName()).getType());
        }
    }

    @Test
    void resetCloseAndFillerClicks() throws Exception {
        start(List.of());
        StandInPlayer steve = openMenu(join("Steve", "GhostLogger.Admin"));
        steve.click(15);
        // The menu is reopened before each click, since a choice or a close shuts it.
        openMenu(steve).click(34);
        assertTrue(steve.getMessages().contains(text("Messages.mob-reset")));
        // Reset removes the Mob key from the user file, so the ghost falls back to a zombie, as
        // the last assertion shows.
        assertNull(YamlConfiguration.loadConfiguration(userfile(steve)).get("Mob"));
        openMenu(steve).click(40);
        assertNull(steve.getOpenInventory());
        InventoryClickEvent pane = openMenu(steve).click(0);
        // A click outside the grid is cancelled too, and the pane stays in its slot.
        InventoryClickEvent outside = steve.click(StandInPlayer.OUTSIDE);
        assertTrue(pane.isCancelled() && outside.isCancelled());
        assertEquals(Material.BLACK_STAINED_GLASS_PANE, steve.getOpenInventory().getTopInventory().getItem(0).getType());
        server.quit("Steve");
        assertEquals(EntityType.ZOMBIE, ghost("Steve").getType());
    }

    @Test
    void aMobNeedsItsOwnPermission() throws Exception {
        start(List.of());
        // The wildcard node alone does not give Steve the zombie villager, and GhostLogger.Command
        // alone does not let Alex pick the skeleton, so both ghosts stay zombies.
        StandInPlayer steve = openMenu(join("Steve", "GhostLogger.GUI.*"));
        steve.click(12);
        assertTrue(steve.getMessages().contains(text("Messages.gui-no-permission").replace("%mob%", text("GUI.zombie_villager"))));
        StandInPlayer alex = openMenu(join("Alex", "GhostLogger.Command"));
        alex.click(13);
        assertFalse(alex.getMessages().contains(text("Messages.mob-choosen").replace("%mob%", text("GUI.skeleton"))));
        server.quit("Steve");
        server.quit("Alex");
        assertEquals(List.of(EntityType.ZOMBIE, EntityType.ZOMBIE), List.of(ghost("Steve").getType(), ghost("Alex").getType()));
    }

    @ParameterizedTest
    @MethodSource("pluginSets")
    void menuItemsCannotBeTakenUnderEachListener(List<String> present) throws Exception {
        start(present);
        StandInPlayer steve = join("Steve", "GhostLogger.Admin");
        for (int slot : List.of(15, 34, 40)) {
            // The creeper, reset and close slots are each cancelled, so no menu item is taken out
            // of the menu.
            assertTrue(openMenu(steve).click(slot).isCancelled(), "slot " + slot);
        }
    }

    @ParameterizedTest
    @MethodSource("pluginSets")
    void theChoiceOutlastsARejoin(List<String> present) throws Exception {
        start(present);
        // The choice made before the first logout still decides the ghost after a quit, a rejoin
        // and a second quit.
        openMenu(join("Steve", "GhostLogger.Command", "GhostLogger.GUI.Creeper")).click(15);
        server.quit("Steve");
        server.join("Steve");
        server.quit("Steve");
        assertEquals(EntityType.CREEPER, ghost("Steve").getType());
    }

    @ParameterizedTest
    @MethodSource("pluginSets")
    void aRejoinWithNoGhostLeftKillsNobodyAndKeepsTheChoice(List<String> present) throws Exception {
        start(present);
        // Admin with bypass leaves no ghost, so the rejoin finds none and must neither report a
        // kill nor drop the stored creeper choice.
        StandInPlayer steve = openMenu(join("Steve", "GhostLogger.Admin", "GhostLogger.bypass"));
        steve.click(15);
        server.quit("Steve");
        server.join("Steve");
        assertFalse(steve.getMessages().contains(text("Messages.offline-killed")));
        assertEquals("creeper", YamlConfiguration.loadConfiguration(userfile(steve)).getString("Mob"));
    }
}
