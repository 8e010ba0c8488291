/*
 * Two static helpers for activities. One reads the window theme flags to tell whether a window is
 * translucent, floating or swipe-to-dismiss. The other clears the requested orientation stored in
 * the activity's private ActivityInfo field, which it reaches by reflection.
 */
package com.galmeto.kkcommon.util;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;

import java.lang.reflect.Field;

/**
 * Android 8.0 refuses a fixed orientation for translucent or floating activities; these helpers
 * tell such an activity and lift its fixed orientation.
 */
public class ActivityCore {

    public static boolean isTranslucentOrFloating(Activity activity) {
        // Indices 0, 1 and 2 below follow the order of this attribute array; an attribute the
        // theme lacks reads as false.
        TypedArray ta = activity.obtainStyledAttributes(new int[]{android.R.attr.windowIsTranslucent,
                android.R.attr.windowIsFloating, android.R.attr.windowSwipeToDismiss});
        try {
            return ta.getBoolean(0, false) || ta.getBoolean(1, false) || ta.getBoolean(2, false);
        } finally {
            // Recycling in finally returns the TypedArray to the system even when a read throws.
            ta.recycle();
        }
    }

    /** Sets the activity's orientation to unspecified; false when that can't be done. */
    public static boolean fixOrientation(Activity activity) {
        try {
            // A missing field, a refused access or a null ActivityInfo all end in the catch, which
            // returns false.
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo info = (ActivityInfo) field.get(activity);
            info.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
