// Stand-in of a Minecraft server (a host program, not rebuilt): the host's part that the plug-in runs on, and no more.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;

import me.clip.placeholderapi.PlaceholderAPIPlugin;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * Started with plug-in jars (or class folders), it loads each from its plugin.yml and enables it, then reads console
 * lines until "stop": "join NAME [op] [PERMISSION ...]", "quit NAME", "NAME: TEXT" (that player chats, or runs a
 * command where TEXT starts with /), "tab NAME /COMMAND ARGS" and "/COMMAND ARGS" (the console runs it).
 */
public final class StandInServer implements Server {
    private final File pluginsFolder;
    private final StandInPluginManager pluginManager = new StandInPluginManager();
    private final StandInScheduler scheduler = new StandInScheduler();
    private final Map<String, StandInPlayer> players = new ConcurrentHashMap<>();
    private final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            System.out.println("[CONSOLE] " + message);
        }

        @Override
        public String getName() {
            return "CONSOLE";
        }

        @Override
        public boolean hasPermission(String name) {
            return true;
        }
    };

    /** A server whose plug-ins keep their data in folder/plugins; PlaceholderAPI is enabled from the start. */
    public StandInServer(File folder) {
        pluginsFolder = new File(folder, "plugins");
        Bukkit.setServer(this);
        JavaPlugin placeholderApi = new PlaceholderAPIPlugin();
        placeholderApi.init(new PluginDescriptionFile("PlaceholderAPI", "stand-in", PlaceholderAPIPlugin.class.getName()),
                pluginsFolder, null);
        onMain(() -> enable(placeholderApi));
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = new StandInServer(new File("."));
        for (String path : args) {
            server.load(new File(path));
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.equals("stop"); line = in.readLine()) {
            server.handle(line);
        }
        System.out.println("Stopping the server");
        // Plug-ins are not disabled first, as a real server's stop does.
        System.exit(0);
    }

    /** Runs task on the server thread and waits for it; what it throws is printed, and null returned. */
    private <T> T onMain(Callable<T> task) {
        try {
            return scheduler.main.submit(task).get();
        } catch (ExecutionException e) {
            e.getCause().printStackTrace();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return null;
    }

    private JavaPlugin enable(JavaPlugin plugin) {
        pluginManager.add(plugin);
        System.out.println("Enabling " + plugin.getName() + " v" + plugin.getDescription().getVersion());
        try {
            plugin.setEnabled(true);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return plugin;
    }

    /** Loads the plug-in in a jar or class folder from its plugin.yml, and enables it. */
    public JavaPlugin load(File file) {
        // Enabled at once in argument order, with no onLoad or dependency sorting as on a real
        // server.
        return onMain(() -> {
            URLClassLoader loader = new URLClassLoader(new URL[] {file.toURI().toURL()}, getClass().getClassLoader());
            URL pluginYml = loader.findResource("plugin.yml");
            if (pluginYml == null) {
                throw new IllegalArgumentException(file + " holds no plugin.yml");
            }
            PluginDescriptionFile description;
            try (InputStream in = pluginYml.openStream()) {
                description = new PluginDescriptionFile(in);
            }
            JavaPlugin plugin = Class.forName(description.getMain(), true, loader).asSubclass(JavaPlugin.class)
                    .getDeclaredConstructor().newInstance();
            plugin.init(description, pluginsFolder, loader);
            return enable(plugin);
        });
    }

    /** Does what one console line says. */
    public void handle(String line) {
        String[] words = line.split(" ");
        int colon = line.indexOf(": ");
        try {
            if (line.startsWith("/")) {
                command(console, line.substring(1));
            } else if (words[0].equals("join") && words.length > 1) {
                boolean op = words.length > 2 && words[2].equals("op");
                join(words[1], op, Arrays.asList(words).subList(op ? 3 : 2, words.length));
            } else if (words[0].equals("quit") && words.length == 2) {
                quit(words[1]);
            } else if (words[0].equals("tab") && words.length > 2 && words[2].startsWith("/")) {
                String text = line.substring(line.indexOf('/') + 1);
                List<String> completions = tabComplete(player(words[1]), text);
                System.out.println("[" + words[1] + "] tab completions: "
                        + (completions == null ? null : completions.stream().map(word -> '"' + word + '"').toList()));
            } else if (colon > 0) {
                Player player = player(line.substring(0, colon));
                String text = line.substring(colon + 2);
                if (text.startsWith("/")) {
                    command(player, text.substring(1));
                } else {
                    chat(player, text);
                }
            } else {
                System.out.println("Unknown console line: " + line);
            }
        } catch (IllegalArgumentException e) {
            System.out.println(e.getMessage());
        }
    }

    private Player player(String name) {
        Player player = players.get(name);
        if (player == null) {
            throw new IllegalArgumentException("No player " + name + " is online");
        }
        return player;
    }

    public Player join(String name, boolean op, Collection<String> permissions) {
        StandInPlayer player = new StandInPlayer(name, op, new HashSet<>(permissions));
        // A name already online is replaced silently, while a real server kicks the old player
        // first.
        players.put(name, player);
        System.out.println(name + " joined" + (op ? " as an op" : "") + " with permissions " + permissions);
        onMain(() -> {
            pluginManager.callEvent(new PlayerJoinEvent(player));
            return null;
        });
        return player;
    }

    public void quit(String name) {
        Player player = player(name);
        // Removed before the quit event; a real server still lists the player in getOnlinePlayers
        // during it.
        players.remove(name);
        System.out.println(name + " left");
        onMain(() -> {
            pluginManager.callEvent(new PlayerQuitEvent(player));
            return null;
        });
    }

    /** The player's chat message, on the calling thread as the real server's chat is off its main thread. */
    public void chat(Player player, String message) {
        AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player, message);
        pluginManager.callEvent(event);
        if (!event.isCancelled()) {
            // A real server formats the line through the event's format and recipients; here only
            // the possibly changed message is printed.
            System.out.println("<" + player.getName() + "> " + event.getMessage());
        }
    }

    private PluginCommand findCommand(String label) {
        // Labels match case-sensitively and aliases are not looked up, unlike a real server's
        // command map.
        for (Plugin plugin : pluginManager.getPlugins()) {
            if (((JavaPlugin) plugin).getCommand(label) != null) {
                return ((JavaPlugin) plugin).getCommand(label);
            }
        }
        throw new IllegalArgumentException("Unknown command: /" + label);
    }

    /** Runs "COMMAND ARGS" for sender on the server thread; answers what the executor returned. */
    public Boolean command(CommandSender sender, String text) {
        String[] words = text.split(" ");
        PluginCommand command = findCommand(words[0]);
        // No PlayerCommandPreprocessEvent or ServerCommandEvent is called before the command, as a
        // real server does.
        return onMain(() -> command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length)));
    }

    /** The completions for "COMMAND ARGS"; a trailing space starts an empty argument. */
    public List<String> tabComplete(CommandSender sender, String text) {
        String[] words = text.split(" ", -1);
        PluginCommand command = findCommand(words[0]);
        return onMain(() -> command.tabComplete(sender, words[0], Arrays.copyOfRange(words, 1, words.length)));
    }

    @Override
    public String getVersion() {
        return "stand-in";
    }

    @Override
    public boolean isPrimaryThread() {
        // Any thread of this name counts; a real server checks for its one main thread.
        return Thread.currentThread().getName().equals(StandInScheduler.SERVER_THREAD);
    }

    @Override
    public StandInPluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        // A snapshot, where a real server returns a live unmodifiable view.
        return List.copyOf(players.values());
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        // Any size is taken; Bukkit's refuses one that is not a multiple of 9 from 9 to 54.
        ItemStack[] items = new ItemStack[size];
        return new Inventory() {
            @Override
            public void setItem(int index, ItemStack item) {
                items[index] = item;
            }

            @Override
            public String toString() {
                return "inventory \"" + title + "\" " + Arrays.toString(items);
            }
        };
    }
}
