/*
 * Checks MSBoolean's static bypass lookup by player name: the player joined with true reads true,
 * the one joined with false reads false, and after the first quits it reads false again.
 */
package me.torvito.bukkit.placeholders;

import static me.torvito.TestServer.SERVER;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class MSBooleanTest {

    @Test
    void bypassIsTrackedForPermittedPlayersFromJoinToQuit() {
        SERVER.join("Admin", true, List.of());
        SERVER.join("Member", false, List.of());
        assertTrue(MSBoolean.getBypass("Admin"));
        assertFalse(MSBoolean.getBypass("Member"));
        SERVER.quit("Admin");
        assertFalse(MSBoolean.getBypass("Admin"));
    }
}
