/*
 * Keeps a logged-out player's body in the world as a named mob and settles the outcome when the
 * player next joins. On quit, the position, XP, armour and inventory are written to a YAML file
 * named by the player's UUID in Main.userdata, unless a WorldGuard or GriefPrevention rule or a
 * permission exempts the player. A mob is then spawned, named with the configured prefix and
 * suffix around the player's name, and its UUID is stored as MobID. The damage, combust and death
 * handlers get the player name back by stripping that prefix and suffix, and act only when the
 * entity's UUID equals the MobID in that player's file. A ghost death drops the stored items and
 * records the player in Main.death, onJoin removes the ghost or kills the returning player, and
 * the GUI click handler writes the Mob key that the next quit uses.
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

import me.ryanhamshire.GriefPrevention.Claim;
import me.ryanhamshire.GriefPrevention.GriefPrevention;
import me.ryanhamshire.GriefPrevention.PlayerData;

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
 * The handlers share no instance state; they are linked only through the per-player YAML files and
 * the death file, which each handler reads from disk again on every event.
 */
public class MobListenerWGGP implements Listener {
	
	/**
	 * Captured once when the class is initialised, so it holds the configuration object returned
	 * at that moment; onDeath instead calls getConfig() on each event.
	 */
	private static FileConfiguration cfg = Main.getPlugin().getConfig();

