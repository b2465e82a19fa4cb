/*
 * Opens database.db in the plug-in's data folder through SQLite JDBC, makes sure the
 * ignore_mention table exists and keeps that one connection open. The constructor stores itself in
 * a static field last, so getInstance gives null until a construction has fully succeeded.
 * getIgnoreMention reads every row on the caller's thread, while runAsync queues a prepared write
 * on the Bukkit scheduler. Queued writes lock the shared connection, so they run one at a time,
 * but the read does not take that lock.
 */
package me.torvito.bukkit.data;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;

import me.torvito.bukkit.mention.MSMain;

import org.bukkit.Bukkit;

/** The SQLite database in the plug-in's data folder that keeps the players who turned their mentions off. */
public class MSConnect {

    private static MSConnect instance;
    private final MSMain plugin;
    private final Connection connection;

    public MSConnect(MSMain plugin) throws SQLException {
        this.plugin = plugin;
        connection = DriverManager.getConnection("jdbc:sqlite:" + new File(plugin.getDataFolder(), "database.db"));
        try (Statement statement = connection.createStatement()) {
            // The column has no unique constraint, so inserting the same uuid twice stores two
            // rows, and both are read back.
            statement.executeUpdate("CREATE TABLE IF NOT EXISTS ignore_mention (uuid TEXT NOT NULL)");
        }
        instance = this;
    }

    public static MSConnect getInstance() {
        return instance;
    }

    public List<UUID> getIgnoreMention() throws SQLException {
        List<UUID> players = new ArrayList<>();
        try (Statement statement = connection.createStatement();
             ResultSet result = statement.executeQuery("SELECT uuid FROM ignore_mention")) {
            while (result.next()) {
                // A row that is not a UUID makes fromString throw, which ends the whole read.
                players.add(UUID.fromString(result.getString(1)));
            }
        }
        return players;
    }

    /** Prepares sql off the server thread, lets filler set its parameters and runs it; any failure goes to errorHandler. */
    public void runAsync(String sql, StatementFiller filler, Consumer<Exception> errorHandler) {
        Bukkit.getScheduler().runTaskAsynchronously(plugin, () -> {
            synchronized (connection) {
                try (PreparedStatement statement = connection.prepareStatement(sql)) {
                    filler.fill(statement);
                    statement.executeUpdate();
                } catch (Exception e) {
                    errorHandler.accept(e);
                }
            }
        });
    }

    @FunctionalInterface
    public interface StatementFiller {
        void fill(PreparedStatement statement) throws SQLException;
    }
}
