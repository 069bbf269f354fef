// Stand-in for the Bukkit server API: numbered slots. addItem puts each item in a free slot, prints
// it with the owner's name and hands back, by argument index, what found none.
package org.bukkit.inventory;

import java.util.HashMap;

public class Inventory {
    private final String ownerName;
    private final ItemStack[] slots;

    public Inventory(String ownerName, int size) {
        this.ownerName = ownerName;
        this.slots = new ItemStack[size];
    }

    public int getSize() {
        return slots.length;
    }

    public ItemStack getItem(int index) {
        return slots[index];
    }

    public void setItem(int index, ItemStack item) {
        slots[index] = item;
    }

    public int firstEmpty() {
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] == null || slots[i].getType().isAir()) {
                return i;
            }
        }
        return -1;
    }

    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> leftovers = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            int slot = firstEmpty();
            if (slot < 0) {
                leftovers.put(i, items[i]);
            } else {
                // Never merges with a like stack here, unlike Bukkit.
                slots[slot] = items[i];
                System.out.println("[" + ownerName + "] inventory: + " + items[i]);
            }
        }
        return leftovers;
    }
}
