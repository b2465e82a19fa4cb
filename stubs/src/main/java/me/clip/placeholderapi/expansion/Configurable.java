// Stand-in of PlaceholderAPI (a plug-in that no registry serves): only what the plug-in calls.
package me.clip.placeholderapi.expansion;

import java.util.Map;

/** An expansion with settings of its own, and their defaults. */
public interface Configurable {
    Map<String, Object> getDefaults();
}
