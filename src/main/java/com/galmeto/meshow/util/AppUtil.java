/*
 * Static helpers that read device and app state for the older screens. Many public names are only
 * aliases: the toast, dialog, login, network, storage, path, size and top-activity groups each
 * lead to one or two real methods. Network state comes from getNetworkType, whose value feeds the
 * wifi and availability tests and getVideoQualityLevel. Every caller shares two fields.
 * topActivity is set by setTopActivity and its lifecycle aliases and read by isTopActivity and
 * isAppForeground. lastClickTime lets isClickValid throttle clicks across the whole app.
 */
package com.galmeto.meshow.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.galmeto.kkcommon.KKCommonApplication;
import com.galmeto.kkcommon.cfg.ReleaseConfig;
import com.galmeto.kkcommon.pop.RoomPoper;
import com.galmeto.kkcommon.pop.ShareTypePop;
import com.galmeto.kkcommon.util.ResourceUtil;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.meshow.R;
import com.galmeto.meshow.widget.LoadingDialog;
import com.weibo.sdk.android.net.RequestListener;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.util.Enumeration;
import java.util.Random;

/**
 * Helpers of the older screens: toasts and dialogs, network and storage state, sizes, paths of
 * picked media, and the top activity. Network types: 0 none, 1 wifi, 2 mobile.
 */
public class AppUtil {

    /**
     * Tag of the Logger warnings written when a helper below catches a failure.
     */
    private static final String TAG = "AppUtil";

    /**
     * Levels that getVideoQualityLevel derives from the network type.
     */
    public static final int QUALITY_LEVEL_LOW = 0;
    public static final int QUALITY_LEVEL_MEDIUM = 1;
    public static final int QUALITY_LEVEL_HIGH = 2;

    /** Length of the link text that showError pages append to their message. */
    private static final int ERROR_LINK_LENGTH = 5;
    /**
     * Shortest gap, in milliseconds, between two clicks that isClickValid accepts.
     */
    private static final long CLICK_INTERVAL = 500;

    /**
     * Time of the last accepted click. It starts at 0, so the first click always passes, because
     * the current time is far above 500.
     */
    private static long lastClickTime;
    /**
     * Weak, so that holding the top activity here doesn't keep a closed activity in memory; get()
     * may return null once it has been collected.
     */
    private static WeakReference<Activity> topActivity;

    /**
     * The application context, for helpers that get no context from the caller: IMEI, SIM state
     * and the cache directory.
     */
    private static Context appContext() {
        return KKCommonApplication.getInstance();
    }

    // ---- toasts ----

    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * showToastText, showErrorToast, showErrorTip and showMessage are plain aliases of showToast,
     * all short toasts.
     */
    public static void showToastText(Context context, String text) {
        showToast(context, text);
    }

    public static void showLongToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    public static void showErrorToast(Context context, int resId) {
        showToast(context, resId);
    }

    public static void showErrorTip(Context context, int resId) {
        showToast(context, resId);
    }

    public static void showMessage(Context context, String text) {
        showToast(context, text);
    }

    /**
     * The toast is made while the activity is still alive, and then the activity is closed in the
     * same call.
     */
    public static void showToastAndFinish(Activity activity, int resId) {
        showToast(activity, resId);
        activity.finish();
    }

    // ---- dialogs ----

