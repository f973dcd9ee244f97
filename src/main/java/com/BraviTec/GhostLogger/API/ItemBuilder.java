/*
 * Builds an ItemStack by collecting display name, lore and enchantments on one ItemMeta that is
 * fetched when the builder is created. Those meta changes reach the item only when build() writes
 * the meta back, while setAmount changes the stack directly. Every method except build returns the
 * builder so calls can be chained.
 */
package com.BraviTec.GhostLogger.API;

import java.util.ArrayList;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemBuilder {
	
	private ItemStack item;
	/**
	 * Working copy of the item's meta; edits here are invisible on the item until build() runs.
	 */
	private ItemMeta meta;
	/**
	 * Accumulates every line given to addLore, and each addLore sets the meta's lore to this whole
	 * list.
	 */
	private ArrayList<String> lorelist = new ArrayList<String>();

	public ItemBuilder(Material material) {
		this.item = new ItemStack(material);
		this.meta = this.item.getItemMeta();
	}
	
	public ItemBuilder(Material material, int amount) {
		this.item = new ItemStack(material, amount);
		this.meta = this.item.getItemMeta();
	}
	
	/**
	 * The short is passed to ItemStack as its data (damage) value.
	 */
	public ItemBuilder(Material material, int amount, short data) {
		this.item = new ItemStack(material, amount, data);
		this.meta = this.item.getItemMeta();
	}
	
	// supports the Item Builder for already built items
	public ItemBuilder(ItemStack item) {
		// The given stack is kept rather than copied, so build() writes the meta back onto the
		// caller's own instance.
		this.item = item;
		this.meta = this.item.getItemMeta();
	}
	
	public ItemBuilder setAmount(int amount) {
		item.setAmount(amount);
		return this;
	}
	
	/**
	 * Passes true so the level may go above the enchantment's normal maximum.
	 */
	public ItemBuilder addEnchant(Enchantment enchant, int level) {
		meta.addEnchant(enchant, level, true);
		return this;
	}
	
	/**
	 * overvalue is passed as Bukkit's ignore-level-restriction flag.
	 */
	public ItemBuilder addEnchant(Enchantment enchant, int level, boolean overvalue) {
		meta.addEnchant(enchant, level, overvalue);
		return this;
	}
	
	/**
	 * After '&' codes are translated, the line is appended and the full accumulated list replaces
	 * the lore, so three calls give three lore lines in call order.
	 */
	public ItemBuilder addLore(String lore) {
		lore = ChatColor.translateAlternateColorCodes('&', lore);
		lorelist.add(lore);
		meta.setLore(lorelist);
		return this;
	}
	
	/**
	 * This replaces the meta's lore but does not touch lorelist, so a later addLore sets the lore
	 * back to only the lines added through addLore.
	 */
	public ItemBuilder setLore(ArrayList<String> list) {
		meta.setLore(list);
		return this;
	}
	
	/**
	 * Applies the same level to 25 enchantments, with level restrictions ignored.
	 */
	public ItemBuilder addSuperEnchant(int level) {
		meta.addEnchant(Enchantment.ARROW_DAMAGE, level, true);
		meta.addEnchant(Enchantment.ARROW_FIRE, level, true);
		meta.addEnchant(Enchantment.ARROW_INFINITE, level, true);
		meta.addEnchant(Enchantment.ARROW_KNOCKBACK, level, true);
		meta.addEnchant(Enchantment.DAMAGE_ALL, level, true);
		meta.addEnchant(Enchantment.DAMAGE_ARTHROPODS, level, true);
		meta.addEnchant(Enchantment.DAMAGE_UNDEAD, level, true);
		meta.addEnchant(Enchantment.DEPTH_STRIDER, level, true);
		meta.addEnchant(Enchantment.DIG_SPEED, level, true);
		meta.addEnchant(Enchantment.DURABILITY, level, true);
		meta.addEnchant(Enchantment.FIRE_ASPECT, level, true);
		meta.addEnchant(Enchantment.KNOCKBACK, level, true);
		meta.addEnchant(Enchantment.LOOT_BONUS_BLOCKS, level, true);
		meta.addEnchant(Enchantment.LOOT_BONUS_MOBS, level, true);
		meta.addEnchant(Enchantment.LUCK, level, true);
		meta.addEnchant(Enchantment.LURE, level, true);
		meta.addEnchant(Enchantment.OXYGEN, level, true);
		meta.addEnchant(Enchantment.PROTECTION_ENVIRONMENTAL, level, true);
		meta.addEnchant(Enchantment.PROTECTION_EXPLOSIONS, level, true);
		meta.addEnchant(Enchantment.PROTECTION_FALL, level, true);
		meta.addEnchant(Enchantment.PROTECTION_FIRE, level, true);
		meta.addEnchant(Enchantment.PROTECTION_PROJECTILE, level, true);
		meta.addEnchant(Enchantment.SILK_TOUCH, level, true);
		meta.addEnchant(Enchantment.THORNS, level, true);
		meta.addEnchant(Enchantment.WATER_WORKER, level, true);
		return this;
	}
	
	/**
	 * Same 25 enchantments, with overvalue deciding whether levels above each normal maximum are
	 * allowed.
	 */
	public ItemBuilder addSuperEnchant(int level, boolean overvalue) {
		meta.addEnchant(Enchantment.ARROW_DAMAGE, level, overvalue);
		meta.addEnchant(Enchantment.ARROW_FIRE, level, overvalue);
		meta.addEnchant(Enchantment.ARROW_INFINITE, level, overvalue);
		meta.addEnchant(Enchantment.ARROW_KNOCKBACK, level, overvalue);
		meta.addEnchant(Enchantment.DAMAGE_ALL, level, overvalue);
		meta.addEnchant(Enchantment.DAMAGE_ARTHROPODS, level, overvalue);
		meta.addEnchant(Enchantment.DAMAGE_UNDEAD, level, overvalue);
		meta.addEnchant(Enchantment.DEPTH_STRIDER, level, overvalue);
		meta.addEnchant(Enchantment.DIG_SPEED, level, overvalue);
		meta.addEnchant(Enchantment.DURABILITY, level, overvalue);
		meta.addEnchant(Enchantment.FIRE_ASPECT, level, overvalue);
		meta.addEnchant(Enchantment.KNOCKBACK, level, overvalue);
		meta.addEnchant(Enchantment.LOOT_BONUS_BLOCKS, level, overvalue);
		meta.addEnchant(Enchantment.LOOT_BONUS_MOBS, level, overvalue);
		meta.addEnchant(Enchantment.LUCK, level, overvalue);
		meta.addEnchant(Enchantment.LURE, level, overvalue);
		meta.addEnchant(Enchantment.OXYGEN, level, overvalue);
		meta.addEnchant(Enchantment.PROTECTION_ENVIRONMENTAL, level, overvalue);
		meta.addEnchant(Enchantment.PROTECTION_EXPLOSIONS, level, overvalue);
		meta.addEnchant(Enchantment.PROTECTION_FALL, level, overvalue);
		meta.addEnchant(Enchantment.PROTECTION_FIRE, level, overvalue);
		meta.addEnchant(Enchantment.PROTECTION_PROJECTILE, level, overvalue);
		meta.addEnchant(Enchantment.SILK_TOUCH, level, overvalue);
		meta.addEnchant(Enchantment.THORNS, level, overvalue);
		meta.addEnchant(Enchantment.WATER_WORKER, level, overvalue);
		return this;
	}
	
	/**
	 * '&' color codes become section-sign codes before the name is set.
	 */
	public ItemBuilder setName(String name) {
		name = ChatColor.translateAlternateColorCodes('&', name);
		meta.setDisplayName(name);
		return this;
	}
	
	/**
	 * Copies the collected meta onto the item and returns that same stack; calling it again after
	 * more changes updates and returns the same object.
	 */
	public ItemStack build() {
		item.setItemMeta(meta);
		return item;
	}
	
}
