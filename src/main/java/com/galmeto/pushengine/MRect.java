/*
 * Holds four public int edges, set by the constructor and open to change; nothing checks that left
 * ≤ right or top ≤ bottom.
 */
package com.galmeto.pushengine;

/**
 * The part of each camera frame that is pushed, in pixels (the native engine reads the fields).
 */
public class MRect {
    public int left;
    public int top;
    public int right;
    public int bottom;

    public MRect(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
