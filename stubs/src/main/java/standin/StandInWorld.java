// Stand-in for a Minecraft server's world: its living mobs, and the items and XP dropped in it.
package standin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.inventory.ItemStack;

public class StandInWorld implements World {
    private final StandInServer server;
    private final String name;
    private final Map<UUID, StandInMob> mobs = new LinkedHashMap<UUID, StandInMob>();
    private final List<ItemStack> drops = new ArrayList<ItemStack>();
    private int droppedExp;

    StandInWorld(StandInServer server, String name) {
        this.server = server;
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    public Location getSpawnLocation() {
        return new Location(this, 0, 64, 0);
    }

    /** A living mob whose object is of the type's interface. */
    @Override
    public Entity spawnEntity(Location location, EntityType type) {
        StandInMob mob = new StandInMob(server, type, UUID.randomUUID(), location.clone());
        mobs.put(mob.getUniqueId(), mob);
        server.log("Spawned " + type + " " + mob.getUniqueId() + " at " + location);
        return mob.self;
    }

    public Entity getEntity(UUID id) {
        StandInMob mob = mobs.get(id);
        return mob == null ? null : mob.self;
    }

    StandInMob getMob(UUID id) {
        return mobs.get(id);
    }

    public Collection<StandInMob> getMobs() {
        return new ArrayList<StandInMob>(mobs.values());
    }

    void remove(UUID id) {
        mobs.remove(id);
    }

    /** Keeps what a death dropped, skipping nulls as a server does. */
    void drop(String who, List<ItemStack> items, int exp) {
        List<ItemStack> dropped = new ArrayList<ItemStack>();
        for (ItemStack item : items) {
            if (item != null) {
                dropped.add(item);
            }
        }
        drops.addAll(dropped);
        droppedExp += exp;
        server.log(who + " dropped " + dropped + " and " + exp + " XP");
    }

    public List<ItemStack> getDrops() {
        return drops;
    }

    public int getDroppedExp() {
        return droppedExp;
    }
}
