/*
 * Replaces a player who logs out with a named mob standing in their place, and settles what
 * happened to that mob when the player returns. On quit it writes the player's position, XP,
 * armour and inventory to a YAML file named after their UUID in Main.userdata, spawns the mob and
 * records its UUID as "MobID". The damage, combust and death handlers spot that mob by stripping
 * the configured prefix and suffix from its custom name, resolving the player by name and
 * comparing the entity UUID with "MobID". A mob death drops the saved items and marks the player
 * in Main.death, so the player's own death on rejoin drops nothing. On join the mob is removed, or
 * if it is gone the player is killed; the GUI click handler writes the chosen "Mob" type into the
 * same per-player file.
 */
package com.BraviTec.GhostLogger.listener;

import com.BraviTec.GhostLogger.GUI.MobGUI;
import com.BraviTec.GhostLogger.main.Main;
import com.BraviTec.GhostLogger.monster.Monster;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

import me.ryanhamshire.GriefPrevention.Claim;
import me.ryanhamshire.GriefPrevention.GriefPrevention;
import me.ryanhamshire.GriefPrevention.PlayerData;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityCombustEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * Every handler works on the same per-player file, so the keys written in onQuit ("MobID",
 * "PlayerInfo.*", "Mob") are the contract the other handlers read.
 */
public class MobListenerGP implements Listener {
		
	/**
	 * Fetched once when the class loads, so every handler except onDeath keeps using this config
	 * object; onDeath reads Main.getPlugin().getConfig() on each call instead.
	 */
	private static FileConfiguration cfg = Main.getPlugin().getConfig();
	
