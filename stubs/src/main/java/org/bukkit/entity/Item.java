// Stand-in for the Bukkit server: an item lying in the world.
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;

public interface Item {

    ItemStack getItemStack();

    void setItemStack(ItemStack stack);
}
