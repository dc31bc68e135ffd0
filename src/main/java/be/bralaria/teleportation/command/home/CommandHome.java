/*
 * Handles the home command for players by reading homes.yml in the plugin data folder and looking
 * up the section stored under the player's UUID. With no argument it lists the player's saved home
 * names, and with one argument it teleports the player to that home. The file is reloaded on every
 * call, so homes saved by CommandSetHome are seen at once, in the layout
 * players.<uuid>.homes.<name> with world, x, y, z, yaw and pitch, plus a nbHomes counter.
 */
package be.bralaria.teleportation.command.home;

import be.bralaria.teleportation.Main;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class CommandHome implements CommandExecutor {


    /**
     * Used only to find the plugin data folder.
     */
    private Main main;

    public CommandHome(Main main) {
        this.main = main;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Any other label returns false, which Bukkit treats as failed usage.
        if (label.equalsIgnoreCase("home")) {
                if (sender instanceof Player){
                final Player player = (Player) sender;
                // The file is read fresh each time and never written here. If it is missing,
                // Bukkit returns an empty configuration, so the section lookup below gives null.
                final File file = new File(main.getDataFolder(), "/homes.yml");
                final YamlConfiguration configuration = YamlConfiguration.loadConfiguration(file);
                final String key = "players." + player.getUniqueId();
                final ConfigurationSection configurationSection = configuration.getConfigurationSection(key);
                if (args.length == 0){
                    // a player who never set a home has no section yet
                    int nbHomes = configurationSection == null ? 0 : configurationSection.getInt(".nbHomes");
                    if (nbHomes == 0) {
                        player.sendMessage(ChatColor.YELLOW + "/sethome <home name>");
                    } else {
                        StringBuilder playerNameHomes = new StringBuilder();
                        playerNameHomes.append(ChatColor.YELLOW);
                        // getKeys(false) returns only the direct children, which are the home
                        // names. For homes "base" and "mine" the message is "base mine " with a
                        // trailing space.
                        for (final String nameHome : configurationSection.getConfigurationSection(".homes").getKeys(false)) {
                            playerNameHomes.append(nameHome).append(" ");
                        }
                        player.sendMessage(playerNameHomes.toString());
                    }
                }
                // This is separate from the zero-argument branch, so two or more arguments get no
                // reply.
                if (args.length == 1) {
                    final String nameHome = args[0];
                    // The guard skips the home lookup for a player who has no stored data, and the
                    // error message below is sent instead.
                    final ConfigurationSection configurationSectionHome = configurationSection == null ? null : configurationSection.
                            getConfigurationSection(".homes." + nameHome);
                    if (configurationSectionHome != null){
                        World world = Bukkit.getWorld(configurationSectionHome.getString("world"));
                        double x = configurationSectionHome.getDouble("x");
                        double y = configurationSectionHome.getDouble("y");
                        double z = configurationSectionHome.getDouble("z");
                        // Location takes yaw and pitch as floats, so the stored numbers are read
                        // as doubles and narrowed.
                        float yaw = (float) configurationSectionHome.getDouble("yaw");
                        float pitch = (float) configurationSectionHome.getDouble("pitch");
                        final Location homeLocation =  new Location(world, x, y , z, yaw, pitch);
                        player.teleport(homeLocation);
                        player.sendMessage(ChatColor.GREEN + "Téléportation au Home");
                    }else {
                        player.sendMessage(ChatColor.RED + "Veuiller définir un point de home");
                    }

                }
            }
            // Returns true even for non-player senders, who get no reply and no usage text.
            return true;
        }
        return false;
    }
}
