// Stand-in for the Bukkit server: the static entry point to the running server.
package org.bukkit;

import java.util.Collection;
import java.util.Collections;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {

    private static Server server;

    private Bukkit() {
    }

    public static Server getServer() {
        return server;
    }

    public static void setServer(Server server) {
        Bukkit.server = server;
    }

    public static BukkitScheduler getScheduler() {
        return server.getScheduler();
    }

    /** The stand-in keeps no list of players, so none count as online. */
    public static Collection<? extends Player> getOnlinePlayers() {
        return Collections.emptyList();
    }

    public static boolean getOnlineMode() {
        return false;
    }

    public static String getVersion() {
        return "1.13.2 stand-in";
    }

    public static String getName() {
        return server.getClass().getSimpleName();
    }
}
