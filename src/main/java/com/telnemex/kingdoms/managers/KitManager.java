package com.telnemex.kingdoms.managers;

import com.telnemex.kingdoms.Main;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Remembers who has claimed the starter kit, in kits.yml in the data folder, so a claimed kit
 * stays claimed after a restart.
 */
public class KitManager {
    private final Main plugin;
    private final File file;
    private final YamlConfiguration data;

    public KitManager(Main plugin) {
        this.plugin = plugin;
        this.file = new File(plugin.getDataFolder(), "kits.yml");
        // A missing kits.yml starts empty, so no one has used the kit.
        this.data = YamlConfiguration.loadConfiguration(file);
    }

    public Main getPlugin() {
        return plugin;
    }

    public boolean hasUsedKit(UUID playerId) {
        return data.getBoolean("used." + playerId, false);
    }

    public void setKitUsed(UUID playerId, boolean used) {
        data.set("used." + playerId, used);
        try {
            // Saved at once so a claim outlasts a restart; if saving fails it is only logged and
            // lasts until the restart.
            data.save(file);
        } catch (IOException e) {
            plugin.getLogger().warning("Could not save kits.yml: " + e.getMessage());
        }
    }
}
