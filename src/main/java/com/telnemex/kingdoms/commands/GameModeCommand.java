/*
 * Lets an authorised player set their own game mode, or that of another online player, using short
 * codes, numbers, or Portuguese or English names. onCommand checks that the sender is a player and
 * has permission, parses the first argument into a GameMode, and takes an optional second argument
 * as an exact player name. It then applies the mode and sends Portuguese feedback to the executor,
 * and also to the target when the target is someone else.
 */
package com.telnemex.kingdoms.commands;

import com.telnemex.kingdoms.Main;

import java.util.Locale;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class GameModeCommand implements CommandExecutor {
    private final Main plugin;

    public GameModeCommand(Main plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player executor)) {
            sender.sendMessage(plugin.tr("general.players_only"));
            return true;
        }
        if (!canUseGameMode(executor)) {
            executor.sendMessage(plugin.tr("general.no_permission"));
            return true;
        }

        // With no arguments, the command prints its usage message and makes no change.
        if (args.length < 1) {
            executor.sendMessage("§cUse: /gm <s|c|a|sp|sobrevivencia|criativo|aventura|espectador> [jogador]");
            return true;
        }

        GameMode targetMode = parseGameMode(args[0]);
        if (targetMode == null) {
            executor.sendMessage("§cModo invalido. Use: s, c, a, sp, sobrevivencia, criativo, aventura ou espectador.");
            return true;
        }

        Player target = executor;
        // With no second argument the target stays the executor, so "/gm c" changes only the
        // sender.
        if (args.length >= 2) {
            // getPlayerExact finds only online players whose name matches exactly, so a partial
            // name counts as offline.
            target = Bukkit.getPlayerExact(args[1]);
            if (target == null) {
                executor.sendMessage("§cJogador offline.");
                return true;
            }
        }

        target.setGameMode(targetMode);

        String modeName = getModeName(targetMode);
        // A player who names themselves also gets the single self message.
        if (target.equals(executor)) {
            executor.sendMessage("§aModo de jogo alterado para §f" + modeName + "§a.");
        } else {
            executor.sendMessage("§aModo de jogo de §f" + target.getName() + "§a alterado para §f" + modeName + "§a.");
            target.sendMessage("§aSeu modo de jogo foi alterado para §f" + modeName + "§a.");
        }
        return true;
    }

    /**
     * Lowercases the input and strips the accents ê, í and á before matching, so "Sobrevivência"
     * becomes "sobrevivencia" and maps to SURVIVAL.
     */
    private GameMode parseGameMode(String input) {
        if (input == null) {
            return null;
        }
        String normalized = input.toLowerCase(Locale.ROOT)
            .replace("ê", "e")
            .replace("í", "i")
            .replace("á", "a");
        return switch (normalized) {
            // The spellings "surival" and "espectator" are accepted as well, and the numbers 0 to
            // 3 map in order to the four modes.
            case "s", "0", "sobrevivencia", "survival", "surival" -> GameMode.SURVIVAL;
            case "c", "1", "criativo", "creative" -> GameMode.CREATIVE;
            case "a", "2", "aventura", "adventure" -> GameMode.ADVENTURE;
            case "sp", "3", "espectador", "spectator", "espectator" -> GameMode.SPECTATOR;
            default -> null;
        };
    }

    private String getModeName(GameMode mode) {
        // The switch covers all four GameMode constants, so the expression needs no default
        // branch.
        return switch (mode) {
            case SURVIVAL -> "sobrevivencia";
            case CREATIVE -> "criativo";
            case ADVENTURE -> "aventura";
            case SPECTATOR -> "espectador";
        };
    }

    /**
     * Grants access through op status, the admin or gamemode permission, an "OP" scoreboard tag,
     * or bridge-admin status, in that order.
     */
    private boolean canUseGameMode(Player player) {
        if (player == null) {
            return false;
        }
        if (player.isOp() || player.hasPermission("kingdoms.admin") || player.hasPermission("kingdoms.gamemode")) {
            return true;
        }
        if (player.getScoreboardTags().contains("OP")) {
            return true;
        }
        // The null check lets the command work when the bridge manager is absent, in which case
        // this last route denies access.
        return plugin.getJavaModBridgeManager() != null && plugin.getJavaModBridgeManager().isBridgeAdmin(player);
    }
}