	// Spawn ghost mob and save player data to file on player logout
	@SuppressWarnings("deprecation")
	@EventHandler
	public void onQuit(PlayerQuitEvent e) {
		Player p = e.getPlayer();
		UUID unique = p.getUniqueId();
		File userdata = Main.userdata;
		// One file per player named by UUID, such as <uuid>.yml; onDamage, onDeath and onCombust
		// build the same path, while onJoin finds it by scanning the folder.
		File userfile = new File(userdata, unique.toString() + ".yml");
		// Ghost display name, e.g. prefix "&c[Ghost] " and player Steve give a red "[Ghost]
		// Steve"; the other handlers strip the same translated prefix and suffix to recover the
		// name, so changing either setting stops lookups for ghosts already spawned.
		String name = ChatColor.translateAlternateColorCodes('&', cfg.getString("Prefix") + p.getName()
				+ cfg.getString("Suffix"));
		Location loc = p.getLocation();
		// Starts true and each exemption below only clears it; a ghost is spawned only if it
		// survives every region, claim and permission check.
		boolean check = true;
		com.sk89q.worldedit.world.World world = BukkitAdapter
				.adapt(loc.getWorld());
		// Null where region support is off in the world, and then no region rule applies.
		RegionManager rm = WorldGuard.getInstance().getPlatform()
				.getRegionContainer().get(world);
		if (rm != null) {
			ApplicableRegionSet regionsAtLocation = rm.getApplicableRegions(BlockVector3
					.at(loc.getX(), loc.getY(), loc.getZ()));
			// The loop stops at the first region that exempts the player. Both the Owner and the
			// Member test also pass when the player is a member of the global region, so a global
			// member is exempt whenever either option is on and the set at this spot is not empty.
			for (ProtectedRegion region : regionsAtLocation) {
				if (cfg.getBoolean("WorldGuard.PVP") && region.getFlag(Flags.PVP) != null
						&& region.getFlag(Flags.PVP) == StateFlag.State.DENY) {
					check = false;
					break;
				}
				if (cfg.getBoolean("WorldGuard.Owner") && (region.getOwners().contains(p.getUniqueId())
						|| rm.getRegion("__global__") != null && rm.getRegion("__global__").getMembers()
						        .contains(p.getUniqueId()))) {
					check = false;
					break;
				}
				if (cfg.getBoolean("WorldGuard.Member") && (region.getMembers().contains(p.getUniqueId())
						|| rm.getRegion("__global__") != null && rm.getRegion("__global__").getMembers()
						        .contains(p.getUniqueId()))) {
					check = false;
					break;
				}
			}
			// The global region is looked at separately from the regions around the player, which is
			// how a world-wide PVP deny also suppresses the ghost. The global region exists only once it
			// has been set up in that world.
			if (cfg.getBoolean("WorldGuard.PVP")
					&& rm.getRegion("__global__") != null
					&& rm.getRegion("__global__").getFlag(Flags.PVP) != null
					&& rm.getRegion("__global__").getFlag(Flags.PVP) == StateFlag.State.DENY) {
				check = false;
			}
		}
		// The GriefPrevention check runs after WorldGuard and can only clear the flag;
		// playerData.lastClaim is passed to getClaimAt as a cached claim hint for the lookup.
		PlayerData playerData = GriefPrevention.instance.dataStore
				.getPlayerData(p.getUniqueId());
		Claim claim = GriefPrevention.instance.dataStore.getClaimAt(
				p.getLocation(), false, playerData.lastClaim);
		// Only the claim owner is exempt, compared by player name, so players trusted in someone
		// else's claim still leave a ghost there.
		if (playerData != null
				&& claim != null
				&& cfg.getBoolean("GriefPrevention.Owner")
				&& p.getName().equals(claim.getOwnerName())) {
			check = false;
		}
		if (check == true) {
			// Admins and bypass holders never leave a ghost, and their file is left as it was.
			if (!p.hasPermission("GhostLogger.Admin") && !p.hasPermission("GhostLogger.bypass")) {
				if (!userfile.exists()) {
					try {
						userfile.createNewFile();
					} catch (IOException e1) {
						e1.printStackTrace();
					}
				}
				// Loading the existing file keeps keys such as Mob, the GUI choice, while the keys
				// set below are overwritten.
				FileConfiguration userfilecfg = YamlConfiguration
						.loadConfiguration(userfile);
				String pname = p.getName();
				double x = p.getLocation().getX();
				double y = p.getLocation().getY();
				double z = p.getLocation().getZ();
				float pitch = p.getLocation().getPitch();
				float yaw = p.getLocation().getYaw();
				String worldName = p.getWorld().getName();
				// The total stored here is what onDeath drops as the ghost's experience when
				// Drops.XP is on.
				int xp = p.getTotalExperience();
				userfilecfg.set("Name", pname);
				userfilecfg.set("LastPosition.World", worldName);
				userfilecfg.set("LastPosition.X", x);
				userfilecfg.set("LastPosition.Y", y);
				userfilecfg.set("LastPosition.Z", z);
				userfilecfg.set("LastPosition.Pitch", pitch);
				userfilecfg.set("LastPosition.Yaw", yaw);
				userfilecfg.set("PlayerInfo.XP", xp);
				// With the usual 41-slot player inventory, slots 0-35 are storage, 36-39 are
				// armour from boots to helmet, and 40 is the offhand, which ends up under
				// Inventory.40. An empty slot stores null, and setting null removes that key.
				ItemStack[] contents = p.getInventory().getContents();
				int pos = 0;
				for (ItemStack item : contents) {
					if (pos == 36) {
						userfilecfg.set("PlayerInfo.Armor.Boots", item);
					} else if (pos == 37) {
						userfilecfg.set("PlayerInfo.Armor.Leggings", item);
					} else if (pos == 38) {
						userfilecfg.set("PlayerInfo.Armor.Chestplate", item);
					} else if (pos == 39) {
						userfilecfg.set("PlayerInfo.Armor.Helmet", item);
					} else {
						userfilecfg.set("PlayerInfo.Inventory." + pos, item);
					}
					pos++;
				}
				Entity monster;
				// The Mob key from the GUI overrides the configured default. Both branches store
				// the new mob's UUID as MobID, which is the value every other handler matches
				// against.
				if (userfilecfg.get("Mob") == null) {
					String mob = cfg.getString("Mob");
					monster = Monster.spawn(p.getWorld(), p.getLocation(), name,
							mob);
					userfilecfg.set("MobID", monster.getUniqueId().toString());
				} else {
					String mob = userfilecfg.getString("Mob");
					monster = Monster.spawn(p.getWorld(), p.getLocation(), name,
							mob);
					userfilecfg.set("MobID", monster.getUniqueId().toString());
				}
				try {
					// Saved only after the spawn, so the MobID and the inventory snapshot are
					// written together in one save.
					userfilecfg.save(userfile);
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}

	}

	@SuppressWarnings("deprecation")
	// On login remove the ghost mob, or kill the player if it died, and delete the user file but for
	// the mob chosen in the GUI
	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		Player p = e.getPlayer();
		// Rather than building the path directly, every file in the folder is scanned, and the
		// last one whose path contains the UUID string is used.
		File[] playerfiles = Main.userdata.listFiles();
		FileConfiguration userfilecfg = null;
		File file = null;
		for (File cfgfile : playerfiles) {
			if (cfgfile.toString().contains(p.getUniqueId().toString())) {
				file = cfgfile;
				userfilecfg = YamlConfiguration.loadConfiguration(cfgfile);
			}
		}
		// A file without MobID holds only the mob chosen in the GUI: no ghost was left for the player.
		if (userfilecfg != null && userfilecfg.getString("MobID") != null) {
			UUID unique_ent = null;
			// MobID was written from a UUID's toString in onQuit, so fromString parses it back; a
			// malformed value would throw IllegalArgumentException here.
			String unique = userfilecfg.getString("MobID");
			if (UUID.fromString(unique) != null) {
				unique_ent = UUID.fromString(unique);
			}
			// getEntity finds only loaded entities, so the chunk where the player left the ghost is
			// loaded first.
			p.getLocation().getChunk().load();
			Entity ent = Bukkit.getEntity(unique_ent);
			// A missing or dead mob means it was killed while the player was offline, so the
			// player is killed on arrival to match. The file is deleted afterwards either way, so
			// the next login does nothing; only a mob chosen in the GUI is written back.
			if (ent == null || ent.isDead()) {
				// Setting health to 0 fires a player death, which onPlayerDeath handles. If
				// onDeath recorded this player in the death file, that handler clears drops and
				// XP, so items the ghost already dropped are not handed out a second time.
				p.setHealth(0);
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', cfg
						.getString("Messages.offline-killed")));
			}
			if (ent != null && !ent.isDead()) {
				// A living ghost is removed so that it does not stay in the world next to the
				// returning player.
				ent.remove();
			}
			// userfilecfg was read before the file was deleted, so saveChoice still receives the
			// in-memory Mob value even though the file is gone from disk.
			file.delete();
			MobListener.saveChoice(file, userfilecfg);
		}
	}

	// Choose the mob spawned on logout via the GUI
	@EventHandler
	public void onInventoryClick(InventoryClickEvent e) {
		Player p = (Player) e.getWhoClicked();
		Inventory inv = e.getInventory();
		ItemStack item = e.getCurrentItem();
		// These templates are loaded on every click in any inventory; %mob% in them is replaced by
		// the colour-translated GUI.<mob> display name of the clicked icon.
		String mobchoosen = ChatColor.translateAlternateColorCodes('&', cfg
				.getString("Messages.mob-choosen"));
		String mobreset = ChatColor.translateAlternateColorCodes('&', cfg
				.getString("Messages.mob-reset"));
		String norights = ChatColor.translateAlternateColorCodes('&', cfg
				.getString("Messages.gui-no-permission"));
		UUID unique = p.getUniqueId();
		File userdata = Main.userdata;
		// Loaded on every click, but saved only when the click hits an item with meta in
		// MobGUI.inv.
		File userfile = new File(userdata, unique.toString() + ".yml");
		FileConfiguration userfilecfg = YamlConfiguration
				.loadConfiguration(userfile);
		// Clicks outside the window are cancelled whatever inventory is open, not only in the mob
		// GUI.
		if (e.getSlotType() == InventoryType.SlotType.OUTSIDE) {
			e.setCancelled(true);
		} else {
			// The comparison is against the shared MobGUI.inv instance. Items without meta are
			// ignored; a click on any other is cancelled, so no icon can be taken.
			if (inv.equals(MobGUI.inv) && item != null && item.hasItemMeta()) {
				e.setCancelled(true);
				// Filler panes only stay cancelled and leave the GUI open.
				if (item.getType() == Material.BLACK_STAINED_GLASS_PANE) {
					e.setCancelled(true);
				} else if (item.getType() == Material.ZOMBIE_HEAD) {
					if (p.hasPermission("GhostLogger.GUI.Zombie")
							|| p.hasPermission("GhostLogger.Admin")
							|| p.hasPermission("GhostLogger.GUI.*")) {
						userfilecfg.set("Mob", "zombie");
						p.sendMessage(mobchoosen.replace(
								"%mob%",
								ChatColor.translateAlternateColorCodes('&',
										cfg.getString("GUI.zombie"))));
					} else {
						p.sendMessage(norights.replace("%mob%",
								ChatColor.translateAlternateColorCodes('&',
										cfg.getString("GUI.zombie"))));
					}
					p.closeInventory();
				} else if (item.getType() == Material.GOLDEN_SWORD) {
					if (p.hasPermission("GhostLogger.GUI.Zombie_Pigman")
							|| p.hasPermission("GhostLogger.Admin")
							|| p.hasPermission("GhostLogger.GUI.*")) {
						userfilecfg.set("Mob", "zombie_pigman");
						p.sendMessage(mobchoosen.replace(
								"%mob%",
								ChatColor.translateAlternateColorCodes('&',
										cfg.getString("GUI.zombie_pigman"))));
					} else {
						p.sendMessage(norights.replace("%mob%",
								ChatColor.translateAlternateColorCodes('&',
										cfg.getString("GUI.zombie_pigman"))));
					}
					p.closeInventory();
				} else if (item.getType() == Material.SHIELD) {
					if (p.hasPermission("GhostLogger.GUI.Zombie_Villager")
							|| p.hasPermission("GhostLogger.Admin")) {
						userfilecfg.set("Mob", "zombie_villager");
						p.sendMessage(mobchoosen.replace(
								"%mob%",
								ChatColor.translateAlternateColorCodes('&',
										cfg.getString("GUI.zombie_villager"))));
					} else {
						p.sendMessage(norights.replace("%mob%",
								ChatColor.translateAlternateColorCodes('&',
										cfg.getString("GUI.zombie_villager"))));
					}
					p.closeInventory();
				} else if (item.getType() == Material.SKELETON_SKULL) {
					if (p.hasPermission("GhostLogger.GUI.Skeleton")
							|| p.hasPermission("GhostLogger.Admin")
							|| p.hasPermission("GhostLogger.GUI.*")) {
						userfilecfg.set("Mob", "skeleton");
						p.sendMessage(mobchoosen.replace(
								"%mob%",
								ChatColor.translateAlternateColorCodes('&',
										cfg.getString("GUI.skeleton"))));
					} else {
						p.sendMessage(norights.replace("%mob%",
								ChatColor.translateAlternateColorCodes('&',
										cfg.getString("GUI.skeleton"))));
					}
					p.closeInventory();
				} else if (item.getType() == Material.WITHER_SKELETON_SKULL) {
					if (p.hasPermission("GhostLogger.GUI.Wither_Skeleton")
							|| p.hasPermission("GhostLogger.Admin")) {
						userfilecfg.set("Mob", "wither_skeleton");
						p.sendMessage(mobchoosen.replace(
								"%mob%",
								ChatColor.translateAlternateColorCodes('&',
										cfg.getString("GUI.wither_skeleton"))));
					} else {
						p.sendMessage(norights.replace("%mob%",
								ChatColor.translateAlternateColorCodes('&',
										cfg.getString("GUI.wither_skeleton"))));
					}
					p.closeInventory();
				} else if (item.getType() == Material.CREEPER_HEAD) {
					if (p.hasPermission("GhostLogger.GUI.Creeper")
							|| p.hasPermission("GhostLogger.Admin")
							|| p.hasPermission("GhostLogger.GUI.*")) {
						userfilecfg.set("Mob", "creeper");
						p.sendMessage(mobchoosen.replace(
								"%mob%",
								ChatColor.translateAlternateColorCodes('&',
										cfg.getString("GUI.creeper"))));
					} else {
						p.sendMessage(norights.replace("%mob%",
								ChatColor.translateAlternateColorCodes('&',
										cfg.getString("GUI.creeper"))));
					}
					p.closeInventory();
				} else if (item.getType() == Material.ENDER_EYE) {
					if (p.hasPermission("GhostLogger.GUI.Enderman")
							|| p.hasPermission("GhostLogger.Admin")
							|| p.hasPermission("GhostLogger.GUI.*")) {
						userfilecfg.set("Mob", "enderman");
						p.sendMessage(mobchoosen.replace(
								"%mob%",
								ChatColor.translateAlternateColorCodes('&',
										cfg.getString("GUI.enderman"))));
					} else {
						p.sendMessage(norights.replace("%mob%",
								ChatColor.translateAlternateColorCodes('&',
										cfg.getString("GUI.enderman"))));
					}
					p.closeInventory();
				} else if (item.getType() == Material.BLAZE_POWDER) {
					if (p.hasPermission("GhostLogger.GUI.Blaze")
							|| p.hasPermission("GhostLogger.Admin")
							|| p.hasPermission("GhostLogger.GUI.*")) {
						userfilecfg.set("Mob", "blaze");
						p.sendMessage(mobchoosen.replace(
								"%mob%",
								ChatColor.translateAlternateColorCodes('&',
										cfg.getString("GUI.blaze"))));
					} else {
						p.sendMessage(norights.replace("%mob%",
								ChatColor.translateAlternateColorCodes('&',
										cfg.getString("GUI.blaze"))));
					}
					p.closeInventory();
				} else if (item.getType() == Material.IRON_CHESTPLATE) {
					if (p.hasPermission("GhostLogger.GUI.Iron_Golem")
							|| p.hasPermission("GhostLogger.Admin")
							|| p.hasPermission("GhostLogger.GUI.*")) {
						userfilecfg.set("Mob", "iron_golem");
						p.sendMessage(mobchoosen.replace(
								"%mob%",
								ChatColor.translateAlternateColorCodes('&',
										cfg.getString("GUI.iron_golem"))));
					} else {
						p.sendMessage(norights.replace("%mob%",
								ChatColor.translateAlternateColorCodes('&',
										cfg.getString("GUI.iron_golem"))));
					}
					p.closeInventory();
				} else if (item.getType() == Material.EMERALD) {
					if (p.hasPermission("GhostLogger.GUI.Villager")
							|| p.hasPermission("GhostLogger.Admin")
							|| p.hasPermission("GhostLogger.GUI.*")) {
						userfilecfg.set("Mob", "villager");
						p.sendMessage(mobchoosen.replace(
								"%mob%",
								ChatColor.translateAlternateColorCodes('&',
										cfg.getString("GUI.villager"))));
					} else {
						p.sendMessage(norights.replace("%mob%",
								ChatColor.translateAlternateColorCodes('&',
										cfg.getString("GUI.villager"))));
					}
					p.closeInventory();
				} else if (item.getType() == Material.IRON_AXE) {
					if (p.hasPermission("GhostLogger.GUI.Vindicator")
							|| p.hasPermission("GhostLogger.Admin")
							|| p.hasPermission("GhostLogger.GUI.*")) {
						userfilecfg.set("Mob", "vindicator");
						p.sendMessage(mobchoosen.replace(
								"%mob%",
								ChatColor.translateAlternateColorCodes('&',
										cfg.getString("GUI.vindicator"))));
					} else {
						p.sendMessage(norights.replace("%mob%",
								ChatColor.translateAlternateColorCodes('&',
										cfg.getString("GUI.vindicator"))));
					}
					p.closeInventory();
				} else if (item.getType() == Material.LEAD) {
					if (p.hasPermission("GhostLogger.GUI.Wandering_Trader")
							|| p.hasPermission("GhostLogger.Admin")
							|| p.hasPermission("GhostLogger.GUI.*")) {
						userfilecfg.set("Mob", "wandering_trader");
						p.sendMessage(mobchoosen.replace(
								"%mob%",
								ChatColor.translateAlternateColorCodes('&',
										cfg.getString("GUI.wandering_trader"))));
					} else {
						p.sendMessage(norights.replace("%mob%",
								ChatColor.translateAlternateColorCodes('&',
										cfg.getString("GUI.wandering_trader"))));
					}
					p.closeInventory();
				} else if (item.getType() == Material.TOTEM_OF_UNDYING) {
					if (p.hasPermission("GhostLogger.GUI.Evoker")
							|| p.hasPermission("GhostLogger.Admin")
							|| p.hasPermission("GhostLogger.GUI.*")) {
						userfilecfg.set("Mob", "evoker");
						p.sendMessage(mobchoosen.replace(
								"%mob%",
								ChatColor.translateAlternateColorCodes('&',
										cfg.getString("GUI.evoker"))));
					} else {
						p.sendMessage(norights.replace("%mob%",
								ChatColor.translateAlternateColorCodes('&',
										cfg.getString("GUI.evoker"))));
					}
					p.closeInventory();
				} else if (item.getType() == Material.ROTTEN_FLESH) {
					if (p.hasPermission("GhostLogger.GUI.Husk")
							|| p.hasPermission("GhostLogger.Admin")
							|| p.hasPermission("GhostLogger.GUI.*")) {
						userfilecfg.set("Mob", "husk");
						p.sendMessage(mobchoosen.replace(
								"%mob%",
								ChatColor.translateAlternateColorCodes('&',
										cfg.getString("GUI.husk"))));
					} else {
						p.sendMessage(norights.replace("%mob%",
								ChatColor.translateAlternateColorCodes('&',
										cfg.getString("GUI.husk"))));
					}
					p.closeInventory();
				} else if (item.getType() == Material.GLASS_BOTTLE) {
					if (p.hasPermission("GhostLogger.GUI.Witch")
							|| p.hasPermission("GhostLogger.Admin")
							|| p.hasPermission("GhostLogger.GUI.*")) {
						userfilecfg.set("Mob", "witch");
						p.sendMessage(mobchoosen.replace(
								"%mob%",
								ChatColor.translateAlternateColorCodes('&',
										cfg.getString("GUI.witch"))));
					} else {
						p.sendMessage(norights.replace("%mob%",
								ChatColor.translateAlternateColorCodes('&',
										cfg.getString("GUI.witch"))));
					}
					p.closeInventory();
				} else if (item.getType() == Material.SPECTRAL_ARROW) {
					if (p.hasPermission("GhostLogger.GUI.Stray")
							|| p.hasPermission("GhostLogger.Admin")
							|| p.hasPermission("GhostLogger.GUI.*")) {
						userfilecfg.set("Mob", "stray");
						p.sendMessage(mobchoosen.replace(
								"%mob%",
								ChatColor.translateAlternateColorCodes('&',
										cfg.getString("GUI.stray"))));
					} else {
						p.sendMessage(norights.replace("%mob%",
								ChatColor.translateAlternateColorCodes('&',
										cfg.getString("GUI.stray"))));
					}
					p.closeInventory();
				} else if (item.getType() == Material.WATER_BUCKET) {
					if (p.hasPermission("GhostLogger.GUI.Drowned")
							|| p.hasPermission("GhostLogger.Admin")
							|| p.hasPermission("GhostLogger.GUI.*")) {
						userfilecfg.set("Mob", "drowned");
						p.sendMessage(mobchoosen.replace(
								"%mob%",
								ChatColor.translateAlternateColorCodes('&',
										cfg.getString("GUI.drowned"))));
					} else {
						p.sendMessage(norights.replace("%mob%",
								ChatColor.translateAlternateColorCodes('&',
										cfg.getString("GUI.drowned"))));
					}
					p.closeInventory();
				} else if (item.getType() == Material.CROSSBOW) {
					if (p.hasPermission("GhostLogger.GUI.Pillager")
							|| p.hasPermission("GhostLogger.Admin")
							|| p.hasPermission("GhostLogger.GUI.*")) {
						userfilecfg.set("Mob", "pillager");
						p.sendMessage(mobchoosen.replace(
								"%mob%",
								ChatColor.translateAlternateColorCodes('&',
										cfg.getString("GUI.pillager"))));
					} else {
						p.sendMessage(norights.replace("%mob%",
								ChatColor.translateAlternateColorCodes('&',
										cfg.getString("GUI.pillager"))));
					}
					p.closeInventory();
				} else if (item.getType() == Material.GUNPOWDER) {
					p.closeInventory();
				} else if (item.getType() == Material.BEACON) {
					// Setting null removes the Mob key, so the next quit falls back to the
					// configured default mob in onQuit.
					userfilecfg.set("Mob", null);
					p.sendMessage(mobreset);
					p.closeInventory();
				}
				// Saved after every handled GUI click, even when nothing changed. A file first
				// created this way has no MobID, which is why onJoin passes over such files.
				try {
					userfilecfg.save(userfile);
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
	}

	// Ghost mobs only take damage from attacks and projectiles
	@SuppressWarnings("deprecation")
	@EventHandler
	public void onDamage(EntityDamageEvent e) {
		// The ghost's player is recovered from its custom name, e.g. "[Ghost] Steve" with the
		// prefix "[Ghost] " and an empty suffix removed gives "Steve".
		String name = null;
		EntityDamageEvent.DamageCause cause = e.getCause();
		if (e.getEntity().getCustomName() != null) {
			name = e.getEntity().getCustomName()
					.replace(ChatColor.translateAlternateColorCodes('&', cfg.getString("Prefix")), "")
					.replace(ChatColor.translateAlternateColorCodes('&', cfg.getString("Suffix")), "");
		}
		if (name != null) {
			// Any custom-named entity reaches the file lookup here; the MobID comparison is what
			// leaves ordinary named mobs unaffected.
			OfflinePlayer p = Bukkit.getOfflinePlayer(name);
			String unique = p.getUniqueId().toString();
			File userfile = new File(Main.userdata, unique.toString() + ".yml");
			FileConfiguration userfilecfg = YamlConfiguration.loadConfiguration(userfile);
			// Melee, sweep and projectile damage go through, while fire, fall, drowning and every
			// other cause are cancelled, so a ghost only dies by being fought.
			if (e.getEntity().getUniqueId().toString().equals(userfilecfg.getString("MobID"))
					&& cause != EntityDamageEvent.DamageCause.ENTITY_SWEEP_ATTACK
					&& cause != EntityDamageEvent.DamageCause.ENTITY_ATTACK
					&& cause != EntityDamageEvent.DamageCause.PROJECTILE) {
				e.setCancelled(true);
			}
		}
	}

	@SuppressWarnings("deprecation")
	// Drop player armor, xp and inventory after kill
	@EventHandler
	public void onDeath(EntityDeathEvent e) {
		OfflinePlayer p = null;
		Player killer = null;
		// Reads the plugin config fresh on each event instead of using the static cfg.
		FileConfiguration config = Main.getPlugin().getConfig();
		File userfile = null;
		FileConfiguration userfilecfg = null;
		String name = null;
		if (e.getEntity().getCustomName() != null) {
			name = e.getEntity().getCustomName()
					.replace(ChatColor.translateAlternateColorCodes('&', config.getString("Prefix")), "")
					.replace(ChatColor.translateAlternateColorCodes('&', config.getString("Suffix")), "");
		}
		if (name != null) {
			p = Bukkit.getOfflinePlayer(name);
			killer = e.getEntity().getKiller();
			UUID unique = p.getUniqueId();
			userfile = new File(Main.userdata, unique.toString() + ".yml");
			userfilecfg = YamlConfiguration.loadConfiguration(userfile);
		}
		// userfile is set only for custom-named entities; exists() and the MobID match then limit
		// everything below to the player's current ghost.
		if (userfile != null) {
			if (userfile.exists()
					&& e.getEntity().getUniqueId().toString().equals(userfilecfg.getString("MobID"))) {
				// The mob's own drops are cleared so that only the player's stored belongings
				// fall.
				e.getDrops().clear();
				ItemStack helmet, chestplate, leggings, boots;
				// These four keys were written in onQuit from slots 36-39, from boots to helmet.
				helmet = userfilecfg.getItemStack("PlayerInfo.Armor.Helmet");
				chestplate = userfilecfg.getItemStack("PlayerInfo.Armor.Chestplate");
				leggings = userfilecfg.getItemStack("PlayerInfo.Armor.Leggings");
				boots = userfilecfg.getItemStack("PlayerInfo.Armor.Boots");
				if (config.getBoolean("Drops.Armor")) {
					e.getDrops().add(helmet);
					e.getDrops().add(chestplate);
					e.getDrops().add(leggings);
					e.getDrops().add(boots);
				}
				if (config.getBoolean("Drops.XP")) {
					// Drops the total recorded at logout, e.g. a stored 150 gives 150 experience;
					// with the option off the mob drops none.
					e.setDroppedExp(userfilecfg.getInt("PlayerInfo.XP"));
				} else {
					e.setDroppedExp(0);
				}
				ItemStack item;
				if (config.getBoolean("Drops.Inventory")) {
					// Reads keys 0-40, but onQuit stores slots 36-39 under Armor, so only the
					// storage slots and the offhand at 40 are found here.
					for (int i = 0; i <= 40; i++) {
						// ItemStack is a configuration-serialisable Bukkit type, so the YAML value
						// loads back as an ItemStack and the cast holds.
						item = (ItemStack) userfilecfg.get("PlayerInfo.Inventory." + i);
						if (item != null) {
							e.getDrops().add(item);
						}
					}
				}
				// The death file maps player name to UUID. Together with the MobID left in the
				// user file, this entry makes the next join kill the player and makes
				// onPlayerDeath wipe that death's drops.
				FileConfiguration deathcfg = YamlConfiguration.loadConfiguration(Main.death);
				deathcfg.set(p.getName(), p.getUniqueId().toString());
				try {
					deathcfg.save(Main.death);
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				// getKiller() is null when no player killed the ghost, and then nothing is broadcast.
				if (killer != null) {
					Bukkit.getServer().broadcastMessage(
							ChatColor.translateAlternateColorCodes('&', config.getString("Messages.broadcast-offline-killed").replace(
									"%player%", p.getName()).replace("%killer%", killer.getName())));
				}
			}
		}
	}

	// Dont drop anything after killing an offline death player
	@EventHandler
	public void onPlayerDeath(PlayerDeathEvent e) {
		Player p = e.getEntity();
		FileConfiguration deathcfg = YamlConfiguration.loadConfiguration(Main.death);
		// Both the name key and the stored UUID must match, so a different player who later uses
		// the same name is not affected.
		if (deathcfg.get(p.getName()) != null && deathcfg.get(p.getName()).equals(p.getUniqueId().toString())) {
			e.setDroppedExp(0);
			e.getDrops().clear();
			// The entry is removed, so only the first death after the ghost was killed loses its
			// drops.
			deathcfg.set(p.getName(), null);
			try {
				deathcfg.save(Main.death);
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			// Only a message containing "<name> died", e.g. "Steve died", is blanked; any other
			// death message is kept.
			if (e.getDeathMessage().contains(p.getName() + " died")) {
				e.setDeathMessage("");
			}
		}
	}

	// Fix mobs so they dont get burned when player logsout
	@SuppressWarnings("deprecation")
	@EventHandler
	public void onCombust(EntityCombustEvent e) {
		OfflinePlayer p = null;
		String name = null;
		// Runs for every entity that catches fire, e.g. a zombie in daylight; only custom-named
		// ones go on to the file lookup.
		if (e.getEntity().getCustomName() != null) {
			name = e.getEntity().getCustomName()
					.replace(ChatColor.translateAlternateColorCodes('&', cfg.getString("Prefix")), "")
					.replace(ChatColor.translateAlternateColorCodes('&', cfg.getString("Suffix")), "");
		}
		// Cancels burning for the entity whose UUID is the named player's MobID, as onDamage does.
		if (name != null) {
			p = Bukkit.getOfflinePlayer(name);
			if (p != null && e.getEntity().getUniqueId().toString().equals(YamlConfiguration
					.loadConfiguration(new File(Main.userdata, p.getUniqueId() + ".yml")).getString("MobID"))) {
				e.setCancelled(true);
			}
		}
	}
}
