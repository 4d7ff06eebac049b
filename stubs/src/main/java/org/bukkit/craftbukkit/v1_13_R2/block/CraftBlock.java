// Stand-in for the Bukkit server: a block; a head block owns a tile entity.
package org.bukkit.craftbukkit.v1_13_R2.block;

import net.minecraft.server.v1_13_R2.TileEntity;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;

public class CraftBlock implements Block {

    private final Location location;
    private TileEntity tileEntity;

    public CraftBlock(Location location) {
        this.location = location;
    }

    /** A head gets a new tile entity; any other type has none. */
    @Override
    public void setType(Material type) {
        this.tileEntity = type == Material.PLAYER_HEAD || type == Material.PLAYER_WALL_HEAD ? new TileEntity() : null;
    }

    @Override
    public Location getLocation() {
        return location;
    }

    public TileEntity getTileEntity() {
        return tileEntity;
    }

    @Override
    public BlockState getState() {
        return tileEntity == null ? new CraftBlockState() : new CraftSkull(this);
    }
}
