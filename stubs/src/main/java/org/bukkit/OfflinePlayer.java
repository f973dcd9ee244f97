// Stand-in for the Bukkit API's OfflinePlayer interface.
package org.bukkit;

import java.util.UUID;

public interface OfflinePlayer {
    String getName();

    UUID getUniqueId();
}
