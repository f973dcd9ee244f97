/*
 * On logout, unless WorldGuard rules or permissions exempt the player, the player's position, XP,
 * armor and inventory are written to a per-UUID YAML file in Main.userdata, and a named mob is
 * spawned whose UUID is stored as MobID. The mob's custom name (prefix + player name + suffix) is
 * how the damage, combust and death handlers find the player's file, and they act only when the
 * entity's UUID equals that MobID. Killing the mob drops the saved items and XP according to the
 * Drops settings and records the player in the death file. On rejoin, a missing or dead mob kills
 * the player, and the player-death handler then clears that death's drops. Clicks in the mob
 * selection GUI store the chosen mob type in the same user file, which onQuit reads at the next
 * logout.
 */
package com.BraviTec.GhostLogger.listener;

import com.BraviTec.GhostLogger.GUI.MobGUI;
import com.BraviTec.GhostLogger.main.Main;
import com.BraviTec.GhostLogger.monster.Monster;
import com.sk89q.worldedit.bukkit.BukkitAdapter;
import com.sk89q.worldedit.math.BlockVector3;
import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.protection.ApplicableRegionSet;
import com.sk89q.worldguard.protection.flags.Flags;
import com.sk89q.worldguard.protection.flags.StateFlag;
import com.sk89q.worldguard.protection.managers.RegionManager;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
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
 * Each handler reloads the YAML files it needs from disk on every event, so no per-player state is
 * kept in memory between events; the only shared in-memory state is the static config reference
 * below.
 */
public class MobListenerWG implements Listener {
	
	/**
	 * Holds the config object fetched once when the class is loaded; every handler except onDeath
	 * reads Prefix, Suffix, messages and options through it, while onDeath fetches the config
	 * again on each call.
	 */
	private static FileConfiguration cfg = Main.getPlugin().getConfig();

