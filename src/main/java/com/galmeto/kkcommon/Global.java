/*
 * Holds process-wide mutable state in public static fields: screen metrics, mode flags, room entry
 * data and a tree of storage paths. When the class loads, its static block reads the MIUI version
 * property through getSystemProperty and the maximum frequency of cpu0. getDeviceLevel later
 * combines that frequency with total RAM from getDeviceRam to rate the device from 1 to 4. The
 * path fields are only meaningful after setStorageRoot, which rebuilds them from the chosen root
 * and creates the folders. The refresh methods fill windowHeight and windowWidth, which
 * getUsableWindowHeight and hasNavigationBar read.
 */
package com.galmeto.kkcommon;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.galmeto.kkbasiclib.KKType;
import com.galmeto.kkcommon.cfg.AppConfig;
import com.galmeto.kkcommon.cfg.ReleaseConfig;
import com.galmeto.kkcommon.util.FileUtils;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.Util;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Global {
    public static final int[] sampleSizes = {1, 2, 5};

    public static class DeviceLV {
        @Retention(RetentionPolicy.SOURCE)
        public @interface DeviceLVRes {
        }
    }

    public static class WechatProgIdType {
    }

    public class WECHAT_PROG_IDS {
    }

    public class WECHAT_PROG_PAGES {
    }

    public static class WECHAT_PROG_PARAMS {
    }

    public static class RtcEngineKey {
    }

    public static boolean enableLog;
    public static boolean enableCache;
    public static boolean testMode = false;
    public static boolean isTestEnv = false;
    public static String chatRoomPackage = "game.chatroom";

    /**
     * Computed once at class load from 127 dp; later density changes do not update it.
     */
    public static final int defaultRoundPx = Util.dpToPxDensity((float) 127);
    /**
     * Stays 0 until refreshDensity reads it from the application's resources.
     */
    public static float displayDensity = 0;

    /**
     * Set by refreshWindowHeight, which may lower it; updateMaxWindowHeight only ever raises it.
     */
    public static int windowHeight;

    public static int windowWidth;

    public static int maxCount = 1000;
    public static int appFlag = 2;

    public static int defaultMode = 1;
    public  static int user_type;
    public static boolean config = true;
    public static boolean isHosting = false;
    public static String servicePhone = "4000000000";

    public static String userAgent = "";
    public static long startTime;
    public static int retryCount = 0;

    public static int maxPicCount = 9;

    public static String externalPath;

    public static String storageRoot;
    public static String appDataPath;

    public static int screenPadding;
    public static int statusBarHeight;
    public static int navigationBarHeight;
    /** 0 until computed; see Util.getDeviceLevel. */
    public static int deviceLevel;
    public static boolean isLowEnd;
    /** The room last entered, and where it was entered from. */
    public static long currentRoomId;
    public static long enterRoomUserId;
    public static int enterRoomType;

    public static String liveFolder = "live";
    /**
     * These initial values are concatenated from storageRoot at class load, before setStorageRoot
     * can have run; setStorageRoot reassigns them, so read paths only after that call.
     */
    public static String logDir = storageRoot + "log/";
    public static String releaseLogDir = logDir + "release/";
    public static String debugLogDir = logDir + "debug/";
    public static String kkVideoDir = storageRoot + "kk_video/";
    public static String engineDir = storageRoot + "engine/";

    public static String dataDir = engineDir + "data/";
    public static String animationsDir = engineDir + "animations/";
    public static String stickerDir = engineDir + "sticker/";
    public static String emoticonDir = engineDir + "emoticon/";
    public static String newFollowDir = engineDir + "newfollow/";
    public static String followDir = engineDir + "follow/";
    public static String faceBeautificationBundle = "face_beautification.bundle";
    public static String cacheDir = storageRoot + "cache/";
    public static String avatarCacheDir = storageRoot + "cache/avatar/";
    public static String pictureCacheDir = storageRoot + "cache/picture/";
    public static String applyCacheDir = storageRoot + "cache/apply/";
    public static String soundCacheDir = storageRoot + "cache/sound/";
    public static String videoCacheDir = storageRoot + "cache/video/";
    public static String apngCacheDir = storageRoot + "cache/apng/";
    public static String audioCacheDir = storageRoot + "cache/audio/";
    /**
     * Private; callers reach it through getGiftDebugDir.
     */
    private static String giftCacheDir = storageRoot + "cache/gift/";
    public static String comboCacheDir = storageRoot + "cache/combo/";
    public static String objCacheDir = storageRoot + "cache/obj/";
    public static String carCacheDir = storageRoot + "cache/car/";
    public static String thumbnailsCacheDir = storageRoot + "cache/.thumbnails/";
    public static String hatDir = cacheDir + "hat/";
    public static String makeFriendDir = cacheDir + "makefriend/";
    public static String emojiDir = cacheDir + "emoji/";
    public static String boxCacheDir = storageRoot + "cache/box/";
    public static String sequenceCacheDir = storageRoot + "cache/sequence/";
    public static String pkDir = sequenceCacheDir + "pk/";
    public static String pkVoiceDir = sequenceCacheDir + "pkvoice/";
    public static String matchGameVoiceDir = sequenceCacheDir + "matchgamevoice/";
    public static String videoEditDir = storageRoot + "cache/videoedit/";
    public static String bgmDir = soundCacheDir + "bgm/";
    public static String originalFaceDir = storageRoot + "cache/originalface/";
    public static String liveBuyDir = storageRoot + "cache/livebuy/";
    public static String settledDir = storageRoot + "cache/settled/";
    public static String httpCacheDir = storageRoot + "cache/http/";
    public static String cosmosDir = storageRoot + "cache/cosmos/";
    public static String nftDir = storageRoot + "cache/nft/";
    /* PAG动画 */
    public static String pagDir = cacheDir + "pag/";
    public static boolean isFirstRun = false;

    public static String emoDir = storageRoot + "cache/emo/";
    public static String roomEmoDir = storageRoot + "cache/room/emo/";

    public static String myPhotoDir = storageRoot + "myphoto/";
    public static String imageDir = storageRoot + "cache/image/";

    public static String appFolder = "KKTV/";
    public static String altAppFolder = "BANG/";

    public static String tempApkPath = cacheDir + "temp.apk";

    public static String sharePicPath = pictureCacheDir + "new_share_pic.jpg";

    /**
     * Copied from sharePicPath here and again in setStorageRoot, so both hold the same string.
     */
    public static String sharePicAlias = sharePicPath;

    public static String miuiVersionCode;

    private static String noMediaFileName = ".nomedia";
    public static String rootNftDir = storageRoot + "nft/";
    public static String noteDir = storageRoot + "note/";
    public static String resultPageUrl = "https://m.ickd.cn/result.html#";

    /**
     * Keeps the largest height seen: with windowHeight 1800, 1920 raises it to 1920 and a later
     * 1700 leaves it there.
     */
    public static void updateMaxWindowHeight(int newHeight) {
        if (newHeight > windowHeight) {
            windowHeight = newHeight;
        }
    }

    static {
        // The static block runs once at class initialization; the MIUI property is null when
        // getprop cannot be run.
        String version = Global.getSystemProperty("ro.miui.ui.version.code");
        Global.miuiVersionCode = version;
        Log.logNetwork("Global", "miui code = " + version);
        // Sentinels: -1 means RAM not yet measured and level not yet computed, 0 means CPU speed
        // unknown. The declarations further down have no initializers, so these values are not
        // overwritten.
        cachedRam = -1f;
        cachedCpuLevel = -1;
        cpuGHz = 0F;
        /* 读取CPU最高频率，用于判断设备等级 */
        String cpuGHzText = null;
        // Reads cpu0's scaling_max_freq by running cat in a child process and collecting its
        // stdout.
        ProcessBuilder processBuilder = new ProcessBuilder(
                "/system/bin/cat", "/sys/devices/system/cpu/cpu0/cpufreq/scaling_max_freq");
        InputStream inputStream = null;
        try {
            Process process = processBuilder.start();
            inputStream = process.getInputStream();
            int read = -1;
            byte[] buffer = new byte[24];
            StringBuilder builder = new StringBuilder();
            // Appends only the bytes read on each pass, so output split across reads stays intact.
            while ((read = inputStream.read(buffer)) != -1) {
                builder.append(new String(buffer, 0, read));
            }
            cpuGHzText = builder.toString();
            // Closed only on the success path; on IOException the text is null and cpuGHz stays 0.
            inputStream.close();
        } catch (IOException e) {
            cpuGHzText = null;
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(cpuGHzText)) {
            // trim drops surrounding whitespace such as a line break before parsing. Example:
            // 1800000 gives 1800000 / 1000 / 1000 = 1.8, then 1.8 / 0.84 ≈ 2.14, which
            // getDeviceLevel compares against 1.5 and 2.
            cpuGHz = Float.parseFloat(cpuGHzText.trim()) / 1000 / 1000 / (float) 0.84;
        }
    }


    /**
     * Rebuilds the path fields from the root FileUtils returns for the given index, then creates
     * the folders. Paths are joined by plain concatenation, so the root must end with a separator.
     * Folders made with mkdir need their parent to exist already, which is why parents such as
     * engineDir, cacheDir and sequenceCacheDir are created before their children; soundCacheDir is
     * only created as a side effect of mkdirs on bgmDir.
     */
    public static void setStorageRoot(int selectedDirectoryId) {
        storageRoot = FileUtils.getMeShowDirectoryByIndex(selectedDirectoryId);
        logDir = storageRoot + "log/";
        releaseLogDir = logDir + "release/";
        debugLogDir = logDir + "debug/";
        cacheDir = storageRoot + "cache/";
        avatarCacheDir = storageRoot + "cache/avatar/";
        pictureCacheDir = storageRoot + "cache/picture/";
        applyCacheDir = storageRoot + "cache/apply/";
        videoCacheDir = storageRoot + "cache/video/";
        apngCacheDir = storageRoot + "cache/apng/";
        soundCacheDir = storageRoot + "cache/sound/";
        audioCacheDir = storageRoot + "cache/audio/";
        httpCacheDir = storageRoot + "cache/http/";
        giftCacheDir = storageRoot + "cache/gift/";
        comboCacheDir = storageRoot + "cache/combo/";
        objCacheDir = storageRoot + "cache/obj/";
        carCacheDir = storageRoot + "cache/car/";
        thumbnailsCacheDir = storageRoot + "cache/.thumbnails/";
        boxCacheDir = storageRoot + "cache/box/";
        sequenceCacheDir = storageRoot + "cache/sequence/";
        // Depends on sequenceCacheDir, so it must be assigned after it; the same holds for every
        // field below that is built from another field.
        pkDir = sequenceCacheDir + "pk/";
        pkVoiceDir = sequenceCacheDir + "pkvoice/";
        matchGameVoiceDir = sequenceCacheDir + "matchgamevoice/";
        bgmDir = soundCacheDir + "bgm/";
        cosmosDir = storageRoot + "cache/cosmos/";
        nftDir = storageRoot + "cache/nft/";
        pagDir = cacheDir + "pag/";

        kkVideoDir = storageRoot + "kk_video/";
        engineDir = storageRoot + "engine/";
        dataDir = engineDir + "data/";
        animationsDir = engineDir + "animations/";
        stickerDir = engineDir + "sticker/";
        emoticonDir = engineDir + "emoticon/";
        newFollowDir = engineDir + "newfollow/";
        followDir = engineDir + "follow/";

        hatDir = cacheDir + "hat/";
        makeFriendDir = cacheDir + "makefriend/";
        emojiDir = cacheDir + "emoji/";

        // Placed under kkVideoDir here, unlike its class-load value under storageRoot's cache
        // folder; the mkdirs call below creates the intermediate cache folder.
        videoEditDir = kkVideoDir + "cache/videoedit/";
        originalFaceDir = storageRoot + "cache/originalface/";
        liveBuyDir = storageRoot + "cache/livebuy/";
        settledDir = storageRoot + "cache/settled/";

        myPhotoDir = storageRoot + "myphoto/";
        imageDir = storageRoot + "cache/image/";

        tempApkPath = cacheDir + "temp.apk";
        sharePicPath = pictureCacheDir + "new_share_pic.jpg";
        sharePicAlias = sharePicPath;

        emoDir = storageRoot + "cache/emo/";
        roomEmoDir = storageRoot + "cache/room/emo/";
        rootNftDir = storageRoot + "nft/";
        noteDir = storageRoot + "note/";
        (new File(storageRoot)).mkdirs();
        (new File(debugLogDir)).mkdirs();
        (new File(releaseLogDir)).mkdirs();
        (new File(kkVideoDir)).mkdir();
        (new File(cacheDir)).mkdirs();
        (new File(avatarCacheDir)).mkdirs();
        (new File(pictureCacheDir)).mkdirs();
        (new File(applyCacheDir)).mkdirs();
        (new File(giftCacheDir)).mkdirs();
        (new File(comboCacheDir)).mkdirs();
        (new File(objCacheDir)).mkdirs();
        (new File(carCacheDir)).mkdirs();
        (new File(httpCacheDir)).mkdirs();
        (new File(cosmosDir)).mkdirs();
        (new File(nftDir)).mkdirs();
        (new File(pagDir)).mkdirs();
        (new File(thumbnailsCacheDir)).mkdirs();
        (new File(emoDir)).mkdirs();
        (new File(roomEmoDir)).mkdirs();
        (new File(engineDir)).mkdirs();
        (new File(dataDir)).mkdir();
        (new File(animationsDir)).mkdir();
        (new File(stickerDir)).mkdir();
        (new File(emoticonDir)).mkdir();
        (new File(newFollowDir)).mkdir();
        (new File(hatDir)).mkdir();
        (new File(makeFriendDir)).mkdir();
        (new File(emojiDir)).mkdir();
        (new File(boxCacheDir)).mkdir();
        (new File(sequenceCacheDir)).mkdir();
        (new File(pkDir)).mkdir();
        (new File(pkVoiceDir)).mkdir();
        (new File(matchGameVoiceDir)).mkdir();
        (new File(videoEditDir)).mkdirs();
        (new File(bgmDir)).mkdirs();
        (new File(originalFaceDir)).mkdir();
        (new File(liveBuyDir)).mkdir();
        (new File(settledDir)).mkdir();
        (new File(rootNftDir)).mkdir();
        (new File(noteDir)).mkdir();

        // Empty .nomedia files make Android's media scanner skip cacheDir and engineDir.
        // createNewFile returns false without error if the file exists, so repeat calls are
        // harmless; it throws IOException when the folder is missing, and then the engineDir file
        // is not attempted.
        try {
            (new File(cacheDir + noMediaFileName)).createNewFile();
            (new File(engineDir + noMediaFileName)).createNewFile();
        } catch (IOException e) {
            Log.logWarning("TAG", "create dir failed , no sdcard?");
            e.printStackTrace();
        }
    }

    /**
     * 是否特殊渠道
     */
    public static boolean isSpecialSource() {
        // Compares against a fixed source code; equals on the literal gives false rather than
        // throwing when the source code is null.
        return "109".equals(CommonSetting.getInstance().getSourceCode());
    }

    public static Context getContext() {
        return KKCommonApplication.getInstance();
    }

    public static int getScreenHeight() {
        Point point = new Point();
        // Reads the current display size on each call; nothing is cached.
        WindowManager wm = (WindowManager) KKCommonApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getSize(point);
        return point.y;
    }

    public static void refreshWindowHeight() {
        Point point = new Point();
        WindowManager wm = (WindowManager) KKCommonApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getSize(point);
        // Overwrites both fields, so any larger height kept by updateMaxWindowHeight is replaced
        // by the current value.
        windowHeight = point.y;
        windowWidth = point.x;
        Log.logNetwork("Global", "windowsHeight =" + windowHeight);
    }

    public static void refreshWindowWidth() {
        Point point = new Point();
        WindowManager wm = (WindowManager) KKCommonApplication.getInstance().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getSize(point);
        windowWidth = point.x;
        Log.logNetwork("Global", "windowsWidth =" + windowWidth);
    }

    /**
     * 是否是审核版本
     */
    public static boolean isAppParamEnabled() {
        // True only when the isExamineVersion parameter is exactly 1; an absent parameter defaults
        // to 0.
        return KKCommonApplication.getInstance().getIntOrDefault(KKType.AppParamType.isExamineVersion, 0) == 1;
    }

    public static void refreshDensity() {
        displayDensity = KKCommonApplication.getInstance().getResources().getDisplayMetrics().density;
    }

    /**
     * 将https地址转换为http
     */
    public static String normalizeHttpUrl(String url) {
        try {
            if (url.startsWith("https")) {
                url = url.substring(0, 4) + url.substring(5);
            }
        } catch (Exception e) {
        }
        return url;
    }

    /**
     * 获取系统属性的值
     *
     * @return 失败时返回null
     */
    public static String getSystemProperty(String key) {
        BufferedReader bufferedReader = null;
        try {
            // Runs the getprop command with the key appended and returns the first line of its
            // output, or null when the command cannot be started or prints nothing.
            Process p = Runtime.getRuntime().exec("getprop " + key);
            bufferedReader = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            return bufferedReader.readLine();
        } catch (IOException e) {
            return null;
        } finally {
            // Closing the reader also closes the process stdout; a failure to close is ignored.
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                }
            }
        }
    }

    //RAM
    static float cachedRam;
    //Cpu level
    public static int cachedCpuLevel;
    /**
     * Maximum CPU speed scaled by the static block; 0 when it could not be read.
     */
    private static Float cpuGHz;

    /**
     * -1 初始值 1 低配 2 中配 3 中高配 4 高配
     */
    public static int getDeviceLevel() {
        // Once a level is stored, later calls return it at once without reading RAM again.
        if (cachedCpuLevel > -1) {
            return cachedCpuLevel;
        }
        if (cachedRam < 0f) {
            cachedRam = getDeviceRam();
        }
        // Example: 3 GB RAM with cpuGHz 2.14 takes the 2–4 GB branch and, being above 1.5, gets
        // level 3; 1.5 GB gets level 1 whatever the CPU speed.
        if (cachedRam < 2f) {
            cachedCpuLevel = 1;
        } else if (cachedRam < 4f) {
            if (cpuGHz > 1.5) {
                cachedCpuLevel = 3;
            } else {
                cachedCpuLevel = 2;
            }
        } else if (cachedRam < 6f) {
            if (cpuGHz > 2) {
                // Returns 4 without storing it, so each call for such a device goes through the
                // RAM and CPU checks again.
                return 4;
            } else {
                cachedCpuLevel = 3;
            }
        } else {
            // With 6 GB or more, only a known speed below 2 lowers the level to 3; an unknown
            // speed of 0 returns 4 uncached.
            if (cpuGHz < 2 && cpuGHz > 0) {
                cachedCpuLevel = 3;
            } else {
                return 4;
            }
        }
        return cachedCpuLevel;
    }

    public static String getGiftDebugDir() {
        // Outside pre-release builds returns giftCacheDir as is; in pre-release it returns a debug
        // subfolder, creating it on first use.
        String targetDir = giftCacheDir;
        if (ReleaseConfig.isPreRelease) {
            targetDir = giftCacheDir + "debug/";
            File dirFile = new File(targetDir);
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
        }

        return targetDir;
    }

    /**
     * 获得Aers地址
     *
     * @return 若预发则返回测试ares地址
     */
    @NonNull
    public static String getAresUrl() {
        if (ReleaseConfig.isPreRelease) {
            // Pre-release always uses the test address, passed through normalizeHttpUrl so it
            // comes back with an http scheme.
            return Global.normalizeHttpUrl("https://test.service.example/api");
        }

        // The configured address is returned as given, without scheme changes; an empty or null
        // value falls back to the default.
        String url = AppConfig.getInstance().getConfig().aresUrl;
        if (TextUtils.isEmpty(url)) {
            url = "https://service.example/api";
        }
        return url;
    }

    /**
     * Measured once and cached in cachedRam; the static block sets it to -1 so the first call
     * measures.
     */
    public static float getDeviceRam() {
        if (cachedRam < 0f) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // Converts bytes to GB, so 4294967296 bytes gives 4.0. Before JELLY_BEAN it stays
                // at 0, which puts the device at level 1.
                // Read straight from ActivityManager: DeviceInfo needs CommonSetting, which is set up
                // only after initParameters.
                ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
                ((ActivityManager) KKCommonApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memoryInfo);
                cachedRam = 1.0F * memoryInfo.totalMem / 1024 / 1024 / 1024;
            } else {
                cachedRam = 0F;
            }
            // Logged only on the measuring call, not on cached returns.
            Log.logNetwork("Global", "device info RAM = " + cachedRam + " cpuGHz=" + cpuGHz);
        }
        return cachedRam;
    }

    /**
     * 获得适用的窗口高度
     */
    public static int getUsableWindowHeight() {
        // Without a navigation bar the stored windowHeight is used as is; otherwise the real
        // display height is measured fresh.
        if (!Util.hasNavigationBar(KKCommonApplication.getInstance())) {
            return windowHeight;
        } else {
            int realHeight = getScreenHeight();
            // A real height of exactly 1920 is returned without adding screenPadding.
            if (realHeight == 1920) {
                return realHeight;
            }
            // Adds screenPadding only when the sum is a multiple of 10: 2030 + 110 = 2140 is
            // returned, while 2030 + 105 = 2135 falls through to 2030.
            if (screenPadding > 0 && (realHeight + screenPadding) % 10 == 0) {
                return realHeight + screenPadding;
            }
            return realHeight;
        }
    }

    /**
     * 是否有虚拟导航栏
     */
    public static boolean hasNavigationBar() {
        // When Util reports no navigation bar, getUsableWindowHeight returns windowHeight itself,
        // so this is false.
        return Global.getUsableWindowHeight() > Global.windowHeight;
    }
}
