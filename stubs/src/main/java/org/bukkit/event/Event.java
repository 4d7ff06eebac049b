// Stand-in for the Bukkit server: something that happens on the server.
package org.bukkit.event;

public abstract class Event {

    private boolean cancelled;

    /** Implements Cancellable for the events that declare it. */
    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancel) {
        this.cancelled = cancel;
    }
}
