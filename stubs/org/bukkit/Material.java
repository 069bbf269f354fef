// Stand-in for the Bukkit server API: the materials that the plug-in and its default config name.
package org.bukkit;

import java.util.Locale;

public enum Material {
    AIR(64),
    BREAD(64),
    COMPASS(64),
    STONE_SWORD(1),
    LEATHER_HELMET(1),
    LEATHER_CHESTPLATE(1),
    LEATHER_LEGGINGS(1),
    LEATHER_BOOTS(1),
    WOODEN_PICKAXE(1),
    WOODEN_AXE(1);

    private final int maxStackSize;

    Material(int maxStackSize) {
        this.maxStackSize = maxStackSize;
    }

    public int getMaxStackSize() {
        return maxStackSize;
    }

    public boolean isAir() {
        return this == AIR;
    }

    public static Material matchMaterial(String name) {
        try {
            // Unlike Bukkit, a minecraft: prefix is not stripped.
            return valueOf(name.trim().toUpperCase(Locale.ROOT).replace(' ', '_'));
        } catch (IllegalArgumentException unknown) {
            return null;
        }
    }
}
