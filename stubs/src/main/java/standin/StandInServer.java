// Stand-in for a Minecraft server of the Bukkit API: one world, players, mobs, inventories, events,
// commands and plugins, all in memory. It prints what the server and its players would see.
package standin;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import me.ryanhamshire.GriefPrevention.GriefPrevention;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Entity;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.JavaPluginLoader;

public class StandInServer implements Server, PluginManager {
    /** The plugins that may be present beside the one started. */
    public static final List<String> OPTIONAL = Arrays.asList("WorldEdit", "WorldGuard", "GriefPrevention");
    private final File folder;
    private final StandInWorld world = new StandInWorld(this, "world");
    private final JavaPluginLoader loader = new JavaPluginLoader(this);
    private final Map<String, Plugin> plugins = new LinkedHashMap<String, Plugin>();
    private final List<Listener> listeners = new ArrayList<Listener>();
    private final Map<String, StandInPlayer> players = new LinkedHashMap<String, StandInPlayer>();
    private final List<String> broadcasts = new ArrayList<String>();
    private final List<String> consoleMessages = new ArrayList<String>();
    private final List<Throwable> handlerErrors = new ArrayList<Throwable>();
    private final ConsoleCommandSender console = new ConsoleCommandSender() {
        @Override
        public void sendMessage(String message) {
            consoleMessages.add(message);
            log("[to console] " + ChatColor.stripColor(message));
        }

        @Override
        public String getName() {
            return "CONSOLE";
        }

        @Override
        public boolean hasPermission(String name) {
            return true;
        }
    };

    /** A server in that folder with those of WorldEdit, WorldGuard and GriefPrevention present. */
    public StandInServer(File folder, Collection<String> present) {
        this.folder = folder;
        Bukkit.setServer(this);
        GriefPrevention.instance = null;
        for (String name : OPTIONAL) {
            if (present.contains(name)) {
                enable(loader.init(name.equals("GriefPrevention") ? new GriefPrevention() : new JavaPlugin() {
                }, name, null));
            }
        }
    }

    /** Loads the plugin jar (or class folder) from its plugin.yml and enables it. */
    public Plugin start(File pluginFile) throws IOException, ReflectiveOperationException {
        Plugin plugin = loader.loadPlugin(pluginFile);
        enable(plugin);
        return plugin;
    }

    private void enable(Plugin plugin) {
        plugins.put(plugin.getName(), plugin);
        log("Enabling " + plugin.getName());
        loader.enablePlugin(plugin);
    }

    public void log(String line) {
        System.out.println(line);
    }

    public StandInWorld getWorld() {
        return world;
    }

    public StandInPlayer join(String name) {
        StandInPlayer player = (StandInPlayer) getOfflinePlayer(name);
        player.online = true;
        PlayerJoinEvent event = new PlayerJoinEvent(player, player.getName() + " joined the game");
        // The join message is printed before the event runs, so a handler's setJoinMessage does
        // not change it, unlike on a server, which sends the message the event ends with.
        log(event.getJoinMessage());
        callEvent(event);
        world.enter(player);
        return player;
    }

    public void quit(String name) {
        StandInPlayer player = getPlayer(name);
        player.closeInventory();
        PlayerQuitEvent event = new PlayerQuitEvent(player, player.getName() + " left the game");
        callEvent(event);
        player.online = false;
        world.leave(player);
        log(event.getQuitMessage());
    }

    /** The online player of that name, ignoring case. */
    public StandInPlayer getPlayer(String name) {
        StandInPlayer player = players.get(name.toLowerCase(Locale.ROOT));
        if (player == null || !player.isOnline()) {
            throw new IllegalArgumentException(name + " is not online");
        }
        return player;
    }

    public List<StandInPlayer> getOnlinePlayers() {
        List<StandInPlayer> online = new ArrayList<StandInPlayer>();
        for (StandInPlayer player : players.values()) {
            if (player.isOnline()) {
                online.add(player);
            }
        }
        return online;
    }

