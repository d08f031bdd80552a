// Stand-in for a Minecraft server, written for this project: not a real server. It hosts one
// plug-in jar (or classes folder) by its plugin.yml, keeps a flat world with one player standing
// on it, runs the scheduler and takes typed lines: "/<command> [args]" as the player,
// "<command> [args]" as the console, "sign <line>", "click", "op", "deop" and "stop".
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileDescriptor;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class Server {
    public final World world = new World();
    public final Player player = new Player(this, new Location(world, 0, World.GROUND + 1, 0));
    /** Every line the server printed: what the player and the console were sent, and its own notes. */
    public final List<String> printed = new ArrayList<>();
    private final PluginManager pluginManager = new PluginManager();
    private final CommandSender console = message -> print("[Console] " + message);
    private final List<BukkitRunnable> tasks = new ArrayList<>();
    private final PluginDescriptionFile description;
    private final JavaPlugin plugin;
    private long ticks;
    private Block sign;

    /** Loads the plug-in and enables it, with its data folder under folder/plugins/. */
    public Server(File pluginJar, File folder) throws Exception {
        Bukkit.server = this;
        URLClassLoader loader = new URLClassLoader(new URL[] {pluginJar.toURI().toURL()}, getClass().getClassLoader());
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            description = new PluginDescriptionFile(in);
        }
        plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.init(this, description, new File(folder, "plugins/" + description.getName()), loader.findResource("config.yml"));
        plugin.onEnable();
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    public long getTicks() {
        return ticks;
    }

    public void schedule(BukkitRunnable task) {
        tasks.add(task);
    }

    /** Advances the scheduler by this many ticks, 20 to a second. */
    public synchronized void tick(int count) {
        for (int i = 0; i < count; i++) {
            ticks++;
            for (BukkitRunnable task : List.copyOf(tasks)) {
                if (task.tick(ticks)) {
                    tasks.remove(task);
                }
            }
        }
    }

    /** Runs a command declared in plugin.yml, as typed without its slash. */
    public boolean dispatch(CommandSender sender, String line) {
        String[] words = line.trim().split("\\s+");
        for (String name : description.getCommands()) {
            if (name.equalsIgnoreCase(words[0])) {
                // Commands go straight to the main class, which must implement CommandExecutor; no
                // other executor is looked up.
                return ((CommandExecutor) plugin).onCommand(sender, new Command(name), words[0], Arrays.copyOfRange(words, 1, words.length));
            }
        }
        sender.sendMessage("Unknown command. Type \"/help\" for help.");
        return false;
    }

    /** Takes one typed line; false once the server has stopped. */
    public synchronized boolean handle(String line) {
        String[] words = line.trim().split("\\s+", 2);
        switch (words[0]) {
            case "":
                break;
            case "stop":
                plugin.onDisable();
                return false;
            case "op":
            case "deop":
                player.setOp(words[0].equals("op"));
                print("[Server] the player is " + (words[0].equals("op") ? "now" : "no longer") + " an op");
                break;
            case "sign":
                String[] lines = {words.length > 1 ? words[1] : "", "", "", ""};
                SignChangeEvent event = new SignChangeEvent(player, lines);
                pluginManager.callEvent(event);
                if (event.isCancelled()) {
                    print("[Server] the sign was not placed");
                } else {
                    Location at = player.getLocation();
                    // The sign goes in the block east of the player's feet, from (0, 65, 0) at (1,
                    // 65, 0); a real server places it where the player aims.
                    sign = world.getBlockAt((int) Math.floor(at.getX()) + 1, (int) Math.floor(at.getY()), (int) Math.floor(at.getZ()));
                    sign.setSign(lines);
                    print("[Server] the sign reads: " + String.join(" | ", lines));
                }
                break;
            case "click":
                if (sign == null) {
                    print("[Server] there is no sign to click");
                } else {
                    pluginManager.callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, sign));
                }
                break;
            default:
                if (line.trim().startsWith("/")) {
                    player.performCommand(line.trim().substring(1));
                } else {
                    dispatch(console, line);
                }
        }
        return true;
    }

    public synchronized void print(String line) {
        printed.add(line);
        System.out.println(line);
    }

    /** Arguments: the plug-in jar, and the server's folder (by default "server" beside the jar). */
    public static void main(String[] args) throws Exception {
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
        File jar = new File(args[0]).getAbsoluteFile();
        Server server = new Server(jar, args.length > 1 ? new File(args[1]) : new File(jar.getParentFile(), "server"));
        new Timer(true).scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                server.tick(1);
            }
        }, 50, 50);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        do {
            line = in.readLine();
        } while (server.handle(line == null ? "stop" : line));
    }
}
