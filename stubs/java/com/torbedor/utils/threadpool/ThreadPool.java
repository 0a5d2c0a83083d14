/*
 * Stand-in for the host's thread pool: runs tasks on pool threads.
 */
package com.torbedor.utils.threadpool;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public final class ThreadPool {
    private static final ExecutorService POOL = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "ThreadPool");
        thread.setDaemon(true);
        return thread;
    });

    private ThreadPool() {
    }

    public static Future<?> submit(Runnable task) {
        return POOL.submit(task);
    }
}
