/*
 * Runs the app's main tabbed screen and serves as the hub for broadcast app messages and HTTP
 * results. initMainView registers the activity with HttpMessageDump, and onResponse then routes
 * each parser by its expected code: it switches tabs, sets tab badges, reacts to login results and
 * per-user resets, records share results and forwards version checks. onCreate consumes pending
 * launch jumps before building the view and the NavigationTabManager, and network and background
 * setup run later in a post on the root layout. Lifecycle callbacks and response handlers share
 * state such as currentTabId, loginErrorPending and the popup flags. onDestroy unregisters the
 * message callback and releases what setup created.
 */
package com.galmeto.meshow.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.galmeto.complib.router.Router;
import com.galmeto.complib.router.ui.UIRouter;
import com.galmeto.compservice.kkmeshow.KKService;
import com.galmeto.kkbasiclib.KKType;
import com.galmeto.kkbasiclib.struct.RoomNode;
import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.KKCommonApplication;
import com.galmeto.kkcommon.KKSpUtil;
import com.galmeto.kkcommon.WebViewBuilder;
import com.galmeto.kkcommon.activity.ActivityCallbackBuilder;
import com.galmeto.kkcommon.activity.BaseFragmentActivity;
import com.galmeto.kkcommon.activity.IActivityCallback;
import com.galmeto.kkcommon.cfg.AppConfig;
import com.galmeto.kkcommon.cfg.ReleaseConfig;
import com.galmeto.kkcommon.db.ConfigMapDatabase;
import com.galmeto.kkcommon.ijkplayer.FloatVideoManager;
import com.galmeto.kkcommon.login.LoginManager;
import com.galmeto.kkcommon.main.message.MessageSheetDatabase;
import com.galmeto.kkcommon.protect.ProtectBabyManager;
import com.galmeto.kkcommon.sns.ErrorCode;
import com.galmeto.kkcommon.sns.http.parser.AppMsgParser;
import com.galmeto.kkcommon.sns.http.parser.FollowParser;
import com.galmeto.kkcommon.sns.http.parser.GetFreeGiftConfigParser;
import com.galmeto.kkcommon.sns.http.parser.GetNewRechargeConfigParser;
import com.galmeto.kkcommon.sns.http.parser.GetPetResParser;
import com.galmeto.kkcommon.sns.http.parser.GetRechargeConfigParser;
import com.galmeto.kkcommon.sns.http.parser.LoginParser;
import com.galmeto.kkcommon.sns.http.parser.ObjectValueParser;
import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.sns.http.parser.RcParser;
import com.galmeto.kkcommon.sns.httpnew.HttpMessageDump;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.sns.httpnew.reqtask.AppMsgReq;
import com.galmeto.kkcommon.sns.httpnew.reqtask.CheckPotentialUserReq;
import com.galmeto.kkcommon.sns.httpnew.reqtask.GetConfigInfoByKeyReq;
import com.galmeto.kkcommon.sns.httpnew.reqtask.GetDivisorInfoConfig;
import com.galmeto.kkcommon.sns.httpnew.reqtask.GetDynAndMatchCountReq;
import com.galmeto.kkcommon.sns.httpnew.reqtask.GetNewUserInfoReq;
import com.galmeto.kkcommon.sns.httpnew.reqtask.GetPopupSettingReq;
import com.galmeto.kkcommon.sns.httpnew.reqtask.GetSudExistGameReq;
import com.galmeto.kkcommon.sns.httpnew.reqtask.GetUserReceivePackageListReq;
import com.galmeto.kkcommon.sns.httpnew.reqtask.GetWhiteRoomListReq;
import com.galmeto.kkcommon.sns.httpnew.reqtask.GuestLoginReq;
import com.galmeto.kkcommon.sns.httpnew.reqtask.PostShuMeiDataReq;
import com.galmeto.kkcommon.sns.httpnew.reqtask.UserFirstRechargeInfoReq;
import com.galmeto.kkcommon.sns.socket.SocketManager;
import com.galmeto.kkcommon.struct.CommonBean;
import com.galmeto.kkcommon.struct.DeviceInfo;
import com.galmeto.kkcommon.struct.DiscoverNumInfo;
import com.galmeto.kkcommon.struct.LoginBlackDesc;
import com.galmeto.kkcommon.struct.NotifyInfo;
import com.galmeto.kkcommon.struct.PopupInfo;
import com.galmeto.kkcommon.struct.PopupSettingInfo;
import com.galmeto.kkcommon.struct.Share;
import com.galmeto.kkcommon.struct.StatusBarConfig;
import com.galmeto.kkcommon.struct.SudExistGame;
import com.galmeto.kkcommon.struct.TaskDetail;
import com.galmeto.kkcommon.struct.UserNews;
import com.galmeto.kkcommon.util.KKCrashHandler;
import com.galmeto.kkcommon.util.KKDialog;
import com.galmeto.kkcommon.util.KKThreadPool;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.MeshowUtilActionEvent;
import com.galmeto.kkcommon.util.ResourceUtil;
import com.galmeto.kkcommon.util.RouteUtils;
import com.galmeto.kkcommon.util.UrlChecker;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.util.cache.ImageCache;
import com.galmeto.kkcommon.util.fix.FixAndroidBugUtil;
import com.galmeto.kkcommon.widget.CustomProgressDialog;
import com.galmeto.meshow.MeshowSetting;
import com.galmeto.meshow.UpdateManager;
import com.galmeto.meshow.account.UserLogin;
import com.galmeto.meshow.account.UserLoginDBHelper;
import com.galmeto.meshow.dynamic.DynamicDetailDialog;
import com.galmeto.meshow.dynamic.DynamicFatherActivityCallback;
import com.galmeto.meshow.dynamic.TopicActivity;
import com.galmeto.meshow.http.SendDeviceInfoReq;
import com.galmeto.meshow.main.makefriends.ResPath;
import com.galmeto.meshow.main.more.SettingActivity;
import com.galmeto.meshow.main.mynamecard.ProfileActivity;
import com.galmeto.meshow.main.playtogether.statistics.NewUserActStatisticsManager;
import com.galmeto.meshow.room.ChargeBannerManager;
import com.galmeto.meshow.room.UI.RoomH5Dialog;
import com.galmeto.meshow.room.roomdata.RoomDataCollection;
import com.galmeto.meshow.room.sns.req.GetBoundAccountReq;
import com.galmeto.meshow.room.sns.req.GetUserFamilyReq;
import com.galmeto.meshow.room.sns.req.ViewPostersReq;
import com.galmeto.meshow.room.sns.req.WhetherRechargedReq;
import com.galmeto.meshow.room.struct.Poster;
import com.galmeto.meshow.room.struct.UserFamilyInfo;
import com.galmeto.meshow.room.struct.UserPosters;
import com.galmeto.meshow.room.util.MeshowUtil;
import com.galmeto.meshow.room.widget.FirstPaymentWindow;
import com.galmeto.meshow.struct.H5DialogInfo;
import com.galmeto.meshow.struct.MobileGuestUser;
import com.galmeto.meshow.struct.NewsTopic;
import com.galmeto.meshow.struct.StoryBindInfo;
import com.galmeto.meshow.struct.VersionInfo;
import com.galmeto.meshow.tab.KKFragmentTabHost;
import com.galmeto.meshow.tab.NavigationTabBar;
import com.galmeto.meshow.tab.NavigationTabManager;
import com.galmeto.meshow.widget.StoryGuideDialog;
import com.galmeto.meshow.R;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 程序入口
 */
@SuppressLint("HandlerLeak")
public class MainActivity extends BaseFragmentActivity implements IHttpCallback<Parser>, FirstPaymentWindow.onWindowDismissListener {
    /**
     * Static flag shared across instances. checkActivityForRefresh sets it, and clearOtherPageFlag
     * clears it only while the current tab is not "live".
     */
    public static boolean shouldRefreshOnResume;
    /**
     * Set true in onCreate and false in onDestroy or returnToMainActivity, so other code can tell
     * whether a main screen instance exists.
     */
    public static boolean mainActivityAlive;
    /**
     * Read from a launch intent extra and reset to false by the -65501 branch. While it is true,
     * showPassWordSetPop creates nothing.
     */
    private boolean loginFailed;
    /**
     * Set by successful login results (40000002, 40000021, 40000022, 40001003, 40001011). The next
     * -65501 message consumes it instead of deriving the login type.
     */
    private boolean loginErrorPending;
    /**
     * showStoryGuide returns at once while this is null and clears it after the guide has been
     * handled on the live tab.
     */
    private StoryBindInfo storyBindInfo;

