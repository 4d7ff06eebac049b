// Stand-in for the Bukkit server: a head's snapshot, whose PersistentDataContainer is the data copy.
package org.bukkit.craftbukkit.v1_13_R2.block;

import org.bukkit.NamespacedKey;
import org.bukkit.block.Skull;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;

public class CraftSkull extends CraftBlockState implements Skull {

    public CraftSkull(CraftBlock block) {
        super(block);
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
