/*
 * Runs the youth-protection checks that decide whether to show a reminder dialog, a lock dialog or
 * a full-screen night-lock activity. A lazily created single instance registers itself for
 * HttpMessageDump broadcasts and owns a main-looper Handler, and all dialog and activity work is
 * posted through that Handler. Visitors are checked against counters and dates stored locally in
 * CommonSetting. Signed-in users are checked by requesting a UserTeenagerModeInfo from the server;
 * its flags are copied into TeenagerManager and then pick the lock dialog, the night lock or a
 * state refresh. Boolean flags stop each UI from being shown twice, and reset() drops the Handler
 * and the callback registration.
 */
package com.galmeto.kkcommon.protect;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galmeto.complib.router.Router;
import com.galmeto.compservice.kkmeshow.KKService;
import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.KKCommonApplication;
import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.db.ConfigMapDatabase;
import com.galmeto.kkcommon.sns.http.parser.AppMsgParser;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.sns.httpnew.HttpMessageDump;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.sns.httpnew.reqtask.GetUserTeenagerModeInfoReq;
import com.galmeto.kkcommon.struct.UserTeenagerModeInfo;
import com.galmeto.kkcommon.util.MeshowUtilActionEvent;
import com.galmeto.kkcommon.util.Util;

public class ProtectBabyManager implements IHttpCallback {

    /**
     * Holder whose static field builds the one ProtectBabyManager when the class is first loaded;
     * getInstance() copies it into the outer field.
     */
    static class Builder {
        static ProtectBabyManager instance = new ProtectBabyManager();
    }

    private static ProtectBabyManager instance;

    public static ProtectBabyManager getInstance() {
        if (null == instance) {
            instance = ProtectBabyManager.Builder.instance;
        }
        // Runs on every call, so a Handler and callback key dropped by reset() are recreated by
        // the next getInstance().
        instance.ensureInitialized();

        return instance;
    }

    private Handler handler;
    private String callbackId;
    private ProtectBabyLockDialog lockDialog;
    private KKService kkService;
    private boolean lockDialogShowing = false;
    public boolean nightLockShown = false;
    public boolean remindDialogShowing = false;
    /**
     * Posted 2000 ms ahead in onEnterProtectCheck for signed-in users. It is removed once the
     * server answer is handled or the top activity is RegisterEditInfoActivity, so it sends
     * message -70 only if neither happens first.
     */
    private Runnable timeoutRunnable = () -> {
        HttpMessageDump.getInstance().sendImmediate(-70);
    };
    /**
     * Time of the last accepted checkProtectMode pass; calls within 58000 ms of it return at once.
     */
    private long lastCheckTime;
    /**
     * accumulatedTime and retryCount batch visitor time ticks before they are written to
     * CommonSetting (see checkProtectMode).
     */
    private int accumulatedTime = 0;
    private int retryCount = 0;

