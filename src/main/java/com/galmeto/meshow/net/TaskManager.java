/*
 * Keeps each task given to addTask or execute in a list while it runs on a pool that all instances
 * share, so cancelAll or release can cancel every one of them at once and then forget them.
 */
package com.galmeto.meshow.net;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs a screen's HTTP tasks in the background; the screen cancels them when it goes, so no
 * answer reaches it afterwards.
 */
public class TaskManager {

    /**
     * Static, so all TaskManagers together run at most three tasks at a time and the rest wait in
     * the pool's queue.
     */
    private static final ExecutorService executor = Executors.newFixedThreadPool(3);

    private final List<HttpTask> tasks = new ArrayList<>();

    public synchronized void addTask(HttpTask task) {
        if (task == null) {
            return;
        }
        tasks.add(task);
        executor.execute(task);
    }

    public void execute(HttpTask task) {
        addTask(task);
    }

    public synchronized void cancelAll() {
        for (HttpTask task : tasks) {
            task.cancel();
        }
        tasks.clear();
    }

    public void release() {
        cancelAll();
    }
}
