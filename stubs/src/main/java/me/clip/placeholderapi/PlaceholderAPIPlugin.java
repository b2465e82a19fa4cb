// Stand-in of PlaceholderAPI (a plug-in that no registry serves): only what the plug-in calls.
package me.clip.placeholderapi;

import org.bukkit.plugin.java.JavaPlugin;

/** The plug-in named PlaceholderAPI that the stand-in server enables; its config.yml holds the expansions' settings. */
public final class PlaceholderAPIPlugin extends JavaPlugin {
}
