// Stand-in for WorldGuard's DefaultDomain: a set of players by UUID.
package com.sk89q.worldguard.domains;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class DefaultDomain {
    private final Set<UUID> players = new HashSet<UUID>();

    public void addPlayer(UUID uniqueId) {
        players.add(uniqueId);
    }

    public boolean contains(UUID uniqueId) {
        return players.contains(uniqueId);
    }
}
