/*
 * Checks that PlayerMentionEvent reaches a Listener registered through the plug-in manager and
 * that the listener's cancel sticks: the handler records getPlayerMentioned and cancels, and after
 * callEvent the test expects the very same target object and a cancelled event.
 */
package me.torvito.api;

import static me.torvito.TestServer.PLUGIN;
import static me.torvito.TestServer.SERVER;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.junit.jupiter.api.Test;

class PlayerMentionEventTest {

    @Test
    void anotherPluginCanListenForAndCancelAMention() {
        Player sender = SERVER.join("Writer", false, List.of());
        Player target = SERVER.join("Reader", false, List.of());
        // A one-element array lets the anonymous listener hand its result back, since a captured
        // local must be effectively final.
        Player[] mentioned = new Player[1];
        Bukkit.getPluginManager().registerEvents(new Listener() {
            @EventHandler
            public void onMention(PlayerMentionEvent event) {
                mentioned[0] = event.getPlayerMentioned();
                event.setCancelled(true);
            }
        }, PLUGIN);
        PlayerMentionEvent event = new PlayerMentionEvent(sender, sender, target);
        Bukkit.getPluginManager().callEvent(event);
        assertSame(target, mentioned[0]);
        assertTrue(event.isCancelled());
    }
}
