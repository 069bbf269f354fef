// Stand-in for the Bukkit server API: the online players of the console host.
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;

public final class Bukkit {
    static final Map<String, Player> players = new HashMap<>();

    private Bukkit() {
    }

    /**
     * Case-sensitive here; Bukkit's lookup ignores case.
     */
    public static Player getPlayerExact(String name) {
        return players.get(name);
    }
}
