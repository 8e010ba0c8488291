/*
 * Runs the launch screen: it guards against a second launch, shows a splash ad, starts login and
 * then hands off to MainActivity. The user-agreement dialog starts the flow. Accepting leads
 * through the storage check to startLoadFlow(true), which also logs in; declining leads to
 * startLoadFlow(false). startLoadFlow queues a delayed UI_EVENT_START_MAIN on uiHandler. That
 * message, a finished splash video, the skip button or a successful login response can all trigger
 * navigation, and the shared hasJumped flag lets only the first one through. Login and guest-user
 * results reach onResponse because the activity registers itself with HttpMessageDump, and they
 * can cancel the pending navigation, for example to show a dialog.
 */
package com.galmeto.meshow.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galmeto.complib.router.Router;
import com.galmeto.compservice.kkmeshow.KKService;
import com.galmeto.kkbasiclib.KKDefine;
import com.galmeto.kkbasiclib.KKType;
import com.galmeto.kkbasiclib.callbacks.Callback0;
import com.galmeto.kkcommon.ChannelEnum;
import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.KKCommonApplication;
import com.galmeto.kkcommon.KKSpUtil;
import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.activity.IActivityCallback;
import com.galmeto.kkcommon.activity.impl.BaseActivityCallback;
import com.galmeto.kkcommon.apply.ApplyLiveHelper;
import com.galmeto.kkcommon.cfg.AppConfig;
import com.galmeto.kkcommon.cfg.ReleaseConfig;
import com.galmeto.kkcommon.cfg.SplashManager;
import com.galmeto.kkcommon.login.LoginManager;
import com.galmeto.kkcommon.protect.TeenagerManager;
import com.galmeto.kkcommon.sns.ErrorCode;
import com.galmeto.kkcommon.sns.filetrans.FileCacheManager;
import com.galmeto.kkcommon.sns.http.parser.AppMsgParser;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.sns.httpnew.HttpMessageDump;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.sns.httpnew.reqtask.ExamineCodeReq;
import com.galmeto.kkcommon.sns.httpnew.reqtask.GetUserTeenagerModeInfoReq;
import com.galmeto.kkcommon.sns.httpnew.reqtask.GuestLoginReq;
import com.galmeto.kkcommon.sns.httpnew.reqtask.OpenKKReq;
import com.galmeto.kkcommon.sns.httpnew.reqtask.UserSignAgreementReq;
import com.galmeto.kkcommon.struct.DeviceInfo;
import com.galmeto.kkcommon.struct.ExamineCodeBean;
import com.galmeto.kkcommon.struct.NotifyInfo;
import com.galmeto.kkcommon.struct.UserTeenagerModeInfo;
import com.galmeto.kkcommon.struct.abnormalLoginParam;
import com.galmeto.kkcommon.util.FileUtils;
import com.galmeto.kkcommon.util.GlideUtil;
import com.galmeto.kkcommon.util.KKDialog;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.MeshowUtilActionEvent;
import com.galmeto.kkcommon.util.QuickClickHelper;
import com.galmeto.kkcommon.util.ServerAgreementDialog;
import com.galmeto.kkcommon.util.StatusBarUtils;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.util.fix.FixAndroidBugUtil;
import com.galmeto.kkcommon.util.permission.KKPermissions;
import com.galmeto.kkcommon.util.permission.Permission;
import com.galmeto.kkcommon.widget.CircleImageView;
import com.galmeto.meshow.DebuggerUtils;
import com.galmeto.meshow.MeshowApp;
import com.galmeto.meshow.MeshowSetting;
import com.galmeto.meshow.R;
import com.galmeto.meshow.UpdateManager;
import com.galmeto.meshow.account.UserLoginDBHelper;
import com.galmeto.meshow.room.screencapture.TextureVideoPlayer;
import com.galmeto.meshow.http.GetMiddleIconReq;
import com.galmeto.meshow.http.SendDeviceInfoReq;
import com.galmeto.meshow.main.homeFrag.m.RecommendV2Model;
import com.galmeto.meshow.room.struct.UserFamilyInfo;
import com.galmeto.meshow.struct.MobileGuestUser;
import com.galmeto.statistics.StatService;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.Serializable;

import tv.danmaku.kkijk.media.player.KkIMediaPlayer;

/**
 * Launch activity that also serves as the HTTP response callback for login, guest-user and
 * family-info parsers.
 */
public class Loading extends BaseActivity implements IHttpCallback<Parser> {

    private final static String TAG = Loading.class.getSimpleName();

    /**
     * Static across instances. It is set in onCreate only after the early-exit checks and cleared
     * in onDestroy, so while one Loading is alive any new instance finishes itself immediately.
     */
    public static boolean isLaunched;

    /**
     * Filled by readIntentExtras from the launching intent. Only when it is non-null does
     * enterMainActivity forward it together with networkTip and enterFrom.
     */
    private NotifyInfo notifyInfo;

    private View loadingView;
    private ImageView splashImage;
    private ImageView backgroundImage;
    private TextureVideoPlayer videoPlayer;
    private View splashLayout;
    /**
     * Set by the first UI_EVENT_START_MAIN handled. Later copies of that message, from the timer,
     * video completion, the skip button or a login response, then return without navigating again.
     */
    public boolean hasJumped = false;
    private String enterFrom;
    private ServerAgreementDialog agreementDialog;
    private RelativeLayout contentLayout;
    private CircleImageView avatarView;
    private ImageView badgeView;
    private LinearLayout textContainer;
    private Dialog progressDialog;
    private boolean networkTip;
    private TextView jumpButton;
    private View jumpButtonContainer;
    private Bitmap splashBitmap;
    /**
     * Key returned by the HttpMessageDump registration in onCreate. onDestroy needs it to
     * unregister and nulls it afterwards so the unregister runs only once.
     */
    private String dumpId;


