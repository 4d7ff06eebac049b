// Stand-in for the Minecraft server: the extra data a block such as a head keeps.
package net.minecraft.server.v1_13_R2;

public class TileEntity {

    private final NBTTagCompound data = new NBTTagCompound();

    /** Copies this tile's data into the compound and returns it. */
    public NBTTagCompound save(NBTTagCompound compound) {
        compound.map.putAll(data.map);
        return compound;
    }

    /** Replaces this tile's data with the compound's. */
    public void load(NBTTagCompound compound) {
        data.map.clear();
        data.map.putAll(compound.map);
    }
}
