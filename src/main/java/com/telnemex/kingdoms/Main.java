/*
 * Enables the plug-in. onEnable stores the running instance for the static getInstance and writes
 * the default config.yml when it is absent. It then builds the bridge manager and binds each of
 * the four commands to an executor with its own newly made manager. tr turns a message key into
 * coloured text from the messages section of the config.
 */
package com.telnemex.kingdoms;

import com.telnemex.kingdoms.commands.CommandKit;
import com.telnemex.kingdoms.commands.GameModeCommand;
import com.telnemex.kingdoms.commands.GenerateKeyCommand;
import com.telnemex.kingdoms.commands.GraveCommand;
import com.telnemex.kingdoms.managers.GraveManager;
import com.telnemex.kingdoms.managers.JavaModBridgeManager;
import com.telnemex.kingdoms.managers.KitManager;
import com.telnemex.kingdoms.managers.VipKeyManager;
import com.telnemex.kingdoms.managers.VipTypeManager;

import org.bukkit.ChatColor;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
    private static Main instance;

    private JavaModBridgeManager javaModBridgeManager;

    public static Main getInstance() {
        return instance;
    }

    @Override
    public void onEnable() {
        instance = this;
        saveDefaultConfig();
        javaModBridgeManager = new JavaModBridgeManager(this);
        // getCommand gives null for a command that plugin.yml does not declare, so each of these
        // four names must be declared there or enabling fails with a NullPointerException.
        getCommand("kit").setExecutor(new CommandKit(new KitManager(this)));
        getCommand("gm").setExecutor(new GameModeCommand(this));
        getCommand("gerarchave").setExecutor(new GenerateKeyCommand(new VipKeyManager(this), new VipTypeManager(this)));
        getCommand("graveto").setExecutor(new GraveCommand(new GraveManager(this)));
    }

    public JavaModBridgeManager getJavaModBridgeManager() {
        return javaModBridgeManager;
    }

    /**
     * The text under messages.key in config.yml (the key when there is none), colours translated,
     * each {name} replaced by the value that follows name in the pairs.
     */
    public String tr(String key, String... placeholders) {
        // Colours are translated before placeholders are filled, so an & inside a value stays as
        // typed. For tr("x", "name", "Steve"), {name} becomes Steve. An odd last argument without
        // a partner is skipped by the i + 1 bound.
        String text = ChatColor.translateAlternateColorCodes('&', getConfig().getString("messages." + key, key));
        for (int i = 0; i + 1 < placeholders.length; i += 2) {
            text = text.replace("{" + placeholders[i] + "}", placeholders[i + 1]);
        }
        return text;
    }
}
