// Stand-in for the Bukkit API's LivingEntity interface (health comes from Damageable there).
package org.bukkit.entity;

public interface LivingEntity extends Entity {
    boolean getCanPickupItems();

    void setCanPickupItems(boolean pickup);

    boolean getRemoveWhenFarAway();

    void setRemoveWhenFarAway(boolean remove);

    boolean hasAI();

    void setAI(boolean ai);

    Player getKiller();

    double getHealth();

    void setHealth(double health);
}
