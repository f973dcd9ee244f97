/*
 * Builds one 45-slot chest menu, once, from the plugin configuration: each item's display name
 * comes from a GUI.* config key with & colour codes translated, while its material is fixed in
 * code. The static fields and the static block run in textual order when the class is first used,
 * so cfg is read before inv is created, and the block then fills inv and replaces it. Every caller
 * shares the same Inventory object through the public inv field, and config edits made after that
 * first use do not change it.
 */
package com.BraviTec.GhostLogger.GUI;

import com.BraviTec.GhostLogger.API.InventoryBuilder;
import com.BraviTec.GhostLogger.API.ItemBuilder;
import com.BraviTec.GhostLogger.main.Main;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class MobGUI {
    /**
     * Read once at class initialization; it must stay above inv because static initializers run
     * top to bottom and inv's title reads from it.
     */
    private static FileConfiguration cfg = Main.getPlugin().getConfig();
    /**
     * The null holder means the inventory belongs to no block or entity. 45 slots make five rows
     * of nine, so slot n sits in row n / 9 and column n % 9, counting from zero.
     */
    public static Inventory inv = Bukkit.createInventory(null, 45, ChatColor.translateAlternateColorCodes('&', cfg.getString("GUI.title")));
    static {
        // The placeholder is applied to the whole menu first, and the items below then overwrite
        // chosen slots.
        ItemStack placeholder = new ItemBuilder(Material.BLACK_STAINED_GLASS_PANE, 1).setName(ChatColor.translateAlternateColorCodes('&', cfg.getString("GUI.placeholder"))).build();
        ItemStack zombie = new ItemBuilder(Material.ZOMBIE_HEAD, 1).setName(ChatColor.translateAlternateColorCodes('&', cfg.getString("GUI.zombie"))).build();
        ItemStack zombiePigman = new ItemBuilder(Material.GOLDEN_SWORD, 1).setName(ChatColor.translateAlternateColorCodes('&', cfg.getString("GUI.zombie_pigman"))).build();
        ItemStack zombieVillager = new ItemBuilder(Material.SHIELD, 1).setName(ChatColor.translateAlternateColorCodes('&', cfg.getString("GUI.zombie_villager"))).build();
        ItemStack skeleton = new ItemBuilder(Material.SKELETON_SKULL, 1).setName(ChatColor.translateAlternateColorCodes('&', cfg.getString("GUI.skeleton"))).build();
        ItemStack witherSkeleton = new ItemBuilder(Material.WITHER_SKELETON_SKULL, 1).setName(ChatColor.translateAlternateColorCodes('&', cfg.getString("GUI.wither_skeleton"))).build();
        ItemStack creeper = new ItemBuilder(Material.CREEPER_HEAD, 1).setName(ChatColor.translateAlternateColorCodes('&', cfg.getString("GUI.creeper"))).build();
        ItemStack enderman = new ItemBuilder(Material.ENDER_EYE, 1).setName(ChatColor.translateAlternateColorCodes('&', cfg.getString("GUI.enderman"))).build();
        ItemStack blaze = new ItemBuilder(Material.BLAZE_POWDER, 1).setName(ChatColor.translateAlternateColorCodes('&', cfg.getString("GUI.blaze"))).build();

        ItemStack ironGolem = new ItemBuilder(Material.IRON_CHESTPLATE, 1).setName(ChatColor.translateAlternateColorCodes('&', cfg.getString("GUI.iron_golem"))).build();
        ItemStack villager = new ItemBuilder(Material.EMERALD, 1).setName(ChatColor.translateAlternateColorCodes('&', cfg.getString("GUI.villager"))).build();
        ItemStack vindicator = new ItemBuilder(Material.IRON_AXE, 1).setName(ChatColor.translateAlternateColorCodes('&', cfg.getString("GUI.vindicator"))).build();
        ItemStack wanderingTrader = new ItemBuilder(Material.LEAD, 1).setName(ChatColor.translateAlternateColorCodes('&', cfg.getString("GUI.wandering_trader"))).build();
        ItemStack evoker = new ItemBuilder(Material.TOTEM_OF_UNDYING, 1).setName(ChatColor.translateAlternateColorCodes('&', cfg.getString("GUI.evoker"))).build();
        ItemStack husk = new ItemBuilder(Material.ROTTEN_FLESH, 1).setName(ChatColor.translateAlternateColorCodes('&', cfg.getString("GUI.husk"))).build();
        ItemStack witch = new ItemBuilder(Material.GLASS_BOTTLE, 1).setName(ChatColor.translateAlternateColorCodes('&', cfg.getString("GUI.witch"))).build();
        ItemStack stray = new ItemBuilder(Material.SPECTRAL_ARROW, 1).setName(ChatColor.translateAlternateColorCodes('&', cfg.getString("GUI.stray"))).build();
        ItemStack drowned = new ItemBuilder(Material.WATER_BUCKET, 1).setName(ChatColor.translateAlternateColorCodes('&', cfg.getString("GUI.drowned"))).build();
        ItemStack pillager = new ItemBuilder(Material.CROSSBOW, 1).setName(ChatColor.translateAlternateColorCodes('&', cfg.getString("GUI.pillager"))).build();

        // Reset goes to slot 34 (row 3, column 7), and close goes to slot 40 (row 4, column 4, the
        // middle of the bottom row).
        ItemStack reset = new ItemBuilder(Material.BEACON, 1).setName(ChatColor.translateAlternateColorCodes('&', cfg.getString("GUI.reset"))).build();
        ItemStack close = new ItemBuilder(Material.GUNPOWDER, 1).setName(ChatColor.translateAlternateColorCodes('&', cfg.getString("GUI.close"))).build();
        // An air stack, used to blank two slots after the fill.
        ItemStack empty = new ItemBuilder(Material.AIR, 1).build();
        // The mobs sit in columns 1 to 7 of rows 1 to 3 (slots 10–16, 19–25 and 28–31), which
        // leaves columns 0 and 8 to the placeholder. Slots 32 and 33 receive the air stack instead
        // of the placeholder, and the builder's result replaces inv.
        inv = new InventoryBuilder(inv).fill(placeholder).setItem(zombie, 10).setItem(zombiePigman, 11).setItem(zombieVillager, 12)
                .setItem(skeleton, 13).setItem(witherSkeleton, 14).setItem(creeper, 15).setItem(enderman, 16)
                .setItem(blaze, 19).setItem(ironGolem, 20).setItem(villager, 21).setItem(vindicator, 22)
                .setItem(wanderingTrader, 23).setItem(evoker, 24).setItem(husk, 25).setItem(witch, 28)
                .setItem(stray, 29).setItem(drowned, 30).setItem(pillager, 31)
                .setItem(empty, 32).setItem(empty, 33).setItem(reset, 34).setItem(close, 40).build();
    }
}
