/*
 * Builds the compass that /graveto hands out and tracks, per player UUID, when each cooldown ends.
 * Settings are read from the config on every call, so a change there takes effect without a
 * restart. The cooldowns live only in memory and are gone after a restart.
 */
package com.telnemex.kingdoms.managers;

import com.telnemex.kingdoms.Main;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * The grave-teleport item of /graveto and each player's cooldown, both set under graveto in
 * config.yml.
 */
public class GraveManager {
    private final Main plugin;
    /**
     * End times in epoch milliseconds; an entry is overwritten by the next cooldown and never
     * removed.
     */
    private final Map<UUID, Long> cooldownEnds = new HashMap<>();

    public GraveManager(Main plugin) {
        this.plugin = plugin;
    }

    public boolean isEnabled() {
        return plugin.getConfig().getBoolean("graveto.enabled", true);
    }

    /** Milliseconds left of the player's cooldown, 0 when none. */
    public long getRemainingCooldown(UUID playerId) {
        // A player with no entry counts as an end of 0, and an end already passed gives a negative
        // difference; both are clamped to 0.
        return Math.max(0L, cooldownEnds.getOrDefault(playerId, 0L) - System.currentTimeMillis());
    }

    public void startCooldown(UUID playerId) {
        // With the default 300 seconds the end lies 300 * 1000 = 300000 ms ahead; the long
        // multiplication keeps large settings from overflowing an int.
        long seconds = plugin.getConfig().getInt("graveto.cooldownSeconds", 300);
        cooldownEnds.put(playerId, System.currentTimeMillis() + seconds * 1000L);
    }

    public ItemStack createGraveItem() {
        ItemStack item = new ItemStack(Material.COMPASS);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(ChatColor.translateAlternateColorCodes('&',
            plugin.getConfig().getString("graveto.item.name", "&6Graveto")));
        // A missing lore list gives an empty lore rather than an error.
        meta.setLore(plugin.getConfig().getStringList("graveto.item.lore").stream()
            .map(line -> ChatColor.translateAlternateColorCodes('&', line)).toList());
        item.setItemMeta(meta);
        return item;
    }
}
