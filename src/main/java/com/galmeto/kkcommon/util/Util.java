/*
 * Static helpers with little state of their own: a main-thread Handler, a cached APK channel, a
 * lazily read city table and weak references to two account dialogs. Most public methods are
 * aliases that forward to one implementation, so the real behaviour sits in a few helpers. ctx()
 * turns a null context into the application context, and onMain() moves toasts to the UI thread.
 * showDialog() builds every one-button dialog. start() launches every screen, adding
 * FLAG_ACTIVITY_NEW_TASK outside an activity and logging launches that fail.
 */
package com.galmeto.kkcommon.util;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.media.ThumbnailUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.SmsManager;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.galmeto.kkbasiclib.callbacks.Callback0;
import com.galmeto.kkbasiclib.callbacks.Callback1;
import com.galmeto.kkbasiclib.callbacks.Callback2;
import com.galmeto.kkcommon.ChannelEnum;
import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.KKCommonApplication;
import com.galmeto.kkcommon.KKSpUtil;
import com.galmeto.kkcommon.WebViewBuilder;
import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.cfg.ReleaseConfig;
import com.galmeto.kkcommon.pop.newpop.RoomPopStack;
import com.galmeto.kkcommon.pop.RoomPoper;
import com.galmeto.kkcommon.pop.ShareTypePop;
import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.RoomAllGiftLocalSaveParser;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.sns.httpnew.reqtask.EncryptPhoneOrldCardReq;
import com.galmeto.kkcommon.sns.httpnew.reqtask.GetGiftConfigInfoReq;
import com.galmeto.kkcommon.struct.LoginBlackDesc;
import com.galmeto.kkcommon.struct.UserNews;
import com.galmeto.kkcommon.util.permission.PermissionSettingPage;
import com.galmeto.kkcommon.widget.CustomProgressDialog;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Static helpers shared by the whole app: sizes, toasts and dialogs, keyboard, network, files,
 * text and number formatting, account prompts and the screens reached from anywhere. Screens of
 * the app module are started by class name, so this module needs no compile-time link to them.
 */
public class Util {

    private static final String TAG = "Util";

