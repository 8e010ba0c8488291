/*
 * Keeps the head item in the queue while process runs and removes it only afterwards. Each further
 * item is handled only after signal or terminate wakes the thread.
 */
package com.galmeto.kkcommon.util;

/**
 * 逐个处理队列数据，每处理完一项等待唤醒，队列为空时结束
 */
public abstract class BlockThread<T> extends BaseBlockThread<T> {

    @Override
    public void run() {
        while (running) {
            if (queue.size() == 0) {
                return;
            }
            //队列不为空，继续回调
            T t = queue.get(0);
            try {
                process(t);
            } catch (Exception e) {
                e.printStackTrace();
            }
            queue.remove(0);
            //处理完毕等待
            await();
        }
    }
}
