/*
 * Holds the process-wide application singleton and the shared state other code reads through it.
 * This includes a list of live activities in the order they were pushed, a string-keyed object
 * cache, a small metadata cache, a foreground flag and the stored agreement answer. Activities
 * join the list through pushActivity and leave through removeActivity, and the last element counts
 * as the top. getInstance returns null until onCreate has run, since only onCreate assigns
 * instance. onPostInit and onPreInit are empty hooks, and initAfterAgreement only forwards to
 * onPostInit.
 */
package com.galmeto.kkcommon;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.bumptech.glide.Glide;
import com.galmeto.kkbasiclib.KKType;
import com.galmeto.kkbasiclib.callbacks.Callback1;
import com.galmeto.kkcommon.sns.httpnew.HttpMessageDump;
import com.galmeto.kkcommon.util.ActorRoomFilter;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.cache.LRUCache;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.ListIterator;

import me.jessyan.autosize.AutoSizeConfig;
import me.jessyan.autosize.unit.Subunits;
import me.weishu.reflection.Reflection;

public class KKCommonApplication extends Application {

    public static boolean debugEnabled = true;

    int fragmentType = KKType.FragmentType.toFlags(1);

    public static KKCommonApplication getInstance() {
        return instance;
    }

    /**
     * Appends to the end of the list, so the newest pushed activity is the top. The activity is
     * then sent at once through HttpMessageDump.
     */
    public void pushActivity(Activity act) {
        activityStack.add(act);
        HttpMessageDump.getInstance().sendImmediate(-65400, act);
    }

    /**
     * A missing key yields null, and so does a key stored with a null value. Values come from
     * putCache, putInt and putString, which all share one map.
     */
    public <T> T getCache(String key) {
        try {
            return (T) cache.get(key);
        } catch (ClassCastException e) {
            return null;
        }
    }

    /**
     * Unlike getTopActivity, this skips activities that are already finishing. The callback runs
     * only when exactly one is passed and the list is not empty. With one callback and every
     * activity finishing, the callback receives null. Any exception is swallowed and the method
     * returns null.
     */
    public Activity getCurrentActivity(Callback1<Activity>... callbacks) {
        try {
            if (activityStack.size() > 0) {
                ListIterator<Activity> iterator = activityStack.listIterator(activityStack.size());
                // Newest activity that is not finishing, or null if all are finishing
                Activity act = null;
                while (iterator.hasPrevious()) {
                    Activity candidate = iterator.previous();
                    if (!candidate.isFinishing()) {
                        act = candidate;
                        break;
                    }
                }
                if (callbacks != null && callbacks.length == 1) {
                    callbacks[0].accept(act);
                }
                return act;
            }
        } catch (Exception e) {

        }
        return null;
    }

    public <T> T removeCache(String key) {
        try {
            return (T) cache.remove(key);
        } catch (ClassCastException e) {
            return null;
        }
    }

    public void resetResumeTime() {
        resumeTime = 0;
    }

    /**
     * Returns the last pushed activity even if it is finishing. The single callback is skipped
     * when the list is empty.
     */
    public Activity getTopActivity(Callback1<Activity>... callbacks) {
        if (activityStack.size() > 0) {
            Activity activity = activityStack.getLast();
            if (callbacks != null && callbacks.length == 1) {
                callbacks[0].accept(activity);
            }
            return activity;
        }
        return null;
    }

    public void setForeground(boolean foreground) {
        this.foreground = foreground;
    }

    public boolean isFragmentType() {
        return KKType.FragmentType.isFlagSet(fragmentType);
    }

    public boolean getForeground() {
        return foreground;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs right after the base context is attached, before onCreate and any other setup.
        Reflection.unseal(base);
        // The platform loads every dex file of the APK (native multidex), so all classes are
        // available once the base context is attached.
        dexLoaded = true;
    }

    /** True once the app's dex files are loaded; WaitingActivity polls it. */
    public static volatile boolean dexLoaded = false;

    protected boolean foreground = false;

    LinkedList<Activity> activityStack = new LinkedList<>();
    boolean flag = false;


    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        ActorRoomFilter.getInstance(this).loadProperties("kk");
        // The app is in the foreground while one of its activities is started.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            // Counts started activities minus stopped ones. For example, A starts (1, foreground),
            // B starts (2), A stops (1), B stops (0, background).
            int started;

