// Stand-in for the Bukkit server: a block's snapshot, with a copy of its tile entity's data.
package org.bukkit.craftbukkit.v1_13_R2.block;

import net.minecraft.server.v1_13_R2.NBTTagCompound;
import net.minecraft.server.v1_13_R2.TileEntity;

import org.bukkit.block.BlockState;

public class CraftBlockState implements BlockState {

    /** The block's live tile entity, or null. */
    private final TileEntity tileEntity;
    /** The copy of its data taken with the snapshot. */
    protected final NBTTagCompound data;

    public CraftBlockState(CraftBlock block) {
        this.tileEntity = block.getTileEntity();
        this.data = tileEntity == null ? null : tileEntity.save(new NBTTagCompound());
    }

    /** Loads the copy back into the tile entity. */
    @Override
    public boolean update(boolean force, boolean applyPhysics) {
        if (tileEntity != null) {
            tileEntity.load(data);
        }
        return true;
    }
}
