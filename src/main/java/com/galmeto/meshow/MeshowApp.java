/*
 * Application class that runs startup in stages and tears it down on exit. onCreate does the work
 * needed before anything else: logging, databases, settings and statistics. onPostInit marks the
 * app started, sets up home tabs, queues background tasks and calls onPreInit, which does the
 * heavier setup once, only while in the foreground, and is retried from setForeground. onAppExit,
 * reached through finishAllActivities, releases the shared managers and clears both flags so the
 * stages can run again later in the same process.
 */
package com.galmeto.meshow;

import android.content.Context;
import android.net.http.HttpResponseCache;
import android.os.Build;

import com.alibaba.sdk.android.httpdns.HttpDns;
import com.alibaba.sdk.android.httpdns.HttpDnsService;
import com.bumptech.glide.Glide;
import com.danikula.videocache.HttpProxyCacheServer;
import com.galmeto.android.debug.sdk.MsKit;
import com.galmeto.downloader.Config;
import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.KKCommon;
import com.galmeto.kkcommon.KKCommonApplication;
import com.galmeto.kkcommon.KKSpUtil;
import com.galmeto.kkcommon.OpenPlatformMagic;
import com.galmeto.kkcommon.cfg.ReleaseConfig;
import com.galmeto.kkcommon.db.ConfigMapDatabase;
import com.galmeto.kkcommon.db.DBManager;
import com.galmeto.kkcommon.listener.HomeListener;
import com.galmeto.kkcommon.protect.ProtectBabyManager;
import com.galmeto.kkcommon.room.car.CarManager;
import com.galmeto.kkcommon.room.chat.APNGEmoBitmapDrawableCacheManager;
import com.galmeto.kkcommon.room.chat.APNGEmoManager;
import com.galmeto.kkcommon.room.gift.GiftDataManager;
import com.galmeto.kkcommon.room.online.AudioManagerHelper;
import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.httpnew.HttpMessageDump;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.sns.httpnew.reqtask.AppLimitReq;
import com.galmeto.kkcommon.sns.httpnew.reqtask.GetConfigInfoByKeyReq;
import com.galmeto.kkcommon.struct.DeviceInfo;
import com.galmeto.kkcommon.userstatistics.UserActionStatisticsDatabase;
import com.galmeto.kkcommon.util.CustomRichLeverManager;
import com.galmeto.kkcommon.util.DownloadAndZipManager;
import com.galmeto.kkcommon.util.KKThreadPool;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.MeshowUtilActionEvent;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.widget.KKHomeHeader;
import com.galmeto.kklog.KKLog;
import com.galmeto.meshow.account.openplatform.AccountDBManager;
import com.galmeto.meshow.applike.KKApplike;
import com.galmeto.meshow.debug.MeShowDebugProxy;
import com.galmeto.meshow.discovery.DynamicPublishManager;
import com.galmeto.meshow.main.homeFrag.HomeTabManager;
import com.galmeto.meshow.room.roomdata.RoomDataManager;
import com.galmeto.meshow.room.sns.req.EmotionalFriendWhiteListReq;
import com.galmeto.meshow.room.statistics.StatisticsUtil;
import com.galmeto.meshow.room.util.CheckX86Rom;
import com.galmeto.meshow.util.AppStatusService;
import com.galmeto.meshow.util.OAidHelper;
import com.galmeto.statistics.StatService;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

/**
 *
 * the real app
 *
 */

public class MeshowApp extends KKCommonApplication {

    /**
     * Set by onPostInit and cleared by onAppExit; guards against running startup or teardown
     * twice.
     */
    public boolean appStarted = false;

    /**
     * True once onPreInit has done its work; cleared on exit so the next start repeats it.
     */
    boolean baseInitDone = false;

