/*
 * Connects a screen's lifecycle events to app-wide services. The screen is registered with the
 * application on create and removed on stop. Page exposure events are logged under the shared
 * static pageId. Once content is set, the status and navigation bars are styled, and the view tree
 * is grayed when the config asks for it. Each resume may re-run login from saved credentials, and
 * the login responses are watched for two codes that drop the session. Activity results go first
 * to an optional dispatcher, then to the scan handler.
 */
package com.galmeto.kkcommon.activity.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.bumptech.glide.Glide;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.galmeto.basic.util.KKNullCheck;
import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.KKCommon;
import com.galmeto.kkcommon.KKCommonApplication;
import com.galmeto.kkcommon.R;
import com.galmeto.kkcommon.activity.IActivityCallback;
import com.galmeto.kkcommon.activity.IBaseActivity;
import com.galmeto.kkcommon.activity.KKBaseContext;
import com.galmeto.kkcommon.cfg.AppConfig;
import com.galmeto.kkcommon.login.LoginManager;
import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.sns.httpnew.HttpMessageDump;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.sns.httpnew.reqtask.GuestLoginReq;
import com.galmeto.kkcommon.struct.StatusBarConfig;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.MeshowUtilActionEvent;
import com.galmeto.kkcommon.util.ScanUtil;
import com.galmeto.kkcommon.util.StatusBarUtils;
import com.galmeto.kkcommon.widget.GrayFrameLayout;

import java.util.concurrent.atomic.AtomicBoolean;

public class BaseActivityCallback implements IActivityCallback, IActivityResultSupport {

    protected Activity activity;
    /**
     * Set true by onStart and consumed by reportPageAction, which logs code 98 if it was still
     * true and 97 otherwise, resetting it in the same atomic step.
     */
    public AtomicBoolean actionTriggered = new AtomicBoolean(false);
    /**
     * Static, so one value is shared by every screen; onPause clears it, so onResume and
     * reportPageAction only log for an id assigned again after the last pause.
     */
    public static String pageId = null;
    /**
     * Key returned by registerCallbackReturnKey for the login response watcher, kept so the
     * watcher can be removed before a new one is registered and on destroy.
     */
    private String pendingRequest;
    IActivityResultDispatch resultDispatch;

    public BaseActivityCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (activity != null) {
            Log.d("hsw", "lifecycle onCreate " + activity.getClass().getSimpleName());
        }
        // Paired with removeActivity in onStop; the null check skips registration when there is no
        // application instance.
        if (KKCommonApplication.getInstance() != null){
            KKCommonApplication.getInstance().pushActivity(activity);
        }
    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onStop() {
        // Runs when a finishing screen is destroyed. Glide.with(activity) is the application's
        // request manager, shared by every screen: it is left running, since pausing it here would
        // hold every later picture load of the app.
        Glide.with(activity).resumeRequests();
        // Takes this screen off the application's list that onCreate added it to.
        KKCommonApplication.getInstance().removeActivity(activity);
    }