    @Override
    public void onResponse(Parser parser) throws Exception {
        // A null handler means reset() has run, so broadcasts are ignored until getInstance()
        // initializes again.
        if (handler == null) return;
        if (parser instanceof AppMsgParser) {
            // One code refreshes state and dismisses the lock dialog. The other re-runs the
            // daily-limit and night checks only for their side effects (posting the lock dialog or
            // night lock); their return values are discarded.
            switch (parser.getExpectedCode()) {
                case -65248:
                    notifyStateRefresh();
                    dismissLockDialogAsync();
                    break;
                case -65264:
                    checkDailyLimit();
                    isNightLockTime();
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Visitors are judged from local settings right away. Signed-in users get the server request
     * after 1000 ms, with timeoutRunnable armed at 2000 ms in case no answer is handled.
     */
    public void onEnterProtectCheck(boolean viewHomeDirectly) {
        if (CommonSetting.getInstance().isVisitor()) {
            // 游客
            if (CommonSetting.getInstance().isOpenProtectBabyMode()) {
                TeenagerManager.enableTeenagerMode();
                if (!isNightLockTime()) {
                    // Outside the night window, a stored total of 90 or more locks a visitor in
                    // protect mode through the same night-lock path, flagged false.
                    if (getProtectTotalTime2() >= 90) {
                        postLaunchNightLock(false);
                    }
                }
            } else {
                TeenagerManager.disableTeenagerMode();
                // The reminder is shown at most once per formatted day: if the stored remind time
                // formats to today's date, the delayed dialog is skipped.
                if (Util.formatDate(System.currentTimeMillis()).equals(Util.formatDate(CommonSetting.getInstance().isShowProtectRemindDialogTime()))) {
                    onProtectModeEnded(viewHomeDirectly);
                } else {
                    handler.postDelayed(() -> showRemindDialogIfNeeded(viewHomeDirectly), 1000);
                }
            }
        } else {
            handler.postDelayed(timeoutRunnable, 2000);
            handler.postDelayed(() -> checkTeenagerModeForActivity(viewHomeDirectly), 1000);
        }
    }
    private void showRemindDialogIfNeeded(boolean viewHomeDirectly) {
        KKCommonApplication.getInstance().getTopActivity(activity -> showRemindDialogForActivity(viewHomeDirectly, activity));
    }

    private void showRemindDialogForActivity(boolean viewHomeDirectly, Activity activity) {
        showRemindDialog(activity, viewHomeDirectly);
    }

    private void checkTeenagerModeForActivity(boolean viewHomeDirectly) {
        KKCommonApplication.getInstance().getTopActivity(activity -> requestTeenagerModeInfo(viewHomeDirectly, activity));
    }

    private void requestTeenagerModeInfo(boolean viewHomeDirectly, Activity activity) {
        if (handler == null) return;
        // The registration edit screen gets no request, and the timeout is cancelled so it sends
        // nothing either.
        if (activity.getClass().getSimpleName().equals("RegisterEditInfoActivity")) {
            handler.removeCallbacks(this.timeoutRunnable);
            return;
        }
        HttpTaskManager.getInstance().enqueueTask(
                new GetUserTeenagerModeInfoReq(parser -> {
                    handleTeenagerModeResponse(activity, viewHomeDirectly, parser);
                }, false));
    }

    /**
     * Applies the server info with viewHomeDirectly false, so TeenagerManager's mode is always
     * overwritten with the server value. The reminder is shown only when the date stored under
     * this user's key differs from today and the mode is off.
     */
    private void handleTeenagerModeResponse(Activity activity, boolean viewHomeDirectly, ObjectValueParser parser) throws Exception {
        if (handler == null) return;
        handler.removeCallbacks(timeoutRunnable);
        boolean shown = false;
        if (parser.isSuccess()) {
            UserTeenagerModeInfo info = (UserTeenagerModeInfo) parser.getValue();
            if (info != null) {
                applyTeenagerModeInfo(info, false);

                // 比较当天日期与上次关闭提醒弹窗的日期，日期不同且未开启青少年模式时展示弹窗
                if (!Util.formatDate(System.currentTimeMillis()).equals(ConfigMapDatabase.getInstance().getString2(getRemindDialogKey())) && !info.isEnable) {
                    showRemindDialog(activity, viewHomeDirectly);
                    MeshowUtilActionEvent.insertFilteredParams("1", "1000", "1", "4");
                    shown = true;
                } else {
                    MeshowUtilActionEvent.insertFilteredParams("1", "1000", "0", "4");
                    onProtectModeEnded(viewHomeDirectly);
                }
            }
        }

        // Covers a failed request, null info and the skipped-dialog case. When the dialog is
        // shown, -70 is sent later by its button handlers instead.
        if (!shown) {
            HttpMessageDump.getInstance().sendImmediate(-70, true);
        }
    }

    /**
     * Visitors record the time in CommonSetting, which onEnterProtectCheck reads. Signed-in users
     * record today's date under the per-user key, which handleTeenagerModeResponse compares
     * against, and then get the mate dialog.
     */
    private void onRemindConfirmClick(Dialog dialog, Context context, View view) {
        MeshowUtilActionEvent.insertFilteredParams("1", "1000", "2", "4");
        if (dialog != null) {
            dialog.dismiss();
            if (CommonSetting.getInstance().isVisitor()) {
                CommonSetting.getInstance().setShowProtectRemindDialogTime(System.currentTimeMillis());
            } else {
                HttpMessageDump.getInstance().sendImmediate(-70);
                // 关闭弹窗记录当前日期
                ConfigMapDatabase.getInstance().putValue(getRemindDialogKey(), Util.formatDate(System.currentTimeMillis()));
                openKKMateDialog(context);
            }

        }
    }
    /**
     * 打开kk伴Dialog
     */
    private void openKKMateDialog(Context context) {
        KKService service = (KKService) Router.getInstance().getService(KKService.class.getSimpleName());
        if (service != null) {
            service.gotoMateDialog();
        }
    }


    private void showRemindDialog(Context context, boolean viewHomeDirectly) {
        // Cleared by the dismiss listener and by reset(), so a second request while the dialog is
        // up does nothing.
        if (remindDialogShowing) return;

        int orientation = context.getResources().getConfiguration().orientation;

        View view;
        TextView yindaoBtn;
        TextView confirmBtn;

        Dialog dialog = new Dialog(context, R.style.KKProtectDialog);
        dialog.setCanceledOnTouchOutside(false);

        // Both layouts must contain btn_open_protect and btn_confirm, because the buttons are
        // looked up by id and used without a null check.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 当前是横屏
            view = LayoutInflater.from(context).inflate(R.layout.kk_protect_remind_dialog_land, null);
        } else {
            // 当前是竖屏
            view = LayoutInflater.from(context).inflate(R.layout.kk_protect_remind_dialog, null);
        }

        yindaoBtn = view.findViewById(R.id.btn_open_protect);
        confirmBtn = view.findViewById(R.id.btn_confirm);

        // Opens the settings screen, then records dismissal the same way the confirm button does,
        // without opening the mate dialog.
        yindaoBtn.setOnClickListener(view1 -> {
            MeshowUtilActionEvent.insertFilteredParams("1", "1000", "3", "4");
            // 去开启跳转
            Intent intent = new Intent(context, ProtectBabyModeActivity.class);
            context.startActivity(intent);
            if (dialog != null) {
                dialog.dismiss();
                if (CommonSetting.getInstance().isVisitor()) {
                    CommonSetting.getInstance().setShowProtectRemindDialogTime(System.currentTimeMillis());
                } else {
                    HttpMessageDump.getInstance().sendImmediate(-70);
                    // 关闭弹窗记录当前日期
                    ConfigMapDatabase.getInstance().putValue(getRemindDialogKey(), Util.formatDate(System.currentTimeMillis()));
                }
            }

        });

        confirmBtn.setOnClickListener(view12 -> onRemindConfirmClick(dialog, context, view12));
        dialog.setOnDismissListener(dialog1 -> onRemindDialogDismissed(viewHomeDirectly, dialog1));
        dialog.setContentView(view);
        // Back and outside touches cannot close the dialog, so only the two buttons dismiss it;
        // dismissal then runs onRemindDialogDismissed.
        dialog.setCancelable(false);
        dialog.show();
        remindDialogShowing = true;
    }



    /**
     * Skipped when KKService reports the top activity as a loading screen, or when the night lock
     * is already on top. viewHomeDirectly travels as EXTRA_NIGHT_MODE.
     */
    private void launchNightLockActivity(boolean viewHomeDirectly, Activity activity) {
        kkService = (KKService) Router.getInstance().getService(KKService.class.getSimpleName());
        if (kkService != null && kkService.isLoadingActivity(activity)) return;

        if (activity instanceof ProtectBabyNightLockActivity) return;

        Intent intent = new Intent(activity, ProtectBabyNightLockActivity.class);
        intent.putExtra(ProtectBabyNightLockActivity.EXTRA_NIGHT_MODE, viewHomeDirectly);
        activity.startActivity(intent);
        // launchNightLockIfNeeded checks this flag, and reset() does not clear it, so later launch
        // requests are dropped while it stays true.
        nightLockShown = true;
        dismissLockDialogAsync();
    }

    private void showLockDialog() {
        if (!lockDialogShowing) {
            KKCommonApplication.getInstance().getTopActivity(activity -> showLockDialogFor(activity));
        }
    }

    /**
     * Uses the same skip checks as launchNightLockActivity. lockDialogShowing is set only after
     * show() and cleared by the dismiss listener.
     */
    private void showLockDialogFor(Activity activity) {
        kkService = (KKService) Router.getInstance().getService(KKService.class.getSimpleName());
        if (kkService != null && kkService.isLoadingActivity(activity)) return;

        if (activity instanceof ProtectBabyNightLockActivity) return;

        // Confirming the lock dialog sets the stored protect time back to 0, which restarts the 40
        // threshold in checkDailyLimit.
        lockDialog = new ProtectBabyLockDialog(activity, () -> onLockDialogConfirmed());
        lockDialog.setOnDismissListener(dialog -> onLockDialogDismissed(dialog));
        lockDialog.show();
        lockDialogShowing = true;
    }

    private void onLockDialogConfirmed() {
        resetProtectTime();
    }

    private void onLockDialogDismissed(DialogInterface dialog) {
        lockDialogShowing = false;
    }

    private void onRemindDialogDismissed(boolean viewHomeDirectly, DialogInterface dialog) {
        remindDialogShowing = false;
        onProtectModeEnded(viewHomeDirectly);
    }

    private void onProtectModeEnded(boolean viewHomeDirectly) {

    }


    private void ensureInitialized() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }

        if (callbackId == null) {
            callbackId = HttpMessageDump.getInstance().registerCallbackReturnKey(this);
        }
    }

