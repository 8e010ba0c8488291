/*
 * Holds process-wide static state for the common module and runs its start-up and tear-down.
 * initNoNeedPermissions sets the storage root, display metrics, native library, settings and
 * config, then creates the transfer managers. reset stops transfers, resets CommonSetting and
 * clears the user id and pause time. The initialized flag and userId go through synchronized
 * static accessors, while pauseTimeMillis is written by setBackgroundState and read by
 * wasRecentlyPaused.
 */
package com.galmeto.kkcommon;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.galmeto.downloader.WeakCallback;
import com.galmeto.downloader.WeakDownloadManager;
import com.galmeto.kkbasiclib.callbacks.Callback1;
import com.galmeto.kkcommon.cfg.AppConfig;
import com.galmeto.kkcommon.cfg.ReleaseConfig;
import com.galmeto.kkcommon.sns.filetrans.DownloadManager;
import com.galmeto.kkcommon.sns.filetrans.NewDownloadManager;
import com.galmeto.kkcommon.sns.filetrans.Uploadmanager;
import com.galmeto.kkcommon.sns.httpnew.HttpMessageDump;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.TalkBackUtil;
import com.galmeto.kkcommon.util.Util;

import java.io.File;

public class KKCommon {

    private static final String TAG = "KKCommon";
    private static boolean initialized;
    private static long userId;
    private static long pauseTimeMillis;


    /**
     * Nothing happens when the configured URL is empty or the file is already cached. In those
     * cases the callback is not passed on at all.
     */
    public static void cacheVideo(Callback1<String> callback) {
        String url = AppConfig.getInstance().getConfig().getLoginBgVideo();
        if (!TextUtils.isEmpty(url)) {
            // The file name is the URL's hashCode, which can be negative. For example, a hash of
            // -123 gives "-123.mp4" in Global.videoCacheDir.
            String cachePath = Global.videoCacheDir + url.hashCode() + ".mp4";
            if (!new File(cachePath).exists()) {
                WeakDownloadManager.getInstance().download(url, cachePath, new WeakCallback(callback, null));
            }
        }
    }

    public static void setBackgroundState(boolean paused) {
        if (paused) {
            pauseTimeMillis = System.currentTimeMillis();
        } else {
            pauseTimeMillis = 0;
        }
    }

    public static synchronized boolean isInitialized() {
        return initialized;
    }

    public static void reset() {
        setBackgroundState(false);
        CommonSetting.reset();
        DownloadManager.getInstance().cancelAll();
        NewDownloadManager.getInstance().clearTasks();
        Uploadmanager.getInstance().clearQueue();
        userId = 0;
    }

    public static synchronized void setInitialized(boolean initialized) {
        KKCommon.initialized = initialized;
    }

    public static boolean wasRecentlyPaused() {
        // True only within 10 s of a recorded pause. For example, pausing at t=1000 and checking
        // at t=9000 gives 8000 < 10000, so true; after setBackgroundState(false), the value 0
        // makes it false.
        return pauseTimeMillis > 0 && System.currentTimeMillis() - pauseTimeMillis < 10000;
    }

    public static void initAfterPermissions(Context context){

        Log.logInfo(TAG, "==initAfterPermissions==");

        TalkBackUtil.refreshTalkBackState(context);
        Log.logInfo(TAG, "==initAfterPermissions end==");

    }

    public static synchronized long getUserId() {
        return userId;
    }

    public static void initNoNeedPermissions(Context context, int version, boolean hasPermission){
        Log.logInfo(TAG, "==initNoNeedPermissions==");
        // The storage root is set first, before the settings, config and transfer managers are
        // initialised after it.
        Global.setStorageRoot(version);
        KKCommon.setBackgroundState(false);
        initParameters(context);

        loadNativeLibrary(context);
        CommonSetting.init(context);
        HttpMessageDump.init2();
        AppConfig.init(context);

        ReleaseConfig.initConfig(version, hasPermission);

        // Must follow initConfig, because appType is only meaningful once initConfig has run with
        // this version.
        if (ReleaseConfig.appType == 1) {
            ReleaseConfig.appId = 10080;
            Global.chatRoomPackage = "meshow.chatroom";
        }
        Global.screenPadding = Util.getScreenPadding(context);
        Global.statusBarHeight = Util.getStatusBarHeight(context);
        // Only computed if initParameters left the level at 0.
        if (Global.deviceLevel == 0 && context != null) {
            Global.deviceLevel = Util.getDeviceLevel(context);
            Log.logInfo(TAG, "statusBarHeight = " + Global.deviceLevel);
        }

        // The returned instances are discarded; these calls run only so the managers exist before
        // first use.
        Uploadmanager.getInstance();
        NewDownloadManager.getInstance();
        DownloadManager.getInstance();
        Log.logInfo(TAG, "==initNoNeedPermissions end==");
    }

    private static void initParameters(Context context) {
        Log.logInfo(TAG, ">>>initParameters<<<<");

        Global.refreshDensity();

        Global.refreshWindowHeight();

        if (Global.deviceLevel == 0 && context != null) {
            Global.deviceLevel = Util.getDeviceLevel(context);
            Log.logInfo(TAG, "statusBarHeight = " + Global.deviceLevel);
        }
    }


    private static void loadNativeLibrary(Context context) {
        int versionCode = Build.VERSION.SDK_INT;
        Log.logTaskMessage(TAG, "loadSo , SDK Version: " + versionCode);
        // System.loadLibrary throws UnsatisfiedLinkError if the library cannot be found, which
        // stops the rest of this initialisation.
        System.loadLibrary("magic");
    }

    public static synchronized void setUserId(long userId) {
        KKCommon.userId = userId;
    }

    /**
     * Declares no methods, so it can only serve as a type tag.
     */
    public interface RunOnBackground {
    }
}
