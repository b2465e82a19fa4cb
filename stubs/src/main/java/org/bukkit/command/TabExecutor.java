// Stand-in of the Bukkit API (Minecraft's server is a host program, not rebuilt): only what the plug-in calls.
package org.bukkit.command;

public interface TabExecutor extends TabCompleter, CommandExecutor {
}
