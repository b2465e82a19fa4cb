/*
 * Exercises the database through the shared plug-in. The row seeded by TestServer must be in the
 * list after start, and a write queued with runAsync must show up in a later direct read. A
 * statement on a table that does not exist must reach the error handler as an SQLException.
 */
package me.torvito.bukkit.data;

import static me.torvito.TestServer.IGNORED;
import static me.torvito.TestServer.PLUGIN;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.SQLException;
import java.time.Duration;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import org.junit.jupiter.api.Test;

class MSConnectTest {

    @Test
    void rowsInTheDatabaseAtStartAreInTheIgnoreList() {
        assertTrue(PLUGIN.getIgnoreMention().contains(IGNORED));
    }

    @Test
    void runAsyncWritesTheRowWithTheFilledParameter() {
        UUID player = UUID.randomUUID();
        MSConnect.getInstance().runAsync("INSERT INTO ignore_mention (uuid) VALUES (?)",
                statement -> statement.setString(1, player.toString()), exception -> { });
        assertTimeoutPreemptively(Duration.ofSeconds(10), () -> {
            // runAsync returns at once, so the loop polls every 20 ms, and
            // assertTimeoutPreemptively ends it after 10 seconds.
            while (!MSConnect.getInstance().getIgnoreMention().contains(player)) {
                Thread.sleep(20);
            }
        });
    }

    @Test
    void aFailingStatementReachesTheErrorHandler() {
        CompletableFuture<Exception> error = new CompletableFuture<>();
        MSConnect.getInstance().runAsync("INSERT INTO no_such_table (uuid) VALUES (?)",
                statement -> statement.setString(1, "x"), error::complete);
        assertTrue(assertTimeoutPreemptively(Duration.ofSeconds(10), () -> error.get()) instanceof SQLException);
    }
}