    public static LoadingDialog showLoadingDialog(Context context, String message, boolean cancelable) {
        LoadingDialog dialog = new LoadingDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        // The back key follows cancelable, but a touch outside never closes it, so the caller
        // keeps the returned dialog in order to dismiss it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    /**
     * showProgressDialog and showProgress are aliases of showLoadingDialog.
     */
    public static LoadingDialog showProgressDialog(Context context, String message, boolean cancelable) {
        return showLoadingDialog(context, message, cancelable);
    }

    public static LoadingDialog showProgress(Context context, String message, boolean cancelable) {
        return showLoadingDialog(context, message, cancelable);
    }

    public static Dialog showDialog(Context context, String title, String message, boolean cancelable) {
        // Builder.show() creates and shows the dialog in one step. The OK button has no listener,
        // so it only dismisses.
        return new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setCancelable(cancelable).setPositiveButton(android.R.string.ok, null).show();
    }

    /**
     * The title-and-message overloads of showAlert, showAlertDialog and showMessageDialog all lead
     * to showDialog; their one-id overloads lead to createDialog.
     */
    public static Dialog showAlert(Context context, String title, String message, boolean cancelable) {
        return showDialog(context, title, message, cancelable);
    }

    public static Dialog showAlert(Context context, int messageId) {
        return createDialog(context, messageId);
    }

    public static Dialog showAlertDialog(Context context, String title, String message, boolean cancelable) {
        return showDialog(context, title, message, cancelable);
    }

    public static Dialog showAlertDialog(Context context, int messageId) {
        return createDialog(context, messageId);
    }

    public static Dialog showMessageDialog(Context context, String title, String message, boolean cancelable) {
        return showDialog(context, title, message, cancelable);
    }

    public static Dialog showMessageDialog(Context context, int messageId) {
        return createDialog(context, messageId);
    }

    public static Dialog showMessageDialog(Context context, String message, DialogInterface.OnClickListener okListener) {
        // Not cancelable, so the back key leaves it open; the user can close it only with OK, and
        // okListener runs on that close.
        return new AlertDialog.Builder(context).setMessage(message).setCancelable(false)
                .setPositiveButton(android.R.string.ok, okListener).show();
    }

    public static Dialog showErrorDialog(Context context, String message) {
        // Cancelable by default, unlike the showMessageDialog with a listener, and it has no
        // title.
        return new AlertDialog.Builder(context).setMessage(message)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    /** Shows a message with one OK button and returns the dialog. */
    public static Dialog createDialog(Context context, int messageId) {
        // Takes the message by resource id, and the dialog is already showing when it is returned,
        // because of Builder.show().
        return new AlertDialog.Builder(context).setMessage(messageId)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    public static Dialog showConfirmDialog(Context context, String title, String message,
                                           String positive, DialogInterface.OnClickListener positiveListener,
                                           String neutral, DialogInterface.OnClickListener neutralListener,
                                           boolean cancelable) {
        // Has a positive and a neutral button, each with the caller's text and listener; no
        // negative button is set.
        return new AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(cancelable)
                .setPositiveButton(positive, positiveListener)
                .setNeutralButton(neutral, neutralListener).show();
    }

    /** Asks before entering a room on a mobile network. */
    public static Dialog showConfirmDialog(Context context, DialogInterface.OnClickListener cancelListener,
                                           DialogInterface.OnClickListener confirmListener) {
        // Builder dialogs are cancelable by default, so the back key closes this one without
        // calling either listener.
        return new AlertDialog.Builder(context).setMessage(R.string.kk_mobile_network_confirm_core)
                .setNegativeButton(android.R.string.cancel, cancelListener)
                .setPositiveButton(android.R.string.ok, confirmListener).show();
    }

    public static Dialog showNetworkAlert(Context context, DialogInterface.OnClickListener cancelListener,
                                          DialogInterface.OnClickListener confirmListener) {
        // The same dialog as showConfirmDialog with listeners, under another name.
        return showConfirmDialog(context, cancelListener, confirmListener);
    }

    public static void showSharePop(Activity activity, RoomPoper poper, String title, String imageUrl) {
        // ShareTypePop gets only the title and the image URL; its other arguments are passed as
        // null or 0.
        poper.attachPopable(new ShareTypePop(activity, null, title, null, imageUrl, 0));
        poper.showWithGravity(Gravity.BOTTOM);
    }

    // ---- sign-in ----

    public static void showLogin(Context context) {
        // All five sign-in and register entries open the same default login screen; none of them
        // chooses a register form.
        Util.startLoginDefault(context);
    }

    public static void showLoginDialog(Context context) {
        Util.startLoginDefault(context);
    }

    public static void promptLogin(Context context) {
        Util.startLoginDefault(context);
    }

    public static void showRegister(Context context) {
        Util.startLoginDefault(context);
    }

    public static void showRegisterLayout(Context context) {
        Util.startLoginDefault(context);
    }

    public static void jumpPersonInfo(Context context, long userId) {
        Util.openUserProfile(context, userId, false, false, null, false);
    }

    // ---- sharing ----

    /** No Weibo session can be opened in this build, so the listener hears of the failure. */
    public static void shareToWeibo(Context context, RequestListener listener, String imagePath, String text) {
        // The text goes to the log and the image path is never read. The failure reaches the
        // listener through onIOException, called at once on the caller's thread.
        Logger.warn(TAG, "weibo share without session: " + text);
        listener.onIOException(new IOException("no weibo session"));
    }

    public static void share(Context context, RequestListener listener, String imagePath, String text) {
        // An alias of shareToWeibo, so it fails the same way.
        shareToWeibo(context, listener, imagePath, text);
    }

    public static boolean isShareable(long roomId) {
        // Only a positive room id can be shared; 0 and negative ids give false.
        return roomId > 0;
    }

    // ---- network ----

    public static int getNetworkType(Context context) {
        // If the connectivity service is missing, cm is null, and the result is then 0, the same
        // as having no active network.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A network that exists but isn't connected yet also counts as none.
        if (info == null || !info.isConnected()) {
            return 0;
        }
        // Every connected type other than wifi, mobile or any other, is reported as 2.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }

    public static int getNetworkState(Context context) {
        // getNetworkState is an alias of getNetworkType.
        return getNetworkType(context);
    }

    /** Whether entering a video room needs the mobile-network confirmation: 1 means wifi. */
    public static int getUserType(Context context) {
        return getNetworkType(context);
    }

    public static boolean isNetworkOk(Context context) {
        // isNetworkOk and isNetworkAvailable are the same test: any connected network, wifi or
        // mobile.
        return getNetworkType(context) > 0;
    }

    public static boolean isNetworkAvailable(Context context) {
        return getNetworkType(context) > 0;
    }

    public static boolean isWifi(Context context) {
        // isWifi, isWifiNetwork and isWifiConnected are one test, type 1.
        return getNetworkType(context) == 1;
    }

    public static boolean isWifiNetwork(Context context) {
        return getNetworkType(context) == 1;
    }

    public static boolean isWifiConnected(Context context) {
        return getNetworkType(context) == 1;
    }

    public static int getVideoQualityLevel(Context context) {
        int type = getNetworkType(context);
        // For example, wifi is type 1 and gives QUALITY_LEVEL_HIGH (2), mobile is type 2 and gives
        // MEDIUM (1), and no network is 0 and gives LOW (0).
        return type == 1 ? QUALITY_LEVEL_HIGH : type == 2 ? QUALITY_LEVEL_MEDIUM : QUALITY_LEVEL_LOW;
    }

    public static String getIpAddress() {
        try {
            // Walks every interface and every address in the order the system lists them, and
            // returns the first match.
            for (Enumeration<NetworkInterface> e = NetworkInterface.getNetworkInterfaces(); e.hasMoreElements(); ) {
                for (Enumeration<InetAddress> a = e.nextElement().getInetAddresses(); a.hasMoreElements(); ) {
                    InetAddress address = a.nextElement();
                    // Four address bytes mean IPv4, so loopback addresses and 16-byte IPv6
                    // addresses are skipped.
                    if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            Logger.warn(TAG, "getIpAddress " + e);
        }
        // Empty when no interface has such an address or the walk throws; a null enumeration from
        // getNetworkInterfaces also ends here through the catch.
        return "";
    }

    public static String getMacAddress() {
        try {
            // Only the interface named wlan0 is read. A device without it, or one that gives no
            // hardware address, yields an empty string.
            NetworkInterface wlan = NetworkInterface.getByName("wlan0");
            byte[] mac = wlan == null ? null : wlan.getHardwareAddress();
            if (mac != null) {
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) sb.append(':');
                    // Each byte becomes two lowercase hex digits, joined by colons, so six bytes
                    // give 17 characters; a negative byte prints unsigned, so -1 becomes ff.
                    sb.append(String.format("%02x", b));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            Logger.warn(TAG, "getMacAddress " + e);
        }
        return "";
    }

    /** Only privileged apps may read the IMEI on newer systems; others get an empty string. */
    public static String getImei() {
        try {
            TelephonyManager tm = (TelephonyManager) appContext().getSystemService(Context.TELEPHONY_SERVICE);
            // getDeviceId gives null when the device has no such id, and that is returned as an
            // empty string too.
            String id = tm == null ? null : tm.getDeviceId();
            return id == null ? "" : id;
        } catch (SecurityException e) {
            return "";
        }
    }

    /** The pay server's return address is given by host name, not by this device's IP. */
    public static boolean useIpForBackUrl() {
        return false;
    }

    // ---- SIM, operator, channel ----

    public static boolean hasSimCard() {
        TelephonyManager tm = (TelephonyManager) appContext().getSystemService(Context.TELEPHONY_SERVICE);
        // Only SIM_STATE_READY counts; an absent, locked or not-yet-ready SIM gives false.
        return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    private static String simOperator(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // getSimOperator gives the SIM's MCC and MNC digits. Null and empty both come back as an
        // empty string, which none of the operator checks below matches.
        String op = tm == null ? null : tm.getSimOperator();
        return op == null ? "" : op;
    }

    public static boolean isChinaMobile(Context context) {
        String op = simOperator(context);
        // Whole codes are compared with equals, so a code that is shorter or longer never matches;
        // each of the three checks holds a fixed set of codes.
        return op.equals("46000") || op.equals("46002") || op.equals("46004") || op.equals("46007") || op.equals("46008");
    }

    public static boolean isUnicom(Context context) {
        String op = simOperator(context);
        return op.equals("46001") || op.equals("46006") || op.equals("46009");
    }

    public static boolean isTelecom(Context context) {
        String op = simOperator(context);
        return op.equals("46003") || op.equals("46005") || op.equals("46011");
    }

    public static String getChannelId(Context context) {
        // getChannelId and getChannel give the same thing, Util.getChannel's value as text; the
        // context isn't used.
        return String.valueOf(Util.getChannel());
    }

    public static String getChannel(Context context) {
        return String.valueOf(Util.getChannel());
    }

    public static boolean isUnicomChannel() {
        return Util.isUnicomChannel();
    }

    /** This build has no channel that hides payment methods. */
    public static boolean isSpecialChannel() {
        return false;
    }

    public static boolean isHiddenChannel() {
        return false;
    }

    public static boolean isShenzhoufuEnabled() {
        // This and useAlipayPlugin below are fixed switches that always return true.
        return true;
    }

    public static boolean useAlipayPlugin() {
        return true;
    }

    /** The number of recharge promotions known to this client: none is delivered to it. */
    public static int getPromotionCount(Context context) {
        return 0;
    }

    public static int getClientType(Context context) {
        return 1;
    }

    public static boolean isWorkerVersion() {
        // Worker builds are the debug builds: the answer follows ReleaseConfig's debug mode.
        return ReleaseConfig.getDebugMode();
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            // Absence is detected by NameNotFoundException from getPackageInfo. Flags 0 asks for
            // no extra package data.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isAlipayInstalled(Context context) {
        // The three installed checks below differ only in the package name they look up.
        return isInstalled(context, "com.eg.android.AlipayGphone");
    }

    public static boolean isUnionPayInstalled(Context context) {
        return isInstalled(context, "com.unionpay.uppay");
    }

    public static boolean isUnicomInstalled(Context context) {
        return isInstalled(context, "com.unicom.wopay");
    }

    // ---- storage ----

    public static boolean hasSdcard() {
        // Only MEDIA_MOUNTED counts, meaning readable and writable; read-only and every other
        // state give false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isSdcardAvailable() {
        // isSdcardAvailable, isSdCardAvailable and isSdcardMounted are aliases of hasSdcard.
        return hasSdcard();
    }

    public static boolean isSdCardAvailable() {
        return hasSdcard();
    }

    public static boolean isSdcardMounted() {
        return hasSdcard();
    }

    /** 0 when no external storage is mounted, 1 otherwise. */
    public static int getStorageState(Context context) {
        return hasSdcard() ? 1 : 0;
    }

    public static boolean saveBitmap(Bitmap bitmap, String path, Bitmap.CompressFormat format, int quality) {
        OutputStream out = null;
        try {
            File file = new File(path);
            // Missing parent folders are made first. If they can't be made, FileOutputStream
            // throws FileNotFoundException, an IOException, and false is returned.
            if (file.getParentFile() != null) file.getParentFile().mkdirs();
            out = new FileOutputStream(file);
            // Returns compress's own result; quality runs from 0 to 100, and PNG ignores it.
            return bitmap.compress(format, quality, out);
        } catch (IOException e) {
            Logger.warn(TAG, "saveBitmap " + e);
            return false;
        } finally {
            // The stream is closed on every path; a failing close is ignored and doesn't change
            // the result.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignore) {
                }
            }
        }
    }

    // ---- media paths ----

    public static String getPathFromUri(Context context, Uri uri) {
        // Null in, null out.
        if (uri == null) return null;
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) return uri.getPath();
        Cursor cursor = null;
        try {
            // Other URIs are asked for the media store's DATA column, the file path, and the first
            // row's value is used.
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                // The column's value may itself be null, and it is returned as it is.
                return cursor.getString(0);
            }
        } catch (Exception e) {
            Logger.warn(TAG, "getPathFromUri " + e);
        } finally {
            // Closed in finally, so also after the early return from inside the try.
            if (cursor != null) cursor.close();
        }
        // When the query gives nothing, a URI without a scheme is taken as a bare path, so
        // Uri.parse("/sdcard/a.jpg") gives /sdcard/a.jpg; any other scheme gives null.
        return uri.getScheme() == null ? uri.getPath() : null;
    }

    public static String getImagePath(Context context, Uri uri) {
        // getImagePath, getVideoPath and getVideoPathFromUri are aliases of getPathFromUri.
        return getPathFromUri(context, uri);
    }

    public static String getVideoPath(Context context, Uri uri) {
        return getPathFromUri(context, uri);
    }

    public static String getVideoPathFromUri(Context context, Uri uri) {
        return getPathFromUri(context, uri);
    }

    /** The local file for a share picture: the path itself when it exists, else null. */
    public static String getLocalPath(Context context, String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists() ? path : null;
    }

    public static Uri toUri(Context context, String path) {
        return Uri.fromFile(new File(path));
    }

    /** Duration in milliseconds, 0 when it can't be read. */
    public static int getVideoDuration(Context context, Uri uri) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // setDataSource throws for an unreadable or non-media URI. The catch turns that, and a
            // duration that isn't a number, into 0.
            retriever.setDataSource(context, uri);
            String d = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The duration comes as decimal milliseconds in text, so "12500" gives 12500, which is
            // 12.5 seconds.
            return d == null ? 0 : Integer.parseInt(d);
        } catch (Exception e) {
            Logger.warn(TAG, "getVideoDuration " + e);
            return 0;
        } finally {
            // release is tried on every path, even after a failure, and its own exceptions are
            // dropped.
            try {
                retriever.release();
            } catch (Exception ignore) {
            }
        }
    }

    /** The media store's thumbnail of a video, or null when it has none. */
    public static String getVideoThumbnailPath(Context context, String videoPath) {
        Cursor cursor = null;
        try {
            // Thumbnail rows point to their video by VIDEO_ID. The subquery finds that id from the
            // file path, which is bound as a parameter rather than put into the SQL.
            cursor = context.getContentResolver().query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Video.Thumbnails.DATA},
                    MediaStore.Video.Thumbnails.VIDEO_ID + "=(SELECT " + MediaStore.Video.Media._ID + " FROM video WHERE "
                            + MediaStore.Video.Media.DATA + "=?)", new String[]{videoPath}, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            Logger.warn(TAG, "getVideoThumbnailPath " + e);
        } finally {
            if (cursor != null) cursor.close();
        }
        // Also null when the store has no thumbnail row or the query throws.
        return null;
    }

