// Stand-in for the Bukkit server: a task given to the scheduler.
package org.bukkit.scheduler;

public interface BukkitTask {
}