    /**
     * Class names of screens in the app module. screen() turns them into explicit intents, so a
     * renamed class shows up only at run time, when start() logs the failed launch.
     */
    private static final String LOGIN_ACTIVITY = "com.galmeto.meshow.account.UserLogin";
    private static final String ROOM_ACTIVITY = "com.galmeto.meshow.room.ChatRoom";
    private static final String PROFILE_ACTIVITY = "com.galmeto.meshow.main.mynamecard.ProfileActivity";
    private static final String PAYMENT_ACTIVITY = "com.galmeto.meshow.fillmoney.PaymentMethods";
    private static final String NOBILITY_ACTIVITY = "com.galmeto.meshow.main.nobility.NobilityActivity";
    private static final String SAFE_LOGIN_ACTIVITY = "com.galmeto.meshow.main.more.SafeLoginActivity";
    private static final String BIND_PHONE_ACTIVITY = "com.galmeto.meshow.retrievepw.ForgotPassWordActivity";
    private static final String REPORT_ACTIVITY = "com.galmeto.meshow.userreport.UserReport";
    /** SMS type that the bind-phone screen uses for identity verification. */
    private static final int PHONE_SMS_TYPE_IDENTIFY = 40000025;
    /** The two vip prop ids, the first one ranks higher. */
    private static final int[] VIP_CODES = {100004, 100001};
    /**
     * Sign names in calendar order from the sign that begins in late December. ZODIAC[m] is the
     * sign for month m (0 is January) before its ZODIAC_EDGE day; from that day on it is
     * ZODIAC[m+1].
     */
    private static final String[] ZODIAC = {"Capricorn", "Aquarius", "Pisces", "Aries", "Taurus", "Gemini",
            "Cancer", "Leo", "Virgo", "Libra", "Scorpio", "Sagittarius"};
    /**
     * For each month, indexed as Calendar.MONTH, the first day of the next sign.
     */
    private static final int[] ZODIAC_EDGE = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};

    /**
     * Bound to the main looper once, when the class loads; everything posted from a worker thread
     * ends up on the UI thread through it.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Cache for readApkSource, filled by initApkSource or lazily by getApkSource; it stays null
     * until one of them runs.
     */
    private static String apkSource;
    /**
     * The parsed city table, read once by cities() under the class lock. It stays null after a
     * failed read, so the next call tries again.
     */
    private static JSONArray cityData;
    /**
     * Weak references, so these static fields never keep a dialog, or the activity behind it, from
     * being collected.
     */
    private static WeakReference<KKDialog> loginBlackDialog;
    private static WeakReference<KKDialog> loginInvalidDialog;

    // ---------------------------------------------------------------- context and resources

    public static Context getAppContext() {
        // Callers in this class check the result for null before use, as in res(), toast() and
        // activeNetwork().
        return KKCommonApplication.getInstance();
    }

    private static Context ctx(Context context) {
        // Every method that takes a Context goes through this, so passing null uses the
        // application context. That context is not an Activity, which makes start() add
        // FLAG_ACTIVITY_NEW_TASK.
        return context != null ? context : getAppContext();
    }

    private static Resources res() {
        Context c = getAppContext();
        // Without an application context this falls back to Resources.getSystem(), which holds
        // framework resources only, not this app's R ids.
        return c != null ? c.getResources() : Resources.getSystem();
    }

    public static int getColorById(int resId) {
        return res().getColor(resId);
    }

    /**
     * An alias of getColorById. Like the other one-line forwards in this class it adds nothing, so
     * a change in behaviour belongs in the method it calls.
     */
    public static int getResColor(int resId) {
        return getColorById(resId);
    }

    public static String getString(int resId) {
        return res().getString(resId);
    }

    public static String getString3(int resId) {
        return getString(resId);
    }

    public static String getResString(int resId) {
        return getString(resId);
    }

    public static String getStringWithArgs(int resId, Object... args) {
        // args fill the resource's format placeholders the way String.format does; a placeholder
        // without an argument throws at run time.
        return res().getString(resId, args);
    }

    public static String formatResString(int resId, Object... args) {
        return getStringWithArgs(resId, args);
    }

    public static String getPreference(Context context, String key) {
        // Reads from the shared store that KKSpUtil.getSp() returns; the result is null when the
        // key is absent.
        return KKSpUtil.getSp().getString(key, null);
    }

    public static int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }

    public static boolean isMainThread() {
        // Compares loopers, not threads, so a worker thread with its own Looper still counts as
        // off the main thread.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Runs the task now when called on the main thread. Elsewhere it runs orElse when given, and
     * otherwise posts the task to the main thread.
     */
    public static void runOnMainOrElse(Runnable task, Runnable orElse) {
        if (isMainThread()) {
            task.run();
        } else if (orElse != null) {
            // orElse runs on the calling worker thread, so it must not touch views. With a null
            // orElse, the task runs later, after the caller has already returned.
            orElse.run();
        } else {
            mainHandler.post(task);
        }
    }

    private static void onMain(Runnable task) {
        // Like runOnMainOrElse without the alternative: the task runs immediately on the main
        // thread and is posted from any other thread, so toasts may be requested from anywhere.
        if (isMainThread()) {
            task.run();
        } else {
            mainHandler.post(task);
        }
    }

    // ---------------------------------------------------------------- sizes

    private static float density(Context context) {
        // Density is the dp-to-px factor, e.g. 2.0 on a screen with 320 dpi.
        Context c = ctx(context);
        return (c != null ? c.getResources() : Resources.getSystem()).getDisplayMetrics().density;
    }

    public static int dpToPxDensity(float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10.3 dp at density 1.5 is
        // 15.45, which becomes 15, while 10.4 dp is 15.6, which becomes 16.
        return (int) (dp * density(null) + 0.5f);
    }

    public static int dpToPx(float dp) {
        return dpToPxDensity(dp);
    }

    public static int dpToPx(Context context, float dp) {
        // The same rounding, using the given context's density; it differs from dpToPxDensity only
        // when that context has display metrics of its own.
        return (int) (dp * density(context) + 0.5f);
    }

    public static int dpToPxContext(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dp2px(float dp) {
        return dpToPxDensity(dp);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dip2px(float dp) {
        return dpToPxDensity(dp);
    }

    public static int dip2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int pxToDp(float px) {
        // The inverse of dpToPxDensity with the same half-up rounding, so 45 px at density 3 gives
        // 15.
        return (int) (px / density(null) + 0.5f);
    }

    /** Design width in dp of the current screen, the base that layouts scale from. */
    public static int getGlobalFlagF() {
        // Returns Global.windowWidth once it has been set above 0; otherwise it returns the
        // current display width in pixels from the resources.
        return Global.windowWidth > 0 ? Global.windowWidth
                : res().getDisplayMetrics().widthPixels;
    }

    public static int getStatusBarHeight(Context context) {
        Resources r = ctx(context).getResources();
        // Reads the framework dimen by name. getIdentifier returns 0 when the system has no such
        // dimen, and then 25 dp is used instead.
        int id = r.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? r.getDimensionPixelSize(id) : dpToPx(context, 25);
    }

    public static int getStatusBarHeightFromActivity(Activity activity) {
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // Once the window is laid out, the top of the visible frame equals the status bar height.
        // Before that it is 0 and the resource value is used.
        return frame.top > 0 ? frame.top : getStatusBarHeight(activity);
    }

    /** Horizontal margin of page content: 4% of the screen width. */
    public static int getScreenPadding(Context context) {
        // Integer maths with the multiplication first, so a screen 1080 px wide gives 1080*4/100 =
        // 43.
        return ctx(context).getResources().getDisplayMetrics().widthPixels * 4 / 100;
    }

    public static boolean hasNavigationBar(Context context) {
        Resources r = ctx(context).getResources();
        int id = r.getIdentifier("config_showNavigationBar", "bool", "android");
        // Reads the framework flag config_showNavigationBar; an id of 0 means the flag is absent
        // and counts as no navigation bar.
        return id > 0 && r.getBoolean(id);
    }

    /** Performance class of the device, as Global.getDeviceLevel: 1 low to 4 high. */
    public static int getDeviceLevel(Context context) {
        return Global.getDeviceLevel();
    }

    /**
     * Only an Activity has a window here, so any other context is ignored. The attributes must be
     * set back through setAttributes for the new alpha to take effect.
     */
    public static void setWindowAlpha(Context context, float alpha) {
        if (context instanceof Activity) {
            WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
            lp.alpha = alpha;
            ((Activity) context).getWindow().setAttributes(lp);
        }
    }

    public static Bitmap getViewBitmap(View view) {
        // Each side is at least 1 because Bitmap.createBitmap throws for 0, so a view that has not
        // been laid out yet gives a 1x1 blank bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    // ---------------------------------------------------------------- toasts

    private static void toast(CharSequence text, int duration) {
        // Empty text, or a missing application context, returns without a toast. Because the
        // application context is used, the toast can still show after the calling screen has
        // closed.
        if (TextUtils.isEmpty(text) || getAppContext() == null) {
            return;
        }
        onMain(() -> Toast.makeText(getAppContext(), text, duration).show());
    }

    public static void showToast(String text) {
        toast(text, Toast.LENGTH_SHORT);
    }

    public static void showToast(int resId) {
        showToast(getString(resId));
    }

    public static void showToast(Context context, int resId) {
        // Resolves the text through the given context, or through the application context when it
        // is null.
        showToast(ctx(context).getString(resId));
    }

    public static void showShortToast(String text) {
        showToast(text);
    }

    public static void showShortToastRes(int resId) {
        showToast(resId);
    }

    public static void showShortToastAsync(String text) {
        // Always posts, even on the main thread, so the toast appears only after the current
        // message has been handled.
        mainHandler.post(() -> showToast(text));
    }

    public static void showToastMessage(String text) {
        showToast(text);
    }

    public static void showToastText(String text) {
        showToast(text);
    }

    public static void showErrorToast(String text) {
        showToast(text);
    }

    public static void showToastRes(int resId) {
        showToast(resId);
    }

    public static void showToastById(int resId) {
        showToast(resId);
    }

    public static void showLongToast(String text) {
        toast(text, Toast.LENGTH_LONG);
    }

    public static void showLongToastRes(int resId) {
        showLongToast(getString(resId));
    }

    public static void showLongToastAsync(String text) {
        mainHandler.post(() -> showLongToast(text));
    }

    public static void showToastAt(String text, int gravity, int xOffset, int yOffset) {
        if (TextUtils.isEmpty(text) || getAppContext() == null) {
            return;
        }
        onMain(() -> {
            Toast t = Toast.makeText(getAppContext(), text, Toast.LENGTH_SHORT);
            t.setGravity(gravity, xOffset, yOffset);
            t.show();
        });
    }

    public static void showTip(Context context, int resId) {
        showToast(context, resId);
    }

    // ---------------------------------------------------------------- dialogs

    private static KKDialog showDialog(Context context, CharSequence message, KKDialog.OnClickListener onOk) {
        // Returns null without showing anything when there is no context or the activity is
        // finishing; showing on a finishing activity can throw a BadTokenException.
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return null;
        }
        // A one-button dialog: the message goes into the sub-message slot and onOk, which may be
        // null, is the first button's listener.
        KKDialog dialog = new KKDialog.Builder(context).setSubMessage(message)
                .setDefaultFirstButton(onOk).create2();
        dialog.show();
        return dialog;
    }

    public static void showInfoDialog(Context context, CharSequence message) {
        showDialog(context, message, null);
    }

    public static void showMessageDialog(Context context, int resId) {
        // ctx(context) resolves the string before showDialog checks the context. A null context
        // therefore still reads the text from the application context, and then nothing is shown.
        showDialog(context, ctx(context).getString(resId), null);
    }

    public static void showMessageDialog(Context context, String message, KKDialog.OnClickListener onOk) {
        showDialog(context, message, onOk);
    }

    public static void showTipDialog(Context context, int resId) {
        showMessageDialog(context, resId);
    }

    public static void showErrorDialogRes(Context context, int resId) {
        showMessageDialog(context, resId);
    }

    public static void showErrorDialog(Context context, String message) {
        showDialog(context, message, null);
    }

    /** The error code is shown after the message, as "message(code)". */
    public static void showErrorDialog(Context context, long errorCode, String message) {
        // A null message leaves just the code, so errorCode 404 gives "(404)".
        showDialog(context, (message == null ? "" : message) + "(" + errorCode + ")", null);
    }

    public static void showErrorAndFinish(Activity activity, int resId) {
        // The activity finishes from the button listener, not when the dialog appears.
        showDialog(activity, activity.getString(resId), dialog -> activity.finish());
    }

    public static void showConfirmDialog(Context context, String message, KKDialog.OnClickListener onOk) {
        showDialog(context, message, onOk);
    }

    public static void showConfirmDialogRes(Context context, int resId, KKDialog.OnClickListener onOk) {
        showDialog(context, ctx(context).getString(resId), onOk);
    }

    public static void showConfirmDialogWithCallback(Context context, String message, Callback0 callback) {
        // Wraps the Callback0 into the button listener; a null callback is allowed and simply
        // skipped.
        showDialog(context, message, dialog -> {
            if (callback != null) {
                callback.invoke();
            }
        });
    }

    /** The request type is logged with the message; OK runs the callback. */
    public static void showSimpleDialog(Context context, String message, int requestType, Callback0 callback) {
        // Logged as a warning before the dialog, so the failure reaches the log even when
        // showDialog refuses a finishing activity.
        Log.logWarning(TAG, "request " + requestType + " failed: " + message);
        showConfirmDialogWithCallback(context, message, callback);
    }

    /** A notice that closes the current screen when finish is true and the context is a screen. */
    public static void showErrorNotice(Context context, String message, boolean finish) {
        // A context that is not an Activity is replaced by the application's current activity; if
        // that is null too, showDialog shows nothing.
        Context c = context instanceof Activity ? context : KKCommonApplication.getInstance().getCurrentActivity();
        showDialog(c, message, dialog -> {
            // finish is checked against c, the screen the dialog actually appeared on, so it is
            // the top activity that closes when the caller passed a plain context.
            if (finish && c instanceof Activity) {
                ((Activity) c).finish();
            }
        });
    }

    /** The server rejects this version: the dialog leads to the app store page of the app. */
    public static void showUpdateDialog(Context context) {
        if (context == null) {
            return;
        }
        // The first button opens the store page of this package; setDefaultSecondButton(null) adds
        // a second button with no listener of its own.
        new KKDialog.Builder(context).setSubMessageRes(R.string.kk_util_update_required)
                .setFirstButtonRes2(R.string.kk_util_update, dialog -> openAppStore(context, context.getPackageName()))
                .setDefaultSecondButton(null).create2().show();
    }

    /**
     * A null title keeps the dialog's default title, while message is always set, even when null.
     * The dialog is already showing when it is returned, so the caller only has to dismiss it.
     */
    public static CustomProgressDialog showProgressDialog(Context context, String title, String message,
                                                          boolean indeterminate, boolean cancelable) {
        CustomProgressDialog dialog = new CustomProgressDialog(context);
        if (title != null) {
            dialog.setTitle(title);
        }
        dialog.setMessage(message);
        dialog.setIndeterminate(indeterminate);
        dialog.setCancelable(cancelable);
        dialog.show();
        return dialog;
    }

    /**
     * Tells which permissions were refused; when skipToSettings is set the dialog offers the
     * system settings page of the app.
     */
    public static void showPermissionDialog(String title, List<String> permissions, boolean skipToSettings) {
        // Uses the current top activity instead of a caller context, so code that has none can
        // still call this; nothing shows when no activity is current. The refused permissions are
        // listed one per line.
        Activity activity = KKCommonApplication.getInstance().getCurrentActivity();
        if (activity == null) {
            return;
        }
        KKDialog.Builder builder = new KKDialog.Builder(activity).setMessage(title)
                .setSubMessage(TextUtils.join("\n", permissions));
        if (skipToSettings) {
            builder.setFirstButtonRes2(R.string.kk_util_go_setting, dialog -> PermissionSettingPage.gotoSetting(activity, PermissionSettingPage.singlePermission, false))
                    .setDefaultSecondButton(null);
        } else {
            builder.setDefaultFirstButton(null);
        }
        builder.create2().show();
    }

    /** Explains that the given permission group is missing, with a way to the settings page. */
    public static void checkPermissionsDialog(String[] permissions, boolean finish) {
        Activity activity = KKCommonApplication.getInstance().getCurrentActivity();
        if (activity == null) {
            return;
        }
        // With finish set, the current activity closes right after the settings page has been
        // requested, so going back from settings does not return to it.
        new KKDialog.Builder(activity).setSubMessageRes(R.string.kk_util_permission_denied)
                .setFirstButtonRes2(R.string.kk_util_go_setting, dialog -> {
                    PermissionSettingPage.gotoSetting(activity, PermissionSettingPage.singlePermission, false);
                    if (finish) {
                        activity.finish();
                    }
                })
                .setDefaultSecondButton(null).create2().show();
    }

    // ---------------------------------------------------------------- keyboard

    private static InputMethodManager imm(Context context) {
        // Fetched through ctx(), so a null context uses the application's input method service.
        return (InputMethodManager) ctx(context).getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static void hideSoftInputFromEdit(Context context, View view) {
        if (view != null) {
            // hideSoftInputFromWindow needs the view's window token; a view that is not attached
            // has none, and the call then does nothing.
            imm(context).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideInputMethod(Context context, View view) {
        hideSoftInputFromEdit(context, view);
    }

    public static void hideSoftInput(Context context, View view) {
        hideSoftInputFromEdit(context, view);
    }

    public static void hideSoftInput(Context context) {
        // An Activity is needed to find a window. When no view has focus, the decor view is used
        // instead, since its token belongs to the same window.
        if (context instanceof Activity) {
            View focus = ((Activity) context).getCurrentFocus();
            hideSoftInputFromEdit(context, focus != null ? focus : ((Activity) context).getWindow().getDecorView());
        }
    }

    public static void toggleSoftKeyboard(Context context) {
        // Shows the keyboard when it is hidden and hides it when it is shown.
        imm(context).toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public static void toggleSoftKeyboardCompat(Context context) {
        toggleSoftKeyboard(context);
    }

    public static void setHintWithSize(EditText editText, String hint, int sizeDp) {
        SpannableString ss = new SpannableString(hint);
        // AbsoluteSizeSpan with dip set to true reads sizeDp as dp, so only the hint gets that
        // size while typed text keeps the view's own text size.
        ss.setSpan(new AbsoluteSizeSpan(sizeDp, true), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        editText.setHint(ss);
    }

    /** Lets only letters, digits and CJK characters into the field. */
    public static void setSymbolFilter(EditText editText) {
        // Character.isLetterOrDigit accepts letters of every script, which is why CJK passes.
        // Returning null keeps the input as typed; otherwise the filtered copy replaces it, so
        // pasting "a-b c" inserts "abc".
        InputFilter filter = (source, start, end, dest, dstart, dend) -> {
            StringBuilder sb = new StringBuilder();
            for (int i = start; i < end; i++) {
                char c = source.charAt(i);
                if (Character.isLetterOrDigit(c)) {
                    sb.append(c);
                }
            }
            return sb.length() == end - start ? null : sb.toString();
        };
        // setFilters replaces every filter the field had before, a length limit included.
        editText.setFilters(new InputFilter[]{filter});
    }

    public static String getClipboardText() {
        ClipboardManager cm = (ClipboardManager) getAppContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // Returns null when there is no clip or the clip is empty; getText is also null for a clip
        // that holds only a URI or an intent.
        if (cm == null || !cm.hasPrimaryClip() || cm.getPrimaryClip().getItemCount() == 0) {
            return null;
        }
        CharSequence text = cm.getPrimaryClip().getItemAt(0).getText();
        return text == null ? null : text.toString();
    }

    public static void copyToClipboard(String text) {
        ClipboardManager cm = (ClipboardManager) getAppContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }

    // ---------------------------------------------------------------- network

    private static NetworkInfo activeNetwork(Context context) {
        // Null when there is no context or no ConnectivityManager; getActiveNetworkInfo itself is
        // null when there is no default network.
        Context c = ctx(context);
        if (c == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /** 0 no network, 1 wifi, 2 mobile, 3 any other connection. */
    public static int getNetworkStatus(Context context) {
        NetworkInfo info = activeNetwork(context);
        // A network that exists but is still connecting counts as none.
        if (info == null || !info.isConnected()) {
            return 0;
        }
        // Types other than wifi and mobile, such as ethernet or VPN, give 3. isNetworkAvailable
        // counts 3 as online, but isWifiNetwork and isMobileNetwork do not.
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return 1;
            case ConnectivityManager.TYPE_MOBILE:
                return 2;
            default:
                return 3;
        }
    }

    public static int getNetworkState(Context context) {
        return getNetworkStatus(context);
    }

    public static int getNetworkTypeCode(Context context) {
        return getNetworkStatus(context);
    }

    public static int getNetworkType() {
        return getNetworkStatus(null);
    }

    public static int getNetworkType(Context context) {
        return getNetworkStatus(context);
    }

    public static boolean isNetworkAvailable() {
        return getNetworkStatus(null) > 0;
    }

    public static boolean isNetworkConnected() {
        return isNetworkAvailable();
    }

    public static boolean isWifiNetwork() {
        return getNetworkStatus(null) == 1;
    }

    public static boolean isMobileNetwork() {
        return getNetworkStatus(null) == 2;
    }

    /**
     * Puts the resolved address of the URL's host in place of the host name; the URL stays as it
     * is when the host can't be resolved.
     */
    public static String resolveHostIp(String url, Context context) {
        try {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            if (TextUtils.isEmpty(host)) {
                return url;
            }
            // InetAddress.getByName blocks the calling thread during the lookup. An unknown host
            // throws and falls into the catch, which returns the URL unchanged.
            String ip = InetAddress.getByName(host).getHostAddress();
            // Only the first text occurrence of the host is replaced, so scheme, port, path and
            // query stay as they were.
            return TextUtils.isEmpty(ip) ? url : url.replaceFirst(Pattern.quote(host), ip);
        } catch (Exception e) {
            return url;
        }
    }

    /** Downloads the URL into the file; returns the number of bytes written, or -1 on failure. */
    public static long downloadFile(String url, String path) {
        // Runs on the calling thread, with 15 s allowed to connect and 30 s between reads.
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            // getResponseCode sends the request; any status outside 200 to 299 returns -1 before
            // the file is touched.
            if (conn.getResponseCode() / 100 != 2) {
                return -1;
            }
            // From here on, a failure can leave a partly written file at path while the method
            // still reports -1.
            File file = new File(path);
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            try (InputStream in = new BufferedInputStream(conn.getInputStream());
                 OutputStream out = new FileOutputStream(file)) {
                // Returns the byte count from copy, so an empty body gives 0, which PAGUtil treats
                // as a failure.
                return copy(in, out);
            }
        } catch (Exception e) {
            Log.logError(TAG, "download " + url, e);
            return -1;
        } finally {
            // Disconnecting in finally covers success, a bad status and an exception alike.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** Downloads the image of the URL into the picture cache, named after the given name. */
    public static void downloadFileAsync(String name, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The file name is the hashCode of name, or of the URL when name is null, so a hash of -42
        // gives "-42.jpg". Nobody is told about the result.
        KKThreadPool.getInstance().execute(() -> downloadFile(url, Global.pictureCacheDir + (name == null ? url : name).hashCode() + ".jpg"));
    }

    // ---------------------------------------------------------------- app and device

    private static PackageInfo packageInfo(Context context) {
        // Null on any failure; the callers turn that into 0 or "".
        try {
            Context c = ctx(context);
            return c.getPackageManager().getPackageInfo(c.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static int getVersionCode() {
        PackageInfo info = packageInfo(null);
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static String getVersionName() {
        return getVersionName(null);
    }

    public static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /** Reads a system property through android.os.SystemProperties; "" when it can't be read. */
    public static String getSystemProperty(String key) {
        // SystemProperties is a hidden class, reached by reflection. A missing class or method
        // ends in "", and an unset property also reads as "" because get returns that for unknown
        // keys.
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Object v = c.getMethod("get", String.class).invoke(null, key);
            return v == null ? "" : v.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static int getCameraCount(Context context) {
        return Camera.getNumberOfCameras();
    }

    public static boolean areNotificationsEnabled(Context context) {
        NotificationManager nm = (NotificationManager) ctx(context).getSystemService(Context.NOTIFICATION_SERVICE);
        // A missing NotificationManager counts as notifications being enabled.
        return nm == null || nm.areNotificationsEnabled();
    }

    public static boolean isNotificationEnabled(Context context) {
        return areNotificationsEnabled(context);
    }

    public static boolean isTopActivity(Activity activity) {
        return KKCommonApplication.getInstance().isTopActivity(activity);
    }

    public static boolean isActivityValid(Activity activity) {
        // True only for a non-null activity that is neither finishing nor destroyed; a check worth
        // making before showing dialogs from callbacks.
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * The channel code the APK was packed with: the name of a "META-INF/channel_<code>" entry in
     * the installed APK, "0" (no channel) when there is none.
     */
    public static String readApkSource(Context context) {
        // Opens the installed APK itself as a zip and takes the first matching entry, so an entry
        // "META-INF/channel_1234" gives "1234". Whatever follows the prefix is returned as it is,
        // with no check that it is a number.
        String source = "0";
        try (ZipFile zip = new ZipFile(ctx(context).getApplicationInfo().sourceDir)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                if (name.startsWith("META-INF/channel_")) {
                    source = name.substring("META-INF/channel_".length());
                    break;
                }
            }
        } catch (Exception e) {
            // A read error keeps the "0" and is only logged.
            Log.logWarning(TAG, "no apk source: " + e);
        }
        return source;
    }

    public static void initApkSource(Context context) {
        // Scans the APK on every call; getApkSource calls it only while the cache is empty.
        apkSource = readApkSource(context);
    }

    public static String getApkSource(Context context) {
        if (apkSource == null) {
            initApkSource(context);
        }
        return apkSource;
    }

    /** The CPS channel id of this build. */
    public static int getChannel() {
        return ReleaseConfig.channelId;
    }

    public static boolean isUnicomChannel() {
        // Tests the source code from CommonSetting, not the APK channel, against every ChannelEnum
        // whose name starts with CHINA_UNICOM; matchesCode decides each match.
        String channel = CommonSetting.getInstance().getSourceCode();
        for (ChannelEnum c : ChannelEnum.values()) {
            if (c.name().startsWith("CHINA_UNICOM") && c.matchesCode(channel)) {
                return true;
            }
        }
        return false;
    }

    /** Prefix of every enter-from tag: "kktv.<versionCode>.". */
    public static String getKkPrefix() {
        return "kktv." + getVersionCode() + ".";
    }

    /**
     * Enter-from tag of a room list: "kktv.<v>.Channel.<channel>" for a channel, then ".<name>";
     * without a channel "kktv.<v>.<name>".
     */
    public static String buildChannelEnterFrom(String channel, String name) {
        // Worked with versionCode 120: channel "hot" and name "list" give
        // "kktv.120.Channel.hot.list", channel null gives "kktv.120.list", and both null leave
        // only "kktv.120.".
        StringBuilder sb = new StringBuilder(getKkPrefix());
        if (channel != null) {
            sb.append("Channel.").append(channel);
            if (name != null) {
                sb.append('.');
            }
        }
        if (name != null) {
            sb.append(name);
        }
        return sb.toString();
    }

    public static String getEnterFrom(String channel, String name) {
        return buildChannelEnterFrom(channel, name);
    }

    /** 1 for a signed-in user, 0 for a visitor: the user type that statistics carry. */
    public static int getUserTypeFlag() {
        return CommonSetting.getInstance().isVisitor() ? 0 : 1;
    }

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    public static String getCurrentTimeString() {
        return String.valueOf(System.currentTimeMillis());
    }

    public static boolean isCurrentUser(long userId) {
        return userId == CommonSetting.getInstance().getUserId();
    }

    // ---------------------------------------------------------------- account

    public static boolean hasUserLogin() {
        // The inverse of CommonSetting.isVisitor; checkLogin and the payment methods depend on it.
        return !CommonSetting.getInstance().isVisitor();
    }

    /** A signed-in user without a bound phone must bind one before posting or sharing. */
    public static boolean needsPhoneBinding() {
        CommonSetting s = CommonSetting.getInstance();
        // Either a bound identify phone or a phone number is enough, and a visitor never needs
        // binding.
        return !s.isVisitor() && TextUtils.isEmpty(s.getIdentifyPhone()) && TextUtils.isEmpty(s.getPhoneNum());
    }

    public static boolean needsAccountBinding() {
        return needsPhoneBinding();
    }

    public static boolean isUploadForbidden() {
        return needsPhoneBinding();
    }

    public static void showForgotPasswordPrompt(Context context) {
        // Uses the bind-phone tip as the message; showForgotPasswordDialog accepts any message
        // resource.
        showForgotPasswordDialog(context, R.string.kk_util_bind_phone_tip);
    }

    /** Explains why the phone must be bound and leads to the bind-phone screen. */
    public static void showForgotPasswordDialog(Context context, int messageRes) {
        if (context == null) {
            return;
        }
        // The button opens the bind-phone screen with roomId 0; the second button has no listener
        // of its own.
        new KKDialog.Builder(context).setSubMessageRes(messageRes)
                .setFirstButtonRes2(R.string.kk_util_bind_phone, dialog -> openBindPhone(context, 0L))
                .setDefaultSecondButton(null).create2().show();
    }

    public static void showVisitorLoginPrompt(Context context) {
        if (context == null) {
            return;
        }
        // Same layout as the bind-phone prompt: the message, a login button, and a second button
        // without a listener of its own.
        new KKDialog.Builder(context).setSubMessageRes(R.string.kk_util_login_tip)
                .setFirstButtonRes2(R.string.kk_util_login, dialog -> startLoginDefault(context))
                .setDefaultSecondButton(null).create2().show();
    }

    /** True for a signed-in user; a visitor is sent to login and gets false. */
    public static boolean checkLogin(Context context, long roomId) {
        if (hasUserLogin()) {
            return true;
        }
        startLoginDefault(context);
        return false;
    }

    private static void start(Context context, Intent intent) {
        // The single launch point for the screens here. A context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK to start one. A failed launch, such as a missing class or a null
        // application context, is logged and swallowed, so callers are never told.
        Context c = ctx(context);
        if (!(c instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            c.startActivity(intent);
        } catch (Exception e) {
            Log.logError(TAG, "start " + intent, e);
        }
    }

    private static Intent screen(Context context, String className) {
        // An explicit intent built from a class name. The package comes from ctx(context), and the
        // class only has to exist at run time.
        return new Intent().setClassName(ctx(context), className);
    }

    public static void startLoginDefault(Context context) {
        start(context, screen(context, LOGIN_ACTIVITY));
    }

    public static void startLogin(Context context) {
        startLoginDefault(context);
    }

    public static void toLogin(Context context) {
        startLoginDefault(context);
    }

    public static void forwardLogin(Context context) {
        startLoginDefault(context);
    }

    private static void relogin(Context context, int loginType, long startTime) {
        // startTime only feeds the elapsed time in the log. The type reaches the login screen as
        // the loginType extra, so reloginForLoginTypeMinus5 sends -5.
        Log.logInfo(TAG, "relogin type " + loginType + " after " + (System.currentTimeMillis() - startTime) + "ms");
        start(context, screen(context, LOGIN_ACTIVITY).putExtra("loginType", loginType));
    }

    public static void reloginForLoginType1(Context context, long startTime) {
        relogin(context, 1, startTime);
    }

    public static void reloginForLoginType2(Context context, long startTime) {
        relogin(context, 2, startTime);
    }

    public static void reloginForLoginType20(Context context, long startTime) {
        relogin(context, 20, startTime);
    }

    public static void reloginForLoginType23(Context context, long startTime) {
        relogin(context, 23, startTime);
    }

    public static void reloginForNegativeLoginType(Context context, long startTime) {
        relogin(context, -2, startTime);
    }

    public static void reloginForLoginTypeMinus5(Context context, long startTime) {
        relogin(context, -5, startTime);
    }

    /** Clears the account of this device and returns to login. */
    public static void logoutAll() {
        // The session is cleared before login starts, so the login screen already sees a visitor.
        // With no current activity, start() falls back to the application context and a new task.
        CommonSetting.getInstance().logout();
        Activity top = KKCommonApplication.getInstance().getCurrentActivity();
        startLoginDefault(top);
    }

    /** The server no longer accepts this account: the user must sign in again. */
    public static void handleAccountError() {
        Activity top = KKCommonApplication.getInstance().getCurrentActivity();
        // Returns early while an earlier invalid-login dialog is still showing, so repeated server
        // errors produce one dialog; nothing shows when no activity is current.
        if (top == null || (loginInvalidDialog != null && loginInvalidDialog.get() != null
                && loginInvalidDialog.get().isShowing())) {
            return;
        }
        KKDialog dialog = new KKDialog.Builder(top).setSubMessageRes(R.string.kk_util_login_invalid)
                .setFirstButtonRes2(R.string.kk_util_login, d -> logoutAll()).create2();
        // Kept weakly for the check above and for dismissLoginInvalidDialog.
        loginInvalidDialog = new WeakReference<>(dialog);
        dialog.show();
    }

    public static void dismissLoginInvalidDialog() {
        // The reference is cleared even when the dialog was already gone, so the next
        // handleAccountError shows a fresh one.
        KKDialog dialog = loginInvalidDialog == null ? null : loginInvalidDialog.get();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        loginInvalidDialog = null;
    }

    /** After a password change the saved credentials are void: sign in again. */
    public static void handlePasswordChanged() {
        logoutAll();
    }

    /** Shows why the account is blocked; with logout the dialog leads back to login on OK. */
    public static void showLoginBlackDialog(LoginBlackDesc desc, boolean logout) {
        if (desc != null) {
            // newLockDesc is preferred; lockDesc is used only when newLockDesc is empty.
            showLoginBlackDialog(TextUtils.isEmpty(desc.newLockDesc) ? desc.lockDesc : desc.newLockDesc, logout);
        }
    }

    public static void showLoginBlackDialog(String message, boolean logout) {
        Activity top = KKCommonApplication.getInstance().getCurrentActivity();
        // Nothing is shown without a current activity or a message.
        if (top == null || TextUtils.isEmpty(message)) {
            return;
        }
        KKDialog dialog = new KKDialog.Builder(top).setSubMessage(message)
                .setDefaultFirstButton(d -> {
                    // With logout set, the button only starts the login screen; the session is not
                    // cleared here.
                    if (logout) {
                        startLoginDefault(top);
                    }
                }).create2();
        // Replaces any earlier reference, so isLoginBlackShowing reports only on the most recent
        // dialog.
        loginBlackDialog = new WeakReference<>(dialog);
        dialog.show();
    }

    public static boolean isLoginBlackShowing() {
        KKDialog dialog = loginBlackDialog == null ? null : loginBlackDialog.get();
        return dialog != null && dialog.isShowing();
    }

    public static void openSafeLogin(Serializable param) {
        Activity top = KKCommonApplication.getInstance().getCurrentActivity();
        // With no current activity, top is null and start() uses the application context instead.
        start(top, screen(top, SAFE_LOGIN_ACTIVITY).putExtra("param", param));
    }

    public static void startSafeLoginForResult(Serializable param, int requestCode) {
        Activity top = KKCommonApplication.getInstance().getCurrentActivity();
        // A current activity is needed to receive the result; without one nothing starts.
        if (top != null) {
            top.startActivityForResult(screen(top, SAFE_LOGIN_ACTIVITY).putExtra("param", param), requestCode);
        }
    }

    /** Leaving safe login without passing it ends the pending session. */
    public static void onSafeLoginClose() {
        CommonSetting.getInstance().logout();
    }

    public static void openBindPhone(Context context, long roomId) {
        start(context, screen(context, BIND_PHONE_ACTIVITY).putExtra("phoneSmsType", PHONE_SMS_TYPE_IDENTIFY)
                .putExtra("roomId", roomId));
    }

    /**
     * Sends the phone number to the server for encryption; the callback gets the cipher text, or
     * an empty one when the encryption failed (the request's own toast tells why), so that the
     * caller's request answers as failed and its progress dialog closes.
     */
    public static void encryptPhoneAndCallback(String phone, Callback1<String> callback) {
        HttpTaskManager.getInstance().enqueueTask(new EncryptPhoneOrldCardReq(phone, parser -> {
            // A successful answer whose value is null also gives ""; any other value is turned
            // into text with String.valueOf.
            callback.accept(parser.isSuccess() && parser.getValue() != null ? String.valueOf(parser.getValue()) : "");
        }));
    }

    public static void getSmsToken(String phone, Callback1<String> callback) {
        encryptPhoneAndCallback(phone, callback);
    }

    public static void verifyPhoneBeforeSms(String phone, Callback1<String> callback) {
        // A number that is not 11 digits starting with 1 gets the toast, and the callback never
        // runs.
        if (!isPhoneNumber(phone)) {
            showToast(R.string.kk_util_phone_invalid);
            return;
        }
        encryptPhoneAndCallback(phone, callback);
    }

    /** Passes the trimmed digits of the typed id on; nothing happens for an empty or non-numeric id. */
    public static void resolveUserId(CharSequence text, Callback1<String> callback) {
        // The text is trimmed first, so " 123 " passes as "123"; "12a" or an empty text get the
        // toast instead.
        String id = text == null ? "" : text.toString().trim();
        if (!TextUtils.isEmpty(id) && TextUtils.isDigitsOnly(id)) {
            callback.accept(id);
        } else {
            showToast(R.string.kk_util_id_invalid);
        }
    }

    /** The text sent for a phone or id card number: Base64 of its UTF-8 bytes. */
    public static String encodeDigits(String digits) {
        if (digits == null) {
            return null;
        }
        // NO_WRAP keeps the result on one line, so "138" encodes to "MTM4"; null input gives null.
        return Base64.encodeToString(digits.getBytes(java.nio.charset.StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /** The account part of a login: {"username","password"} as JSON, Base64 encoded. */
    public static String buildSignedUrl(String username, String password) {
        try {
            // JSONObject.put with a null value removes the key, so a null username or password
            // leaves that field out of the JSON. A JSONException from put ends in the catch and
            // returns null.
            JSONObject json = new JSONObject();
            json.put("username", username);
            json.put("password", password);
            return encodeDigits(json.toString());
        } catch (Exception e) {
            return null;
        }
    }

    public static String encodePassword(String userId, String password) {
        // The userId fills the username field.
        return buildSignedUrl(userId, password);
    }

    /** Reads back what buildSignedUrl wrote; null when the text is no such value. */
    public static JSONObject decodeCredentials(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            // Text that is not valid Base64 throws IllegalArgumentException, and text that does
            // not decode to a JSON object throws JSONException; both give null.
            return new JSONObject(new String(Base64.decode(text, Base64.NO_WRAP), java.nio.charset.StandardCharsets.UTF_8));
        } catch (Exception e) {
            return null;
        }
    }

    /** Swaps each pair of neighbouring characters: "abcde" gives "badce". */
    public static String swapCharsInCode(String code) {
        if (code == null) {
            return null;
        }
        char[] c = code.toCharArray();
        for (int i = 0; i + 1 < c.length; i += 2) {
            char t = c[i];
            c[i] = c[i + 1];
            c[i + 1] = t;
        }
        return new String(c);
    }

    /** A password of 6 to 16 characters of letters and digits; a toast tells what is wrong. */
    public static boolean validatePassword(String password, Context context) {
        // Length is checked before the characters, so "ab" gets the length toast even though its
        // characters are allowed.
        if (password == null || password.length() < 6 || password.length() > 16) {
            showToast(R.string.kk_util_password_length);
            return false;
        }
        if (!password.matches("[A-Za-z0-9]+")) {
            showToast(R.string.kk_util_password_chars);
            return false;
        }
        return true;
    }

    /** Letters and digits only; a toast tells otherwise. */
    public static boolean checkPasswordFormat(String password, Context context) {
        // Checks only the characters, not the length, so "abc" passes here but fails
        // validatePassword.
        if (password == null || !password.matches("[A-Za-z0-9]+")) {
            showToast(R.string.kk_util_password_chars);
            return false;
        }
        return true;
    }

    public static boolean isValidPassword(String password, Context context) {
        return validatePassword(password, context);
    }

    public static boolean isPhoneNumber(String text) {
        // Exactly 11 digits, the first of them 1; spaces or a country prefix make it fail.
        return text != null && text.matches("1\\d{10}");
    }

    public static boolean isIdCardNumber(String text) {
        // Either 15 digits, or 17 digits followed by a digit or an X in either case; the check
        // digit itself is not verified.
        return text != null && text.matches("\\d{15}|\\d{17}[\\dXx]");
    }

    /** "138****8000": the middle four digits hidden. */
    public static String maskPhone(String phone) {
        // Text shorter than 11 characters comes back unchanged. Longer text keeps the first 3 and
        // last 4 characters, so a 12-character text gives 11 characters with one of them dropped.
        if (phone == null || phone.length() < 11) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    /** A phone is masked as in maskPhone; a mail keeps the first character and the domain. */
    public static String maskPhoneOrEmail(String account) {
        if (account == null) {
            return null;
        }
        int at = account.indexOf('@');
        // An @ at index 0, or no @ at all, sends the text to maskPhone; "name@host" gives
        // "n***@host".
        if (at > 0) {
            return account.charAt(0) + "***" + account.substring(at);
        }
        return maskPhone(account);
    }

    // ---------------------------------------------------------------- screens

    /** Does nothing: it opens no screen and sends nothing. */
    public static void noOp(Context context, long id, boolean visitor, boolean isFromMessage, String openFrom, boolean isActor) {
    }

    public static void enterRoom(Context context, long roomId, boolean visitor, boolean isFromMessage, String openFrom, boolean isActor) {
        // The room screen receives roomId as a long extra.
        start(context, screen(context, ROOM_ACTIVITY).putExtra("roomId", roomId));
    }

    public static void openUserProfile(Context context, long userId, boolean visitor, boolean isFromMessage, String avatar, boolean isActor) {
        start(context, screen(context, PROFILE_ACTIVITY).putExtra("userId", userId));
    }

    public static void openUserPage(Context context, long userId, boolean visitor, boolean isFromMessage, String avatar, boolean isActor) {
        openUserProfile(context, userId, visitor, isFromMessage, avatar, isActor);
    }

    public static void showUserProfile(Context context, long userId, boolean visitor, boolean isFromMessage, String avatar, boolean isActor) {
        openUserProfile(context, userId, visitor, isFromMessage, avatar, isActor);
    }

    public static void openReport(Context context, Serializable report) {
        // The report travels as a Serializable Intent extra under "reportInfo".
        start(context, screen(context, REPORT_ACTIVITY).putExtra("reportInfo", report));
    }

    /**
     * The application to go live has passed. The old pass page (push.apply.ApplyPassActivity) is
     * left out of the build (README), so the user is told in a message.
     */
    public static void openApplyPassActivity(Context context) {
        showMessageDialog(context, R.string.main_apply_live_new_apply_passed);
    }

    public static void openAppStore(Context context, String packageName) {
        // market: links need an app that handles them; without one, the ActivityNotFoundException
        // is logged by start().
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
    }

    /** Pay for a room (roomId -1: none); a visitor is sent to login and gets false. */
    public static boolean startPaymentForRoom(Context context, long roomId) {
        // checkLogin has already opened login for a visitor. When there is no room, -1 travels as
        // the roomid extra.
        if (!checkLogin(context, roomId)) {
            return false;
        }
        start(context, screen(context, PAYMENT_ACTIVITY).putExtra("PaymentMethods.roomid", roomId));
        return true;
    }

    public static void startPaymentWithoutRoom(Context context) {
        startPaymentForRoom(context, -1);
    }

    /** Opens payment with an amount chosen in advance. */
    public static void startPaymentWithMoney(Context context, long money, int from) {
        if (!checkLogin(context, -1)) {
            return;
        }
        // Negative money is raised to 0, and the cast to int wraps values above Integer.MAX_VALUE,
        // so 3,000,000,000 becomes -1,294,967,296.
        start(context, screen(context, PAYMENT_ACTIVITY).putExtra("PaymentMethods.roomid", -1L)
                .putExtra("rechargeValue", (int) Math.max(0, money)).putExtra("otherfillmoney", from));
    }

    public static void startRecharge(Context context) {
        startPaymentWithoutRoom(context);
    }

    public static void openRecharge(Context context) {
        startPaymentWithoutRoom(context);
    }

    public static void openBuyKCoin(Context context) {
        startPaymentWithoutRoom(context);
    }

    private static void openWeb(Context context, String url) {
        // A null context opens nothing; WebViewBuilder handles everything else.
        if (context != null) {
            new WebViewBuilder().setContext(context).setUrl(url).open();
        }
    }

    /** The nobility shop page, for the given room (-1: none). */
    public static void openNobilityPage(Context context, long roomId) {
        // Only a roomId above 0 adds "?roomId=<id>", so roomId 123 appends "?roomId=123", while 0
        // and -1 both append nothing.
        openWeb(context, MeshowServerConfig.KK_SHOP_NOBILITY.getUrl() + (roomId > 0 ? "?roomId=" + roomId : ""));
    }

    public static void openNobilityPageDefault(Context context) {
        openNobilityPage(context, -1);
    }

    public static void openNobility(Context context) {
        // Opens the native nobility screen rather than the web page, with roomId -1 as a long
        // extra.
        start(context, screen(context, NOBILITY_ACTIVITY).putExtra("roomId", -1L));
    }

    /** The nobility shop page with the given rank chosen for purchase. */
    public static void openNobilityOrder(Context context, int nobilityId) {
        openWeb(context, MeshowServerConfig.KK_SHOP_NOBILITY.getUrl() + "?nobilityId=" + nobilityId);
    }

    public static void openNobilityFaq(Context context) {
        openWeb(context, MeshowServerConfig.KK_SHOP_NOBILITY_FAQ.getUrl());
    }

    public static void sendSms(Context context, String phones, String body) {
        // The body is only prefilled through sms_body; the user sends it from the SMS app.
        start(context, new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phones)).putExtra("sms_body", body));
    }

    public static void showShareTypePop(Context context, RoomPoper poper, UserNews news, int shareType) {
        // Attaches the share pop to the caller's poper and shows it anchored at the bottom.
        poper.attachPopable(new ShareTypePop(context, news, shareType));
        poper.showWithGravity(Gravity.BOTTOM);
    }

    public static void showNewsShare(Context context, RoomPoper poper, UserNews news, int shareType) {
        showShareTypePop(context, poper, news, shareType);
    }

    public static void shareDynamic(Context context, RoomPoper poper, UserNews news, int shareType) {
        showShareTypePop(context, poper, news, shareType);
    }

    public static void showSharePopInStack(Context context, RoomPopStack stack, String title, String content,
                                           String url, String imageUrl, int shareType) {
        // Here the pop is pushed onto a RoomPopStack instead of a RoomPoper; title, content, URL
        // and image describe what is shared.
        stack.show(new ShareTypePop(context, title, content, url, imageUrl, shareType));
    }

    /** Counts the report of the given status in the page statistics. */
    public static void logActionEventByIndex(Context context, int status) {
        // The event id is "204" followed by the status padded to two digits: 3 gives "20403", 12
        // gives "20412" and 100 gives "204100".
        MeshowUtilActionEvent.insertEvent("204", "204" + (status < 10 ? "0" + status : String.valueOf(status)));
    }

    public static void recordReportType(Context context, int status) {
        logActionEventByIndex(context, status);
    }

    // ---------------------------------------------------------------- video settings

    /** Videos play by themselves on wifi, and on mobile networks only when the user allows it. */
    public static boolean isAutoPlayEnabled() {
        int net = getNetworkStatus(null);
        // Status 1 (wifi) always allows autoplay; 2 and 3 need the user's 4G setting; 0 never
        // allows it.
        return net == 1 || (net > 1 && CommonSetting.getInstance().isAutoPlayFor4G());
    }

    public static boolean isAutoPlayAllowed() {
        return isAutoPlayEnabled();
    }

    public static boolean canAutoPlay() {
        return isAutoPlayEnabled();
    }

    public static boolean canAutoPlayVideo() {
        return isAutoPlayEnabled();
    }

    /**
     * Looping follows the same network rule as autoplay.
     */
    public static boolean shouldLoopPlay() {
        return isAutoPlayEnabled();
    }

    /** News that has not been read yet (audio news is never read by the video player). */
    public static boolean hasUnreadNews(UserNews news) {
        return news != null && news.newsType == 2;
    }

    // ---------------------------------------------------------------- files

    private static long copy(InputStream in, OutputStream out) throws java.io.IOException {
        // Copies in 8 KB blocks and returns the number of bytes written, 0 for an empty stream.
        // Neither stream is closed here; the callers' try-with-resources blocks own and close
        // them.
        byte[] buf = new byte[8192];
        long total = 0;
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
            total += n;
        }
        return total;
    }

    public static boolean isSdCardMounted() {
        // True only when external storage is mounted read-write; MEDIA_MOUNTED_READ_ONLY counts as
        // not mounted.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean hasSdcard() {
        return isSdCardMounted();
    }

    public static boolean hasSdCard() {
        return isSdCardMounted();
    }

    public static boolean isStorageAvailable() {
        return isSdCardMounted();
    }

    public static boolean fileExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    public static long getFileSize(String path) {
        // A missing file gives 0, as File.length does.
        return path == null ? 0 : new File(path).length();
    }

    public static boolean deleteFile(String path) {
        // False for null, for a missing file and for a directory that is not empty, since
        // File.delete removes only empty directories.
        return path != null && new File(path).delete();
    }

    public static void deleteRecursively(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        // Children go first because File.delete fails on a directory that is not empty. For a
        // plain file listFiles is null, so only the file itself is deleted; failures are ignored.
        deleteDirectoryContents(file);
        file.delete();
    }

    public static void deleteDirectoryContents(File dir) {
        // Keeps the directory itself. Each child goes through deleteRecursively, so the two
        // methods recurse into each other.
        File[] children = dir == null ? null : dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
    }

    public static int countFilesIn(String dir) {
        // Counts only direct entries, files and folders alike, without recursing; a missing path
        // gives 0.
        File[] files = dir == null ? null : new File(dir).listFiles();
        return files == null ? 0 : files.length;
    }

    private static long sizeOf(File file) {
        // Sums file lengths over the whole tree; folders themselves add nothing.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    public static String getCacheSizeText(Context context) {
        // Adds the Global.cacheDir tree to the context's cache dir, so 1,536 bytes and 0 bytes
        // together show "1.5KB".
        return formatFileSize(sizeOf(new File(Global.cacheDir)) + sizeOf(ctx(context).getCacheDir()));
    }

    public static void clearCache(Context context) {
        // Empties both folders but keeps the folders, so code that writes into them need not
        // recreate them.
        deleteDirectoryContents(new File(Global.cacheDir));
        deleteDirectoryContents(ctx(context).getCacheDir());
    }

    /** "12.3KB" style size of a byte count. */
    public static String formatFileSize(double bytes) {
        // Binary units with one decimal: 1023 gives "1023.0B", 1536 gives "1.5KB" and 5,242,880
        // gives "5.0MB". The GB limit of 1024*1024*1024 still fits in an int.
        DecimalFormat df = new DecimalFormat("0.0");
        if (bytes < 1024) {
            return df.format(bytes) + "B";
        } else if (bytes < 1024 * 1024) {
            return df.format(bytes / 1024) + "KB";
        } else if (bytes < 1024 * 1024 * 1024) {
            return df.format(bytes / (1024 * 1024)) + "MB";
        }
        return df.format(bytes / (1024 * 1024 * 1024)) + "GB";
    }

    public static void saveObjectToFile(Object obj, String dir, String name) {
        File folder = new File(dir);
        folder.mkdirs();
        // obj and everything it references must be Serializable. Otherwise
        // NotSerializableException is logged, and the file may hold a partial stream.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(folder, name)))) {
            out.writeObject(obj);
        } catch (Exception e) {
            Log.logError(TAG, "save " + name, e);
        }
    }

    public static Object readSerializableFromFile(String dir, String name) {
        // Null for a missing file and for any read or class error, so callers must check the type,
        // as loadGiftConfig does with instanceof.
        File file = new File(dir, name);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (Exception e) {
            return null;
        }
    }

    /** Copies an asset into the folder unless a file of that name is there already. */
    public static void copyAssetToDir(String dir, String assetName, Context context) {
        // An existing file is never replaced, even when the asset differs. An asset name that
        // contains folders creates them below dir.
        File out = new File(dir, assetName);
        if (out.exists()) {
            return;
        }
        out.getParentFile().mkdirs();
        try (InputStream in = ctx(context).getAssets().open(assetName);
             OutputStream os = new FileOutputStream(out)) {
            copy(in, os);
        } catch (Exception e) {
            Log.logWarning(TAG, "asset " + assetName + ": " + e);
        }
    }

    /** Copies the content of the URI into the picture cache and returns the copy's path. */
    public static String copyUriToCache(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String name = uri.getLastPathSegment();
        // The copy lands in the context's cache dir, named with the current milliseconds, an
        // underscore and the last path segment, with '/' turned into '_'. A file: URI is never
        // copied; its own path is returned.
        File out = new File(ctx(context).getCacheDir(), System.currentTimeMillis() + "_" + (name == null ? "file" : name.replace('/', '_')));
        try (InputStream in = ctx(context).getContentResolver().openInputStream(uri);
             OutputStream os = new FileOutputStream(out)) {
            // Some providers return a null stream from openInputStream, and then the method
            // returns null.
            if (in == null) {
                return null;
            }
            copy(in, os);
            return out.getAbsolutePath();
        } catch (Exception e) {
            Log.logError(TAG, "copy " + uri, e);
            return null;
        }
    }

    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Asks the provider for the DATA column first.
        try (Cursor cursor = ctx(context).getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                if (path != null) {
                    return path;
                }
            }
        } catch (Exception e) {
            Log.logWarning(TAG, "no path for " + uri);
        }
        // Reached when the column is missing, null or unreadable, so the path returned may point
        // to a private copy in the cache.
        return copyUriToCache(context, uri);
    }

    public static Uri getFileUri(Context context, File file) {
        return Uri.fromFile(file);
    }

    public static String fileMd5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            // Streams the file in 8 KB blocks, so a large file is never held in memory whole; null
            // on any read error.
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                md.update(buf, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest()) {
                // Formatting a Byte with %02x prints negative values as their unsigned two hex
                // digits, so -1 becomes "ff" and the digest gives 32 lowercase characters.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /** Unpacks the zip into a folder of the given name beside it; false when it can't be read. */
    public static boolean unzipFile(String zipPath, String folderName) {
        File zip = new File(zipPath);
        // The target is a sibling folder of the zip, so a.zip in /d with folderName "x" unpacks
        // into /d/x.
        File target = new File(zip.getParentFile(), folderName);
        try (ZipFile zf = new ZipFile(zip)) {
            Enumeration<? extends ZipEntry> entries = zf.entries();
            while (entries.hasMoreElements()) {
                ZipEntry e = entries.nextElement();
                File out = new File(target, e.getName());
                // Entry names that resolve outside the target folder, such as ones containing ../,
                // are skipped rather than written.
                if (!out.getCanonicalPath().startsWith(target.getCanonicalPath())) {
                    continue;
                }
                if (e.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Parent folders are created here for entries that come before their directory
                // entry, or that have none at all.
                out.getParentFile().mkdirs();
                try (InputStream in = zf.getInputStream(e); OutputStream os = new FileOutputStream(out)) {
                    copy(in, os);
                }
            }
            // True once every entry has been handled, skipped ones included. An error midway
            // returns false and keeps the files already written.
            return true;
        } catch (Exception e) {
            Log.logError(TAG, "unzip " + zipPath, e);
            return false;
        }
    }

    /** Hands the downloaded APK to the system installer. */
    public static void requestAndInstallApk(String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        // Starts from the application context, with FLAG_ACTIVITY_NEW_TASK added by start().
        start(null, intent);
    }

    // ---------------------------------------------------------------- images

    public static boolean saveBitmap(Bitmap bitmap, String path, Bitmap.CompressFormat format, int quality) {
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            // Returns whatever compress reports; the quality value has no effect for PNG.
            return bitmap.compress(format, quality, out);
        } catch (Exception e) {
            Log.logError(TAG, "save bitmap " + path, e);
            return false;
        }
    }

    public static byte[] compressToJpegBytes(Bitmap bitmap, boolean recycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Fixed JPEG quality 85. With recycle set, the bitmap is freed after compressing and must
        // not be drawn afterwards.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        if (recycle) {
            bitmap.recycle();
        }
        return out.toByteArray();
    }

    public static Bitmap createThumbnail(String path) {
        Bitmap bmp = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
        // Tries to read a video frame first. For a picture, or when that fails,
        // createVideoThumbnail gives null and the file is decoded at full size as an image
        // instead.
        return bmp != null ? bmp : BitmapFactory.decodeFile(path);
    }

    private static void insertImage(Activity activity, String name, Callback1<OutputStream> writer,
                                    Callback0 onSuccess, Callback0 onFail) {
        // Shared by both gallery saves. It creates a MediaStore image entry named with ".jpg"
        // added when missing, and lets writer fill its stream before reporting success. Any
        // exception, including one thrown inside writer, lands in onFail.
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, name.endsWith(".jpg") ? name : name + ".jpg");
            values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
            Uri uri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                // A null URI is turned into an exception so that it takes the same failure path.
                throw new IllegalStateException("no media uri");
            }
            try (OutputStream out = activity.getContentResolver().openOutputStream(uri)) {
                writer.accept(out);
            }
            if (onSuccess != null) {
                onSuccess.invoke();
            }
        } catch (Exception e) {
            Log.logError(TAG, "save to gallery", e);
            if (onFail != null) {
                onFail.invoke();
            }
        }
    }

    public static void saveFileToGallery(Activity activity, String path, String name, Callback0 onSuccess, Callback0 onFail) {
        insertImage(activity, name, out -> {
            try (InputStream in = new FileInputStream(path)) {
                copy(in, out);
            } catch (java.io.IOException e) {
                // The checked IOException is rethrown unchecked from the lambda, so insertImage's
                // catch still reports it through onFail.
                throw new IllegalStateException(e);
            }
        }, onSuccess, onFail);
    }

    public static void saveBitmapToGallery(Activity activity, Bitmap bitmap, String name, Callback0 onSuccess, Callback0 onFail) {
        // Always JPEG at quality 100, whatever format the bitmap came from.
        insertImage(activity, name, out -> bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out), onSuccess, onFail);
    }

    public static void applyGrayscale(Drawable drawable) {
        if (drawable != null) {
            ColorMatrix cm = new ColorMatrix();
            cm.setSaturation(0);
            // mutate() gives this drawable its own state, so other drawables loaded from the same
            // resource keep their colours; saturation 0 turns it grey.
            drawable.mutate().setColorFilter(new ColorMatrixColorFilter(cm));
        }
    }

    public static void grayDrawable(Drawable drawable) {
        applyGrayscale(drawable);
    }

    /** A rounded badge with the text in white on the given colour; size is the text size in dp. */
    public static Bitmap createDefaultTextBadge(Context context, String text, String color, int size, boolean insertMode) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(dpToPx(context, size));
        // Worked at density 2: a text 40 px wide with pad 12 (6 dp) gives a width of 64, and the
        // height is ascent to descent plus one pad. The radius h/2 makes the ends round. The
        // baseline pad/2 - ascent sets the text half a pad below the top.
        int pad = dpToPx(context, insertMode ? 4 : 6);
        Paint.FontMetrics fm = paint.getFontMetrics();
        int w = (int) paint.measureText(text) + pad * 2;
        int h = (int) (fm.descent - fm.ascent) + pad;
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, w), Math.max(1, h), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint bg = new Paint(Paint.ANTI_ALIAS_FLAG);
        // color must be in a form Color.parseColor accepts, such as "#FF5500"; anything else
        // throws IllegalArgumentException.
        bg.setColor(Color.parseColor(color));
        canvas.drawRoundRect(new RectF(0, 0, w, h), h / 2f, h / 2f, bg);
        paint.setColor(Color.WHITE);
        canvas.drawText(text, pad, pad / 2f - fm.ascent, paint);
        return bitmap;
    }

    /** Level drawables are named by kind and level; unknown ones fall back to the default. */
    public static int getResourceColorValue(int actorLevel) {
        return ResourceUtil.getActorLevelRes(actorLevel);
    }

    public static int getActorLevelIcon(int actorLevel) {
        return ResourceUtil.getActorLevelRes(actorLevel);
    }

    public static int getActorLevelResId(int actorLevel) {
        return ResourceUtil.getActorLevelRes(actorLevel);
    }

    /** -1 for no level (0 or less), so that callers hide the icon. */
    public static int getActorLevelIconRes(int actorLevel) {
        return actorLevel <= 0 ? -1 : ResourceUtil.getActorLevelRes(actorLevel);
    }

    public static int getDrawableIdByType(int gameDan, int type) {
        // Looks up the drawable named kk_game_dan_<type>_<gameDan>, so type 2 and gameDan 5 give
        // kk_game_dan_2_5; ResourceUtil supplies the fallback when it is absent.
        return ResourceUtil.getDrawableResOrDefault("kk_game_dan_" + type + "_" + gameDan);
    }

    public static int getGameDanIcon(int gameDan, int type) {
        return getDrawableIdByType(gameDan, type);
    }

    /** "APNG" cache name of a room emoticon: the apng or its png preview. */
    public static String getApngCacheName(int id, boolean apng) {
        return "room_emo_" + id + (apng ? ".apng" : ".png");
    }

    public static String buildImageUrl(String prefix, String path) {
        return joinUrl(prefix, path);
    }

    // ---------------------------------------------------------------- text

    public static String nullToEmpty(String text) {
        return text == null ? "" : text;
    }

    /** Adds the path prefix to a relative URL; full or empty URLs stay as they are. */
    public static String joinUrl(String prefix, String url) {
        // Only http and https URLs count as full; any other scheme still gets the prefix.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(prefix) || url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        // Exactly one slash ends up at the join: "a/" and "/b" give "a/b", and "a" and "b" give
        // "a/b"; "a/" and "b", or "a" and "/b", join as they are.
        if (prefix.endsWith("/") && url.startsWith("/")) {
            return prefix + url.substring(1);
        }
        if (!prefix.endsWith("/") && !url.startsWith("/")) {
            return prefix + "/" + url;
        }
        return prefix + url;
    }

    public static String mapToQueryString(Map<String, ?> map) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, ?> e : map.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            // Values are URI-encoded but keys are not, and a null value gives "key=". The order
            // follows the map's iteration, so {a=1, b=x y} gives "a=1&b=x%20y".
            sb.append(e.getKey()).append('=').append(e.getValue() == null ? "" : Uri.encode(String.valueOf(e.getValue())));
        }
        return sb.toString();
    }

    public static String appendUrlParams(String url, String params) {
        if (TextUtils.isEmpty(params)) {
            return url;
        }
        // Joins with & when the URL already has a ?, so "u?a=1" plus "b=2" gives "u?a=1&b=2".
        return url + (url.contains("?") ? "&" : "?") + params;
    }

    /** The highest ranked vip id in a prop list of ids or of objects with "propId"/"id"; 0 if none. */
    public static int findSpecialCode(JSONArray props) {
        int best = 0;
        for (int i = 0; props != null && i < props.length(); i++) {
            JSONObject o = props.optJSONObject(i);
            // Each element is either an object, read from propId with id as the fallback, or a
            // plain number.
            int id = o != null ? o.optInt("propId", o.optInt("id")) : props.optInt(i);
            for (int k = 0; k < VIP_CODES.length; k++) {
                // A lower index in VIP_CODES wins. [100001, 100004] first sets 100001 and then
                // switches to 100004, because 100004 comes first in VIP_CODES.
                if (id == VIP_CODES[k] && (best == 0 || k < indexOf(VIP_CODES, best))) {
                    best = id;
                }
            }
        }
        return best;
    }

    private static int indexOf(int[] a, int v) {
        for (int i = 0; i < a.length; i++) {
            if (a[i] == v) {
                return i;
            }
        }
        // A value that is absent gets a.length, so it ranks below every member.
        return a.length;
    }

    public static boolean containsCsvItem(String csv, String item) {
        if (TextUtils.isEmpty(csv) || item == null) {
            return false;
        }
        for (String s : csv.split(",")) {
            // Each CSV item is trimmed before comparing, so "1, 2" contains "2"; the item searched
            // for is not trimmed.
            if (item.equals(s.trim())) {
                return true;
            }
        }
        return false;
    }

    /** Length where a CJK (non-ASCII) character counts 2 and any other character 1. */
    public static int getByteLength(String text) {
        if (text == null) {
            return 0;
        }
        int len = 0;
        for (int i = 0; i < text.length(); i++) {
            // "ab" followed by two CJK characters gives 2 + 4 = 6. A character outside the BMP is
            // stored as two chars and counts 4.
            len += text.charAt(i) < 0x80 ? 1 : 2;
        }
        return len;
    }

    public static int getTextLength(String text) {
        return getByteLength(text);
    }

    /** Keeps the first max characters and adds "..." when the text is longer. */
    public static String truncateText(String text, int max) {
        // The "..." comes on top of max, so the result can be up to max + 3 characters long. max
        // must not be negative when the text is longer, or substring throws; cutString clamps it
        // to 0.
        if (text == null || text.length() <= max) {
            return text;
        }
        return text.substring(0, max) + "...";
    }

    public static String limitText(String text, int max) {
        return truncateText(text, max);
    }

    /** Cuts the text to fit into length-1 characters, with "..." when it was longer. */
    public static String cutString(String text, int length) {
        // Length 5 applied to "abcdefg" keeps 4 characters: "abcd...".
        return truncateText(text, Math.max(0, length - 1));
    }

    public static String wrapWithHash(String text) {
        // An empty or null title gives "", never "##".
        return TextUtils.isEmpty(text) ? "" : "#" + text + "#";
    }

    public static String formatTopic(String title) {
        return wrapWithHash(title);
    }

    public static String replaceFirstString(String text, String target, String replacement) {
        if (text == null || TextUtils.isEmpty(target)) {
            return text;
        }
        int i = text.indexOf(target);
        // Only the first match is replaced, and a null replacement deletes it, so ("a-b-c", "-",
        // null) gives "ab-c".
        return i < 0 ? text : text.substring(0, i) + (replacement == null ? "" : replacement) + text.substring(i + target.length());
    }

    /** Index of the n-th (from 0) occurrence of the part in the text, -1 when there is none. */
    public static int indexOfNth(String text, String part, int n) {
        int index = -1;
        // Each search starts one character past the last hit, so overlapping matches count: "aaa",
        // "aa" and n 1 give 1. A negative n skips the loop and gives -1.
        for (int i = 0; i <= n; i++) {
            index = text.indexOf(part, index + 1);
            if (index < 0) {
                return -1;
            }
        }
        return index;
    }

    /** Calls back with the start and end of the part inside the text, when it is there. */
    public static void findRange(String text, String part, Callback2<Integer, Integer> callback) {
        // The end is exclusive, start plus the length of part, ready for setSpan. Nothing is
        // called when either text is null or the part is absent.
        int start = text == null || part == null ? -1 : text.indexOf(part);
        if (start >= 0) {
            callback.accept(start, start + part.length());
        }
    }

    public static void applySpanAtIndex(String text, String part, Callback2<Integer, Integer> callback) {
        findRange(text, part, callback);
    }

    /** Characters that a nickname may not hold: control characters and line breaks. */
    public static boolean hasInvalidChars(String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            // isISOControl covers U+0000 to U+001F and U+007F to U+009F, which include \n and \r.
            if (Character.isISOControl(text.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    public static boolean isSurrogateChar(char c) {
        return Character.isSurrogate(c);
    }

    public static boolean isHalfWidthChar(char c) {
        // ASCII only: full-width and CJK characters do not count as half width here.
        return c < 0x80;
    }

    /** A number or the text of one as long; 0 for null or other text. */
    public static long parseLong(Object value) {
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        try {
            // A Number is truncated by longValue, so 3.9 gives 3. Text is trimmed, so " 42 " gives
            // 42, while "4.2" and null (read as "null") give 0.
            return Long.parseLong(String.valueOf(value).trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static String getSexLabel(int sex) {
        // Any value other than 1 gives the female label, including 0 and unknown values.
        return getString(sex == 1 ? R.string.kk_util_male : R.string.kk_util_female);
    }

    // ---------------------------------------------------------------- numbers

    private static String tenThousands(double value, String format) {
        // Units start at 1e4 and 1e8, and below 1e4 the value is rounded to a whole number. With
        // "0.#", 12,345 gives 1.2 plus the ten-thousand string, and 123,456,789 gives 1.2 plus the
        // hundred-million string.
        if (value >= 100000000d) {
            return new DecimalFormat(format).format(value / 100000000d) + getString(R.string.kk_rank_hundred_million);
        }
        if (value >= 10000d) {
            return new DecimalFormat(format).format(value / 10000d) + getString(R.string.kk_rank_ten_thousand);
        }
        return new DecimalFormat("0").format(value);
    }

    /** Counts from 10,000 up in ten-thousands or hundred-millions with one decimal: "1.2" and the unit. */
    public static String formatCountCompact(long count) {
        return tenThousands(count, "0.#");
    }

    public static String formatLargeNumber(long count) {
        return tenThousands(count, "0.#");
    }

    public static String formatLargeCount(long count) {
        // Two decimals, so 12,345 gives 1.23 with the ten-thousand unit.
        return tenThousands(count, "0.##");
    }

    public static String formatCountFloat(float count) {
        // Below 10,000 one decimal is kept, so 12.34 gives "12.3".
        return count >= 10000 ? tenThousands(count, "0.#") : new DecimalFormat("0.#").format(count);
    }

    public static String formatNumberLocale(long number) {
        // Locale.US is fixed, so the separator is always a comma: 1234567 gives "1,234,567".
        return NumberFormat.getNumberInstance(Locale.US).format(number);
    }

    public static String formatCount(long number) {
        return formatNumberLocale(number);
    }

    public static String formatIntWithComma(long number) {
        return formatNumberLocale(number);
    }

    public static String formatIntGrouped(long number) {
        return formatNumberLocale(number);
    }

    public static String formatNumber(long number) {
        return formatNumberLocale(number);
    }

    public static String formatMoney(long number) {
        return formatNumberLocale(number);
    }

    public static String formatAmount(long amount) {
        return formatNumberLocale(amount);
    }

    /** An amount in fen shown in yuan with two decimals: 12345 gives "123.45". */
    public static String formatPrice(long fen) {
        return new DecimalFormat("0.00").format(fen / 100d);
    }

    public static String formatMoneyFraction(long fen) {
        return formatPrice(fen);
    }

    public static String formatYuan(long fen) {
        return "¥" + formatPrice(fen);
    }

    public static String formatDecimal(double value) {
        // Up to two decimals with trailing zeros dropped: 2.50 gives "2.5" and 3.0 gives "3".
        return new DecimalFormat("0.##").format(value);
    }

    // ---------------------------------------------------------------- dates and durations

    private static String format(String pattern, long time) {
        // A new SimpleDateFormat is built per call, so no instance is ever shared between threads;
        // the device's default time zone applies.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    public static String formatDate(long time) {
        return format("yyyy-MM-dd", time);
    }

    public static String formatDateYmdDash(long time) {
        return formatDate(time);
    }

    public static String formatDateChinese(long time) {
        return format("yyyy/MM/dd", time);
    }

    public static String formatMonthDayTime(long time) {
        return format("MM-dd HH:mm", time);
    }

    public static String formatShortDateTime(long time) {
        return format("MM-dd HH:mm:ss", time);
    }

    public static String formatDateTimeSecondsAlt(long time) {
        return format("yyyy-MM-dd HH:mm:ss", time);
    }

    public static String formatDateTimeMinute(long time) {
        return format("yyyy-MM-dd HH:mm", time);
    }

    public static String formatTime(long time) {
        return format("HH:mm:ss", time);
    }

    /** The same for a time given as text of milliseconds; other text is returned as it is. */
    public static String formatTime(String time) {
        try {
            // The text is trimmed first. A null time throws inside the try and comes back as null.
            return formatTime(Long.parseLong(time.trim()));
        } catch (Exception e) {
            return time;
        }
    }

    /** "HH:mm" of a time; with seconds true the value is in seconds, else in milliseconds. */
    public static String formatHourMinute(long time, boolean seconds) {
        return format("HH:mm", seconds ? time * 1000 : time);
    }

    public static boolean isSameDay(long a, long b) {
        // Compares local calendar dates as text, so two times a minute apart on either side of
        // midnight count as different days.
        return formatDate(a).equals(formatDate(b));
    }

    public static boolean isSameYear(long time) {
        return format("yyyy", time).equals(format("yyyy", System.currentTimeMillis()));
    }

    /** True while the clock is between the two times of day; the range may cross midnight. */
    public static boolean isInTimeRange(int fromHour, int fromMinute, int toHour, int toMinute) {
        Calendar c = Calendar.getInstance();
        int now = c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
        int from = fromHour * 60 + fromMinute;
        int to = toHour * 60 + toMinute;
        // Works in minutes of the day. From 22:00 to 06:00 is 1320 to 360, and since from > to the
        // test becomes now >= 1320 or now < 360, so 23:30 (1410) and 05:00 (300) are inside. The
        // end minute is excluded, and from == to gives an empty range.
        return from <= to ? now >= from && now < to : now >= from || now < to;
    }

    /**
     * Moves the date by amount units of the Calendar field (5 is DAY_OF_MONTH), forward or, with
     * forward false, back.
     */
    public static Date offsetDate(Date date, boolean forward, int field, int amount) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(field, forward ? amount : -amount);
        return c.getTime();
    }

    /** Whole days since the time, rounded. */
    public static long daysRounded(long time) {
        // Rounds to the nearest day, so 36 hours ago gives 2 (1.5 rounds up) and 11 hours ago
        // gives 0; future times give negative values.
        return Math.round((System.currentTimeMillis() - time) / 86400000d);
    }

    /** "just now", "n minutes ago", "n hours ago", "n days ago", then the date. */
    public static String formatRelativeTime(long time) {
        // Future times are clamped to 0 and read as just now. Worked in seconds: 59 is just now,
        // 125 gives 2 minutes, 7200 gives 2 hours, anything under 30 days gives days, and from 30
        // days on the date is shown.
        long diff = Math.max(0, System.currentTimeMillis() - time) / 1000;
        if (diff < 60) {
            return getString(R.string.kk_util_just_now);
        } else if (diff < 3600) {
            return getStringWithArgs(R.string.kk_util_minutes_ago, diff / 60);
        } else if (diff < 86400) {
            return getStringWithArgs(R.string.kk_util_hours_ago, diff / 3600);
        } else if (diff < 86400 * 30) {
            return getStringWithArgs(R.string.kk_util_days_ago, diff / 86400);
        }
        return formatDate(time);
    }

    public static String formatTimeAgoWithPrefix(long time) {
        // The prefix string and the relative time are joined with no space added.
        return getString(R.string.kk_util_last_online) + formatRelativeTime(time);
    }

    private static String clock(long totalSeconds, boolean withHours) {
        long h = totalSeconds / 3600;
        long m = totalSeconds % 3600 / 60;
        long s = totalSeconds % 60;
        // Worked: 3725 seconds splits into 1 h, 2 m and 5 s, giving "01:02:05". 125 gives "02:05"
        // unless withHours forces "00:02:05". Hours never wrap, so 100 hours print as 100.
        return withHours || h > 0 ? String.format(Locale.US, "%02d:%02d:%02d", h, m, s)
                : String.format(Locale.US, "%02d:%02d", m, s);
    }

    /** "mm:ss" of a duration in milliseconds, with hours in front when there are any. */
    public static String formatElapsedTime(long millis) {
        // Milliseconds are truncated to whole seconds, so 1999 ms shows "00:01" and a negative
        // value shows "00:00".
        return clock(Math.max(0, millis) / 1000, false);
    }

    public static String formatDurationCompact(long millis) {
        return formatElapsedTime(millis);
    }

    /** "HH:mm:ss" (always with hours when full is set) of a duration in milliseconds. */
    public static String formatPlaybackTime(long millis, boolean full) {
        return clock(Math.max(0, millis) / 1000, full);
    }

    public static String formatSecondsClock(long seconds) {
        return clock(Math.max(0, seconds), false);
    }

    public static String formatDurationShort(long seconds) {
        // Always with hours, so 59 gives "00:00:59".
        return clock(Math.max(0, seconds), true);
    }

    /** "1d2h3m" style text of a duration in seconds; "" once it has run out. */
    public static String formatRemainTime(long seconds) {
        if (seconds <= 0) {
            return "";
        }
        // Worked: 90061 s gives 1 day, 1 hour and 1 minute, and 3600 gives 1 hour only. Seconds
        // are never shown.
        long d = seconds / 86400;
        long h = seconds % 86400 / 3600;
        long m = seconds % 3600 / 60;
        StringBuilder sb = new StringBuilder();
        if (d > 0) {
            sb.append(getStringWithArgs(R.string.kk_util_days, d));
        }
        if (h > 0) {
            sb.append(getStringWithArgs(R.string.kk_util_hours, h));
        }
        // Minutes appear when they are not zero, or when nothing else was written; so 30 seconds
        // left shows as 1 minute.
        if (m > 0 || sb.length() == 0) {
            sb.append(getStringWithArgs(R.string.kk_util_minutes, Math.max(1, m)));
        }
        return sb.toString();
    }

    /** Time left until the given moment in milliseconds, as formatRemainTime; "" once past. */
    public static String getCountdownText(long expireTime) {
        // The millisecond difference is truncated to seconds, so the last 999 ms already count as
        // 0 and return "".
        return formatRemainTime((expireTime - System.currentTimeMillis()) / 1000);
    }

    public static Date parseDate(String text) {
        for (String p : new String[]{"yyyy-MM-dd", "yyyy/MM/dd", "yyyyMMdd"}) {
            try {
                SimpleDateFormat f = new SimpleDateFormat(p, Locale.US);
                // Strict parsing makes an impossible day or month fail instead of rolling over.
                // The dash, slash and compact forms are tried in that order, and null text ends in
                // the NullPointerException catch, giving null.
                f.setLenient(false);
                return f.parse(text);
            } catch (ParseException | NullPointerException ignored) {
            }
        }
        return null;
    }

    public static boolean isValidDate(String text) {
        Date date = parseDate(text);
        // Valid means parsable and not in the future. Today's date passes, because the parsed time
        // is local midnight.
        return date != null && date.getTime() <= System.currentTimeMillis();
    }

    private static int age(String birthday) {
        Calendar b = Calendar.getInstance();
        b.setTime(parseDate(birthday));
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - b.get(Calendar.YEAR);
        // One year less while this year's day of year has not yet reached the birthday's; the
        // result is never below 0.
        if (now.get(Calendar.DAY_OF_YEAR) < b.get(Calendar.DAY_OF_YEAR)) {
            age--;
        }
        return Math.max(0, age);
    }

    public static String getAgeFromBirthday(String birthday) {
        return String.valueOf(age(birthday));
    }

    public static String getAgeText(String birthday) {
        return getStringWithArgs(R.string.kk_util_age, age(birthday));
    }

    public static String getZodiacSign(String birthday) {
        Calendar c = Calendar.getInstance();
        c.setTime(parseDate(birthday));
        int month = c.get(Calendar.MONTH);
        // Worked: month 0 with day 19 is below the edge of 20 and gives ZODIAC[0], while day 20
        // gives ZODIAC[1]. In month 11, from day 22 on, the index wraps to (11+1)%12 = 0.
        int index = c.get(Calendar.DAY_OF_MONTH) < ZODIAC_EDGE[month] ? month : (month + 1) % 12;
        return ZODIAC[index];
    }

    // ---------------------------------------------------------------- cities

    private static synchronized JSONArray cities(Context context) {
        if (cityData == null) {
            try (InputStream in = ctx(context).getAssets().open("kktv/city.dat")) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                copy(in, out);
                // The asset is decoded with the GBK charset and parsed once; later calls reuse the
                // cached array.
                cityData = new JSONArray(out.toString("gbk"));
            } catch (Exception e) {
                Log.logWarning(TAG, "no city data: " + e);
                // A failed read returns an empty array without caching it, so each later call
                // tries again.
                return new JSONArray();
            }
        }
        return cityData;
    }

    private static JSONObject city(Context context, int id) {
        JSONArray all = cities(context);
        // A linear scan by id over every entry, giving null when no entry matches; getCityName
        // with a province makes two such scans.
        for (int i = 0; i < all.length(); i++) {
            JSONObject o = all.optJSONObject(i);
            if (o != null && o.optInt("id") == id) {
                return o;
            }
        }
        return null;
    }

    public static String getCityNameFromFile(Context context, int cityId) {
        JSONObject o = city(context, cityId);
        return o == null ? "" : o.optString("name");
    }

    /** City name; with withProvince the province name goes in front. */
    public static String getCityName(Context context, int cityId, boolean withProvince) {
        JSONObject o = city(context, cityId);
        if (o == null) {
            return "";
        }
        // The province is the entry whose id equals this city's parent_id, and it is joined to the
        // city with one space. If none is found, only the city name is returned.
        JSONObject parent = withProvince ? city(context, o.optInt("parent_id")) : null;
        return parent == null ? o.optString("name") : parent.optString("name") + " " + o.optString("name");
    }

    public static String getCityNameById(int cityId) {
        return getCityNameFromFile(null, cityId);
    }

    public static String getIpAttributionName(int cityId) {
        return getCityNameFromFile(null, cityId);
    }

    /** Families whose pages are closed: the ids in the "blocked_families" setting, comma separated. */
    public static boolean isInBlockedList(String familyId) {
        // The setting is read on every call; an empty setting blocks nothing.
        return containsCsvItem(KKSpUtil.getSp().getString("blocked_families", ""), familyId);
    }

    public static boolean isInBlockedList(long familyId) {
        return isInBlockedList(String.valueOf(familyId));
    }

    // ---------------------------------------------------------------- data loading

    /** Asks the server for the gift config newer than the version saved with the gift cache. */
    public static void loadGiftConfig() {
        Object version = readSerializableFromFile(Global.getGiftDebugDir(), RoomAllGiftLocalSaveParser.giftVersionFile);
        // A missing version file, or a stored value that is not an Integer, sends version 0.
        HttpTaskManager.getInstance().enqueueTask(new GetGiftConfigInfoReq(version instanceof Integer ? (Integer) version : 0));
    }

    /** Data that the first screens need: the gift list. */
    public static void preloadData() {
        loadGiftConfig();
    }
}
