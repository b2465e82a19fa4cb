// Stand-in of the Bukkit API (Minecraft's server is a host program, not rebuilt): only what the plug-in calls.
package org.bukkit;

/** A place in a world; the stand-in server has no world, so a location carries nothing. */
public class Location {
}
