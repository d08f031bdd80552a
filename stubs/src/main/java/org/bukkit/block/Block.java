// Stand-in for the Bukkit API, written for this project's plug-ins; not the real library.
package org.bukkit.block;

import org.bukkit.Material;

public class Block {
    private Material type;
    private BlockState state = new BlockState();

    public Block(Material type) {
        this.type = type;
    }

    public Material getType() {
        return type;
    }

    public void setType(Material type) {
        this.type = type;
    }

    /**
     * Returns the same held state each time, unlike Bukkit, which gives a fresh snapshot.
     */
    public BlockState getState() {
        return state;
    }

    /** Places a sign with these lines in this block. */
    public void setSign(String[] lines) {
        type = Material.SIGN_POST;
        state = new Sign(lines);
    }
}
