// Stand-in for a Minecraft server's inventory: numbered slots, a title, stacks of up to 64.
package standin;

import java.util.Arrays;
import java.util.HashMap;

import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class StandInInventory implements Inventory {
    /**
     * Every item stacks to 64 here, unlike Bukkit, where an item type's own maximum, such as 16
     * for ender pearls or 1 for tools, also caps each stack.
     */
    private static final int MAX_STACK = 64;
    private final ItemStack[] items;
    private final String title;

    public StandInInventory(int size, String title) {
        this.items = new ItemStack[size];
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int getSize() {
        return items.length;
    }

    @Override
    public ItemStack getItem(int index) {
        return items[index];
    }

    /** Air or null empties the slot. */
    @Override
    public void setItem(int index, ItemStack item) {
        items[index] = item == null || item.getType() == Material.AIR ? null : item;
    }

    /** Fills similar stacks first, then empty slots; what does not fit is handed back by argument index. */
    @Override
    public HashMap<Integer, ItemStack> addItem(ItemStack... add) {
        HashMap<Integer, ItemStack> leftover = new HashMap<Integer, ItemStack>();
        for (int i = 0; i < add.length; i++) {
            int amount = add[i].getAmount();
            while (amount > 0) {
                int slot = slotFor(add[i]);
                if (slot < 0) {
                    ItemStack rest = add[i].clone();
                    rest.setAmount(amount);
                    leftover.put(i, rest);
                    break;
                }
                if (items[slot] == null) {
                    items[slot] = add[i].clone();
                    items[slot].setAmount(0);
                }
                int moved = Math.min(amount, MAX_STACK - items[slot].getAmount());
                items[slot].setAmount(items[slot].getAmount() + moved);
                amount -= moved;
            }
        }
        return leftover;
    }

    private int slotFor(ItemStack item) {
        int empty = -1;
        for (int slot = 0; slot < items.length; slot++) {
            if (items[slot] == null) {
                empty = empty < 0 ? slot : empty;
            } else if (items[slot].isSimilar(item) && items[slot].getAmount() < MAX_STACK) {
                return slot;
            }
        }
        return empty;
    }

    @Override
    public ItemStack[] getContents() {
        return items.clone();
    }

    @Override
    public void clear() {
        Arrays.fill(items, null);
    }
}
