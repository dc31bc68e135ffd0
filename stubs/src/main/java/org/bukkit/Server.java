// Stand-in of the server API's Server, and of the server that loads the plug-in, for running it
// here; not the real one. It loads the plug-in that plugin.yml names, then runs what is typed.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {

    private final Map<String, World> worlds = new HashMap<>();
    private final Map<String, UUID> uniqueIds = new HashMap<>();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final List<String> consoleMessages = new ArrayList<>();
    private final CommandSender console = message -> {
        final String text = message.replaceAll("\u00a7.", "");
        consoleMessages.add(text);
        System.out.println("[console] " + text);
    };

    /** Loads the plug-in that plugin.yml names, with its data folder plugins/<name>/ under root, and enables it. */
    @SuppressWarnings("unchecked")
    public Server(File root) throws IOException, ReflectiveOperationException {
        Bukkit.server = this;
        final Map<String, Object> description;
        try (InputStream in = Server.class.getClassLoader().getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        ((Map<String, Map<String, String>>) description.get("commands")).forEach((name, values) ->
                commands.put(name, new PluginCommand(values.get("usage"))));
        final JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main"))
                .getDeclaredConstructor().newInstance();
        plugin.init(this, new File(root, "plugins/" + description.get("name")), commands);
        plugin.onEnable();
    }

    public Collection<? extends Player> getOnlinePlayers() {
        return players.values();
    }

    /** The world of that name, made the first time it is named: the stand-in keeps no world files. */
    public World getWorld(String name) {
        return worlds.computeIfAbsent(name, World::new);
    }

    /**
     * The player comes online in "world" at 0 64 0. Its UUID is made from its name, so that its homes
     * outlast a restart, and is the same object for the whole run.
     */
    public Player join(String name, boolean op) {
        final UUID uniqueId = uniqueIds.computeIfAbsent(name, n -> UUID.nameUUIDFromBytes(n.getBytes()));
        final Player player = new Player(name, uniqueId, op, new Location(getWorld("world"), 0, 64, 0, 0, 0));
        players.put(name, player);
        return player;
    }

    public void move(String name, String world, double x, double y, double z, float yaw, float pitch) {
        player(name).setLocation(new Location(getWorld(world), x, y, z, yaw, pitch));
    }

    public void quit(String name) {
        player(name).quit();
        players.remove(name);
    }

    /** The online player of that name, or the console where name is null, types "/LABEL ARGS...". */
    public void type(String name, String line) {
        final CommandSender sender = name == null ? console : player(name);
        final String[] words = line.substring(1).split(" ");
        final PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command");
        } else {
            command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        }
    }

    public List<String> getConsoleMessages() {
        return consoleMessages;
    }

    private Player player(String name) {
        return Objects.requireNonNull(players.get(name), name + " is not online");
    }

    /** Starts in the working folder, then runs the lines of standard input until it ends. */
    public static void main(String[] args) throws IOException, ReflectiveOperationException {
        final Server server = new Server(new File("."));
        final BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            line = line.trim();
            final String[] words = line.split(" +");
            try {
                switch (words[0]) {
                    case "join" -> server.join(words[1], words.length > 2 && words[2].equals("op"));
                    case "move" -> server.move(words[1], words[2], Double.parseDouble(words[3]),
                            Double.parseDouble(words[4]), Double.parseDouble(words[5]),
                            words.length > 7 ? Float.parseFloat(words[6]) : 0, words.length > 7 ? Float.parseFloat(words[7]) : 0);
                    case "quit" -> server.quit(words[1]);
                    case "" -> { }
                    default -> server.type(line.startsWith("/") ? null : words[0], line.substring(line.indexOf('/')));
                }
            } catch (RuntimeException e) {
                System.out.println("Error: " + e.getMessage());
            }
        }
    }
}