    /**
     * Created by showLoginProgress and dismissed when one of the login result codes 40000002/21/22
     * arrives.
     */
    private CustomProgressDialog loadingDialog;
    private RelativeLayout rootLayout;
    /**
     * Key returned by the HttpMessageDump registration. onDestroy unregisters with it and then
     * nulls it, so the unregister runs once.
     */
    private String messageDumpKey;
    /**
     * Captured in onCreate before initMainView runs, because scheduleHeadEditPrompt appends it to
     * its preference keys to keep the prompt count per user.
     */
    private long cachedUserId;
    private boolean showNetworkTip;

    /**
     * Time in ms of the last back press that showed the exit hint; onBackPressed compares against
     * it to build the two-second double-press window.
     */
    private long lastBackPressTime;
    /**
     * Stops popups from stacking. It is set when a RoomH5Dialog is shown and cleared in
     * onH5DialogDismiss.
     */
    private boolean h5DialogShowing;
    private boolean dynamicDetailShowing;
    private FrameLayout contentFrame;
    private NotifyInfo notifyInfo;
    private String enterFrom;
    /**
     * Non-null while the game dialog exists, and cleared by its dismiss listener.
     * checkSudExistGame sends no request while it is showing.
     */
    private Dialog sudGameDialog;
    private NewUserActStatisticsManager newUserActStatisticsManager;


    /**
     * Holds at most one popup: showPassWordSetPop creates one only while this is null, and a
     * successful 40000012 result and onDestroy dismiss it and null it.
     */
    private PassWordSetPop passWordSetPop = null;
    TaskDetail taskDetail = null;

    private final int sourceTypeFirst = 1;
    private final int sourceTypeSecond = 2;

    /**
     * Taken from the "loginNumberName" intent extra. The next onResume shows a toast, resets the
     * user cache and clears the flag.
     */
    private boolean showLoginNumberTip = false;
    private boolean startupHandled = false;
    /**
     * Starts as "live", is recomputed in initMainView and is updated by onTabChanged. It drives
     * root padding, refresh flags and popup checks.
     */
    private String currentTabId = "live";

    private NavigationTabManager tabManager;

