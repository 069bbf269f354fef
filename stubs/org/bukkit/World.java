// Stand-in for the Bukkit server API: the console host gives each player a world of his own, so
// that each drop is printed with his name.
package org.bukkit;

import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public class World {
    private final String playerName;

    public World(String playerName) {
        this.playerName = playerName;
    }

    public Item dropItem(Location location, ItemStack item) {
        System.out.println("[" + playerName + "] drop: " + item + " at " + location);
        return new Item();
    }

    public Item dropItemNaturally(Location location, ItemStack item) {
        // No random offset here, unlike Bukkit.
        return dropItem(location, item);
    }
}
