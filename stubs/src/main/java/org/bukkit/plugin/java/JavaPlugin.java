// Stand-in of the Bukkit API (Minecraft's server is a host program, not rebuilt): only what the plug-in calls.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

/** A plug-in's main class: its data folder is plugins/NAME/, its resources come from its own jar. */
public abstract class JavaPlugin implements Plugin {
    private PluginDescriptionFile description;
    private File dataFolder;
    private URLClassLoader classLoader;
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private FileConfiguration config;
    private boolean enabled;

    /** Called by the stand-in server once it has made the plug-in; classLoader reads the plug-in's jar, or is null. */
    public final void init(PluginDescriptionFile description, File pluginsFolder, URLClassLoader classLoader) {
        this.description = description;
        this.dataFolder = new File(pluginsFolder, description.getName());
        this.classLoader = classLoader;
        description.getCommands().keySet().forEach(name -> commands.put(name, new PluginCommand(name)));
    }

    /** Called by the stand-in server: marks the plug-in enabled, then runs onEnable. */
    public final void setEnabled(boolean enabled) {
        // Unlike Bukkit's, false runs no onDisable and a repeated true runs onEnable again.
        this.enabled = enabled;
        if (enabled) {
            onEnable();
        }
    }

    public static <T extends JavaPlugin> T getPlugin(Class<T> clazz) {
        // Takes the first plug-in that is an instance of clazz; Bukkit's finds it through clazz's
        // own class loader.
        for (Plugin plugin : Bukkit.getPluginManager().getPlugins()) {
            if (clazz.isInstance(plugin)) {
                return clazz.cast(plugin);
            }
        }
        throw new IllegalArgumentException(clazz.getName() + " is not a loaded plug-in");
    }

    public void onEnable() {
    }

    @Override
    public final boolean isEnabled() {
        return enabled;
    }

    @Override
    public final String getName() {
        return description.getName();
    }

    public final PluginDescriptionFile getDescription() {
        return description;
    }

    public final File getDataFolder() {
        return dataFolder;
    }

    public Logger getLogger() {
        return Logger.getLogger(getName());
    }

    public PluginCommand getCommand(String name) {
        return commands.get(name);
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    public void reloadConfig() {
        // Bukkit's also sets the jar's config.yml as defaults; this loads only the file.
        config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
    }

    public void saveDefaultConfig() {
        if (!new File(dataFolder, "config.yml").exists()) {
            saveResource("config.yml", false);
        }
    }

    /** Copies a resource of the plug-in's jar into its data folder, unless the file is there and replace is false. */
    public void saveResource(String resourcePath, boolean replace) {
        URL resource = classLoader == null ? null : classLoader.findResource(resourcePath);
        if (resource == null) {
            throw new IllegalArgumentException("The plug-in has no resource " + resourcePath);
        }
        File out = new File(dataFolder, resourcePath);
        // Bukkit's logs a warning that the file exists; this returns silently.
        if (out.exists() && !replace) {
            return;
        }
        out.getParentFile().mkdirs();
        try (InputStream in = resource.openStream()) {
            Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
