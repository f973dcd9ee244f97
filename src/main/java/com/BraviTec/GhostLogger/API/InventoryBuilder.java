/*
 * Builds a chest-style inventory and places one ItemStack into patterns of slots, treating slots
 * as a grid nine wide where row r, column c is slot 9*r + c. Each fill method writes straight into
 * the one held inventory and returns the builder, so calls chain and later calls overwrite slots
 * set by earlier ones. build() hands back that same inventory.
 */
package com.BraviTec.GhostLogger.API;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.event.Listener;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryBuilder implements Listener {

	/**
	 * The one inventory every method writes to, set once by a constructor and never replaced.
	 */
	private Inventory inv;

	public InventoryBuilder(Inventory inventory) {
		this.inv = inventory;
	}
	
	/**
	 * Creates the inventory with a null holder, so it belongs to no block or entity.
	 */
	public InventoryBuilder(int size) {
		this.inv = Bukkit.createInventory(null, size);
	}
	
	/**
	 * Any '&' color codes in the title are turned into section-sign codes before the inventory is
	 * created.
	 */
	public InventoryBuilder(int size, String title) {
		title = ChatColor.translateAlternateColorCodes('&', title);
		this.inv = Bukkit.createInventory(null, size, title);
	}
	
	/**
	 * Writes the item into every slot from 0 to size - 1 and overwrites whatever was there.
	 */
	public InventoryBuilder fill(ItemStack item) {
		int size = inv.getSize();
		for (int slot = 0; slot <= size - 1; slot++) {
			inv.setItem(slot, item);
		}
		return this;
	}
	
	/**
	 * Columns are numbered 0 to 8 from the left, and a column outside that range changes nothing.
	 */
	public InventoryBuilder fillColumn(ItemStack item, int column) {
		int size = inv.getSize();
		// Only the six sizes from 9 to 54 give a row count, so any other size leaves rows at 0 and
		// the loops below place nothing.
		int rows = 0;
		if (size == 9) {
			rows = 1;
		} else if (size == 18) {
			rows = 2;
		} else if (size == 27) {
			rows = 3;
		} else if (size == 36) {
			rows = 4;
		} else if (size == 45) {
			rows = 5;
		} else if (size ==  54) {
			rows = 6;
		}
		// Each branch sets slot 9 * row + column, so in a 27-slot inventory column 3 fills slots
		// 3, 12 and 21.
		if (column == 0) {
			for (int row = 0; row < rows; row++) {
				if (row == 0) {
					inv.setItem(row, item);
				} else {
					inv.setItem(9 * row, item);
				}
			}
			return this;
		} else if (column == 1) {
			for (int row = 0; row < rows; row++) {
				if (row == 0) {
					inv.setItem(row + 1, item);
				} else {
					inv.setItem(9 * row + 1, item);
				}
			}
			return this;
		} else if (column == 2) {
			for (int row = 0; row < rows; row++) {
				if (row == 0) {
					inv.setItem(row + 2, item);
				} else {
					inv.setItem(9 * row + 2, item);
				}
			}
			return this;
		} else if (column == 3) {
			for (int row = 0; row < rows; row++) {
				if (row == 0) {
					inv.setItem(row + 3, item);
				} else {
					inv.setItem(9 * row + 3, item);
				}
			}
			return this;
		} else if (column == 4) {
			for (int row = 0; row < rows; row++) {
				if (row == 0) {
					inv.setItem(row + 4, item);
				} else {
					inv.setItem(9 * row + 4, item);
				}
			}
			return this;
		} else if (column == 5) {
			for (int row = 0; row < rows; row++) {
				if (row == 0) {
					inv.setItem(row + 5, item);
				} else {
					inv.setItem(9 * row + 5, item);
				}
			}
			return this;
		} else if (column == 6) {
			for (int row = 0; row < rows; row++) {
				if (row == 0) {
					inv.setItem(row + 6, item);
				} else {
					inv.setItem(9 * row + 6, item);
				}
			}
			return this;
		} else if (column == 7) {
			for (int row = 0; row < rows; row++) {
				if (row == 0) {
					inv.setItem(row + 7, item);
				} else {
					inv.setItem(9 * row + 7, item);
				}
			}
			return this;
		} else if (column == 8) {
			for (int row = 0; row < rows; row++) {
				if (row == 0) {
					inv.setItem(row + 8, item);
				} else {
					inv.setItem(9 * row + 8, item);
				}
			}
			return this;
		}
		return this;
	}
	
	/**
	 * Line n fills slots 9n to 9n + 8, and nothing happens if n is above 5 or the inventory has
	 * too few slots.
	 */
	public InventoryBuilder fillLine(ItemStack item, int line) {
		int size = inv.getSize();
		if (line == 0 && size > 8) {
			for (int slot = 0; slot <= 8; slot++) {
				inv.setItem(slot, item);
			}
			return this;
		} else if (line == 1 && size > 17) {
			for (int slot = 9; slot <= 17; slot++) {
				inv.setItem(slot, item);
			}
			return this;
		} else if (line == 2 && size > 26) {
			for (int slot = 18; slot <= 26; slot++) {
				inv.setItem(slot, item);
			}
			return this;
		} else if (line == 3 && size > 35) {
			for (int slot = 27; slot <= 35; slot++) {
				inv.setItem(slot, item);
			}
			return this;
		} else if (line == 4 && size > 44) {
			for (int slot = 36; slot <= 44; slot++) {
				inv.setItem(slot, item);
			}
			return this;
		} else if (line == 5 && size > 53) {
			for (int slot = 45; slot <= 53; slot++) {
				inv.setItem(slot, item);
			}
			return this;
		}
		return this;
	}
	
	/**
	 * Draws a border of top row, left column, right column and bottom row, and only for sizes 27,
	 * 36, 45 and 54, so 9- and 18-slot inventories stay unchanged.
	 */
	public InventoryBuilder fillRound(ItemStack item) {
		int size = inv.getSize();
		// With 27 slots the top row is 0 to 8, the left column 0, 9, 18, the right column 8, 17,
		// 26 and the bottom row 18 to 26, and corners are simply set twice.
		if (size == 27) {
			for (int slot = 0; slot <= 8; slot++) {
				inv.setItem(slot, item);
			}
			// The left column is slot 9 * row, and the right-column loop below adds 8 to the same
			// slot numbers.
			for (int row = 0; row < 3; row++) {
				if (row == 0) {
					inv.setItem(row, item);
				} else {
					inv.setItem(9 * row, item);
				}
			}
			for (int row = 0; row < 3; row++) {
				if (row == 0) {
					inv.setItem(row + 8, item);
				} else {
					inv.setItem(9 * row + 8, item);
				}
			}
			for (int slot = 18; slot <= 26; slot++) {
				inv.setItem(slot, item);
			}
			return this;
		} else if (size == 36) {
			for (int slot = 0; slot <= 8; slot++) {
				inv.setItem(slot, item);
			}
			for (int row = 0; row < 4; row++) {
				if (row == 0) {
					inv.setItem(row, item);
				} else {
					inv.setItem(9 * row, item);
				}
			}
			for (int row = 0; row < 4; row++) {
				if (row == 0) {
					inv.setItem(row + 8, item);
				} else {
					inv.setItem(9 * row + 8, item);
				}
			}
			for (int slot = 27; slot <= 35; slot++) {
				inv.setItem(slot, item);
			}
			return this;
		} else if (size == 45) {
			for (int slot = 0; slot <= 8; slot++) {
				inv.setItem(slot, item);
			}
			for (int row = 0; row < 5; row++) {
				if (row == 0) {
					inv.setItem(row, item);
				} else {
					inv.setItem(9 * row, item);
				}
			}
			for (int row = 0; row < 5; row++) {
				if (row == 0) {
					inv.setItem(row + 8, item);
				} else {
					inv.setItem(9 * row + 8, item);
				}
			}
			for (int slot = 36; slot <= 44; slot++) {
				inv.setItem(slot, item);
			}
			return this;
		} else if (size == 54) {
			for (int slot = 0; slot <= 8; slot++) {
				inv.setItem(slot, item);
			}
			for (int row = 0; row < 6; row++) {
				if (row == 0) {
					inv.setItem(row, item);
				} else {
					inv.setItem(9 * row, item);
				}
			}
			for (int row = 0; row < 6; row++) {
				if (row == 0) {
					inv.setItem(row + 8, item);
				} else {
					inv.setItem(9 * row + 8, item);
				}
			}
			for (int slot = 45; slot <= 53; slot++) {
				inv.setItem(slot, item);
			}
			return this;
		}
		return this;
	}
	
	/**
	 * Fills every even slot, starting at 0 and stepping by two.
	 */
	public InventoryBuilder fillTiles(ItemStack item) {
		int size = inv.getSize();
		int slot = 0;
		// The size check ends the loop before the last slot, so with 27 slots it fills 0, 2 up to
		// 24 and leaves 26 empty.
		while (slot < 53) {
			if (size - 1 > slot) {
				inv.setItem(slot, item);
				slot = slot + 2;
			} else {
				break;
			}
		}
		return this;
	}
	
	public InventoryBuilder setItem(ItemStack item, int slotnumber) {
		inv.setItem(slotnumber, item);
		return this;
	}
	
	/**
	 * Inventory.addItem merges into matching stacks or takes the first free slot, and any overflow
	 * that does not fit is dropped because its result is ignored.
	 */
	public InventoryBuilder addItem(ItemStack item) {
		inv.addItem(item);
		return this;
	}
	
	/**
	 * Returns the held inventory itself, so builder calls made afterwards still change it.
	 */
	public Inventory build() {
		return this.inv;
	}
}