    /**
     * For message codes 2008 and 10091 it re-sends the same code at once through HttpMessageDump;
     * other codes are ignored.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            if (what == 2008) {
                HttpMessageDump.getInstance().sendImmediate(2008);
            } else if (what == 10091) {
                HttpMessageDump.getInstance().sendImmediate(10091);
            }
        }
    };

    private boolean pendingRefresh = false;

    @Override
    protected void returnToMainActivity() {
        mainActivityAlive = false;
        Loading.isLaunched = false;
        // kill current process
        PackageManager pm = this.getPackageManager();
        Intent intent = pm.getLaunchIntentForPackage(this.getApplication().getPackageName());
        // FLAG_ONE_SHOT lets the pending intent fire only once, so the alarm produces a single
        // relaunch.
        PendingIntent appIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_ONE_SHOT);
        AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // The alarm has to be set before System.exit below; otherwise nothing is left to restart
        // the app.
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, appIntent);

        Log.logTaskMessage("MainActivity", ">>>protectApp");
        this.finish();
        Log.logInfo("jdr", "System.exit---5");

        System.exit(0);
    }

    @Override
    public void onResponse(Parser parser) throws Exception {
        switch (parser.getExpectedCode()) {
            // Per-user reset: reconnects the socket, re-enables the first-payment prompt, clears
            // banner, task and new-user info, and broadcasts 2017 with code -2, which the 2017
            // branch below turns into clearing every tab flag.
            case -65516: {
                SocketManager.getInstance(manager -> manager.reconnect(false, false));
                MeshowSetting.getInstance().setFirstLoginShowFirstPayment(true);
                ChargeBannerManager.onLoginOut();
                HttpMessageDump.getInstance().sendImmediate(2017, -2, null);
                ProtectBabyManager.getInstance().onEnterProtectCheck(false);
                ResPath.INSTANCE.setTaskInfo(null);
                CommonSetting.getInstance().setNewUserInfo(null);
                break;

            }
            case -65501:
                // If a login result already set loginErrorPending, it is only consumed here.
                // Otherwise the login type is derived from CommonSetting.
                if (loginErrorPending) {
                    loginErrorPending = false;
                } else {
                    String loginType = getShuMeiLoginType();
                    String platformType = PostShuMeiDataReq.signupPlatformEvent;
                    if (loginType == platformType) {
                        setShuMeiLoginType(platformType);
                    }
                }
                loginFailed = false;
                // Passing false means CheckPotentialUserReq gets the callback that broadcasts -800
                // and reconnects the socket; see loadLoggedInData.
                loadLoggedInData(false);
                loadPosters();
                ChargeBannerManager.onLogin();
                Util.dismissLoginInvalidDialog();
                HttpTaskManager.getInstance().enqueueTask(new SendDeviceInfoReq(DeviceInfo.getInstance()));
                ProtectBabyManager.getInstance().onEnterProtectCheck(false);
                incrementMakeFriendsSignCount();
                checkSudExistGame();
                break;
            case -65469: {
                if (tabManager != null) {
                    tabManager.selectTab("center");
                }
            }
            break;
            // Consumed with no action.
            case -65434:
                break;
            case -65419: {
                // lastAppMsgType starts at 1, so this only fires after a message with code 0 has
                // been recorded. Example: previous 0, now 1, and Global.startTime is 0, so
                // checkSudExistGame runs; a later 1 does not fire it again because the stored type
                // is then 1.
                int msgCode = ((AppMsgParser) parser).getCode();
                if (lastAppMsgType == 0 && (msgCode == 1 || msgCode == 2) && Global.startTime == 0) {
                    checkSudExistGame();
                }
                lastAppMsgType = msgCode;
            }
            break;
            case -271: {
                ProtectBabyManager.getInstance().onEnterProtectCheck(false);
                break;
            }
            case -270: {
                RouteUtils.INSTANCE.openPath(this, "/RegisterEditInfoActivity");
                break;
            }
            case -70:
                requestPopupSetting();
                break;
            case -8:
                // The error dialog is built on the UI thread for the top activity, which need not
                // be this screen.
                runOnUiThread(() -> {
                    KKCommonApplication.getInstance().getTopActivity(activity -> {
                        final AppMsgParser appParser = (AppMsgParser) parser;
                        Util.showErrorDialog(activity, appParser.getCode(), appParser.getMessage2());
                    });
                });
                break;
            case 2017: {
                final String message = ((AppMsgParser) parser).getMessage2();
                int code = ((AppMsgParser) parser).getCode();
                if (tabManager != null) {
                    // Code -2 clears all tab flags, as sent by the -65516 branch. Any other code
                    // is the flag value for the tab named in the message.
                    if (code == -2) {
                        tabManager.setAllTabFlag(0);
                    } else {
                        tabManager.setTabFlag(message, code);
                    }
                }
            }
            break;
            case 2018: {
                String message = ((AppMsgParser) parser).getMessage2();
                int code = ((AppMsgParser) parser).getCode();
                if (tabManager != null) {
                    tabManager.setTabTextRes(message, code);
                }
            }
            break;
            case 2036: {
                // Tab index 2 falls back to "live"; resetUserCache broadcasts this code.
                if (tabManager != null && tabManager.getCurrentIndex() == 2) {
                    tabManager.selectTab("live");
                }
            }
            break;
            case 2044: {
                final String apkUrl = ((AppMsgParser) parser).getMessage2();
                // Starts the APK download with the URL from the message and the timestamp narrowed
                // to int. REORDER_TO_FRONT then brings the existing MainActivity forward instead
                // of stacking a new one.
                UpdateManager.getInstance().downloadApk(this, apkUrl, (int) ((AppMsgParser) parser).getTimestamp(), ((AppMsgParser) parser).getCode(), null);
                Intent i = new Intent(this, MainActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(i);
            }
            break;
            // 分享结果
            case 10082:
            case 10083:
            case 10084:
            case 10085:
            case 10086:
            case 10088:
                // Only result code 0 is handled. The Share extra supplies the user, actor, room
                // and live ids for the record, and only 10085 and 10086 show a toast built from
                // two string resources.
                if (parser.getResultCode() == 0) {
                    AppMsgParser shareParser = (AppMsgParser) parser;
                    if (shareParser.getExtra() != null) {
                        MeshowUtil.sendRecordRoomShare(this, parser.getExpectedCode(), shareParser.getCode(),
                                ((Share) shareParser.getExtra()).userId, ((Share) shareParser.getExtra()).actorId,
                                ((Share) shareParser.getExtra()).roomId, ((Share) shareParser.getExtra()).liveId);
                    }
                    if (parser.getExpectedCode() == 10085) {
                        Util.showShortToastAsync(ResourceUtil.getStringByName("kk_room_share_qq")
                                + ResourceUtil.getStringByName("kk_room_share_success"));
                        // Leaves the switch at once, so the 10086 check below is skipped.
                        break;
                    }
                    if (parser.getExpectedCode() == 10086) {
                        Util.showShortToastAsync(ResourceUtil.getStringByName("kk_room_share_qqkj")
                                + ResourceUtil.getStringByName("kk_room_share_success"));
                    }
                }
                break;
            case 10002046: {
                if (parser.isSuccess()) {
                    Object value = ((ObjectValueParser) parser).getValue();
                    // A null value counts as 0, and any count of 0 or below clears the "dis" flag.
                    // Example: a count of -3 becomes flag 0, and 5 becomes flag 5.
                    int newsRemindCnt = 0;
                    if (value != null) {
                        DiscoverNumInfo discoverNum = (DiscoverNumInfo) value;
                        newsRemindCnt = discoverNum.newsRemindCnt;
                    }

                    if (newsRemindCnt > 0) {
                        tabManager.setTabFlag("dis", newsRemindCnt);
                    } else {
                        tabManager.setTabFlag("dis", 0);
                    }
                }
            }
            break;
            case 10003001: {
                // Only handled when no room activity is open and a current activity exists; the
                // inner break leaves the switch without showing anything.
                if (parser.isSuccess() && KKCommonApplication.getInstance().getCommonRoomActivity() == null) {
                    final Activity activity = KKCommonApplication.getInstance().getCurrentActivity();
                    if (activity == null) break;
                    final long followId = ((FollowParser) parser).getFollowId();
                    showFollowNotice(activity, followId);
                }
            }
            break;
            case 10005030:
                // Marks the account locked, refreshes the charge banner and asks for the password
                // popup, but only when this activity is on top.
                if (!MeshowSetting.getInstance().isLocked()) {
                    MeshowSetting.getInstance().setLocked(true);
                }
                ChargeBannerManager.requestBanner();
                if (Util.isTopActivity(this)) {
                    Log.logInfo("MainActivity", "[godeye] onMsg ClassName same");
                    showPassWordSetPop();
                }
                break;
            case 10005057: {
                if (parser.isSuccess()) {
                    boolean hasUnregMatch = MeshowSetting.getInstance().isTipPending();
                    if (Util.isTopActivity(this)) {
                        if (hasUnregMatch) {
                            // The toast resource is chosen by isSuperMys().
                            Util.showShortToastRes(CommonSetting.getInstance().isSuperMys() ? 2131823467 : 2131823468);

                            if (MeshowSetting.getInstance().hasUnshownTips()) {
                                final String showMsg = getString(2131826336);
                                final SpannableStringBuilder builder = new SpannableStringBuilder(showMsg);
                                ForegroundColorSpan redSpan = new ForegroundColorSpan(0xff60b8ea);
                                // Colours characters 10 to 13 (the end index 14 is exclusive). The
                                // string resource must be at least 14 characters long, or setSpan
                                // throws.
                                builder.setSpan(redSpan, 10, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                Util.showInfoDialog(this, builder);
                                MeshowSetting.getInstance().setTipsShown(false);
                            }

                        } else {

                            Util.showShortToastRes(CommonSetting.getInstance().isSuperMys() ? 2131823471 : 2131823472);
                        }

                    }
                } else {
                    // The failure toast is shown whether or not this activity is on top.
                    Util.showShortToastRes(2131826335);
                }
            }
            break;
            case 10007002: // 版本检查结果
                Log.logTaskMessage("MainActivity", "check version rc=" + parser.getResultCode());
                final UpdateManager updateManager = UpdateManager.getInstance();
                updateManager.onVersionChecked(this, parser.getResultCode(), (VersionInfo) ((ObjectValueParser) parser).getValue());
                break;
            case 10007006:
                Log.logTaskMessage("MainActivity", "GuestLogin rc=" + parser.getResultCode());
                // Result -91 re-enqueues a guest login. Each -91 reply queues another attempt,
                // with no count kept here.
                if (parser.getResultCode() == -91) {
                    Log.logTaskMessage("MainActivity", "GuestLogin time out ,retry");
                    HttpTaskManager.getInstance().enqueueTask(new GuestLoginReq());
                }
                break;
            case 10008006:
                // 个人成员的身份
                if (parser.isSuccess()) {
                    Object object = ((ObjectValueParser) parser).getValue();
                    UserFamilyInfo familyInfo = null;
                    if (object != null) {
                        familyInfo = (UserFamilyInfo) object;
                    }
                    if (familyInfo != null) {
                        // A member state of 3 also stores the member grade. Family id and name are
                        // stored whenever the info object is present.
                        MeshowSetting.getInstance().setPendingSelection(familyInfo.memberState);
                        if (MeshowSetting.getInstance().getPendingSelection() == 3) {
                            MeshowSetting.getInstance().setSavedIndex(familyInfo.memberGrade);
                        }
                        int familyId = familyInfo.familyId;
                        // 保存此人的家族ID
                        MeshowSetting.getInstance().setFamilyId(familyId);
                        // 保存家族名字
                        MeshowSetting.getInstance().setExtraInfo(familyInfo.familyName);
                    }
                }
                break;
            case 40000002:
            case 40000021:
            case 40000022: {
                long resultCode = parser.getResultCode();
                if (parser.isSuccess()) {
                    // Success marks the next -65501 as coming from this explicit login; see
                    // loginErrorPending.
                    loginErrorPending = true;
                    setShuMeiLoginType(getShuMeiLoginType());
                }
                AppMsgParser appParser = (AppMsgParser) parser;

                if (loadingDialog != null) {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }

                if (resultCode != 0) {
                    // With 402101 on top, the method only logs and returns, so the later logout
                    // and tab switch never run.
                    if (resultCode == 402101 && Util.isTopActivity(MainActivity.this)) {
                        Log.logInfo("MainActivity", "msg:" + "LOGIN_ACCOUNT_PROTECT");
                        return;
                    }

                    // A negative app code with 1070103 or 1030102 shows the error text as a toast
                    // and logs out on the UI thread.
                    if (appParser.getCode() < 0 && (resultCode == 1070103 || resultCode == 1030102)) {
                        Util.showShortToastAsync(ErrorCode.getErrorMessage(resultCode));
                        runOnUiThread(Util::logoutAll);
                        break;
                    }

                    if (resultCode == 1130110 && Util.isTopActivity(MainActivity.this)) {
                        Util.showInfoDialog(MainActivity.this, ErrorCode.getErrorMessage(resultCode));
                        runOnUiThread(Util::logoutAll);
                        break;
                    }

                    // Entered when the code is neither 1130104 nor 1130108, or when this activity
                    // is not on top. A retry/logout dialog appears only on top, while not logged
                    // out, and for codes other than 1130120/1130121. Example: 1130104 on top skips
                    // this block and reaches the info dialog, logout and tab reset below.
                    if (resultCode != 1130104 && resultCode != 1130108 || !Util.isTopActivity(MainActivity.this)) {
                        if (resultCode != 1130121 && resultCode != 1130120 && Util.isTopActivity(MainActivity.this)
                                && !MeshowSetting.getInstance().isLoggedOut()) {
                            new KKDialog.Builder(this)
                                    .setSubMessage(ErrorCode.getErrorMessage(resultCode))
                                    .setFirstButtonRes2(2131825241, dialog1 -> showLoginProgress(dialog1))
                                    .setSecondButtonRes(2131820724, dialog12 -> Util.logoutAll()).create2().show();
                        }
                        break;
                    }

                    if (resultCode == 1130108) {
                        // 1130108 shows the black-list dialog only when the parser carries
                        // LoginParser's blackDesc.
                        if (parser instanceof LoginParser) {
                            LoginBlackDesc blackDesc = ((LoginParser) parser).blackDesc;
                            Util.showLoginBlackDialog(blackDesc, true);
                        }
                    } else {
                        Util.showInfoDialog(MainActivity.this, ErrorCode.getErrorMessage(resultCode));
                    }
                    runOnUiThread(Util::logoutAll);
                    // Leaves tab index 3 for "live" after the forced logout.
                    if (tabManager != null && tabManager.getCurrentIndex() == 3) {
                        tabManager.selectTab("live");
                    }
                }
            }
            break;
            case 40000012: {
                if (parser.isSuccess()) {
                    // Saved login type -1 stores a signed value built from the saved user id and
                    // the "pwd" extra, both in settings and as database operation 3.
                    if (MeshowSetting.getInstance().getSavedLoginType() == -1) {
                        final String pwd = String.valueOf(parser.getExtra("pwd"));
                        final String encrypted = Util.buildSignedUrl(MeshowSetting.getInstance().getSavedUserId() + "", pwd);
                        MeshowSetting.getInstance().setSavedPassword(encrypted);
                        UserLoginDBHelper.getInstance().submitOperation(MeshowSetting.getInstance().getSavedUserId(), encrypted, 0, 3);
                    }

                    // The input panel is shown again before the popup is dismissed and nulled, so
                    // a later showPassWordSetPop can create a new one.
                    if (passWordSetPop != null) {
                        passWordSetPop.showInputPanel();
                    }
                    if (passWordSetPop != null) {
                        passWordSetPop.dismiss();
                        passWordSetPop = null;
                    }
                    if (Util.isTopActivity(MainActivity.this)) {
                        Util.showShortToastRes(2131826099);

                    }
                    MeshowSetting.getInstance().setPasswordSet(true);
                    MeshowSetting.getInstance().setLocked(false);
                    MeshowSetting.getInstance().setDefPassword(false);
                } else {
                    // A failed result with non-zero code reopens the input panel and shows a toast
                    // only when this activity is on top.
                    if (parser.getResultCode() != 0) {
                        if (passWordSetPop != null) {
                            passWordSetPop.showInputPanel();
                        }
                        if (Util.isTopActivity(MainActivity.this)) {
                            Util.showShortToastRes(2131826098);
                        }
                    }
                }
            }

            break;
            case 40000016: {
                MobileGuestUser user = (MobileGuestUser) ((ObjectValueParser) parser).getValue();
                // Only a positive guest user id goes on. Device info is sent only when no sync is
                // pending, then guest login is queued and the client id is passed to KKService if
                // the router has it.
                if (user != null && user.userId > 0) {
                    Log.logTaskMessage("MainActivity", "get userId =" + user.userId);
                    if (!MeshowSetting.getInstance().isPendingSync()) {
                        Log.logTaskMessage("MainActivity", "sendDeviceInfo HTTP_GET_MOBILE_GUEST_USER");
                        HttpTaskManager.getInstance().enqueueTask(new SendDeviceInfoReq(DeviceInfo.getInstance()));
                    }

                    Log.logTaskMessage("MainActivity", "GuestLogin (MainActivity)");
                    HttpTaskManager.getInstance().enqueueTask(new GuestLoginReq());
                    final KKService kkService = (KKService) Router.getInstance().getService(KKService.class.getSimpleName());
                    if (kkService != null) {
                        kkService.sendClientId(CommonSetting.getInstance().getClientId());
                    }
                }
            }
            break;
            case 40001003:
                if (parser.isSuccess()) {
                    loginErrorPending = true;
                }
                break;
            case 40001011:
                if (parser.isSuccess()) {
                    loginErrorPending = true;
                }
                break;
            default:
                break;
        }

    }

    /**
     * Shows a progress dialog that outside taps can't close, then starts autoLogin. The login
     * result branches above dismiss the dialog.
     */
    private void showLoginProgress(KKDialog subMessage) {
        loadingDialog = new CustomProgressDialog(this);
        loadingDialog.setMessage(getString(2131823360));
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
        autoLogin();
    }


