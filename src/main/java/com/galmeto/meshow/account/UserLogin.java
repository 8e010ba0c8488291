/*
 * Hosts the login screen and the static entry points that open it. startLoginFlow rejects teen
 * mode and fast repeat taps, makes sure the service agreement is signed, and then calls
 * launchOrStart, which shows a loading dialog and starts this activity either plainly or for a
 * result. On the screen, each login button first calls checkAgreementOrPrompt. When the agreement
 * box is unticked, a reused dialog asks for consent and, once the user agrees, reruns the same
 * action through a callback. A muted, looping background video plays from a cache file, is scaled
 * to cover the window, pauses and resumes with the activity, and is torn down in onDestroy
 * together with the HTTP callback registered in onCreate.
 */
package com.galmeto.meshow.account;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.core.content.ContextCompat;

import com.galmeto.basic.util.KKNullCheck;
import com.galmeto.complib.router.Router;
import com.galmeto.compservice.kkmeshow.KKService;
import com.galmeto.kkbasiclib.callbacks.Callback0;
import com.galmeto.kkbasiclib.callbacks.Callback1;
import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.KKCommon;
import com.galmeto.kkcommon.KKCommonApplication;
import com.galmeto.kkcommon.WebViewBuilder;
import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.activity.impl.BaseActivityCallback;
import com.galmeto.kkcommon.cfg.AppConfig;
import com.galmeto.kkcommon.protect.TeenagerManager;
import com.galmeto.kkcommon.sns.MeshowServerConfig;
import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.sns.httpnew.HttpMessageDump;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.sns.httpnew.reqtask.UserSignAgreementReq;
import com.galmeto.kkcommon.struct.StatusBarConfig;
import com.galmeto.kkcommon.util.KKDialog;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.MeshowUtilActionEvent;
import com.galmeto.kkcommon.util.OtherAppInstallChecker;
import com.galmeto.kkcommon.util.QuickClickHelper;
import com.galmeto.kkcommon.util.ResourceUtil;
import com.galmeto.kkcommon.util.ServerAgreementDialog;
import com.galmeto.kkcommon.util.TouchableSpan;
import com.galmeto.kkcommon.util.UrlClickSpan;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.meshow.R;
import com.galmeto.meshow.main.MainActivity;
import com.galmeto.meshow.privacy.PrivacyFactory;

import java.io.File;

/**
 * Implements IHttpCallback so that onResponse sees HTTP responses for as long as the screen is
 * registered with HttpMessageDump.
 */
public class UserLogin extends BaseActivity implements IHttpCallback<Parser> {
    public static String loginFromKey = "loginFrom";
    /** The login screen alive now (set in onCreate, cleared in onDestroy); other screens close it after a login. */
    public static Activity instance;

    /**
     * Holds the key that onCreate gets when it registers with HttpMessageDump; onDestroy passes
     * the same key back to unregister.
     */
    private String messageDumpKey;
    /**
     * Created by playVideo only after a cached video file is found, so it stays null when no video
     * is configured; each use checks for null.
     */
    private VideoView backgroundVideo;
    private RelativeLayout rootLayout;
    /**
     * Set in onPause only when a video exists, and cleared in onResume after seeking back to
     * videoPosition, so a resume with no earlier pause does not touch playback.
     */
    boolean videoPaused;
    private int videoPosition;
    /**
     * Main-looper handler that applies the video resize posted from the MediaPlayer callback;
     * onDestroy empties its queue.
     */
    private Handler mainHandler;

