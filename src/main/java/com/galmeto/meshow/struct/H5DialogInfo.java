/*
 * Web dialog entry that sorts by sortKey with larger keys first, counts as equal only when all
 * five fields match, and clones as a shallow field copy.
 */
package com.galmeto.meshow.struct;

import androidx.annotation.NonNull;

import java.util.Objects;

public class H5DialogInfo implements Comparable<H5DialogInfo>, Cloneable {

    /**
     * 弹窗优先级
     */
    public int priority;

    /**
     * 弹窗地址
     */
    public String url;

    /**
     * 弹窗类型
     */
    public int type;

    /**
     * 服务器时间戳
     */
    public long timestamp;

    /**
     * 排序key，大的排在前面
     */
    public long sortKey;

    @NonNull
    @Override
    public H5DialogInfo clone() {
        // super.clone cannot throw here because the class implements Cloneable, so in practice the
        // null start value is not returned.
        H5DialogInfo clone = null;
        try {
            clone = (H5DialogInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return clone;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        H5DialogInfo that = (H5DialogInfo) o;
        // url may be null; Objects.equals handles that case without throwing.
        return priority == that.priority && type == that.type && timestamp == that.timestamp && sortKey == that.sortKey && Objects.equals(url, that.url);
    }

    @Override
    public int hashCode() {
        return Objects.hash(priority, type, url, timestamp, sortKey);
    }

    /**
     * Compares the values rather than subtracting them, so extreme long keys can't overflow. For
     * example, keys 9 and 4 give -1 and put 9 first. Only sortKey counts here, so equal keys give
     * 0 even when equals is false.
     */
    @Override
    public int compareTo(H5DialogInfo o) {
        if (sortKey > o.sortKey) {
            return -1;
        } else if (sortKey < o.sortKey) {
            return 1;
        }
        return 0;
    }
}
