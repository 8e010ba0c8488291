/*
 * Base for worker threads that drain a queue. Producers add items to a synchronized list, and the
 * worker blocks on a shared lock object until signal wakes it. terminate clears the running flag
 * and then signals, so a waiting worker wakes and sees the change. Subclasses supply the loop in
 * run and the per-item work in process.
 */
package com.galmeto.kkcommon.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 数据队列处理
 */
public abstract class BaseBlockThread<T> extends Thread {
    /**
     * Monitor for await and signal; the queue itself is a synchronized list guarding each of its
     * own operations.
     */
    Object lock = new Object();
    protected List<T> queue = Collections.synchronizedList(new ArrayList<>());
    protected volatile Boolean running = true;

    public void signal() {
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    public List<T> getQueue() {
        return queue;
    }

    @Override
    public void run() {
        // Thread's own run does nothing without a Runnable, so this default leaves the loop to
        // subclasses.
        super.run();
    }

    public void await() {
        synchronized (lock) {
            try {
                lock.wait();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public void enqueue(T t) {
        queue.add(t);
    }

    public abstract void process(T t) throws Exception;

    public void terminate() {
        running = false;
        signal();
    }
}
