/*
 * Gives each player a one-time starter kit by dropping the items at their feet rather than putting
 * them in the inventory. onCommand accepts only players, then checks that the kit is enabled in
 * config and that KitManager has no used flag for the player's UUID. It then builds the items
 * either from the configured "kit.novato.items" map list or from a fixed set of leather armor,
 * wooden tools and bread, each part switched by config. Both branches send the delivered message
 * and then set the used flag. parseAmount and toTrimmedString clean up raw config values.
 * equipArmorSlot and replaceInventorySlot put an item into a slot and move any item already there
 * to a free inventory slot, then to the ender chest, and otherwise onto the ground.
 */
package com.telnemex.kingdoms.commands;

import com.telnemex.kingdoms.managers.KitManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.util.Vector;

public class CommandKit implements CommandExecutor {

    /**
     * Supplies the plugin (config and translations) and stores the per-player used-kit flag.
     */
    private final KitManager kitManager;

    public CommandKit(KitManager kitManager) {
        this.kitManager = kitManager;
    }

    @Override
    public boolean onCommand(
        CommandSender sender,
        Command command,
        String label,
        String[] args
    ) {

        // Console and other non-player senders get the translated players-only message; the
        // pattern binding gives the Player for the rest of the method.
        if (!(sender instanceof Player player)) {
            sender.sendMessage(kitManager.getPlugin().tr("general.players_only"));
            return true;
        }

        // The default of true means the kit stays enabled when the key is missing from config.
        if (!kitManager.getPlugin().getConfig().getBoolean("kit.novato.enabled", true)) {
            player.sendMessage(kitManager.getPlugin().tr("commands.kit.disabled"));
            return true;
        }

        // This check, together with setKitUsed at the end of both branches, limits each UUID to
        // one kit.
        if (kitManager.hasUsedKit(player.getUniqueId())) {
            player.sendMessage(kitManager.getPlugin().tr("commands.kit.already_used"));
            return true;
        }

        // This list is read on every call but used only when useCustomItems is true.
        List<Map<?, ?>> customItems = kitManager.getPlugin()
            .getConfig()
            .getMapList("kit.novato.items");
        boolean useCustomItems = kitManager.getPlugin()
            .getConfig()
            .getBoolean("kit.novato.useCustomItems", false);
        if (useCustomItems) {
            // The drop point is one block above the player's location, so the items appear at
            // about waist height.
            Location dropLocation = player.getLocation().add(0, 1, 0);
            for (Map<?, ?> entry : customItems) {
                // A missing "material" key turns into the string "null", which matches no
                // material, so that entry is skipped just like an air entry.
                Material mat = Material.matchMaterial(String.valueOf(entry.get("material")));
                if (mat == null || mat.isAir()) continue;
                // The amount is clamped to between 1 and the material's max stack size, so amount
                // 100 for a 64-stack material gives 64, and a missing or non-numeric amount gives
                // 1.
                ItemStack stack = new ItemStack(mat, parseAmount(entry.get("amount"), Math.max(1, mat.getMaxStackSize())));
                ItemMeta meta = stack.getItemMeta();
                if (meta != null) {
                    // The display name is set only when it is non-blank after trimming, with &
                    // color codes turned into section-sign codes.
                    String displayName = toTrimmedString(entry.get("displayName"));
                    if (!displayName.isBlank()) {
                        meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', displayName));
                    }
                    Object loreObj = entry.get("lore");
                    // Lore is replaced only by a non-empty list, and null or blank lines are
                    // dropped, so a list made only of blank lines sets empty lore.
                    if (loreObj instanceof List<?> loreList && !loreList.isEmpty()) {
                        List<String> lore = new ArrayList<>();
                        for (Object line : loreList) {
                            if (line != null && !String.valueOf(line).isBlank()) {
                                lore.add(ChatColor.translateAlternateColorCodes('&', String.valueOf(line)));
                            }
                        }
                        meta.setLore(lore);
                    }
                    // Edits to the meta take effect only once it is written back onto the stack.
                    stack.setItemMeta(meta);
                }
                dropKitItem(player, dropLocation, stack);
            }
            player.sendMessage(kitManager.getPlugin().tr("commands.kit.delivered"));
            // The flag is set after every entry has been processed, even if every entry was
            // skipped as invalid.
            kitManager.setKitUsed(player.getUniqueId(), true);
            return true;
        }

        boolean leatherArmor = kitManager.getPlugin()
            .getConfig()
            .getBoolean("kit.novato.leatherArmor", true);
        boolean woodenTools = kitManager.getPlugin()
            .getConfig()
            .getBoolean("kit.novato.woodenTools", true);
        int breadAmount = Math.max(
            0,
            kitManager.getPlugin()
                .getConfig()
                .getInt("kit.novato.breadAmount", 16)
        );

        ItemStack helmet = new ItemStack(Material.LEATHER_HELMET);
        ItemStack chestPlate = new ItemStack(Material.LEATHER_CHESTPLATE);
        ItemStack leggings = new ItemStack(Material.LEATHER_LEGGINGS);
        ItemStack boots = new ItemStack(Material.LEATHER_BOOTS);
        ItemStack pickaxe = new ItemStack(Material.WOODEN_PICKAXE);
        ItemStack axe = new ItemStack(Material.WOODEN_AXE);
        // The bread stack is built with at least 1 item so the constructor always gets a positive
        // amount, but it is dropped only when breadAmount is above 0.
        ItemStack bread = new ItemStack(Material.BREAD, Math.max(1, breadAmount));

        Location dropLocation = player.getLocation().add(0, 1, 0);
        if (leatherArmor) {
            // Each drop repeats dropKitItem's handling: zero velocity so the item stays put, and a
            // 20-tick pickup delay.
            Item helmetItem = player.getWorld().dropItem(dropLocation, helmet);
            if (helmetItem != null) {
                helmetItem.setVelocity(new Vector(0, 0, 0));
                helmetItem.setPickupDelay(20);
            }
            Item chestItem = player.getWorld().dropItem(dropLocation, chestPlate);
            if (chestItem != null) {
                chestItem.setVelocity(new Vector(0, 0, 0));
                chestItem.setPickupDelay(20);
            }
            Item legsItem = player.getWorld().dropItem(dropLocation, leggings);
            if (legsItem != null) {
                legsItem.setVelocity(new Vector(0, 0, 0));
                legsItem.setPickupDelay(20);
            }
            Item bootsItem = player.getWorld().dropItem(dropLocation, boots);
            if (bootsItem != null) {
                bootsItem.setVelocity(new Vector(0, 0, 0));
                bootsItem.setPickupDelay(20);
            }
        }
        if (woodenTools) {
            Item axeItem = player.getWorld().dropItem(dropLocation, axe);
            if (axeItem != null) {
                axeItem.setVelocity(new Vector(0, 0, 0));
                axeItem.setPickupDelay(20);
            }
            Item pickaxeItem = player.getWorld().dropItem(dropLocation, pickaxe);
            if (pickaxeItem != null) {
                pickaxeItem.setVelocity(new Vector(0, 0, 0));
                pickaxeItem.setPickupDelay(20);
            }
        }
        // With the default breadAmount of 16, one stack of 16 bread is dropped.
        if (breadAmount > 0) {
            Item breadItem = player.getWorld().dropItem(dropLocation, bread);
            if (breadItem != null) {
                breadItem.setVelocity(new Vector(0, 0, 0));
                breadItem.setPickupDelay(20);
            }
        }

        player.sendMessage(kitManager.getPlugin().tr("commands.kit.delivered"));
        kitManager.setKitUsed(player.getUniqueId(), true);
        return true;
    }

