package com.galmeto.kkcommon.cfg;

import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kklog.KKLog;
import com.galmeto.statistics.StatService;

/**
 * 统一管理程序的版本信息
 */
public class ReleaseConfig {
	// 应用标识
	public static int appType = 9;

	// 渠道号
	public static int appId = 10090;

	// CPS对应的channelId
	public static int channelId = 1;

	// KK一级服务号
	public static String serviceName;

	//是否是测试环境
	public static boolean isTestEnv;

	// Set from the socket DNS switch of the app config.
	public static boolean isTest;

	//是否是内部测试环境
	public static boolean isInternal;

	// 是否是海外版
	public static boolean isOverseas;
	// 是否是预发布
	public static boolean isPreRelease;

	//是否是调试环境
	public static boolean isDebugEnv;

	//打开日志
	public static boolean isLogEnabled = true;
	//是否开启统计
	public static boolean isStatEnabled = true;
	//是否打开崩溃信息上传
	public static boolean isUploadEnabled = true;

	/** Debug switch of the hint menu, kept in KKSp under "force_not_cdn": true asks for no CDN. */
	public static boolean forceNotCdn;

	public class LiveType{
	}

	/*
	 *竖版直播里面的不同房间模式
	 */
	public class RoomMode{
	}

	/**
	 * Static and mutable, so any change here is seen by all callers.
	 */
	public static int [] liveTypes = {11, 16, 22};



	/**
	 * should call after isInternal,isPreRelease configured
	 */
	public static void uploadStatData() {
		// Internal and pre-release builds send statistics to the primary URL (plain http, as getUrl
		// gives the pre-release addresses) with server debug on.
		// All other builds use the fallback URL. Both flags must be set before this call.
		if (isInternal || isPreRelease) {
			StatService.getInstance().setServerDebug(true);
			StatService.getInstance().setUrls(null, com.galmeto.kkcommon.Global.normalizeHttpUrl(MeshowServerConfig.KK_STATISTICS_UPLOAD_DATA_URL.primaryUrl));
		} else {
			StatService.getInstance().setServerDebug(false);
			StatService.getInstance().setUrls(null, MeshowServerConfig.KK_STATISTICS_UPLOAD_DATA_URL.fallbackUrl);
		}
	}

	private static boolean debugMode;

	/**
	 * 是否是调试模式
	 * @param debugMode
	 */
	public static void setDebugMode(boolean debugMode) {
		// The flag is stored before the log is initialised, so getDebugMode already reflects the
		// new value.
		ReleaseConfig.debugMode = debugMode;
		KKLog.init(debugMode,false,null);
	}

	/**
	 * app模式是否是调试模式
	 * @return
	 */
	public static boolean getDebugMode() {
		return ReleaseConfig.debugMode;
	}

	/**
	 * 初始化app配置
	 * @param channelId
	 * @param debug
	 */
	public static void initConfig(int channelId,Boolean debug){
		// Overwrites the default channelId of 1. The debug argument is a Boolean and is unboxed on
		// the setDebugMode call, so passing null throws NullPointerException.
		ReleaseConfig.channelId = channelId;
		ReleaseConfig.serviceName = "meshow.chatroom";
		setDebugMode(debug);
	}

}