    private void launchNightLockIfNeeded(boolean viewHomeDirectly) {
        if (!nightLockShown) {
            KKCommonApplication.getInstance().getTopActivity(activity -> launchNightLockActivity(viewHomeDirectly, activity));
        }
    }

    /**
     * With viewHomeDirectly false the mode is always written; with true it is written only when it
     * differs from TeenagerManager's current value. Night mode outranks daily limit: both true
     * posts the night lock flagged true.
     */
    private void applyTeenagerModeInfo(UserTeenagerModeInfo info, boolean viewHomeDirectly) {
        if (info == null) return;
        if (!viewHomeDirectly) {
            if (info.isEnable) {
                TeenagerManager.enableTeenagerMode();
            } else {
                TeenagerManager.disableTeenagerMode();
            }
        } else {
            if (info.isEnable != TeenagerManager.isTeenager()) {
                if (info.isEnable) {
                    TeenagerManager.enableTeenagerMode();
                } else {
                    TeenagerManager.disableTeenagerMode();
                }
            }
        }
        TeenagerManager.setPasswordSet(info.isPasswordSet);
        TeenagerManager.setNightMode(info.isNightMode);
        TeenagerManager.setDailyLimit(info.isDailyLimit);

        // isActive alone decides whether the lock dialog is scheduled or dismissed, independent of
        // the night and daily flags below.
        if (info.isActive) {
            scheduleLockDialog();
        } else {
            dismissLockDialogAsync();
        }

        if (info.isNightMode) {
            postLaunchNightLock(true);
        } else if (info.isDailyLimit) {
            postLaunchNightLock(false);
        } else {
            notifyStateRefresh();
        }
    }

