// Stand-in for a Minecraft server's living mob. A spawned mob is handed out as a proxy of its type's
// interface (Zombie, Skeleton, ...) that runs this object's methods; damage, death and burning fire
// the events a server fires.
package standin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityCombustEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.inventory.ItemStack;

public class StandInMob implements LivingEntity {
    protected final StandInServer server;
    final LivingEntity self;
    private final EntityType type;
    private final UUID uuid;
    protected Location location;
    private String customName;
    private boolean silent;
    private boolean ai = true;
    private boolean canPickupItems = true;
    private boolean removeWhenFarAway = true;
    private boolean baby;
    private boolean dead;
    /**
     * Every mob starts at 20 health here, whatever its type, while on a server a spider, for one,
     * starts at 16.
     */
    private double health = 20;
    private int fireTicks;
    private Player killer;

    StandInMob(StandInServer server, EntityType type, UUID uuid, Location location) {
        this.server = server;
        this.type = type;
        this.uuid = uuid;
        this.location = location;
        this.self = type == EntityType.PLAYER ? this
                : (LivingEntity) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {type.getEntityClass()}, this::invoke);
    }

    /** Runs this object's method of the same name and parameters; the proxy is equal only to itself. */
    private Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if (method.getName().equals("equals")) {
            return proxy == args[0];
        }
        try {
            return StandInMob.class.getMethod(method.getName(), method.getParameterTypes()).invoke(this, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    StandInWorld world() {
        return (StandInWorld) location.getWorld();
    }

    public String describe() {
        return type + (customName == null ? " " : " \"" + ChatColor.stripColor(customName) + "\" ") + uuid;
    }

    /** Damage from a cause, by an attacking player or null; at no health the mob dies. */
    public void damage(double amount, EntityDamageEvent.DamageCause cause, Player attacker) {
        EntityDamageEvent event = new EntityDamageEvent(self, cause, amount);
        server.callEvent(event);
        if (event.isCancelled()) {
            server.log(describe() + " took no " + cause + " damage");
            return;
        }
        if (attacker != null) {
            killer = attacker;
        }
        server.log(describe() + " took " + amount + " " + cause + " damage");
        setHealth(Math.max(0, health - event.getDamage()));
    }

    protected void die() {
        dead = true;
        world().remove(uuid);
        EntityDeathEvent event = new EntityDeathEvent(self, new ArrayList<ItemStack>(), 5);
        server.callEvent(event);
        world().drop(describe() + " died and", event.getDrops(), event.getDroppedExp());
    }

    /** Sets the mob on fire for eight seconds unless the event is cancelled. */
    public void combust() {
        EntityCombustEvent event = new EntityCombustEvent(self, 8);
        server.callEvent(event);
        if (!event.isCancelled()) {
            fireTicks = event.getDuration() * 20;
        }
        server.log(describe() + (event.isCancelled() ? " does not burn" : " is on fire"));
    }

    @Override
    public UUID getUniqueId() {
        return uuid;
    }

    @Override
    public EntityType getType() {
        return type;
    }

    @Override
    public Location getLocation() {
        return location.clone();
    }

    @Override
    public World getWorld() {
        return location.getWorld();
    }

    @Override
    public String getCustomName() {
        return customName;
    }

    @Override
    public void setCustomName(String name) {
        customName = name;
    }

    @Override
    public boolean isDead() {
        return dead;
    }

    @Override
    public void remove() {
        dead = true;
        world().remove(uuid);
        server.log("Removed " + describe());
    }

    @Override
    public boolean isSilent() {
        return silent;
    }

    @Override
    public void setSilent(boolean flag) {
        silent = flag;
    }

    @Override
    public int getFireTicks() {
        return fireTicks;
    }

    @Override
    public boolean getCanPickupItems() {
        return canPickupItems;
    }

    @Override
    public void setCanPickupItems(boolean pickup) {
        canPickupItems = pickup;
    }

    @Override
    public boolean getRemoveWhenFarAway() {
        return removeWhenFarAway;
    }

    @Override
    public void setRemoveWhenFarAway(boolean remove) {
        removeWhenFarAway = remove;
    }

    @Override
    public boolean hasAI() {
        return ai;
    }

    @Override
    public void setAI(boolean ai) {
        this.ai = ai;
    }

    @Override
    public Player getKiller() {
        return killer;
    }

    @Override
    public double getHealth() {
        return health;
    }

    @Override
    public void setHealth(double health) {
        // No range check here, unlike Bukkit, which throws IllegalArgumentException for health
        // below zero or above the mob's maximum.
        this.health = health;
        if (health <= 0 && !dead) {
            die();
        }
    }

    public boolean isBaby() {
        return baby;
    }

    public void setBaby(boolean flag) {
        baby = flag;
    }
}
