// Stand-in of the server API, for building and running the plug-in here; not the real one.
package org.bukkit.command;

public interface CommandExecutor {

    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
