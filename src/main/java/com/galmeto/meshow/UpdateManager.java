/*
 * Checks the server for a newer app version and downloads the update APK through the system
 * DownloadManager, then hands the file to the installer. checkVersion marks checkStatus busy and
 * sends a request, and onVersionChecked clears it and handles the result. downloadApk resolves the
 * gateway URL over HTTP before startDownload does one of three things: installs an existing
 * update_<code>.apk, opens the download provider's settings when that provider is disabled, or
 * queues a request. A queued request's id is persisted in MeshowSetting, and a receiver on the
 * application context matches completion broadcasts against it; resumePendingDownload re-examines
 * that id later.
 */
package com.galmeto.meshow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.DownloadManager.Request;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.galmeto.kkbasiclib.callbacks.Callback1;
import com.galmeto.kkcommon.KKCommonApplication;
import com.galmeto.kkcommon.sns.ErrorCode;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.util.FileUtils;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.MeshowUtilActionEvent;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.meshow.http.GetRealApkDownloadUrlReq;
import com.galmeto.meshow.http.VersionCheckReq;
import com.galmeto.meshow.struct.VersionInfo;

import java.io.File;

@SuppressLint("ResourceAsColor")
public class UpdateManager {
	private static final String TAG = "UpdateManager";

	private static UpdateManager instance;

	/**
	 * Set by checkVersion; decides whether failures and the "already latest" result are shown to
	 * the user, and is cleared after the first error toast.
	 */
	private static boolean showErrorToast = false;

	private final int sdkVersion = android.os.Build.VERSION.SDK_INT;

	private String apkUrl;

	private String apkFileName;

	private int versionCode;

	private String versionName;

	private BroadcastReceiver downloadReceiver;

	/**
	 * Guards unregisterDownloadReceiver so it only calls unregisterReceiver for a receiver that
	 * was actually registered.
	 */
	private boolean receiverRegistered;

