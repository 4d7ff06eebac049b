// Stand-in for the Bukkit server: a dropped item.
package org.bukkit.craftbukkit.v1_13_R2.entity;

import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public class CraftItem implements Item {

    private ItemStack stack;

    public CraftItem(ItemStack stack) {
        this.stack = stack;
    }

    @Override
    public ItemStack getItemStack() {
        return stack;
    }

    @Override
    public void setItemStack(ItemStack stack) {
        // Keeps the stack itself, where CraftBukkit stores a copy.
        this.stack = stack;
    }
}
