/*
 * Counts the activities that have started and not yet stopped, and broadcasts only when that count
 * crosses zero: up from 0 means foreground, down to 0 means background. createInstance makes the
 * single instance and release drops it, after first unregistering it from the application's
 * lifecycle callbacks. getInstance returns null before createInstance and after release.
 */
package com.galmeto.meshow.util;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.galmeto.kkcommon.KKCommonApplication;

/**
 * Follows the app's activities and tells (by broadcast, to this app only) when the app goes to
 * the background or comes back: action "com.galmeto.meshow.util.StudioAppStatusBroadscast" with
 * the boolean extra "isForeground".
 */
public class AppStatusService implements Application.ActivityLifecycleCallbacks {

    static final String ACTION = "com.galmeto.meshow.util.StudioAppStatusBroadscast";

    private static AppStatusService instance;

    /**
     * Number of activities between onActivityStarted and onActivityStopped; 0 means no screen of
     * the app is visible.
     */
    private int startedActivities;

    public static synchronized void createInstance() {
        if (instance == null) {
            instance = new AppStatusService();
        }
    }

    public static AppStatusService getInstance() {
        return instance;
    }

    public static synchronized void release() {
        if (instance != null) {
            KKCommonApplication.getInstance().unregisterActivityLifecycleCallbacks(instance);
            instance = null;
        }
    }

    private void send(boolean foreground) {
        KKCommonApplication app = KKCommonApplication.getInstance();
        Intent intent = new Intent(ACTION);
        // Naming the package limits delivery to receivers in this app.
        intent.setPackage(app.getPackageName());
        intent.putExtra("isForeground", foreground);
        app.sendBroadcast(intent);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Post-increment tests the old value, so only the 0 to 1 start sends foreground. Moving
        // between two screens starts the new one before the old one stops, so the count goes 1, 2,
        // 1 and nothing is sent.
        if (startedActivities++ == 0) {
            send(true);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // A stop with no counted start, such as an activity that started before these callbacks
        // were registered, can't push the count below 0 or send background twice.
        if (startedActivities > 0 && --startedActivities == 0) {
            send(false);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
