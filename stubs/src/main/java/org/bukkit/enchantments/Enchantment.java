// Stand-in for the Bukkit API's Enchantment: the enchantments the plugin names, with their maximum levels.
package org.bukkit.enchantments;

import java.util.HashMap;
import java.util.Map;

public abstract class Enchantment {
    private static final Map<String, Enchantment> BY_NAME = new HashMap<String, Enchantment>();

    /**
     * Only these are known, so getByName gives null for other names, such as MENDING, that Bukkit
     * knows.
     */
    public static final Enchantment ARROW_DAMAGE = of("ARROW_DAMAGE", 5);
    public static final Enchantment ARROW_FIRE = of("ARROW_FIRE", 1);
    public static final Enchantment ARROW_INFINITE = of("ARROW_INFINITE", 1);
    public static final Enchantment ARROW_KNOCKBACK = of("ARROW_KNOCKBACK", 2);
    public static final Enchantment DAMAGE_ALL = of("DAMAGE_ALL", 5);
    public static final Enchantment DAMAGE_ARTHROPODS = of("DAMAGE_ARTHROPODS", 5);
    public static final Enchantment DAMAGE_UNDEAD = of("DAMAGE_UNDEAD", 5);
    public static final Enchantment DEPTH_STRIDER = of("DEPTH_STRIDER", 3);
    public static final Enchantment DIG_SPEED = of("DIG_SPEED", 5);
    public static final Enchantment DURABILITY = of("DURABILITY", 3);
    public static final Enchantment FIRE_ASPECT = of("FIRE_ASPECT", 2);
    public static final Enchantment KNOCKBACK = of("KNOCKBACK", 2);
    public static final Enchantment LOOT_BONUS_BLOCKS = of("LOOT_BONUS_BLOCKS", 3);
    public static final Enchantment LOOT_BONUS_MOBS = of("LOOT_BONUS_MOBS", 3);
    public static final Enchantment LUCK = of("LUCK", 3);
    public static final Enchantment LURE = of("LURE", 3);
    public static final Enchantment OXYGEN = of("OXYGEN", 3);
    public static final Enchantment PROTECTION_ENVIRONMENTAL = of("PROTECTION_ENVIRONMENTAL", 4);
    public static final Enchantment PROTECTION_EXPLOSIONS = of("PROTECTION_EXPLOSIONS", 4);
    public static final Enchantment PROTECTION_FALL = of("PROTECTION_FALL", 4);
    public static final Enchantment PROTECTION_FIRE = of("PROTECTION_FIRE", 4);
    public static final Enchantment PROTECTION_PROJECTILE = of("PROTECTION_PROJECTILE", 4);
    public static final Enchantment SILK_TOUCH = of("SILK_TOUCH", 1);
    public static final Enchantment THORNS = of("THORNS", 3);
    public static final Enchantment WATER_WORKER = of("WATER_WORKER", 1);

    private final String name;
    private final int maxLevel;

    protected Enchantment(String name, int maxLevel) {
        this.name = name;
        this.maxLevel = maxLevel;
        // Each new instance registers itself, replacing one of the same name; Bukkit registers
        // through registerEnchantment, which refuses duplicates.
        BY_NAME.put(name, this);
    }

    private static Enchantment of(String name, int maxLevel) {
        return new Enchantment(name, maxLevel) {
        };
    }

    public String getName() {
        return name;
    }

    public int getMaxLevel() {
        return maxLevel;
    }

    public static Enchantment getByName(String name) {
        return BY_NAME.get(name);
    }

    @Override
    public String toString() {
        // Gives the bare name; Bukkit's Enchantment prints its key and name in brackets.
        return name;
    }
}
