// Stand-in for the Bukkit server: a player.
package org.bukkit.entity;

public interface Player {

    String getName();

    boolean isOp();

    void sendMessage(String message);
}
