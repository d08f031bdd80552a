// Stand-in for the Bukkit API, written for this project's plug-ins; not the real library.
package org.bukkit;

public enum ChatColor {
    /**
     * Only two colours, unlike Bukkit's ChatColor, which has many more.
     */
    RED('c'), BLUE('9');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "§" + code;
    }
}
