// Stand-in for the Bukkit API, written for this project's plug-ins; not the real library.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {
    private long next;
    private long period;
    private boolean cancelled;

    /**
     * Bukkit's returns a BukkitTask; this ignores plugin.
     */
    public void runTaskTimer(Plugin plugin, long delay, long period) {
        this.next = Bukkit.getServer().getTicks() + delay;
        this.period = period;
        Bukkit.getServer().schedule(this);
    }

    public void cancel() {
        cancelled = true;
    }

    /** Runs the task if it is due at this tick; true once it is cancelled. */
    public boolean tick(long now) {
        if (!cancelled && now >= next) {
            next += period;
            run();
        }
        return cancelled;
    }
}
