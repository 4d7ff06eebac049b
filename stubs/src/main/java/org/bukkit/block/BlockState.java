// Stand-in for the Bukkit server: a snapshot of a block.
package org.bukkit.block;

public interface BlockState {

    boolean update(boolean force, boolean applyPhysics);
}