    private void updatePaddingForTab() {
        // The "friend" and "live" tabs get zero top padding, and every other tab gets
        // Global.deviceLevel as top padding.
        if (TextUtils.equals(currentTabId, "friend")
                || TextUtils.equals(currentTabId, "live")) {
            rootLayout.setPadding(0, 0, 0, 0);
        } else {
            rootLayout.setPadding(0, Global.deviceLevel, 0, 0);
        }
    }

    private void updatePadding() {
        // Posted to the root view so the padding change runs on the UI thread after any layout
        // already queued.
        rootLayout.post(this::updatePaddingForTab);
    }

    private void resetUserCache() {
        // reset login info
        KKThreadPool.getInstance().execute(() -> {
            UserLoginDBHelper.getInstance().submitOperation(null, null, 0, 5);
            HttpMessageDump.getInstance().sendImmediate(2036);
            MeshowSetting.getInstance().clearUnreadCount();
            MeshowSetting.getInstance().clearPreferences();
        });
    }

    private void autoLogin() {
        // Does nothing while a login is pending or a pending account exists.
        if (MeshowSetting.getInstance().isPendingLogin() || MeshowSetting.getInstance().getPendingAccount() != null) {
            return;
        }

        // A saved login type other than -1 logs in again with the saved account, token and
        // password; type -1 uses the saved phone for a password login.
        if (MeshowSetting.getInstance().getSavedLoginType() != -1) {
            final int loginType = MeshowSetting.getInstance().getSavedLoginType();
            LoginManager.getInstance().loginAndReport(loginType,
                    MeshowSetting.getInstance().getSavedAccount(),
                    MeshowSetting.getInstance().getSavedToken(),
                    MeshowSetting.getInstance().getSavedPassword());
        } else {
            LoginManager.getInstance().loginWithPassword(MeshowSetting.getInstance().getSavedPhone());
        }

    }

    @Override
    public void onDismiss() {
    }

    private void initNewUserStatistics() {
    }

    /**
     * Returns true for any non-empty URL, whatever route the dispatcher then takes. Each listener
     * callback first logs an action event with param "3", "2" or "1".
     */
    private boolean handleUrlJump(String url, final String title) {
        if (!TextUtils.isEmpty(url)) {
            UrlChecker.INSTANCE.dispatchUrl(url, new UrlChecker.UrlCheckerListener() {
                @Override
                public void onOpenUrl(String url) {
                    MeshowUtilActionEvent.insertParams("1", "101", "param", "3");
                    new WebViewBuilder().setContext(MainActivity.this).setUrl(url).setTitle(title).open();
                }

                @Override
                public void onEnterRoom(long roomId) {
                    MeshowUtilActionEvent.insertParams("1", "101", "param", "2");
                    Util.noOp(MainActivity.this, roomId, false, false, "", true);
                }

                @Override
                public void onRoomLive(long roomId, int roomSource, int screenType) {
                    MeshowUtilActionEvent.insertParams("1", "101", "param", "1");
                }
            });
            return true;
        }
        return false;
    }

    private boolean handleRoomJump() {
        boolean isJumped = false;

        final RoomNode needRoom;
        // removeCache consumes the auto-enter-room entry, so it counts once. When present, it also
        // caches "1" for the protect-baby dialog.
        if ((needRoom = (RoomNode) (KKCommonApplication.getInstance().removeCache(KKType.AppParamType.autoInRoom))) != null) {
            isJumped = true;
            KKCommonApplication.getInstance().putCache(KKType.AppParamType.showRoomProtectBabyDialog, "1");
        }

        return isJumped;
    }

    private void showPassWordSetPop() {
        // Only for a logged-in, not logged-out user whose login did not fail, and only when no
        // popup exists yet. godEyeHandler calls this 500 ms after each resume.
        if (MeshowSetting.getInstance().isLoggedIn() && !loginFailed && passWordSetPop == null
                && !MeshowSetting.getInstance().isLoggedOut()) {

            Log.logInfo("MainActivity", "[godeye] PassWordPop create");
            // The expression reduces to "not locked OR password not set", so it is false only when
            // the account is locked and a password is already set.
            boolean isShowSetPwd = !MeshowSetting.getInstance().isLocked() && !MeshowSetting.getInstance().isPasswordSet()
                    || !MeshowSetting.getInstance().isLocked() || !MeshowSetting.getInstance().isPasswordSet();
            passWordSetPop = new PassWordSetPop(this, isShowSetPwd);
            passWordSetPop.show();
        }
    }

    private void requestPopupSetting() {
        // Visitors never get the popup, and the request is skipped while an H5 dialog is open.
        if (!CommonSetting.getInstance().isVisitor()) {
            if (h5DialogShowing) {
                return;
            }
            KKCommonApplication.getInstance().getCurrentActivity(activity -> loadPopupSetting(activity));
        }
    }

    private void loadPopupSetting(final Activity activity) {
        HttpTaskManager.getInstance().enqueueTask(new GetPopupSettingReq(parser -> showPopupSetting(activity, parser)));
    }

