// Stand-in of PlaceholderAPI (a plug-in that no registry serves): only what the plug-in calls.
package me.clip.placeholderapi.expansion;

import me.clip.placeholderapi.PlaceholderAPI;
import me.clip.placeholderapi.PlaceholderAPIPlugin;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class PlaceholderExpansion {
    public abstract String getIdentifier();

    public abstract String getAuthor();

    public abstract String getVersion();

    public String onPlaceholderRequest(Player player, String params) {
        return null;
    }

    public boolean register() {
        // This stub registers with no canRegister check, which PlaceholderAPI's register makes
        // first.
        return PlaceholderAPI.registerExpansion(this);
    }

    /** The expansion's setting at path in PlaceholderAPI's config.yml, under expansions.IDENTIFIER, or def. */
    public String getString(String path, String def) {
        return JavaPlugin.getPlugin(PlaceholderAPIPlugin.class).getConfig()
                .getString("expansions." + getIdentifier() + "." + path, def);
    }
}
