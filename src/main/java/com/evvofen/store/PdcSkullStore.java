/*
 * Keeps the serialized item bytes in the skull's PersistentDataContainer under the plugin's
 * NamespacedKey. read works on the BlockState snapshot the caller passes, while write takes a
 * fresh state from the block, sets the byte array, and applies the snapshot to the world with
 * update(true, false).
 */
package com.evvofen.store;

import org.bukkit.NamespacedKey;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Skull;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

/**
 * {@link SkullDataStore} backed by {@link PersistentDataContainer} (Minecraft 1.14+).
 */
public final class PdcSkullStore implements SkullDataStore {

    private final NamespacedKey dataKey;

    public PdcSkullStore(NamespacedKey dataKey) {
        this.dataKey = dataKey;
    }

    @Override
    public byte[] read(BlockState state) {
        // A state that is not a Skull gives null. pdc.get also returns null when the key is
        // absent, which callers read as "not stored".
        if (!(state instanceof Skull)) {
            return null;
        }
        Skull skull = (Skull) state;
        PersistentDataContainer pdc = skull.getPersistentDataContainer();
        return pdc.get(dataKey, PersistentDataType.BYTE_ARRAY);
    }

    @Override
    public void write(Block block, byte[] data) {
        BlockState state = block.getState();
        if (!(state instanceof Skull)) {
            return;
        }
        Skull skull = (Skull) state;
        // Setting the key replaces any earlier value. The change stays on the snapshot until the
        // update call that follows.
        skull.getPersistentDataContainer().set(dataKey, PersistentDataType.BYTE_ARRAY, data);
        // Force the update without applying physics.
        skull.update(true, false);
    }
}
