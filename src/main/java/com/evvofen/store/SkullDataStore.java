package com.evvofen.store;

import org.bukkit.block.Block;
import org.bukkit.block.BlockState;

/**
 * Knows how to attach the original {@link org.bukkit.inventory.ItemStack} to a Skull
 * {@link BlockState} and how to retrieve it again.
 *
 * <p><strong>Threading.</strong> All block-state mutations are Bukkit API calls and therefore
 * must run on the main server thread. The plugin only ever calls these methods from event
 * handlers.
 */
public interface SkullDataStore {

    /**
     * Reads the serialized {@code ItemStack} bytes previously stored in a Skull.
     *
     * @param state a Skull {@link BlockState} snapshot (not necessarily the live state)
     * @return the serialized bytes, or {@code null} if this skull was not stored by the plugin
     */
    byte[] read(BlockState state);

    /**
     * Stores the serialized {@code ItemStack} bytes into the Skull tile-entity at
     * {@code block}, overwriting any previous value.
     */
    void write(Block block, byte[] data);
}
