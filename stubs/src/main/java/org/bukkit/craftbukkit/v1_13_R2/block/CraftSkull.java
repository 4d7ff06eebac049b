// Stand-in for the Bukkit server: a head's snapshot, with a copy of its tile entity's data that is
// also its PersistentDataContainer.
package org.bukkit.craftbukkit.v1_13_R2.block;

import net.minecraft.server.v1_13_R2.NBTTagCompound;
import net.minecraft.server.v1_13_R2.TileEntity;

import org.bukkit.NamespacedKey;
import org.bukkit.block.Skull;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

public class CraftSkull extends CraftBlockState implements Skull {

    /** The head's live tile entity, declared here below CraftBlockState as on a real server. */
    private final TileEntity tileEntity;
    /** The copy of its data taken with the snapshot. */
    private final NBTTagCompound data;

    public CraftSkull(CraftBlock block) {
        this.tileEntity = block.getTileEntity();
        this.data = tileEntity.save(new NBTTagCompound());
    }

    /** Loads the copy back into the tile entity. */
    @Override
    public boolean update(boolean force, boolean applyPhysics) {
        tileEntity.load(data);
        return true;
    }

    /** Keeps values under the key's text; byte arrays are the one type the stand-in holds. */
    @Override
    public PersistentDataContainer getPersistentDataContainer() {
        return new PersistentDataContainer() {
            @Override
            @SuppressWarnings("unchecked")
            public <T, Z> Z get(NamespacedKey key, PersistentDataType<T, Z> type) {
                return data.hasKey(key.toString()) ? (Z) data.getByteArray(key.toString()) : null;
            }

            @Override
            public <T, Z> void set(NamespacedKey key, PersistentDataType<T, Z> type, Z value) {
                data.setByteArray(key.toString(), (byte[]) value);
            }
        };
    }
}
