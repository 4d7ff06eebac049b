// Stand-in for the Bukkit server: a block's snapshot; only a head's state holds tile entity data.
package org.bukkit.craftbukkit.v1_13_R2.block;

import org.bukkit.block.BlockState;

public class CraftBlockState implements BlockState {

    @Override
    public boolean update(boolean force, boolean applyPhysics) {
        return true;
    }
}
