// Stand-in for the Minecraft server: a tile entity's data, holding byte arrays by key.
package net.minecraft.server.v1_13_R2;

import java.util.HashMap;
import java.util.Map;

public class NBTTagCompound {

    final Map<String, byte[]> map = new HashMap<>();

    public boolean hasKey(String key) {
        return map.containsKey(key);
    }

    /** Gives an empty array for a missing key. */
    public byte[] getByteArray(String key) {
        byte[] value = map.get(key);
        return value == null ? new byte[0] : value;
    }

    public void setByteArray(String key, byte[] value) {
        map.put(key, value);
    }
}
