/*
 * Gives players a random teleport, started either by the /wild command or by right-clicking a sign
 * whose first line matches the configured sign title. onSignChange turns a sign into a teleport
 * sign, and onPlayerInteract sends a click on such a sign through performCommand, so sign use runs
 * the same onCommand code and shares its cooldown. onCommand keeps a per-player countdown in two
 * maps that a repeating task lowers once per second. onEnable must run first, since it creates
 * those maps and writes the default config that every handler reads.
 */
package me.galretro;

import java.util.HashMap;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Sign;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class Teleporter extends JavaPlugin implements Listener, CommandExecutor{

    /**
     * Set in onEnable and never cleared, so it holds this plugin once the plugin is enabled.
     */
    public static Plugin instance;
    /**
     * Seconds left on each player's cooldown. A player is on cooldown exactly while a key exists
     * for them.
     */
    private HashMap<Player, Integer> cooldownTime;
    /**
     * The repeating task that counts each player's entry in cooldownTime down, kept under the same
     * key so both entries are removed together.
     */
    private HashMap<Player, BukkitRunnable> cooldownTask;

    // Making RandomTeleport Signs
    @EventHandler
    public void onSignChange (SignChangeEvent e){

        if (e.getPlayer().hasPermission("randomteleport.createsign.access") && e.getLine(0).equalsIgnoreCase("[RandomTeleport]")){
            // The config text has each & replaced by the section sign, so colour codes such as &c
            // become real formatting on the sign.
            e.setLine(0, getConfig().getString("SignDisplay.Line1").replaceAll("&", "§"));
            e.setLine(1, getConfig().getString("SignDisplay.Line2").replaceAll("&", "§"));
            e.setLine(2, getConfig().getString("SignDisplay.Line3").replaceAll("&", "§"));
            e.setLine(3, getConfig().getString("SignDisplay.Line4").replaceAll("&", "§"));
            e.getPlayer().sendMessage(getConfig().getString("SignTeleport.CreationMessage").replaceAll("&", "§"));
        } else if (!e.getPlayer().hasPermission("randomteleport.createsign.access")) {
            // A player without the permission who writes the tag has the sign cancelled.
            if(e.getLine(0).contains("[RandomTeleport") || e.getLine(0).contains("RandomTeleport")){
                e.setCancelled(true);
            }
        }
    }

    // Using RandomTeleport Signs
    @EventHandler
    public void onPlayerInteract (PlayerInteractEvent e){

        if (!(e.getAction() == Action.RIGHT_CLICK_BLOCK)) {
            return;
        }

        // RIGHT_CLICK_BLOCK always comes with a clicked block, so getClickedBlock is not null
        // here.
        if (e.getClickedBlock().getState() instanceof Sign){
            Sign s = (Sign) e.getClickedBlock().getState();
            // The configured Line1 is converted the same way as when the sign was made, so signs
            // created by onSignChange match. If Line1 is later changed in the config, older signs
            // stop matching.
            if (s.getLine(0).equalsIgnoreCase(getConfig().getString("SignDisplay.Line1").replaceAll("&", "§"))) {
                e.getPlayer().performCommand("wild");
            }
        }
    }

    // Enabling The Plugin
    public void onEnable(){

        getServer().getPluginManager().registerEvents(this, this);

        // Copies any missing default keys into the loaded config, and saveConfig writes them to
        // the file, so later getString calls find the SignDisplay, Cooldown and Radius keys.
        getConfig().options().copyDefaults(true);
        saveConfig();

        instance = this;

        cooldownTime = new HashMap<Player, Integer>();
        cooldownTask = new HashMap<Player, BukkitRunnable>();

        Bukkit.getServer().getConsoleSender().sendMessage("§8§l[§c§lRandomTeleport§8§l]§7 has been enabled correctly!");

        System.out.println("#######################################################");
        System.out.println("##              RandomTeleport(Oficial)              ##");
        System.out.println("##                   By SampleDev                    ##");
        System.out.println("#######################################################");
        System.out.println("##       Thanks for downloading this  plugin!        ##");
        System.out.println("##                 Reloaded "+ getDescription().getVersion() +"                    ##");
        System.out.println("#######################################################");

    }
    // Plugin Down
    public void onDisable(){
        Bukkit.getServer().getConsoleSender().sendMessage("§8§l[§c§lRandomTeleport§8§l]§7 has been disabled correctly!");
    }

    // Using The RandomTeleport Command
    public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {


        // This runs before the command name is checked, so the console gets this message for the
        // help command too.
        if (!(sender instanceof Player)) { // Checking if sender is console (and displaying that he can`t execute that command)
            sender.sendMessage(getConfig().getString("ConsoleMessages./WildInConsole").replaceAll("&", "§"));
            return true;
        }
        // The help command returns before the cooldown code, so reading help never starts a
        // cooldown.
        if(cmd.getName().equalsIgnoreCase("RandomTeleport")) { // Help Command
            Player s = (Player) sender;
            s.sendMessage("§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l[§c§lRandom Teleport§8]§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l§7§l-§8§l-");
            s.sendMessage("§b§l>>§7 Type /§9wild §7to be randomly teleported !");
            s.sendMessage("§b§l>>§7 Type §9[randomteleport]§7 §7on the first line of a sign to make a");
            s.sendMessage("    §7§7§7RandomTeleport sign !");
            s.sendMessage("§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-");
            s.sendMessage("§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-[§c§lVersion§8]§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-");
            s.sendMessage("§b§l>>§7 RandomTeleports version is §91.0.3§7 !");
            s.sendMessage("§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-");
            s.sendMessage("§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-[§c§lAuthor§8]§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-");
            s.sendMessage("§b§l>>§7 The Author of this plugin is §9SampleDev§7 !");
            s.sendMessage("§b§l>>§7 If You have found a bug with this plugin get in Contact");
            s.sendMessage("§b§l>>§7 With Me on the §9spigot§7 or §9bukkit§7 page !");
            s.sendMessage("§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-");
            s.sendMessage("§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l[§c§lFuture Updates§8]§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-");
            s.sendMessage("§b§l>>§7 §7Add Sign §9Teleportation§7§r§7 !  §8§m-[§r§cCompleted§8§m]-§r ");
            s.sendMessage("§b§l>>§7 Add §9CoolDowns§7 To Commands !  §8§m-[§r§cCompleted§8§m]-§r ");
            s.sendMessage("§b§l>>§7 Edit §9Config§7 to make it better quality !");
            s.sendMessage("§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-§8§l-§7§l-");
            return true;
        }

        Player player=(Player)sender;

        // While a player is on cooldown, the remaining time is reported and the timer is left
        // running, not reset.
        if(cooldownTime.containsKey(player)){
            player.sendMessage(ChatColor.RED + "§b§l>> §7You can use this Command in §9"+cooldownTime.get(player)+"§7 seconds !");
            return true;
        }

        // The cooldown starts for every command name that reaches this point, even when the
        // teleport below finds no land.
        cooldownTime.put(player, getConfig().getInt("Cooldown.TimeInSec"));
        cooldownTask.put(player, new BukkitRunnable() {
            public void run() {
                cooldownTime.put(player, cooldownTime.get(player)-1);

                // The entry is removed once the count reaches 0 or less, so a configured time of 0
                // or less is cleared by the first run.
                if(cooldownTime.get(player) <= 0){
                    cooldownTime.remove(player);
                    cooldownTask.remove(player);
                    this.cancel();
                }
            }
        });
        // The task first runs after a 20-tick delay and then every 20 ticks, which is one second
        // at the normal 20 ticks per second. For example, with TimeInSec 3 the count drops to 2,
        // then 1, then 0 at the third second, and the entries are removed then.
        cooldownTask.get(player).runTaskTimer(this, 20, 20);

        if(cmd.getName().equalsIgnoreCase("wild")){ // RandomTeleport Command
            Location originalLocation = player.getLocation();
            Random r = new Random();

            Location teleportLocation = null;
            // Random.nextInt needs a positive bound, so Radius.X and Radius.Z must be above 0. The
            // result runs from 0 to radius minus 1, so targets always have non-negative x and z.
            int x = r.nextInt(getConfig().getInt("Radius.X"));
            int z = r.nextInt(getConfig().getInt("Radius.Z"));

            // Starts at the highest block column height and walks down through air until a non-air
            // block is found; that block is the one the player lands on. Below the world's bottom
            // (y 0) the walk stops: a column with no block at all, such as the void, gives no teleport.
            int y = player.getWorld().getHighestBlockYAt(x, z);
            boolean isOnLand = false;

            // The loop ends either on the first non-air block or once y passes below 0, and
            // isOnLand tells which of the two happened.
            while (isOnLand == false && y >= 0){
                teleportLocation = new Location(player.getWorld(), x, y, z);

                if(teleportLocation.getBlock().getType() == Material.AIR){
                    y--;
                }else{
                    isOnLand = true;
                }
            }
            if (isOnLand == false) {
                return true;
            }

            if(teleportLocation.getBlock().getType() != Material.STATIONARY_WATER){
                isOnLand = true;
            }else{
                y--;
            }

            // Adding 1 to Y places the player on top of the found block. X and Z are whole block
            // numbers, so the player lands on the block's corner, not its centre.
            player.teleport(new Location(player.getWorld(), teleportLocation.getX(), teleportLocation.getY()+1, teleportLocation.getZ()));
            // The distance is in blocks and cast to int, which drops the fraction: 12.9 blocks
            // shows as 12. Both locations are in the player's world, as distance requires.
            player.sendMessage("§b§l>> §7You Have Been Teleported " + ChatColor.BLUE + (int) teleportLocation.distance(originalLocation) + " §7Blocks Away From Your Last Location !");
            return true;
        }

        // Any other command name sent to this executor ends here, with its cooldown already
        // started.
        return true;
    }
}
