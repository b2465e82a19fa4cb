// Stand-in of a Minecraft server (a host program, not rebuilt): the host's part that the plug-in runs on, and no more.
package standin;

import static java.util.concurrent.TimeUnit.MILLISECONDS;

import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.atomic.AtomicInteger;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

/** Sync tasks run on the one server thread, async ones on a pool of others; a tick is 50 ms. */
final class StandInScheduler implements BukkitScheduler {
    private static final long TICK_MILLIS = 50;
    static final String SERVER_THREAD = "Server thread";
    final ScheduledExecutorService main = Executors.newSingleThreadScheduledExecutor(task -> thread(task, SERVER_THREAD));
    /**
     * At most four async tasks run at once here; a server's async scheduler starts more threads as
     * needed.
     */
    private final ScheduledExecutorService async = Executors.newScheduledThreadPool(4, task -> thread(task, "Async task"));
    private final AtomicInteger ids = new AtomicInteger();

    private static Thread thread(Runnable task, String name) {
        Thread thread = new Thread(task, name);
        thread.setDaemon(true);
        return thread;
    }

    /** Runs task after delay ticks, then every period ticks until cancelled (once where period is negative). */
    private BukkitTask schedule(ScheduledExecutorService executor, Runnable task, long delay, long period) {
        Runnable printingErrors = () -> {
            try {
                task.run();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        };
        // Each tick is 50 ms of wall time, so a delay of 20 waits 1000 ms even where a server
        // would lag; a period of 0 becomes 1 tick.
        Future<?> future = period < 0
                ? executor.schedule(printingErrors, delay * TICK_MILLIS, MILLISECONDS)
                : executor.scheduleAtFixedRate(printingErrors, delay * TICK_MILLIS, Math.max(1, period) * TICK_MILLIS, MILLISECONDS);
        int id = ids.incrementAndGet();
        return new BukkitTask() {
            @Override
            public int getTaskId() {
                return id;
            }

            @Override
            public void cancel() {
                future.cancel(false);
            }
        };
    }

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        return schedule(main, task, 0, -1);
    }

    @Override
    public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
        return schedule(main, task, delay, -1).getTaskId();
    }

    @Override
    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
        return schedule(async, task, 0, -1);
    }

    @Override
    public BukkitTask runTaskLaterAsynchronously(Plugin plugin, Runnable task, long delay) {
        return schedule(async, task, delay, -1);
    }

    @Override
    public BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period) {
        return schedule(async, task, delay, period);
    }

    @Override
    public int scheduleAsyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
        return runTaskTimerAsynchronously(plugin, task, delay, period).getTaskId();
    }
}