    CheckBox agreementCheckBox;
    View agreementHint;
    /**
     * Built on first need and then reused; on later calls showAgreementDialog only rebinds its
     * agree listener.
     */
    private KKDialog agreementDialog;
    /**
     * Link span that opens the user service page in a web view; applyUserServiceSpan attaches it
     * to the agreement text.
     */
    private UrlClickSpan userServiceSpan = new UrlClickSpan(Color.parseColor("#ffffff")) {
        @Override
        public void onClick(View widget) {
            new WebViewBuilder()
                    .setContext(UserLogin.this)
                    .setUrl(MeshowServerConfig.KK_USER_SERVICE_URL.getUrl())
                    .setTitle(getString(R.string.kk_user_account_service))
                    .open();
        }
    };
    /**
     * Link span that opens the privacy policy page in a web view; applyPrivacySpan attaches it to
     * the agreement text.
     */
    private UrlClickSpan privacySpan = new UrlClickSpan(Color.parseColor("#ffffff")) {
        @Override
        public void onClick(View widget) {
            new WebViewBuilder()
                    .setContext(UserLogin.this)
                    .setUrl(PrivacyFactory.getInstance().getPrivacyUrl())
                    .setTitle(getString(R.string.kk_privacy_title))
                    .open();
        }
    };

