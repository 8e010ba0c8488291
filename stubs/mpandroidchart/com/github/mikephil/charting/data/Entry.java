// Stand-in for MPAndroidChart (com.github.mikephil.charting), not served here.
package com.github.mikephil.charting.data;

import android.graphics.drawable.Drawable;

/** One point: x and y, and an optional icon. */
public class Entry {
    private float x;
    private float y;
    private Drawable icon;

    public Entry() {
    }

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public Drawable getIcon() {
        return icon;
    }
}