    /** The living mob of that UUID, or whose custom name without colours it is. */
    public StandInMob findEntity(String name) {
        for (StandInMob mob : world.getMobs()) {
            if (mob.getUniqueId().toString().equalsIgnoreCase(name) || name.equalsIgnoreCase(ChatColor.stripColor(mob.getCustomName()))) {
                return mob;
            }
        }
        throw new IllegalArgumentException("No entity " + name);
    }

    public StandInMob mob(Entity entity) {
        return entity instanceof StandInMob ? (StandInMob) entity : world.getMob(entity.getUniqueId());
    }

    public List<String> getBroadcasts() {
        return broadcasts;
    }

    public List<String> getConsoleMessages() {
        return consoleMessages;
    }

    /** What the plugin's event handlers threw, as a server's log shows it. */
    public List<Throwable> getHandlerErrors() {
        return handlerErrors;
    }

    public List<Listener> getListeners() {
        return listeners;
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, int size) {
        return createInventory(owner, size, "Chest");
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        // The owner is ignored and the size unchecked here; Bukkit throws IllegalArgumentException
        // for a size that is not a multiple of 9 and gives the inventory that owner as holder.
        return new StandInInventory(size, title);
    }

    @Override
    public Entity getEntity(UUID uuid) {
        return world.getEntity(uuid);
    }

    /** Never null: the known player, else a new one with the name's offline UUID. */
    @Override
    public OfflinePlayer getOfflinePlayer(String name) {
        StandInPlayer player = players.get(name.toLowerCase(Locale.ROOT));
        if (player == null) {
            player = new StandInPlayer(this, name, StandInPlayer.offlineId(name));
            players.put(name.toLowerCase(Locale.ROOT), player);
        }
        return player;
    }

    @Override
    public OfflinePlayer getOfflinePlayer(UUID id) {
        for (StandInPlayer player : players.values()) {
            if (player.getUniqueId().equals(id)) {
                return player;
            }
        }
        return new StandInPlayer(this, null, id);
    }

    @Override
    public int broadcastMessage(String message) {
        // Players' message lists do not get the broadcast here, unlike Bukkit, which sends it to
        // each holder of the bukkit.broadcast.user permission.
        broadcasts.add(message);
        log("[Broadcast] " + ChatColor.stripColor(message));
        return getOnlinePlayers().size();
    }

    /** Runs a command of an enabled plugin; false for an unknown one. */
    @Override
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().replaceFirst("^/", "").split("\\s+");
        log(sender.getName() + " issued server command: /" + String.join(" ", words));
        for (Plugin plugin : plugins.values()) {
            PluginCommand command = ((JavaPlugin) plugin).getCommand(words[0]);
            if (command != null) {
                command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
                return true;
            }
        }
        sender.sendMessage("Unknown command. Type \"/help\" for help.");
        return false;
    }

    @Override
    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    @Override
    public File getWorldContainer() {
        return folder;
    }

    @Override
    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // The plugin argument is ignored here, whereas Bukkit throws IllegalPluginAccessException
        // when that plugin is not enabled.
        listeners.add(listener);
    }

    /** Runs every @EventHandler whose parameter the event is; a handler's exception is printed. */
    @Override
    public void callEvent(Event event) {
        for (Listener listener : new ArrayList<Listener>(listeners)) {
            // Only public methods are scanned, and handlers run in registration order whatever
            // their priority, with ignoreCancelled not honoured; Bukkit also finds non-public
            // handlers declared in the listener's class, sorts by EventPriority and skips an
            // ignoreCancelled handler once the event is cancelled.
            for (Method method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
                        && method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.invoke(listener, event);
                    } catch (InvocationTargetException e) {
                        log("Could not pass event " + event.getEventName() + " to " + listener.getClass().getSimpleName());
                        e.getCause().printStackTrace(System.out);
                        handlerErrors.add(e.getCause());
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }
}