    /**
     * Polled work, throttled to one pass per 58000 ms. Signed-in users re-query the server only
     * while teenager mode is on and neither night mode nor daily limit is already set.
     */
    public void checkProtectMode() {
        if (System.currentTimeMillis() - lastCheckTime < 58000) {
            return;
        }
        lastCheckTime = System.currentTimeMillis();
        if (CommonSetting.getInstance().isVisitor()) {
            if (!CommonSetting.getInstance().isOpenProtectBabyMode()) {
                return;
            }
            if (isNightLockTime()) {
                return;
            }
            if (checkDailyLimit()) {
                dismissLockDialogAsync();
                notifyStateRefresh();
                // Each of the first three passing checks adds 1 to accumulatedTime without saving.
                // The fourth writes time + 3 + 1 to both counters and zeroes accumulatedTime.
                // retryCount stays at 3 until reset(), so every later pass adds just 1.
                if (retryCount < 3) {
                    retryCount = retryCount + 1;
                    accumulatedTime = accumulatedTime + 1;
                    return;
                }
                int tmpTime = getProtectTime2();
                int protectTotalTime = getProtectTotalTime2();
                CommonSetting.getInstance().setProtectTime(tmpTime + accumulatedTime + 1);
                CommonSetting.getInstance().setProtectTotalTime(protectTotalTime + accumulatedTime + 1);
                accumulatedTime = 0;
            }
        } else {
            // Teenager mode off, night mode set or daily limit set each end the check before any
            // request is made.
            if (!TeenagerManager.isTeenager()) {
                return;
            }
            if (TeenagerManager.isNightMode()) {
                return;
            }
            if (TeenagerManager.isDailyLimit()) {
                return;
            }
            requestTeenagerModeStatus(true);
        }
    }


    private int getProtectTotalTime2() {
        return CommonSetting.getInstance().getProtectTotalTime();
    }

    private int getProtectTime2() {
        return CommonSetting.getInstance().getProtectTime();
    }

