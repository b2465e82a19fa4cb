// Stand-in of the Bukkit API (Minecraft's server is a host program, not rebuilt): only what the plug-in calls.
package org.bukkit.event;

public abstract class Event {
    public Event() {
    }

    /** Whether the event is fired off the server thread; the stand-in fires each event on its caller's thread. */
    public Event(boolean isAsync) {
    }

    public abstract HandlerList getHandlers();
}
