// Stand-in for the Bukkit server: loads plug-ins and passes events to their listeners.
package org.bukkit.plugin;

import java.io.File;
import java.io.IOException;

import org.bukkit.event.Event;
import org.bukkit.event.Listener;

public interface PluginManager {

    /** Reads plugin.yml from a jar or a classes folder and creates its main class. */
    Plugin loadPlugin(File file) throws IOException, ReflectiveOperationException;

    void enablePlugin(Plugin plugin);

    /** Calls onDisable and drops the plug-in's listeners. */
    void disablePlugin(Plugin plugin);

    void registerEvents(Listener listener, Plugin plugin);

    void callEvent(Event event);
}
