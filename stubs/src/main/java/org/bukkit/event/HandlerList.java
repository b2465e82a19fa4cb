// Stand-in of the Bukkit API (Minecraft's server is a host program, not rebuilt): only what the plug-in calls.
package org.bukkit.event;

/** Each event type's handle; the stand-in's plug-in manager keeps the registered handlers itself. */
public class HandlerList {
}
