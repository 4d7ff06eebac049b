// Stand-in for the Bukkit server: a player placed a block.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;

/**
 * This stub lacks Bukkit's player, replaced-state and placed-against getters.
 */
public class BlockPlaceEvent extends Event implements Cancellable {

    private final Block placed;
    private final ItemStack itemInHand;

    public BlockPlaceEvent(Block placed, ItemStack itemInHand) {
        this.placed = placed;
        this.itemInHand = itemInHand;
    }

    public Block getBlockPlaced() {
        return placed;
    }

    public ItemStack getItemInHand() {
        return itemInHand;
    }
}
