package com.evvofen;

import com.evvofen.listener.SkullDropListener;
import com.evvofen.listener.SkullPlaceListener;
import com.evvofen.store.NmsSkullStore1_13;
import com.evvofen.store.PdcSkullStore;
import com.evvofen.store.SkullDataStore;
import com.evvofen.util.UpdateChecker;

import java.util.logging.Level;

import org.bstats.bukkit.Metrics;
import org.bukkit.ChatColor;
import org.bukkit.NamespacedKey;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Plugin entry point. It also listens for joins itself so it can tell operators about updates.
 */
public class EvvoFen extends JavaPlugin implements Listener {

    /** Key name of the PDC {@link NamespacedKey} under which the original item is stored. */
    public static final String DATA_KEY_NAME = "original_item_stack";

    // SpigotMC resource id, used by the update checker.
    private static final int SPIGOT_RESOURCE_ID = 138180;

    private NamespacedKey dataKey;
    private UpdateChecker updateChecker;

    @Override
    public void onEnable() {
        // Set this before createDataStore, because PdcSkullStore keeps the key it receives in its
        // constructor.
        this.dataKey = new NamespacedKey(this, DATA_KEY_NAME);

        SkullDataStore dataStore = createDataStore();
        // Without a store neither listener can do anything, so the plugin disables itself before
        // registering any listener.
        if (dataStore == null) {
            getLogger().severe("No compatible skull data storage available; disabling plugin.");
            getServer().getPluginManager().disablePlugin(this);
            return;
        }

        // Register event listeners
        getServer().getPluginManager().registerEvents(new SkullPlaceListener(this, dataStore), this);
        getServer().getPluginManager().registerEvents(new SkullDropListener(this, dataStore), this);
        // Registers this class so onPlayerJoin receives join events.
        getServer().getPluginManager().registerEvents(this, this);

        // bStats metrics integration.
        int pluginId = 33581;
        new Metrics(this, pluginId);

        // SpigotMC update checker integration.
        this.updateChecker = new UpdateChecker(this, SPIGOT_RESOURCE_ID);
        this.updateChecker.checkForUpdates();

        getLogger().info("EvvoFen has been enabled.");
    }

    @Override
    public void onDisable() {
        getLogger().info("EvvoFen has been disabled.");
    }

    public NamespacedKey getDataKey() {
        return dataKey;
    }

    // Notifies operators on login if an update is available
    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();

        // Only operators are told about updates.
        if (!player.isOp()) return;

        // Only notify if an update is available.
        if (this.updateChecker != null && this.updateChecker.isUpdateAvailable()) {
            String translatedMessage = ChatColor.translateAlternateColorCodes('&', 
                    "&7[&bEvvoFen&7] &aA new version is available:"
            );
            String resourceLink = ChatColor.translateAlternateColorCodes('&',
                    "&b" + this.updateChecker.getResourceUrl()
            );

            player.sendMessage(translatedMessage);
            player.sendMessage(resourceLink);
        }
    }

    /**
     * Picks the {@link SkullDataStore} backend for the running server by probing for
     * {@code PersistentDataContainer}, falling back to reflective TileEntity NBT storage.
     *
     * @return the storage backend, or {@code null} if none could be initialized
     */
    private SkullDataStore createDataStore() {
        try {
            // Probe by name first so PdcSkullStore, which uses the persistence API, is only built
            // on servers that have that API.
            Class.forName("org.bukkit.persistence.PersistentDataContainer");
            // Modern: PersistentDataContainer (MC 1.14+).
            return new PdcSkullStore(this.dataKey);
        } catch (ClassNotFoundException ignored) {
            // Fall through.
        }

        try {
            // MC 1.13: TileEntity NBT storage via reflection.
            SkullDataStore nms = new NmsSkullStore1_13(getLogger());
            getLogger().info("PersistentDataContainer unavailable (MC 1.13); using TileEntity NBT storage.");
            return nms;
        } catch (Throwable t) {
            getLogger().log(Level.WARNING, "Failed to initialize the 1.13 NBT storage fallback", t);
        }

        return null;
    }
}
