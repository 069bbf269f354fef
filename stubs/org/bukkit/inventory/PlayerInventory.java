// Stand-in for the Bukkit server API: a player's 36 slots and his four armour slots.
package org.bukkit.inventory;

public class PlayerInventory extends Inventory {
    private ItemStack helmet;
    private ItemStack chestplate;
    private ItemStack leggings;
    private ItemStack boots;

    public PlayerInventory(String ownerName) {
        // Armour lives only in the four fields, outside these 36 slots, whereas Bukkit's player
        // inventory also exposes armour as slots 36 to 39.
        super(ownerName, 36);
    }

    public ItemStack getHelmet() {
        return helmet;
    }

    public void setHelmet(ItemStack helmet) {
        this.helmet = helmet;
    }

    public ItemStack getChestplate() {
        return chestplate;
    }

    public void setChestplate(ItemStack chestplate) {
        this.chestplate = chestplate;
    }

    public ItemStack getLeggings() {
        return leggings;
    }

    public void setLeggings(ItemStack leggings) {
        this.leggings = leggings;
    }

    public ItemStack getBoots() {
        return boots;
    }

    public void setBoots(ItemStack boots) {
        this.boots = boots;
    }
}
