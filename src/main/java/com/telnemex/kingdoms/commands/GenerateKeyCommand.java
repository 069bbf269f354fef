/*
 * An admin-only command that creates a VIP key for a given type and validity and prints the
 * resulting code. The first argument is normalized by VipTypeManager, where a blank result means
 * an unknown type. The second argument is parsed by VipKeyManager, where null means an invalid
 * validity. VipKeyManager.generateKey returns the code, or null on failure, and each failure has
 * its own translated message.
 */
package com.telnemex.kingdoms.commands;

import com.telnemex.kingdoms.Main;
import com.telnemex.kingdoms.managers.VipKeyManager;
import com.telnemex.kingdoms.managers.VipTypeManager;

import java.util.Locale;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class GenerateKeyCommand implements CommandExecutor {
    private final VipKeyManager keyManager;
    private final VipTypeManager keyTypeManager;

    public GenerateKeyCommand(VipKeyManager keyManager, VipTypeManager keyTypeManager) {
        this.keyManager = keyManager;
        this.keyTypeManager = keyTypeManager;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!sender.hasPermission("kingdoms.admin")) {
            sender.sendMessage(Main.getInstance().tr("general.no_permission"));
            return true;
        }

        // The alias is lowercased, so "/GerarChave" also selects the Portuguese usage text.
        String usedAlias = "/" + label.toLowerCase(Locale.ROOT);
        boolean portugueseAlias = usedAlias.equals("/gerarchave");
        if (args.length < 2) {
            // Only this usage line depends on the alias; every other message comes from
            // translation keys.
            sender.sendMessage("§e" + (portugueseAlias ? "Uso: " : "Usage: ") + usedAlias
                + " <essencia|soberano|invocador> <infinito|30d|12h|90m|yyyy-MM-dd_HH:mm>");
            return true;
        }

        // A blank normalized type means the argument matched no known key type.
        String type = keyTypeManager.normalizeType(args[0]);
        if (type.isBlank()) {
            sender.sendMessage(Main.getInstance().tr("commands.gerarchave.invalid_type"));
            return true;
        }
        // The accepted formats are those shown in the usage line, such as infinito, 30d, 12h, 90m
        // or a yyyy-MM-dd_HH:mm date, and null means parsing failed.
        VipKeyManager.Validity validity = VipKeyManager.parseValidity(args[1]);
        if (validity == null) {
            sender.sendMessage(Main.getInstance().tr("commands.gerarchave.invalid_validity"));
            return true;
        }

        String code = keyManager.generateKey(type, validity);
        if (code == null) {
            sender.sendMessage(Main.getInstance().tr("commands.gerarchave.failed"));
            return true;
        }
        sender.sendMessage(Main.getInstance().tr("commands.gerarchave.generated", "code", code));
        // The summary shows the type's display name rather than the normalized type, along with
        // the validity formatted back to text.
        sender.sendMessage(Main.getInstance().tr("commands.gerarchave.summary",
            "type", keyTypeManager.getDisplayName(type),
            "validity", VipKeyManager.formatValidity(validity)));
        sender.sendMessage(Main.getInstance().tr("commands.gerarchave.use", "code", code));
        return true;
    }
}
