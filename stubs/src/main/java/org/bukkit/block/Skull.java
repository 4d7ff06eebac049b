// Stand-in for the Bukkit server: the snapshot of a head block.
package org.bukkit.block;

import org.bukkit.persistence.PersistentDataContainer;

public interface Skull extends BlockState {

    PersistentDataContainer getPersistentDataContainer();
}
