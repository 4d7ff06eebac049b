/*
 * Records the exact head item used to place a skull so it can be dropped again later. The handler
 * runs at MONITOR priority with ignoreCancelled, so data is written only for placements that no
 * other handler cancelled. It copies the item in hand, sets the copy's amount to 1, serializes it
 * with ItemStackSerializer and hands the bytes to the SkullDataStore for the placed block, where
 * SkullDropListener later reads them.
 */
package com.evvofen.listener;

import com.evvofen.EvvoFen;
import com.evvofen.store.SkullDataStore;
import com.evvofen.util.ItemStackSerializer;

import java.io.IOException;
import java.util.logging.Level;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Skull;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.inventory.ItemStack;

public class SkullPlaceListener implements Listener {

    private final EvvoFen plugin;
    private final SkullDataStore dataStore;

    public SkullPlaceListener(EvvoFen plugin, SkullDataStore dataStore) {
        this.plugin = plugin;
        this.dataStore = dataStore;
    }

    @EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
    public void onBlockPlace(BlockPlaceEvent event){
        ItemStack item = event.getItemInHand();
        if (item == null || item.getType() == Material.AIR) {
            return;
        }
        Material type = item.getType();
        if (type != Material.PLAYER_HEAD && type != Material.PLAYER_WALL_HEAD) {
            return;
        }

        Block block = event.getBlockPlaced();
        // The placed block's state is checked for Skull so that a head item that did not produce a
        // skull tile is skipped.
        BlockState newState = block.getState();
        if (!(newState instanceof Skull)) {
            return;
        }

        // The clone keeps setAmount from changing the player's own stack. A hand stack of 64 heads
        // still stores 1, and the drop listener sets the amount again on restore.
        ItemStack toStore = item.clone();
        toStore.setAmount(1);

        try {
            byte[] data = ItemStackSerializer.serialize(toStore);
            // Null from the serializer means there is nothing to store, so no entry is written.
            if (data == null) {
                return;
            }
            dataStore.write(block, data);
        } catch (IOException ex) {
            plugin.getLogger().log(Level.WARNING,
                    "Failed to serialize ItemStack for skull at " + block.getLocation(), ex);
        }
    }
}