    /**
     * Parses a config amount into the range 1..max. For example, "5" with max 64 gives 5, "0"
     * gives 1, and "200" gives 64.
     */
    private int parseAmount(Object raw, int max) {
        try {
            int value = Integer.parseInt(String.valueOf(raw).trim());
            // The inner Math.max(1, max) keeps the upper bound at least 1, so a max of 0 still
            // allows 1 item.
            return Math.max(1, Math.min(Math.max(1, max), value));
        } catch (Exception ignored) {
            return 1;
        }
    }

    private String toTrimmedString(Object raw) {
        return raw == null ? "" : String.valueOf(raw).trim();
    }

    /**
     * Zero velocity stops the spawned item from flying off, and the pickup delay of 20 ticks is
     * one second at the normal tick rate.
     */
    private void dropKitItem(Player player, Location location, ItemStack item) {
        Item dropped = player.getWorld().dropItem(location, item);
        if (dropped != null) {
            dropped.setVelocity(new Vector(0, 0, 0));
            dropped.setPickupDelay(20);
        }
    }

    /**
     * If the armor slot holds a non-air item, that item goes to the first empty inventory slot,
     * then to the first empty ender chest slot, and otherwise is dropped at the player with a
     * message; after that the new item is equipped.
     */
    private void equipArmorSlot(Player player, ItemStack item, EquipSlot slot) {
        PlayerInventory inv = player.getInventory();
        ItemStack current = null;
        switch (slot) {
            case HELMET -> current = inv.getHelmet();
            case CHESTPLATE -> current = inv.getChestplate();
            case LEGGINGS -> current = inv.getLeggings();
            case BOOTS -> current = inv.getBoots();
        }
        if (current != null && current.getType() != Material.AIR) {
            int emptySlot = inv.firstEmpty();
            if (emptySlot < 0) {
                Inventory enderChest = player.getEnderChest();
                int enderSlot = -1;
                // The ender chest is scanned linearly for the first null or air slot, and -1 stays
                // when it is full.
                for (int i = 0; i < enderChest.getSize(); i++) {
                    ItemStack stack = enderChest.getItem(i);
                    if (stack == null || stack.getType() == Material.AIR) {
                        enderSlot = i;
                        break;
                    }
                }
                if (enderSlot >= 0) {
                    enderChest.setItem(enderSlot, current);
                } else {
                    player.getWorld().dropItem(player.getLocation(), current);
                    player.sendMessage(kitManager.getPlugin().tr("commands.kit.inventory_full_drop"));
                }
            } else {
                inv.setItem(emptySlot, current);
            }
            // The new item is equipped only after the old one has been moved, so the old item is
            // never overwritten.
            switch (slot) {
                case HELMET -> inv.setHelmet(item);
                case CHESTPLATE -> inv.setChestplate(item);
                case LEGGINGS -> inv.setLeggings(item);
                case BOOTS -> inv.setBoots(item);
            }
            return;
        }
        switch (slot) {
            case HELMET -> inv.setHelmet(item);
            case CHESTPLATE -> inv.setChestplate(item);
            case LEGGINGS -> inv.setLeggings(item);
            case BOOTS -> inv.setBoots(item);
        }
    }

