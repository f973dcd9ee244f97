/*
 * Exercises the plugin's builders without starting the plugin. Monster.spawn gets its world from a
 * bare StandInServer, and ItemBuilder chains are checked through the item meta they produce.
 * InventoryBuilder's fill methods are checked by listing the slots that end up holding a marker
 * item, which turns each fill pattern into a list of indices in the nine-wide grid.
 */
package com.BraviTec.GhostLogger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.BraviTec.GhostLogger.API.InventoryBuilder;
import com.BraviTec.GhostLogger.API.ItemBuilder;
import com.BraviTec.GhostLogger.monster.Monster;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.Test;

import standin.StandInInventory;
import standin.StandInServer;

/** Monster.spawn, ItemBuilder and InventoryBuilder, called directly. */
class BuildersTest extends PluginTest {
    static final ItemStack A = new ItemStack(Material.STONE);
    static final ItemStack B = new ItemStack(Material.DIAMOND);

    /**
     * Lists, in ascending order, every slot whose content is similar to the item, ignoring amount;
     * isSimilar is called on the known item, so empty slots are never dereferenced.
     */
    static List<Integer> slotsHolding(Inventory inventory, ItemStack item) {
        List<Integer> slots = new ArrayList<>();
        for (int slot = 0; slot < inventory.getSize(); slot++) {
            if (item.isSimilar(inventory.getItem(slot))) {
                slots.add(slot);
            }
        }
        return slots;
    }

    @Test
    void spawnMakesEachMobByItsNameNamedFrozenAndSilent() {
        // The server is created but not started, as only its world is needed here.
        server = new StandInServer(dir.toFile(), List.of());
        Map<String, EntityType> names = Map.ofEntries(Map.entry("Zombie", EntityType.ZOMBIE), Map.entry("ZombiePigman", EntityType.PIG_ZOMBIE),
                Map.entry("ZombieVillager", EntityType.ZOMBIE_VILLAGER), Map.entry("Skeleton", EntityType.SKELETON),
                Map.entry("Creeper", EntityType.CREEPER), Map.entry("WitherSkeleton", EntityType.WITHER_SKELETON),
                Map.entry("Enderman", EntityType.ENDERMAN), Map.entry("Blaze", EntityType.BLAZE), Map.entry("IronGolem", EntityType.IRON_GOLEM),
                Map.entry("Villager", EntityType.VILLAGER), Map.entry("Vindicator", EntityType.VINDICATOR),
                Map.entry("WanderingTrader", EntityType.WANDERING_TRADER), Map.entry("Evoker", EntityType.EVOKER), Map.entry("Husk", EntityType.HUSK),
                Map.entry("Witch", EntityType.WITCH), Map.entry("Stray", EntityType.STRAY), Map.entry("Drowned", EntityType.DROWNED),
                Map.entry("Pillager", EntityType.PILLAGER));
        for (Map.Entry<String, EntityType> name : names.entrySet()) {
            // Each key is lowercased with no underscores, so WitherSkeleton is passed as
            // witherskeleton, and the mob is placed at 1, 64, 2.
            LivingEntity mob = (LivingEntity) Monster.spawn(server.getWorld(), new Location(server.getWorld(), 1, 64, 2), "\u00A7cSteve", name.getKey().toLowerCase());
            assertInstanceOf(name.getValue().getEntityClass(), mob);
            // One list comparison reports all six properties at once: type, name, no AI, silent,
            // no item pickup and not removed when far away.
            assertEquals(List.of(name.getValue(), "\u00A7cSteve", false, true, false, false),
                    List.of(mob.getType(), mob.getCustomName(), mob.hasAI(), mob.isSilent(), mob.getCanPickupItems(), mob.getRemoveWhenFarAway()));
        }
    }

    @Test
    void itemBuilderChainKeepsEveryChange() {
        ItemStack item = new ItemBuilder(Material.DIAMOND_SWORD).setName("&aBlade").addLore("&7one").addLore("two")
                .addEnchant(Enchantment.DAMAGE_ALL, 10).addEnchant(Enchantment.KNOCKBACK, 9, false).setAmount(2).build();
        ItemMeta meta = item.getItemMeta();
        // The & codes become section signs while plain lore stays as it is; the enchants hold only
        // DAMAGE_ALL at level 10, so the call with false leaves KNOCKBACK off the item.
        assertEquals(List.of(2, "\u00A7aBlade", List.of("\u00A77one", "two"), Map.of(Enchantment.DAMAGE_ALL, 10)),
                List.of(item.getAmount(), meta.getDisplayName(), meta.getLore(), meta.getEnchants()));
        // Building from an existing item keeps its meta while the amount changes.
        assertEquals("\u00A7aBlade", new ItemBuilder(item).setAmount(5).build().getItemMeta().getDisplayName());
    }

    @Test
    void inventoryBuilderFillsSlotsInTheNineWideGrid() {
        server = new StandInServer(dir.toFile(), List.of());
        Inventory titled = new InventoryBuilder(27, "&8Box").fill(A).build();
        assertEquals("\u00A78Box", ((StandInInventory) titled).getTitle());
        assertEquals(27, slotsHolding(titled, A).size());
        // Column 2 of three rows of nine is slots 2, 2 + 9 and 2 + 18.
        assertEquals(List.of(2, 11, 20), slotsHolding(new InventoryBuilder(27).fillColumn(B, 2).build(), B));
        assertEquals(List.of(9, 10, 11, 12, 13, 14, 15, 16, 17), slotsHolding(new InventoryBuilder(27).fillLine(B, 1).build(), B));
        // The border of a 3 by 9 grid is both full outer rows plus 9 and 17, the two ends of the
        // middle row.
        assertEquals(List.of(0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26),
                slotsHolding(new InventoryBuilder(27).fillRound(B).build(), B));
        // In nine slots the tiles land on the even slots 0 to 6, leaving 8 empty.
        assertEquals(List.of(0, 2, 4, 6), slotsHolding(new InventoryBuilder(9).fillTiles(B).build(), B));
        Inventory added = new InventoryBuilder(9).setItem(A, 0).addItem(B).build();
        // addItem takes the first free slot, 1, because setItem already filled 0.
        assertEquals(List.of(List.of(0), List.of(1)), List.of(slotsHolding(added, A), slotsHolding(added, B)));
    }
}
