// Stand-in for the Bukkit API, written for this project's plug-ins; not the real library.
package org.bukkit;

public final class Bukkit {
    static Server server;

    public static Server getServer() {
        return server;
    }
}