	@EventHandler
	public void onQuit(PlayerQuitEvent e) {
		Player p = e.getPlayer();
		UUID unique = p.getUniqueId();
		File userdata = Main.userdata;
		File userfile = new File(userdata, unique.toString() + ".yml");
		// The mob's display name is built here, and the other handlers strip the same translated
		// prefix and suffix to recover the player name. For example, with Prefix "&7" and Suffix "
		// &8(offline)", player Steve gives "§7Steve §8(offline)".
		String name = ChatColor.translateAlternateColorCodes('&', cfg.getString("Prefix") + p.getName() + cfg.getString("Suffix"));
		Location loc = p.getLocation();		
		// Stays true unless a region rule below applies; false means no file is written and no mob
		// spawns.
		boolean check = true;
		// This region lookup always runs, even when every WorldGuard option is off. The result is
		// null where region support is off in the world, and then no region rule applies.
		RegionManager rm = WorldGuard.getInstance().getPlatform().getRegionContainer().get(BukkitAdapter.adapt(loc.getWorld()));
		if(rm != null) {
			ApplicableRegionSet regionsAtLocation = rm.getApplicableRegions(BlockVector3.at(loc.getX(), loc.getY(), loc.getZ()));
			for(ProtectedRegion region : regionsAtLocation) {
				// Each region at the position is tested in turn, and the first rule that matches
				// stops the loop, because one match is enough to turn the spawn off.
				if((cfg.getBoolean("WorldGuard.PVP")) && (region.getFlag(Flags.PVP) != null && region.getFlag(Flags.PVP) == StateFlag.State.DENY)) {
					check = false;
					break;
				}
				// The Owner rule also matches when the player is a member of the "__global__"
				// region, not only when the player owns the current region.
				if(cfg.getBoolean("WorldGuard.Owner") && (region.getOwners().contains(p.getUniqueId()) || rm.getRegion("__global__") != null && rm.getRegion("__global__").getMembers().contains(p.getUniqueId()))) {
					check = false;
					break;
				}
				// Matches when the player is a member of the current region or of "__global__".
				// Like the other two rules, it only runs while the loop has at least one
				// applicable region.
				if(cfg.getBoolean("WorldGuard.Member") && (region.getMembers().contains(p.getUniqueId()) || rm.getRegion("__global__") != null && rm.getRegion("__global__").getMembers().contains(p.getUniqueId()))) {
					check = false;
					break;
				}
			}
			// "__global__" is checked separately because getApplicableRegions may not include the
			// global region. Without this check, a world-wide PVP DENY would not block the spawn. The
			// global region exists only once it has been set up in that world.
			if(cfg.getBoolean("WorldGuard.PVP")) {
					if(rm.getRegion("__global__") != null && rm.getRegion("__global__").getFlag(Flags.PVP) != null && rm.getRegion("__global__").getFlag(Flags.PVP) == StateFlag.State.DENY) {
						check = false;
				}
			}
		}
		if(check) {
			// Admin and bypass players get no file and no mob. Their onJoin then finds no MobID and
			// does nothing.
			if(p.hasPermission("GhostLogger.Admin") || p.hasPermission("GhostLogger.bypass")) {
				return;
			}
			// If creating the file fails, the stack trace is printed and the method carries on;
			// the save at the end then makes its own attempt to write the file.
			if(!userfile.exists()) {
				try {
					userfile.createNewFile();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			// The existing file is loaded rather than replaced, so a "Mob" choice stored earlier
			// through the GUI is kept and used below.
			FileConfiguration userfilecfg = YamlConfiguration.loadConfiguration(userfile);
			String pname = p.getName();
			double x = p.getLocation().getX();
			double y = p.getLocation().getY();
			double z = p.getLocation().getZ();
			float pitch = p.getLocation().getPitch();
			float yaw = p.getLocation().getYaw();
			String world = p.getWorld().getName();
			// Total experience is stored so that onDeath can drop it from the mob when Drops.XP is
			// on.
			int xp = p.getTotalExperience();
			userfilecfg.set("Name", pname);
			userfilecfg.set("LastPosition.World", world);
			userfilecfg.set("LastPosition.X", x);
			userfilecfg.set("LastPosition.Y", y);
			userfilecfg.set("LastPosition.Z", z);
			userfilecfg.set("LastPosition.Pitch", pitch);
			userfilecfg.set("LastPosition.Yaw", yaw);
			userfilecfg.set("PlayerInfo.XP", xp);
			// Each slot is stored under its index, except 36 to 39, which go to the Armor keys.
			// With a 41-entry array this gives Inventory keys 0-35 and 40. Setting a null item
			// removes the key, so empty slots leave no entry behind.
			ItemStack[] contents = p.getInventory().getContents();
			int pos = 0;
			// slots 36-39 hold the armor pieces
			for(ItemStack item : contents) {
				if(pos == 36) {
					userfilecfg.set("PlayerInfo.Armor.Boots", item);
				} else if(pos == 37) {
					userfilecfg.set("PlayerInfo.Armor.Leggings", item);
				} else if(pos == 38) {
					userfilecfg.set("PlayerInfo.Armor.Chestplate", item);
				} else if(pos == 39) {
					userfilecfg.set("PlayerInfo.Armor.Helmet", item);
				} else {
					userfilecfg.set("PlayerInfo.Inventory." + pos, item);
				}
				pos++;
			}
			// Without a stored GUI choice, the server-wide "Mob" option picks the mob type. Both
			// branches spawn the mob the same way and differ only in where the type name comes
			// from.
			if(userfilecfg.get("Mob") == null) {
				String mob = cfg.getString("Mob");
				Entity monster = Monster.spawn(p.getWorld(), p.getLocation(), name, mob);
				userfilecfg.set("MobID", monster.getUniqueId().toString());
			} else {
				String mob = userfilecfg.getString("Mob");
				Entity monster = Monster.spawn(p.getWorld(), p.getLocation(), name, mob);
				userfilecfg.set("MobID", monster.getUniqueId().toString());
			}
			try {
				// The save comes last, so the file on disk gets the new MobID together with the
				// inventory snapshot.
				userfilecfg.save(userfile);
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
	}
	
	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		Player p = e.getPlayer();
		// Every file in the user data folder is scanned instead of the player's UUID path being
		// built directly.
		File[] playerfiles = Main.userdata.listFiles();
		FileConfiguration userfilecfg = null;
		File file = null;
		 for(File cfgfile : playerfiles) {
			 // The match is a substring test on the whole path. If several files contain the UUID,
			 // the last one listed wins.
			 if(cfgfile.toString().contains(p.getUniqueId().toString())) {
				 file = cfgfile;
				 userfilecfg = YamlConfiguration.loadConfiguration(cfgfile);
			 }
		 }
		 // A file without "MobID" holds only the mob chosen in the GUI, so there is no mob to check.
		 if(userfilecfg != null && userfilecfg.getString("MobID") != null) {
			 UUID unique_ent = null;
			 String unique = userfilecfg.getString("MobID");
			 // UUID.fromString either throws or returns a value, so this condition is always true.
			 if(UUID.fromString(unique) != null) {
				 unique_ent = UUID.fromString(unique);
			 }
			 // Bukkit.getEntity finds only loaded entities, so the chunk where the player left the
			 // logger mob is loaded first.
			 p.getLocation().getChunk().load();
			 Entity ent = Bukkit.getEntity(unique_ent);
			 if(ent == null || ent.isDead()) {
				 // Setting health to zero raises a PlayerDeathEvent. onPlayerDeath then clears the
				 // drops if onDeath recorded this player as killed offline. If the mob vanished
				 // without dying there is no such record, and this death keeps its normal drops.
				 p.setHealth(0);
				 p.sendMessage(ChatColor.translateAlternateColorCodes('&', cfg.getString("Messages.offline-killed")));
			 }
			 // A living mob means the player was not killed offline, so the mob is removed to stop
			 // a second copy of the player staying in the world.
			 if(ent != null && !ent.isDead()) {
				 ent.remove();
			 }
			 // The file is deleted after the check in every case, so one logout produces exactly
			 // one outcome on rejoin. Only the mob chosen in the GUI is written back.
			 file.delete();
			 MobListener.saveChoice(file, userfilecfg);
		 }
		 return;
	}
	
	@EventHandler
	public void onInventoryClick(InventoryClickEvent e) {
		Player p = (Player) e.getWhoClicked();
		Inventory inv = e.getInventory();
		ItemStack item = e.getCurrentItem();
		// All message templates are read and colour-translated on every click, even clicks that
		// use none of them.
		String mobchoosen = ChatColor.translateAlternateColorCodes('&', cfg.getString("Messages.mob-choosen"));
		String mobreset = ChatColor.translateAlternateColorCodes('&', cfg.getString("Messages.mob-reset"));
		String norights = ChatColor.translateAlternateColorCodes('&', cfg.getString("Messages.gui-no-permission"));
		
		UUID unique = p.getUniqueId();
		File userdata = Main.userdata;
		// Same UUID-based path as onQuit, so a choice made here lands in the file that logout
		// reads.
		File userfile = new File(userdata, unique.toString() + ".yml");
		FileConfiguration userfilecfg = YamlConfiguration.loadConfiguration(userfile);
		// Clicks outside the window are cancelled in every inventory, not only in the GUI.
		if(e.getSlotType() == InventoryType.SlotType.OUTSIDE) {
			 e.setCancelled(true);
		} else {
			// Only the material is used to tell GUI icons apart. Clicks on items without meta are
			// ignored and are not cancelled; every other click is, so no icon can be taken.
			if(inv.equals(MobGUI.inv)) {
				if(item != null) {
					if(item.hasItemMeta()) {
						e.setCancelled(true);
						if(item.getType() == Material.BLACK_STAINED_GLASS_PANE) {
							e.setCancelled(true);
						} else if(item.getType() == Material.ZOMBIE_HEAD) {
							// A mob is chosen with its own GUI permission, with GhostLogger.Admin,
							// or with GhostLogger.GUI.*. Without any of these, the no-permission
							// message is sent and the file is left unchanged.
							if(p.hasPermission("GhostLogger.GUI.Zombie") || p.hasPermission("GhostLogger.Admin") || p.hasPermission("GhostLogger.GUI.*")) {
								userfilecfg.set("Mob", "zombie");
								p.sendMessage(mobchoosen.replace("%mob%", ChatColor.translateAlternateColorCodes('&', cfg.getString("GUI.zombie"))));
							} else {
								p.sendMessage(norights.replace("%mob%", ChatColor.translateAlternateColorCodes('&', cfg.getString("GUI.zombie"))));
							}
							p.closeInventory();
						} else if(item.getType() == Material.GOLDEN_SWORD) {
							if(p.hasPermission("GhostLogger.GUI.Zombie_Pigman") || p.hasPermission("GhostLogger.Admin") || p.hasPermission("GhostLogger.GUI.*")) {
								userfilecfg.set("Mob", "zombie_pigman");
								p.sendMessage(mobchoosen.replace("%mob%", ChatColor.translateAlternateColorCodes('&', cfg.getString("GUI.zombie_pigman"))));
							} else {
								p.sendMessage(norights.replace("%mob%", ChatColor.translateAlternateColorCodes('&', cfg.getString("GUI.zombie_pigman"))));
							}
							p.closeInventory();
						} else if(item.getType() == Material.SHIELD) {
							// Unlike most icons, this one is not unlocked by GhostLogger.GUI.*.
							// Only the specific permission or Admin allows it.
							if(p.hasPermission("GhostLogger.GUI.Zombie_Villager") || p.hasPermission("GhostLogger.Admin")) {
								userfilecfg.set("Mob", "zombie_villager");
								p.sendMessage(mobchoosen.replace("%mob%", ChatColor.translateAlternateColorCodes('&', cfg.getString("GUI.zombie_villager"))));
							} else {
								p.sendMessage(norights.replace("%mob%", ChatColor.translateAlternateColorCodes('&', cfg.getString("GUI.zombie_villager"))));
							}
							p.closeInventory();
						} else if(item.getType() == Material.SKELETON_SKULL) {
							if(p.hasPermission("GhostLogger.GUI.Skeleton") || p.hasPermission("GhostLogger.Admin") || p.hasPermission("GhostLogger.GUI.*")) {
								userfilecfg.set("Mob", "skeleton");
								p.sendMessage(mobchoosen.replace("%mob%", ChatColor.translateAlternateColorCodes('&', cfg.getString("GUI.skeleton"))));
							} else {
								p.sendMessage(norights.replace("%mob%", ChatColor.translateAlternateColorCodes('&', cfg.getString("GUI.skeleton"))));
							}
							p.closeInventory();
						} else if(item.getType() == Material.WITHER_SKELETON_SKULL) {
							// As with the zombie villager, GhostLogger.GUI.* does not grant this
							// choice.
							if(p.hasPermission("GhostLogger.GUI.Wither_Skeleton") || p.hasPermission("GhostLogger.Admin")) {
								userfilecfg.set("Mob", "wither_skeleton");
								p.sendMessage(mobchoosen.replace("%mob%", ChatColor.translateAlternateColorCodes('&', cfg.getString("GUI.wither_skeleton"))));
							} else {
								p.sendMessage(norights.replace("%mob%", ChatColor.translateAlternateColorCodes('&', cfg.getString("GUI.wither_skeleton"))));
							}
							p.closeInventory();
						} else if(item.getType() == Material.CREEPER_HEAD) {
							if(p.hasPermission("GhostLogger.GUI.Creeper") || p.hasPermission("GhostLogger.Admin") || p.hasPermission("GhostLogger.GUI.*")) {
								userfilecfg.set("Mob", "creeper");
								p.sendMessage(mobchoosen.replace("%mob%", ChatColor.translateAlternateColorCodes('&', cfg.getString("GUI.creeper"))));
							} else {
								p.sendMessage(norights.replace("%mob%", ChatColor.translateAlternateColorCodes('&', cfg.getString("GUI.creeper"))));
							}
							p.closeInventory();
						} else if(item.getType() == Material.ENDER_EYE) {
							if(p.hasPermission("GhostLogger.GUI.Enderman") || p.hasPermission("GhostLogger.Admin") || p.hasPermission("GhostLogger.GUI.*")) {
								userfilecfg.set("Mob", "enderman");
								p.sendMessage(mobchoosen.replace("%mob%", ChatColor.translateAlternateColorCodes('&', cfg.getString("GUI.enderman"))));
							} else {
								p.sendMessage(norights.replace("%mob%", ChatColor.translateAlternateColorCodes('&', cfg.getString("GUI.enderman"))));
							}
							p.closeInventory();
						} else if(item.getType() == Material.BLAZE_POWDER) {
							if(p.hasPermission("GhostLogger.GUI.Blaze") || p.hasPermission("GhostLogger.Admin") || p.hasPermission("GhostLogger.GUI.*")) {
								userfilecfg.set("Mob", "blaze");
								p.sendMessage(mobchoosen.replace("%mob%", ChatColor.translateAlternateColorCodes('&', cfg.getString("GUI.blaze"))));
							} else {
								p.sendMessage(norights.replace("%mob%", ChatColor.translateAlternateColorCodes('&', cfg.getString("GUI.blaze"))));
							}
							p.closeInventory();
						} else if(item.getType() == Material.IRON_CHESTPLATE) {
							if(p.hasPermission("GhostLogger.GUI.Iron_Golem") || p.hasPermission("GhostLogger.Admin") || p.hasPermission("GhostLogger.GUI.*")) {
								userfilecfg.set("Mob", "iron_golem");
								p.sendMessage(mobchoosen.replace("%mob%", ChatColor.translateAlternateColorCodes('&', cfg.getString("GUI.iron_golem"))));
							} else {
								p.sendMessage(norights.replace("%mob%", ChatColor.translateAlternateColorCodes('&', cfg.getString("GUI.iron_golem"))));
							}
							p.closeInventory();
						} else if(item.getType() == Material.EMERALD) {
							if(p.hasPermission("GhostLogger.GUI.Villager") || p.hasPermission("GhostLogger.Admin") || p.hasPermission("GhostLogger.GUI.*")) {
								userfilecfg.set("Mob", "villager");
								p.sendMessage(mobchoosen.replace("%mob%", ChatColor.translateAlternateColorCodes('&', cfg.getString("GUI.villager"))));
							} else {
								p.sendMessage(norights.replace("%mob%", ChatColor.translateAlternateColorCodes('&', cfg.getString("GUI.villager"))));
							}
							p.closeInventory();
						} else if(item.getType() == Material.IRON_AXE) {
							if(p.hasPermission("GhostLogger.GUI.Vindicator") || p.hasPermission("GhostLogger.Admin") || p.hasPermission("GhostLogger.GUI.*")) {
								userfilecfg.set("Mob", "vindicator");
								p.sendMessage(mobchoosen.replace("%mob%", ChatColor.translateAlternateColorCodes('&', cfg.getString("GUI.vindicator"))));
							} else {
								p.sendMessage(norights.replace("%mob%", ChatColor.translateAlternateColorCodes('&', cfg.getString("GUI.vindicator"))));
							}
							p.closeInventory();
						} else if(item.getType() == Material.LEAD) {
							if(p.hasPermission("GhostLogger.GUI.Wandering_Trader") || p.hasPermission("GhostLogger.Admin") || p.hasPermission("GhostLogger.GUI.*")) {
								userfilecfg.set("Mob", "wandering_trader");
								p.sendMessage(mobchoosen.replace("%mob%", ChatColor.translateAlternateColorCodes('&', cfg.getString("GUI.wandering_trader"))));
							} else {
								p.sendMessage(norights.replace("%mob%", ChatColor.translateAlternateColorCodes('&', cfg.getString("GUI.wandering_trader"))));
							}
							p.closeInventory();
						} else if(item.getType() == Material.TOTEM_OF_UNDYING) {
							if(p.hasPermission("GhostLogger.GUI.Evoker") || p.hasPermission("GhostLogger.Admin") || p.hasPermission("GhostLogger.GUI.*")) {
								userfilecfg.set("Mob", "evoker");
								p.sendMessage(mobchoosen.replace("%mob%", ChatColor.translateAlternateColorCodes('&', cfg.getString("GUI.evoker"))));
							} else {
								p.sendMessage(norights.replace("%mob%", ChatColor.translateAlternateColorCodes('&', cfg.getString("GUI.evoker"))));
							}
							p.closeInventory();
						} else if(item.getType() == Material.ROTTEN_FLESH) {
							if(p.hasPermission("GhostLogger.GUI.Husk") || p.hasPermission("GhostLogger.Admin") || p.hasPermission("GhostLogger.GUI.*")) {
								userfilecfg.set("Mob", "husk");
								p.sendMessage(mobchoosen.replace("%mob%", ChatColor.translateAlternateColorCodes('&', cfg.getString("GUI.husk"))));
							} else {
								p.sendMessage(norights.replace("%mob%", ChatColor.translateAlternateColorCodes('&', cfg.getString("GUI.husk"))));
							}
							p.closeInventory();
						} else if(item.getType() == Material.GLASS_BOTTLE) {
							if(p.hasPermission("GhostLogger.GUI.Witch") || p.hasPermission("GhostLogger.Admin") || p.hasPermission("GhostLogger.GUI.*")) {
								userfilecfg.set("Mob", "witch");
								p.sendMessage(mobchoosen.replace("%mob%", ChatColor.translateAlternateColorCodes('&', cfg.getString("GUI.witch"))));
							} else {
								p.sendMessage(norights.replace("%mob%", ChatColor.translateAlternateColorCodes('&', cfg.getString("GUI.witch"))));
							}
							p.closeInventory();
						} else if(item.getType() == Material.SPECTRAL_ARROW) {
							if(p.hasPermission("GhostLogger.GUI.Stray") || p.hasPermission("GhostLogger.Admin") || p.hasPermission("GhostLogger.GUI.*")) {
								userfilecfg.set("Mob", "stray");
								p.sendMessage(mobchoosen.replace("%mob%", ChatColor.translateAlternateColorCodes('&', cfg.getString("GUI.stray"))));
							} else {
								p.sendMessage(norights.replace("%mob%", ChatColor.translateAlternateColorCodes('&', cfg.getString("GUI.stray"))));
							}
							p.closeInventory();
						} else if(item.getType() == Material.WATER_BUCKET) {
							if(p.hasPermission("GhostLogger.GUI.Drowned") || p.hasPermission("GhostLogger.Admin") || p.hasPermission("GhostLogger.GUI.*")) {
								userfilecfg.set("Mob", "drowned");
								p.sendMessage(mobchoosen.replace("%mob%", ChatColor.translateAlternateColorCodes('&', cfg.getString("GUI.drowned"))));
							} else {
								p.sendMessage(norights.replace("%mob%", ChatColor.translateAlternateColorCodes('&', cfg.getString("GUI.drowned"))));
							}
							p.closeInventory();
						} else if(item.getType() == Material.CROSSBOW) {
							if(p.hasPermission("GhostLogger.GUI.Pillager") || p.hasPermission("GhostLogger.Admin") || p.hasPermission("GhostLogger.GUI.*")) {
								userfilecfg.set("Mob", "pillager");
								p.sendMessage(mobchoosen.replace("%mob%", ChatColor.translateAlternateColorCodes('&', cfg.getString("GUI.pillager"))));
							} else {
								p.sendMessage(norights.replace("%mob%", ChatColor.translateAlternateColorCodes('&', cfg.getString("GUI.pillager"))));
							}
							p.closeInventory();
						} else if(item.getType() == Material.GUNPOWDER) {
							// This icon only closes the GUI and changes nothing in the file.
							p.closeInventory();
						} else if(item.getType() == Material.BEACON) {
							// Removing "Mob" makes the next logout fall back to the server-wide
							// "Mob" option.
							userfilecfg.set("Mob", null);
							p.sendMessage(mobreset);
							p.closeInventory();
						}
						// This runs for every click on an item with meta, including the pane and
						// close icons, which just write the file back unchanged.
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
		String name = null;
		EntityDamageEvent.DamageCause cause = e.getCause();
		if(e.getEntity().getCustomName() != null) {
			// Removes the translated prefix and suffix. With the example above, "§7Steve
			// §8(offline)" becomes "Steve". An entity without a custom name skips the rest of the
			// handler.
			name = e.getEntity().getCustomName().replace(ChatColor.translateAlternateColorCodes('&', cfg.getString("Prefix")), "").replace(ChatColor.translateAlternateColorCodes('&', cfg.getString("Suffix")), "");
		}
		if(name != null) {
			// The player is looked up by the recovered name, and that player's UUID gives the file
			// path built in onQuit.
			OfflinePlayer p = Bukkit.getOfflinePlayer(name);
			String unique = p.getUniqueId().toString();
			File userfile = new File(Main.userdata, unique.toString() + ".yml");
			FileConfiguration userfilecfg = YamlConfiguration.loadConfiguration(userfile);
			// logger mobs only take damage from direct attacks and projectiles
			if(e.getEntity().getUniqueId().toString().equals(userfilecfg.getString("MobID"))) {
				// Melee, sweep and projectile damage go through, so players can kill the mob.
				// Every other cause, such as fall or fire, is cancelled.
				if(cause == EntityDamageEvent.DamageCause.ENTITY_SWEEP_ATTACK || cause == EntityDamageEvent.DamageCause.ENTITY_ATTACK || cause == EntityDamageEvent.DamageCause.PROJECTILE) {
					return;
				} else {
					e.setCancelled(true);
				}
			}
		}
	}
	
	@EventHandler
	public void onDeath(EntityDeathEvent e) {
		OfflinePlayer p = null;
		Player killer = null;
		// The config is fetched fresh here instead of through the static field.
		FileConfiguration config = Main.getPlugin().getConfig();
		File userfile = null; 
		FileConfiguration userfilecfg = null;
		String name = null;
		if(e.getEntity().getCustomName() != null) {
			name = e.getEntity().getCustomName().replace(ChatColor.translateAlternateColorCodes('&', config.getString("Prefix")), "").replace(ChatColor.translateAlternateColorCodes('&', config.getString("Suffix")), "");
		}
		if(name != null) {
			p = Bukkit.getOfflinePlayer(name);
			killer = e.getEntity().getKiller();
			UUID unique = p.getUniqueId();
			userfile = new File(Main.userdata, unique.toString()+ ".yml");
			userfilecfg = YamlConfiguration.loadConfiguration(userfile);
		}
		// The file must exist and its MobID must match this entity. A mob that only carries a
		// player-like name does not trigger any of this.
		if(!(userfile == null) && userfile.exists() && e.getEntity().getUniqueId().toString().equals(userfilecfg.getString("MobID"))) {
			// The mob's own loot is removed first, so only the player's saved items drop.
			e.getDrops().clear();
			ItemStack helmet = userfilecfg.getItemStack("PlayerInfo.Armor.Helmet");
			ItemStack chestplate = userfilecfg.getItemStack("PlayerInfo.Armor.Chestplate");
			ItemStack leggings = userfilecfg.getItemStack("PlayerInfo.Armor.Leggings");
			ItemStack boots = userfilecfg.getItemStack("PlayerInfo.Armor.Boots");
			if(config.getBoolean("Drops.Armor")) {
				e.getDrops().add(helmet);
				e.getDrops().add(chestplate);
				e.getDrops().add(leggings);
				e.getDrops().add(boots);
			}
			if(config.getBoolean("Drops.XP")) {
				// Drops the total experience stored at logout. With Drops.XP off, the mob drops no
				// XP at all.
				e.setDroppedExp(userfilecfg.getInt("PlayerInfo.XP"));
			} else {
				e.setDroppedExp(0);
			}
			if(config.getBoolean("Drops.Inventory")) {
				// Goes over indexes 0 to 40. Indexes 36-39 were stored under the Armor keys, and
				// empty slots have no key, so all of these read as null and are skipped.
				for(int i = 0; i <= 40; i++) {
					ItemStack item = userfilecfg.get("PlayerInfo.Inventory." + i) != null ? (ItemStack) userfilecfg.get("PlayerInfo.Inventory." + i) : null;
					if(item == null) {
						continue;
					}
					e.getDrops().add(item);
				}
			}
			// The death file maps player name to UUID. onPlayerDeath uses this entry to recognise
			// the rejoin death caused in onJoin.
			FileConfiguration deathcfg = YamlConfiguration.loadConfiguration(Main.death);
			deathcfg.set(p.getName(), p.getUniqueId().toString());
			try {
				deathcfg.save(Main.death);
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			 // getKiller() is null when the mob did not die to a player, and then nothing is broadcast.
			 if(killer != null) {
				 Bukkit.getServer().broadcastMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Messages.broadcast-offline-killed").replace("%player%", p.getName()).replace("%killer%", killer.getName())));
			 }
		}
	}
	
	@EventHandler
	public void onPlayerDeath(PlayerDeathEvent e) {
		Player p = e.getEntity();
		FileConfiguration deathcfg = YamlConfiguration.loadConfiguration(Main.death);
		if(!(deathcfg.get(p.getName()) == null)) {
			// The stored UUID must equal the player's, so another account that later uses the same
			// name is not affected by an old entry.
			if(deathcfg.get(p.getName()).equals(p.getUniqueId().toString())) {
				e.setDroppedExp(0);
				e.getDrops().clear();
				deathcfg.set(p.getName(), null);
				try {
					deathcfg.save(Main.death);
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				// Only a message containing "<name> died", for example "Steve died", is blanked.
				// Other death messages stay as they are.
				if(e.getDeathMessage().contains(p.getName() + " died")) {
					e.setDeathMessage("");
				}
			}
		}
	}
	
	@EventHandler
	public void onCombust(EntityCombustEvent e) {
		OfflinePlayer p = null;
		String name = null;
		if(e.getEntity().getCustomName() != null) {
			name = e.getEntity().getCustomName().replace(ChatColor.translateAlternateColorCodes('&', cfg.getString("Prefix")), "").replace(ChatColor.translateAlternateColorCodes('&', cfg.getString("Suffix")), "");
		}
		if(name != null) {
			p = Bukkit.getOfflinePlayer(name);
			// Only the logger mob whose UUID is the player's MobID is kept from burning.
			if(!(p == null) && e.getEntity().getUniqueId().toString().equals(YamlConfiguration.loadConfiguration(new File(Main.userdata, p.getUniqueId() + ".yml")).getString("MobID"))) {
				e.setCancelled(true);
			}
		}	
	}
}
