/*
 * Keeps a mob in a player's place while they are offline. On quit, the player's position, XP,
 * inventory and armor go into a YAML file named after their UUID in the userdata folder, and a
 * named mob is spawned whose UUID is stored as MobID. The damage, death and combust handlers find
 * the owner by stripping the configured Prefix and Suffix from the mob's custom name, resolving
 * the player by name and comparing the mob's UUID with MobID. When that mob dies it drops the
 * saved items and the owner is recorded in the death file; on join a missing or dead mob kills the
 * player, and onPlayerDeath then clears that player's own drops so nothing drops twice. The GUI
 * click handler stores the chosen mob type under Mob in the same file, which onQuit reads.
 */
package com.BraviTec.GhostLogger.listener;

import com.BraviTec.GhostLogger.GUI.MobGUI;
import com.BraviTec.GhostLogger.main.Main;
import com.BraviTec.GhostLogger.monster.Monster;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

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

public class MobListener implements Listener {
	/**
	 * Captured once when the class is loaded and shared by all handlers except onDeath, which
	 * fetches the config through Main.getPlugin().getConfig() each time.
	 */
	private static FileConfiguration cfg = Main.getPlugin().getConfig();   //The plugin's config file
	/**
	 * Players holding both GhostLogger.Admin and GhostLogger.bypass skip everything below, so no
	 * data is written and no mob is spawned for them.
	 */
	@EventHandler
	public void onQuit(PlayerQuitEvent e) {
		Player p = e.getPlayer();
		UUID unique = p.getUniqueId();                                     //Gets the unique id of the Player
		File userdata = Main.userdata;                                     //The plugin's "userdata" folder
		File userfile = new File(userdata, unique.toString() + ".yml");    //The Player's data file, named after their unique id
		// The mob's custom name is Prefix + player name + Suffix with & codes translated, e.g.
		// Prefix "&c", empty Suffix and player Steve give "§cSteve". The other handlers strip the
		// same translated strings to get "Steve" back, so the Prefix and Suffix must not change
		// while a mob is out.
		String name = ChatColor.translateAlternateColorCodes('&', cfg.getString("Prefix") + p.getName() + cfg.getString("Suffix"));
		//If the Player that quit has both permissions Admin and bypass
		if(p.hasPermission("GhostLogger.Admin") && p.hasPermission("GhostLogger.bypass")) {
		} else {
			//If the Player's data file for the unique id does not exist
			if(!userfile.exists()) {
				// A failed create only prints the stack trace; the method goes on and the later
				// save tries to write the file again.
				try {
					//Create the data file
					userfile.createNewFile();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			//Load in the .yml file that now exists
			FileConfiguration userfilecfg = YamlConfiguration.loadConfiguration(userfile);
			//Get the specific info you need to save in the .yml
			String pname = p.getName();
			// The location is read once per component, while the mob below is spawned at a fresh
			// p.getLocation() of the same player.
			double x = p.getLocation().getX();
			double y = p.getLocation().getY();
			double z = p.getLocation().getZ();
			float pitch = p.getLocation().getPitch();
			float yaw = p.getLocation().getYaw();
			String world = p.getWorld().getName();
			int xp = p.getTotalExperience();
			//Sets the Name of the player in the file, their last location and their XP
			userfilecfg.set("Name", pname);
			userfilecfg.set("LastPosition.World", world);
			userfilecfg.set("LastPosition.X", x);
			userfilecfg.set("LastPosition.Y", y);
			userfilecfg.set("LastPosition.Z", z);
			userfilecfg.set("LastPosition.Pitch", pitch);
			userfilecfg.set("LastPosition.Yaw", yaw);
			userfilecfg.set("PlayerInfo.XP", xp);
			//Saves the player's inventory and armor to the .yml
			ItemStack[] contents = p.getInventory().getContents();
			// pos follows the index in getContents: 0-35 are storage, 36-39 the armor slots from
			// boots to helmet, and 40 the off hand, which falls into the last branch and is saved
			// as Inventory.40.
			int pos = 0;
			for(ItemStack item : contents) {
				// Armor is stored under named keys, so Inventory.36 to Inventory.39 are never
				// written; onDeath reads the armor back from these keys. Setting a null (empty)
				// slot removes the key, so empty slots leave no entry.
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
			//If the player has not chosen a mob, spawn the mob the server set in the config
			if(userfilecfg.get("Mob") == null) {
				// Both branches spawn the mob the same way and differ only in the source of the
				// type: the player's saved Mob choice wins over the server's Mob setting.
				String mob = cfg.getString("Mob");
				//Spawns the mob at the player's location
				Entity monster = Monster.spawn(p.getWorld(), p.getLocation(), name, mob);
				//Sets the unique id of the mob with the data file it belongs to in the .yml
				userfilecfg.set("MobID", monster.getUniqueId().toString());
			} else {
				//Sets the mob type variable to the mob the player chose in the GUI
				String mob = userfilecfg.getString("Mob");
				//Spawns the mob at the player's location
				Entity monster = Monster.spawn(p.getWorld(), p.getLocation(), name, mob);
				//Sets the unique id of the mob with the data file it belongs to in the .yml
				userfilecfg.set("MobID", monster.getUniqueId().toString());
			}
			// The save rewrites the whole file with everything loaded from it plus the new values,
			// so a Mob choice already in the file is kept.
			try {
				//Remember to save the player's data file
				userfilecfg.save(userfile);
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
	}
	/**
	 * Restores a returning player who left a mob behind. A file whose path contains the player's
	 * UUID counts as theirs; if several match, the last one in listFiles order is used.
	 */
	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		Player p = e.getPlayer();
		File[] playerfiles = Main.userdata.listFiles();    //Get all the player files in the "userdata" folder
		FileConfiguration userfilecfg = null;
		File file = null;
		//Search through all those player files to find the one for that player
		for(File cfgfile : playerfiles) {
			if(cfgfile.toString().contains(p.getUniqueId().toString())) {
				file = cfgfile;
				userfilecfg = YamlConfiguration.loadConfiguration(cfgfile);
			}
		}
		//If there was a file corresponding to the player who joined the server
		// and a mob was left for them (a file without MobID holds only the mob chosen in the GUI)
		if(userfilecfg != null && userfilecfg.getString("MobID") != null) {
			UUID unique_ent = null;
			// UUID.fromString throws on a malformed value and never returns null, so the check
			// below always passes.
			String unique = userfilecfg.getString("MobID");
			if(UUID.fromString(unique) != null) {
				unique_ent = UUID.fromString(unique);
			}
			// Bukkit.getEntity finds only loaded entities, so the chunk where the player left the mob
			// is loaded first.
			p.getLocation().getChunk().load();
			Entity ent = Bukkit.getEntity(unique_ent);
			// Any case where the entity is not found, including a mob that was removed without
			// dying, is treated as the mob having been killed. The player is killed and sent the
			// offline-killed message, and onPlayerDeath then uses the death file to drop nothing a
			// second time.
			if(ent == null || ent.isDead()) {
				p.setHealth(0);
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', cfg.getString("Messages.offline-killed")));
			}
			// A living mob is removed so that it does not stay next to the returning player.
			if(ent != null && !ent.isDead()) {
				ent.remove();
			}
			// The data file is deleted on every rejoin; only a mob chosen in the GUI is written back
			// for the next logout.
			file.delete();
			// Must run after the delete; the loaded userfilecfg still holds the old contents, so
			// the Mob choice can be written back into a fresh file.
			saveChoice(file, userfilecfg);
		}
	}
	/**
	 * Writes a new data file holding only the mob the player chose in the GUI, if any, so the choice
	 * outlasts the rejoin that deleted the file. The other listeners call this too.
	 */
	static void saveChoice(File file, FileConfiguration userfilecfg) {
		// With no choice, nothing is written, so the file stays deleted and the next quit creates
		// a new one.
		if(userfilecfg.get("Mob") != null) {
			FileConfiguration choice = new YamlConfiguration();
			choice.set("Mob", userfilecfg.getString("Mob"));
			try {
				choice.save(file);
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
	}
	/**
	 * The clicker's data file is loaded on every click in any inventory, even if it does not exist
	 * yet, in which case the config is empty. Saving a choice then creates a file holding only
	 * Mob, and onJoin ignores it because it has no MobID.
	 */
	@EventHandler
	public void onInventoryClick(InventoryClickEvent e) {
		Player p = (Player) e.getWhoClicked();
		Inventory inv = e.getInventory();
		ItemStack item = e.getCurrentItem();
		String mobchoosen = ChatColor.translateAlternateColorCodes('&', cfg.getString("Messages.mob-choosen"));
		String mobreset = ChatColor.translateAlternateColorCodes('&', cfg.getString("Messages.mob-reset"));
		String norights = ChatColor.translateAlternateColorCodes('&', cfg.getString("Messages.gui-no-permission"));
		UUID unique = p.getUniqueId();
		File userdata = Main.userdata;
		File userfile = new File(userdata, unique.toString() + ".yml");
		FileConfiguration userfilecfg = YamlConfiguration.loadConfiguration(userfile);
		// Clicks outside the window are cancelled in every inventory, not just in the GUI.
		if(e.getSlotType() == InventoryType.SlotType.OUTSIDE) {
			e.setCancelled(true);
		} else {
			// The GUI is recognised by equality with the inventory kept in MobGUI.inv, not by its
			// title.
			if(inv.equals(MobGUI.inv)) {
				// Empty slots and items without meta are neither cancelled nor saved.
				if(item == null || !item.hasItemMeta()) {
					return;
				} else {
					// Every decorated item of the GUI is cancelled so it cannot be taken.
					e.setCancelled(true);
					// Filler panes change nothing; the save further down still rewrites the file
					// with its loaded contents.
					if(item.getType() == Material.BLACK_STAINED_GLASS_PANE) {
						e.setCancelled(true);
					} else if(item.getType() == Material.ZOMBIE_HEAD) {
						// Each mob entry follows the same pattern: the specific permission, Admin
						// or GUI.* allows the choice, the message's %mob% is replaced by the
						// translated GUI display name, and the inventory closes whether or not the
						// choice was allowed.
						if(p.hasPermission("GhostLogger.GUI.Zombie") || p.hasPermission("GhostLogger.Admin") || p.hasPermission("GhostLogger.GUI.*")) {
							// This lowercase type string is what onQuit later passes to
							// Monster.spawn.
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
						// Unlike most entries, this one does not accept GhostLogger.GUI.*, only
						// the specific node or Admin.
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
						// As with the zombie villager, GhostLogger.GUI.* is not accepted here.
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
						// Gunpowder only closes the GUI and leaves the choice as it was.
						p.closeInventory();
					} else if(item.getType() == Material.BEACON) {
						// Removing the key makes the next quit fall back to the server's Mob
						// setting.
						userfilecfg.set("Mob", null);
						p.sendMessage(mobreset);
						p.closeInventory();
					}
					// Reached for any clicked item with meta, recognised or not, so the file is
					// written on each such click.
					try {
						userfilecfg.save(userfile);
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				}
			}
		}
	}
	/**
	 * Any entity with a custom name is checked. The name left after stripping Prefix and Suffix is
	 * looked up as a player, and the event is only changed when the entity's UUID equals that
	 * player's MobID.
	 */
	@EventHandler
	public void onDamage(EntityDamageEvent e) {
		String name = null;
		EntityDamageEvent.DamageCause cause = e.getCause();
		// If the name does not contain the Prefix or Suffix, replace leaves it as is, and the
		// lookup runs on the full custom name.
		if(!(e.getEntity().getCustomName() == null)) {
			name = e.getEntity().getCustomName().replace(ChatColor.translateAlternateColorCodes('&', cfg.getString("Prefix")), "").replace(ChatColor.translateAlternateColorCodes('&', cfg.getString("Suffix")), "");
		}
		if(name != null) {
			// For a name that matches no data file, the loaded config is empty, MobID is null and
			// the method returns without touching the event.
			OfflinePlayer p = Bukkit.getOfflinePlayer(name);
			String unique = p.getUniqueId().toString();
			File userfile = new File(Main.userdata, unique.toString() + ".yml");
			FileConfiguration userfilecfg = YamlConfiguration.loadConfiguration(userfile);
			if(!e.getEntity().getUniqueId().toString().equals(userfilecfg.getString("MobID"))) {
				return;
			}
			//The mob can only be hurt by attacks and projectiles
			if(EntityDamageEvent.DamageCause.ENTITY_SWEEP_ATTACK == cause || EntityDamageEvent.DamageCause.ENTITY_ATTACK == cause || EntityDamageEvent.DamageCause.PROJECTILE == cause) {
				return;
			} else {
				// Every other cause, such as falling, fire, drowning or suffocation, is cancelled
				// for the player's mob.
				e.setCancelled(true);
			}
		}
	}
	/**
	 * Replaces the player mob's loot with the items saved on quit and marks the owner for the
	 * death handling on rejoin.
	 */
	@EventHandler
	public void onDeath(EntityDeathEvent e) {
		OfflinePlayer p = null;
		Player killer = null;
		FileConfiguration config = Main.getPlugin().getConfig();
		File userfile = null;
		FileConfiguration userfilecfg = null;
		String name = null;
		if(!(e.getEntity().getCustomName() == null)) {
			name = e.getEntity().getCustomName().replace(ChatColor.translateAlternateColorCodes('&', config.getString("Prefix")), "").replace(ChatColor.translateAlternateColorCodes('&', config.getString("Suffix")), "");
		}
		if(name != null) {
			p = Bukkit.getOfflinePlayer(name);
		}
		// p is set whenever a name was found, so userfile is null only for entities without a
		// custom name.
		if(p != null) {
			killer = e.getEntity().getKiller();
			UUID unique = p.getUniqueId();
			userfile = new File(Main.userdata, unique.toString() + ".yml");
			userfilecfg = YamlConfiguration.loadConfiguration(userfile);
		}
		if(userfile != null) {
			if(!userfile.exists()) {
				return;
			}
			// Only the current mob counts; any other entity carrying the same name keeps its
			// normal drops.
			if(!e.getEntity().getUniqueId().toString().equals(userfilecfg.getString("MobID"))) {
				return;
			}
			// The mob's own loot is cleared first, so only the saved items drop.
			e.getDrops().clear();
			ItemStack helmet = null;              //The helmet saved in PlayerInfo.Armor
			ItemStack chestplate = null;          //The chestplate saved in PlayerInfo.Armor
			ItemStack leggings = null;            //The leggings saved in PlayerInfo.Armor
			ItemStack boots = null;               //The boots saved in PlayerInfo.Armor
			helmet = userfilecfg.getItemStack("PlayerInfo.Armor.Helmet");
			chestplate = userfilecfg.getItemStack("PlayerInfo.Armor.Chestplate");
			leggings = userfilecfg.getItemStack("PlayerInfo.Armor.Leggings");
			boots = userfilecfg.getItemStack("PlayerInfo.Armor.Boots");
			// Armor comes from the named keys written in onQuit because the armor slots are not
			// saved under Inventory.
			if(config.getBoolean("Drops.Armor") == true) {
				e.getDrops().add(helmet);
				e.getDrops().add(chestplate);
				e.getDrops().add(leggings);
				e.getDrops().add(boots);
			}
			if(config.getBoolean("Drops.XP") == true) {
				// The value is the total experience read in onQuit; with Drops.XP off, the mob
				// drops no XP at all.
				e.setDroppedExp(userfilecfg.getInt("PlayerInfo.XP"));
			} else {
				e.setDroppedExp(0);
			}
			if(config.getBoolean("Drops.Inventory") == true) {
				// The range 0 to 40 covers storage slots 0-35 and the off hand at 40. Keys 36-39
				// hold nothing, and the null check also skips slots that were empty.
				for(int i = 0; i <= 40; i++) {
					ItemStack item = (ItemStack) userfilecfg.get("PlayerInfo.Inventory." + i);          //Gets every thing in slots 0-40 of the Inventory
					if(item != null) {
						e.getDrops().add(item);            //Drops every item that was saved
					}
				}
			}
			// The death file maps the player's name to their UUID string. onJoin then kills the
			// player because the mob is gone, and onPlayerDeath uses this entry to clear that
			// death's drops and remove the entry again.
			FileConfiguration deathcfg = YamlConfiguration.loadConfiguration(Main.death);
			deathcfg.set(p.getName(), p.getUniqueId().toString());
			try {
				deathcfg.save(Main.death);
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			// The broadcast is sent only when a player killed the mob; other deaths are still
			// recorded above, just without a message.
			if(killer != null) {
				Bukkit.getServer().broadcastMessage(ChatColor.translateAlternateColorCodes('&', config.getString("Messages.broadcast-offline-killed").replace("%player%", p.getName()).replace("%killer%", killer.getName())));
			}
		}
	}
	/**
	 * The name key and its UUID value must both match, so an entry under a name now used by a
	 * different UUID is left alone.
	 */
	@EventHandler
	public void onPlayerDeath(PlayerDeathEvent e) {
		Player p = e.getEntity();
		FileConfiguration deathcfg = YamlConfiguration.loadConfiguration(Main.death);
		if(deathcfg.get(p.getName()) == null) {
		} else if(deathcfg.get(p.getName()).equals(p.getUniqueId().toString())) {
			e.setDroppedExp(0);            //Don't drop XP, the mob already handled it
			e.getDrops().clear();          //Don't drop items, the mob already did this
			// Removing the entry means later deaths of this player drop items and XP normally
			// again.
			deathcfg.set(p.getName(), null);
			try {
				deathcfg.save(Main.death);
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			// Only a message containing "<name> died" is blanked; any other death message is kept.
			if(e.getDeathMessage().contains(p.getName() + " died")) {
				e.setDeathMessage("");
			}
		}
	}
	@EventHandler
	public void onCombust(EntityCombustEvent e) {
		// Uses the same name-to-owner lookup as onDamage; a named mob that is not the owner's
		// current MobID still burns as usual.
		OfflinePlayer p = null;
		String name = null;
		if(!(e.getEntity().getCustomName() == null)) {
			name = e.getEntity().getCustomName().replace(ChatColor.translateAlternateColorCodes('&', cfg.getString("Prefix")), "").replace(ChatColor.translateAlternateColorCodes('&', cfg.getString("Suffix")), "");
		}
		if(name != null) {
			p = Bukkit.getOfflinePlayer(name);
		}
		if(p != null && e.getEntity().getUniqueId().toString().equals(YamlConfiguration.loadConfiguration(new File(Main.userdata, p.getUniqueId() + ".yml")).getString("MobID"))) {
			// Only the mob whose UUID matches the player's MobID is kept from burning, so undead
			// mobs left for a player survive daylight.
			e.setCancelled(true);
		}
	}
}
