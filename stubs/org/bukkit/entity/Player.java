// Stand-in for the Bukkit server API: a player of the console host. Messages and game mode changes
// are printed with his name.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.PlayerInventory;

public class Player implements CommandSender {
    private final String name;
    private final UUID uniqueId;
    private final Set<String> scoreboardTags = new HashSet<>();
    private final Location location = new Location(0, 64, 0);
    private final World world;
    private final PlayerInventory inventory;
    private final Inventory enderChest;
    private GameMode gameMode = GameMode.SURVIVAL;
    private boolean op;

    public Player(String name) {
        this.name = name;
        this.uniqueId = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.world = new World(name);
        this.inventory = new PlayerInventory(name);
        this.enderChest = new Inventory(name, 27);
    }

    public String getName() {
        return name;
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    public boolean isOp() {
        return op;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    @Override
    public boolean hasPermission(String permission) {
        // Any permission name is granted exactly when the player is an operator, unlike Bukkit,
        // which checks permission attachments and each permission's default.
        return op;
    }

    @Override
    public void sendMessage(String message) {
        System.out.println("[" + name + "] message: " + ChatColor.stripColor(message));
    }

    public void setGameMode(GameMode gameMode) {
        this.gameMode = gameMode;
        System.out.println("[" + name + "] game mode: " + gameMode);
    }

    public Set<String> getScoreboardTags() {
        return scoreboardTags;
    }

    /** A copy: changing it does not move the player. */
    public Location getLocation() {
        return location.clone();
    }

    public World getWorld() {
        return world;
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public Inventory getEnderChest() {
        return enderChest;
    }
}
