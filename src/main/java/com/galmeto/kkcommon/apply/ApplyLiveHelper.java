/*
 * Keeps one shared record of the current user's application status and acts on it.
 * requestApplyStatus and gotoLive both send GetKKApplyStatusReq, and both callbacks write into the
 * same fields: applyState, checkReason, familyId, familyName and verifyType. A successful response
 * with status 0, 5 or 7 schedules another request 60 seconds later through the Handler. Each
 * result is broadcast with notifyApplyStatus. gotoLive also shows a progress dialog and then, on
 * the UI thread, picks a dialog, listener callback or activity from the status it received.
 */
package com.galmeto.kkcommon.apply;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.galmeto.complib.router.ui.UIRouter;
import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.sns.TaskType;
import com.galmeto.kkcommon.sns.http.parser.KKApplyStatusParser;
import com.galmeto.kkcommon.sns.httpnew.HttpMessageDump;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.sns.httpnew.reqtask.GetKKApplyStatusReq;
import com.galmeto.kkcommon.util.KKDialog;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.widget.CustomProgressDialog;

/**
 * Lazily created singleton. The state it holds persists across calls until release() clears the
 * instance.
 */
public class ApplyLiveHelper {
    private static ApplyLiveHelper instance;
    int familyId;
    String familyName;
    String checkReason;
    /**
     * Sets the polling interval, 60 000 ms, between a status response and the next request while
     * polling continues.
     */
    private final int checkDelayMillis = 60 * 1000;
    private final int checkMessageWhat = 0x01;
    /**
     * Holds the user id captured at construction and refreshed before each request.
     * checkApplyStatus compares it with the current id to detect an account switch.
     */
    private long userId = 0L;
    /**
     * Starts at -100 until a response assigns it. gotoLive treats -100 as a distinct case, and
     * checkApplyStatus re-requests for it because it is not one of the settled states.
     */
    public int applyState = -100;
    public boolean loading = false;
    public boolean finishAfterOpen = false;
    String identifyPhone;
    /**
     * Each poll message carries the Context in obj. handleMessage passes it back to
     * requestApplyStatus, so a delayed check reuses the application context of the call that
     * scheduled it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == checkMessageWhat) {
                requestApplyStatus((Context) msg.obj);
            }
        }
    };

    private ApplyLiveHelper() {
        userId = CommonSetting.getInstance().getUserId();
    }

    /**
     * Double-checked creation, so concurrent first calls build only one helper under the class
     * lock.
     */
    public static ApplyLiveHelper getInstance() {
        if (instance == null) {
            synchronized (ApplyLiveHelper.class) {
                if (instance == null) {
                    instance = new ApplyLiveHelper();
                }
            }
        }

        return instance;
    }

    /**
     * Removes every queued poll before dropping the instance, so no delayed request fires for a
     * discarded helper; the next getInstance builds a fresh one.
     */
    public static void release() {
        if (instance != null) {
            instance.handler.removeCallbacksAndMessages(null);
            instance = null;
        }
    }

    final void scheduleCheck(Context context) {
        // Stores the application context rather than the caller's, so a message that waits a
        // minute holds no Activity reference.
        Message msg = handler.obtainMessage(checkMessageWhat, context.getApplicationContext());
        handler.sendMessageDelayed(msg, checkDelayMillis);
    }

    private void cancelCheck() {
        handler.removeMessages(checkMessageWhat);
    }

    private void requestApplyStatus(Context context) {
        // Visitors and sessions without a token get no request. Because nothing is scheduled here,
        // polling ends once the user logs out.
        if (CommonSetting.getInstance().isVisitor() || CommonSetting.getInstance().getToken() == null)
            return;

        // Syncs the snapshot to the account being queried, so a later checkApplyStatus for the
        // same user can skip the request.
        if (userId != CommonSetting.getInstance().getUserId()) {
            userId = CommonSetting.getInstance().getUserId();
        }

        identifyPhone = CommonSetting.getInstance().getIdentifyPhone();
        HttpTaskManager.getInstance().enqueueTask(new GetKKApplyStatusReq(context, new IHttpCallback<KKApplyStatusParser>() {
            @Override
            public void onResponse(KKApplyStatusParser httpResponse) {
                applyState = httpResponse.status;
                checkReason = httpResponse.checkReason;
                // applyState and checkReason are updated even on a failing result code, but the
                // family data and verifyType are kept from the last success. Polling only
                // continues after a success.
                if (httpResponse.getResultCode() == 0) {
                    verifyType = httpResponse.verifyType;
                    familyId = httpResponse.family.familyId;
                    familyName = httpResponse.family.familyName;
                    if (applyState == 0 || applyState == 5 || applyState == 7) { //这些状态下继续轮询
                        scheduleCheck(context);
                    }
                }
                // Broadcasts on both success and failure, so listeners always get the latest
                // applyState.
                notifyApplyStatus(applyState);
            }
        }));
    }


