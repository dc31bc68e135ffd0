/*
 * Handles the sethome command by storing the player's current position under a new home name in
 * homes.yml and raising that player's nbHomes counter. Each call loads the whole file, changes it
 * in memory and saves it back through writteYAML. A name that already exists is refused, so the
 * counter goes up once for each distinct home created.
 */
package be.bralaria.teleportation.command.home;

import be.bralaria.teleportation.Main;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class CommandSetHome implements CommandExecutor {

    private Main main;

    public CommandSetHome(Main main) {
        this.main = main;
    }


    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (label.equalsIgnoreCase("sethome")) {
            if (sender instanceof Player){
                final Player player = (Player) sender;
                final UUID uuid = player.getUniqueId();
                if (args.length == 0){
                    player.sendMessage(ChatColor.YELLOW + "/setHome <home name>");
                }if (args.length == 1){
                    final File file = new File(main.getDataFolder(), "/homes.yml");
                    final YamlConfiguration configuration = YamlConfiguration.loadConfiguration(file);
                    final String key = "players." + uuid.toString();
                    final ConfigurationSection configurationSection = configuration.getConfigurationSection(key);
                    final String nameHome = args[0];
                    // The full path is looked up from the root, so the lookup works even when the
                    // player has no section yet.
                    final ConfigurationSection configurationSectionHome = configuration.
                            getConfigurationSection(key + ".homes." +  nameHome);
                        if (configurationSectionHome == null){
                            final int nbHome;
                            // The counter is checked from the root because configurationSection is
                            // null for a first-time player. When the counter exists, its parent
                            // section exists too. The first home gives nbHomes 1 and the second
                            // gives 2.
                            if (configuration.get(key + ".nbHomes") == null){
                                nbHome = 0;
                            }else {
                                nbHome = configurationSection.getInt("nbHomes");
                            }
                            // The counter is changed only in memory here, and the save inside
                            // writteYAML persists it together with the home fields.
                            configuration.set(key +  ".nbHomes", nbHome + 1);
                            final String home = key + ".homes." + nameHome;
                            writteYAML(file, configuration, home, player);
                            }else {
                                player.sendMessage(ChatColor.RED + "Home l'existe déjà");
                        }

                    }

                }
            return true;
        }
        return false;
    }


    /**
     * Writes the six position fields under the given path and then saves the whole configuration
     * to disk. If saving throws IOException, the stack trace is printed and the player gets no
     * confirmation. The unsaved change is then lost, because the next call reloads the file.
     */
    public void writteYAML(File file, YamlConfiguration configuration, String home, Player player) {
        final Location location = player.getLocation();
        // The world is stored by name, and CommandHome later resolves it back through
        // Bukkit.getWorld.
        configuration.set(home + ".world", location.getWorld().getName());
        configuration.set(home + ".x", location.getX());
        configuration.set(home + ".y", location.getY());
        configuration.set(home + ".z", location.getZ());
        configuration.set(home + ".yaw", location.getYaw());
        configuration.set(home + ".pitch", location.getPitch());
        try {
            configuration.save(file);
            player.sendMessage(ChatColor.GREEN + "Home engregistré");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
