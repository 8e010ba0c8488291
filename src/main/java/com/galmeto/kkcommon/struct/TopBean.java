/*
 * A mutable bean of count, label and timestamp with plain getters and setters that neither check
 * nor change values; a new one holds 0, null and 0.
 */
package com.galmeto.kkcommon.struct;

/**
 * One of the top three of a rank, as shown in a row of portraits.
 */
public class TopBean {
    private int count;
    private String label;
    private long timestamp;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
