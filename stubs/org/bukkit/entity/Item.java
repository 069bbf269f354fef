// Stand-in for the Bukkit server API: a dropped item. The host has no physics, so it lies still.
package org.bukkit.entity;

import org.bukkit.util.Vector;

public class Item {
    public void setVelocity(Vector velocity) {
    }

    public void setPickupDelay(int ticks) {
    }
}
