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
	 * unmatched name leaves o null, so the LivingEntity calls below throw NullPointerException.
	 */
	public static Entity spawn(final World world, final Location loc, final String name, String entity) {
		Object o = null;
		entity = entity.replace("_", "");
		if (entity.equalsIgnoreCase("Zombie")) {
			// Zombie, zombie pigman and zombie villager spawns are forced to adult size, so every
			// ghost of these types has the same adult size.
			o = (Zombie) world.spawnEntity(loc, EntityType.ZOMBIE);
			((Zombie) o).setBaby(false);
		} else if (entity.equalsIgnoreCase("ZombiePigman")) {
			o = (Zombie) world.spawnEntity(loc, EntityType.PIG_ZOMBIE);
			((Zombie) o).setBaby(false);
		} else if (entity.equalsIgnoreCase("ZombieVillager")) {
			o = (Zombie) world.spawnEntity(loc, EntityType.ZOMBIE_VILLAGER);
			((Zombie) o).setBaby(false);
		} else if (entity.equalsIgnoreCase("Skeleton")) {
			o = (Skeleton) world.spawnEntity(loc, EntityType.SKELETON);
		} else if (entity.equalsIgnoreCase("Creeper")) {
			o = (Creeper) world.spawnEntity(loc, EntityType.CREEPER);
		} else if (entity.equalsIgnoreCase("WitherSkeleton")) {
			o = (Skeleton) world.spawnEntity(loc, EntityType.WITHER_SKELETON);
		} else if (entity.equalsIgnoreCase("Enderman")) {
			o = (Enderman) world.spawnEntity(loc, EntityType.ENDERMAN);
		} else if (entity.equalsIgnoreCase("Blaze")) {
			o = (Blaze) world.spawnEntity(loc, EntityType.BLAZE);
		} else if (entity.equalsIgnoreCase("IronGolem")) {
			// Cast to the general Golem type only; the spawned entity is an iron golem.
			o = (Golem) world.spawnEntity(loc, EntityType.IRON_GOLEM);
		} else if (entity.equalsIgnoreCase("Villager")) {
			o = (Villager) world.spawnEntity(loc, EntityType.VILLAGER);
		} else if (entity.equalsIgnoreCase("Vindicator")) {
			o = (Vindicator) world.spawnEntity(loc, EntityType.VINDICATOR);
		} else if (entity.equalsIgnoreCase("WanderingTrader")) {
			o = (WanderingTrader) world.spawnEntity(loc, EntityType.WANDERING_TRADER);
		} else if (entity.equalsIgnoreCase("Evoker")) {
			o = (Evoker) world.spawnEntity(loc, EntityType.EVOKER);
		} else if (entity.equalsIgnoreCase("Husk")) {
			o = (Husk) world.spawnEntity(loc, EntityType.HUSK);
		}else if (entity.equalsIgnoreCase("Witch")) {
			o = (Witch) world.spawnEntity(loc, EntityType.WITCH);
		}else if (entity.equalsIgnoreCase("Stray")) {
			o = (Stray) world.spawnEntity(loc, EntityType.STRAY);
		}else if (entity.equalsIgnoreCase("Drowned")) {
			o = (Drowned) world.spawnEntity(loc, EntityType.DROWNED);
			((Drowned) o).setBaby(false);
		}else if (entity.equalsIgnoreCase("Pillager")) {
			o = (Pillager) world.spawnEntity(loc, EntityType.PILLAGER);
		}

		((LivingEntity) o).setCustomName(name);
		((LivingEntity) o).setCanPickupItems(false);
		((LivingEntity) o).setRemoveWhenFarAway(false);
		((LivingEntity) o).setAI(false);
		((LivingEntity) o).setSilent(true);

		
		return (Entity) o;
	}

}
