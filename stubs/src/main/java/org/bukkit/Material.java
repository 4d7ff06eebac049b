// Stand-in for the Bukkit server: the materials that the plug-in and its host use.
package org.bukkit;

public enum Material {
    AIR, STONE, PLAYER_HEAD, PLAYER_WALL_HEAD
}
