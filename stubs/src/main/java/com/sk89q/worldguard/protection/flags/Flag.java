// Stand-in for WorldGuard's Flag class.
package com.sk89q.worldguard.protection.flags;

public abstract class Flag<T> {
    private final String name;

    /**
     * Takes any name; WorldGuard's Flag rejects an invalid flag name.
     */
    protected Flag(String name) {
        this.name = name;
    }

    public final String getName() {
        return name;
    }
}
