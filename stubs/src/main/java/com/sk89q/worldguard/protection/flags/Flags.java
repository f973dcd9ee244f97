// Stand-in for WorldGuard's Flags: the PVP flag.
package com.sk89q.worldguard.protection.flags;

public final class Flags {
    public static final StateFlag PVP = new StateFlag("pvp", false);

    private Flags() {
    }
}
