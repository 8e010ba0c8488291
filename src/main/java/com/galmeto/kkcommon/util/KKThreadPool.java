/*
 * Provides one process-wide executor for background work, created lazily through the Builder
 * holder class and reached with getInstance.
 */
package com.galmeto.kkcommon.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 *
 control the thread
 **/

public class KKThreadPool {
    private static KKThreadPool instance;
    private ExecutorService executor;

    static class Builder {
        static KKThreadPool INSTANCE = new KKThreadPool();
    }

    public static KKThreadPool getInstance() {
        if (null == instance) {
            instance = Builder.INSTANCE;
        }
        return instance;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    public ExecutorService getExecutor() {
        return executor;
    }

    /**
     * Core size is processors+1. Because the LinkedBlockingQueue is unbounded, extra tasks wait in
     * the queue and the pool does not grow toward its maximum of processors*2+1.
     */
    private KKThreadPool() {
        int processors = Runtime.getRuntime().availableProcessors();
        executor = new ThreadPoolExecutor(
                processors + 1, processors * 2 + 1,
                0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>());
    }
}
