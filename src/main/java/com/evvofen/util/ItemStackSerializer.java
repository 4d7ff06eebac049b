package com.evvofen.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.bukkit.inventory.ItemStack;
import org.bukkit.util.io.BukkitObjectInputStream;
import org.bukkit.util.io.BukkitObjectOutputStream;

/**
 * Utility methods to serialize and deserialize ItemStacks to byte arrays
 * using Bukkit's object streams.
 */
public final class ItemStackSerializer {

    private ItemStackSerializer() {
    }

    /**
     * Serializes an ItemStack to a byte array.
     *
     * @param item The item stack to serialize.
     * @return The byte[] representation, or null if the item was null.
     * @throws IOException if serialization fails.
     */
    public static byte[] serialize(ItemStack item) throws IOException {
        if (item == null) return null;

        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();

        try (BukkitObjectOutputStream out = new BukkitObjectOutputStream(byteOut)) {
            out.writeObject(item);
        }

        // Read the buffer only after the try block, because closing the object stream flushes its
        // buffered bytes into byteOut; reading earlier may return truncated data.
        return byteOut.toByteArray();
    }

    /**
     * Deserializes a byte array back into an ItemStack.
     *
     * @param bytes The serialized data.
     * @return The deserialized ItemStack, or null if input was null/empty
     *         or did not contain an ItemStack.
     * @throws IOException            if reading fails.
     * @throws ClassNotFoundException if deserialization fails due to class mismatch.
     */
    public static ItemStack deserialize(byte[] bytes) throws IOException, ClassNotFoundException {
        // Empty input is rejected here because the object stream reads a header on construction
        // and would throw EOFException.
        if (bytes == null || bytes.length == 0) return null;

        ByteArrayInputStream byteIn = new ByteArrayInputStream(bytes);
        try (BukkitObjectInputStream in = new BukkitObjectInputStream(byteIn)) {
            Object obj = in.readObject();
            // Any other object type yields null instead of a ClassCastException.
            return obj instanceof ItemStack ? (ItemStack) obj : null;
        }
    }
}
