/*
 * Checks what onEnable leaves behind and how updateChecker follows the update-url setting. The
 * first test expects the static instance, each command's executor doubling as its tab completer,
 * exactly three listener classes for the plug-in and the expansion registered under its
 * identifier. The second test rewrites config.yml with setUpdateUrl and calls updateChecker three
 * times, each step starting from the latestVersion the previous one left.
 */
package me.torvito.bukkit.mention;

import static me.torvito.TestServer.PLUGIN;
import static me.torvito.TestServer.SERVER;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Set;
import java.util.stream.Collectors;

import me.clip.placeholderapi.PlaceholderAPI;
import me.torvito.bukkit.commands.MSCommandToggle;
import me.torvito.bukkit.commands.MSCommands;
import me.torvito.bukkit.event.MSMention;
import me.torvito.bukkit.placeholders.MSBoolean;
import me.torvito.bukkit.placeholders.MSPlaceholder;

import org.bukkit.command.PluginCommand;
import org.junit.jupiter.api.Test;

class MSMainTest {

    @Test
    void startGivesEachCommandItsExecutorAndRegistersListenersAndExpansion() {
        assertTrue(PLUGIN.isEnabled());
        assertSame(PLUGIN, MSMain.getInstance());
        PluginCommand main = PLUGIN.getCommand("mentions");
        assertTrue(main.getExecutor() instanceof MSCommands);
        assertSame(main.getExecutor(), main.getTabCompleter());
        PluginCommand toggle = PLUGIN.getCommand("mentiontoggle");
        assertTrue(toggle.getExecutor() instanceof MSCommandToggle);
        assertSame(toggle.getExecutor(), toggle.getTabCompleter());
        Set<Class<?>> listeners = SERVER.getPluginManager().getListeners(PLUGIN).stream()
                .map(Object::getClass).collect(Collectors.toSet());
        assertEquals(Set.of(MSMention.class, MSUpdater.class, MSBoolean.class), listeners);
        assertTrue(PlaceholderAPI.isRegistered(new MSPlaceholder().getIdentifier()));
    }

    private static void setUpdateUrl(String url) throws IOException {
        // The whole file is replaced by this one key, dropping every other setting, and
        // reloadConfig makes getConfig read the new content.
        Files.writeString(new File(PLUGIN.getDataFolder(), "config.yml").toPath(), "update-url: \"" + url + "\"\n");
        PLUGIN.reloadConfig();
    }

    @Test
    void updateCheckTakesTheFirstLineAtTheUpdateUrlAndKeepsItWhenACheckFails() throws IOException {
        setUpdateUrl("");
        PLUGIN.updateChecker();
        // An empty URL returns before reading, so latestVersion still equals the running version
        // unless an earlier call changed it.
        assertEquals(PLUGIN.getVersion(), PLUGIN.getLatestVersion());

        File latest = File.createTempFile("latest", ".txt");
        Files.writeString(latest.toPath(), "2.0.0\nnotes\n");
        setUpdateUrl(latest.toURI().toString());
        PLUGIN.updateChecker();
        // Only the first line counts; the notes line is never read.
        assertEquals("2.0.0", PLUGIN.getLatestVersion());

        setUpdateUrl(new File(latest.getParentFile(), "missing-" + latest.getName()).toURI().toString());
        PLUGIN.updateChecker();
        // The missing file makes openStream throw an IOException, which is logged, so the value
        // from the previous step stays.
        assertEquals("2.0.0", PLUGIN.getLatestVersion());
    }
}
