// Stand-in for the Bukkit server: a block of the world.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;

public interface Block {

    void setType(Material type);

    Location getLocation();

    /** Returns a new snapshot of this block; changes to it reach the block only through update. */
    BlockState getState();
}
