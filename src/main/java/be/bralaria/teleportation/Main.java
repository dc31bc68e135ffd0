package be.bralaria.teleportation;

import be.bralaria.teleportation.command.home.CommandHome;
import be.bralaria.teleportation.command.home.CommandSetHome;
import be.bralaria.teleportation.command.tp.CommandTpa;
import be.bralaria.teleportation.command.warp.CommandSetWarp;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plug-in's main class. It sets the executors of the commands that plugin.yml declares and
 * keeps the pending teleport requests shared by CommandTpa.
 */
public class Main extends JavaPlugin {

    // receiver -> requester
    private final Map<Player, Player> tpa = new HashMap<>();

    @Override
    public void onEnable() {
        getCommand("home").setExecutor(new CommandHome(this));
        getCommand("sethome").setExecutor(new CommandSetHome(this));
        getCommand("setwarp").setExecutor(new CommandSetWarp(this));
        final CommandTpa commandTpa = new CommandTpa(this);
        for (final String name : new String[] {"tpa", "tpaccept", "tpdeny", "tphere", "tpall"}) {
            getCommand(name).setExecutor(commandTpa);
        }
    }

    public Map<Player, Player> getTpa() {
        return tpa;
    }
}
