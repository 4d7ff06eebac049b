package com.evvofen.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.logging.Level;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Asks SpigotMC's update API for the latest version of a resource and compares it with the
 * running version.
 */
public class UpdateChecker {

    // The resource id is appended. The system property evvofen.updateUrl replaces it.
    private static final String UPDATE_URL = "https://api.spigotmc.org/legacy/update.php?resource=";
    private static final int TIMEOUT_MILLIS = 5000;

    private final JavaPlugin plugin;
    private final int resourceId;
    private volatile boolean updateAvailable;

    public UpdateChecker(JavaPlugin plugin, int resourceId) {
        this.plugin = plugin;
        this.resourceId = resourceId;
    }

    /**
     * Checks off the main thread. A failed or unanswered request logs a warning and leaves
     * {@link #isUpdateAvailable()} unset.
     */
    public void checkForUpdates() {
        Bukkit.getScheduler().runTaskAsynchronously(plugin, () -> {
            String url = System.getProperty("evvofen.updateUrl", UPDATE_URL) + resourceId;
            try {
                URLConnection connection = new URL(url).openConnection();
                connection.setConnectTimeout(TIMEOUT_MILLIS);
                connection.setReadTimeout(TIMEOUT_MILLIS);
                try (BufferedReader reader = new BufferedReader(
                        new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
                    String latest = reader.readLine();
                    this.updateAvailable = latest != null
                            && !latest.trim().equals(plugin.getDescription().getVersion());
                }
            } catch (IOException ex) {
                plugin.getLogger().log(Level.WARNING, "Could not check for updates at " + url + ": " + ex);
            }
        });
    }

    public boolean isUpdateAvailable() {
        return updateAvailable;
    }

    public String getResourceUrl() {
        return "https://www.spigotmc.org/resources/" + resourceId;
    }
}
