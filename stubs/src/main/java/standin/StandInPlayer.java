// Stand-in for a Minecraft server's player: permissions, messages, a 41-slot inventory, experience,
// an open window to click in, and death with its drops.
package standin;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class StandInPlayer extends StandInMob implements Player {
    /** The raw slot of a click outside the window. */
    public static final int OUTSIDE = -999;
    private final String name;
    private final Set<String> permissions = new HashSet<String>();
    private final List<String> messages = new ArrayList<String>();
    private final Contents inventory = new Contents();
    private boolean op;
    boolean online;
    private int totalExperience;
    private InventoryView view;
    private ItemStack cursor;

    StandInPlayer(StandInServer server, String name, UUID id) {
        super(server, EntityType.PLAYER, id, server.getWorld().getSpawnLocation());
        this.name = name;
    }

    /** The UUID an offline-mode server gives the name. */
    static UUID offlineId(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public String describe() {
        return name;
    }

    @Override
    public String getName() {
        return name;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOp(boolean value) {
        op = value;
    }

    public void addPermission(String node) {
        permissions.add(node.toLowerCase(Locale.ROOT));
    }

    /** An op holds every node, as for nodes no plugin defines. */
    @Override
    public boolean hasPermission(String node) {
        // An op passes every node and anyone else only added nodes here; in Bukkit a node a plugin
        // defines with default false is denied to ops too, and one with default true is granted to
        // everyone.
        return op || permissions.contains(node.toLowerCase(Locale.ROOT));
    }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
        server.log("[to " + name + "] " + ChatColor.stripColor(message));
    }

    public List<String> getMessages() {
        return messages;
    }

    @Override
    public PlayerInventory getInventory() {
        return inventory;
    }

    @Override
    public InventoryView openInventory(final Inventory top) {
        closeInventory();
        view = new InventoryView() {
            @Override
            public Inventory getTopInventory() {
                return top;
            }

            @Override
            public Inventory getBottomInventory() {
                return inventory;
            }

            @Override
            public HumanEntity getPlayer() {
                return StandInPlayer.this;
            }

            @Override
            public String getTitle() {
                return ((StandInInventory) top).getTitle();
            }
        };
        server.log(name + " opened \"" + ChatColor.stripColor(view.getTitle()) + "\"");
        return view;
    }

    /** Closing puts the item on the cursor back into the player's inventory. */
    @Override
    public void closeInventory() {
        if (view != null) {
            view = null;
            if (cursor != null) {
                inventory.addItem(cursor);
                cursor = null;
            }
            server.log(name + " closed the window");
        }
    }

    @Override
    public InventoryView getOpenInventory() {
        return view;
    }

    /**
     * Clicks a raw slot of the open window (top inventory first, then the player's), or OUTSIDE.
     * Unless the event is cancelled or closes the window, the clicked item is picked up.
     */
    public InventoryClickEvent click(int rawSlot) {
        InventoryView clicked = view;
        if (clicked == null || rawSlot != OUTSIDE && (rawSlot < 0 || rawSlot >= clicked.getTopInventory().getSize() + inventory.getSize())) {
            throw new IllegalArgumentException(name + " has no window with slot " + rawSlot);
        }
        InventoryType.SlotType type = rawSlot == OUTSIDE ? InventoryType.SlotType.OUTSIDE : InventoryType.SlotType.CONTAINER;
        InventoryClickEvent event = new InventoryClickEvent(clicked, type, rawSlot);
        server.callEvent(event);
        ItemStack item = event.getCurrentItem();
        if (!event.isCancelled() && view == clicked && item != null && cursor == null) {
            int top = clicked.getTopInventory().getSize();
            (rawSlot < top ? clicked.getTopInventory() : inventory).setItem(rawSlot < top ? rawSlot : rawSlot - top, null);
            cursor = item;
        }
        server.log(name + " clicked " + (rawSlot == OUTSIDE ? "outside" : "slot " + rawSlot) + (event.isCancelled() ? " (cancelled)" : ""));
        return event;
    }

    @Override
    public boolean teleport(Location location) {
        // No PlayerTeleportEvent is fired and this always returns true here, while a server fires
        // that event and returns false when it is cancelled.
        this.location = location.clone();
        return true;
    }

    @Override
    public int getTotalExperience() {
        return totalExperience;
    }

    @Override
    public void giveExp(int amount) {
        totalExperience += amount;
    }

    /** Drops the inventory and XP, broadcasts the death message, then respawns with nothing. */
    @Override
    protected void die() {
        List<ItemStack> drops = new ArrayList<ItemStack>();
        for (ItemStack item : inventory.getContents()) {
            if (item != null) {
                drops.add(item);
            }
        }
        PlayerDeathEvent event = new PlayerDeathEvent(this, drops, totalExperience, name + " died");
        server.callEvent(event);
        world().drop(name + " died and", event.getDrops(), event.getDroppedExp());
        if (event.getDeathMessage() != null && !event.getDeathMessage().isEmpty()) {
            server.broadcastMessage(event.getDeathMessage());
        }
        inventory.clear();
        totalExperience = 0;
        // The player comes back at once, in place and with no PlayerRespawnEvent, unlike a server,
        // where the player stays dead until respawning.
        setHealth(20);
    }

    private static final class Contents extends StandInInventory implements PlayerInventory {
        Contents() {
            super(41, "Inventory");
        }
    }
}
