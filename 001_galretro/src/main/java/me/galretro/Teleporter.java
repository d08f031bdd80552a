/*
 * Runs the plugin: enabling loads the config with its defaults, registers SignListeners and
 * creates the per-player cooldown maps. onCommand has two paths. The RandomTeleport command prints
 * help and info text and returns at once. Any other command starts a cooldown read from the
 * CoolDown config key, and wild then teleports the player onto the first solid block of a random
 * column. The two cooldown maps are shared between onCommand and a repeating scheduler task that
 * counts each entry down.
 */
package me.galretro;

import java.io.File;
import java.util.HashMap;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class Teleporter extends JavaPlugin implements Listener, CommandExecutor {

    FileConfiguration config;
    File cfile;
    /**
     * Seconds left before each player may run a cooldown command again; a player is a key only
     * while a cooldown is active.
     */
    private HashMap<Player, Integer> cooldownTime;
    /**
     * The repeating countdown task for each player in cooldownTime, added and removed together
     * with that entry.
     */
    private HashMap<Player, BukkitRunnable> cooldownTask;

    @Override
    public void onEnable() {

        // saveDefaultConfig writes the bundled config.yml only when none exists; copyDefaults plus
        // saveConfig then add any default keys missing from an existing file.
        this.saveDefaultConfig();
        this.config = this.getConfig();
        this.config.options().copyDefaults(true);
        this.saveConfig();
        this.cfile = new File(this.getDataFolder(), "config.yml");
        Bukkit.getServer().getPluginManager().registerEvents(new SignListeners(), this);

        // The maps are created here, so onCommand relies on onEnable having run first.
        this.cooldownTime = new HashMap<Player, Integer>();
        this.cooldownTask = new HashMap<Player, BukkitRunnable>();

        Bukkit.getServer().getConsoleSender().sendMessage("§8§l[§c§lRandomTeleport§8§l]§7 has been enabled correctly!");

        System.out.println("#######################################################");
        System.out.println("##              RandomTeleport(Oficial)              ##");
        System.out.println("##                   By Northwind                    ##");
        System.out.println("#######################################################");
        System.out.println("##       Thanks for downloading this  plugin!        ##");
        System.out.println("##                 Reloaded " + getDescription().getVersion() + "                    ##");
        System.out.println("#######################################################");
    }

    @Override
    public void onDisable() {
        this.saveDefaultConfig();
        this.saveConfig();
        Bukkit.getServer().getConsoleSender().sendMessage("§8§l[§c§lRandomTeleport§8§l]§7 has been disabled correctly!");
    }



    public boolean onCommand(CommandSender sender, Command cmd,String commandLabel, String[] args){
        // This check comes before any command-name test, so the console and command blocks are
        // refused for every command of this executor.
        if (!(sender instanceof Player)){
            sender.sendMessage(ChatColor.RED + ("Only players can randomly teleport."));

            return true;
        }
        // This branch returns before the cooldown code, so the info command never starts or checks
        // a cooldown.
        if (cmd.getName().equalsIgnoreCase("RandomTeleport")){
            Player playerSender = (Player) sender;
            playerSender.sendMessage("§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l[§c§lRandom Teleport§8]§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l§7§l-§8§l-");
            playerSender.sendMessage("§b§l>>§7 Type /§9wild §7to be randomly teleported !");
            playerSender.sendMessage("§b§l>>§7 Type §9[randomteleport]§7 §7on the first line of a sign to make a");
            playerSender.sendMessage("    §7§7§7RandomTeleport sign !");

            playerSender.sendMessage("§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-");
            if (cmd.getName().equalsIgnoreCase("rtp version")){

            }
            playerSender.sendMessage("§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-[§c§lVersion§8]§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-");
            playerSender.sendMessage("§b§l>>§7 RandomTeleports version is §91.0.3§7 !");

            playerSender.sendMessage("§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-");
            playerSender.sendMessage("§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-[§c§lAuthor§8]§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-");


            if (cmd.getName().equalsIgnoreCase("RTinfo")){
                playerSender.sendMessage("§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-[§c§lAuthor§8]§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-");
            }

            playerSender.sendMessage("§b§l>>§7 The Author of this plugin is §9Northwind§7 !");


            playerSender.sendMessage("§b§l>>§7 If You have found a bug with this plugin get in Contact");
            playerSender.sendMessage("§b§l>>§7 With Me on the §9spigot§7 or §9bukkit§7 page !");


            playerSender.sendMessage("§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-");
            playerSender.sendMessage("§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l[§c§lFuture Updates§8]§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-");

            playerSender.sendMessage("§b§l>>§7 §7Add Sign §9Teleportation§7§r§7 !  §8§m-[§r§cCompleted§8§m]-§r ");
            playerSender.sendMessage("§b§l>>§7 Add §9CoolDowns§7 To Commands !");

            playerSender.sendMessage("§b§l>>§7 Edit §9Config§7 to make it better quality !");
            playerSender.sendMessage("§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-");

            return true;
        }
        // Every command name other than RandomTeleport reaches this point, so the cooldown starts
        // before the name is tested for wild.
        Player player = (Player) sender;
        // A player still cooling down gets the seconds left and nothing else happens.
        if (cooldownTime.containsKey(player)) {
            player.sendMessage(ChatColor.RED + "§b§l>> §7You can use this Command in §9" + cooldownTime.get(player) + "§7 seconds !");
            return true;
        }
        // With CoolDown 5, the task runs at 20, 40, 60, 80 and 100 ticks, counting 5 down to 0,
        // and removes the entry after five seconds; a value of 0 or less is removed on the first
        // run, after one second.
        cooldownTime.put(player, getConfig().getInt("CoolDown", 5));
        // Counts the cooldown down once per second and clears it when it runs out
        cooldownTask.put(player, new BukkitRunnable() {
            @Override
            public void run() {
                // runTaskTimer runs the task on the main server thread, the same thread that
                // handles commands, so both touch the maps from one thread.
                cooldownTime.put(player, cooldownTime.get(player) - 1);
                if (cooldownTime.get(player) <= 0) {
                    cooldownTime.remove(player);
                    cooldownTask.remove(player);
                    this.cancel();
                }
            }
        });
        // Delay and period are 20 ticks each, one second at the normal rate of 20 ticks per
        // second.
        cooldownTask.get(player).runTaskTimer(this, 20, 20);
        if (cmd.getName().equalsIgnoreCase("wild")) {

            Location originalLocation = player.getLocation();

            Random random = new Random();

            Location teleportLocation = null;

            // nextInt(bound) returns 0 to bound minus 1, so x and z lie in [0, X) and [0, Z) and
            // are never negative; a configured bound of 0 or less makes nextInt throw
            // IllegalArgumentException.
            int x = random.nextInt(getConfig().getInt("X",500));
            // If the block at 150 is already solid, the player lands at 151, even when more blocks
            // lie above it.
            int y = 150;
            int z = random.nextInt(getConfig().getInt("Z",500));
            boolean isOnLand = false;

            // Walk down from y = 150 until the first non-air block, stopping below the world's bottom
            // (y 0); a column with no block at all, such as the void, gives no teleport.
            while (!isOnLand && y >= 0) {
                teleportLocation = new Location(player.getWorld(), x, y, z);

                if (teleportLocation.getBlock().getType() != Material.AIR) {
                    isOnLand = true;
                } else {
                    y--;
                }
            }
            // The cooldown started above stays in force, and the player gets no message.
            if (!isOnLand) {
                return true;
            }

            // Neither branch changes teleportLocation, so the teleport below uses the block found
            // whatever its type, water included.
            if (teleportLocation.getBlock().getType() == Material.WATER) {
                x--;
            } else {
                isOnLand = false;
            }

            // The +1 sets the feet on top of the found block; x and z are whole numbers, so the
            // player stands on the block's corner, not its centre.
            player.teleport(new Location(player.getWorld(), teleportLocation.getX(), teleportLocation.getY() + 1, teleportLocation.getZ()));

            player.sendMessage("§b§l>> §7You Have Been Teleported " + ChatColor.BLUE + (int) teleportLocation.distance(originalLocation) + " §7Blocks Away From Your Last Location !");

            return true;

        }
        // Command names other than wild end here, with the cooldown started but nothing else done.
        return true;
    }

}
