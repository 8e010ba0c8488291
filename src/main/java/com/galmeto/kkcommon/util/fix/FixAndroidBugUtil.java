/*
 * Two workarounds built on static state and reflection. needPopupWindowFix matches Build.MODEL
 * exactly against vivoBugPhones, which callers fill, along with vivoBugHeight. fixLeak nulls the
 * InputMethodManager fields that still point at views of a given context, and applyFix runs it for
 * the top activity.
 */
package com.galmeto.kkcommon.util.fix;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.galmeto.kkcommon.KKCommonApplication;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * Works around platform faults: the InputMethodManager keeping views of closed screens, and phones
 * (listed by the server config) whose popup windows need a fixed height.
 */
public class FixAndroidBugUtil {

    /** Models whose popup windows are drawn wrong; filled from the app config. */
    public static ArrayList<String> vivoBugPhones = new ArrayList<>();
    /** The popup height to use on those models, as the config gives it. */
    public static String vivoBugHeight = "";

    public static boolean needPopupWindowFix() {
        return vivoBugPhones.contains(Build.MODEL);
    }

    /** Sets a field of the object or of one of its super classes; a missing field is skipped. */
    public static void setFieldValue(Object target, String fieldName, Object value) {
        // Walks from the object's own class up to Object, so a private field declared in a super
        // class is still found. The first class that declares the name wins.
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(fieldName);
                f.setAccessible(true);
                f.set(target, value);
                return;
            } catch (NoSuchFieldException e) {
                // look in the super class
            } catch (Exception e) {
                // Any other failure, such as a value of the wrong type, ends the search silently
                // without trying further super classes.
                return;
            }
        }
    }

    /** Drops the views that the input method manager still holds for a screen of this context. */
    public static void fixLeak(Context context) {
        if (context == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        for (String name : new String[]{"mCurRootView", "mServedView", "mNextServedView"}) {
            try {
                Field f = InputMethodManager.class.getDeclaredField(name);
                f.setAccessible(true);
                Object view = f.get(imm);
                // Only views of this context are cleared, so the manager keeps the views of other
                // screens that are still open.
                if (view instanceof View && ((View) view).getContext() == context) {
                    f.set(imm, null);
                }
            } catch (Throwable ignored) {
                // the field differs between Android versions
            }
        }
    }

    /** fixLeak for the screen on top. */
    public static void applyFix() {
        // If the top activity is null, fixLeak returns at once.
        fixLeak(KKCommonApplication.getInstance().getTopActivity());
    }
}
