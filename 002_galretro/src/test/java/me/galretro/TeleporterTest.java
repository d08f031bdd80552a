/*
 * Runs the random-teleport plug-in end to end, with its settings in sections: Cooldown.TimeInSec,
 * Radius.X and Z, SignDisplay.Line1 to Line4, SignTeleport.CreationMessage and
 * ConsoleMessages./WildInConsole. start writes an optional config.yml and builds a Server that
 * enables the plug-in, and tests drive it through handle. In configured text, & colour codes come
 * out as §. Time moves only through tick, at 20 ticks to a second.
 */
package me.galretro;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Loads this part's plug-in by its plugin.yml and config.yml through the server stand-in. */
class TeleporterTest {
    @TempDir
    Path folder;
    Server server;

    /**
     * The folder name must match plugin.yml's name, since Server builds the data folder from it.
     * The file must also exist before the constructor enables the plug-in. With null, the bundled
     * config.yml is used.
     */
    private Server start(String config) throws Exception {
        Path file = folder.resolve("plugins/RandomTeleport/config.yml");
        if (config != null) {
            Files.createDirectories(file.getParent());
            Files.writeString(file, config);
        }
        return server = new Server(new File("target/classes"), folder.toFile());
    }

    private String last() {
        return server.printed.get(server.printed.size() - 1);
    }

    private Block sign() {
        return server.world.getBlockAt(1, 65, 0);
    }

    @Test
    void enableSavesTheConfigAndStopDisables() throws Exception {
        start(null);
        assertTrue(server.printed.contains("[Console] §8§l[§c§lRandomTeleport§8§l]§7 has been enabled correctly!"));
        String saved = Files.readString(folder.resolve("plugins/RandomTeleport/config.yml"));
        // Only keys are checked, not the whole text, so each section the plug-in reads must be
        // saved with its defaults.
        for (String key : new String[] {"TimeInSec: 5", "X: 500", "Z: 500", "Line1:", "Line4:", "CreationMessage:", "/WildInConsole:"}) {
            assertTrue(saved.contains(key), key);
        }
        assertFalse(server.handle("stop"));
        assertEquals("[Console] §8§l[§c§lRandomTeleport§8§l]§7 has been disabled correctly!", last());
    }

    @Test
    void helpStartsNoCooldown() throws Exception {
        // /wild must succeed right after help, showing that help starts no cooldown.
        start(null).handle("/randomteleport");
        assertTrue(server.printed.contains("[Player] §b§l>>§7 Type /§9wild §7to be randomly teleported !"));
        server.handle("/wild");
        assertTrue(last().contains("You Have Been Teleported"));
    }

    @Test
    void wildLandsOnTheGroundInTheSquareAndTellsTheDistance() throws Exception {
        Location from = start(null).player.getLocation();
        server.handle("/wild");
        Location to = server.player.getLocation();
        int x = (int) to.getX(), z = (int) to.getZ();
        assertTrue(x >= 0 && x < 500 && z >= 0 && z < 500);
        assertEquals(server.world.getHighestBlockYAt(x, z) + 1, to.getY());
        // Distance is measured from the block under the landing spot. Landing at (3, 65, 4) gives
        // sqrt(9 + 1 + 16) ≈ 5.1, shown as 5.
        int distance = (int) new Location(server.world, x, to.getY() - 1, z).distance(from);
        assertTrue(last().contains("Teleported §9" + distance + " §7Blocks"), last());
    }

    @Test
    void cooldownRefusesWithTheSecondsLeftUntilItRunsOut() throws Exception {
        start(null).handle("/wild");
        server.handle("/wild");
        assertTrue(last().contains("in §95§7 seconds"), last());
        // 99 ticks leave 0.05 s, still shown as 1 second. The next tick reaches 5 seconds.
        server.tick(99);
        server.handle("/wild");
        assertTrue(last().contains("in §91§7 seconds"), last());
        server.tick(1);
        server.handle("/wild");
        assertTrue(last().contains("You Have Been Teleported"), last());
    }