    /** Makes a thumbnail from the video's frames into the cache; null when none can be made. */
    public static String getVideoThumbnailPath(String videoPath) {
        // The thumbnail is decoded from the video file itself; the result is null when the file
        // can't be read.
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
        if (bitmap == null) return null;
        // The cache file is named after the path's hashCode, so the same path always maps to the
        // same file and each call overwrites it. A negative hash gives a name such as -123.jpg,
        // and two paths with equal hashes share one file.
        String path = new File(appContext().getCacheDir(), videoPath.hashCode() + ".jpg").getAbsolutePath();
        // Saved as JPEG at quality 80; the path is returned only if the save succeeded.
        return saveBitmap(bitmap, path, Bitmap.CompressFormat.JPEG, 80) ? path : null;
    }

    public static String getVideoCover(Context context, String videoPath) {
        // Only reads the thumbnail the media store already has, unlike createVideoCover, which
        // draws a new one from the video's frames.
        return getVideoThumbnailPath(context, videoPath);
    }

    public static String createVideoCover(String videoPath) {
        return getVideoThumbnailPath(videoPath);
    }

    // ---- sizes and screen ----

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel. For example, 7dp at density 1.5
        // is 10.5, plus 0.5 is 11.0, which casts to 11.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2Px(Context context, float dp) {
        // dip2Px, dipToPx, dp2px and dpToPx are aliases of dip2px.
        return dip2px(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dp2px(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    /** Default text size of scrolling texts: 16sp in pixels. */
    public static int getTextSize(Context context) {
        // scaledDensity includes the user's font-size setting, so the size follows it; a
        // scaledDensity of 3.0 gives 48.5, which casts to 48 pixels.
        return (int) (16 * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int getStatusBarHeight(Context context) {
        // Looked up by name among the platform's resources. If the dimension doesn't exist, the id
        // is 0 and so is the height.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int getNavigationBarHeight(Context context) {
        // This is the dimension's value; whether a navigation bar is actually on screen isn't
        // checked.
        int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static boolean hasTranslucentStatusBar() {
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT;
    }

    public static boolean isStatusBarShown(Context context) {
        // A context that isn't an activity has no window to check and counts as shown; an activity
        // counts as shown unless FLAG_FULLSCREEN is set.
        return !(context instanceof Activity) || (((Activity) context).getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_FULLSCREEN) == 0;
    }

    public static void setupStatusBar(Activity activity) {
        // The activity's content then extends under the status bar, and getStatusBarHeight gives
        // the space to leave for it.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    public static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public static void keepScreenOn(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public static int getCameraCount(Context context) {
        // The count of all cameras, front and back; the context isn't used.
        return Camera.getNumberOfCameras();
    }

    public static boolean isFlashAvailable(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
    }

    // ---- soft input ----

    public static void hideSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The view's window token picks the window whose keyboard is hidden; a null view does
        // nothing.
        if (imm != null && view != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void hideKeyboard(Context context, View view) {
        hideSoftInput(context, view);
    }

    public static void showSoftInput(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // A toggle: it forces the keyboard open when it is hidden, and hides it when it is already
        // shown.
        if (imm != null) imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    public static void requestInputFocus(Activity activity) {
        View focus = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT is used only when a text editor has the focus; any other case falls to the
        // forced toggle.
        if (imm != null && focus != null && focus.onCheckIsTextEditor()) imm.showSoftInput(focus, InputMethodManager.SHOW_IMPLICIT);
        else showSoftInput(activity); // no input has the focus yet (the room's chat in portrait): the keyboard comes up first
    }

    public static void adjustLayoutForInput(Activity activity) {
        // ADJUST_RESIZE shrinks the window's content when the keyboard opens, so inputs at the
        // bottom stay in view.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    // ---- the activity on top ----

    public static void setTopActivity(Activity activity) {
        // Each call replaces the last one, so the activity that most recently called this or one
        // of its aliases counts as top.
        topActivity = new WeakReference<>(activity);
    }

    public static void init(Activity activity) {
        // init, initActivity, setupActivity, initWindow, registerActivity and the four onPage and
        // onActivity methods below are all aliases of setTopActivity.
        setTopActivity(activity);
    }

    public static void initActivity(Activity activity) {
        setTopActivity(activity);
    }

    public static void setupActivity(Activity activity) {
        setTopActivity(activity);
    }

    public static void initWindow(Activity activity) {
        setTopActivity(activity);
    }

    public static void registerActivity(Activity activity) {
        setTopActivity(activity);
    }

    public static void onPageCreate(Activity activity) {
        setTopActivity(activity);
    }

    public static void onPageResume(Activity activity) {
        setTopActivity(activity);
    }

    public static void onActivityResume(Activity activity) {
        setTopActivity(activity);
    }

    public static void onActivityResumed(Activity activity) {
        setTopActivity(activity);
    }

    public static boolean isTopActivity(Activity activity) {
        // Compared by identity; false when nothing was set or the reference has been cleared.
        return topActivity != null && topActivity.get() == activity;
    }

    public static boolean isActivityAlive(Activity activity) {
        // A null, finishing or destroyed activity is not alive; isDestroyed exists from API 17 on.
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static boolean isActivityRunning(Activity activity) {
        // Alive and also the last activity set as top.
        return isActivityAlive(activity) && isTopActivity(activity);
    }

    /** Whether the app has a running, visible activity. */
    public static boolean isAppForeground(Context context) {
        // The last activity set may be stale, so a finishing one gives false.
        Activity top = topActivity == null ? null : topActivity.get();
        return top != null && !top.isFinishing()
                && top.getWindow().getDecorView().getWindowVisibility() == View.VISIBLE;
    }

    public static boolean isForeground(Context context) {
        return isAppForeground(context);
    }

    public static boolean isAppInBackground(Context context) {
        return !isAppForeground(context);
    }

    public static boolean isClickValid() {
        long now = System.currentTimeMillis();
        // A click within 500 ms of the last accepted one is refused and doesn't move the time. So
        // clicks every 300 ms pass at 0, 600 and 1200 and are refused at 300 and 900.
        if (now - lastClickTime < CLICK_INTERVAL) return false;
        lastClickTime = now;
        return true;
    }

    // ---- text and numbers ----

    public static String defaultIfNull(String value, String defaultValue) {
        return value == null ? defaultValue : value;
    }

    public static String formatMoney(long money) {
        // The ",###" pattern groups digits by three with the default locale's separator, so
        // 1234567 gives 1,234,567; formatNumber below does the same.
        return new DecimalFormat(",###").format(money);
    }

    public static String formatNumber(long number) {
        return new DecimalFormat(",###").format(number);
    }

    /** Counts of ten thousand and more are shown in units of 10,000 with one decimal ("1.2w"). */
    public static String formatCount(long count) {
        // For example, 9999 gives "9999", 12345 is 1.2345 and gives "1.2w", and 10000 gives "1w"
        // because #.# drops a zero decimal.
        return count < 10000 ? String.valueOf(count) : new DecimalFormat("#.#").format(count / 10000.0) + "w";
    }

    public static String formatViewCount(long count) {
        return formatCount(count);
    }

    public static String formatTime(Context context, long time) {
        // Relative to now, with minutes as the smallest unit; the context isn't used.
        return DateUtils.getRelativeTimeSpanString(time, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString();
    }

    /** Milliseconds as whole seconds with a seconds mark, e.g. 12". */
    public static String formatDuration(long duration) {
        // Integer division drops the remainder, so 12999 gives 12".
        return (duration / 1000) + "\"";
    }

    /** The text's characters, padded with a space to an even count for pairwise reading. */
    public static char[] paserStr(String text) {
        // For example, "abc" gives a, b, c and a space, while "ab" comes back unchanged; a null
        // text throws NullPointerException.
        return (text.length() % 2 == 0 ? text : text + " ").toCharArray();
    }

    /** Where the link text appended to an error message starts. */
    public static int getSpanStart(int length) {
        // For example, a 20-character message gives 15; a length under 5 gives 0, never a negative
        // start.
        return Math.max(0, length - ERROR_LINK_LENGTH);
    }

    public static String randomString(int length) {
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        // Decimal digits only, so the result may start with 0; a length of 0 or less gives an
        // empty string.
        for (int i = 0; i < length; i++) sb.append(random.nextInt(10));
        return sb.toString();
    }

    public static boolean isAllNumber(String text) {
        // Null and empty give false. isDigitsOnly tests each character with Character.isDigit, so
        // digits of other scripts pass as well.
        return !TextUtils.isEmpty(text) && TextUtils.isDigitsOnly(text);
    }

    public static boolean isSerialNumber(String text) {
        // An alias of isAllNumber.
        return isAllNumber(text);
    }

    /** A password needs at least medium strength; a weak one is told to the user. */
    public static boolean isPasswordValid(String password, Context context) {
        // A strength above 0 passes; 0 or below shows the toast and returns false.
        if (PasswordUtil.getPasswordStrength(password) > 0) return true;
        showToast(context, R.string.kk_password_too_weak_core);
        return false;
    }

    /** A JSON object, plain or encoded as the server sends its account payloads (udpd, see Util.decodeCredentials). */
    public static JSONObject parseJson(String json) {
        // The decoded form is tried first, and the text is parsed as plain JSON only when that
        // gives null.
        JSONObject decoded = com.galmeto.kkcommon.util.Util.decodeCredentials(json);
        if (decoded != null) {
            return decoded;
        }
        try {
            return new JSONObject(json);
        } catch (Exception e) {
            Logger.warn(TAG, "parseJson " + e);
            return null;
        }
    }

    public static JSONObject parseJsonObject(String json) {
        return parseJson(json);
    }

    private static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            // The UTF-8 bytes are hashed, so the same text gives the same digest on every device;
            // each byte becomes two lowercase hex digits, 32 characters in all.
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            // Java requires every platform to support MD5 and UTF-8, so this isn't expected; it is
            // rethrown unchecked rather than declared.
            throw new IllegalStateException(e);
        }
    }

    /** The form in which a password is kept on the device: keyed by its account, not readable. */
    public static String encryptPassword(String account, String password) {
        // The colon keeps the two parts apart, so "ab" with "c" hashes "ab:c" and "a" with "bc"
        // hashes "a:bc", and the two differ.
        return md5(account + ":" + password);
    }

    public static String generateToken(String account, String password) {
        // Adding the current time makes each call give a new token; the account and the password
        // run together with no separator.
        return md5(account + password + System.currentTimeMillis());
    }

    // ---- resources and pictures ----

    /** Resource id by name, after replacing the placeholder in the name with the value. */
    public static int getResourceId(Context context, String type, String name, String placeholder, String value) {
        // For example, name "icon_x" with placeholder "x" and value "3" looks up icon_3. replace
        // changes every occurrence, and a resource that doesn't exist gives 0.
        return context.getResources().getIdentifier(name.replace(placeholder, value), type, context.getPackageName());
    }

    public static int getLevelIconRes(int richLevel) {
        // getLevelIconRes and getLevelIcon both hand over to ResourceUtil.getLevelIconRes.
        return ResourceUtil.getLevelIconRes(richLevel);
    }

    public static int getLevelIcon(int richLevel) {
        return ResourceUtil.getLevelIconRes(richLevel);
    }

    public static int getSexIcon(int sex) {
        return ResourceUtil.getSexIconRes(sex);
    }

    public static String getPortraitUrl(String url) {
        // Returns the URL unchanged.
        return url;
    }

    /** The picture server's sized form of an image URL, e.g. suffix "!256". */
    public static String getImageUrl(String url, String sizeSuffix) {
        // For example, "a.jpg" with "!256" gives "a.jpg!256". A URL that already ends in the
        // suffix isn't suffixed again, and null or empty is returned as it is.
        return TextUtils.isEmpty(url) || url.endsWith(sizeSuffix) ? url : url + sizeSuffix;
    }
}
