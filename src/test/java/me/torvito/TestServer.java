/*
 * Prepares one temporary server folder and seeds plugins/Mentions/database.db with the
 * ignore_mention table and a row for IGNORED. It then starts a StandInServer on that folder and
 * loads the plug-in from target/classes. The static initializer runs once per test JVM, when a
 * test first touches any of these fields, so all tests share one server and one plug-in. Whatever
 * one test writes to the list, the database or the config stays for the tests after it.
 */
package me.torvito;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.UUID;

import me.torvito.bukkit.mention.MSMain;

import standin.StandInServer;

/** The stand-in server, started once for all tests with the plug-in loaded from its plugin.yml as the start command does. */
public final class TestServer {
    /** A player whose row is in the database before the plug-in is enabled. */
    public static final UUID IGNORED = UUID.randomUUID();
    public static final StandInServer SERVER;
    public static final MSMain PLUGIN;

    static {
        try {
            File folder = Files.createTempDirectory("server").toFile();
            // This path must be the plug-in's data folder, or onEnable opens another, empty
            // database and the seeded row is never read.
            File dataFolder = new File(folder, "plugins/Mentions");
            dataFolder.mkdirs();
            try (Connection connection = DriverManager.getConnection("jdbc:sqlite:" + new File(dataFolder, "database.db"))) {
                connection.createStatement().executeUpdate("CREATE TABLE ignore_mention (uuid TEXT NOT NULL)");
                PreparedStatement insert = connection.prepareStatement("INSERT INTO ignore_mention (uuid) VALUES (?)");
                insert.setString(1, IGNORED.toString());
                insert.executeUpdate();
            }
            SERVER = new StandInServer(folder);
            PLUGIN = (MSMain) SERVER.load(new File("target/classes"));
        } catch (IOException | SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    private TestServer() {
    }
}