    private void showPopupSetting(Activity activity, ObjectValueParser parser) throws Exception {
        // Checked again here because the response arrives after the request; another dialog may
        // have opened in the meantime.
        if (h5DialogShowing) {
            return;
        }
        if (parser.isSuccess() && ((PopupSettingInfo) parser.getValue()).isShow) {
            PopupInfo popupInfo = ((PopupSettingInfo) parser.getValue()).popupInfo;
            H5DialogInfo h5DialogInfo = new H5DialogInfo();
            if (popupInfo != null) {
                // Maps the popup's context to the dialog URL, its width to the type and its height
                // to the priority.
                h5DialogInfo.url = popupInfo.context;
                h5DialogInfo.type = popupInfo.width;
                h5DialogInfo.priority = popupInfo.height;
                Dialog h5Dialog = new RoomH5Dialog(activity, h5DialogInfo, 0L, 0, dialog -> onH5DialogDismiss(dialog));
                if (!h5DialogShowing) {
                    h5Dialog.show();
                    h5DialogShowing = true;
                }
            }
        }
    }

    private boolean handlePendingJump() {
        // Checks launch caches in a fixed order: push, router path, room, web view, loading jump,
        // then auto room. Each entry is removed as it is read, and the first hit returns true, so
        // entries after it stay cached.
        NotifyInfo pushInfo = (NotifyInfo) KKCommonApplication.getInstance().removeCache(KKType.AppParamType.launcherPush);
        if (pushInfo != null) {
            TransActivity.launch(this, pushInfo, null);
            return true;
        }
        String routerPath = (String) KKCommonApplication.getInstance().removeCache(KKType.AppParamType.launcherRouter);
        if (!TextUtils.isEmpty(routerPath)) {
            UIRouter.getInstance().openUri(this, routerPath, null);
            return true;
        }
        HashMap<String, Long> roomId = (HashMap) KKCommonApplication.getInstance().removeCache(KKType.AppParamType.launcherInroom);
        if (roomId != null) {
            Map<?, ?> room = roomId;
            // The "roomId" value must be a Number. A missing "enterFrom" becomes the string "null"
            // through String.valueOf.
            Util.enterRoom(this, ((Number) room.get("roomId")).longValue(), false, false, String.valueOf(room.get("enterFrom")), false);
            return true;
        }

        HashMap<String, String> imDetailData = (HashMap) KKCommonApplication.getInstance().removeCache(KKType.AppParamType.launcherImDetail);

        final HashMap<String, String> launchUrl = (HashMap) KKCommonApplication.getInstance().removeCache(KKType.AppParamType.launcherWebview);
        if (launchUrl != null && handleUrlJump(launchUrl.get("url"), launchUrl.get("title"))) {
            return true;
        }
        final Object loadingJump = KKCommonApplication.getInstance().removeCache("loading_jump");
        if (loadingJump != null && handleUrlJump(((Loading.LoadingJump) loadingJump).jumpUrl, ((Loading.LoadingJump) loadingJump).jumpTitle)) {
            return true;
        }

        return handleRoomJump();
    }

    /**
     * 在直播页且位于前台时展示故事引导弹窗
     */
    private void showStoryGuide() {
        if (storyBindInfo == null)
            return;

        // Needs this activity on top and the "live" tab selected. Inside a room the dialog is
        // skipped, but the info is still cleared, so the guide is not shown later.
        if (Util.isTopActivity(this) && tabManager.getCurrentTag().equals("live")) {
            if (!KKCommonApplication.getInstance().isInRoom()) {
                new StoryGuideDialog(this).setBindInfo(storyBindInfo).show();
            }
            storyBindInfo = null;
        }
    }

    private void onH5DialogDismiss(DialogInterface dialog) {
        // Lets requestPopupSetting and showPopupSetting show the next popup.
        h5DialogShowing = false;
    }

    /**
     * 从推送进入动态详情
     */
    private void openDynamicDetail() {
        //推进进入动态
        if (notifyInfo != null && notifyInfo.dynamicId != 0) {
            //设置一个动态的publishTime就可以了
            final UserNews userNews = new com.galmeto.kkcommon.struct.UserNews();
            // Only publishTime carries the push's dynamic id.
            userNews.publishTime = notifyInfo.dynamicId;
            new DynamicDetailDialog(this).createDialog(userNews).showCurrentNews();
        }
    }

    /**
     * 从推送进入话题详情
     */
    private void openTopicFromNotify() {
        if (notifyInfo != null && notifyInfo.topicId != 0) {
            // Passes a NewsTopic holding the push's topic id and name under "key_data".
            Intent i = new Intent(this, TopicActivity.class);
            NewsTopic topic = new NewsTopic();
            topic.topicId = notifyInfo.topicId;
            topic.title = notifyInfo.topicName;
            i.putExtra("key_data", topic);
            startActivity(i);
        }
    }

    private void checkActivityForRefresh(Activity activity) {
        // MainActivity sets the flag only while the "live" tab is current, ProfileActivity leaves
        // it unchanged, and any other activity sets it.
        if (activity instanceof MainActivity) {
            if (currentTabId.equals("live")) {
                shouldRefreshOnResume = true;
            }
        } else if (activity instanceof ProfileActivity) {
        } else {
            shouldRefreshOnResume = true;
        }
    }

    private boolean notifyPermissionRequested = false;

    private void requestNotificationPermission() {
        if (notifyPermissionRequested) {
            return;
        }
    }

    private boolean firstResume = true;