    /**
     * Returns false when visitor protect mode is off. The total is zeroed when its stored date is
     * not today. Returns true only when total < 90 and time < 40; time ≥ 40 posts the lock dialog,
     * and total ≥ 90 posts the night lock flagged false.
     */
    public boolean checkDailyLimit() {
        if (!CommonSetting.getInstance().isOpenProtectBabyMode()) {
            return false;
        }
        boolean isShow = false;
        String today = Util.formatDate(System.currentTimeMillis());
        if (!today.equals(CommonSetting.getInstance().getProtectTotalDate())) {
            CommonSetting.getInstance().setProtectTotalTime(0);
            CommonSetting.getInstance().setProtectTotalDate(today);
        }
        if (getProtectTotalTime2() < 90) {
            if (getProtectTime2() < 40) {
                isShow = true;
            } else {
                // Reaches showLockDialog after two posts, through onLockDialogRequested and
                // scheduleLockDialog, then looks up the top activity.
                handler.post(() -> onLockDialogRequested());
            }
        } else {
            postLaunchNightLock(false);
        }
        return isShow;
    }

    private void onLockDialogRequested() {
        scheduleLockDialog();
    }

    private void scheduleLockDialog() {
        handler.post(() -> showLockDialog());
    }

    public void prepareMateInfo() {
        KKService service = (KKService) Router.getInstance().getService(KKService.class.getSimpleName());
        if (service != null) {
            service.prepareMateInfo();
        }
    }

    /**
     * Removing all callbacks also cancels a pending timeoutRunnable. With handler null, the
     * guarded callbacks above return early.
     */
    public void reset() {
        if (callbackId != null) {
            HttpMessageDump.getInstance().unregisterCallbackAsync(callbackId);
            callbackId = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        // 重置累计时长
        retryCount = 0;
        accumulatedTime = 0;
        lockDialogShowing = false;
        remindDialogShowing = false;
    }

    /**
     * Keyed by user id, so each account keeps its own reminder-dismissal date.
     */
    public static String getRemindDialogKey() {
        return "protect_remind_user_id_key_" + CommonSetting.getInstance().getUserId();
    }

    /**
     * Both timestamps are shifted back by the same 28800000 ms before formatting. If they then
     * share a date, the night lock is skipped without checking the clock; otherwise the 22:00–8:00
     * range posts the night lock flagged true.
     */
    public boolean isNightLockTime() {
        String today = Util.formatDate(System.currentTimeMillis() - 28800000);
        String todayYoung = Util.formatDate(CommonSetting.getInstance().isShowProtectNightDialogTime() - 28800000);
        if (today.equals(todayYoung)) {
            return false;
        }
        if (Util.isInTimeRange(22, 0, 8, 0)) {
            postLaunchNightLock(true);
            return true;
        }
        return false;
    }

    /**
     * The same flag goes to the request and to applyTeenagerModeInfo, where true means the mode is
     * written only when it changes.
     */
    public void requestTeenagerModeStatus(boolean viewHomeDirectly) {
        HttpTaskManager.getInstance().enqueueTask(
                new GetUserTeenagerModeInfoReq(parser -> handleTeenagerModeResult(viewHomeDirectly, parser), viewHomeDirectly ));
    }

    private void handleTeenagerModeResult(boolean viewHomeDirectly, ObjectValueParser parser) throws Exception {
        if (handler == null) return;
        if (parser.isSuccess()) {
            UserTeenagerModeInfo info = (UserTeenagerModeInfo) parser.getValue();
            if (info != null) {
                applyTeenagerModeInfo(info, viewHomeDirectly);
            }
        }
    }

    /**
     * Posted so the dismissal runs on the main looper; does nothing after reset().
     */
    public void dismissLockDialogAsync() {
        if (handler == null) return;
        handler.post(() -> dismissLockDialog());
    }

    public void notifyStateRefresh() {
        handler.post(() -> HttpMessageDump.getInstance().sendImmediate(-20));
    }

    public void resetProtectTime() {
        CommonSetting.getInstance().setProtectTime(0);
    }

    private void postLaunchNightLock(boolean viewHomeDirectly) {
        handler.post(() -> launchNightLockIfNeeded(viewHomeDirectly));
    }

    /**
     * The reference is cleared only when the dialog was showing.
     */
    private void dismissLockDialog() {

        if (lockDialog != null && lockDialog.isShowing()) {
            lockDialog.dismiss();
            lockDialog = null;
        }
    }
}
