/*
 * Starts the plugin and checks what enable writes into its data folder. It also checks which
 * single listener is registered for each mix of protection plugins. The rest covers how the
 * ChooseMob and GLReload commands answer the console and players with various permission nodes and
 * arguments.
 */
package com.BraviTec.GhostLogger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import standin.StandInPlayer;

class EnableAndCommandsTest extends PluginTest {
    @Test
    void enableWritesTheDefaultConfigAndTheDataFiles() throws Exception {
        start(List.of());
        // The saved config must match the built config.yml byte for byte, so enable copies the
        // default unchanged.
        assertEquals(Files.readString(Path.of("target/classes/config.yml")), Files.readString(dataFile("config.yml").toPath()));
        assertTrue(dataFile("userdata").isDirectory());
        assertTrue(dataFile("death.yml").isFile());
    }

    /**
     * An empty cell splits into one empty name, which matches no plugin; WorldGuard counts only
     * together with WorldEdit, and GriefPrevention picks its own listener whether WorldGuard is
     * there or not.
     */
    @ParameterizedTest
    @CsvSource({"'', MobListener", "WorldEdit, MobListener", "WorldGuard, MobListener", "WorldEdit WorldGuard, MobListenerWG",
        "GriefPrevention, MobListenerGP", "WorldGuard GriefPrevention, MobListenerGP", "WorldEdit WorldGuard GriefPrevention, MobListenerWGGP"})
    void registersTheOneListenerForThePluginsPresent(String present, String listener) throws Exception {
        start(List.of(present.split(" ")));
        // Comparing with a one-element list also proves that no second listener was registered.
        assertEquals(List.of(listener), server.getListeners().stream().map(l -> l.getClass().getSimpleName()).toList());
    }

    @Test
    void chooseMobOpensTheMenuForPermittedPlayersOnly() throws Exception {
        start(List.of());
        // Each of these nodes alone is enough to open the menu.
        List<String> nodes = List.of("GhostLogger.Command", "GhostLogger.Admin", "GhostLogger.GUI.*");
        for (int i = 0; i < nodes.size(); i++) {
            StandInPlayer player = join("P" + i, nodes.get(i));
            server.dispatchCommand(player, "ChooseMob");
            assertEquals(text("GUI.title"), player.getOpenInventory().getTitle());
        }
        StandInPlayer other = join("Steve");
        // The lower-case spelling still reaches the command, as its no-permission reply shows, and
        // no menu opens.
        server.dispatchCommand(other, "choosemob");
        assertNull(other.getOpenInventory());
        assertEquals(List.of(text("Messages.no-permission")), other.getMessages());
    }

    @Test
    void chooseMobTakesNoArgumentAndIgnoresTheConsole() throws Exception {
        start(List.of());
        StandInPlayer steve = join("Steve", "GhostLogger.Command");
        // An argument gets the wrong-syntax reply instead of the menu.
        server.dispatchCommand(steve, "ChooseMob zombie");
        assertNull(steve.getOpenInventory());
        assertEquals(text("Messages.wrong-syntax"), steve.getMessages().get(0));
        // From the console the command neither opens anything nor sends a message.
        server.dispatchCommand(server.getConsoleSender(), "ChooseMob");
        assertEquals(List.of(), server.getConsoleMessages());
    }

    @Test
    void reloadMakesAnEditedConfigTakeEffect() throws Exception {
        start(List.of());
        // The file on disk is edited after enable, so only a reload can bring the new text in; the
        // console passes the admin check, or the reload message would not appear.
        YamlConfiguration edited = YamlConfiguration.loadConfiguration(dataFile("config.yml"));
        edited.set("Messages.reload", "&aReloaded the edited config");
        edited.save(dataFile("config.yml"));
        server.dispatchCommand(server.getConsoleSender(), "GLReload");
        assertEquals(List.of("\u00A7aReloaded the edited config"), server.getConsoleMessages());
    }

    @Test
    void reloadNeedsAdminAndNoArgument() throws Exception {
        start(List.of());
        StandInPlayer steve = join("Steve", "GhostLogger.Command");
        // GhostLogger.Command alone is not enough to reload.
        server.dispatchCommand(steve, "GLReload");
        StandInPlayer admin = join("Alex", "GhostLogger.Admin");
        // The argument is checked before the permission, so even the admin gets wrong-syntax.
        server.dispatchCommand(admin, "GLReload now");
        assertEquals(List.of(text("Messages.no-permission")), steve.getMessages());
        assertEquals(List.of(text("Messages.wrong-syntax")), admin.getMessages());
    }
}
