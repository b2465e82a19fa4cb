/*
 * Starts the plug-in: onEnable sets the static instance, saves the default config, loads the
 * ignore list from the database and sets each command's executor and tab completer. It then
 * registers three listeners and, when PlaceholderAPI is enabled, the placeholder expansion, loads
 * the language files and calls UtilManager.AutoUpdate. Other classes read the shared state through
 * the getters: the ignore list, the chosen language file, the running and latest versions, and the
 * prefix field. updateChecker replaces latestVersion with the first line read from the configured
 * URL; the field is volatile, so a value written on one thread is seen on the others.
 */
package me.torvito.bukkit.mention;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import me.torvito.bukkit.commands.MSCommandToggle;
import me.torvito.bukkit.commands.MSCommands;
import me.torvito.bukkit.data.MSConnect;
import me.torvito.bukkit.event.MSMention;
import me.torvito.bukkit.placeholders.MSBoolean;
import me.torvito.bukkit.placeholders.MSPlaceholder;
import me.torvito.bukkit.utils.UtilLanguages;
import me.torvito.bukkit.utils.UtilManager;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class MSMain extends JavaPlugin {

    private static MSMain instance;

    /** The players who turned their mentions off. */
    public List<UUID> IgnoreMention = new ArrayList<>();
    public String prefix;
    public String version;
    private volatile String latestVersion;
    private UtilLanguages fileUtils;

    @Override
    public void onEnable() {
        instance = this;
        version = getDescription().getVersion();
        // Starting equal to the running version means the two compare equal until updateChecker
        // reads something, and they stay equal when update-url is empty.
        latestVersion = version;
        saveDefaultConfig();
        try {
            // A database that cannot be opened is only logged: the list stays empty,
            // MSConnect.getInstance is left unset by this call, and enabling carries on.
            IgnoreMention.addAll(new MSConnect(this).getIgnoreMention());
        } catch (SQLException e) {
            getLogger().severe("Could not open the database: " + e.getMessage());
        }

        MSCommands commands = new MSCommands();
        // getCommand gives null for a name missing from plugin.yml, so both commands must be
        // declared there.
        getCommand("mentions").setExecutor(commands);
        getCommand("mentions").setTabCompleter(commands);
        MSCommandToggle toggle = new MSCommandToggle();
        getCommand("mentiontoggle").setExecutor(toggle);
        getCommand("mentiontoggle").setTabCompleter(toggle);

        Bukkit.getPluginManager().registerEvents(new MSMention(), this);
        Bukkit.getPluginManager().registerEvents(new MSUpdater(), this);
        Bukkit.getPluginManager().registerEvents(new MSBoolean(), this);
        if (Bukkit.getPluginManager().isPluginEnabled("PlaceholderAPI")) {
            new MSPlaceholder().register();
        }

        initiate();
        UtilManager.AutoUpdate();
    }

    /** Loads the language files and picks the one that the config's language setting names. */
    public void initiate() {
        fileUtils = new UtilLanguages().initiate(this, "lang/en.yml")
                .setLanguageFile("lang/" + getConfig().getString("language") + ".yml");
        prefix = fileUtils.getMessage("prefix");
    }

    /** Reads the latest version as the first line at the config's update-url; an empty setting means no check. */
    public void updateChecker() {
        String url = getConfig().getString("update-url", "");
        if (url.isEmpty()) {
            return;
        }
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new URL(url).openStream(), StandardCharsets.UTF_8))) {
            // Only the first line is kept; an empty response makes readLine return null, which
            // then becomes latestVersion.
            latestVersion = reader.readLine();
        } catch (IOException e) {
            // On any read failure latestVersion keeps its previous value.
            getLogger().warning("Could not check for updates: " + e);
        }
    }

    public static MSMain getInstance() {
        return instance;
    }

    public List<UUID> getIgnoreMention() {
        return IgnoreMention;
    }

    public String getVersion() {
        return version;
    }

    public String getLatestVersion() {
        return latestVersion;
    }

    public UtilLanguages getFileUtils() {
        return fileUtils;
    }

    public String colorize(String message) {
        return UtilManager.addColors(message);
    }
}
