// Stand-in for the Bukkit server: a stack of items, with the display name a plain head lacks.
package org.bukkit.inventory;

import java.io.Serializable;

import org.bukkit.Material;

public class ItemStack implements Cloneable, Serializable {

    private final Material type;
    private int amount;
    private final String displayName;

    public ItemStack(Material type, int amount) {
        this(type, amount, null);
    }

    public ItemStack(Material type, int amount, String displayName) {
        this.type = type;
        this.amount = amount;
        this.displayName = displayName;
    }

    public Material getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    /**
     * Bukkit keeps the display name in ItemMeta, while this stub stores it on the stack.
     */
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public ItemStack clone() {
        try {
            return (ItemStack) super.clone();
        } catch (CloneNotSupportedException ex) {
            throw new AssertionError(ex);
        }
    }
}
