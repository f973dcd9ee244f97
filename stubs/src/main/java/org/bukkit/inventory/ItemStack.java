// Stand-in for the Bukkit API's ItemStack: a type, an amount and a meta (name, lore, enchantments)
// that getItemMeta hands out as a copy.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack implements Cloneable {
    private Material type;
    private int amount;
    private Meta meta;

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    @Deprecated
    public ItemStack(Material type, int amount, short damage) {
        this(type, amount);
    }

    public Material getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    /** A copy of the meta, changed on its own until set back; null for air. */
    public ItemMeta getItemMeta() {
        return type == Material.AIR ? null : meta == null ? new Meta() : meta.clone();
    }

    public boolean hasItemMeta() {
        return meta != null && !meta.isEmpty();
    }

    public boolean setItemMeta(ItemMeta itemMeta) {
        meta = itemMeta == null ? null : ((Meta) itemMeta).clone();
        return true;
    }

    public boolean isSimilar(ItemStack stack) {
        return stack != null && type == stack.type
                && Objects.equals(hasItemMeta() ? meta : null, stack.hasItemMeta() ? stack.meta : null);
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof ItemStack && isSimilar((ItemStack) obj) && amount == ((ItemStack) obj).amount;
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, amount, hasItemMeta() ? meta : null);
    }

    @Override
    public ItemStack clone() {
        ItemStack copy = new ItemStack(type, amount);
        copy.setItemMeta(meta);
        return copy;
    }

    public Map<String, Object> serialize() {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("type", type.name());
        map.put("amount", amount);
        if (hasItemMeta()) {
            if (meta.name != null) {
                map.put("name", meta.name);
            }
            if (meta.lore != null) {
                map.put("lore", meta.lore);
            }
            Map<String, Object> enchants = new LinkedHashMap<String, Object>();
            for (Map.Entry<Enchantment, Integer> entry : meta.enchants.entrySet()) {
                enchants.put(entry.getKey().getName(), entry.getValue());
            }
            if (!enchants.isEmpty()) {
                map.put("enchants", enchants);
            }
        }
        return map;
    }

    @SuppressWarnings("unchecked")
    public static ItemStack deserialize(Map<String, Object> args) {
        ItemStack item = new ItemStack(Material.valueOf((String) args.get("type")), ((Number) args.get("amount")).intValue());
        Meta meta = new Meta();
        meta.name = (String) args.get("name");
        meta.setLore((List<String>) args.get("lore"));
        if (args.get("enchants") instanceof Map) {
            for (Map.Entry<String, Object> entry : ((Map<String, Object>) args.get("enchants")).entrySet()) {
                meta.addEnchant(Enchantment.getByName(entry.getKey()), ((Number) entry.getValue()).intValue(), true);
            }
        }
        item.setItemMeta(meta);
        return item;
    }

    @Override
    public String toString() {
        return amount + " x " + type + (hasItemMeta() && meta.name != null ? " \"" + meta.name + "\"" : "")
                + (hasItemMeta() && !meta.enchants.isEmpty() ? " " + meta.enchants : "");
    }

    private static final class Meta implements ItemMeta {
        private String name;
        private List<String> lore;
        private Map<Enchantment, Integer> enchants = new LinkedHashMap<Enchantment, Integer>();

        boolean isEmpty() {
            return name == null && lore == null && enchants.isEmpty();
        }

        @Override
        public String getDisplayName() {
            return name;
        }

        @Override
        public void setDisplayName(String name) {
            this.name = name;
        }

        @Override
        public List<String> getLore() {
            return lore == null ? null : new ArrayList<String>(lore);
        }

        @Override
        public void setLore(List<String> lore) {
            this.lore = lore == null ? null : new ArrayList<String>(lore);
        }

        /** Past the enchantment's maximum level only when the restriction is ignored. */
        @Override
        public boolean addEnchant(Enchantment ench, int level, boolean ignoreLevelRestriction) {
            if (!ignoreLevelRestriction && (level < 1 || level > ench.getMaxLevel())) {
                return false;
            }
            Integer old = enchants.put(ench, level);
            return old == null || old != level;
        }

        @Override
        public Map<Enchantment, Integer> getEnchants() {
            return new LinkedHashMap<Enchantment, Integer>(enchants);
        }

        @Override
        public Meta clone() {
            Meta copy = new Meta();
            copy.name = name;
            copy.setLore(lore);
            copy.enchants.putAll(enchants);
            return copy;
        }

        @Override
        public boolean equals(Object obj) {
            return obj instanceof Meta && Objects.equals(name, ((Meta) obj).name)
                    && Objects.equals(lore, ((Meta) obj).lore) && enchants.equals(((Meta) obj).enchants);
        }

        @Override
        public int hashCode() {
            return Objects.hash(name, lore, enchants);
        }
    }
}