    /**
     * Checks only storage. Both outcomes continue into login, so the result changes only the
     * FileUtils storage flag and which event gets logged.
     */
    private void ensurePermission() {
        checkStoragePermission();
    }

    /**
     * Final hand-off used by every navigation path. It clears the first-launch flag, marks a
     * visitor as having entered, starts MainActivity and finishes this activity.
     */
    private void enterMainActivity() {
        MeshowSetting.getInstance().setIsFirstLaunch(false);
        if (MeshowSetting.getInstance().isVisitor()) {
            MeshowSetting.getInstance().setVisitorEntered(true);
        }
        Intent intent = new Intent(Loading.this, MainActivity.class);
	    // Reuses a MainActivity already in the task and brings it to the front instead of stacking
	    // a new instance.
	    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);


        // The notification extras are attached only when a notification was passed in. Without
        // one, networkTip and enterFrom are dropped even if they were set.
        if (notifyInfo != null) {//推送通知==通知栏消息
            intent.putExtra("mesObject", notifyInfo);
            intent.putExtra("networkTip", networkTip);
            if (enterFrom != null) {
                intent.putExtra("enterFrom", enterFrom);
            }
        }
        intent.putExtra("from", Loading.class.getSimpleName());

        startActivity(intent);
        finish();
    }

    /**
     * Puts "check_one_click" = 1 in the application cache only while the app is in the foreground,
     * then enters MainActivity in either case.
     */
    private void checkOneClickThenEnter() {
        boolean isForeground = KKCommonApplication.getInstance().getForeground();
        if (isForeground) {
            KKCommonApplication.getInstance().putCache("check_one_click", 1);
        }
        enterMainActivity();
    }

    /**
     * Response handler for GetUserTeenagerModeInfoReq. The splash ad is shown only for a
     * successful response carrying non-null info whose isEnable is false; any other result leaves
     * the splash hidden.
     */
    private void onTeenagerModeInfo(ObjectValueParser<UserTeenagerModeInfo> parser) throws Exception {
        if (parser.isSuccess()) {
            UserTeenagerModeInfo teenagerModeInfo = parser.getValue();
            if (teenagerModeInfo != null) {
                if (!teenagerModeInfo.isEnable) {
                    showSplashAd();
                }
            }
        }
    }

    /**
     * Storage-denied path. It marks storage as not permitted but still starts login, and logs its
     * event ("2","2") after the login event, while the granted path logs ("0","2") before it.
     */
    private void proceedWithoutStorage() {
        FileUtils.setStoragePermitted(false);
        proceedWithLogin();
        MeshowUtilActionEvent.insertFilteredParams("1", "1000", "2", "2");
    }

    /**
     * Accept action given to ServerAgreementDialog. It reports the signed agreement first, then
     * runs the storage check, which always leads into startLoadFlow(true).
     */
    private void acceptUserAgreement() {
        HttpTaskManager.getInstance().enqueueTask(new UserSignAgreementReq(true));
        ensurePermission();
    }

    /**
     * Copies the launch intent's extras into fields read later by enterMainActivity. It runs
     * inside startLoadFlow, so it must run before any navigation message is handled.
     */
    private void readIntentExtras() {
        networkTip = getIntent().getBooleanExtra("networkTip", false);
        Serializable mesObject = getIntent().getSerializableExtra("mesObject");
        if (mesObject != null) {
            // The "mesObject" extra must be a NotifyInfo; any other Serializable makes this cast
            // throw ClassCastException.
            notifyInfo = (NotifyInfo) mesObject;
        }
        enterFrom = getIntent().getStringExtra("enterFrom");
    }

    /**
     * Splash call-to-action handler. QuickClickHelper filters repeated taps, the pending timed
     * start is cancelled, and the splash's URL and title are left in the application cache before
     * entering MainActivity directly, bypassing the uiHandler visitor branch.
     */
    private void onSplashJumpClick(SplashManager.SplashNode splashNode, View v) {
        if (!QuickClickHelper.canClick()) {
            return;
        }
        Log.logNetwork("hsw", "jump click");
        // Removing the queued start keeps the timer from racing this direct navigation.
        if (null != uiHandler) {
            uiHandler.removeMessages(UI_EVENT_START_MAIN);
        }
        LoadingJump loadingJump = new LoadingJump();
        loadingJump.jumpUrl = splashNode.splashJumpUrl;
        loadingJump.jumpTitle = splashNode.splashJumpTitle;
        loadingJump.openExternal = false;
        // The "loading_jump" cache entry carries the splash target across to whatever reads it
        // after the hand-off; openExternal is fixed to false here.
        KKCommonApplication.getInstance().putCache("loading_jump", loadingJump);
        enterMainActivity();
    }

    /**
     * Plain holder for the splash jump target stored in the application cache.
     */
    static class LoadingJump {
        String jumpUrl;
        String jumpTitle;
        boolean openExternal;
    }

    /**
     * Skip button. It replaces the delayed start with an immediate one, so skipping still goes
     * through the hasJumped guard and the visitor branch in uiHandler.
     */
    private void onSkipClick(View v) {
        MeshowUtilActionEvent.insertEvent("1", "102");
        uiHandler.removeMessages(UI_EVENT_START_MAIN);
        uiHandler.sendEmptyMessage(UI_EVENT_START_MAIN);
    }

    private void loadWithLogin() {
        startLoadFlow(true);
    }

    /**
     * Top margin for the avatar, scaled against a 16:9 reference height. With windowWidth 1080 the
     * reference is 1920. A screen height of 2340 gives (int)(2340 × 0.13541667) = 316. A height of
     * 1800 gives 1920 × 0.13541667 − 120 / 2 ≈ 200.
     */
    private int calculateTopMargin() {
        int screenHeight = Global.getScreenHeight();
        float marginRatio = 0.13541667F;
        // height the layout would have at a 16:9 aspect ratio
        int idealHeight = (int) (Global.windowWidth * (16f / 9f));

        // A screen taller than 16:9 simply takes the ratio of its own height.
        if (screenHeight > idealHeight) {
            return (int) (screenHeight * marginRatio);
        } else {
            // A shorter screen subtracts half of the height it lacks, as if the 16:9 layout were
            // cut equally at top and bottom.
            int topMargin = (int) (idealHeight * marginRatio
                    - (idealHeight - screenHeight) / 2.0F);

            // The margin never falls below 35dp, however short the screen.
            if (topMargin < Util.dpToPxDensity(35.0F)) {
                topMargin = Util.dpToPxDensity(35.0F);
            }

            return topMargin;
        }
    }

    /**
     * Starts the load-with-login flow and then logs the ("2","3") event; both permission outcomes
     * end here.
     */
    private void proceedWithLogin() {
        loadWithLogin();
        MeshowUtilActionEvent.insertFilteredParams("1", "1000", "2", "3");
    }

    /**
     * Starts login by account type; the results come back through onResponse. A visitor with a
     * stored visitor id sends GuestLoginReq. A non-visitor logs in through the stored open
     * platform or, when none is stored, with the saved password credentials.
     */
    private void performLogin() {
        MeshowSetting.getInstance().setLoginStarted(true);
        String visitorId = KKSpUtil.getSp().getString(KKDefine.ConfigKey.visitorIdKey, null);
        boolean hasVisitor = !TextUtils.isEmpty(visitorId);
        boolean isVisitor = MeshowSetting.getInstance().isVisitor();
        // A visitor id is required for guest login. Device info is sent only if it has not been
        // sent before, and crash reports are tagged "visitor:" plus the id.
        if (isVisitor && hasVisitor) {//visitor login
            HttpTaskManager.getInstance().enqueueTask(new GuestLoginReq());
            if (!MeshowSetting.getInstance().isDeviceInfoSent()) {
                Log.logTaskMessage(TAG, "sendDeviceInfo GuestLoginReq");
                HttpTaskManager.getInstance().enqueueTask(new SendDeviceInfoReq(DeviceInfo.getInstance()));
            }
            CrashReport.setUserId("visitor:" + visitorId);
        }

        // Visitors do not wait for a login response. Unless teenager mode is on, home data is
        // requested and the splash ad is shown right away; non-visitors get the splash later
        // through fetchTeenagerModeInfo.
        if (isVisitor) {
            if (!TeenagerManager.isTeenager()) {
                RecommendV2Model.requestHomeData();
                showSplashAd();
            }
        } else {
            // -1 from getOpenPlatform selects the password branch; any other value is passed to
            // loginAndReport together with the stored open user id, token and extra.
            if (MeshowSetting.getInstance().getOpenPlatform() != -1) {//open platform login
                LoginManager.getInstance().loginAndReport(MeshowSetting.getInstance().getOpenPlatform(), MeshowSetting.getInstance().getOpenUserId(),
                        MeshowSetting.getInstance().getOpenToken(), MeshowSetting.getInstance().getOpenExtra());
                Log.logTaskMessage(TAG, "openPlatformLogin");
            } else {//safe login
                LoginManager.getInstance().loginWithPassword(CommonSetting.getInstance().getUP());
                Log.logTaskMessage(TAG, "SAFE_LOGIN");
            }
        }

    }

    /**
     * OK action of the dialog raised for result 1130110. It navigates first and logs out
     * afterwards.
     */
    private void onBlacklistDialogConfirmed(KKDialog dialog) {
        checkOneClickThenEnter();
        MeshowSetting.getInstance().logout();
    }

    /**
     * Builds the agreement dialog with the accept and decline actions, which are the only places
     * the load flow starts from. Whether the agreement is forced only selects the logged
     * parameter, "1" or "0".
     */
    private void showServerAgreement() {
        agreementDialog = new ServerAgreementDialog(Loading.this, this::acceptUserAgreement, this::continueWithoutAgreement);
        if (agreementDialog.checkAgreementForced()) {
            MeshowUtilActionEvent.insertFilteredParams("1", "1000", "1", "1");
        } else {
            MeshowUtilActionEvent.insertFilteredParams("1", "1000", "0", "1");
        }
    }

    /**
     * Shows the splash overlay and decides the jump button. The container is hidden only for
     * business type 2 without a jump URL, and the button itself appears only when a jump URL
     * exists. A null node leaves the overlay as it is.
     */
    private void showSplash(SplashManager.SplashNode splashNode) {
        if (splashNode == null) {
            return;
        }

        splashLayout.setVisibility(View.VISIBLE);
        jumpButton.setVisibility(View.GONE);
        if (splashNode.splashBusinessType == 2 && TextUtils.isEmpty(splashNode.splashJumpUrl)) {
            jumpButtonContainer.setVisibility(View.GONE);
        } else {
            jumpButtonContainer.setVisibility(View.VISIBLE);
        }

        // With a URL, the button shows the node's splashClickButton text, and tapping it opens the
        // node's target through onSplashJumpClick.
        if (!TextUtils.isEmpty(splashNode.splashJumpUrl)) {
            jumpButton.setVisibility(View.VISIBLE);
            jumpButton.setText(splashNode.splashClickButton);
            jumpButton.setOnClickListener(v -> onSplashJumpClick(splashNode, v));
        }
    }

    /**
     * Displays the configured splash and returns its kind: 0 for none, 1 for image, 2 for video.
     * The selection matches getSplashType, but this method also changes views, so it must run on
     * the UI thread after setContentView.
     */
    private int showSplashAd() {
        splashLayout.setVisibility(View.GONE);

        // skipLoading disables any splash; the overlay was hidden above, so nothing stays visible.
        if (MeshowSetting.getInstance().getMeshowAppConfig().skipLoading) {
            return 0;
        }

        SplashManager.SplashNode splashNode = MeshowSetting.getInstance().getMeshowAppConfig().getSplashNode();
        if (splashNode == null) {
            return 0;
        }
        
        // A video splash plays only if its file is already in the FileCacheManager cache.
        // Otherwise the alternate node replaces it and falls through to the image check below, so
        // for example an uncached video with an image alternate shows the image.
        if (splashNode.type == 2) {
            FileCacheManager fileCacheManager = new FileCacheManager();
            String videoFile = fileCacheManager.getVideoPath(splashNode.splashUrl);
            if (!TextUtils.isEmpty(videoFile)) {
                Log.logNetwork("hsw", "play video");
                // The player is looked up and configured once, muted and full screen. Its
                // completion posts UI_EVENT_START_MAIN, so whichever comes first, the end of the
                // video or the timer from startLoadFlow, navigates, and hasJumped drops the other.
                if (videoPlayer == null) {
                    videoPlayer = findViewById(R.id.video_player);
                    videoPlayer.setVolumeOpen(false);
                    videoPlayer.setPlayerFullScreen(true);
                    videoPlayer.setVideoPlayerStatusListener(new TextureVideoPlayer.VideoPlayerStatusListener() {

                        @Override
                        public void onCompletion(KkIMediaPlayer iMediaPlayer) {
                            if (uiHandler != null) {
                                uiHandler.sendEmptyMessage(UI_EVENT_START_MAIN);
                            }
                        }

                        @Override
                        public void onPlayStop() {

                        }

                        @Override
                        public void onPrepared() {

                        }

                        @Override
                        public void onPlayStart() {

                        }

                        @Override
                        public void onVideoSizeChanged(int width, int height) {

                        }

                        @Override
                        public void onPlayPause() {

                        }
                    });
                }

                // The loading spinner, background and default loading image are hidden so the
                // video surface is the only visible content.
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
                backgroundImage.setVisibility(View.GONE);
                findViewById(R.id.kk_loadingImg).setVisibility(View.GONE);
                videoPlayer.setVisibility(View.VISIBLE);

                showSplash(splashNode);
                videoPlayer.setVideoPath(videoFile, null);
                videoPlayer.start();
                return 2;
            } else {
                splashNode = MeshowSetting.getInstance().getMeshowAppConfig().getSplashNodeAlt();
                if (splashNode == null) {
                    return 0;
                }
            }
        }

        // An image splash needs type 1 and a non-empty URL; any other node yields 0 and no splash.
        if (splashNode.type == 1 && !TextUtils.isEmpty(splashNode.splashUrl)) {
            showSplash(splashNode);
            backgroundImage.setVisibility(View.GONE);
            findViewById(R.id.kk_loadingImg).setVisibility(View.GONE);
            if (splashImage != null) {
                SplashManager.SplashNode finalSplashNode = splashNode;
                // Loads the image scaled to 720×1280 and caches the decoded resource on disk. The
                // views are revealed only in the callback, so until it runs only the overlay is
                // visible.
                GlideUtil.loadWithCallbacks(splashImage, splashNode.splashUrl,
                        modifier -> GlideUtil.applyScaledSize(modifier, 720, 1280)
                                .diskCacheStrategy(DiskCacheStrategy.RESOURCE),
                        null, new Callback0() {
                            // Hides the spinner and shows the content layout and the splash image
                            // together once the callback fires.
                            @Override
                            public void invoke() {
                                if (loadingView != null) {
                                    loadingView.setVisibility(View.GONE);
                                }
                                if (contentLayout != null) {
                                    contentLayout.setVisibility(View.VISIBLE);
                                }
                                if (splashImage != null) {
                                    splashImage.setVisibility(View.VISIBLE);
                                }

                                 // Business type 2 adds the user avatar, the badge and the text
                                 // lines, and takes its display delay from splashStart.
                                 if (finalSplashNode != null && finalSplashNode.splashBusinessType == 2) {
                                     avatarView.setVisibility(View.VISIBLE);
                                     badgeView.setVisibility(View.VISIBLE);
                                     GlideUtil.loadOrPlaceholderWrap(finalSplashNode.gender, finalSplashNode.portrait, avatarView);

                                     if (finalSplashNode.textList != null && finalSplashNode.textList.size() > 0) {
                                         // Old text lines are cleared first so a repeated call
                                         // does not stack duplicates. Null items are skipped
                                         // because createTextView returns null for them.
                                         textContainer.removeAllViews();
                                         for (SplashManager.TextItem item : finalSplashNode.textList) {
                                             TextView textView = createTextView(item);
                                             if (textView != null) {
                                                 textContainer.addView(textView);
                                             }
                                         }
                                     }

                                     MeshowSetting.getInstance().getMeshowAppConfig().setSplashDelay(finalSplashNode.splashStart);
                                 }
                            }
                        });
            }
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Main-thread navigation state machine. Messages are posted by startLoadFlow, the skip button,
     * video completion, onResponse and onActivityResult. onDestroy clears it and sets it to null,
     * which is why most callers check for null first.
     */
    @SuppressLint("HandlerLeak")
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UI_EVENT_START_MAIN:
                    // Only the first start message navigates; any others return here.
                    if (hasJumped) {
                        return;
                    }
                    hasJumped = true;
                    // Visitors are routed through checkOneClickThenEnter the first time, while the
                    // start-user-login-first flag is unset, and every time on channel 70452.
                    // Example: a visitor's first launch sets the flag here, so the next launch on
                    // another channel takes the direct enterMainActivity path.
                    if (MeshowSetting.getInstance().isVisitor() &&
                            (!CommonSetting.getInstance().isStartUserLoginFirst()
                                    || ChannelEnum.CHANNEL_70452.matchesCode(MeshowSetting.getInstance().getChannelId()))) {
                        CommonSetting.getInstance().setStartUserLoginFirst(true);
                        checkOneClickThenEnter();
                        break;
                    }
                    enterMainActivity();
                    break;
                case UI_EVENT_RESTART_MAIN:
                    // Schedules a normal start 1600 ms later. It passes through the same hasJumped
                    // guard, so a start that has already happened is not repeated.
                    uiHandler.sendEmptyMessageDelayed(UI_EVENT_START_MAIN, 1600);
                    break;
                // Sent by onActivityResult when safe login was not completed; it enters
                // MainActivity without the hasJumped guard.
                case UI_EVENT_ONE_KEY_LOGIN:
                    checkOneClickThenEnter();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The what codes used on uiHandler; they only need to be distinct from each other.
     */
    private static final int UI_EVENT_START_MAIN = 3;
    private static final int UI_EVENT_RESTART_MAIN = 4;
    private static final int UI_EVENT_ONE_KEY_LOGIN = 5;

    /**
     * Records the storage permission in FileUtils and continues into login either way. Only the
     * granted path logs ("0","2").
     */
    private void checkStoragePermission() {
        boolean granted = KKPermissions.hasPermissions(this, Permission.Group.STORAGE);
        FileUtils.setStoragePermitted(granted);
        if (granted) {
            MeshowUtilActionEvent.insertFilteredParams("1", "1000", "0", "2");
            proceedWithLogin();
        } else {
            proceedWithoutStorage();
        }
    }


    /**
     * Decline action of the agreement dialog. It reports the refusal and starts the flow without
     * login, so no login request is sent and onResponse gets no login result.
     */
    private void continueWithoutAgreement() {
        HttpTaskManager.getInstance().enqueueTask(new UserSignAgreementReq(false));
        loadWithoutLogin();
    }

    /**
     * Builds one full-width, centred splash text line with 5dp top padding. It returns null for a
     * null item. Color.parseColor throws IllegalArgumentException if textColor cannot be parsed,
     * which would abort the splash callback.
     */
    private TextView createTextView(SplashManager.TextItem textItem) {
        if (null == textItem) {
            return null;
        }
        TextView textView = new TextView(this);
        textView.setWidth(Global.windowWidth);
        textView.setGravity(Gravity.CENTER);
        textView.setText(textItem.text);
        textView.setTextSize(textItem.textSize);
        textView.setTextColor(Color.parseColor(textItem.textColor));
        textView.setPadding(0, Util.dpToPxDensity(5.0F), 0, 0);
        return textView;
    }

    /**
     * Dumps android.os.Build fields to the network log. startLoadFlow calls it only in debug mode
     * and only when a network is available.
     */
    private void logBuildInfo() {
        Log.logNetwork("build", "BOARD:" + Build.BOARD);
        Log.logNetwork("build", "BOOTLOADER:" + Build.BOOTLOADER);
        Log.logNetwork("build", "BRAND:" + Build.BRAND);
        Log.logNetwork("build", "CPU_ABI:" + Build.CPU_ABI);
        Log.logNetwork("build", "CPU_ABI2:" + Build.CPU_ABI2);
        Log.logNetwork("build", "DEVICE:" + Build.DEVICE);
        Log.logNetwork("build", "DISPLAY:" + Build.DISPLAY);
        Log.logNetwork("build", "FINGERPRINT:" + Build.FINGERPRINT);
        Log.logNetwork("build", "HARDWARE:" + Build.HARDWARE);
        Log.logNetwork("build", "HOST:" + Build.HOST);
        Log.logNetwork("build", "ID:" + Build.ID);
        Log.logNetwork("build", "MANUFACTURER:" + Build.MANUFACTURER);
        Log.logNetwork("build", "MODEL:" + Build.MODEL);
        Log.logNetwork("build", "PRODUCT:" + Build.PRODUCT);
        Log.logNetwork("build", "TAGS:" + Build.TAGS);
        Log.logNetwork("build", "TIME:" + Build.TIME);
        Log.logNetwork("build", "TYPE:" + Build.TYPE);
        Log.logNetwork("build", "UNKNOWN:unknown");
        Log.logNetwork("build", "USER:" + Build.USER);
        Log.logNetwork("build", "VERSION.CODENAME:" + Build.VERSION.CODENAME);
        Log.logNetwork("build", "VERSION.INCREMENTAL:" + Build.VERSION.INCREMENTAL);
        Log.logNetwork("build", "VERSION.RELEASE:" + Build.VERSION.RELEASE);
        Log.logNetwork("build", "VERSION.SDK_INT:" + Build.VERSION.SDK_INT);
    }

    /**
     * Called after a successful login. The request's response is routed to onTeenagerModeInfo,
     * which decides whether the splash ad appears.
     */
    public void fetchTeenagerModeInfo() {
        HttpTaskManager.getInstance().enqueueTask(
                new GetUserTeenagerModeInfoReq(this::onTeenagerModeInfo, false)
        );
    }

    /**
     * Request code 100 is the safe-login screen started from onResponse. A result other than OK
     * enters MainActivity through UI_EVENT_ONE_KEY_LOGIN; an OK result does nothing here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode != RESULT_OK) {
            uiHandler.sendEmptyMessage(UI_EVENT_ONE_KEY_LOGIN);
        }
    }

    /**
     * Sets up the screen but starts no login. The flow waits for the agreement dialog's accept or
     * decline action. Early exits happen for a duplicate launch and for an attached debugger.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.logTaskMessage(TAG, ">>123=== onCreate start "
                + "MainActivity.isLaunched = " + MainActivity.mainActivityAlive + ", Loading.isLaunched = " + isLaunched);

        super.onCreate(savedInstanceState);

        // A MainActivity that is already alive, or another Loading, means startup has already run,
        // so this instance finishes without changing any state.
        if (MainActivity.mainActivityAlive || isLaunched) {
            finish();
            return;
        }

        CommonSetting.getInstance().setGrayLayout(true);
        HttpTaskManager.getInstance().enqueueTask(new OpenKKReq());
        // Stores isExamineVersion as 1 when the server version string equals the app's version
        // code, for example "123" with version code 123, and as 0 otherwise. A failed response or
        // an empty version leaves the stored value unchanged.
        HttpTaskManager.getInstance().enqueueTask(new ExamineCodeReq(parser -> {
            if (parser.isSuccess()) {
                ExamineCodeBean bean = parser.getValue();
                if (bean.getVersion() != null && !bean.getVersion().equals("")) {
                    KKCommonApplication.getInstance().putInt(KKType.AppParamType.isExamineVersion,
                            String.valueOf(Util.getVersionCode()).equals(bean.getVersion()) ? 1 : 0);
                }
            }
        }));

        // With a debugger attached, the process shows a toast and exits before any further setup.
        if (DebuggerUtils.isBeingDebugged(this)) {
            Util.showShortToastAsync("System error!!! 556");
            Log.logInfo("lzy", "System.exit---4");
            System.exit(0);
            return;
        }

        // Counts launches in preferences up to 100. Once 100 is stored it is no longer incremented
        // or rewritten.
        int launchIndex = KKSpUtil.getSp().getInt("app_launch_index", 0);
        if (launchIndex < 100) {
            launchIndex++;
            KKSpUtil.getSp().putInt("app_launch_index", launchIndex);
        }
        Log.logDebug(TAG, "launchIndex => " + launchIndex);

        // deviceLevel is filled only while it is still 0, so the value from the first launch is
        // kept for later instances.
        if (Global.deviceLevel == 0) {
            Global.deviceLevel = Util.getStatusBarHeightFromActivity(this);
        }

        // Set only after both early exits, so a finished duplicate never marks itself as launched.
        isLaunched = true; // 标记Loading已经启动过

        // Registers this activity as an HttpMessageDump callback so login and guest-user parsers
        // reach onResponse; onDestroy undoes it with dumpId.
        dumpId = HttpMessageDump.getInstance().registerCallbackReturnKey(this);

        Log.logTaskMessage(TAG, ">>123=== onCreate >>>>>>>>>>>>>>Loading<<<<<<<<<<<<<<<<");

        setContentView(R.layout.loading);

        findViewById(R.id.skip_button).setOnClickListener(this::onSkipClick);

        backgroundImage =  findViewById(R.id.bg_image);
        splashLayout = findViewById(R.id.splash_time_container);
        jumpButtonContainer = findViewById(R.id.jump_button_container);
        jumpButton = findViewById(R.id.jump_button_tv);
        loadingView = findViewById(R.id.progressbar_loading);
        contentLayout =  findViewById(R.id.content);
        splashImage = findViewById(R.id.splash_image);

        avatarView = findViewById(R.id.user_photo);
        badgeView = findViewById(R.id.user_photo_iv);
        textContainer = findViewById(R.id.text_container);
        // The avatar's top margin must be set after setContentView, since it edits the inflated
        // view's layout params.
        ViewGroup.MarginLayoutParams beginDaySizeParams = (ViewGroup.MarginLayoutParams)avatarView.getLayoutParams();
        beginDaySizeParams.topMargin = calculateTopMargin();
        avatarView.setLayoutParams(beginDaySizeParams);
        showServerAgreement();

        // Logs the device brand and whether notifications are enabled, as 1 or 0.
        MeshowUtilActionEvent.insertFilteredParams("1", "103",
                Build.BRAND, "" + (Util.areNotificationsEnabled(this) ? 1 : 0));
    }

    /**
     * Releases what onCreate and the splash acquired. Clearing isLaunched lets the next launch
     * proceed, and dropping all uiHandler messages stops any navigation still pending.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.logNetwork("hsw", "Loading destroy");
        isLaunched = false;

        if (agreementDialog != null) {
            agreementDialog.onDismiss();
        }

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }

        UpdateManager.getInstance().onCheckComplete();

        if (uiHandler != null) {
            // A null token removes every pending message and callback; the handler is then set to
            // null, which the null checks elsewhere depend on.
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler = null;
        }

        if (dumpId != null) {
            HttpMessageDump.getInstance().unregisterCallbackAsync(dumpId);
            dumpId = null;
        }

        backgroundImage = null;

        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }

        // The video player holds media resources, so it is released here rather than only paused.
        if (videoPlayer != null) {
            videoPlayer.release();
            videoPlayer = null;
        }

        // A bitmap is recycled only if it is not already recycled, and the field is cleared either
        // way.
        if (splashBitmap != null) {
            if (!splashBitmap.isRecycled()) {
                splashBitmap.recycle();
            }
            splashBitmap = null;
        }

        loadingView = null;
        splashImage = null;

        FixAndroidBugUtil.applyFix();

    }

    /**
     * Pauses the splash video while the activity is in the background; onResume resumes it.
     */
    @Override
    protected void onPause() {
        if (videoPlayer != null) {
            videoPlayer.pause();
        }
        super.onPause();
    }

    /**
     * Tags the page as "1", resumes any splash video and turns off
     * KKCommonApplication.debugEnabled before the base resume runs.
     */
    @Override
    protected void onResume() {
        Log.logTaskMessage(TAG, ">>123=== onResume >>>>>>>>>>>>>>Loading<<<<<<<<<<<<<<<<");
        BaseActivityCallback.pageId = "1";
        if (videoPlayer != null) {
            videoPlayer.resume();
        }
        KKCommonApplication.debugEnabled = false;
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Dispatches on the parser's expected code. The first group handles login results, 40000016
     * the guest user and 10008006 family info; other codes are ignored.
     */
    @Override
    public void onResponse(Parser req) throws Exception {
        switch (req.getExpectedCode()) {
            case 40000002:
            case 40000021:
            // Home data is requested on every login result, success or failure. The parser must be
            // an AppMsgParser, or the cast below throws.
            case 40000022: {
                long resultCode = req.getResultCode();
                RecommendV2Model.requestHomeData();
                AppMsgParser apMegParser = (AppMsgParser) req;

                // For result 402101, and only while this activity is on top, the safe-login screen
                // opens with request code 100 and the pending start is cancelled. The loading
                // screen then waits for onActivityResult, and the return skips the login-record
                // step.
                if (resultCode == 402101 && Util.isTopActivity(this)) {
                    abnormalLoginParam param = (abnormalLoginParam) apMegParser.getExtra();
                    Util.startSafeLoginForResult(param, 100);
                    if (null != uiHandler) {
                        uiHandler.removeMessages(UI_EVENT_START_MAIN);
                    }
                    return;
                }

                // On success, device info is sent once, the live-apply check runs and
                // teenager-mode info is fetched, which may show the splash ad.
                if (resultCode == 0) {
                    if (!MeshowSetting.getInstance().isDeviceInfoSent()) {
                        Log.logTaskMessage(TAG, "sendDeviceInfo login");
                        HttpTaskManager.getInstance().enqueueTask(new SendDeviceInfoReq(DeviceInfo.getInstance()));
                    }
                    ApplyLiveHelper.getInstance().triggerCheck();
                    // Navigation is posted here only when no video is playing and no start is
                    // queued, so a pending delayed start keeps its own timing.
                    if (null == videoPlayer && null != uiHandler && !uiHandler.hasMessages(UI_EVENT_START_MAIN)) {
                        uiHandler.sendEmptyMessage(UI_EVENT_START_MAIN);
                    }
                    fetchTeenagerModeInfo();
                }

                // Unless login recording is disabled, a success is written to the login database
                // for the current user. Result 1130110 instead cancels both pending starts and
                // shows a dialog whose OK button enters the app and logs out.
                if (!MeshowSetting.getInstance().isLoginRecordDisabled()) {
                    if (resultCode == 0) {
                        UserLoginDBHelper.getInstance().submitOperation(MeshowSetting.getInstance().getUserId(), null, 0, 4);
                    } else if (resultCode == 1130110) {
                        Log.logNetwork(TAG, " ==1122 LOGIN_PHONENUM_BLACK ");
                        if (uiHandler != null) {
                            uiHandler.removeMessages(UI_EVENT_RESTART_MAIN);
                            uiHandler.removeMessages(UI_EVENT_START_MAIN);
                        }
                        KKDialog dialog = new KKDialog.Builder(this)
                                .setSubMessage(ErrorCode.getErrorMessage(resultCode))
                                .setFirstButtonRes2(R.string.kk_ok, this::onBlacklistDialogConfirmed)
                                .setHideMessage()
                                .create2();
                        dialog.show();
                    }
                }
                break;
            }
            // A guest user is accepted only with a positive userId. It then triggers device info
            // once, a guest login and a client-id upload through KKService when the router
            // provides one.
            case 40000016:
                MobileGuestUser user = ((ObjectValueParser<MobileGuestUser>) req).getValue();
                if (null != user && user.userId > 0) {
                    Log.logTaskMessage(TAG, "get userId =" + user.userId);
                    if (!MeshowSetting.getInstance().isDeviceInfoSent()) {
                        Log.logTaskMessage(TAG, "sendDeviceInfo HTTP_GET_MOBILE_GUEST_USER");
                        HttpTaskManager.getInstance().enqueueTask(new SendDeviceInfoReq(DeviceInfo.getInstance()));
                    }
                    Log.logTaskMessage(TAG, "GuestLogin (Loading) onResponse");
                    HttpTaskManager.getInstance().enqueueTask(new GuestLoginReq());
                    KKService kkService = (KKService) Router.getInstance().getService(KKService.class.getSimpleName());
                    if (kkService != null) {
                        kkService.sendClientId(CommonSetting.getInstance().getClientId());
                    }
                    // The area is overwritten only outside the SDK-merged build and only when it
                    // differs; the city is always stored.
                    if (!MeshowSetting.getInstance().isSdkMergedVersion()
                            && user.area != MeshowSetting.getInstance().getAreaId()) {
                        MeshowSetting.getInstance().setAreaId(user.area);
                    }
                    MeshowSetting.getInstance().setCity(user.city);
                }
                break;
            // Stores the family membership state as the pending selection. Only when that state is
            // 3 is the member grade also saved, and the family id and name are stored whenever the
            // info is non-null.
            case 10008006: {
                if (req.isSuccess()) {
                    UserFamilyInfo userFamfilyInfo = ((ObjectValueParser<UserFamilyInfo>) req).getValue();
                    if (userFamfilyInfo != null) {
                        MeshowSetting.getInstance().setPendingSelection(userFamfilyInfo.memberState);
                        if (MeshowSetting.getInstance().getPendingSelection() == 3) {
                            MeshowSetting.getInstance().setSavedIndex(userFamfilyInfo.memberGrade);
                        }
                        int familyId = userFamfilyInfo.familyId;
                        MeshowSetting.getInstance().setFamilyId(familyId);
                        MeshowSetting.getInstance().setExtraInfo(userFamfilyInfo.familyName);
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * The super call is omitted, so the back key cannot leave the loading screen.
     */
    @Override
    public void onBackPressed() {
        // Do nothing
    }

    /**
     * Picks the same splash kind as showSplashAd without touching any views, so startLoadFlow can
     * size the navigation delay before any splash is shown. An uncached video falls back to the
     * alternate node, exactly as there.
     */
    public int getSplashType() {
        if (MeshowSetting.getInstance().getMeshowAppConfig().skipLoading) {
            return 0;
        }

        SplashManager.SplashNode splashNode = MeshowSetting.getInstance().getMeshowAppConfig().getSplashNode();
        if (splashNode == null) {
            return 0;
        }

        if (splashNode.type == 2) {
            FileCacheManager fileCacheManager = new FileCacheManager();
            String videoFile = fileCacheManager.getVideoPath(splashNode.splashUrl);
            if (!TextUtils.isEmpty(videoFile)) {
                Log.logNetwork("hsw", "play video");
                return 2;
            } else {
                splashNode = MeshowSetting.getInstance().getMeshowAppConfig().getSplashNodeAlt();
                if (splashNode == null) {
                    return 0;
                }
            }
        }

        if (splashNode.type == 1 && !TextUtils.isEmpty(splashNode.splashUrl)) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Shared load flow for both agreement outcomes. The application is post-initialised only on
     * its first start, and the timed start is queued before login so navigation happens even if
     * login never answers.
     */
    void startLoadFlow(boolean hasLogin) {
        if (!((MeshowApp) getApplication()).isAppStarted()) {
            ((MeshowApp) getApplication()).setHasLogin(hasLogin);
            ((MeshowApp) getApplication()).onPostInit(getApplication());
        }

        readIntentExtras();

        int splashType = getSplashType();
        // No splash waits 1600 ms and an image or video waits 3000 ms; other return values queue
        // nothing.
        if (splashType == 0) {
            uiHandler.sendEmptyMessageDelayed(UI_EVENT_START_MAIN, 1600);
        } else if (splashType == 1 || splashType == 2) {
            uiHandler.sendEmptyMessageDelayed(UI_EVENT_START_MAIN, 3000);
        }

        // Login runs only on the accepted-agreement path.
        if (hasLogin) {
            performLogin();
        }

        StatService.getInstance().setPageSent(false);

        // With no network a toast is shown and the remaining requests are skipped. The already
        // queued start and any login still proceed.
        if (Util.getNetworkStatus(this) == 0) {
            Util.showShortToastRes(R.string.kk_net_normal);
            return;
        }

        if (ReleaseConfig.getDebugMode()) {
            logBuildInfo();
        }

        HttpTaskManager.getInstance().enqueueTask(new GetMiddleIconReq());

        // Festival skin versions above 2 fall back to 0: 5 becomes 0 while 2 stays 2. Values at or
        // below 2, including negative ones, are stored unchanged.
        int configTheme = AppConfig.getInstance().getConfig().getFestivalSkinVersion();
        if (configTheme > 2) {
            configTheme = 0;
        }
        MeshowSetting.getInstance().setConfigTheme(configTheme);
    }

    void loadWithoutLogin() {
        startLoadFlow(false);
    }

    /**
     * Activity callback that adds the app-config gray switch to the base check and draws edge to
     * edge with a transparent status bar.
     */
    public BaseActivityCallback initCallback_2() {
        return new BaseActivityCallback(this) {

            @Override
            protected boolean isGrayEnabled() {
                return AppConfig.getInstance().getConfig().isGrayAppEnabled() || super.isGrayEnabled();
            }

            @Override
            protected void applyStatusBarColor(Activity activity, int color) {
                StatusBarUtils.setTransparentStatusBar(activity);
                // On Android P and later the window is allowed to extend into the short-edge
                // display cutout.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    WindowManager.LayoutParams lp = Loading.this.getWindow().getAttributes();
                    lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                    Loading.this.getWindow().setAttributes(lp);
                }
                // Before Lollipop a compatibility path sets the status bar colour to 0 instead.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    StatusBarUtils.setStatusBarCompat(Loading.this.getWindow(), 0, true);
                }
            }
        };
    }

    /**
     * Delegates to initCallback_2, which builds the actual callback.
     */
    @Override
    public BaseActivityCallback initCallback() {
        return initCallback_2();
    }


}
