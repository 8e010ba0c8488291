package com.galmeto.android.debug.sdk.util;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Follows the app's activities: the one in front, and a restart through the launcher activity.
 */
public class ActivityUtils {
    private static Application application;
    private static WeakReference<Activity> current = new WeakReference<>(null);

    public static void init(Application app, Application.ActivityLifecycleCallbacks also) {
        application = app;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                current = new WeakReference<>(activity);
                also.onActivityCreated(activity, savedInstanceState);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                also.onActivityStarted(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                current = new WeakReference<>(activity);
                also.onActivityResumed(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                also.onActivityPaused(activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                also.onActivityStopped(activity);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                also.onActivitySaveInstanceState(activity, outState);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (current.get() == activity) {
                    current = new WeakReference<>(null);
                }
                also.onActivityDestroyed(activity);
            }
        });
    }

    public static Activity currentActivity() {
        return current.get();
    }

    /** Starts the launcher activity in a new task and ends this process. */
    public static void restartApp() {
        if (application == null) {
            return;
        }
        Intent intent = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            application.startActivity(intent);
        }
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
