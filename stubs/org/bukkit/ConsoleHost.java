// Stand-in for the Minecraft server: loads the plug-in that plugin.yml names, then reads the lines
// that the README lists from standard input.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public final class ConsoleHost {
    private final Map<String, Command> commands = new HashMap<>();
    private final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            System.out.println("[console] message: " + ChatColor.stripColor(message));
        }

        @Override
        public boolean hasPermission(String permission) {
            return true;
        }
    };

    /** A fresh start: no one online, the plug-in loaded and enabled. */
    public ConsoleHost(File dataFolder) throws Exception {
        Bukkit.players.clear();
        Map<String, Map<String, Map<String, Object>>> plugin = new Yaml().load(ConsoleHost.class.getResourceAsStream("/plugin.yml"));
        plugin.get("commands").forEach((name, settings) -> {
            Command command = new Command();
            commands.put(name, command);
            Object aliases = settings == null ? List.of() : settings.getOrDefault("aliases", List.of());
            ((List<?>) aliases).forEach(alias -> commands.put(alias.toString().toLowerCase(Locale.ROOT), command));
        });
        JavaPlugin main = (JavaPlugin) Class.forName(String.valueOf(plugin.get("main"))).getConstructor().newInstance();
        main.init(dataFolder, commands);
        main.onEnable();
        System.out.println("[host] " + plugin.get("name") + " enabled");
    }

    public void line(String line) {
        String[] words = line.trim().split("\\s+");
        if (words.length == 2 && words[0].equals("op")) {
            player(words[1]).setOp(true);
        } else if (words.length > 1) {
            CommandSender sender = words[0].equals("console") ? console : player(words[0]);
            String label = words[1].replaceFirst("^/", "");
            Command command = commands.get(label.toLowerCase(Locale.ROOT));
            if (command == null) {
                System.out.println("[host] unknown command: /" + label);
            } else {
                // The boolean that onCommand returns is ignored here, unlike Bukkit, which sends
                // the command's usage text from plugin.yml when an executor returns false.
                command.getExecutor().onCommand(sender, command, label, Arrays.copyOfRange(words, 2, words.length));
            }
        } else if (!words[0].isEmpty()) {
            player(words[0]);
        }
    }

    private Player player(String name) {
        return Bukkit.players.computeIfAbsent(name, Player::new);
    }

    public static void main(String[] args) throws Exception {
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
        ConsoleHost host = new ConsoleHost(new File(args.length > 0 ? args[0] : "plugins/Kingdoms"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            host.line(line);
        }
    }
}
