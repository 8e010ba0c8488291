/*
 * Holds a maximum count and a millisecond interval; both fields stay public and writable.
 */
package com.galmeto.kkcommon.userstatistics;

/**
 * 规则
 */
public class Rule {
    public Rule(int maxCount, int interval) {
        this.maxCount = maxCount;
        this.interval = interval;
    }

    /**
     * 统计最大次数
     */
    public int maxCount;
    /**
     * 时间间隔（毫秒）
     */
    public int interval;
}