    /**
     * Attaches the user service link across the start and end offsets that Util.findRange passes
     * in from initViews.
     */
    private void applyUserServiceSpan(SpannableString spannableString, Integer integer, Integer integer2) {
        spannableString.setSpan(userServiceSpan, integer, integer2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    }

    /**
     * Attaches the privacy link across the range passed in from initViews.
     */
    private void applyPrivacySpan(SpannableString spannableString, Integer integer, Integer integer2) {
        spannableString.setSpan(privacySpan, integer, integer2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    }

    /**
     * Opens the login screen for a result with no extra intent setup; unlike startLoginFlow, it
     * skips the teen, repeat-tap and agreement checks.
     */
    public static void startLogin(Context context, int requestCode) {
        startLoginForResult(context, requestCode, null);
    }

    /**
     * The optional callback can add extras to the intent before launch. Any requestCode other than
     * -8181 makes launchOrStart cast context to Activity for startActivityForResult, so context
     * must then be an Activity.
     */
    public static void startLoginForResult(Context context, int requestCode, final Callback1<Intent> showCallback) {
        Intent intent = new Intent(context, UserLogin.class);
        if (showCallback != null) {
            showCallback.accept(intent);
        }
        launchOrStart(context, intent, requestCode);
    }

    /**
     * Passed as the third argument of each login tracking event sent from this screen.
     */
    final String appId = "2";

    /**
     * Returns without launching in teen mode, or when QuickClickHelper rejects a repeat tap under
     * the "login" key. If the agreement is unsigned, the launch waits for the dialog: agreeing
     * records the signature, runs the post-agreement init and then launches, while declining only
     * reports the refusal, so the screen does not open.
     */
    public static void startLoginFlow(final Context context, final Callback1<Intent> intentCallback) {
        if (TeenagerManager.isTeenager()) {
            Util.showShortToastRes(R.string.kk_teenager_alert);
            return;
        }

        if (!QuickClickHelper.canClick("login")) {
            return;
        }

        // Deferred so that one launch action serves both the already-signed path and the agree
        // callback; -8181 makes launchOrStart use a plain startActivity.
        final Callback0 launchAction = () -> {
            Intent intent = new Intent(context, UserLogin.class);
            if (intentCallback != null) {
                intentCallback.accept(intent);
            }
            launchOrStart(context, intent, -8181);
        };

        if (!KKCommonApplication.getInstance().isAgreementSigned()) {
            ServerAgreementDialog dialog = new ServerAgreementDialog(
                    context,
                    () -> {
                        // Agree path: launchAction runs last, after the signed flag is set and
                        // initAfterAgreement has run.
                        HttpTaskManager.getInstance().enqueueTask(new UserSignAgreementReq(true));
                        // The router may not hold the service, hence the null check before its
                        // auth state is set.
                        KKService kkService = (KKService) Router.getInstance().getService(KKService.class.getSimpleName());
                        if (kkService != null) {
                            kkService.onOneClickLoginManagerSetAuth(KKCommonApplication.getInstance(), true);
                        }
                        KKCommonApplication.getInstance().setAgreementSigned(true);
                        KKCommonApplication.getInstance().initAfterAgreement(context);
                        launchAction.invoke();
                    },
                    () -> {
                        // Decline path: sends the refusal and sets the auth state to false, but
                        // launches nothing.
                        HttpTaskManager.getInstance().enqueueTask(new UserSignAgreementReq(false));
                        KKService kkService = (KKService) Router.getInstance().getService(KKService.class.getSimpleName());
                        if (kkService != null) {
                            kkService.onOneClickLoginManagerSetAuth(KKCommonApplication.getInstance(), false);
                        }
                    }
            );
            dialog.checkAgreement(false);
        } else {
            launchAction.invoke();
        }
    }

    /**
     * Shown by launchOrStart before the screen starts and closed by its callback through
     * dismissLoading.
     */
    public static void showLoading(Context context) {
        KKDialog.show(context, 3000);
    }

    public static void dismissLoading() {
        KKDialog.dismissCurrent();
    }

    /**
     * Wraps the launch in a callback keyed by login type. The call at the end passes type 1, which
     * falls through to the launch step. Types 2, 4 and 7 open the WeChat, KK or phone login
     * instead and return, and any other type is stored as the otherType extra before the launch.
     */
    private static void launchOrStart(final Context context, final Intent intent, final int requestCode) {
        Callback1<Integer> loginCallback = new Callback1<Integer>() {
            @Override
            public void accept(final Integer type) {
                // Runs before any branch, so the loading dialog closes for every type.
                dismissLoading();

                if (type == 1) {
                    // nothing to do
                } else if (type == 2) {//wechat
                    OtherAppInstallChecker.INSTANCE.checkWeChat(context, api -> WeChatLoginer.getInstance().login(context));
                    return;
                } else if (type == 4) {// kk
                    context.startActivity(new Intent(context, StartKKLogin.class));
                    return;
                } else if (type == 7) {//phone
                    context.startActivity(new Intent(context, StartPhoneLogin.class));
                    return;
                } else {
                    intent.putExtra("otherType", type);
                }

                // -8181 means no result is wanted. A context that is not an Activity has no task
                // of its own, so FLAG_ACTIVITY_NEW_TASK is needed to start an activity from it.
                if (requestCode == -8181) {
                    if (!(context instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    context.startActivity(intent);
                } else {
                    ((Activity) context).startActivityForResult(intent, requestCode);
                }
            }
        };
        // The dialog is shown before the callback runs, so the callback's dismissLoading has one
        // to close.
        UserLogin.showLoading(context);
        loginCallback.accept(1);
    }

    /**
     * Publishes this instance and registers for HTTP responses before the layout is set; onDestroy
     * undoes both.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        mainHandler = new Handler(Looper.getMainLooper());

        messageDumpKey = HttpMessageDump.getInstance().registerCallbackReturnKey(this);

        setContentView(R.layout.kk_login_new);

        rootLayout = findViewById(R.id.root);
        initViews();
    }

    /**
     * Wires the back, agreement and login buttons, builds the clickable agreement text, and starts
     * the background video when one is configured.
     */
    private void initViews() {
        View backView = findViewById(R.id.back_btn);
        backView.setOnClickListener(v -> onBackClicked(v));

        agreementCheckBox = (CheckBox) findViewById(R.id.agreement_btn);
        agreementHint = findViewById(R.id.tv_agreement);

        // Tapping the hint ticks the box, and the box's change listener then hides the hint.
        agreementHint.setOnClickListener(v -> onAgreementCheck(v));

        agreementCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> onAgreementToggled(buttonView, isChecked));

        // A tap on the background also hides the hint.
        rootLayout.setOnClickListener(v -> hideAgreementHint(v));

        String tempAgreement = getString(R.string.kk_user_agreement);

        SpannableString spannableString = new SpannableString(tempAgreement);

        // Each findRange call finds a link phrase inside the full agreement text and attaches the
        // matching span over that range.
        String tempUserAgreement = ResourceUtil.getStringById(2131827655);
        Util.findRange(tempAgreement, tempUserAgreement, (integer, integer2) -> applyUserServiceSpan(spannableString, integer, integer2));

        String tempPrivacy = ResourceUtil.getStringById(2131827656);
        Util.findRange(tempAgreement, tempPrivacy, (integer, integer2) -> applyPrivacySpan(spannableString, integer, integer2));

        // These colour spans use fixed character offsets, so they match the link phrases only
        // while the agreement string keeps its present wording.
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(this, 2131099970));
        spannableString.setSpan(foregroundColorSpan, 12, 18, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, 2131099970)), 19, 25, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        TextView tvAgreement = (TextView) findViewById(R.id.txt_agreement);
        tvAgreement.setText(spannableString);
        // LinkMovementMethod makes the click spans respond to taps; the transparent highlight
        // colour hides the press highlight.
        tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        tvAgreement.setHighlightColor(ContextCompat.getColor(this, R.color.transparent));

        String videoUrl = AppConfig.getInstance().getConfig().getLoginBgVideo();
        // An empty URL means no background video. The cache file name is the URL's hashCode plus
        // .mp4, and the hashCode can be negative, giving a name such as -1234567.mp4.
        if (!TextUtils.isEmpty(videoUrl)) {
            String filePath = Global.videoCacheDir + videoUrl.hashCode() + ".mp4";
            File cacheFile = new File(filePath);
            // A cached file plays at once. Otherwise KKCommon.cacheVideo reports a path later, and
            // postPlayVideo carries playback onto the UI thread.
            if (cacheFile.exists()) {
                playVideo(cacheFile);
            } else {
                KKCommon.cacheVideo(path -> postPlayVideo(path));
            }
        }

        findViewById(R.id.we_chat_login).setOnClickListener(v -> onWeChatClicked(v));
        findViewById(R.id.phone_login).setOnClickListener(v -> onPhoneClicked(v));
        findViewById(R.id.qq_login).setOnClickListener(v -> onQqClicked(v));
        findViewById(R.id.kk_login).setOnClickListener(v -> onKkClicked(v));
        findViewById(R.id.zhi_fu_bao_login).setOnClickListener(v -> onAlipayClicked(v));
        findViewById(R.id.tv_weibo).setOnClickListener(v -> onWeiboClicked(v));
        // Reveals the extra login options.
        findViewById(R.id.tv_more_login_btn).setOnClickListener(v -> showLoginOptions(v));
    }

    private void onAlipayClicked(View v) {
        alipayLoginButtonClick(v);
    }

    private void onWeiboClicked(View v) {
        weiboButtonClick(v);
    }

    private void onKkClicked(View v) {
        kkLoginButtonClick(v);
    }

    private void onQqClicked(View v) {
        qqLoginButtonClick(v);
    }

    private void onPhoneClicked(View v) {
        phoneLoginButtonClick(v);
    }

    private void onWeChatClicked(View v) {
        weChatLogin(v);
    }

    /**
     * runOnUiThread runs playback on the UI thread (at once if the call is already there), since
     * playVideo adds a view to the layout.
     */
    private void postPlayVideo(final String videoFilePath) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                playVideoIfExists(videoFilePath);
            }
        });
    }

    /**
     * Checks the file again because the callback only hands over a path; if the file is missing,
     * the screen simply has no video.
     */
    private void playVideoIfExists(final String videoFilePath) {
        final File cacheFile = new File(videoFilePath);
        if (cacheFile.exists()) {
            playVideo(cacheFile);
        }

    }

    /**
     * Builds the video view from the application context and inserts it at index 0, so it sits
     * behind the other children. It fills the root until fitVideoToScreen resizes it once the
     * video size is known.
     */
    private void playVideo(final File videoFile) {
        backgroundVideo = new VideoView(getApplicationContext());
        // setAudioFocusRequest exists from API 26 onward; AUDIOFOCUS_NONE stops the muted video
        // from requesting audio focus.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            backgroundVideo.setAudioFocusRequest(AudioManager.AUDIOFOCUS_NONE);
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rootLayout.addView(backgroundVideo, 0, layoutParams);
        backgroundVideo.setVideoURI(Uri.parse(videoFile.getAbsolutePath()));
        backgroundVideo.setOnPreparedListener(mp -> onVideoPrepared(mp));
        // Restarting on completion makes the video loop.
        backgroundVideo.setOnCompletionListener(mp -> {
            mp.start();
        });
        // Returning true marks the error as handled, so VideoView shows no error dialog and the
        // screen stays without video.
        backgroundVideo.setOnErrorListener((mp, what, extra) -> {
            return true;
        });
    }

    /**
     * Mutes the player, listens for size changes so the view can be scaled, and then starts
     * playback.
     */
    private void onVideoPrepared(MediaPlayer mp) {
        mp.setVolume(0, 0);
        mp.setOnVideoSizeChangedListener((mp2, width, height) -> onVideoSizeChanged(mp2, width, height));
        mp.start();
    }

    /**
     * Reads the ratio from the player rather than from the callback arguments. The resize is
     * posted through mainHandler so it runs on the main thread, and onDestroy drops it if it is
     * still pending.
     */
    private void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        float videoRatio = ((float) mp.getVideoWidth()) / mp.getVideoHeight();
        mainHandler.post(() -> fitVideoToScreen(videoRatio));

    }

    /**
     * Scales the video to cover the area below the status bar and above any navigation bar,
     * keeping its ratio and cropping the overflow with equal negative margins. Example: a
     * 1080x2340 window with an 80 status bar and no navigation bar gives a height of 2260 and a
     * ratio of 0.478. A 720x1280 video (ratio 0.5625) takes the else branch: width
     * 2260*0.5625=1271, and margins -(1271-1080)/2=-95 on each side.
     */
    private void fitVideoToScreen(float videoRatio) {
        int videoViewHeight = Global.windowHeight - Global.statusBarHeight - (Global.hasNavigationBar() ? Global.navigationBarHeight : 0);
        float phoneRatio = 1.0f * Global.windowWidth / videoViewHeight;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) backgroundVideo.getLayoutParams();
        if (phoneRatio > videoRatio) {//手机宽高比大于视频宽高比，视频上下超出看不到
            // Example: with the same window, a video ratio of 0.4 gives a height of 1080/0.4=2700
            // and top and bottom margins of -(2700-2260)/2=-220.
            int videoViewHeight1 = (int) (Global.windowWidth / videoRatio);
            int topFix = -(videoViewHeight1 - videoViewHeight) / 2;
            params.width = Global.windowWidth;
            params.height = videoViewHeight1;
            params.topMargin = topFix;
            params.bottomMargin = topFix;
            backgroundVideo.setLayoutParams(params);
            Log.logNetwork("jqz", "login video topfix=" + topFix);
        } else {//手机宽高比不大于视频宽高比，视频左右超出看不到
            int videoViewWidth = (int) (videoViewHeight * videoRatio);
            int leftFix = -(videoViewWidth - Global.windowWidth) / 2;
            params.width = videoViewWidth;
            params.height = videoViewHeight;
            params.leftMargin = leftFix;
            params.rightMargin = leftFix;
            backgroundVideo.setLayoutParams(params);
            Log.logNetwork("jqz", "login video leftfix=" + leftFix);
        }
    }

    /**
     * Returns OtherAppInstallChecker's WeChat check for this activity; startWeChatLogin stops when
     * it returns false.
     */
    public boolean isWeChatInstalled() {
        return OtherAppInstallChecker.INSTANCE.checkWeChatOrTip(this);
    }

    /**
     * Leaves toward MainActivity, starting it first when needed.
     */
    private void onBackClicked(View v) {
        openMainActivity();
        finish();
    }

    private void onAgreementCheck(View v) {
        agreementCheckBox.setChecked(true);
    }

    /**
     * Only hides the hint; unticking the box does not show the hint again.
     */
    private void onAgreementToggled(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            agreementHint.setVisibility(View.GONE);
        }
    }

    private void hideAgreementHint(View v) {
        agreementHint.setVisibility(View.GONE);
    }

    /**
     * Hides the tapped button and shows the Alipay and Weibo login buttons.
     */
    private void showLoginOptions(View v) {
        v.setVisibility(View.GONE);
        findViewById(R.id.zhi_fu_bao_login).setVisibility(View.VISIBLE);
        findViewById(R.id.tv_weibo).setVisibility(View.VISIBLE);
    }

    /* 注册 */
    public void UserRegisterClick(final View view) {
        // Same pattern as each login button: with the box ticked, the action runs now; otherwise
        // the dialog opens and the callback repeats the action after the user agrees.
        if (!checkAgreementOrPrompt(() -> {
            registerAction();
        })) {
            return;
        }

        openPhoneLogin();
    }

    private void registerAction() {
        openPhoneLogin();
    }

    private void openPhoneLogin() {
        Intent intent = new Intent(this, StartPhoneLogin.class);
        startActivity(intent);
    }

    /**
     * Sends the WeChat tracking event (last argument "2") and starts the WeChat login; does
     * nothing when the WeChat check fails.
     */
    private void startWeChatLogin() {
        if (!isWeChatInstalled()) return;
        MeshowUtilActionEvent.insertFilteredParams("722", "72201", appId, "2");
        WeChatLoginer.getInstance().login(this);
    }

    public void weChatLogin(final View view) {
        if (!checkAgreementOrPrompt(() -> {
            wechatLoginAction();
        })) {
            return;
        }
        startWeChatLogin();
    }

    private void wechatLoginAction() {
        startWeChatLogin();
    }


    /**
     * The public click handlers keep a View parameter they do not use; initViews reaches them
     * through onPhoneClicked and the other private wrappers.
     */
    public void phoneLoginButtonClick(final View view) {
        if (!checkAgreementOrPrompt(() -> {
            requestPhoneLogin();
        })) {
            return;
        }
        phoneLoginAction();
    }

    private void requestPhoneLogin() {
        phoneLoginAction();
    }

    /**
     * Sends the tracking event with last argument "1", then opens the phone login screen.
     */
    private void phoneLoginAction() {
        MeshowUtilActionEvent.insertFilteredParams("722", "72201", appId, "1");

        Intent intent = new Intent(this, StartPhoneLogin.class);
        startActivity(intent);
    }

    /**
     * The action here is the tracking event with last argument "3".
     */
    public void qqLoginButtonClick(final View view) {
        if (!checkAgreementOrPrompt(() -> {
            qqLoginAction();
        })) {
            return;
        }
        trackQqLogin();
    }

    private void qqLoginAction() {
        trackQqLogin();
    }

    private void trackQqLogin() {
        MeshowUtilActionEvent.insertFilteredParams("722", "72201", appId, "3");
    }

    /**
     * The action here is the tracking event with last argument "6".
     */
    public void alipayLoginButtonClick(final View view) {
        if (!checkAgreementOrPrompt(() -> {
            alipayLoginAction();
        })) {
            return;
        }
        trackAlipayLogin();
    }

    private void alipayLoginAction() {
        trackAlipayLogin();
    }

    private void trackAlipayLogin() {
        MeshowUtilActionEvent.insertFilteredParams("722", "72201", appId, "6");
    }

    /**
     * The action here is the tracking event with last argument "5".
     */
    public void weiboButtonClick(final View view) {
        if (!checkAgreementOrPrompt(() -> {
            weiboLoginAction();
        })) {
            return;
        }
        trackWeiboLogin();
    }

    private void weiboLoginAction() {
        trackWeiboLogin();

    }

    private void trackWeiboLogin() {
        MeshowUtilActionEvent.insertFilteredParams("722", "72201", appId, "5");
    }

    public void kkLoginButtonClick(final View view) {
        if (!checkAgreementOrPrompt(() -> {
            kkLoginAction();
        })) {
            return;
        }
        startKkLogin();
    }

    private void kkLoginAction() {
        startKkLogin();
    }

    /**
     * Sends the tracking event with last argument "4", then opens the KK login screen.
     */
    private void startKkLogin() {
        MeshowUtilActionEvent.insertFilteredParams("722", "72201", appId, "4");
        Intent intent = new Intent(this, StartKKLogin.class);
        startActivity(intent);
    }

    /**
     * A call made while the dialog is showing returns at once, so the earlier callback stays
     * bound. The dialog and its link spans are built on first use; later calls only swap in the
     * new agree listener, so the latest action runs.
     */
    private void showAgreementDialog(final Callback0 callback) {
        if (agreementDialog != null && agreementDialog.isShowing()) {
            return;
        }
        if (agreementDialog == null) {
            String text = getString(R.string.kk_user_agreement_with_privacy_message);
            SpannableString userServiceUAgreementWithPrivacyLinkText = new SpannableString(text);
            TouchableSpan userServicePrivacyWithUServiceTextView = new TouchableSpan(
                    ContextCompat.getColor(this, R.color.kk_bfbfbf),
                    ContextCompat.getColor(this, R.color.kk_d6d6d6),
                    ContextCompat.getColor(this, R.color.kk_ffd400),
                    v -> openUserService(v)
            );
            TouchableSpan userServicePrivacyWithPrivacyTextView = new TouchableSpan(
                    ContextCompat.getColor(this, R.color.kk_bfbfbf),
                    ContextCompat.getColor(this, R.color.kk_d6d6d6),
                    ContextCompat.getColor(this, R.color.kk_ffd400),
                    v -> openPrivacyPolicy(v)
            );

            // Fixed offsets into the dialog message: the link phrases must stay at these character
            // positions for taps to land on the right words.
            userServiceUAgreementWithPrivacyLinkText.setSpan(
                    userServicePrivacyWithUServiceTextView,
                    16, 22,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
            );
            userServiceUAgreementWithPrivacyLinkText.setSpan(
                    userServicePrivacyWithPrivacyTextView,
                    23, 29,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
            );

            // The agree listener is set after this block, so every call binds its own callback;
            // the disagree button unticks the box.
            agreementDialog = new KKDialog.Builder(this)
                    .setCancelable(true)
                    .setHorizontalMargin(Util.dp2px(30))
                    .setMessage(getString(R.string.kk_agreement_title))
                    .setSubMessage(userServiceUAgreementWithPrivacyLinkText)
                    .setLinkEnabled(true)
                    .setFirstButtonTextRes(R.string.kk_dialog_agree_button)
                    .setSecondButtonRes(R.string.kk_dialog_disagree_button, this::onAgreementDeclined)
                    .create2();
            agreementDialog.setMessageLineSpacing(2.0F, 1.0F);
        }

        agreementDialog.setFirstListener(dialog -> onAgreementConfirmed(callback, dialog));
        agreementDialog.show();
    }

    /**
     * Ticks the box so later taps skip the dialog, then runs the pending action; a null callback
     * only ticks the box.
     */
    private void onAgreementConfirmed(Callback0 callback, KKDialog dialog) {
        agreementCheckBox.setChecked(true);
        if (callback != null) {
            callback.invoke();
        }
    }

    private void onAgreementDeclined(KKDialog dialog) {
        agreementCheckBox.setChecked(false);
    }

    private void openUserService(View v) {
        new WebViewBuilder()
                .setContext(UserLogin.this)
                .setUrl(MeshowServerConfig.KK_USER_SERVICE_URL.getUrl())
                .setTitle(getString(R.string.kk_user_account_service))
                .open();
    }

    private void openPrivacyPolicy(View v) {
        new WebViewBuilder()
                .setContext(UserLogin.this)
                .setUrl(PrivacyFactory.getInstance().getPrivacyUrl())
                .setTitle(getString(R.string.kk_privacy_title))
                .open();
    }

    /**
     * Returns the box's state. When the box is unticked, it also opens the agreement dialog, which
     * runs callback only if the user agrees, so callers return on false and act on true.
     */
    boolean checkAgreementOrPrompt(final Callback0 callback) {
        boolean isChecked = agreementCheckBox.isChecked();

        if (!isChecked) {
            showAgreementDialog(callback);
        }

        return isChecked;
    }

    /**
     * Plain entry point: startLoginFlow with no intent setup.
     */
    public static void launch(final Context context) {
        UserLogin.startLoginFlow(context, null);
    }

    /**
     * 音频服务改从 ApplicationContext 获取
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        // Every other service still comes from the activity's own base context; playVideo also
        // builds its VideoView from the application context.
        Context mContext = new ContextWrapper(newBase) {
            @Override
            public Object getSystemService(String name) {
                if ((Context.AUDIO_SERVICE).equals(name)) {
                    return getApplicationContext().getSystemService(name);
                }
                return super.getSystemService(name);
            }
        };
        super.attachBaseContext(mContext);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Log.logNetwork(UserLogin.class.getSimpleName(), "===1229  startuserlogin onNewIntent");
        super.onNewIntent(intent);
    }

    @Override
    public void onResume() {
        Log.logTaskMessage(UserLogin.class.getSimpleName(), "---> onResume");
        // The page id matches the first argument of this screen's tracking events.
        BaseActivityCallback.pageId = "722";
        // Resumes the background video from where onPause stopped it.
        if (backgroundVideo != null && videoPaused) {
            backgroundVideo.seekTo(videoPosition);
            backgroundVideo.start();
            videoPaused = false;
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        Log.logTaskMessage(UserLogin.class.getSimpleName(), "-----> onPause");

        // Saves the position for onResume to seek back to.
        if (backgroundVideo != null) {
            videoPosition = backgroundVideo.getCurrentPosition();
            backgroundVideo.pause();
            videoPaused = true;
        }

        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared reference and unregisters with the key obtained in onCreate.
        instance = null;
        HttpMessageDump.getInstance().unregisterCallbackAsync(messageDumpKey);

        // Detaches the video view, releases its player with suspend, and drops its listeners,
        // whose lambdas reference this activity.
        if (backgroundVideo != null) {
            rootLayout.removeView(backgroundVideo);
            backgroundVideo.suspend();
            backgroundVideo.setOnPreparedListener(null);
            backgroundVideo.setOnCompletionListener(null);
            backgroundVideo.setOnErrorListener(null);
            backgroundVideo = null;
        }

        // Drops any pending fitVideoToScreen post, which would otherwise run after backgroundVideo
        // has been set to null.
        KKNullCheck.ifNotNull(mainHandler, handler -> handler.removeCallbacksAndMessages(null));
    }

    /**
     * Requests a full-screen layout with light-mode status bar styling.
     */
    @Override
    public StatusBarConfig getStatusBarConfig() {
        return new StatusBarConfig().setLightMode(true).setFullScreen(true);
    }

    /**
     * Called for HTTP responses while this screen is registered with HttpMessageDump, from
     * onCreate until onDestroy.
     */
    @Override
    public void onResponse(Parser parser) {
        // 收到这两个返回码时回到主页并关闭登录页
        if (parser.matchesCode(-65501) || parser.matchesCode(40001003)) {

            openMainActivity();

            finish();
        }
    }

    /**
     * Starts MainActivity only when its alive flag is false; REORDER_TO_FRONT brings an existing
     * instance forward instead of creating another one.
     */
    private void openMainActivity() {
        if (!MainActivity.mainActivityAlive) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
        }
    }

}