	@EventHandler
	public void onQuit(PlayerQuitEvent e) {
		Player p = e.getPlayer();
		UUID unique = p.getUniqueId();
		File userdata = Main.userdata;
		File userfile = new File(userdata, unique.toString() + ".yml"); 
		
		// This coloured string becomes the mob's custom name; the other handlers strip the same
		// prefix and suffix to get the player name back, e.g. prefix "&7[" and suffix "&7]" around
		// Steve give "§7[Steve§7]", which strips back to "Steve".
		String name = ChatColor.translateAlternateColorCodes('&', cfg.getString("Prefix") + p.getName() + cfg.getString("Suffix"));
		boolean check = true;
		
		Claim claim = null;
		PlayerData playerData = GriefPrevention.instance.dataStore.getPlayerData(p.getUniqueId());
		// Looks up the claim at the logout position, passing the player's last claim as a lookup
		// hint; a null result means the player is outside any claim and keeps check true.
		claim = GriefPrevention.instance.dataStore.getClaimAt(p.getLocation(), false, playerData.lastClaim);
		
		// Players logging out inside their own claim get no ghost mob
		if (playerData != null && claim != null) {
			// The owner is matched by name, and only while "GriefPrevention.Owner" is true; other
			// players standing in someone else's claim still leave a mob.
			if (cfg.getBoolean("GriefPrevention.Owner") && p.getName().equals(claim.getOwnerName())) {
				check = false;
			}
		}
		
		if(!check) {
			return;
		}
		
		// Both permissions are needed to skip the mob; either one alone still leaves one.
		if(p.hasPermission("GhostLogger.Admin") && p.hasPermission("GhostLogger.bypass")) {
			return;
		}
		
		// If creating the file fails, the stack trace is printed and the method carries on with
		// the same file object.
		if (!userfile.exists()) {
			try {
				userfile.createNewFile();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		
		// Loading the existing file, not a fresh config, keeps any "Mob" choice made earlier in
		// the GUI.
		FileConfiguration userfilecfg = YamlConfiguration.loadConfiguration(userfile); 
		
		String pname = p.getName();
		double x = p.getLocation().getX();
		double y = p.getLocation().getY();
		double z = p.getLocation().getZ();
		float pitch = p.getLocation().getPitch();
		float yaw = p.getLocation().getYaw();
		String world = p.getWorld().getName();
		// Total experience is what onDeath later hands out as the mob's dropped XP.
		int xp = p.getTotalExperience();
		
		userfilecfg.set("Name", pname);
		userfilecfg.set("LastPosition.World", world);
		userfilecfg.set("LastPosition.X", x);
		userfilecfg.set("LastPosition.Y", y);
		userfilecfg.set("LastPosition.Z", z);
		userfilecfg.set("LastPosition.Pitch", pitch);
		userfilecfg.set("LastPosition.Yaw", yaw);
		userfilecfg.set("PlayerInfo.XP", xp);
		
		// Slots 36-39 hold the armor, everything else is stored as inventory
		int pos = 0;
		// Empty slots come back as null, and setting a key to null removes it, so empty slots
		// leave no "PlayerInfo.Inventory.n" entry. Any slot past 39 is stored under
		// "PlayerInfo.Inventory", e.g. index 40 becomes "PlayerInfo.Inventory.40".
		ItemStack[] contents = p.getInventory().getContents();
		for(ItemStack item : contents) {
			
			if(pos == 36) {
				userfilecfg.set("PlayerInfo.Armor.Boots", item);
				
			}
			else if(pos == 37) {
				userfilecfg.set("PlayerInfo.Armor.Leggings", item);
				
			}
			else if(pos == 38) {
				userfilecfg.set("PlayerInfo.Armor.Chestplate", item);
				
			}
			else if(pos == 39) {
				userfilecfg.set("PlayerInfo.Armor.Helmet", item);
			}
			else {
			userfilecfg.set("PlayerInfo.Inventory." + pos, item);
			}
			pos++;
		}
		
			if (userfilecfg.get("Mob") == null) {// No mob chosen: use the default from the config
				String mob = cfg.getString("Mob");
				Entity monster = Monster.spawn(p.getWorld(), p.getLocation(), name, mob);
				// "MobID" is the only link between the spawned entity and this player; the damage,
				// combust, death and join handlers all compare entity UUIDs against it.
				userfilecfg.set("MobID", monster.getUniqueId().toString());
				
			} else {// Use the mob the player has chosen
		
				String mob = userfilecfg.getString("Mob");
				Entity monster = Monster.spawn(p.getWorld(), p.getLocation(), name, mob);
				userfilecfg.set("MobID", monster.getUniqueId().toString());
		
			}
		
			// If saving fails, the mob is already in the world but its UUID is not on disk, so
			// none of the other handlers will recognise it.
			try {
				userfilecfg.save(userfile);
				
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		
	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		Player p = e.getPlayer();
		
		// Each file whose path contains the player's UUID is loaded in turn, so if several match,
		// the last one listed is used.
		File[] playerfiles = Main.userdata.listFiles();
		FileConfiguration userfilecfg = null;
		File file = null;
		
		for(File cfgfile : playerfiles) {
			if (cfgfile.toString().contains(p.getUniqueId().toString())) {
				file = cfgfile;
				userfilecfg = YamlConfiguration.loadConfiguration(cfgfile);	
			}
		}
		
		
		// A file without "MobID" holds only the mob chosen in the GUI: no ghost was left to resolve.
		if (userfilecfg != null && userfilecfg.getString("MobID") != null) {
			UUID unique_ent = null;
			// fromString never returns null, so the check below always passes.
			String unique = userfilecfg.getString("MobID");
			if (UUID.fromString(unique) != null) {
				unique_ent = UUID.fromString(unique);
			}
			// getEntity finds only loaded entities, so the chunk where the player left the ghost is
			// loaded first.
			p.getLocation().getChunk().load();
			Entity ent = Bukkit.getEntity(unique_ent);
				// A missing or dead ghost mob means the player was killed while offline
				if(ent == null || ent.isDead()) {
					// Killing the player fires PlayerDeathEvent; onPlayerDeath clears the drops
					// only if onDeath recorded the mob's death in Main.death. A mob that vanished
					// without a death event therefore leaves the player's drops in place.
					p.setHealth(0);
					p.sendMessage(ChatColor.translateAlternateColorCodes('&', cfg.getString("Messages.offline-killed")));
				}
				if(ent != null && !ent.isDead()) {
					// A surviving mob is removed, so the player simply carries on with their own
					// inventory.
					ent.remove();
				}
				// The file is removed whether the mob survived or not. The next quit starts from a
				// new file holding only the player's "Mob" choice, if they made one.
				file.delete();
				MobListener.saveChoice(file, userfilecfg);
			}

		
	}
	
	@EventHandler
	public void onInventoryClick(InventoryClickEvent e){
		// The file is loaded on every click, including clicks in other inventories, before any
		// check on which inventory it is.
		Player p = (Player)e.getWhoClicked();
		Inventory inv = e.getInventory();
		ItemStack item = e.getCurrentItem();
		boolean cancel = true;
		String mobchoosen = ChatColor.translateAlternateColorCodes('&', cfg.getString("Messages.mob-choosen"));
		String mobreset = ChatColor.translateAlternateColorCodes('&', cfg.getString("Messages.mob-reset"));
		String norights = ChatColor.translateAlternateColorCodes('&', cfg.getString("Messages.gui-no-permission"));
		UUID unique = p.getUniqueId();
		File userdata = Main.userdata;
		File userfile = new File(userdata, unique.toString() + ".yml");
		FileConfiguration userfilecfg = YamlConfiguration.loadConfiguration(userfile); 
		
		// Clicks outside the window are cancelled in every inventory, not only the mob menu.
		if(e.getSlotType() == InventoryType.SlotType.OUTSIDE) {
			cancel = true;
			e.setCancelled(cancel);
		}
		
		else {	
			// Every click on an icon is cancelled, so no icon can be taken.
			if(inv.equals(MobGUI.inv)) {
				if(item != null) {
					// Only items with meta count as menu icons; plain items in the menu inventory
					// fall through unhandled.
					if(item.hasItemMeta()) {
						e.setCancelled(cancel);
						if(item.getType() == Material.BLACK_STAINED_GLASS_PANE) {
							cancel = true;
							e.setCancelled(cancel);
						}
						
						else if(item.getType() == Material.ZOMBIE_HEAD) {
							// Access is granted by the mob's own node, by GhostLogger.Admin, or by
							// GhostLogger.GUI.*.
							if(p.hasPermission("GhostLogger.GUI.Zombie") || p.hasPermission("GhostLogger.Admin") || p.hasPermission("GhostLogger.GUI.*")) {
								// The stored string is handed to Monster.spawn on the player's
								// next quit in place of the config's default "Mob".
								userfilecfg.set("Mob", "zombie");
								// %mob% is replaced by the coloured display name under "GUI.<mob>"
								// in the config.
								p.sendMessage(mobchoosen.replace("%mob%", ChatColor.translateAlternateColorCodes('&', cfg.getString("GUI.zombie"))));
							}
							
							else {
								// Without permission the "Mob" entry is left as it was, but the
								// menu still closes and the file is still saved.
								p.sendMessage(norights.replace("%mob%", ChatColor.translateAlternateColorCodes('&', cfg.getString("GUI.zombie"))));
							}
							p.closeInventory();
						}
						
						else if(item.getType() == Material.GOLDEN_SWORD) {
							if(p.hasPermission("GhostLogger.GUI.Zombie_Pigman") || p.hasPermission("GhostLogger.Admin") || p.hasPermission("GhostLogger.GUI.*")) {
								userfilecfg.set("Mob", "zombie_pigman");
								p.sendMessage(mobchoosen.replace("%mob%", ChatColor.translateAlternateColorCodes('&', cfg.getString("GUI.zombie_pigman"))));
							}
							
							else {
								p.sendMessage(norights.replace("%mob%", ChatColor.translateAlternateColorCodes('&', cfg.getString("GUI.zombie_pigman"))));
							}
							p.closeInventory();
						}
						
						else if(item.getType() == Material.SHIELD) {
							// This entry accepts only its own node or GhostLogger.Admin;
							// GhostLogger.GUI.* alone does not grant it.
							if(p.hasPermission("GhostLogger.GUI.Zombie_Villager") || p.hasPermission("GhostLogger.Admin")) {
								userfilecfg.set("Mob", "zombie_villager");
								p.sendMessage(mobchoosen.replace("%mob%", ChatColor.translateAlternateColorCodes('&', cfg.getString("GUI.zombie_villager"))));
							}
							
							else {
								p.sendMessage(norights.replace("%mob%", ChatColor.translateAlternateColorCodes('&', cfg.getString("GUI.zombie_villager"))));
							}
							p.closeInventory();
						}
						
						else if(item.getType() == Material.SKELETON_SKULL) {
							if(p.hasPermission("GhostLogger.GUI.Skeleton") || p.hasPermission("GhostLogger.Admin") || p.hasPermission("GhostLogger.GUI.*")) {
								userfilecfg.set("Mob", "skeleton");
								p.sendMessage(mobchoosen.replace("%mob%", ChatColor.translateAlternateColorCodes('&', cfg.getString("GUI.skeleton"))));
							}
							
							else {
								p.sendMessage(norights.replace("%mob%", ChatColor.translateAlternateColorCodes('&', cfg.getString("GUI.skeleton"))));
							}
							p.closeInventory();
						}
						
						else if(item.getType() == Material.WITHER_SKELETON_SKULL) {
							// As with the zombie villager, GhostLogger.GUI.* alone does not grant
							// this choice.
							if(p.hasPermission("GhostLogger.GUI.Wither_Skeleton") || p.hasPermission("GhostLogger.Admin")) {
								userfilecfg.set("Mob", "wither_skeleton");
								p.sendMessage(mobchoosen.replace("%mob%", ChatColor.translateAlternateColorCodes('&', cfg.getString("GUI.wither_skeleton"))));
							}
							
							else {
								p.sendMessage(norights.replace("%mob%", ChatColor.translateAlternateColorCodes('&', cfg.getString("GUI.wither_skeleton"))));
							}
							p.closeInventory();
						}
						
						else if(item.getType() == Material.CREEPER_HEAD) {
							if(p.hasPermission("GhostLogger.GUI.Creeper") || p.hasPermission("GhostLogger.Admin") || p.hasPermission("GhostLogger.GUI.*")) {
								userfilecfg.set("Mob", "creeper");
								p.sendMessage(mobchoosen.replace("%mob%", ChatColor.translateAlternateColorCodes('&', cfg.getString("GUI.creeper"))));
							}
							
							else {
								p.sendMessage(norights.replace("%mob%", ChatColor.translateAlternateColorCodes('&', cfg.getString("GUI.creeper"))));
							}
							p.closeInventory();
						}
						
						else if(item.getType() == Material.ENDER_EYE) {
							if(p.hasPermission("GhostLogger.GUI.Enderman") || p.hasPermission("GhostLogger.Admin") || p.hasPermission("GhostLogger.GUI.*")) {
								userfilecfg.set("Mob", "enderman");
								p.sendMessage(mobchoosen.replace("%mob%", ChatColor.translateAlternateColorCodes('&', cfg.getString("GUI.enderman"))));
							}
							
							else {
								p.sendMessage(norights.replace("%mob%", ChatColor.translateAlternateColorCodes('&', cfg.getString("GUI.enderman"))));
							}
							p.closeInventory();
						}
						
						else if(item.getType() == Material.BLAZE_POWDER) {
							if(p.hasPermission("GhostLogger.GUI.Blaze") || p.hasPermission("GhostLogger.Admin") || p.hasPermission("GhostLogger.GUI.*")) {
								userfilecfg.set("Mob", "blaze");
								p.sendMessage(mobchoosen.replace("%mob%", ChatColor.translateAlternateColorCodes('&', cfg.getString("GUI.blaze"))));
							}
							
							else {
								p.sendMessage(norights.replace("%mob%", ChatColor.translateAlternateColorCodes('&', cfg.getString("GUI.blaze"))));
							}
							p.closeInventory();
						}
						
						else if(item.getType() == Material.IRON_CHESTPLATE) {
							if(p.hasPermission("GhostLogger.GUI.Iron_Golem") || p.hasPermission("GhostLogger.Admin") || p.hasPermission("GhostLogger.GUI.*")) {
								userfilecfg.set("Mob", "iron_golem");
								p.sendMessage(mobchoosen.replace("%mob%", ChatColor.translateAlternateColorCodes('&', cfg.getString("GUI.iron_golem"))));
							}
							
							else {
								p.sendMessage(norights.replace("%mob%", ChatColor.translateAlternateColorCodes('&', cfg.getString("GUI.iron_golem"))));
							}
							p.closeInventory();
						}
						
						else if(item.getType() == Material.EMERALD) {
							if(p.hasPermission("GhostLogger.GUI.Villager") || p.hasPermission("GhostLogger.Admin") || p.hasPermission("GhostLogger.GUI.*")) {
								userfilecfg.set("Mob", "villager");
								p.sendMessage(mobchoosen.replace("%mob%", ChatColor.translateAlternateColorCodes('&', cfg.getString("GUI.villager"))));
							}
							
							else {
								p.sendMessage(norights.replace("%mob%", ChatColor.translateAlternateColorCodes('&', cfg.getString("GUI.villager"))));
							}
							p.closeInventory();
						}
						
						else if(item.getType() == Material.IRON_AXE) {
							if(p.hasPermission("GhostLogger.GUI.Vindicator") || p.hasPermission("GhostLogger.Admin") || p.hasPermission("GhostLogger.GUI.*")) {
								userfilecfg.set("Mob", "vindicator");
								p.sendMessage(mobchoosen.replace("%mob%", ChatColor.translateAlternateColorCodes('&', cfg.getString("GUI.vindicator"))));
							}
							
							else {
								p.sendMessage(norights.replace("%mob%", ChatColor.translateAlternateColorCodes('&', cfg.getString("GUI.vindicator"))));
							}
							p.closeInventory();
						}
						
						else if(item.getType() == Material.LEAD) {
							if(p.hasPermission("GhostLogger.GUI.Wandering_Trader") || p.hasPermission("GhostLogger.Admin") || p.hasPermission("GhostLogger.GUI.*")) {
								userfilecfg.set("Mob", "wandering_trader");
								p.sendMessage(mobchoosen.replace("%mob%", ChatColor.translateAlternateColorCodes('&', cfg.getString("GUI.wandering_trader"))));
							}
							
							else {
								p.sendMessage(norights.replace("%mob%", ChatColor.translateAlternateColorCodes('&', cfg.getString("GUI.wandering_trader"))));
							}
							p.closeInventory();
						}
						
						else if(item.getType() == Material.TOTEM_OF_UNDYING) {
							if(p.hasPermission("GhostLogger.GUI.Evoker") || p.hasPermission("GhostLogger.Admin") || p.hasPermission("GhostLogger.GUI.*")) {
								userfilecfg.set("Mob", "evoker");
								p.sendMessage(mobchoosen.replace("%mob%", ChatColor.translateAlternateColorCodes('&', cfg.getString("GUI.evoker"))));
							}
							
							else {
								p.sendMessage(norights.replace("%mob%", ChatColor.translateAlternateColorCodes('&', cfg.getString("GUI.evoker"))));
							}
							p.closeInventory();
						}
						
						else if(item.getType() == Material.ROTTEN_FLESH) {
							if(p.hasPermission("GhostLogger.GUI.Husk") || p.hasPermission("GhostLogger.Admin") || p.hasPermission("GhostLogger.GUI.*")) {
								userfilecfg.set("Mob", "husk");
								p.sendMessage(mobchoosen.replace("%mob%", ChatColor.translateAlternateColorCodes('&', cfg.getString("GUI.husk"))));
							}
							
							else {
								p.sendMessage(norights.replace("%mob%", ChatColor.translateAlternateColorCodes('&', cfg.getString("GUI.husk"))));
							}
							p.closeInventory();
						}
						
						else if(item.getType() == Material.GLASS_BOTTLE) {
							if(p.hasPermission("GhostLogger.GUI.Witch") || p.hasPermission("GhostLogger.Admin") || p.hasPermission("GhostLogger.GUI.*")) {
								userfilecfg.set("Mob", "witch");
								p.sendMessage(mobchoosen.replace("%mob%", ChatColor.translateAlternateColorCodes('&', cfg.getString("GUI.witch"))));
							}
							
							else {
								p.sendMessage(norights.replace("%mob%", ChatColor.translateAlternateColorCodes('&', cfg.getString("GUI.witch"))));
							}
							p.closeInventory();
						}
						
						else if(item.getType() == Material.SPECTRAL_ARROW) {
							if(p.hasPermission("GhostLogger.GUI.Stray") || p.hasPermission("GhostLogger.Admin") || p.hasPermission("GhostLogger.GUI.*")) {
								userfilecfg.set("Mob", "stray");
								p.sendMessage(mobchoosen.replace("%mob%", ChatColor.translateAlternateColorCodes('&', cfg.getString("GUI.stray"))));
							}
							
							else {
								p.sendMessage(norights.replace("%mob%", ChatColor.translateAlternateColorCodes('&', cfg.getString("GUI.stray"))));
							}
							p.closeInventory();
						}
						
						else if(item.getType() == Material.WATER_BUCKET) {
							if(p.hasPermission("GhostLogger.GUI.Drowned") || p.hasPermission("GhostLogger.Admin") || p.hasPermission("GhostLogger.GUI.*")) {
								userfilecfg.set("Mob", "drowned");
								p.sendMessage(mobchoosen.replace("%mob%", ChatColor.translateAlternateColorCodes('&', cfg.getString("GUI.drowned"))));
							}
							
							else {
								p.sendMessage(norights.replace("%mob%", ChatColor.translateAlternateColorCodes('&', cfg.getString("GUI.drowned"))));
							}
							p.closeInventory();
						}
						
						else if(item.getType() == Material.CROSSBOW) {
							if(p.hasPermission("GhostLogger.GUI.Pillager") || p.hasPermission("GhostLogger.Admin") || p.hasPermission("GhostLogger.GUI.*")) {
								userfilecfg.set("Mob", "pillager");
								p.sendMessage(mobchoosen.replace("%mob%", ChatColor.translateAlternateColorCodes('&', cfg.getString("GUI.pillager"))));
							}
							
							else {
								p.sendMessage(norights.replace("%mob%", ChatColor.translateAlternateColorCodes('&', cfg.getString("GUI.pillager"))));
								
							}
							p.closeInventory();
						}
						
						else if(item.getType() == Material.GUNPOWDER) {
							// Closes the menu and leaves the choice unchanged.
							p.closeInventory();
						}
						
						else if(item.getType() == Material.BEACON){
							// Removing the key makes onQuit fall back to the "Mob" value in the
							// main config.
							userfilecfg.set("Mob", null);
							p.sendMessage(mobreset);
							p.closeInventory();
						}
						
						// Runs after every icon with meta, including the glass pane and gunpowder,
						// which rewrite the file with the same contents.
						try {
							userfilecfg.save(userfile);
							
						} catch (IOException e1) {
							e1.printStackTrace();
						}
					}
				}
			}
		}
	}
	
	@EventHandler
	public void onDamage(EntityDamageEvent e) {
		
		EntityDamageEvent.DamageCause cause = e.getCause();
		String name = null;
		
		if(e.getEntity().getCustomName() != null) {
			// Removes the prefix and suffix wherever they occur, so what remains is the bare
			// player name only for names built as in onQuit.
			name = e.getEntity().getCustomName().replace(ChatColor.translateAlternateColorCodes('&', cfg.getString("Prefix")), "").replace(ChatColor.translateAlternateColorCodes('&', cfg.getString("Suffix")), "");
		}
		
		if(name != null) {
			// The name is resolved to an offline player, and that player's file decides whether
			// this entity is their mob; a named mob whose UUID differs from "MobID" is left alone.
			OfflinePlayer p = Bukkit.getOfflinePlayer(name);
			String unique = p.getUniqueId().toString();
			File userfile = new File(Main.userdata, unique.toString() + ".yml");
			FileConfiguration userfilecfg = YamlConfiguration.loadConfiguration(userfile);
			
			// Ghost mobs only take damage from direct attacks and projectiles
			if(userfilecfg.getString("MobID") != null && userfilecfg.getString("MobID").equals(e.getEntity().getUniqueId().toString())) {
			
				// Only melee, sweep and projectile damage pass; for example fall, fire, drowning
				// and suffocation damage to the mob are cancelled.
				if(cause != EntityDamageEvent.DamageCause.ENTITY_SWEEP_ATTACK && cause != EntityDamageEvent.DamageCause.ENTITY_ATTACK && cause != EntityDamageEvent.DamageCause.PROJECTILE) {
					e.setCancelled(true);
				}
			}
		}
	}
	
	@EventHandler
	public void onDeath(EntityDeathEvent e) {
		OfflinePlayer p = null;
		Player killer = null;
		// Read fresh here rather than from the static cfg, so the drop settings come from the
		// plugin's current config object.
		FileConfiguration config = Main.getPlugin().getConfig();
	
		File userfile = null;
		
		FileConfiguration userfilecfg = null;
		
		
		String name = null;
		
		if(e.getEntity().getCustomName() != null) {
			
			name = e.getEntity().getCustomName()
					.replace(ChatColor.translateAlternateColorCodes('&', config.getString("Prefix")), "")
					.replace(ChatColor.translateAlternateColorCodes('&', config.getString("Suffix")), "");	
		}
		
		if(name != null) {
			p = Bukkit.getOfflinePlayer(name);
			killer = e.getEntity().getKiller();
			UUID unique = p.getUniqueId();
			userfile = new File(Main.userdata, unique.toString() + ".yml");
			
			userfilecfg = YamlConfiguration.loadConfiguration(userfile);
		}
						
			// The file must exist and its "MobID" must equal this entity's UUID; other named mobs
			// keep their normal drops.
			if(userfile != null && userfile.exists() && e.getEntity().getUniqueId().toString().equals(userfilecfg.getString("MobID"))) {
			// The mob's own loot is cleared so that only the player's saved items drop.
			e.getDrops().clear();
			
			ItemStack helmet = userfilecfg.getItemStack("PlayerInfo.Armor.Helmet");
			ItemStack chestplate = userfilecfg.getItemStack("PlayerInfo.Armor.Chestplate");
			ItemStack leggings = userfilecfg.getItemStack("PlayerInfo.Armor.Leggings");
			ItemStack boots = userfilecfg.getItemStack("PlayerInfo.Armor.Boots");
			
			// Armour is added only when "Drops.Armor" is true, independent of the inventory switch
			// below.
			if(config.getBoolean("Drops.Armor") == true) {
				e.getDrops().add(helmet);
				e.getDrops().add(chestplate);
				e.getDrops().add(leggings);
				e.getDrops().add(boots);
			}
		
			if(config.getBoolean("Drops.XP") == true) {	
				// Drops exactly the total experience saved at logout; with "Drops.XP" off, the mob
				// drops no XP at all.
				e.setDroppedExp(userfilecfg.getInt("PlayerInfo.XP"));;
			}
			else {
				e.setDroppedExp(0);
			}
		
			if(config.getBoolean("Drops.Inventory") == true) {
				// Indices 0 to 40 cover every key onQuit can write. Indices 36 to 39 were saved
				// under "PlayerInfo.Armor", so here they read as null and are skipped, and armour
				// drops only through the switch above.
				for(int i = 0; i <= 40; i++) {
			
					ItemStack item = (ItemStack) userfilecfg.get("PlayerInfo.Inventory." + i);
		
					if(item != null) {
						e.getDrops().add(item);
				
					}
				}
			}			
		
			// Remember the offline kill so the player's death on rejoin drops nothing
			FileConfiguration deathcfg = YamlConfiguration.loadConfiguration(Main.death);
			// The player name is the key and the UUID the value; onPlayerDeath requires both to
			// match before it clears drops.
			deathcfg.set(p.getName(), p.getUniqueId().toString());
				
			try {
				deathcfg.save(Main.death);
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		
			// getKiller is null when no player landed the kill, so only a player's kill is broadcast.
			if(killer != null) {
				Bukkit.getServer().broadcastMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Messages.broadcast-offline-killed").replace("%player%", p.getName()).replace("%killer%", killer.getName())));
			}
				
		}
	}
			
	@EventHandler
	public void onPlayerDeath(PlayerDeathEvent e) {
		Player p = e.getEntity();
		FileConfiguration deathcfg = YamlConfiguration.loadConfiguration(Main.death);
			
		// Only players marked by onDeath lose their drops and XP; any other death is left as it
		// is.
		if(deathcfg.get(p.getName()) != null && deathcfg.get(p.getName()).equals(p.getUniqueId().toString())) {
			e.setDroppedExp(0);
			e.getDrops().clear();
			// Clearing the mark limits the effect to this one death, so later deaths drop items
			// normally.
			deathcfg.set(p.getName(), null);
			try {
				deathcfg.save(Main.death);
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		
		// Only a message containing "<name> died" is blanked, and only for a marked death;
		// messages naming another cause are kept.
		if(e.getDeathMessage().contains(p.getName() + " died")) {
			e.setDeathMessage("");
			}
		}
	}
		
	@EventHandler
	public void onCombust(EntityCombustEvent e) {
		OfflinePlayer p = null;
		String name = null;
			
		if(e.getEntity().getCustomName() != null) {
			
			name = e.getEntity().getCustomName()
					.replace(ChatColor.translateAlternateColorCodes('&', cfg.getString("Prefix")), "")
					.replace(ChatColor.translateAlternateColorCodes('&', cfg.getString("Suffix")), "");	
	}
			
		if(name != null) {
			// getOfflinePlayer returns a profile for any name, so only the entity whose UUID is that
			// player's "MobID" is kept from burning.
			p = Bukkit.getOfflinePlayer(name);
			
			// Cancelling the combust keeps a ghost mob from burning, e.g. a zombie or skeleton
			// ghost left in daylight, which would otherwise die without a player's attack.
			if(p != null && e.getEntity().getUniqueId().toString().equals(YamlConfiguration.loadConfiguration(new File(Main.userdata, p.getUniqueId() + ".yml")).getString("MobID"))) {
				e.setCancelled(true);
			}
		}
	}
}
