/*
 * Runs each command through ConsoleHost with standard output captured, then checks the printed
 * lines and the YAML files left in a temporary data folder. A test has one host, created lazily by
 * send. Setting host to null makes the next send start a new one, which acts as a server restart
 * that rereads config.yml, kits.yml and keys.yml from the same folder.
 */
package com.telnemex.kingdoms;

import static com.telnemex.kingdoms.managers.VipKeyManager.formatValidity;
import static com.telnemex.kingdoms.managers.VipKeyManager.parseValidity;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.Bukkit;
import org.bukkit.ConsoleHost;
import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Each job through the console host, as the README's start command runs it. */
class KingdomsTest {
    /**
     * JUnit gives each test method its own new folder, so files never carry over between tests.
     */
    @TempDir
    File dataFolder;
    ConsoleHost host;

    /** Returns what the host prints for the lines. */
    String send(String... lines) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // The host and the player classes print with System.out.println, so swapping the stream
        // captures everything. UTF-8 keeps accented messages comparable. The finally block
        // restores the real stream even when a command throws.
        System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
        try {
            // Creating the host inside the capture also records its "enabled" line.
            host = host == null ? new ConsoleHost(dataFolder) : host;
            for (String line : lines) {
                host.line(line);
            }
        } finally {
            System.setOut(out);
        }
        return printed.toString(StandardCharsets.UTF_8);
    }

    /** Sets a value in config.yml and restarts the host. */
    void configure(String path, Object value) throws Exception {
        // Making sure a host exists first lets the plug-in's onEnable, with saveDefaultConfig, run
        // before config.yml is read here. The saved file then keeps the default settings beside
        // the new value.
        send();
        File file = new File(dataFolder, "config.yml");
        YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
        config.set(path, value);
        config.save(file);
        // The change is only seen by a new host, which the next send creates.
        host = null;
    }

    static int count(String text, String part) {
        // The -1 limit keeps trailing empty pieces, so a part at the very end still counts: "a,b,"
        // split on "," gives three pieces, so the count is 2. Quoting makes "(" and "[" match
        // literally.
        return text.split(Pattern.quote(part), -1).length - 1;
    }

    @Test
    void kitDropsOnceEvenAfterARestart() throws Exception {
        String out = send("Steve /kit");
        // Seven drops: four leather pieces, axe, pickaxe and bread. They land at y 65 while the
        // player stands at 64.
        assertEquals(7, count(out, "at (0.0, 65.0, 0.0)"));
        assertEquals(4, count(out, "[Steve] drop: 1 x LEATHER_"));
        assertTrue(out.contains("1 x WOODEN_AXE") && out.contains("1 x WOODEN_PICKAXE") && out.contains("16 x BREAD"));
        assertTrue(out.contains("[Steve] message: Seu kit novato foi entregue"));
        out = send("Steve /kit");
        // Restarting between the second and third attempt checks that the claim was kept in
        // kits.yml, so both later attempts are refused.
        host = null;
        out += send("Steve /kit");
        assertEquals(2, count(out, "Você já usou o kit novato."));
        assertFalse(out.contains("drop:"));
    }

    @Test
    void kitCustomItemsAreClampedNamedOrSkipped() throws Exception {
        configure("kit.novato.useCustomItems", true);
        // Bread asks for 100 and is held to its stack size of 64. The sword's amount "abc" falls
        // back to 1. "nada" names no material and is skipped, so only two drops appear.
        configure("kit.novato.items", List.of(Map.of("material", "bread", "amount", 100),
            Map.of("material", "STONE_SWORD", "amount", "abc", "displayName", "&bLâmina", "lore", List.of("&7Afiada", " ")),
            Map.of("material", "nada")));
        String out = send("Steve /kit");
        assertEquals(2, count(out, "drop:"));
        assertTrue(out.contains("drop: 64 x BREAD") && out.contains("drop: 1 x STONE_SWORD \"Lâmina\" [Afiada]"));
    }

    @Test
    void kitRefusesTheConsoleAndWhenDisabled() throws Exception {
        assertTrue(send("console /kit").contains("Apenas jogadores"));
        configure("kit.novato.enabled", false);
        String out = send("Steve /kit");
        assertTrue(out.contains("O kit novato está desativado.") && !out.contains("drop:"));
    }

    @Test
    void gmSwitchesTheOperatorsModeAndTellsHimOnce() throws Exception {
        send("op Steve");
        // Exact equality proves exactly one mode change and one message, with nothing else
        // printed.
        assertEquals("[Steve] game mode: CREATIVE\n[Steve] message: Modo de jogo alterado para criativo.\n", send("Steve /gm c"));
    }

    @Test
    void gmReadsModesAndTargets() throws Exception {
        // A bare "Alex" brings Alex online without a command. Nobody never joined, so he is
        // offline. The remaining lines try an upper-case name, a number, an unknown mode and no
        // arguments.
        String out = send("op Steve", "Alex", "Steve /gm sobrevivência Alex", "Steve /gm c Nobody", "Steve /gm ESPECTADOR",
            "Steve /gm 2", "Steve /gm x", "Steve /gm");
        assertTrue(out.contains("[Alex] game mode: SURVIVAL") && out.contains("[Steve] message: Jogador offline."));
        assertTrue(out.contains("[Steve] message: Modo de jogo de Alex alterado para sobrevivencia."));
        assertTrue(out.contains("[Alex] message: Seu modo de jogo foi alterado para sobrevivencia."));
        assertTrue(out.contains("game mode: SPECTATOR") && out.contains("game mode: ADVENTURE"));
        assertTrue(out.contains("Modo invalido.") && out.contains("Use: /gm <"));
    }

    @Test
    void gmAllowsOperatorsTaggedPlayersAndBridgeAdminsOnly() throws Exception {
        configure("bridge.admins", List.of("Bia"));
        String out = send("Alex /gm c", "Bia /gm c", "console /gm c");
        // The tag is added to the Alex created by the first send, so only his first attempt is
        // refused and the count of refusals is 1.
        Bukkit.getPlayerExact("Alex").getScoreboardTags().add("OP");
        out += send("Alex /gm c");
        assertEquals(1, count(out, "não tem permissão"));
        assertTrue(out.contains("[Bia] game mode: CREATIVE") && out.contains("[Alex] game mode: CREATIVE"));
        assertTrue(out.contains("[console] message: Apenas jogadores"));
    }

    @Test
    void gerarchaveStoresANewKeyEachTime() throws Exception {
        // Two identical commands must still store two separate entries, checked by the size of the
        // keys section.
        String out = send("console /gerarchave essencia 30d", "console /gerarchave essencia 30d");
        // The code is taken from the reply so the later checks look up that same entry.
        Matcher code = Pattern.compile("Chave gerada: (\\S+)").matcher(out);
        assertTrue(code.find() && out.contains("Entregue a chave " + code.group(1)));
        assertTrue(out.contains("Tipo: Essência | Validade: 30 dias"));
        YamlConfiguration keys = YamlConfiguration.loadConfiguration(new File(dataFolder, "keys.yml"));
        assertEquals("essencia", keys.getString("keys." + code.group(1) + ".type", null));
        assertEquals(2, ((Map<?, ?>) keys.get("keys")).size());
    }

    @Test
    void validityFormsAreReadAndOthersRefused() {
        assertEquals("infinito", formatValidity(parseValidity("infinito")));
        assertEquals("1 minuto", formatValidity(parseValidity("1m")));
        assertEquals("até 31/01/2027 23:59", formatValidity(parseValidity("2027-01-31_23:59")));
        // Refused in turn: an unknown unit, a zero amount, a sign, month 13, and 30 February. The
        // strict resolver rejects the last one instead of moving it to the month's end.
        for (String bad : List.of("30x", "0d", "-5d", "2027-13-01_10:00", "2027-02-30_10:00")) {
            assertNull(parseValidity(bad), bad);
        }
    }

    @Test
    void gerarchaveTypesIgnoreCaseAndAccentsAndRefusalsStoreNothing() throws Exception {
        // Each line is refused for a different reason: an unknown type, a bad validity, a sender
        // without permission, a missing validity, and the alias with no validity, which answers
        // under its own label.
        String out = send("console /gerarchave ouro 30d", "console /gerarchave essencia 30x", "Alex /gerarchave essencia 1h",
            "console /gerarchave essencia", "console /generatekey essencia");
        assertTrue(out.contains("Tipo de VIP inválido.") && out.contains("Validade inválida.") && out.contains("[Alex] message: Você não"));
        assertTrue(out.contains("Uso: /gerarchave <") && out.contains("Usage: /generatekey <"));
        // No keys.yml file at all shows that no refusal wrote anything.
        assertFalse(new File(dataFolder, "keys.yml").exists());
        // An operator may generate keys too; SOBERANO and Essência match their types despite case
        // and accent.
        out = send("op Steve", "Steve /gerarchave SOBERANO 12h", "Steve /gerarchave Essência 1h");
        assertTrue(out.contains("Tipo: Soberano | Validade: 12 horas") && out.contains("Tipo: Essência | Validade: 1 hora"));
    }

    @Test
    void gerarchaveReportsAKeyThatCouldNotBeSaved() throws Exception {
        // A directory in place of keys.yml makes the save throw an IOException, so no code is
        // returned.
        new File(dataFolder, "keys.yml").mkdir();
        String out = send("console /gerarchave essencia 30d");
        assertTrue(out.contains("Não foi possível gerar a chave.") && !out.contains("Chave gerada"));
    }

    @Test
    void gravetoGivesTheItemThenWaitsForTheCooldown() throws Exception {
        String out = send("Steve /graveto");
        assertTrue(out.contains("[Steve] inventory: + 1 x COMPASS \"Graveto\"") && out.contains("Você recebeu o graveto!"));
        // 5min is the default of 300 seconds; exact equality shows that no second compass was
        // given.
        assertEquals("[Steve] message: Aguarde 5min para pegar outro graveto.\n", send("Steve /graveto"));
    }

    @Test
    void gravetoDropsTheItemWhenTheInventoryIsFull() throws Exception {
        // Bringing Steve online first gives him an inventory to fill before the command runs.
        send("Steve");
        // With slots 0 to 35 taken, addItem finds no free slot and the compass has to be dropped.
        for (int slot = 0; slot < 36; slot++) {
            Bukkit.getPlayerExact("Steve").getInventory().setItem(slot, new ItemStack(Material.BREAD));
        }
        String out = send("Steve /graveto");
        assertTrue(out.contains("[Steve] drop: 1 x COMPASS \"Graveto\"") && !out.contains("inventory:"));
    }

    @Test
    void gravetoRefusesTheConsoleAndWhenDisabledWithoutACooldown() throws Exception {
        configure("graveto.enabled", false);
        String out = send("Steve /graveto", "console /graveto");
        assertTrue(out.contains("O graveto está desativado.") && out.contains("Apenas jogadores") && !out.contains("COMPASS"));
        // Set on the live config without a restart; this works because GraveManager reads the
        // config on each call.
        Main.getInstance().getConfig().set("graveto.enabled", true);
        // Getting the item at once also shows that the refused attempts started no cooldown.
        assertTrue(send("Steve /graveto").contains("inventory: + 1 x COMPASS"));
    }
}
