/*
 * Runs both commands and the toggle's tab completion through the server and checks the returned
 * values and the ignore list.
 */
package me.torvito.bukkit.commands;

import static me.torvito.TestServer.PLUGIN;
import static me.torvito.TestServer.SERVER;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.List;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class CommandsTest {

    @Test
    void mainCommandWithoutPermissionIsHandled() {
        Player player = SERVER.join("NoRights", false, List.of());
        // Comparing with Boolean.TRUE also fails cleanly if command returns null, where assertTrue
        // would throw on unboxing.
        assertEquals(Boolean.TRUE, SERVER.command(player, "mentions"));
    }

    @Test
    void toggleCommandWithAnotherArgumentTogglesNothing() {
        Player player = SERVER.join("Toggler", true, List.of());
        // False comes from the toggle executor, and the player must not have been added to the
        // ignore list.
        assertEquals(Boolean.FALSE, SERVER.command(player, "mentiontoggle other"));
        assertFalse(PLUGIN.getIgnoreMention().contains(player.getUniqueId()));
    }

    @Test
    void toggleTabCompletionOffersItsOneArgumentOnlyWithPermission() {
        Player op = SERVER.join("Completer", true, List.of());
        // The trailing space asks for the first argument; two arguments, or the player joined with
        // false, get an empty list.
        assertEquals(1, SERVER.tabComplete(op, "mentiontoggle ").size());
        assertEquals(List.of(), SERVER.tabComplete(op, "mentiontoggle a b"));
        assertEquals(List.of(), SERVER.tabComplete(SERVER.join("Guest", false, List.of()), "mentiontoggle "));
    }
}
