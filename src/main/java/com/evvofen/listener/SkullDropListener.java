/*
 * Gives back the exact item a skull was placed from when that skull breaks. On a block drop it
 * reads the bytes that SkullPlaceListener stored through the shared SkullDataStore, turns them
 * into an ItemStack with ItemStackSerializer, and puts that item into the first dropped
 * player-head entity. The handler runs at HIGHEST priority and skips cancelled events, so it sees
 * the drop list after lower-priority handlers have changed it. Missing data, a failed
 * deserialization or an empty drop list all leave the normal drop as it is.
 */
package com.evvofen.listener;

import com.evvofen.EvvoFen;
import com.evvofen.store.SkullDataStore;
import com.evvofen.util.ItemStackSerializer;

import java.io.IOException;
import java.util.List;
import java.util.logging.Level;

import org.bukkit.Material;
import org.bukkit.block.BlockState;
import org.bukkit.block.Skull;
import org.bukkit.entity.Item;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockDropItemEvent;
import org.bukkit.inventory.ItemStack;

public class SkullDropListener implements Listener {

    private final EvvoFen plugin;
    private final SkullDataStore dataStore;

    public SkullDropListener(EvvoFen plugin, SkullDataStore dataStore) {
        this.plugin = plugin;
        this.dataStore = dataStore;
    }

    /**
     * When a skull that was stored by the plugin drops as an item, replaces the dropped head
     * with a copy of the original {@link ItemStack} (keeping the dropped amount).
     */
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onBlockDropItem(BlockDropItemEvent event) {
        // The event carries the block's state from before it broke, so the stored tile data can
        // still be read even though the block itself is gone.
        BlockState blockState = event.getBlockState();
        if (!(blockState instanceof Skull)) {
            return;
        }

        // Null means this skull holds no plugin data, so it is left to drop normally.
        byte[] stored = dataStore.read(blockState);
        if (stored == null) {
            return;
        }

        ItemStack original;
        try {
            original = ItemStackSerializer.deserialize(stored);
        } catch (IOException | ClassNotFoundException ex) {
            // The failure is logged with the block location, and the early return leaves the plain
            // head drop in place.
            plugin.getLogger().log(Level.WARNING,
                    "Failed to deserialize ItemStack from skull at " + event.getBlock().getLocation(), ex);
            return;
        }
        if (original == null) {
            return;
        }

        List<Item> items = event.getItems();
        if (items == null || items.isEmpty()) {
            return;
        }

        // Find the dropped head entity and swap its stack; only the first head is replaced.
        for (Item itemEntity : items) {
            ItemStack dropped = itemEntity.getItemStack();
            if (dropped == null) {
                continue;
            }
            if (dropped.getType() != Material.PLAYER_HEAD) {
                continue;
            }
            // The dropped amount is kept rather than the stored one. SkullPlaceListener stores
            // amount 1, so a drop of 1 head gives back one copy of the original item. The return
            // that follows means at most one entity is replaced.
            ItemStack restored = original.clone();
            restored.setAmount(dropped.getAmount());
            itemEntity.setItemStack(restored);
            return;
        }
    }
}