    @Test
    void aCooldownOfZeroRunsOutAfterOneSecond() throws Exception {
        // Only Cooldown.TimeInSec is set, and every other key falls back to the bundled defaults.
        // A zero cooldown is only asserted to have run out after 20 ticks, one second.
        start("Cooldown:\n  TimeInSec: 0\n").handle("/wild");
        server.tick(20);
        server.handle("/wild");
        assertTrue(last().contains("You Have Been Teleported"), last());
    }

    @Test
    void consoleIsTurnedAway() throws Exception {
        start(null).handle("wild");
        assertEquals("[Console] §cOnly players can randomly teleport.", last());
    }

    @Test
    void opSignIsRewrittenAndClickingItTeleports() throws Exception {
        start(null).handle("op");
        server.handle("sign [rAnDoMtElEpOrT]");
        assertTrue(server.printed.contains("[Player] §b§l>> §7You Have §9Successfully §7Created A RandomTeleport Sign ! "));
        Sign sign = (Sign) sign().getState();
        assertEquals("§8[§4RandomTeleport§8]", sign.getLine(0));
        assertEquals("§8-=[§9Click Me§8]=-", sign.getLine(1));
        assertEquals("§8[§4SignTeleporter§8]", sign.getLine(3));
        server.handle("click");
        assertTrue(last().contains("You Have Been Teleported"), last());
    }

    @Test
    void signsThatAreNoTeleportSignsOrLeftClicksDoNothing() throws Exception {
        Location from = start(null).player.getLocation();
        // As a non-op the sign change is cancelled, so the following click finds no sign.
        server.handle("sign [RandomTeleport]");
        assertEquals("[Server] the sign was not placed", last());
        server.handle("click");
        server.handle("op");
        server.handle("sign hello");
        server.handle("click");
        server.handle("sign [RandomTeleport]");
        server.getPluginManager().callEvent(new PlayerInteractEvent(server.player, Action.LEFT_CLICK_BLOCK, sign()));
        // Location does not override equals, so this asserts the player still holds its starting
        // object, which a teleport would replace.
        assertEquals(from, server.player.getLocation());
    }

    @Test
    void signsAndMessagesFollowTheSavedConfigWithAmpersandCodes() throws Exception {
        // Every sign line and message is overridden. The & codes must come out as §, while plain
        // lines stay as written.
        start("SignDisplay:\n  Line1: '&aGo'\n  Line2: two\n  Line3: three\n  Line4: four\n"
                + "SignTeleport:\n  CreationMessage: '&bMade'\nConsoleMessages:\n  /WildInConsole: '&cNo'\n").handle("op");
        server.handle("sign [randomteleport]");
        // Server prints its own "the sign reads" note after the event, so the plug-in's creation
        // message is second to last.
        assertEquals("[Player] §bMade", server.printed.get(server.printed.size() - 2));
        Sign sign = (Sign) sign().getState();
        assertEquals("§aGo two three four", String.join(" ", sign.getLine(0), sign.getLine(1), sign.getLine(2), sign.getLine(3)));
        server.handle("click");
        assertTrue(last().contains("You Have Been Teleported"), last());
        // The console turn-away uses the configured text, with &c becoming §c.
        server.handle("wild");
        assertEquals("[Console] §cNo", last());
    }

    @Test
    void wildWalksDownFromTheColumnsHeight() throws Exception {
        // Radius X and Z of 1 leave column (0, 0) as the only landing spot.
        start("Radius:\n  X: 1\n  Z: 1\n");
        for (int y = 65; y < 200; y++) {
            server.world.getBlockAt(0, y, 0).setType(Material.STONE);
        }
        server.handle("/wild");
        // Stone from 65 to 199 makes 199 the highest block. The expected 200 means the search
        // starts from the column's real height and stands the player on top.
        assertEquals(200, server.player.getLocation().getY());
    }

    @Test
    void wildOverAVoidColumnEndsWithoutTeleporting() throws Exception {
        Location from = start("Radius:\n  X: 1\n  Z: 1\n").player.getLocation();
        for (int y = 0; y <= World.GROUND; y++) {
            server.world.getBlockAt(0, y, 0).setType(Material.AIR);
        }
        // With no ground in the column, /wild must return within five seconds and leave the player
        // in place.
        assertTimeoutPreemptively(Duration.ofSeconds(5), () -> server.handle("/wild"));
        assertEquals(from, server.player.getLocation());
    }
}