	/**
	 * Does nothing while a receiver exists, so the calls from startDownload and
	 * handleDownloadStatus register at most once; the application context keeps it alive past the
	 * calling Activity.
	 */
	private void registerDownloadReceiver(final Context context) {
		if (downloadReceiver != null) return;
		downloadReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
				Log.logInfo(TAG, "download complete ID = "+id);
				// Completions of unrelated downloads are ignored; only the id persisted by
				// startDownload is handled.
				if (MeshowSetting.getInstance().getAppUpdateReference() == id) {
					// apkFileName is empty when this instance did not start the download, so the
					// name is recovered from the finished file's local URI.
					if (TextUtils.isEmpty(apkFileName)) {
						apkFileName = queryDownloadFileName(context, id);
					}
					UpdateManager.this.onApkDownloadComplete(context);
					// Clearing the id stops resumePendingDownload from handling this download
					// again.
					MeshowSetting.getInstance().setAppUpdateReference(0L);
					unregisterDownloadReceiver(context.getApplicationContext());
				}
			}
		};
		IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
		context.getApplicationContext().registerReceiver(downloadReceiver, filter);
		receiverRegistered = true;
	}

	/**
	 * 2 while a version check is in flight and 0 when idle; checkVersion also treats 3 as busy.
	 */
	int checkStatus = 0;

	/**
	 * Returns "" when the name is null, empty or the lookup throws.
	 */
	public static String getVersionName(Context context) {
		String strVersion = "";
		try {
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			strVersion = packInfo.versionName;
			if (strVersion == null || strVersion.length() <= 0)
				return "";
		} catch (Exception e) {
			Log.logWarning("VersionInfo", "Exception");
		}
		return strVersion;
	}

	/**
	 * Returns the DownloadManager status for the id, or 0 for a non-positive id or a missing row;
	 * 0 matches no STATUS_ constant, so handleDownloadStatus takes its default branch.
	 */
	private int queryDownloadStatus(Context context, long appUpdateReference) {
		if (appUpdateReference <=0) return 0;
		DownloadManager.Query query = new DownloadManager.Query().setFilterById(appUpdateReference);
		DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		Cursor cur = null;
		try {
			cur = downloadManager.query(query);
			if (cur != null && cur.moveToFirst()) {
				return cur.getInt(cur.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
			}
		} finally {
			if (cur != null) cur.close();
		}
		return 0;
	}

	/**
	 * Yields the last path segment of the local URI, e.g. ".../Download/update_120.apk" gives
	 * "update_120.apk"; null when there is no row or no local URI yet.
	 */
	private String queryDownloadFileName(Context context, long id) {
		DownloadManager.Query query = new DownloadManager.Query().setFilterById(id);
		DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		Cursor cur = null;
		try {
			cur = downloadManager.query(query);
			if (cur != null && cur.moveToFirst()) {
				String localUri = cur.getString(cur.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI));
				if (localUri != null) return Uri.parse(localUri).getLastPathSegment();
			}
		} finally {
			if (cur != null) cur.close();
		}
		return null;
	}

	public static UpdateManager getInstance() {
		if (instance == null)
			instance = new UpdateManager();
		return instance;
	}

	public static void setShowErrorToast(boolean showErrorToast) {
		UpdateManager.showErrorToast = showErrorToast;
	}

	public static boolean isShowErrorToast() {
		return showErrorToast;
	}

	private void startDownload(
			Callback1<Boolean> cb, int versionCode, Context context,
			int downloadHint, String apkUrl) {
		// An empty URL, for example from a failed resolve, ends here with a toast and false.
		if (TextUtils.isEmpty(apkUrl)) {
			Util.showShortToastRes(R.string.kk_compat_new_version_generic_111);
			if (cb != null) {
				cb.accept(false);
			}
			return;
		}
		this.apkUrl = apkUrl;
		// 需要下载的文件名、文件路径
		apkFileName = "update_" + versionCode + ".apk";
		File apkPath = new File(FileUtils.getExternalDownloadsDirectory(), apkFileName);

		Log.logInfo(TAG, "apkPath = " + apkPath.getAbsolutePath() + "  apkUrl = " + apkUrl);

		// 已经下载过，不需要重复下载
		if (apkPath.exists()) {
			onApkDownloadComplete(context);
			if (cb != null) {
				cb.accept(true);
				return;
			}
			return;
		}

		// 下载未被禁用
		if (!isDownloadManagerEnabled(context)) {
			// 检测到系统的下载管理器被禁用，提醒用户开启
			try {
				Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
				intent.setData(Uri.parse("package:com.android.providers.downloads"));
				context.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
				if (cb != null) {
					cb.accept(false);
					return;
				}
				return;
			}
			if (cb != null) {
				cb.accept(false);
				return;
			}
			return;
		}

		// 下载
		DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		Request request = new Request(Uri.parse(apkUrl));
		request.setTitle(context.getString(R.string.kk_compat_new_version_generic_39));
		request.setDescription(context.getString(R.string.kk_compat_new_version_generic_42));
		request.allowScanningByMediaScanner();
		request.setVisibleInDownloadsUi(true);
		// Hint 3 keeps the notification after completion; any other value shows it only while
		// running.
		request.setNotificationVisibility(downloadHint != 3 ? Request.VISIBILITY_VISIBLE : Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		// onApkDownloadComplete looks the file up under FileUtils.getExternalDownloadsDirectory(),
		// so whichever destination is chosen must resolve to that directory.
		if (FileUtils.isStorageGrantedBeforeM()) {
			request.setDestinationUri(Uri.fromFile(apkPath));
		} else {
			request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, apkFileName);
		}
		long reference = downloadManager.enqueue(request);
		// The id is persisted before the receiver is registered so the receiver's comparison and
		// resumePendingDownload both see it.
		MeshowSetting.getInstance().setAppUpdateReference(reference);
		registerDownloadReceiver(context);
		if (cb != null) {
			cb.accept(true);
			return;
		}

	}

	/**
	 * The finally block always clears both fields, so the next registerDownloadReceiver builds a
	 * fresh receiver.
	 */
	private void unregisterDownloadReceiver(Context context) {
		try {
			if (downloadReceiver != null && receiverRegistered) {
				context.unregisterReceiver(downloadReceiver);
			}
		} catch (IllegalArgumentException e) {
			// 广播未注册时忽略
		} finally {
			receiverRegistered = false;
			downloadReceiver = null;
		}
	}

	/**
	 * Any exception, such as the provider package being absent, counts as disabled.
	 */
	private boolean isDownloadManagerEnabled(Context context) {
		try {
			int state = context.getPackageManager()
					.getApplicationEnabledSetting("com.android.providers.downloads");
			return state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED
					&& state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED
					&& state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Pending or running downloads get the receiver re-attached (true); paused ones are removed
	 * and their id cleared; successful or failed ones only have the id cleared.
	 */
	private boolean handleDownloadStatus(Context context, long appUpdateReference) {
		switch (queryDownloadStatus(context, appUpdateReference)) {
			case DownloadManager.STATUS_PENDING:
			case DownloadManager.STATUS_RUNNING:
				registerDownloadReceiver(context);
				return true;
			case DownloadManager.STATUS_PAUSED:
				DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
				downloadManager.remove(appUpdateReference);
				MeshowSetting.getInstance().setAppUpdateReference(0L);
				break;
			case DownloadManager.STATUS_SUCCESSFUL:
			case DownloadManager.STATUS_FAILED:
				MeshowSetting.getInstance().setAppUpdateReference(0L);
				break;
			default:
				break;
		}
		return false;
	}
	public void downloadApk(final Context context,
													String gatewayApkUrl,
													final int versionCode,
													final int downloadHint,
													Callback1<Boolean> cb) {
		// The real URL is fetched first, and startDownload runs in that request's callback.
		this.getRealApkUrl(context, gatewayApkUrl, (retUrl) -> startDownload(cb, versionCode, context, downloadHint, retUrl));
	}

	public void getRealApkUrl(Context context, String gatewayApkUrl, Callback1<String> urlCallback) {
		HttpTaskManager.getInstance().enqueueTask(new GetRealApkDownloadUrlReq(
							context, gatewayApkUrl, (parser) -> {
					if (urlCallback != null) {
						// The resolved value may be empty; startDownload handles that case.
						urlCallback.accept(parser.getValue());
					}
				}));
	}

	public void onCheckComplete() {
		Log.logInfo(TAG, "onCheckComplete");
		checkStatus = 0;
	}

	boolean updateCancelled;
	public void onVersionChecked(Context context,long statusCode, VersionInfo versionInfo) {
		// checkStatus is reset before any branch so a new check can start whatever the outcome.
		getInstance().onCheckComplete();

		if (statusCode != 0 && isShowErrorToast()) {
			// Cleared so later errors stay silent until checkVersion sets the flag again.
			setShowErrorToast(false);
			Log.logInfo(TAG, "check version error");
			Util.showShortToastAsync(context.getString(R.string.kk_compat_new_version_generic_36) + "," + ErrorCode.getErrorMessage(statusCode));
		}else if(statusCode != 0 || versionInfo == null){
			Log.logInfo(TAG, "check version error in background");
		} else {
			MeshowSetting.getInstance().setLoggedOut(false);
			String newVersionName = versionInfo.latestVersionName;
			String desc = versionInfo.latestVersionDesc;
			String url = versionInfo.latestVersionURL;
			int checkResult = versionInfo.checkResult;


			// A checkResult of 1 clears the new-version flag and shows a toast only for
			// user-started checks.
			if (checkResult == 1) {
				MeshowSetting.getInstance().setHaveNewVersion(false);
				if (isShowErrorToast())
					Util.showShortToastRes(R.string.kk_compat_new_version_generic_prompt_51);
			} else {
				Log.logInfo(TAG, "-----------version info-------------");
				Log.logInfo(TAG, "newVersionName = " + newVersionName);
				Log.logInfo(TAG, "desc = " + desc);
				Log.logInfo(TAG, "url = " + url);
				Log.logInfo(TAG, "updateFlag = " + checkResult);
				if (TextUtils.isEmpty(url)) {
					if (isShowErrorToast()) {
						Util.showShortToastAsync(context.getString(R.string.kk_compat_new_version_generic_36));
					}
				}else {
					if (context instanceof Activity && ((Activity) context).isFinishing()) {
						return;
					}
				}
			}
		}
	}

	public void resumePendingDownload(Context context) {
		long appUpdateReference = MeshowSetting.getInstance().getAppUpdateReference();
		if (appUpdateReference > 0) {
			handleDownloadStatus(context, appUpdateReference);
		}
	}

	public void onApkDownloadComplete(Context context) {
		Log.logInfo(TAG, ">>onApkDownloadComplete");
		if (TextUtils.isEmpty(apkFileName)) {
			Log.logWarning(TAG, "???!!! apkPath = " + apkFileName);
			return;
		}
		// Cleared first and set back to true below when the file is missing, so the update
		// indicator survives a lost download.
		MeshowSetting.getInstance().setHaveNewVersion(false);
		File apkPath = new File(FileUtils.getExternalDownloadsDirectory(), apkFileName);
		if (apkPath.exists()) {
			checkStatus = 0;
			Util.requestAndInstallApk(apkPath.getAbsolutePath());
		} else {
			Log.logWarning(TAG, "we need install apk but cann't find apkFile??->" + apkPath.getAbsolutePath());
			MeshowSetting.getInstance().setHaveNewVersion(true);
		}
	}
	// 当前返回的时间戳
	long lastBackPressTime = 0;

	/**
	 * Rejects re-entry while a check is running; checkStatus stays 2 until onCheckComplete runs,
	 * which onVersionChecked does first. The version name and code are read once and cached, with
	 * null and 0 meaning not yet read.
	 */
	public void checkVersion(boolean isShowErrorToast, final Context context) {
		if (checkStatus == 3 || checkStatus == 2) {
			Log.logWarning(TAG, "the versionChecking is already in..." + checkStatus);
			return;
		}
		Log.logInfo(TAG, "checkVersion-" + isShowErrorToast);
		checkStatus = 2;
		setShowErrorToast(isShowErrorToast);
		if (versionName == null) {
			versionName = getVersionName(context);
		}
		if (versionCode == 0)
			versionCode = Util.getVersionCode();

		HttpTaskManager.getInstance().enqueueTask(new VersionCheckReq(context, versionName, versionCode, sdkVersion));
	}

	/**
	 * Uses the application context, matching the context the receiver was registered on.
	 */
	public void release(Context context) {
		unregisterDownloadReceiver(context.getApplicationContext());
	}

	/**
	 * Its fields must be set by whoever creates it; a click marks the update cancelled, closes the
	 * dialog, frees checkStatus for another check and records a statistics event.
	 */
	static class CancelUpdateClickListener implements View.OnClickListener {
		Dialog dialog;
		Context context;
		UpdateManager manager;
		@Override
		public void onClick(View v) {
			manager.updateCancelled = true;

			dialog.cancel();
			manager.checkStatus = 0;
			// 统计......
			MeshowUtilActionEvent.insertNormalPage(context, "56", "7201");
		}
	}

	/**
	 * Counts only ACTION_UP so each press is seen once. A first press records the time and shows a
	 * toast; a second press within 2000 ms ends every activity and kills the process. For example,
	 * presses at 0 and 1500 ms exit, while presses at 0 and 2500 ms show the toast again.
	 */
	static class BackKeyExitListener implements DialogInterface.OnKeyListener {
		Context context;
		UpdateManager manager;

		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
				long backPressTime = System.currentTimeMillis();
				if (backPressTime - manager.lastBackPressTime < 2000) {
					KKCommonApplication.getInstance().finishAllActivities();
					android.os.Process.killProcess(android.os.Process.myPid());
				} else {
					manager.lastBackPressTime = backPressTime;
					Util.showShortToastAsync(context.getString(R.string.kk_compat_new_version_generic_bending_33));
					return true;
				}
			}
			return false;

		}
	}

}
