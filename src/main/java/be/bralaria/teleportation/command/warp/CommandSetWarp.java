/*
 * Handles the setwarp command for operator players. It stores the player's current world name,
 * coordinates, yaw and pitch under warps.<name> in warps.yml in the plugin data folder, then saves
 * that file. Senders that are not players get no reply.
 */
package be.bralaria.teleportation.command.warp;

import be.bralaria.teleportation.Main;

import java.io.File;
import java.io.IOException;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class CommandSetWarp implements CommandExecutor{
	
	private Main main;
	
	public CommandSetWarp(Main main) {
		this.main = main;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
	
		// Any other label returns false, which Bukkit treats as a failed command.
		if(label.equalsIgnoreCase("setwarp")) {
			
			if(sender instanceof Player) {
				
				Player player = (Player)sender;
				
				if(player.isOp()) {
					
					if(args.length == 1) {
						
						Location loc = player.getLocation();
						
						File warps = new File(main.getDataFolder(), "/warps.yml");
						// Loading the existing file first keeps the other warps, and reusing a
						// name overwrites its six values.
						YamlConfiguration configwarp = YamlConfiguration.loadConfiguration(warps);
						
						String warpsPath = "warps.";
						
						configwarp.set(warpsPath + args[0] + ".world", loc.getWorld().getName());
						configwarp.set(warpsPath + args[0] + ".x", loc.getX());
						configwarp.set(warpsPath + args[0] + ".y", loc.getY());
						configwarp.set(warpsPath + args[0] + ".z", loc.getZ());
						configwarp.set(warpsPath + args[0] + ".yaw", loc.getYaw());
						configwarp.set(warpsPath + args[0] + ".pitch", loc.getPitch());
						
						try {
							configwarp.save(warps);
							player.sendMessage(ChatColor.GREEN + "Warp engregistré");
						} catch (IOException e) {
							e.printStackTrace();
						}
						
					}else {
						player.sendMessage(ChatColor.YELLOW + "/setwarp <warp name>");
					}
					
				}else {
					player.sendMessage(ChatColor.RED + "Vous n'êtes pas admin");
				}
				
			}
			return true;
		}
		return false;
	}

}
