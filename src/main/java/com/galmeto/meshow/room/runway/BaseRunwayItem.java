/*
 * Holds the state shared by runway items: a fixed row height of 29 dp, a timestamp, a colour list
 * and a text paint, plus a helper that places a picture vertically inside the row.
 */
package com.galmeto.meshow.room.runway;

import android.graphics.Bitmap;
import android.text.TextPaint;

import com.galmeto.kkcommon.Global;

/**
 * 抽象类 BaseRunwayItem 表示通用的跑道项。<br/>
 * 只能通过具体的子类实例化，不可以直接实例化。
 */
public abstract class BaseRunwayItem {
    public static final float ITEM_HEIGHT = 29 * Global.displayDensity;
    public long timestamp;
    public int[] colors;

    protected TextPaint textPaint;

    protected float getVerticalOffset(Bitmap bitmap) {
        if (bitmap == null) {
            return 2 * Global.displayDensity;
        }
        float bitmapHeight = bitmap.getHeight();
        // The picture box is 28 dp minus 2 dp top and bottom, so 24 dp. At density 2 that is 48
        // px, and a 28 px bitmap gets (48 − 28) / 2 + 4 = 14 px. A bitmap as tall as the box or
        // taller is pinned at 2 dp.
        float pivotHeight = 28 * Global.displayDensity - 2*Global.displayDensity*2;
        if (pivotHeight > bitmapHeight) // if pivotHeight greater than bitmap height, center it
        {
            return (pivotHeight - bitmapHeight) / 2 + 2*Global.displayDensity;
        }
        return 2 * Global.displayDensity;
    }
}
