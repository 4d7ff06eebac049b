// Stand-in for the Bukkit server: the type of a PersistentDataContainer value.
package org.bukkit.persistence;

public interface PersistentDataType<T, Z> {

    PersistentDataType<byte[], byte[]> BYTE_ARRAY = new PersistentDataType<byte[], byte[]>() {
    };
}