            @Override
            public void onActivityStarted(Activity activity) {
                if (started++ == 0) setForeground(true);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // The started > 0 guard keeps the count from going negative if a stop arrives
                // without a matching start.
                if (started > 0 && --started == 0) setForeground(false);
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
        });
        // Turns off dp and sp adaptation, so AutoSize scales only pt units.
        AutoSizeConfig.getInstance().getUnitsManager()
                .setSupportDP(false)
                .setSupportSP(false)
                .setSupportSubunits(Subunits.PT);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Log.logNetwork("hsw", "memory onLowMemory");
        Glide.get(this).clearMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Log.logNetwork("hsw", "memory onTrimMemory " + level);
        // Level 20 is ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN, so Glide trims its memory only
        // when the UI has just gone out of view.
        if (level == 20) {
            Glide.get(this).trimMemory(level);
        }
    }

    /**
     * Walks from oldest to newest, so it returns the earliest pushed CommonRoom activity, whether
     * or not it is finishing.
     */
    public Activity getCommonRoomActivity() {
        if (activityStack.size() > 0) {
            for (Activity activity : activityStack) {
                if (activity instanceof CommonRoom) {
                    return activity;
                }
            }
        }
        return null;
    }

    public void removeActivity(Activity act) {
        activityStack.remove(act);
    }

    HashMap<String, Object> cache = new HashMap<>();
    LRUCache<String, Object> memoryCache = new LRUCache<>(2);

    /**
     * Reads through memoryCache first and falls back to the manifest meta-data bundle. A name
     * whose value is null misses the cache every time and goes back to the package manager. Any
     * lookup failure returns null.
     */
    public <T> T getMetaData(String name) {
        try {
            Object value = memoryCache.get(name);
            if (value != null) {
                return (T) value;
            }
            PackageManager manager = getPackageManager();
            Bundle meta = manager.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData;
            value = meta.get(name);
            memoryCache.put(name, value);
            return (T) value;
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * A resumeTime of 0 means unset, and resetResumeTime restores that state.
     */
    public boolean hasResumeTime() {
        return resumeTime != 0;
    }

    public <T> void putCache(String key, T value) {
        cache.put(key, value);
    }

    public boolean getInitialized() {
        return initialized;
    }

    public void putInt(String name, Integer value) {
        putCache(name, value);
    }

    public void putString(String name, String value) {
        putCache(name, value);
    }

    /** Set while a live room screen is open. */
    public void setInLiveRoom(boolean inLiveRoom) {
        this.inLiveRoom = inLiveRoom;
    }

    public boolean isInRoom() {
        return inLiveRoom;
    }

    /** The service agreement answer that ServerAgreementDialog stores: 2 means agreed. */
    public boolean isAgreementSigned() {
        // setAgreementSigned stores 1 for a refusal, so the default 0 means the question was never
        // answered.
        return KKSpUtil.getSp().getInt("userAgreeResult_7.5.0", 0) == 2;
    }

    public void setAgreementSigned(boolean signed) {
        KKSpUtil.getSp().putInt("userAgreeResult_7.5.0", signed ? 2 : 1);
    }

    /** The setup that waits for the user's agreement runs once it is given. */
    public void initAfterAgreement(Context context) {
        onPostInit(context);
    }

    /**
     * Every activity is finished first, and the list is cleared after the loop so the loop never
     * changes the list it walks.
     */
    public void finishAllActivities() {
        if (activityStack.size() > 0) {
            for (Activity activity : activityStack) {
                activity.finish();
            }
            activityStack.clear();
        }
    }

    /**
     * Returns the live list itself, so changes made by a caller change this state.
     */
    public LinkedList<Activity> getActivityStack() {
        return activityStack;
    }

    /**
     * Compares only against the last element, so a finishing activity at the end still counts as
     * the top.
     */
    public boolean isTopActivity(Activity activity) {
        if (activityStack.isEmpty() || activity == null) return false;
        return activity.equals(activityStack.getLast());
    }

    /**
     * Parses the text form of the cached value, so a stored "12" and a stored Integer 12 both give
     * 12. A missing key throws on toString, prints the trace and returns null.
     */
    public Integer getIntParam(String key) {
        try {
            Object value = getCache(key);
            return Integer.parseInt(value.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same parsing as getIntParam, but a missing or unparsable value quietly gives defaultValue.
     */
    public Integer getIntOrDefault(String key, int defaultValue) {
        try {
            Object value = getCache(key);
            return Integer.parseInt(value.toString());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public long getDefaultValue() {
        return 0;
    }

    public void onPostInit(Context ctx) {

    }

    public void onPreInit(Context context) {

    }

    static KKCommonApplication instance;
    private boolean inLiveRoom;
    public long resumeTime;
    private boolean initialized;
}
