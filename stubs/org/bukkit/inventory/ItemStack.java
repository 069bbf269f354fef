// Stand-in for the Bukkit server API: an amount of one material, with its name and lore.
package org.bukkit.inventory;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
    private final Material type;
    private final int amount;
    private ItemMeta meta = new ItemMeta();

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Material getType() {
        return type;
    }

    /**
     * Returns the stack's own meta object, so edits take effect without setItemMeta, whereas
     * Bukkit returns a copy.
     */
    public ItemMeta getItemMeta() {
        return meta;
    }

    public void setItemMeta(ItemMeta meta) {
        this.meta = meta;
    }

    @Override
    public String toString() {
        String name = meta.getDisplayName() == null ? "" : " \"" + meta.getDisplayName() + "\"";
        String lore = meta.getLore() == null ? "" : " " + meta.getLore();
        return ChatColor.stripColor(amount + " x " + type + name + lore);
    }
}
