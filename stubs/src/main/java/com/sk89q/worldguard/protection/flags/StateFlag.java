// Stand-in for WorldGuard's StateFlag: a flag that allows or denies.
package com.sk89q.worldguard.protection.flags;

public class StateFlag extends Flag<StateFlag.State> {
    /**
     * def is dropped here; WorldGuard's StateFlag keeps it as the flag's default.
     */
    public StateFlag(String name, boolean def) {
        super(name);
    }

    public enum State {
        ALLOW, DENY
    }
}
