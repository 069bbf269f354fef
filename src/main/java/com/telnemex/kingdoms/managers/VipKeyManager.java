package com.telnemex.kingdoms.managers;

import com.telnemex.kingdoms.Main;

import java.io.File;
import java.io.IOException;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.ResolverStyle;
import java.util.Locale;

import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Mints VIP keys into keys.yml in the data folder, each with its type, validity and creation time.
 */
public class VipKeyManager {
    /**
     * uuuu with STRICT rejects impossible dates such as 2027-02-30 instead of moving them to a
     * real day; yyyy would also need an era under STRICT.
     */
    private static final DateTimeFormatter END_DATE = DateTimeFormatter.ofPattern("uuuu-MM-dd_HH:mm")
        .withResolverStyle(ResolverStyle.STRICT);

    private final SecureRandom random = new SecureRandom();
    private final Main plugin;
    private final File file;
    private final YamlConfiguration keys;

    public VipKeyManager(Main plugin) {
        this.plugin = plugin;
        this.file = new File(plugin.getDataFolder(), "keys.yml");
        this.keys = YamlConfiguration.loadConfiguration(file);
    }

    /** As typed (infinito, 30d, 12h, 90m or yyyy-MM-dd_HH:mm), with the end of a date. */
    public record Validity(String text, LocalDateTime end) {
    }

    /** Null for anything but infinito, a positive whole number followed by d, h or m, or an end date. */
    public static Validity parseValidity(String text) {
        String value = text.trim().toLowerCase(Locale.ROOT);
        // One to nine digits after any leading zeros, so 0d is refused, 007d kept as typed, and
        // the amount fits a long.
        if (value.equals("infinito") || value.matches("0*[1-9]\\d{0,8}[dhm]")) {
            return new Validity(value, null);
        }
        try {
            return new Validity(value, LocalDateTime.parse(value, END_DATE));
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    public static String formatValidity(Validity validity) {
        String text = validity.text();
        if (validity.end() != null) {
            return "até " + validity.end().format(DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm"));
        } else if (text.equals("infinito")) {
            return text;
        }
        // Leading zeros drop out here: 007d shows as 7 dias.
        long amount = Long.parseLong(text.substring(0, text.length() - 1));
        String unit = switch (text.charAt(text.length() - 1)) {
            case 'd' -> "dia";
            case 'h' -> "hora";
            default -> "minuto";
        };
        return amount + " " + unit + (amount == 1 ? "" : "s");
    }

    /** A new code, stored with its type, validity and creation time; null when it could not be saved. */
    public String generateKey(String type, Validity validity) {
        String code;
        do {
            // Three groups of four hex digits, e.g. 0A3F-1B2C-FFFF; a code already in keys.yml is
            // drawn again.
            code = String.format("%04X-%04X-%04X", random.nextInt(0x10000), random.nextInt(0x10000), random.nextInt(0x10000));
        } while (keys.contains("keys." + code));
        keys.set("keys." + code + ".type", type);
        keys.set("keys." + code + ".validity", validity.text());
        keys.set("keys." + code + ".created", System.currentTimeMillis());
        try {
            keys.save(file);
            return code;
        } catch (IOException e) {
            // Drops the unsaved key so a later save does not write it.
            keys.set("keys." + code, null);
            plugin.getLogger().warning("Could not save keys.yml: " + e.getMessage());
            return null;
        }
    }
}
