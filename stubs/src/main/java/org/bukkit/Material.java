// Stand-in for the Bukkit API, written for this project's plug-ins; not the real library.
package org.bukkit;

public enum Material {
    AIR, GRASS, STONE, WATER, STATIONARY_WATER, SIGN_POST
}
