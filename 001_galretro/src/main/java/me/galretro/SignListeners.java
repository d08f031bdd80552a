/*
 * Turns signs whose first line reads [RandomTeleport] into styled teleport signs for players with
 * the create permission, and stops other players from writing that text. Right-clicking a sign
 * whose first line matches the styled header makes the player run the wild command, which
 * Teleporter handles with its cooldown.
 */
package me.galretro;

import org.bukkit.block.Sign;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;

public class SignListeners implements Listener {

    @EventHandler
    public void onSignChange(SignChangeEvent e) {
        // Only permission holders get the sign rewritten, and only when the first line is exactly
        // the bracketed text, in any letter case.
        if (e.getPlayer().hasPermission("randomteleport.createsign.access")) {
            if (e.getLine(0).equalsIgnoreCase("[RandomTeleport]")) {
                e.setLine(0, "§8[§4RandomTeleport§8]");
                e.setLine(1, "§8-=[§9Click Me§8]=-");
                e.setLine(2, "");
                e.setLine(3, "§8[§4SignTeleporter§8]");
                e.getPlayer().sendMessage("§b§l>> §7You Have §9Successfully §7Created A RandomTeleport Sign ! ");
            }
        } else if (e.getLine(0).contains("[RandomTeleport") || e.getLine(0).contains("RandomTeleport")) {
            // Players without the permission cannot place any sign whose first line mentions
            // RandomTeleport, so they cannot hand-write a working header.
            e.setCancelled(true);
        }
    }

    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent e) {
        // Left clicks, air clicks and physical triggers such as pressure plates are ignored.
        if (e.getAction() != Action.RIGHT_CLICK_BLOCK) return;

        if (e.getClickedBlock().getState() instanceof Sign) {
            Sign s = (Sign) e.getClickedBlock().getState();

            // The comparison uses the exact header set in onSignChange, so only a sign rewritten
            // there triggers the teleport.
            if (s.getLine(0).equalsIgnoreCase("§8[§4RandomTeleport§8]")) {
                // performCommand goes through the server's command dispatch, so a sign click meets
                // the same permission and cooldown checks as typing the command.
                e.getPlayer().performCommand("wild");
            }
        }
    }
}
