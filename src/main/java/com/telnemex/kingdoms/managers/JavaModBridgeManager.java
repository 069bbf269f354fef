package com.telnemex.kingdoms.managers;

import com.telnemex.kingdoms.Main;

import java.util.List;

import org.bukkit.entity.Player;

/**
 * Tells which players are admins of the Java mod bridge: those whose name or UUID is listed under
 * bridge.admins in config.yml.
 */
public class JavaModBridgeManager {
    private final Main plugin;

    public JavaModBridgeManager(Main plugin) {
        this.plugin = plugin;
    }

    public boolean isBridgeAdmin(Player player) {
        List<String> admins = plugin.getConfig().getStringList("bridge.admins");
        // Names match exactly and case-sensitively; the list is read anew on every call.
        return admins.contains(player.getName()) || admins.contains(player.getUniqueId().toString());
    }
}
