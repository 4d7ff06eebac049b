/*
 * Checks that ItemStackSerializer.deserialize returns null for null, for no bytes, and for a Java
 * serialization stream holding a String instead of an ItemStack.
 */
package com.evvofen.util;

import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;

import org.junit.jupiter.api.Test;

class ItemStackSerializerTest {

    @Test
    void deserializeGivesNullWithoutAnItemStack() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // ObjectOutputStream writes a stream header, so these bytes are well-formed and only the
        // object's type is wrong.
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject("Crown");
        }

        assertNull(ItemStackSerializer.deserialize(null));
        assertNull(ItemStackSerializer.deserialize(new byte[0]));
        assertNull(ItemStackSerializer.deserialize(bytes.toByteArray()));
    }
}
