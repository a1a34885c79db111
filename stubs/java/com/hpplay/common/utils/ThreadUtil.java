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

    /** A task: a() runs on the background thread, a(result) then gets its result on the same thread. */
    public interface d_2<T> {
        T a();

        void a(T result);
    }

    public static <T> void a(final d_2<T> task, long delay, TimeUnit unit) {
        SCHEDULER.schedule(() -> task.a(task.a()), delay, unit);
    }
}
