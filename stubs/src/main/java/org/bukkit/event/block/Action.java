// Stand-in for the Bukkit API, written for this project's plug-ins; not the real library.
package org.bukkit.event.block;

public enum Action {
    /**
     * Only block clicks; Bukkit also has air clicks and PHYSICAL.
     */
    LEFT_CLICK_BLOCK, RIGHT_CLICK_BLOCK
}
