/*
 * Spawns a mob for a menu name at a given location and strips its behaviour. A chain of name
 * checks picks the Bukkit entity type, forcing the adult form for zombie kinds and drowned. Every
 * spawned mob then gets the given custom name, no AI, no sound, no item pickup and no distance
 * despawn. The call must run where world.spawnEntity is allowed.
 */
package com.BraviTec.GhostLogger.monster;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Blaze;
import org.bukkit.entity.Creeper;
import org.bukkit.entity.Drowned;
import org.bukkit.entity.Enderman;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Evoker;
import org.bukkit.entity.Golem;
import org.bukkit.entity.Husk;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Pillager;
import org.bukkit.entity.Skeleton;
import org.bukkit.entity.Stray;
import org.bukkit.entity.Villager;
import org.bukkit.entity.Vindicator;
import org.bukkit.entity.WanderingTrader;
import org.bukkit.entity.Witch;
import org.bukkit.entity.Zombie;

public class Monster {

	/**
	 * Spawns a named, frozen, silent mob of the type given by entity, matched case-insensitively
	 * and ignoring underscores, such as "zombie_pigman" (the menu's name) for ZombiePigman. An
	 * unmatched name leaves mob null, so the LivingEntity calls below throw NullPointerException.
	 */
	public static Entity spawn(final World world, final Location loc, final String name, String entity) {
		LivingEntity mob = null;
		// The underscores are removed before any comparison, so "WITHER_SKELETON",
		// "wither_skeleton" and "WitherSkeleton" all reduce to a string that matches the
		// "WitherSkeleton" branch.
		entity = entity.replace("_", "");
		if (entity.equalsIgnoreCase("Zombie")) {
			// setBaby(false) makes the zombie an adult whatever form the spawn produced, so every
			// zombie-kind ghost has full size.
			mob = (Zombie) world.spawnEntity(loc, EntityType.ZOMBIE);
			((Zombie) mob).setBaby(false);
		} else if (entity.equalsIgnoreCase("ZombiePigman")) {
			// The Bukkit entity for PIG_ZOMBIE is a Zombie subtype, so the cast holds and setBaby
			// can be called on it.
			mob = (Zombie) world.spawnEntity(loc, EntityType.PIG_ZOMBIE);
			((Zombie) mob).setBaby(false);
		} else if (entity.equalsIgnoreCase("ZombieVillager")) {
			mob = (Zombie) world.spawnEntity(loc, EntityType.ZOMBIE_VILLAGER);
			((Zombie) mob).setBaby(false);
		} else if (entity.equalsIgnoreCase("Skeleton")) {
			mob = (Skeleton) world.spawnEntity(loc, EntityType.SKELETON);
		} else if (entity.equalsIgnoreCase("Creeper")) {
			mob = (Creeper) world.spawnEntity(loc, EntityType.CREEPER);
		} else if (entity.equalsIgnoreCase("WitherSkeleton")) {
			// In this API, wither skeletons and strays are Skeleton subtypes, so the cast
			// succeeds.
			mob = (Skeleton) world.spawnEntity(loc, EntityType.WITHER_SKELETON);
		} else if (entity.equalsIgnoreCase("Enderman")) {
			mob = (Enderman) world.spawnEntity(loc, EntityType.ENDERMAN);
		} else if (entity.equalsIgnoreCase("Blaze")) {
			mob = (Blaze) world.spawnEntity(loc, EntityType.BLAZE);
		} else if (entity.equalsIgnoreCase("IronGolem")) {
			// The iron golem is held through its Golem supertype, which is enough for the
			// LivingEntity calls below.
			mob = (Golem) world.spawnEntity(loc, EntityType.IRON_GOLEM);
		} else if (entity.equalsIgnoreCase("Villager")) {
			mob = (Villager) world.spawnEntity(loc, EntityType.VILLAGER);
		} else if (entity.equalsIgnoreCase("Vindicator")) {
			mob = (Vindicator) world.spawnEntity(loc, EntityType.VINDICATOR);
		} else if (entity.equalsIgnoreCase("WanderingTrader")) {
			mob = (WanderingTrader) world.spawnEntity(loc, EntityType.WANDERING_TRADER);
		} else if (entity.equalsIgnoreCase("Evoker")) {
			mob = (Evoker) world.spawnEntity(loc, EntityType.EVOKER);
		} else if (entity.equalsIgnoreCase("Husk")) {
			mob = (Husk) world.spawnEntity(loc, EntityType.HUSK);
		}else if (entity.equalsIgnoreCase("Witch")) {
			mob = (Witch) world.spawnEntity(loc, EntityType.WITCH);
		}else if (entity.equalsIgnoreCase("Stray")) {
			mob = (Stray) world.spawnEntity(loc, EntityType.STRAY);
		}else if (entity.equalsIgnoreCase("Drowned")) {
			mob = (Drowned) world.spawnEntity(loc, EntityType.DROWNED);
			((Drowned) mob).setBaby(false);
		}else if (entity.equalsIgnoreCase("Pillager")) {
			mob = (Pillager) world.spawnEntity(loc, EntityType.PILLAGER);
		}

		// The settings below run once for whichever branch matched, so a new mob type only needs
		// its own branch above.
		mob.setCustomName(name);
		mob.setCanPickupItems(false);
		// Without this, the server could remove the mob once no player is near, and the returned
		// reference would then point to a removed entity.
		mob.setRemoveWhenFarAway(false);
		// With no AI the mob does not move, target or attack, so it stays at loc until something
		// else removes it.
		mob.setAI(false);
		mob.setSilent(true);

		
		return mob;
	}

}
