// Stand-in for the Bukkit API's EntityType: the mobs the plugin spawns, each with the interface its
// entity has (the real subtypes such as PigZombie are left out: the plugin casts to Zombie).
package org.bukkit.entity;

public enum EntityType {
    BLAZE(Blaze.class), CREEPER(Creeper.class), DROWNED(Drowned.class), ENDERMAN(Enderman.class),
    EVOKER(Evoker.class), HUSK(Husk.class), IRON_GOLEM(Golem.class), PIG_ZOMBIE(Zombie.class),
    PILLAGER(Pillager.class), SKELETON(Skeleton.class), STRAY(Stray.class), VILLAGER(Villager.class),
    VINDICATOR(Vindicator.class), WANDERING_TRADER(WanderingTrader.class), WITCH(Witch.class),
    WITHER_SKELETON(Skeleton.class), ZOMBIE(Zombie.class), ZOMBIE_VILLAGER(Zombie.class), PLAYER(Player.class);

    private final Class<? extends Entity> clazz;

    EntityType(Class<? extends Entity> clazz) {
        this.clazz = clazz;
    }

    public Class<? extends Entity> getEntityClass() {
        return clazz;
    }
}
