package com.galmeto.kkcommon.util;

/**
 * 单线程，队列数据依次处理
 */
public abstract class BlockSingleThread<T> extends BaseBlockThread<T> {

    @Override
    public void run() {
        while (running) {
            // Checked and waited on under the lock, so a signal from enqueue or terminate cannot
            // fall between the check and the wait.
            synchronized (lock) {
                if (running && queue.size() == 0) {
                    await();
                }
            }
            // Checked again after waking, because terminate or an interrupt also wakes the thread
            // with nothing queued.
            if (queue.size() == 0) {
                continue;
            }
            T t = queue.remove(0);
            try {
                process(t);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 添加item到队列并唤醒处理线程
     */
    @Override
    public void enqueue(T t) {
        super.enqueue(t);
        signal();
    }
}
