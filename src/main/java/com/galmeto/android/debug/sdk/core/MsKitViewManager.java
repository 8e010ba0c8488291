package com.galmeto.android.debug.sdk.core;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The debug pages shown on each activity.
 */
public class MsKitViewManager {
    private static final List<AbsMsKitView> shown = new ArrayList<>();

    public static void attach(Activity activity, Class<? extends AbsMsKitView> cls, MsKitViewLaunchMode mode) {
        for (AbsMsKitView view : shown) {
            if (mode == MsKitViewLaunchMode.SINGLE_INSTANCE && view.getActivity() == activity
                    && view.getClass() == cls && view.isShown()) {
                return;
            }
        }
        try {
            AbsMsKitView view = cls.getDeclaredConstructor().newInstance();
            view.attach(activity);
            shown.add(view);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("debug page " + cls.getName() + " needs a public no-argument constructor", e);
        }
    }

    public static void onActivityStopped(Activity activity) {
        for (AbsMsKitView view : new ArrayList<>(shown)) {
            if (view.getActivity() == activity && view.isShown()) {
                view.onHide();
            }
        }
    }

    public static void onActivityDestroyed(Activity activity) {
        Iterator<AbsMsKitView> it = shown.iterator();
        while (it.hasNext()) {
            AbsMsKitView view = it.next();
            if (view.getActivity() == activity || !view.isShown()) {
                it.remove();
            }
        }
    }
}
