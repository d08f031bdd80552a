// Stand-in for the Bukkit API, written for this project's plug-ins; not the real library.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

/** The one player on the stand-in server; an op holds every permission. */
public class Player implements CommandSender {
    private final Server server;
    private Location location;
    private boolean op;

    public Player(Server server, Location location) {
        this.server = server;
        this.location = location;
    }

    public Location getLocation() {
        return location;
    }

    public World getWorld() {
        return location.getWorld();
    }

    public boolean teleport(Location location) {
        this.location = location;
        server.print("[Server] the player is now at " + location);
        return true;
    }

    @Override
    public void sendMessage(String message) {
        server.print("[Player] " + message);
    }

    public boolean performCommand(String command) {
        return server.dispatch(this, command);
    }

    /**
     * The permission name is ignored and only op counts, unlike Bukkit's permission checks.
     */
    public boolean hasPermission(String permission) {
        return op;
    }

    public void setOp(boolean op) {
        this.op = op;
    }
}
