/*
 * Lazily created singleton wrapping a two-thread fixed pool; execute hands an HttpTask to it as a
 * Runnable, so at most two tasks run at once.
 */
package com.galmeto.kkcommon.sns.httpnew;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RunImmPool {

    private static RunImmPool instance = null;
    private ExecutorService pool;

    private RunImmPool() {
        this.pool = Executors.newFixedThreadPool(2);
    }

    public static RunImmPool getInstance() {
        if (instance == null) {
            synchronized (RunImmPool.class) {
                // The pool is created here, so each new instance starts its own two threads.
                instance = new RunImmPool();
            }
        }
        return instance;
    }

    public void execute(HttpTask<?> task) {
        pool.execute(task);
    }
}
