/*
 * Extends the common AppConfig with static fields that are set once, when the class loads. These
 * are screen metrics from the system Resources, video sizes derived from the width, folders copied
 * from Global, and mutable room state. All are copies, so a later change to Global or a screen
 * rotation is not seen. The alias fields are separate and not final, so assigning one leaves the
 * others unchanged. getInstance returns one lazily made instance whose account methods forward to
 * UserManager.
 */
package com.galmeto.meshow;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.galmeto.kkcommon.Global;
import com.galmeto.meshow.data.PlaybackInfo;
import com.galmeto.meshow.model.RoomInfo;

/**
 * The app config (com.galmeto.kkcommon.cfg.AppConfig) with the screen sizes, folders and current
 * room that the older screens read as static fields. The folders are Global's, read when this
 * class is first used, so after Global has its storage root.
 */
public class AppConfig extends com.galmeto.kkcommon.cfg.AppConfig {

    /**
     * These are the system's display metrics, not an activity's. The width and height follow the
     * orientation in effect when the class loads.
     */
    private static final DisplayMetrics METRICS = Resources.getSystem().getDisplayMetrics();

    public static float density = METRICS.density;
    public static int screenWidth = METRICS.widthPixels;
    public static int screenHeight = METRICS.heightPixels;
    /**
     * These are independent copies of the values above, not links to them.
     */
    public static int SCREEN_WIDTH = screenWidth;
    public static int SCREEN_HEIGHT = screenHeight;
    /**
     * Starts at 0; nothing in this class sets it.
     */
    public static int statusBarHeight;
    public static final int LANDSCAPE_OFFSET = 0;

    /** Video surfaces: full width at 4:3, and square previews of the full width. */
    public static int videoWidth = screenWidth;
    /**
     * Integer division rounds down: a width of 1080 gives 810, and 1081 also gives 810.
     */
    public static int videoHeight = screenWidth * 3 / 4;
    public static int videoSize = screenWidth;

    public static boolean isTest = Global.isTestEnv;

    public static long currentRoomId;
    public static PlaybackInfo currentMedia;
    public static RoomInfo pendingRoom;
    public static RoomInfo previewRoom;

    public static String storagePath = Global.storageRoot;
    /**
     * The path is joined once here, so storageRoot must already end with a separator for download/
     * to nest under it.
     */
    public static String downloadDir = Global.storageRoot + "download/";
    public static String cacheDir = Global.cacheDir;
    public static String CACHE_PATH = Global.cacheDir;
    public static String tempDir = Global.cacheDir + "temp/";
    public static String IMAGE_DIR = Global.pictureCacheDir;
    public static String IMAGE_CACHE_PATH = Global.pictureCacheDir;
    public static String imageCacheDir = Global.pictureCacheDir;
    public static String avatarDir = Global.avatarCacheDir;
    public static String avatarCachePath = Global.avatarCacheDir;
    public static String PORTRAIT_DIR = Global.avatarCacheDir;
    public static String MEDIA_THUMB_DIR = Global.thumbnailsCacheDir;
    /** The app copies its notification sound here at start. */
    public static String resourceDir = Global.soundCacheDir;
    /**
     * Built from downloadDir at load time, so reassigning downloadDir later does not move this
     * path.
     */
    public static String alipayApkPath = downloadDir + "alipay_plugin.apk";

    /** The share picture that the app copies from its assets at start. */
    public static String DEFAULT_THUMB_PATH = Global.pictureCacheDir + "new_share_pic.jpg";
    public static String defaultThumbPath = DEFAULT_THUMB_PATH;
    public static String defaultThumbUrl = "file://" + DEFAULT_THUMB_PATH;

    private static AppConfig meshowInstance;

    /** This config with the signed-in account of the older screens. */
    public static synchronized AppConfig getInstance() {
        // Created on the first call and kept. The method is synchronized, so concurrent first
        // calls share one instance.
        if (meshowInstance == null) {
            meshowInstance = new AppConfig();
        }
        return meshowInstance;
    }

    public String getUserId() {
        // The numeric id held by MeshowSetting, turned into text.
        return String.valueOf(UserManager.getInstance().getUserId());
    }

    public String getToken() {
        return UserManager.getInstance().getToken();
    }

    public void clearAccount() {
        // Clears UserManager's session, login type, stored password, last login time, account name
        // and apply state.
        UserManager.getInstance().clearUserData();
    }
}
