// Stand-in for the server API's BukkitTask: a scheduled task's id and whether it is cancelled.
package org.bukkit.scheduler;

import java.util.concurrent.Future;

import org.bukkit.Bukkit;

public class BukkitTask {

    private final int taskId;
    final boolean async;
    volatile boolean cancelled;
    volatile Future<?> future;

    BukkitTask(int taskId, boolean async) {
        this.taskId = taskId;
        this.async = async;
    }

    public int getTaskId() {
        return taskId;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void cancel() {
        Bukkit.getScheduler().cancelTask(taskId);
    }
}
