/*
 * Base for all the plugin tests. start writes any config overrides into the plugin's data folder
 * under a fresh temporary directory, then boots a StandInServer there that loads the plugin from
 * target/classes. The helpers resolve data files, join players with permission nodes and find
 * ghosts by name. Expected texts come from the built config.yml, so they follow its edits.
 */
package com.BraviTec.GhostLogger;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInMob;
import standin.StandInPlayer;
import standin.StandInServer;

/** Starts the plugin, as built in target/classes, on a fresh stand-in server in a temporary folder. */
abstract class PluginTest {
    static final YamlConfiguration DEFAULTS = YamlConfiguration.loadConfiguration(new File("target/classes/config.yml"));

    @TempDir
    Path dir;
    StandInServer server;

    /** The four sets of plugins present, one for each listener. */
    static Stream<List<String>> pluginSets() {
        return Stream.of(List.of(), List.of("WorldEdit", "WorldGuard"), List.of("GriefPrevention"),
                List.of("WorldEdit", "WorldGuard", "GriefPrevention"));
    }

    /** Starts with those plugins present and config.yml changed as path, value, path, value, ... */
    StandInServer start(List<String> present, Object... settings) throws Exception {
        // Overrides are written before the server starts, so the plugin finds the changed file
        // when it enables; an odd number of settings fails at settings[i + 1].
        if (settings.length > 0) {
            YamlConfiguration config = YamlConfiguration.loadConfiguration(new File("target/classes/config.yml"));
            for (int i = 0; i < settings.length; i += 2) {
                config.set((String) settings[i], settings[i + 1]);
            }
            config.save(dataFile("config.yml"));
        }
        server = new StandInServer(dir.toFile(), present);
        server.start(new File("target/classes"));
        return server;
    }

    /**
     * Runs after every test, even one that passed, and fails it unless the server recorded no
     * handler errors; a test that never made a server is skipped.
     */
    @AfterEach
    void handlersRanWithoutErrors() {
        if (server != null) {
            assertEquals(List.of(), server.getHandlerErrors());
        }
    }

    static String text(String key) {
        return ChatColor.translateAlternateColorCodes('&', DEFAULTS.getString(key));
    }

    File dataFile(String path) {
        return dir.resolve("plugins/GhostLogger/" + path).toFile();
    }

    File userfile(Player player) {
        return dataFile("userdata/" + player.getUniqueId() + ".yml");
    }

    StandInPlayer join(String name, String... nodes) {
        StandInPlayer player = server.join(name);
        // Nodes are added only after the join returns, so whatever the plugin does during the join
        // sees the player without them.
        for (String node : nodes) {
            player.addPermission(node);
        }
        return player;
    }

    /** The living mob named as the player's ghost, or null. */
    StandInMob ghost(String player) {
        // The expected name is Prefix, player name and Suffix with & codes translated; the first
        // mob carrying it wins.
        String name = ChatColor.translateAlternateColorCodes('&', DEFAULTS.getString("Prefix") + player + DEFAULTS.getString("Suffix"));
        return server.getWorld().getMobs().stream().filter(mob -> name.equals(mob.getCustomName())).findFirst().orElse(null);
    }
}
