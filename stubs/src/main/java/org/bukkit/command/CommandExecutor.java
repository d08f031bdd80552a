// Stand-in for the Bukkit API, written for this project's plug-ins; not the real library.
package org.bukkit.command;

public interface CommandExecutor {
    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