    public void stopChecking() {
        cancelCheck();
    }

    public void notifyApplyStatus(int status) {
        // Posts the status as a one-element Integer array under a fixed message id, delivered
        // immediately.
        HttpMessageDump.getInstance().sendImmediate(-65529, new Integer[]{status});
    }

    int verifyType;

    public void checkApplyStatus(Context context) {
        if (!CommonSetting.getInstance().isVisitor()) {
            long userId = CommonSetting.getInstance().getUserId();
            // Requests unless the same user already has a settled state of 1, -1, 6 or 13.
            // Example: same user with applyState 0 requests again; a switched user with applyState
            // 1 also requests.
            if (this.userId != userId || (applyState != 1 && applyState != -1 && applyState != 6 && applyState != 13)) {
                requestApplyStatus(context);
            }
        }
    }

    public interface GotoLiveListener {
        void onGotoStart();

        void onAllowed();

        void onReady();
    }

    /**
     * Needs an Activity as context, because the callback casts it to Activity to reach the UI
     * thread and may finish it. The progress dialog is shown first and dismissed on every exit
     * path below.
     */
    public void gotoLive(final Context context, GotoLiveListener listener, boolean toFinish, boolean tryToLiveAll) {
        final CustomProgressDialog dialog = new CustomProgressDialog(context);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setMessage(context.getString(R.string.kk_apply_live_loading));
        dialog.show();
        // A network status of 0 ends here with a toast and sends no request.
        if (Util.getNetworkStatus(context) == 0) {
            dialog.dismiss();
            Util.showShortToastAsync(context.getString(R.string.kk_apply_live_no_network));
            return;
        }

        // Users whose profile has either flag are turned away before any request.
        if (CommonSetting.getInstance().getUserProfile().isMakeFriendUser
                || CommonSetting.getInstance().getUserProfile().isFamilyWhitelistUser) {
            dialog.dismiss();
            Util.showShortToastRes(R.string.kk_apply_live_not_allowed);
            return;
        }
        if (userId != CommonSetting.getInstance().getUserId()) {
            userId = CommonSetting.getInstance().getUserId();
        }
        identifyPhone = CommonSetting.getInstance().getIdentifyPhone();

        // If enqueueTask reports false, the dialog is dismissed at the end of this statement
        // instead of in the callback.
        if (!HttpTaskManager.getInstance().enqueueTask(new GetKKApplyStatusReq(context, new IHttpCallback<KKApplyStatusParser>() {
            @Override
            public void onResponse(KKApplyStatusParser httpResponse) {
                applyState = httpResponse.status;
                checkReason = httpResponse.checkReason;
                if (httpResponse.getResultCode() == 0) {
                    familyId = httpResponse.family.familyId;
                    familyName = httpResponse.family.familyName;
                    verifyType = httpResponse.verifyType;
                    if (applyState == 0 || applyState == 5 || applyState == 7) { //这些状态下继续轮询
                        scheduleCheck(context);
                    }
                } else if (httpResponse.getResultCode() == 30001005L ||
                        httpResponse.getResultCode() == 30001007L) {
                    HttpMessageDump.getInstance().sendImmediate(TaskType.taskType, new Long[]{httpResponse.getResultCode()});
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                        }
                    });
                    return;
                }

                notifyApplyStatus(applyState);
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();

                        // Branch order matters. Each case below is tested only after the earlier
                        // ones fail, so a state is routed by its first match.
                        if (applyState == -4) {
                            Util.showInfoDialog(context, context.getString(R.string.kk_apply_live_check_reason, checkReason));
                        } else if (applyState == -100) {
                            // With no verified phone on record, the user is asked to bind one
                            // instead of being allowed through.
                            if (TextUtils.isEmpty(identifyPhone)) {
                                showApplyDialog(context, applyState, tryToLiveAll, listener);
                            } else {
                                if (null != listener) {
                                    listener.onAllowed();
                                }
                                // With toFinish set, the apply page is opened and the calling
                                // activity is closed.
                                if (toFinish) {
                                    openActorApplyPage(context);
                                    ((Activity) context).finish();
                                } else {
                                    openActorApply(context);
                                }
                            }
                        } else if (applyState == 0 || applyState == 7 || applyState == 5) {
                            openApplyStateWithFamily(context, applyState, familyId, familyName);
                        } else if (applyState == -1 || applyState == 6 || applyState == 13) {
                            openApplyState(context);
                        } else if (applyState == -3) {
                            Util.showMessageDialog(context, R.string.kk_apply_live_state_refused);
                        } else if (applyState > 0 && CommonSetting.getInstance().getActorTAG() == 1) {
                            if (TextUtils.isEmpty(identifyPhone)) {
                                showApplyDialog(context, applyState, tryToLiveAll, listener);
                            } else {
                                if (null != listener) {
                                    listener.onReady();
                                }
                            }
                        } else {
                            // Reached by users without actor tag 1. Only 1 and -6 act here; other
                            // states, such as -2, do nothing beyond the broadcast.
                            if (applyState == 1) {
                                if (TextUtils.isEmpty(identifyPhone)) {
                                    showApplyDialog(context, applyState, tryToLiveAll, listener);
                                } else {
                                    Util.openApplyPassActivity(context);
                                }
                            } else if (applyState == -6) {
                                Util.showMessageDialog(context, R.string.kk_apply_live_state_unavailable);
                            }
                        }
                    }
                });
            }
        }))) {
            dialog.dismiss();
        }
    }

    public void refreshApplyStatus(Context context) {
        checkApplyStatus(context);
    }

    /**
     * 更新申请状态
     */
    public void triggerCheck() {
        // Replaces the pending delayed poll with one delivered right away.
        handler.removeMessages(checkMessageWhat);
        handler.sendEmptyMessage(checkMessageWhat);
    }

    /**
     * Calls onGotoStart before building the dialog. tryToLiveAll selects the alternate prompt
     * text, and applyState is forwarded to the phone-binding screen as an extra.
     */
    final void showApplyDialog(Context context, int applyState, boolean tryToLiveAll, GotoLiveListener listener) {
        if (null != listener) {
            listener.onGotoStart();
        }
        final KKDialog.Builder builder = new KKDialog.Builder(context);
        if (!tryToLiveAll) {
            builder.setMessage(context.getString(R.string.kk_apply_live_bind_phone_title)).setSubMessageRes(R.string.kk_apply_live_bind_phone_tip);
        } else {
            builder.setSubMessage(context.getString(R.string.kk_apply_live_bind_phone_tip_all));
        }
        builder.setFirstButtonListener(context.getString(R.string.kk_apply_live_bind_phone), (dialog) -> {
            try {
                // The activity is looked up by class name. If it is absent, the error is printed
                // and the button does nothing.
                Intent intent = new Intent(context, Class.forName("com.galmeto.meshow.retrievepw.ForgotPassWordActivity"));
                intent.putExtra("phoneSmsType", 40000025);
                intent.putExtra("backclass", "ApplyLiveHelper");
                intent.putExtra("applyStatus", applyState);
                context.startActivity(intent);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }).setSecondButtonText(context.getString(R.string.kk_apply_live_cancel)).create2().show();
    }

    /**
     * Uses the applyState, familyId and familyName it is given, but verifyType comes from the
     * field set by the last successful response.
     */
    final void openApplyStateWithFamily(Context context, int applyState, int familyId, String familyName) {
        try {
            Class clazz = Class.forName("com.galmeto.meshow.push.apply.ApplyStateActivity");
            Intent intent = new Intent(context, clazz);
            intent.putExtra("applystate", applyState);
            intent.putExtra("familyId", familyId);
            intent.putExtra("familyName", familyName);
            intent.putExtra("verifyType", verifyType);
            context.startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the stored checkReason, applyState and verifyType with no family data. A missing
     * activity class is silently ignored.
     */
    final void openApplyState(Context context) {
        try {
            Class clazz = Class.forName("com.galmeto.meshow.push.apply.ApplyStateActivity");
            Intent intent = new Intent(context, clazz);
            intent.putExtra("checkReason", checkReason);
            intent.putExtra("applystate", applyState);
            intent.putExtra("verifyType", verifyType);
            context.startActivity(intent);
        } catch (ClassNotFoundException e) {
        }
    }

    final void openActorApply(Context context) {
        try {
            // Any router failure is swallowed, so the tap simply opens nothing.
            UIRouter.getInstance().openUri(context, "KKComp://meshowpush/actorApply", null);
        } catch (Exception e) {
        }
    }

    final void openActorApplyPage(Context context) {
        try {
            // Opens the same route as openActorApply; gotoLive uses this variant just before
            // finishing the calling activity.
            UIRouter.getInstance().openUri(context, "KKComp://meshowpush/actorApply", null);
        } catch (Exception e) {
        }
    }
}
