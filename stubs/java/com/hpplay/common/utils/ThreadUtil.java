package com.hpplay.common.utils;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Stands in for the casting SDK's thread helper: runs a task on a background thread after a delay.
 */
public class ThreadUtil {
    private static final ScheduledExecutorService SCHEDULER = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "ThreadUtil");
        thread.setDaemon(true);
        return thread;
    });

    /** A task: doInBackground() runs on the background thread, then onResult(result) on the same thread. */
    public interface Task<T> {
        T doInBackground();

        void onResult(T result);
    }

    public static <T> void schedule(final Task<T> task, long delay, TimeUnit unit) {
        SCHEDULER.schedule(() -> task.onResult(task.doInBackground()), delay, unit);
    }
}
