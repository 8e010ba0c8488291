/*
 * Runs queued tasks one at a time on a background thread that starts as soon as it is constructed.
 * addTask and takeTask share lock: producers append and notify, and the worker waits while the
 * queue is empty. The worker peeks at the head, executes it outside the lock and only then removes
 * it, so a task stays queued while it runs. stopThread sets quit and clears the queue under the
 * same lock to end the loop.
 */
package com.galmeto.kkcommon.util;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

public class TaskThread extends Thread {
    protected Queue<AbstractTask> taskQueue = new LinkedBlockingQueue<AbstractTask>();
    protected Object lock = new Object();
    private boolean quit = false;
    private int priority = android.os.Process.THREAD_PRIORITY_BACKGROUND;

    // 创建线程时启动线程
    public TaskThread() {
        super();
        try {
            // start runs inside the constructor, so a subclass's own fields are not yet assigned
            // when run begins. An OutOfMemoryError from start is printed, and the object is left
            // without a running thread.
            start();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    // 取出队首任务（不移除），队列为空时等待，线程结束时返回null
    private AbstractTask takeTask() {
        synchronized (lock) {
            while (!quit && taskQueue.size() == 0) {
                try {
                    // wait releases lock, so addTask can enqueue and call notifyAll; the loop
                    // checks the condition again after each wake-up. An interrupt returns null,
                    // and run treats that as nothing to do.
                    lock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    return null;
                }
            }
            return taskQueue.peek();
        }
    }

    // 添加新任务到队列，并唤醒可能处于等待状态的线程
    public AbstractTask addTask(AbstractTask task) {
        synchronized (lock) {
            try {
                taskQueue.add(task);
                lock.notifyAll();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            return task;
        }
    }

    // 线程主循环
    @Override
    public void run() {
        // setThreadPriority applies to the calling thread, so it runs here on the worker rather
        // than in the constructor.
        android.os.Process.setThreadPriority(priority);
        while (!quit) {
            AbstractTask task = takeTask();
            if (task == null || task.isFinished()) {
                continue;
            }
            try {
                task.execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
            synchronized (lock) {
                // If stopThread cleared the queue during execute, remove finds nothing, and the
                // loop sees quit on its next check.
                taskQueue.remove(task);
            }
        }
    }

    // 结束线程的循环并清空任务队列
    public void stopThread() {
        synchronized (lock) {
            try {
                // Calling notifyAll before setting quit is harmless: woken waiters cannot continue
                // until this block releases lock, and by then quit is true.
                lock.notifyAll();
                taskQueue.clear();
                quit = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * isFinished reads a private flag that starts false; run does not execute a task reporting
     * true.
     */
    public abstract static class AbstractTask {
        private boolean finished = false;

        public boolean isFinished() {
            return finished;
        }

        public abstract void execute();
    }
}