    /**
     * 重新刷新登录态
     */
    private void refreshLoginSession(){
        // Does nothing while the stored user id is zero or negative. Otherwise, if the current
        // time in milliseconds minus that id is under 3,600,000 (one hour), only the id is reset
        // to 0; at or past that, login is re-run from saved settings.
        if(KKCommon.getUserId() <= 0) return;
        if(System.currentTimeMillis() - KKCommon.getUserId() >= 60 * 60 * 1000){
            // Visitor sessions queue a guest login only when KKCommon is not initialized, reset
            // the id either way and register no watcher.
            if (CommonSetting.getInstance().isVisitor()) {
                if (!KKCommon.isInitialized()) {
                    HttpTaskManager.getInstance().enqueueTask(new GuestLoginReq());
                }
                KKCommon.setUserId(0);
            } else {
                // A non-visitor with KKCommon uninitialized, or with no saved id or password for
                // its login path, just has the id reset and returns before any watcher is
                // registered.
                if (!KKCommon.isInitialized()) {
                    KKCommon.setUserId(0);
                    return;
                } else if (CommonSetting.getInstance().getOpenPlatform() != -1) {
                    int platform = CommonSetting.getInstance().getOpenPlatform();
                    String unionid = CommonSetting.getInstance().getUid();
                    String wechatUId = CommonSetting.getInstance().getWeChatUnionId();
                    String token = CommonSetting.getInstance().getQQToken();
                    // Platform 20 needs a non-empty getWeChatUnionId value; every other open
                    // platform needs a non-empty uid. Both values and the token go to
                    // loginAndReport.
                    if (20 == platform){
                        //微信专门走unionid
                        if(TextUtils.isEmpty(wechatUId)){
                            KKCommon.setUserId(0);
                            return;
                        }
                    } else {
                        Log.logTaskMessage("BaseActivityCallback","0721======>openPlatformLogin, uuid = "+unionid);
                        if(TextUtils.isEmpty(unionid)){
                            KKCommon.setUserId(0);
                            return;
                        }
                    }
                    LoginManager.getInstance().loginAndReport(platform, unionid, wechatUId, token);
                } else {
                    // With no open platform (-1), the saved password from getUP drives a password
                    // login.
                    String password = CommonSetting.getInstance().getUP();
                    Log.logTaskMessage("BaseActivityCallback","0721======>up login");
                    if(TextUtils.isEmpty(password)){
                        KKCommon.setUserId(0);
                        return;
                    }
                    LoginManager.getInstance().loginWithPassword(password);
                }
                // Background state stays true until a watched response carries one of the two
                // codes below.
                KKCommon.setBackgroundState(true);
                // Drops the watcher from an earlier resume so two watchers never act on the same
                // response.
                if (pendingRequest != null) {
                    HttpMessageDump.getInstance().unregisterCallbackAsync(pendingRequest);
                }
                pendingRequest = HttpMessageDump.getInstance().registerCallbackReturnKey(new IHttpCallback<Parser>() {
                    @Override
                    public void onResponse(Parser t) throws Exception {
                        // Either code drops the session: background state off, user id 0, and the
                        // watcher removed. The removal is posted to the UI thread, where onDestroy
                        // also reads and clears pendingRequest.
                        if (t.getExpectedCode() == 40000021 || t.getExpectedCode() == 40000002){
                            KKCommon.setBackgroundState(false);
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    HttpMessageDump.getInstance().unregisterCallbackAsync(pendingRequest);
                                    pendingRequest = null;
                                }
                            });
                            KKCommon.setUserId(0);
                        }
                    }
                });
            }
        } else {
            KKCommon.setUserId(0);
        }
    }

    @Override
    public void onResume() {
        // Runs before the page event, so a login refresh is attempted on every resume.
        refreshLoginSession();
        if (pageId != null) {
            // Code 99 marks the page as shown; reportPageAction logs 98 or 97 on leaving.
            MeshowUtilActionEvent.insertNormalPage(activity, pageId, "99");
        } else {
            Log.e("hsw", "no page id !!!!! ->" + activity.getClass().getName());
        }
    }

    /**
     * Read on each view creation, so a config change only affects views created afterwards.
     */
    protected boolean isGrayEnabled() {
        return AppConfig.getInstance().getConfig().isGrayAppEnabled();
    }

    @Override
    public void onPause() {
        pageId = null;
        // When the screen is finishing, a KKBaseContext base context is told the screen is going
        // away, ahead of onDestroy.
        KKNullCheck.of(activity).filter(activity -> activity.isFinishing()).ifPresent(activity -> {
            if (activity.getBaseContext() instanceof KKBaseContext) {
                ((KKBaseContext) activity.getBaseContext()).notifyDestroy();
            }
        });
    }

    @Override
    public void onDestroy() {
        // After this, results reach only ScanUtil, and the login watcher is removed so it can no
        // longer post to this activity.
        resultDispatch = null;
        if (pendingRequest != null) {
            HttpMessageDump.getInstance().unregisterCallbackAsync(pendingRequest);
            pendingRequest = null;
        }
    }

    @Override
    public void onBackPressed() {
        reportPageAction();
    }

    public void reportPageAction() {
        if (pageId != null) {
            // Example: onStart, then a back press, logs 98 and resets the flag; a second back
            // press with no onStart between logs 97.
            if (actionTriggered.compareAndSet(true, false)) {
                MeshowUtilActionEvent.insertNormalPage(activity, pageId, "98");
                // 曾经触发过事件
            } else {
                MeshowUtilActionEvent.insertNormalPage(activity, pageId, "97");
                // 只曝光，未触发事件
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onStart() {
        actionTriggered.set(true);

    }

    protected void applyStatusBarColor(Activity activity, int color) {
        // A color of 0 counts as unset and falls back to white, so Color.TRANSPARENT, which is
        // also 0, cannot be requested here.
        if(color != 0){
            StatusBarUtils.setStatusBarColor(activity, color);
        } else{
            StatusBarUtils.setStatusBarColor(activity, Color.WHITE);
        }
    }


    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        // Gray layouts are built only when the config enables them and the factory returns one;
        // returning null means this callback supplies no view.
        if (isGrayEnabled()) {
            View view = GrayFrameLayout.createGrayContentLayout(name, context, attrs);
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The dispatcher sees the result first; ScanUtil is called for every result regardless.
        if (resultDispatch != null) {
            resultDispatch.onActivityResult(requestCode, resultCode, data);
        }
        // 扫码后续处理
        ScanUtil.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setActivityResultDispatch(IActivityResultDispatch resultDispatch) {
        this.resultDispatch = resultDispatch;
    }

    @Override
    public void onContentViewSet() {
        if (activity != null) {
            // Requires the activity to implement IBaseActivity, or the cast throws; a null config
            // leaves the bars untouched.
            StatusBarConfig config = ((IBaseActivity) activity).getStatusBarConfig();
            if (config == null) {
                return;
            }
            if (config.isLightMode()) {
                View view = config.getView();
                // Without a view from the config, the view with id title_bar is handed to
                // ImmersionBar as the title bar.
                if (view == null) {
                    view = activity.findViewById(R.id.title_bar);
                }
                // Dark status bar text follows isFullScreen, while the navigation bar is always
                // white with dark icons.
                ImmersionBar bar = ImmersionBar.with(activity)
                        .titleBar(view)
                        .statusBarDarkFont(config.isFullScreen())
                        .navigationBarColorInt(Color.WHITE)
                        .navigationBarDarkIcon(true);
                // Immersive configs also hide the navigation bar; none of these settings apply
                // until init().
                if (config.isImmersive()) {
                    bar.hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR);
                }
                bar.init();
            } else {
                // Any exception while setting the color is swallowed without logging.
                try {
                    if (activity != null) {
                        applyStatusBarColor(activity, config.getColor());
                    }
                } catch (Exception e) {
                }
            }
        }
    }
}
