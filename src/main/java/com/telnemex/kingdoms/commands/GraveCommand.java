/*
 * Gives a player a grave item, subject to a per-player cooldown kept by GraveManager. The command
 * stops early when the sender is not a player, the feature is disabled, or the cooldown is still
 * running. Items that do not fit in the inventory are dropped at the player's location. The
 * cooldown starts only after the item has been handed out.
 */
package com.telnemex.kingdoms.commands;

import com.telnemex.kingdoms.Main;
import com.telnemex.kingdoms.managers.GraveManager;

import java.util.HashMap;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class GraveCommand implements CommandExecutor {
    private final GraveManager graveManager;

    public GraveCommand(GraveManager graveManager) {
        this.graveManager = graveManager;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage(Main.getInstance().tr("general.players_only"));
            return true;
        }
        if (!graveManager.isEnabled()) {
            player.sendMessage(Main.getInstance().tr("commands.graveto.disabled"));
            return true;
        }

        // The value is in milliseconds, and 0 or less means the player may receive the item again.
        long remaining = graveManager.getRemainingCooldown(player.getUniqueId());
        if (remaining > 0) {
            player.sendMessage(Main.getInstance().tr("commands.graveto.cooldown",
                "time", formatCooldown(remaining)));
            return true;
        }

        ItemStack graveTeleport = graveManager.createGraveItem();
        // addItem returns whatever did not fit, keyed by argument index, and dropItemNaturally
        // spawns each leftover with a slight random offset.
        HashMap<Integer, ItemStack> leftovers = player.getInventory().addItem(graveTeleport);
        if (!leftovers.isEmpty()) {
            leftovers.values().forEach(item ->
                player.getWorld().dropItemNaturally(player.getLocation(), item)
            );
        }
        // Starting the cooldown after the item has been added means an early return above never
        // starts it.
        graveManager.startCooldown(player.getUniqueId());
        player.sendMessage(Main.getInstance().tr("commands.graveto.received"));
        return true;
    }

    // Rounds up to whole seconds, at least one
    private String formatCooldown(long millis) {
        // For example, 61001 ms becomes (61001 + 999) / 1000 = 62 s, shown as "1min 2s"; 120000 ms
        // gives "2min"; and 0 ms gives "1s".
        long totalSeconds = Math.max(1L, (millis + 999L) / 1000L);
        long minutes = totalSeconds / 60L;
        long seconds = totalSeconds % 60L;
        if (minutes <= 0L) {
            return seconds + "s";
        }
        if (seconds == 0L) {
            return minutes + "min";
        }
        return minutes + "min " + seconds + "s";
    }
}
