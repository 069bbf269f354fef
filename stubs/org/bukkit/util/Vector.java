// Stand-in for the Bukkit server API.
package org.bukkit.util;

public class Vector {
    /**
     * Coordinates are discarded; Bukkit's Vector keeps them.
     */
    public Vector(double x, double y, double z) {
    }
}
