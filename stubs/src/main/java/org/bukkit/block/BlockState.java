// Stand-in for the Bukkit API, written for this project's plug-ins; not the real library.
package org.bukkit.block;

public class BlockState {
}
