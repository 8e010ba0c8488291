package com.galmeto.kkcommon.util;

/**
 * 单线程，队列数据依次处理
 */
public abstract class BlockSingleThread<T> extends BaseBlockThread<T> {

    @Override
    public void run() {
        while (running) {
            // A notify sent before this wait begins is lost, so an item added in that gap waits
            // for the next signal.
            if (queue.size() == 0) {
                await();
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
