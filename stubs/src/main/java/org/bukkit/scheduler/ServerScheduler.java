// The stand-in server's scheduler: one main thread runs the sync tasks and the console lines, async
// tasks run on threads of their own; a tick is 50 ms.
package org.bukkit.scheduler;

import java.io.PrintStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

import org.bukkit.plugin.Plugin;

public class ServerScheduler implements BukkitScheduler {

    private static final long TICK_MILLIS = 50;

    private final ScheduledExecutorService main = Executors.newSingleThreadScheduledExecutor(runnable -> new Thread(runnable, "Server thread"));
    private final ExecutorService async = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "Async task");
        thread.setDaemon(true);
        return thread;
    });
    private final Map<Integer, BukkitTask> tasks = new ConcurrentHashMap<>();
    private final AtomicInteger ids = new AtomicInteger();
    private final PrintStream out;

    public ServerScheduler(PrintStream out) {
        this.out = out;
    }

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        return runTaskLater(plugin, task, 0);
    }

    @Override
    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        // The plugin argument is ignored by all the scheduling methods here, so a task can be
        // scheduled for a disabled plugin; Bukkit's scheduler rejects a plugin that is not
        // enabled.
        return schedule(task, false, body -> main.schedule(body, delay * TICK_MILLIS, TimeUnit.MILLISECONDS));
    }

    @Override
    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        // A period of zero or less makes scheduleAtFixedRate throw IllegalArgumentException,
        // whereas Bukkit's scheduler turns a zero period into one tick and a negative one into a
        // single run.
        return schedule(task, false, body -> main.scheduleAtFixedRate(body, delay * TICK_MILLIS, period * TICK_MILLIS, TimeUnit.MILLISECONDS));
    }

    @Override
    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
        return schedule(task, true, async::submit);
    }

    private BukkitTask schedule(Runnable runnable, boolean isAsync, Function<Runnable, Future<?>> start) {
        BukkitTask task = new BukkitTask(ids.incrementAndGet(), isAsync);
        tasks.put(task.getTaskId(), task);
        task.future = start.apply(() -> {
            if (task.cancelled) return;
            try {
                runnable.run();
            } catch (RuntimeException e) {
                e.printStackTrace(out);
            }
        });
        return task;
    }

    @Override
    public <T> Future<T> callSyncMethod(Plugin plugin, Callable<T> task) {
        return main.submit(task);
    }

    @Override
    public void cancelTask(int taskId) {
        BukkitTask task = tasks.get(taskId);
        if (task == null || task.cancelled) return;
        // This printed line is extra output of the stub; Bukkit's scheduler cancels a task
        // silently.
        out.printf("[Scheduler] task %d cancelled%n", taskId);
        task.cancelled = true;
        if (task.future != null) task.future.cancel(false);
    }

    /**
     * Runs the runnable on the main thread and waits until it is done.
     */
    public void callSync(Runnable runnable) throws InterruptedException {
        try {
            main.submit(runnable).get();
        } catch (ExecutionException e) {
            e.getCause().printStackTrace(out);
        }
    }

    /**
     * Waits until every async task started so far has ended.
     */
    public void awaitAsync() throws InterruptedException {
        for (BukkitTask task : List.copyOf(tasks.values())) {
            try {
                if (task.async && task.future != null) task.future.get();
            } catch (CancellationException | ExecutionException ignored) {
            }
        }
    }
}
