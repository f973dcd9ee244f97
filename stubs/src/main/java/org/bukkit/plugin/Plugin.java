// Stand-in for the Bukkit API's Plugin interface.
package org.bukkit.plugin;

import java.io.File;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;

public interface Plugin {
    String getName();

    File getDataFolder();

    FileConfiguration getConfig();

    void reloadConfig();

    Server getServer();

    void onEnable();
}
