// Stand-in for the Bukkit server: a broken block is about to drop its items.
package org.bukkit.event.block;

import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.entity.Item;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

public class BlockDropItemEvent extends Event implements Cancellable {

    private final Block block;
    private final BlockState blockState;
    private final List<Item> items;

    /** Takes the block's state from before the break. */
    public BlockDropItemEvent(Block block, BlockState blockState, List<Item> items) {
        this.block = block;
        this.blockState = blockState;
        this.items = items;
    }

    public Block getBlock() {
        return block;
    }

    public BlockState getBlockState() {
        return blockState;
    }

    public List<Item> getItems() {
        return items;
    }
}
