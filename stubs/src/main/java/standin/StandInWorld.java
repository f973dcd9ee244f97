// Stand-in for a Minecraft server's world: its living mobs, the chunks loaded, and the items and XP
// dropped in it.
package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Chunk;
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
    /** How many chunks around the spawn and around each player in the world stay loaded. */
    private static final int VIEW = 10;
    private final Set<StandInPlayer> players = new HashSet<StandInPlayer>();
    private final Set<List<Integer>> loadedChunks = new HashSet<List<Integer>>();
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
        // Always 0, 64, 0 in this stub, where a server's world spawn can be set.
        return new Location(this, 0, 64, 0);
    }

    /** A living mob whose object is of the type's interface. */
    @Override
    public Entity spawnEntity(Location location, EntityType type) {
        StandInMob mob = new StandInMob(server, type, UUID.randomUUID(), location.clone());
        // No CreatureSpawnEvent is fired here. A server fires one with reason CUSTOM and spawns
        // nothing if it is cancelled.
        mobs.put(mob.getUniqueId(), mob);
        server.log("Spawned " + type + " " + mob.getUniqueId() + " at " + location);
        return mob.self;
    }

    /** A mob in an unloaded chunk is not found, as on a server. */
    public Entity getEntity(UUID id) {
        StandInMob mob = mobs.get(id);
        return mob == null || !isLoaded(chunk(mob.getLocation())) ? null : mob.self;
    }

    /** Loads the chunk, which stays loaded until a player leaves the world while none is near it. */
    @Override
    public Chunk getChunkAt(Location location) {
        final List<Integer> chunk = chunk(location);
        loadedChunks.add(chunk);
        return () -> {
            loadedChunks.add(chunk);
            return true;
        };
    }

    private static List<Integer> chunk(Location location) {
        return Arrays.asList((int) Math.floor(location.getX()) >> 4, (int) Math.floor(location.getZ()) >> 4);
    }

    private boolean isLoaded(List<Integer> chunk) {
        return loadedChunks.contains(chunk) || isNear(chunk);
    }

    private boolean isNear(List<Integer> chunk) {
        List<Location> centres = new ArrayList<Location>();
        centres.add(getSpawnLocation());
        for (StandInPlayer player : players) {
            centres.add(player.getLocation());
        }
        for (Location centre : centres) {
            List<Integer> at = chunk(centre);
            if (Math.abs(at.get(0) - chunk.get(0)) <= VIEW && Math.abs(at.get(1) - chunk.get(1)) <= VIEW) {
                return true;
            }
        }
        return false;
    }

    /** A joining player is put in the world after the join event, as on a server. */
    void enter(StandInPlayer player) {
        players.add(player);
    }

    /** Once a player has left, the chunks that no player is near unload. */
    void leave(StandInPlayer player) {
        players.remove(player);
        loadedChunks.removeIf(chunk -> !isNear(chunk));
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
