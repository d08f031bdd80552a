// Stand-in for the Bukkit API, written for this project's plug-ins; not the real library.
// Blocks are kept by coordinate over a flat ground whose top is at y 64, with air above it and
// below y 0 (the void).
package org.bukkit;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;

public class World {
    public static final int GROUND = 64, TOP = 255;
    private final Map<List<Integer>, Block> blocks = new HashMap<>();

    public Block getBlockAt(int x, int y, int z) {
        return blocks.computeIfAbsent(List.of(x, y, z), k -> new Block(y >= 0 && y <= GROUND ? Material.GRASS : Material.AIR));
    }

    public int getHighestBlockYAt(int x, int z) {
        int y = TOP;
        while (y > 0 && getBlockAt(x, y, z).getType() == Material.AIR) {
            y--;
        }
        return y;
    }
}
