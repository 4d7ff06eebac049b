// Stand-in for the Bukkit server: custom data kept on a block (Minecraft 1.14+).
package org.bukkit.persistence;

import org.bukkit.NamespacedKey;

public interface PersistentDataContainer {

    <T, Z> Z get(NamespacedKey key, PersistentDataType<T, Z> type);

    <T, Z> void set(NamespacedKey key, PersistentDataType<T, Z> type, Z value);
}