    /**
     * Does the same as equipArmorSlot for a numbered inventory slot, using the same order of
     * fallbacks: inventory, ender chest, then ground.
     */
    private void replaceInventorySlot(Player player, ItemStack item, int slotIndex) {
        PlayerInventory inv = player.getInventory();
        ItemStack current = inv.getItem(slotIndex);
        if (current != null && current.getType() != Material.AIR) {
            int emptySlot = inv.firstEmpty();
            if (emptySlot < 0) {
                Inventory enderChest = player.getEnderChest();
                int enderSlot = -1;
                for (int i = 0; i < enderChest.getSize(); i++) {
                    ItemStack stack = enderChest.getItem(i);
                    if (stack == null || stack.getType() == Material.AIR) {
                        enderSlot = i;
                        break;
                    }
                }
                if (enderSlot >= 0) {
                    enderChest.setItem(enderSlot, current);
                } else {
                    player.getWorld().dropItem(player.getLocation(), current);
                    player.sendMessage(kitManager.getPlugin().tr("commands.kit.inventory_full_drop"));
                }
            } else {
                inv.setItem(emptySlot, current);
            }
            inv.setItem(slotIndex, item);
            return;
        }
        inv.setItem(slotIndex, item);
    }

    private enum EquipSlot {
        HELMET,
        CHESTPLATE,
        LEGGINGS,
        BOOTS
    }
}
