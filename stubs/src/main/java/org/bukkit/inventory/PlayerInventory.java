// Stand-in for the Bukkit API's PlayerInventory interface: slots 0-35, 36 boots, 37 leggings,
// 38 chestplate, 39 helmet, 40 off-hand.
package org.bukkit.inventory;

public interface PlayerInventory extends Inventory {
}
