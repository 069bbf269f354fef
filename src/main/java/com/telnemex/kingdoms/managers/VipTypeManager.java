package com.telnemex.kingdoms.managers;

import com.telnemex.kingdoms.Main;

import java.text.Normalizer;
import java.util.Locale;

import org.bukkit.ChatColor;

/**
 * The VIP types configured under vip.types in config.yml.
 */
public class VipTypeManager {
    private final Main plugin;

    public VipTypeManager(Main plugin) {
        this.plugin = plugin;
    }

    /** The id of the configured type that the text names, ignoring case and accents, or "". */
    public String normalizeType(String text) {
        // NFD splits an accented letter from its mark and the marks are removed: Essência becomes
        // essencia.
        String id = Normalizer.normalize(text.trim(), Normalizer.Form.NFD)
            .replaceAll("\\p{M}", "")
            .toLowerCase(Locale.ROOT);
        // Only word characters, so a dot cannot reach a nested config path.
        return id.matches("\\w+") && plugin.getConfig().contains("vip.types." + id) ? id : "";
    }

    public String getDisplayName(String type) {
        return ChatColor.translateAlternateColorCodes('&',
            plugin.getConfig().getString("vip.types." + type + ".displayName", type));
    }
}