    /**
     * Runs on a KKThreadPool thread queued from onPreInit, so everything here runs off the thread
     * that called onPreInit.
     */
    private void initAppData(Context context) {
        int ver = Util.getVersionCode();

        // Stored login state is reset when the saved area id differs from the current version
        // code, or when the recorded APK source is missing or differs from the current one.
        int areaId = MeshowSetting.getInstance().getAreaId();
        if (areaId != ver) {
            MeshowSetting.getInstance().resetLoginState(false);
        }

        String source = Util.getApkSource(this);
        String apkSource = MeshowSetting.getInstance().getApkSource();
        if (apkSource == null || !apkSource.equals(source)) {
            MeshowSetting.getInstance().resetLoginState(false);
        }

        AudioManagerHelper.getInstance().init(getApplicationContext());

        HomeListener homeListener = HomeListener.getInstance();
        homeListener.init(getApplicationContext());
        homeListener.register();

        Util.copyAssetToDir(Global.soundCacheDir, "notification.aac", this);
        APNGEmoManager.getInstance(context);
        APNGEmoManager.getFallbackInstance(context);
        Util.copyAssetToDir(Global.pictureCacheDir, "new_share_pic.jpg", context);

        if (!CommonSetting.getInstance().hasCheckX86()) {
            CheckX86Rom.detectX86();
        }

        // Each supported ABI is appended to userAgent with no separator, so two ABIs end up with
        // their names run together; before Lollipop, userAgent is replaced by the single CPU_ABI.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            for(String cup : Build.SUPPORTED_ABIS ) {
                Global.userAgent = Global.userAgent + cup;
            }
        } else {
            Global.userAgent =Build.CPU_ABI;
        }
        // Any x86 ABI in the result turns on Global.testMode.
        if (Global.userAgent.contains("x86"))
            Global.testMode = true;

        CarManager.getInstance().fetchCarConfig();
    }

    /**
     * Runs on a KKThreadPool thread queued by initHomeTabs.
     */
    private void initBackgroundTasks() {
        File file = new File(Global.httpCacheDir);
        // 初始化动态发布服务
        DynamicPublishManager.init(this);

        // 安装 Http 缓存
        try {
            // The cache size is 1024 * 1024 * 128 = 134,217,728 bytes (128 MiB); a failure to
            // install is only printed, and the remaining tasks still run.
            HttpResponseCache.install(file, 1024 * 1024 * 128);
        } catch (IOException e) {
            e.printStackTrace();
        }

        DownloadAndZipManager.getInstance().deleteOldFiles();
        DownloadAndZipManager.getInstance().checkGiftPackage();
        DownloadAndZipManager.getInstance().checkEmoPackage();
        DownloadAndZipManager.getInstance().checkResPackage();

        // 拉取团战视频缓存
        HttpTaskManager.getInstance().enqueueTask(new GetConfigInfoByKeyReq("teamPkVideo"));

        // 拉取情绪白名单
        HttpTaskManager.getInstance().enqueueTask(new EmotionalFriendWhiteListReq());

        Util.preloadData();

        HttpTaskManager.getInstance().enqueueTask(new AppLimitReq());

    }

    /**
     * Created lazily by getProxyCacheServer and kept for the life of the application object.
     */
    private HttpProxyCacheServer proxyCacheServer;

    private HttpProxyCacheServer createProxyCacheServer() {
        // Caps the video cache at 512 MiB (536,870,912 bytes) in Global.videoEditDir.
        return new HttpProxyCacheServer.Builder(this)
                .maxCacheSize(512 * 1024 * 1024)
                .cacheDirectory(new File(Global.videoEditDir))
                .build();
    }

    public static HttpProxyCacheServer getProxyCacheServer(Context context) {
        // The cast requires the application context to be a MeshowApp; on the first call the
        // server is built and stored, and later calls return the stored one.
        MeshowApp application = (MeshowApp) context.getApplicationContext();
        HttpProxyCacheServer HttpProxyCacheServer = application.proxyCacheServer;
        return HttpProxyCacheServer == null ? (application.proxyCacheServer = application.createProxyCacheServer()) : HttpProxyCacheServer;
    }

    private void initShumeiConfig() {
        Set <String> shuMeiKeyValue = new HashSet <>();
        //厂商分配的设备唯一标识
        shuMeiKeyValue.add("imei");
        //用户客户端主机Mac 地址。如果是手机类型，则为wifi 的mac
        shuMeiKeyValue.add("mac");
        //android 设备必填,android id
        shuMeiKeyValue.add("adid");
        //设备序列号
        shuMeiKeyValue.add("sn");
        //传感器信息(包含加速度，陀螺仪，方向角，亮度，压力，距离，磁场，旋转矢量)
        shuMeiKeyValue.add("sensor");
        //设备所有传感器数据信息
        shuMeiKeyValue.add("sensorsData");
        //应用包列表(仅安卓)
        shuMeiKeyValue.add("apps");
        //wifi mac地址
        shuMeiKeyValue.add("bssid");
        //wifi名称
        shuMeiKeyValue.add("ssid");
        //设备启动时生成的id(仅安卓)
        shuMeiKeyValue.add("bootId");

        // Records the current time in milliseconds as the ShuMei creation time in CommonSetting.
        CommonSetting.getInstance().setShuMeiCreateTime(System.currentTimeMillis());
    }


    private void initRefreshLayouts() {
        // These defaults apply to every SmartRefreshLayout created afterwards: KKHomeHeader as the
        // header and ClassicsFooter with a title text size of 20 as the footer.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> {
            return new KKHomeHeader(context);
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> {
            return new ClassicsFooter(context).setTextSizeTitle(20F);
        });

        // The initializer runs for each new layout and makes the seven flag calls below on it.
        SmartRefreshLayout.setDefaultRefreshInitializer((context, layout) -> {
            layout.〇o〇0O〇0O(false);
            layout.Oo0(true);
            layout.〇o0〇o0(false);
            layout.〇Ooo(true);
            layout.O8〇oO8〇88(false);
            layout.〇O(true);
            layout.〇oO(true);
        });
    }

    public MeshowApp() {

    }

    public void onAppExit() {
        Log.logWarning("MeshowApp", ">>123====MeshowApp onAppExit<<");
        // Teardown runs only after a completed start, so repeated exit calls do nothing.
        if (appStarted) {
            appStarted = false;
            // Clearing both flags lets a later onPostInit and onPreInit run the full startup
            // again.
            baseInitDone = false;

            MeshowSetting.getInstance().resetLoginState(false);
            AppStatusService.release();
            StatService.closeDatabase();
            ConfigMapDatabase.warmUp();
            AccountDBManager.close();
            UserActionStatisticsDatabase.closeInstance();

            HttpTaskManager.getInstance().cancelAll();

            ProtectBabyManager.getInstance().reset();
            RoomDataManager.release();
            KKCommon.reset();
            DynamicPublishManager.releaseInstance();

            AudioManagerHelper.getInstance().releaseFocus();
            HomeListener.getInstance().unregister();
            APNGEmoBitmapDrawableCacheManager.getInstance().clearCache();
            if(HomeTabManager.getInstance() != null) HomeTabManager.getInstance().release();
            StatService.getInstance().reportPage(MeshowUtilActionEvent.resolvePageName("41"), "00");

            Glide.get(this).clearMemory();

            GiftDataManager.getInstance().release();
            OpenPlatformMagic.clearCache();

            HttpMessageDump.getInstance().shutdown();
            // The http subdirectory of the HTTP cache directory is emptied and removed on a pool
            // thread instead of on this one.
            KKThreadPool.getInstance().execute(() -> {
                File file = new File(Global.httpCacheDir, "http");
                Util.deleteDirectoryContents(file);
                file.delete();
            });
        }
    }

    public boolean isAppStarted() {
        return appStarted;
    }

    @Override
    public void onPreInit(Context context) {
        super.onPreInit(context);
        // baseInitDone is set before any work, so a repeated call, for example from setForeground,
        // returns at once; while not in the foreground nothing is marked done, so the work waits
        // for a later call.
        if (baseInitDone) return;
        if(!foreground) return;
        baseInitDone = true;
        OAidHelper.init();
        KKCommon.initAfterPermissions(context);
        DeviceInfo.getInstance().initDeviceInfo();
        // StatService is initialized again now that DeviceInfo holds a device uid; onCreate passed
        // an empty one.
        StatService.getInstance().init(new StatisticsUtil(), KKSpUtil.getSp(),
                MeshowSetting.getInstance().getUserId(),
                this, DeviceInfo.getInstance().deviceUid, Util.getChannel(), Util.getVersionName(), "1",
                1, Util.getVersionCode());
        // initAppData runs off the calling thread and may still be running when this method
        // returns.
        KKThreadPool.getInstance().execute(() -> {
            initAppData(context);
        });
        HttpDnsService httpdns = HttpDns.getService(context.getApplicationContext(), "YOUR_HTTPDNS_ACCOUNT_ID");
        httpdns.setExpiredIPEnabled(false);
        httpdns.setPreResolveAfterNetworkChanged(true);
        CrashReport.initCrashReport(getApplicationContext(), MeshowServerConfig.IM_SERVER.getUrl(), false);
        CrashReport.setDeviceModel(getApplicationContext(), DeviceInfo.getInstance().model);
        AppStatusService.createInstance();
        registerActivityLifecycleCallbacks(AppStatusService.getInstance());

        CustomRichLeverManager.getInstance();
        MsKit msKitInstance = MsKit.INSTANCE;
        msKitInstance.setDebugProxy(new MeShowDebugProxy());
        msKitInstance.install(this);
        //恢复上次是否打开常驻开关相关
        if (KKSpUtil.getSp().getBoolean("kk_debug_tool_enable", false)) {
            msKitInstance.show();
        }

        initRefreshLayouts();
        // Errors here are printed and swallowed, so they do not propagate out of onPreInit.
        try {
            initShumeiConfig();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setForeground(boolean foreground) {
        super.setForeground(foreground);
        // the base init that waited for the foreground is retried here
        if (foreground && appStarted) onPreInit(this);
    }

    /** Tells whether the loading screen has already started a sign-in, so none is started again. */
    public void setHasLogin(boolean hasLogin) {
        MeshowSetting.getInstance().setLoginStarted(hasLogin);
    }

    @Override
    public void onPostInit(Context context) {
        super.onPostInit(context);
        // A second call returns at once, so home tabs and background tasks are set up only once
        // per start.
        if(appStarted) return;
        appStarted = true;
        // Home tabs are set up before onPreInit, which may return early when the app is not in the
        // foreground.
        initHomeTabs();
        onPreInit(context);
    }

    @Override
    public void onCreate() {
        // KKLog is initialized before super.onCreate so logging works during the base class's
        // setup.
        KKLog.init(false, false, null);
        super.onCreate();

        Log.logWarning("MeshowApp", ">>>>>>>>>>>onCreate<<<<<<<<<<<<<");
        Log.logWarning("MeshowApp", "123====onCreate 1" +
                " this = " + this);
        OAidHelper.preload();
        DBManager.loadNativeLibs(this);
        DBManager.ensureDatabases();

        // Setup default background threads' priority.
        Config.setThreadStartCallback(() -> android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND));

        // Setup default logger.
        Config.setLogEnabled(true);
        // Downloader log levels are routed to this app's Log, with logInfo used for both the first
        // and the last callback.
        Config.setLogCallbacks(Log::logInfo, Log::logNetwork, Log::logTaskMessage, Log::logDebug, Log::logWarning, Log::logInfo);

        KKCommon.initNoNeedPermissions(this, 1, false);
        MeshowSetting.init(this);
        // Login state is reset on every process start.
        MeshowSetting.getInstance().resetLoginState(false);
        //初始化统计框架
        StatService.getInstance().init(new StatisticsUtil(), KKSpUtil.getSp(), MeshowSetting.getInstance().getUserId(),
                this, "", Util.getChannel(), Util.getVersionName(), "1", 1, Util.getVersionCode());
        ReleaseConfig.uploadStatData();

        Log.logWarning("MeshowApp", "123====onCreate 2" +
                " this = " + this);

        try {
            // Loads and initializes AsyncTask on the thread running onCreate; any failure,
            // including a missing class, is ignored.
            Class.forName("android.os.AsyncTask");
        } catch (Throwable ignore) {
            // do nothing
        }
        // KKApplike's onCreate runs last, after settings and statistics are ready.
        new KKApplike().onCreate();
    }

    @Override
    public void onTerminate() {
        // 程序终止的时候执行
        Log.logWarning("MeshowApp", ">>>>123====MeshowApp onTerminate<<<<");
        // finishAllActivities also runs onAppExit, so termination releases the same resources as a
        // normal exit.
        finishAllActivities();
        super.onTerminate();
    }

    public void initHomeTabs() {
        // HomeTabManager is initialized on the calling thread; the background tasks are queued to
        // KKThreadPool.
        HomeTabManager.init();
        KKThreadPool.getInstance().execute(() -> {
            initBackgroundTasks();
        });
    }

    @Override
    public void finishAllActivities() {
        // Activities are finished before onAppExit releases the shared managers.
        super.finishAllActivities();
        onAppExit();
    }

}