    /**
     * Starts at 1 so the -65419 branch needs a recorded 0 before it can trigger.
     */
    private int lastAppMsgType = 1;
    /**
     * Message 2 shows the password popup. onResume posts it with a 500 ms delay, and onDestroy
     * removes all pending messages so it cannot fire afterwards.
     */
    Handler godEyeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:
                    showPassWordSetPop();
                    break;
                default:
                    break;
            }

        }
    };

    @Override
    public void onBackPressed() {
        // A press 2000 ms or more after the last hint shows the hint again; a press inside that
        // window exits. Example: press at 0 gives the hint, 1500 exits, 2500 would give the hint
        // again.
        long now = System.currentTimeMillis();
        if (now - lastBackPressTime >= 2000) {
            Util.showShortToastAsync(getString(2131827491));
            lastBackPressTime = now;
        } else {
            MeshowUtilActionEvent.insertNormalPage(this, "41", "97");
            KKCommonApplication.getInstance().finishAllActivities();
            finishAffinity();

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so cached launch jumps are consumed before the screen is
        // built.
        handlePendingJump();
        cachedUserId = CommonSetting.getInstance().getUserId();
        mainActivityAlive = true;
        super.onCreate(savedInstanceState);
        FloatVideoManager.init(this);
        initMainView();
        handleNewUserGuide();
        ProtectBabyManager.getInstance().prepareMateInfo();
        // When "check_one_click" was cached, the login screen opens and the protect check is
        // skipped. Otherwise the first check passes true because protectBabyStarted is still
        // false.
        if (KKCommonApplication.getInstance().removeCache("check_one_click") != null) {
            UserLogin.launch(this);
        } else {
            ProtectBabyManager.getInstance().onEnterProtectCheck(!protectBabyStarted);
            protectBabyStarted = true;
        }
        incrementMakeFriendsSignCount();
    }

    @Override
    protected void onDestroy() {
        Log.logNetwork("MainActivity", "===1229  mainactivity onDestroy");
        FloatVideoManager.release();
        super.onDestroy();

        if (passWordSetPop != null) {
            passWordSetPop.dismiss();
            passWordSetPop = null;
        }

        if (tabManager != null) {
            tabManager.release();
        }

        mainActivityAlive = false;
        if (messageDumpKey != null) {
            HttpMessageDump.getInstance().unregisterCallbackAsync(messageDumpKey);
            messageDumpKey = null;
        }

        MessageSheetDatabase.releaseInstance();


        UpdateManager.getInstance().release(this);

        godEyeHandler.removeMessages(1);
        // Clears every pending message, including the delayed password-popup message 2.
        godEyeHandler.removeCallbacksAndMessages(null);

        // The managers are created only in the posted initBackgroundTasks, so they may still be
        // null if the activity is destroyed first.
        if (backPlayingManager != null) {
            backPlayingManager.release();
        }
        if (audioBackPlayUiManager != null) {
            audioBackPlayUiManager.release();
        }

        if (taskDetail != null) {
            taskDetail.clear();
            taskDetail = null;
        }

        ImageCache.getInstance(this).clearMemoryCache();

        FixAndroidBugUtil.fixLeak(this);
        ReceiveRegister.unregister(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Tab fragments may have been recreated, so the tab bar is refreshed against them.
        if (tabManager != null) {
            tabManager.refreshTabs();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (tabManager != null) {
            tabManager.refreshTabs();
        }
        // Each resume schedules the password popup check 500 ms later.
        godEyeHandler.sendEmptyMessageDelayed(2, 500L);
        // Skipped on the first resume because onCreate already ran the check, and skipped when
        // handleRoomJump consumed an auto room entry.
        if (!firstResume && !handleRoomJump()) {
            ProtectBabyManager.getInstance().onEnterProtectCheck(!protectBabyStarted);
            protectBabyStarted = true;
        }
        firstResume = false;
        if (showLoginNumberTip) {
            Util.showToast(getString(2131823004));
            resetUserCache();
            showLoginNumberTip = false;
        }
        if (tabManager != null) {
            tabManager.onResume();
        }
        showStoryGuide();
        clearOtherPageFlag();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (tabManager != null) {
            tabManager.saveState();
        }
    }

    /**
     * Registers for messages first, then reads intent extras, because notifyInfo decides the first
     * tab and handleLaunchIntent later relies on it.
     */
    private void initMainView() {
        setShuMeiLoginType(getShuMeiLoginType());
        messageDumpKey = HttpMessageDump.getInstance().registerWithAliasReturnKey(this, MainActivity.class.getSimpleName());

        loginFailed = getIntent().getBooleanExtra("com.galmeto.meshow.main.MainActivity.LoginFailed", false);
        showLoginNumberTip = getIntent().getBooleanExtra("loginNumberName", false);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        parseIntentExtras(getIntent());


        setContentView(2131493431);
        contentFrame = (FrameLayout) findViewById(R.id.center_fragment);
        rootLayout = (RelativeLayout) findViewById(R.id.rl_root_main);
        // Posted so the root height is read after layout has measured the view.
        rootLayout.post(this::recordRootHeight);
        boolean isTabShow = AppConfig.getInstance().getConfig().containsSocialChannel(
                KKCommonApplication.getInstance().getIntOrDefault(KKType.AppParamType.serviceChannel, Integer.parseInt(CommonSetting.getInstance().getSourceCode())));
        boolean isOverRegisterTime = CommonSetting.getInstance().getRegisterTime() > AppConfig.getInstance().getConfig().socialRegisterTime;
        // "friend" when the social channel is enabled and the user is a visitor or registered
        // after socialRegisterTime; otherwise "dis" for dynamic or topic pushes, else "live".
        // Example: channel off and push type "topic" gives "dis".
        currentTabId = isTabShow && (CommonSetting.getInstance().isVisitor() || isOverRegisterTime) ?
                "friend"
                :
                (notifyInfo != null && (TextUtils.equals(notifyInfo.type, "dynamic")
                        || TextUtils.equals(notifyInfo.type, "topic")) ? "dis" : "live");

        // selectedTabId, Global.liveFolder and currentTabId start equal; onTabChanged keeps them
        // in sync.
        selectedTabId = currentTabId;
        Global.liveFolder = currentTabId;
        updatePadding();
        final View line = findViewById(R.id.line);

        tabManager = new NavigationTabManager(this, (KKFragmentTabHost) findViewById(android.R.id.tabhost),
                (NavigationTabBar) findViewById(R.id.nav_tabs_bar), findViewById(R.id.right_icon), findViewById(R.id.right_layout), line, currentTabId);
        tabManager.setNewsGuide(findViewById(R.id.main_nav_chat_guide));
        tabManager.setOnTabChangedListener(this::onTabChanged);

        newUserActStatisticsManager = new NewUserActStatisticsManager();
        handleLaunchIntent();
        if (MeshowSetting.getInstance().isActor()) {
            loadPosters();
        }
        initNewUserStatistics();
        loadPetResConfig();
        ChargeBannerManager.requestBanner();

        UpdateManager.getInstance().resumePendingDownload(this);
        UpdateManager.getInstance().checkVersion(false, this);

        // Network loads and receiver registration are deferred to a post on the root layout.
        postBackgroundInit();

        scheduleHeadEditPrompt(isTabShow, isOverRegisterTime);
    }


    private void handleNewUserGuide() {
        // Without the "newUserGuideRoom" extra nothing changes; with it, the global retry count is
        // set to 14 and the room list position resets to 0.
        if (getIntent().getSerializableExtra("newUserGuideRoom") == null) {
            return;
        }
        RoomNode roomNode = (RoomNode) getIntent().getSerializableExtra("newUserGuideRoom");
        Global.retryCount = 14;
        RoomDataCollection.position = 0;
    }

    private void loadNewUserConfig() {
        // Device info is sent only for a saved user id above 0 with no pending sync.
        if (MeshowSetting.getInstance().getSavedUserId() > 0 && !MeshowSetting.getInstance().isPendingSync()) {
            HttpTaskManager.getInstance().enqueueTask(new SendDeviceInfoReq(DeviceInfo.getInstance()));
        }
        HttpTaskManager.getInstance().enqueueTask(new GetConfigInfoByKeyReq("newUserConfInfo", parser -> {
            if (parser.isSuccess() && parser instanceof GetRechargeConfigParser) {
                KKCommonApplication.getInstance().putCache(KKType.AppParamType.newUserChatTime, ((GetRechargeConfigParser) parser).chatTimes);
                KKCommonApplication.getInstance().putCache(KKType.AppParamType.newUserChatRooms, ((GetRechargeConfigParser) parser).chatRoomCount);
                MeshowSetting.getInstance().setLowGiftId(((GetRechargeConfigParser) parser).lowPriceGiftId);
                MeshowSetting.getInstance().setNewUserDays(((GetRechargeConfigParser) parser).days);
                ConfigMapDatabase.getInstance().putValue(KKType.AppParamType.imnuDays, ((GetRechargeConfigParser) parser).imDays + "");
            }
        }));
        // The recharge config key depends on user id parity. Example: 1000 uses
        // "firstNewUserRechargeConf" and 1001 uses "secondNewUserRechargeConf"; a negative odd id
        // gives -1 here and also uses the second.
        boolean isEvenUserId = (CommonSetting.getInstance().getUserId() % 2 == 0);
        String configName = isEvenUserId ? "firstNewUserRechargeConf" : "secondNewUserRechargeConf";
        HttpTaskManager.getInstance().enqueueTask(new GetConfigInfoByKeyReq(configName, parser -> {
            if (parser.isSuccess() && parser instanceof GetNewRechargeConfigParser) {
                String rechargeUrl = ((GetNewRechargeConfigParser) parser).newUserRechargeUrl;
                Log.logTaskMessage("MainActivity", "GetNewRechargeConfig" + rechargeUrl);
                if (!TextUtils.isEmpty(rechargeUrl)) {
                    MeshowSetting.getInstance().setNewUserRechargeUrl(rechargeUrl);
                }
            }
        }));

        // 拉取新用户免费礼物配置
        HttpTaskManager.getInstance().enqueueTask(new GetConfigInfoByKeyReq("newUserFreeGiftConf", parser -> {
            if (parser.isSuccess() && parser instanceof GetFreeGiftConfigParser) {
                int giftId = ((GetFreeGiftConfigParser) parser).giftId;
                // A gift id of 0 leaves the cached pay type unchanged.
                if (giftId != 0) {
                    MeshowSetting.getInstance().setCachedPayType(giftId);
                }
            }
        }));
    }

    private void postBackgroundInit() {
        rootLayout.post(this::initBackgroundTasks);
    }

    private void initBackgroundTasks() {
        HttpMessageDump.getInstance().sendToCallback("TransReceiver", -65482);
        // Created here, after first layout, so onTabChanged and onDestroy check them for null
        // first.
        backPlayingManager = new BackPlayingManager(this, rootLayout);
        audioBackPlayUiManager = new AudioBackPlayUiManager(this, rootLayout);
        HttpTaskManager.getInstance().enqueueTask(new GetDivisorInfoConfig());
        loadNewUserConfig();
        // true passes a null callback to CheckPotentialUserReq; see loadLoggedInData.
        loadLoggedInData(true);
        if (ReleaseConfig.isOverseas) {
            KKCrashHandler.getInstance().init(this);
        }
        ReceiveRegister.register(this);
        updateNotifyPromptTime();
        Util.loadGiftConfig();
        HttpTaskManager.getInstance().enqueueTask(new GetWhiteRoomListReq(this, 40));
        checkSudExistGame();
    }

    /**
     * 记录通知提醒时间，-1、-2 为特殊标记，超过七天则刷新为当前时间（秒）
     */
    private void updateNotifyPromptTime() {
        // Stored value 0 means never set, -1 and -2 are markers, and a positive value is a time in
        // seconds. With notifications enabled, 0 becomes -1 and any other value becomes -2.
        if (Util.isNotificationEnabled(this)) {
            long promptTime = MeshowSetting.getInstance().getNotifyPromptTime();
            if (promptTime == -1) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    requestNotificationPermission();
                }
            } else if (promptTime != 0) {
                requestNotificationPermission();
            }
            if (promptTime == 0) {
                MeshowSetting.getInstance().setNotifyPromptTime(-1L);
            } else {
                MeshowSetting.getInstance().setNotifyPromptTime(-2L);
            }
        } else {
            // With notifications off, -1 or -2 become now, 0 becomes 1, and a positive time is
            // refreshed once 604800 s have passed. Example: stored 1000 and now 605000 differ by
            // 604000, so the value is kept; at 605800 it is replaced.
            long promptTime = MeshowSetting.getInstance().getNotifyPromptTime();
            long now = System.currentTimeMillis() / 1000L;
            if (promptTime != -1L && promptTime != -2L) {
                if (promptTime == 0L) {
                    MeshowSetting.getInstance().setNotifyPromptTime(1L);
                } else if (now - promptTime >= 604800L) {
                    MeshowSetting.getInstance().setNotifyPromptTime(now);
                }
            } else {
                MeshowSetting.getInstance().setNotifyPromptTime(now);
            }
        }
    }

    private void selectTabFromIntent(Intent intent) {
        // The "tab" extra may be absent; the null tag is passed on as it is.
        String tabTag = intent.getStringExtra("tab");
        if (tabManager != null) {
            tabManager.selectTab(tabTag);
        }
    }

    private boolean protectBabyStarted = false;

    private void clearOtherPageFlag() {
        // Clears the refresh flag only when a tab other than "live" is current; on "live" it is
        // kept.
        if (shouldRefreshOnResume) {
            if (!currentTabId.equals("live")) {
                shouldRefreshOnResume = false;
            }
        }
    }

    public String selectedTabId = "live";

    private void onTabChanged(String tabId) {
        Log.logTaskMessage("MainActivity", "TabChangedListener tabId = " + tabId);
        currentTabId = tabId;
        selectedTabId = tabId;
        Global.liveFolder = tabId;
        clearOtherPageFlag();
        // Broadcasts -65472 with the new tab id as the message, so other listeners learn of the
        // switch.
        HttpMessageDump.getInstance().dispatch(new AppMsgReq() {
            @Override
            public int getRequestType() {
                return -65472;
            }

            @Override
            public AppMsgParser createParser() {
                final AppMsgParser parser = new AppMsgParser();
                parser.setMessage(tabId);
                return parser;
            }
        });

        // The back-playing manager is consulted only when the "backPlaying" preference is on and
        // the manager already exists.
        if (backPlayingManager != null && KKSpUtil.getSp().getBoolean("backPlaying", false)) {
            backPlayingManager.checkCenter(tabId);
        }
        updatePadding();
        showStoryGuide();
    }

    private void recordRootHeight() {
        // Feeds the measured root height into Global, which keeps the window height.
        Global.updateMaxWindowHeight(rootLayout.getHeight());
        Log.logTaskMessage("jane.roe", "" + Global.windowHeight);
    }

    private void scheduleHeadEditPrompt(final boolean isTabShow, final boolean isOverRegisterTime) {
        final String FRIEND_HEAD_EDIT_SHOW_NUM = "friendHeadEditShowNum" + cachedUserId;
        final String FRIEND_HEAD_EDIT_SAME_DAY_KEY = "friendHeadEditSameTime" + cachedUserId;
        // Schedules the avatar prompt only for a non-visitor with the social tab, a late
        // registration, a set sex, no avatar, and fewer than 3 prior shows under this user's key.
        // The delay is avatarModifyGuide seconds.
        if (isTabShow && isOverRegisterTime && !CommonSetting.getInstance().isVisitor()
                && CommonSetting.getInstance().getSex() != 0
                && TextUtils.isEmpty(CommonSetting.getInstance().getAvatarUrl())
                && KKSpUtil.getSp().getInt(FRIEND_HEAD_EDIT_SHOW_NUM, 0) < 3) {
            rootLayout.postDelayed(() -> showHeadEditPrompt(isTabShow, isOverRegisterTime, FRIEND_HEAD_EDIT_SHOW_NUM), AppConfig.getInstance().getConfig().avatarModifyGuide * 1000L);
        }
    }

    private void showHeadEditPrompt(final boolean isTabShow, final boolean isOverRegisterTime, final String FRIEND_HEAD_EDIT_SHOW_NUM) {
        // The same conditions are checked again when the delay ends, since the avatar or login
        // state may have changed in the meantime.
        if (isTabShow && isOverRegisterTime && !CommonSetting.getInstance().isVisitor()
                && CommonSetting.getInstance().getSex() != 0
                && TextUtils.isEmpty(CommonSetting.getInstance().getAvatarUrl())
                && KKSpUtil.getSp().getInt(FRIEND_HEAD_EDIT_SHOW_NUM, 0) < 3) {
            KKCommonApplication.getInstance().getTopActivity(activity -> {
                checkActivityForRefresh(activity);
            });
        }
    }

    private void parseIntentExtras(Intent intent) {
        final Serializable notifyObj = intent.getSerializableExtra("mesObject");
        // Anything other than a NotifyInfo resets notifyInfo to null, so a new intent never reuses
        // an older push.
        if (notifyObj instanceof NotifyInfo)
            notifyInfo = (NotifyInfo) notifyObj;
        else
            notifyInfo = null;

        enterFrom = intent.getStringExtra("enterFrom");
        showNetworkTip = intent.getBooleanExtra("networkTip", false);
    }

    private void loadPosters() {
        HttpTaskManager.getInstance().enqueueTask(new ViewPostersReq(this, this::updatePosterBadge));
    }

    private void updatePosterBadge(ObjectValueParser parser) throws Exception {
        // Any poster with state 3 sets the "me" tab flag to 1, unless that tab is already
        // selected.
        if (parser.isSuccess()) {
            final UserPosters posters = (UserPosters) parser.getValue();
            if (posters != null && posters.posterList != null) {
                boolean notProcessed = false;

                for (Poster poster : posters.posterList) {
                    if (poster.state == 3) {
                        notProcessed = true;
                        break;
                    }
                }

                if (notProcessed && !tabManager.getCurrentTag().equals("me")) {
                    tabManager.setTabFlag("me", 1);
                }
            }
        }
    }

    @Override
    public StatusBarConfig getStatusBarConfig() {
        // Full-screen light status bar; the root top padding set by updatePaddingForTab keeps
        // non-live tabs below it.
        return new StatusBarConfig()
                .setLightMode(true)
                .setFullScreen(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    private void setShuMeiLoginType(String shuMeiLoginType) {
    }

    private String getShuMeiLoginType() {
        // Login type -4 maps to the phone message event, -6 to the one-click event, and any
        // positive type to the platform event; everything else, including 0, keeps the password
        // event.
        String shuMeiLoginType = PostShuMeiDataReq.userPasswordEvent;
        int loginType = CommonSetting.getInstance().getLoginType();
        if (loginType == -4) {
            shuMeiLoginType = PostShuMeiDataReq.phoneMessageEvent;
        } else if (loginType == -6) {
            shuMeiLoginType = PostShuMeiDataReq.phoneOneLoginEvent;
        } else if (loginType > 0) {
            shuMeiLoginType = PostShuMeiDataReq.signupPlatformEvent;
        }
        return shuMeiLoginType;
    }


    private void loadLoggedInData(boolean needRsaPublicKey) {
        // Runs only when a pending account is set. Called with true from background init and with
        // false after each -65501 message.
        if (!TextUtils.isEmpty(MeshowSetting.getInstance().getPendingAccount())) {
            HttpTaskManager.getInstance().enqueueTask(new GetDynAndMatchCountReq());
            HttpTaskManager.getInstance().enqueueTask(new GetUserFamilyReq());
            HttpTaskManager.getInstance().enqueueTask(new GetUserReceivePackageListReq());
            // With needRsaPublicKey false, the callback broadcasts -800 and reconnects the socket
            // once the potential-user check replies.
            HttpTaskManager.getInstance().enqueueTask(new CheckPotentialUserReq(this, CommonSetting.getInstance().getUserId(), needRsaPublicKey ? null : new IHttpCallback<RcParser>() {
                @Override
                public void onResponse(RcParser rc) throws Exception {
                    HttpMessageDump.getInstance().sendImmediate(-800);
                    SocketManager.getInstance(manager -> manager.reconnect(false, false));
                }
            }));
            HttpTaskManager.getInstance().enqueueTask(new UserFirstRechargeInfoReq());
            HttpTaskManager.getInstance().enqueueTask(new WhetherRechargedReq(1));
            if (MeshowSetting.getInstance().needBindAccount() && !MeshowSetting.getInstance().isLoggedOut()) {
                HttpTaskManager.getInstance().enqueueTask(new GetBoundAccountReq());
            }
            final KKService kkService = (KKService) Router.getInstance().getService(KKService.class.getSimpleName());
            if (kkService != null) {
                kkService.sendClientId(CommonSetting.getInstance().getClientId());
            }
            HttpTaskManager.getInstance().enqueueTask(new GetNewUserInfoReq());
        }
    }

    private AudioBackPlayUiManager audioBackPlayUiManager;

    private BackPlayingManager backPlayingManager;

    @Override
    public IActivityCallback createCallback() {
        ActivityCallbackBuilder builder = new ActivityCallbackBuilder();
        builder.withSecondCallback(new DynamicFatherActivityCallback(this) {
            @Override
            protected boolean isDynamicEnabled() {
                // Dynamic content counts as enabled unless the config hides it and the parent
                // callback also reports it disabled.
                return !AppConfig.getInstance().getConfig().hideDynamic
                        || super.isDynamicEnabled();
            }
        });
        return builder.build();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Log.logNetwork("MainActivity", "===1229  mainactivity onNewIntent");
        super.onNewIntent(intent);
        // A reused activity re-parses the new intent, selects the requested tab and runs launch
        // handling again.
        if (intent != null) {
            parseIntentExtras(intent);
            selectTabFromIntent(intent);
            handleLaunchIntent();
        }
    }

    private void handleLaunchIntent() {
        String launchPath = ConfigMapDatabase.getInstance().getString2("LaunchUri");
        Log.logInfo("MainActivity", ">>>>>>>>>gotoActivity KKCommonApplication.recycleBySystem = " + KKCommonApplication.debugEnabled);
        // A push takes precedence; the stored LaunchUri is used only without a push and when
        // debugEnabled is off.
        if (notifyInfo != null) {
            String msType = notifyInfo.type;
            Log.logInfo("MainActivity", "gotoActivity , msType: " + msType);
            if (!TextUtils.isEmpty(msType)) {
                // "activity" opens a web page; the four live types only log; "dynamic" and "topic"
                // open their detail; "bindBack", matched ignoring case, opens settings.
                if (msType.equals("activity")) {
                    //进入web页面
                    new WebViewBuilder().setContext(this).setUrl(notifyInfo.url).setTitle(getString(2131820650)).open();
                    MeshowUtilActionEvent.insertParams("96", "9601", "actId", notifyInfo.actId);
                } else if (msType.equals("playing") ||
                        msType.equals("new") ||
                        msType.equals("star") ||
                        msType.equals("peer")) {
                    logPushWithoutRoomId();
                } else if (notifyInfo.type.equals("dynamic")) {
                    openDynamicDetail();
                } else if (notifyInfo.type.equals("topic")) {
                    openTopicFromNotify();
                } else if (msType.equalsIgnoreCase("bindBack")) {
                    Intent i = new Intent(this, SettingActivity.class);
                    startActivity(i);
                } else if (msType.equalsIgnoreCase("resetPw")) {
                }
            }
        } else if (!TextUtils.isEmpty(launchPath) && !KKCommonApplication.debugEnabled) {
            Log.logInfo("MainActivity", ">>>>>>>>>Global.uri = " + launchPath);
            // 清空启动链接
            ConfigMapDatabase.getInstance().remove2("LaunchUri");
            Uri uri = Uri.parse(launchPath);
            String liveMode = uri.getQueryParameter("type");
            int type = 0;
            if (!TextUtils.isEmpty(liveMode)) {
                try {
                    type = Integer.parseInt(liveMode);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
            String roomId = uri.getQueryParameter("roomId");
            String url = uri.getQueryParameter("url");

            // Type 1 or any roomId takes the room branch even if a url is also present; only type
            // 2 or a url without room data opens the web view.
            if (type == 1 || !TextUtils.isEmpty(roomId)) {
                long newRoomId = 0;
                try {
                    newRoomId = Long.parseLong(roomId);
                    String roomSource = uri.getQueryParameter("roomSource");
                    String screenType = uri.getQueryParameter("screenType");
                    int roomSourceInt = Integer.parseInt(roomSource);
                    int screenTypeInt = Integer.parseInt(screenType);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (newRoomId > 0) {
                    Log.logInfo("MainActivity", ">>>>>>>>>roomId openRoom = " + newRoomId);
                }
            } else if (type == 2 || !TextUtils.isEmpty(url)) {
                new WebViewBuilder().setContext(this).setUrl(url).open();
            }
        }
    }

    private void loadPetResConfig() {
        HttpTaskManager.getInstance().enqueueTask(new GetConfigInfoByKeyReq(this, "petRes", parser -> {
            // The path is stored only when non-empty, while the version is stored for any
            // GetPetResParser response.
            if (parser instanceof GetPetResParser) {
                String path = ((GetPetResParser) parser).pathPrefix;
                if (!TextUtils.isEmpty(path)) {
                    MeshowSetting.getInstance().setPetPathUrl(path);
                }
                MeshowSetting.getInstance().setPetPathVersion(((GetPetResParser) parser).resVersion);
            }
        }));

    }

    /**
     * 推送消息缺少房间号时记录警告
     */
    private void logPushWithoutRoomId() {
        NotifyInfo info = notifyInfo;
        if (info != null) {
            // A push whose userId is 0 or below is logged as a warning.
            if (info.userId <= 0) {
                Log.logWarning("MainActivity", "push message has an error no roomid");
            }
            return;
        }
    }

    private void incrementMakeFriendsSignCount() {
        // Skipped when logged out. Otherwise adds one to a per-user preference counter, once per
        // onCreate and again for each -65501 message.
        if (MeshowSetting.getInstance().isLoggedOut()) return;
        String key = "MakeFriendsSignStartTimeKey" + CommonSetting.getInstance().getUserId();
        int count = KKSpUtil.getSp().getInt(key, 0);
        KKSpUtil.getSp().putInt(key, count + 1);
    }

    private void checkSudExistGame() {
        // No request without a pending account, while a dynamic detail shows, or while the game
        // dialog is already up.
        if (MeshowSetting.getInstance().getPendingAccount() == null) return;
        if (dynamicDetailShowing) return;
        if (sudGameDialog != null && sudGameDialog.isShowing()) return;
        HttpTaskManager.getInstance().enqueueTask(new GetSudExistGameReq(this, CommonSetting.getInstance().getUserId(),
                new IHttpCallback<ObjectValueParser<CommonBean<SudExistGame>>>() {
                    private void postGameDialog(SudExistGame sudGame, Activity activity) {
                        // Posted to the decor view so the dialog is built on the UI thread once
                        // the window is attached.
                        activity.getWindow().getDecorView().post(() -> {
                            showGameDialog(activity, sudGame);
                        });
                    }

                    private void onGameDialogDismissed(DialogInterface dialog) {
                        sudGameDialog = null;
                    }

                    private void showGameDialog(Activity activity, final SudExistGame sudGame) {
                        // The dialog can't be cancelled; its only button opens the game room jump
                        // URL, and dismissing it clears sudGameDialog.
                        sudGameDialog = new KKDialog.Builder(activity).setMessageRes(2131820781)
                                .setHideMessage().setCancelable(false)
                                .setFirstButtonRes2(2131820777, dialog1 -> {
                                    UrlChecker.INSTANCE.handleUrl(sudGame.gameRoomJumpUrl);
                                })
                                .setDismissListener(dialog -> {
                                    onGameDialogDismissed(dialog);
                                })
                                .create2();
                        sudGameDialog.show();
                    }

                    @Override
                    public void onResponse(ObjectValueParser<CommonBean<SudExistGame>> parser) throws Exception {
                        if (parser.isSuccess() && parser.getValue() != null && parser.getValue().getData() != null) {
                            SudExistGame sudGame = parser.getValue().getData();
                            // Only existGame equal to 1 shows the dialog.
                            if (sudGame.existGame == 1) {
                                KKCommonApplication.getInstance().getCurrentActivity(activity -> postGameDialog(sudGame, activity));
                            }
                        }
                    }
                }));
    }

    private void showFollowNotice(Activity activity, long followId) {

    }

}
