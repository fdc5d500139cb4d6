// Stand-in for Bukkit's scheduler: repeating tasks that the server runs as its ticks pass.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
    /** {next tick, period} for each task, beside it in runnables. */
    private final List<long[]> times = new ArrayList<>();
    private final List<Runnable> runnables = new ArrayList<>();
    private long tick;

    /** The task first runs after delay ticks, on the next tick at the soonest, then every period ticks. */
    public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
        times.add(new long[]{tick + Math.max(delay, 1), Math.max(period, 1)});
        runnables.add(task);
        return runnables.size();
    }

    /** One server tick: each task that is due runs once. */
    public void tick() {
        tick++;
        for (int i = 0; i < runnables.size(); i++) {
            long[] time = times.get(i);
            if (time[0] > tick) continue;
            time[0] += time[1];
            try {
                runnables.get(i).run();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }
}
