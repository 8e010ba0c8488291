/*
 * Runs one chat room screen, either a live broadcast or a replay of recorded media. onCreate reads
 * the room id, preview flag and replay flag from the launching intent and builds the video,
 * top-bar, bottom-bar, chat and member views. It then either connects the room's message socket
 * (live) or loads media from the intent (replay). Socket and HTTP results come back through the
 * listener callbacks and onMsg, which mostly post numbered messages to mHandler. Per-room fields
 * such as mRoomId, mIsRecord, mMessageMgr, mRoomHolder and the chat and gift target lists are
 * cleared together by reSetRoom and reSetSocket when onNewIntent switches rooms or login state. A
 * room owner starts in a preview window and connects only after start().
 */
package com.galmeto.meshow.room;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.pop.RoomPoper;
import com.galmeto.kkcommon.sns.http.parser.GetRoomSocketParser;
import com.galmeto.kkcommon.sns.socket.GiftWinParser;
import com.galmeto.meshow.http.parser.Opus;
import com.galmeto.kkcommon.util.KeyboardPopWindow;
import com.galmeto.meshow.AnimRes;
import com.galmeto.meshow.AppConfig;
import com.galmeto.kkcommon.KKCommonApplication;
import com.galmeto.meshow.ColorRes;
import com.galmeto.meshow.DrawableRes;
import com.galmeto.meshow.IdRes;
import com.galmeto.meshow.LayoutRes;
import com.galmeto.meshow.R;
import com.galmeto.meshow.StringRes;
import com.galmeto.meshow.StyleRes;
import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.core.data.RoomNoticeKeys;
import com.galmeto.meshow.data.PlaybackInfo;
import com.galmeto.kkcommon.widget.ActionWebview;
import com.galmeto.meshow.model.OfflinePlayInfo;
import com.galmeto.meshow.model.RoomHolder;
import com.galmeto.meshow.model.RoomInfo;
import com.galmeto.meshow.model.ShareInfo;
import com.galmeto.meshow.net.ErrorCodes;
import com.galmeto.meshow.net.HttpTask;
import com.galmeto.meshow.net.TaskFactory;
import com.galmeto.meshow.net.TaskManager;
import com.galmeto.meshow.net.download.DownloadManager2;
import com.galmeto.meshow.net.download.DownloadTask;
import com.galmeto.meshow.net.parser.GiftMessage;
import com.galmeto.meshow.net.parser.RankParser;
import com.galmeto.meshow.net.parser.RoomMemberParser;
import com.galmeto.meshow.net.parser.SongListParser;
import com.galmeto.meshow.net.socket.ConnectionListener;
import com.galmeto.meshow.net.socket.MessageManager;
import com.galmeto.meshow.net.socket.MessageUtil;
import com.galmeto.meshow.room.chat.ChatColors;
import com.galmeto.meshow.room.chat.ChatMessage;
import com.galmeto.meshow.room.chat.ChatTarget;
import com.galmeto.meshow.room.chat.MessageTimeComparator;
import com.galmeto.meshow.room.chat.PubMsgProcesser;
import com.galmeto.meshow.room.chat.RoomMessageHistory;
import com.galmeto.meshow.room.chat.txt2html.HtmlConverter;
import com.galmeto.kkcommon.room.gift.Gift;
import com.galmeto.kkcommon.room.gift.StockGift;
import com.galmeto.meshow.room.gift.GiftTabManager;
import com.galmeto.meshow.room.mode.RoomEventListener;
import com.galmeto.meshow.room.mode.RoomModeListener;
import com.galmeto.meshow.room.mode.RoomVideoChatLayout;
import com.galmeto.meshow.room.mode.StopLiveInfo;
import com.galmeto.meshow.room.poplayout.GiftPopup;
import com.galmeto.meshow.room.poplayout.GiftScroller;
import com.galmeto.meshow.room.poplayout.MeshowPoper;
import com.galmeto.meshow.room.poplayout.GiftSendListener;
import com.galmeto.meshow.room.poplayout.GiftSendPopup;
import com.galmeto.meshow.room.poplayout.HistoryPopup;
import com.galmeto.meshow.room.poplayout.PopLayoutListener;
import com.galmeto.meshow.room.poplayout.RegPopWindow;
import com.galmeto.meshow.room.poplayout.RoomPopupType;
import com.galmeto.meshow.room.poplayout.RoomSettingPopWindow;
import com.galmeto.meshow.room.poplayout.UserCardPopWindow;
import com.galmeto.meshow.room.videoplayer.RoomAudioAnimManager;
import com.galmeto.meshow.room.videoplayer.VideoPlayerMgr;
import com.galmeto.meshow.util.AfterAction;
import com.galmeto.meshow.util.AppUtil;
import com.galmeto.meshow.util.CallbackManager;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MessageEvent;
import com.galmeto.meshow.util.MessageListener;
import com.galmeto.meshow.util.MessageValidator;
import com.galmeto.meshow.util.notify.NotificationHelper;
import com.galmeto.meshow.widget.ActionSheet;
import com.galmeto.meshow.FreeVoice;
import com.galmeto.meshow.widget.AlertDialogBuilder;
import com.galmeto.meshow.widget.ChatRoomView;
import com.galmeto.meshow.widget.HeartFlowLayout;
import com.galmeto.meshow.widget.LivePopupWindow;
import com.galmeto.meshow.widget.PasswordDialogBuilder;
import com.galmeto.meshow.widget.ReportDialog;
import com.galmeto.meshow.widget.ShareLayout;
import com.galmeto.meshow.widget.ShareListener;
import com.galmeto.meshow.widget.TouchRelativelayout;
import com.umeng.analytics.MobclickAgent;
import java.io.File;
import java.io.Serializable;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({"NewApi", "ResourceAsColor", "InflateParams"})
public class ChatRoom extends Activity implements ConnectionListener, ChatRoomListener, RoomModeListener,
		PopLayoutListener, MessageListener, ShareListener, RoomEventListener, ChatRoomView {


	// Handler message codes. Several are posted elsewhere as bare literals of the same value: 1793
	// here, 8 for REFRESH_MEM_COUNT, 1794 for SHOW_GUIDE_LAYER, 2304 to 2307 for 0x900 to 0x903,
	// 2049 to 2052 for 0x801 to 0x804, and 2560 and 2561 for loading. Renumbering one of these
	// constants therefore also means updating the literal call sites.
	private static final int GET_MEMBER_LIST = 1793;
	private static final int GIFT_POP_DISMISS = 145;
	private static final int HIDE_CHAT_BAR = 50;
	private static final int HIDE_LOADING = 0xA01;

	public static final String KEY_ACTION = "studio.chatroom";

	public static final String KEY_CHAT_TO = "chatTo";

	public static final String KEY_IS_LIVE = "isLive";

	public static final String KEY_IS_PRIVATE = "isPrivate";

	public static final String KEY_REFERRER_ID = "?referrerId=";

	public static final String KEY_TAB_ID = "tab";

	/**event of login other device */
	private static final int LOGIN_OTHER = 2;
	// 120000 ms is two minutes; the same span appears as WAIT_TO_LOGIN_TIME and as the 120 * 1000
	// delay that onRoomInfo uses before prompting a visitor to register.
	private static final int LOGO_TIME_WAIT = 120000;
	private static final int MSG_SET_MODE = 4;
	private static final int MSG_START_KK_WATERMARK = 0x334;
	private static final int ONLINEPLAY_END = 0x901;
	private static final int ONLINEPLAY_START = 0x903;
	private static final int PRIVATE_MSG_DOT_DISABLE = 17;
	private static final int PRIVATE_MSG_DOT_ENABLE = 16;
	// Four, the same figure that onActivityResult uses as the cap on mChatToList; the cap there is
	// written as a literal.
	private static final int RECENT_USER_SIZE = 0x4;

	/**event of reconnect socket */
	private static final int RECONNECT_SOCKET = 0x102;
	private static final int REFRESH_MEM_COUNT = 0x8;
	public static final int REQUEST_AUTH_APPLY = 6;
	public static final int REQUEST_CODE_ACTIVIES = 4;
	public static final int REQUEST_CODE_HISTORY = 5;
	public static final int REQUEST_CODE_SHOP = 2;
	public static final int REQUEST_CODE_UPGREADE_QQ = 1;
	public static final int REQUEST_CODE_WEIBO_SSO_BIND = 32973;
	public static final int REQUEST_ROOM_MODE_HD_VIDEO = 529;
	private static final int RESET_EDITTEXT = 54;
	private static final int SEND_GIFT = 144;

	/**set room password*/
	private static final int SET_ROOM_PASSWORD = 0x802;
	private static final int SET_TAB = 53;
	private static final int SHOW_AUDIENCE = 0x902;
	private static final int SHOW_BOOTMVIEW = 69;

	/**change channel*/
	private static final int SHOW_CHANNEL_RESTART_DLG = 0x803;
	private static final int SHOW_CHAT_BAR = 51;
	private static final int SHOW_CHAT_TO = 257;
	private static final int SHOW_CIVILIZATION_DIALOG = 770;
	private static final int SHOW_DIALOG = 9;
	private static final int SHOW_ERROR = 5;
	private static final int SHOW_FORCE_EXIT_DIALOG = 3;
	private static final int SHOW_GUIDE_LAYER = 1794;
	private static final int SHOW_KICK_OUT_DLG = 0x804;
	private static final int SHOW_LOADING = 0xA00;
	private static final int SHOW_MONEY_NOT_ENOUGH = 128;
	private static final int SHOW_PLAY_MODE_HINT = 777;
	private static final int SHOW_REG_LAYOUT = 256;
	private static final int SHOW_ROOM_TIPS_DIALOG = 513;
	private static final int SHOW_TOAST = 7;
	private static final int SHOW_TOPBARVIEW = 70;
	private static final int SHOW_USER_INFO_CARD = 1024;
	private static final int SOFT_KEYBOARD_DISMISS = 55;
	private static final int SWITCH_RECORD_MODE = 0x801;

	/**refresh ui like member count*/
	private static final int UI_REFRESH = 0x900;
	private static final int UNKNOE_MODE = -1;
	// 1000 * 120 = 120000 ms, equal to LOGO_TIME_WAIT.
	private static final int WAIT_TO_LOGIN_TIME = 1000 * 120;

	// Holds the most recently created room activity. It is set in onCreate and is never cleared
	// here, so it can outlive the activity after onDestroy.
	public static Activity instance;

	NotificationHelper Mnm;

	private AnimationDrawable animationDrawable;

	private boolean bPreviewMode;

	ImageView backgroundDimView;

	RelativeLayout bottomView;

	private BroadcastReceiver broadcaseReceiver;

	int currentPreviewMode;

	private NameFormatter emoManager;

	private CharSequence forceCancelStr;
	private CharSequence forceMsg;
	private CharSequence forcePositiveStr;
	private CharSequence forcePositiveUrl;
	// Force-exit state. Zero means no pending reason. onForceExit fills these fields only while
	// forceTag is 0, onError(Exception) sets tag 100 on a socket timeout, and onError(201) reads
	// them to build the force-exit dialog. reSetRoom clears all of them.
	private int forceTag;
	private CharSequence forceTitle;

	private boolean isActivityPaused;

	boolean isVertical;

	public boolean isVisitor;

	private ImageView loadingImage;

	// One-shot action set by requestUserInfo while the offline room info is still missing.
	// onGetRoomInfo runs it once and then nulls it.
	AfterAction mAfterRoomInfeInted;

	TextView mAudience;

	private String mCallBack;

	View mChatBar;

	/** 聊天的view*/
	private RelativeLayout mChatContentLayout;

	View mChatEditLayout;

	private TimerTask mCheckPushTask;

	private Timer mCheckPushTimer;

	private View mCloseShare;

	public int mCount;

	View mFinishView;

	// Gift pending a payment result. UPayResutl sends mGift together with mCount to mCurSendTo
	// when the payment code matches.
	public Gift mGift;

	public int mGoodType;

	public int mGoodsId;

	Handler mHandler;

	HistoryPopup mHistoryPop;

	public boolean mIsRecord;

	protected int mKeyBoardHeight;

	KeyboardPopWindow mKeyboardPopWindow;

	boolean mKeyboardShowed;

	// Number of notice links present. It is zeroed again whenever an announcement exists, and
	// onNoticeClick uses it to choose the popup's horizontal offset.
	private int mLinkCount;

	RoomMemLayout mMemberLayout;

	/**mesage manager*/
	MessageManager mMessageMgr;

	// Amount the current purchase needs. showMoneyNotEnoughDialog offers recharge only when this
	// is positive and above the balance.
	public long mNeedPayMoney;

	private PopupWindow mNoticePop;

	private RoomInfo mOffLineRoomInfo;

	private View mOnLiveLy;

	private TextView mOnLiveNum;

	private ImageView mOnLivebnt;

	PreviewWindow mPreWindow;

	PubMsgProcesser mPubProcesser;

	String mRecordId;

	private TimerTask mRefreshTask;

	RoomBottomView mRoomBottomView;

	int mRoomGuestCount;

	/**room info*/
	private RoomHolder mRoomHolder;

	public long mRoomId;

	int mRoomMemTotalCount;

	private String mRoomNoticeString;

	private boolean mRoomOwer;

	RoomPlayControl mRoomPlayControl;

	RoomPoper mRoomPoper;

	RoomTopBarManager mRoomTopBarManager;

	// Raw list of OnScreenChangeListener, created lazily by addScreenChangeListener and walked by
	// setIsHorizontal on every orientation change.
	List mScreenChangeListeners;

	private ShareInfo mShareData;

	View mShareView;

	protected PlaySurface mSurface;

	private Timer mTimer;

	private View mTopAnnouOrLinksArrow;

	private ImageView mTopAnnouOrLinksBtn;

	private View mViewerGiftChatLayout;

	ImageView mWaterMarkImage;

	boolean mbIsChatBarAniming;

	private boolean mbIsChatBarForbidden;

	private RelativeLayout playControlView;

	RoomAudioAnimManager roomAudioAnimManager;

	Dialog roomDialog;

	private RoomModeChooser roomModeChooseMachine;

	private RelativeLayout roomNormalLayout;

	LivePopupWindow roomOnLivePopupWindow;

	RoomSettingPopWindow roomSettingPopWindow;

	RoomVideoChatLayout roomVideoChatLayout;

	RelativeLayout rootViewLayout;

	SendGiftManager sendGiftManager;

	private ShakeListener shakeListener;

	private PhoneStateListener mPhoneListener;

	private ShareLayout shareLayout;

	private RelativeLayout toolLy;

	private ObjectAnimator transAnimation;

	private RoomUserCardDialog userCard;

	final String TAG = ChatRoom.class.getSimpleName();

	private String mMediaId = null;

	private String mMediaUrl = null;

	private String mMediaTitle = null;

	private long mNewsID = 0L;

	private long mLiveEndTime = 0L;

	private String mThumbPath = null;

	// Chat target. userId -1 means everyone, with the localized all-users label. getChatType reads
	// it and reSetRoom resets it.
	private ChatTarget mCurChatTo = new ChatTarget();

	// Current gift recipient. The room owner is set by onRoomInfo and onUpdateRoomUserData, and a
	// chosen user by userListSendGift or the history screen.
	ChatTarget mCurSendTo = new ChatTarget();

	// Recent chat targets, kept without duplicates; the history path caps it at four entries.
	private ArrayList<ChatTarget> mChatToList = new ArrayList<ChatTarget>();

	// Recent gift targets handed to GiftSendPopup. Entries are copies of mCurSendTo so later edits
	// to it do not alter the list; the list is capped at five.
	private ArrayList<ChatTarget> mSendToList = new ArrayList<ChatTarget>();

	// Toggled by onShareClick for logged-in users. The automatic share paths run the background
	// share only while this is true.
	public boolean mCanShare = false;

	// Follow state of this room. It stays NONE until event 10003019 reports the state, and
	// subscriptionOnCliclk does nothing while it is NONE.
	private AddState addState = AddState.NONE;

	// Stock gift tab a visitor chose before logging in, or -1. It is cleared when room entry
	// fails.
	private int mStockTab = -1;

	TaskManager taskManager = new TaskManager();

	Dialog passwordDlg = null;

	Dialog channelRestartDlg = null;

	// Owner guide waiting for sendGuideMessage. isGuideShowing marks a guide layer already posted
	// so that a second one is not stacked.
	private boolean isGuideNeedShow = false;

	boolean isGuideShowing = false;

	private SensorManager mManager = null;

	private Sensor mSensor = null;

	// True until the first share decision has been made. The poster-upload callbacks consume it,
	// and sharePopup clears it on a manual share.
	private boolean mDoFirstShare = true;

	private boolean mIsHorizontal = false;

	// Parallel arrays read by startLogoAmination: durations in seconds and mid-point alpha in
	// percent. mAnimationPosition indexes both, wraps modulo their length, and is reset to 0 when
	// playback changes or stops.
	int[] mAnimationDurrations = {1, 3, 7};

	int[] mAnimationTrans = {0, 50, 80};

	int mAnimationPosition = 0;

	// Set by the exit paths before finishing; onPause passes it to the video layout so voice stops
	// only when the user actually leaves.
	private boolean needStopVoiceInPause = false;

	private final int TIME_CHECKPLAY;

	// True from initOfflineData until onViewNameCard consumes the owner's name card; replies
	// arriving outside that window are ignored.
	private boolean mIsOfflineInitDoing;

	// Set the first time the live stream status reports 0. After that the finish view shows the
	// push-failed hint and back does not hide it.
	private boolean mbPushFailed;

	private final int TIME_CHECKPUSH;

	private View.OnClickListener onLiveListener;

	GiftSendListener giftSendListener;

	private View.OnClickListener fillMoneyListener;

	boolean isChangeChatHeight;

	// Whether the chat message list is hidden. onMsgViewOnOff toggles it, and hideEditText
	// reapplies it after the edit bar closes.
	private boolean mHideMsgView;

	boolean mIsFirstShowKeyboard;

	private View.OnClickListener roomSettingPop;

	// Room video mode last passed to roomModeChange, starting at -1. onConfigurationChanged,
	// onRoomMemberClick and requestUserInfo branch on it, and 65535 is also treated as a special
	// mode.
	private int mVideoMode;

	// Room password of the owner's preview, or null. onLockClick generates or clears it, start()
	// locks the room when it is set, and the settings popup shows it.
	public String authPassword;

	// The final timing fields are assigned here rather than at declaration. The click and gift
	// listeners capture this activity before onCreate runs, so they must not touch views until the
	// layout exists.
	public ChatRoom() {
		TIME_CHECKPLAY = 60000;
		mIsOfflineInitDoing = false;
		mbPushFailed = false;
		TIME_CHECKPUSH = 10000;
		onLiveListener = new OnLiveClickListener(this);
		giftSendListener = new GiftSendHandler(this);
		fillMoneyListener = new FillMoneyClickListener(this);
		isChangeChatHeight = false;
		mHideMsgView = false;
		mIsFirstShowKeyboard = true;
		roomSettingPop = new RoomSettingClickListener(this);
		mVideoMode = -1;
		authPassword = null;
	}

	// The call-state listener is stored so that onDestroy can unregister it.
	private void addPhoneListener() {
		TelephonyManager tManager = (TelephonyManager) ChatRoom.this.getSystemService(Context.TELEPHONY_SERVICE);
		mPhoneListener = new PhoneCallListener(this);
		tManager.listen(mPhoneListener, PhoneStateListener.LISTEN_CALL_STATE);
	}

	// Inflates the member list without a parent and wires its listeners, then creates
	// mPubProcesser. init() attaches mPubProcesser's view to the chat container right after
	// initParams, so this must run before that step.
	private void bindUserListEvent() {
		mMemberLayout = (RoomMemLayout) LayoutInflater.from(this).inflate(R.layout.kk_room_member_layout, null);
		mMemberLayout.setItemClickListener(new MemberClickListener(this));
		mMemberLayout.setMemberListener(new MemberActionListener(this));
		mMemberLayout.initViews();
		new MemberListUpdater(this);
		mPubProcesser = new PubMsgProcesser(this);
		mPubProcesser.setCallback(new PubMsgCallback(this));
	}

	// Shows the on-live button only in the viewer's own room (room id equal to the user id). For
	// anyone else the whole on-live area stays hidden until OnLiveNewChanged reports state 2.
	private void changeView() {
		if (mRoomId == UserManager.getInstance().getUserId()) {
			mOnLiveLy.setVisibility(View.VISIBLE);
			mOnLivebnt.setVisibility(View.VISIBLE);
			mOnLiveNum.setVisibility(View.GONE);
			mOnLivebnt.setBackgroundResource(R.drawable.kk_room_onlive_owner_btn);
			mOnLivebnt.setOnClickListener(new OwnerLiveClickListener(this));
		} else {
			mOnLiveLy.setVisibility(View.GONE);
			mOnLiveNum.setVisibility(View.GONE);
			mOnLivebnt.setVisibility(View.GONE);
			mOnLivebnt.setBackgroundResource(R.drawable.kk_room_onlive_btn);
		}
	}

	// Entry checks. A non-positive room id or network type 0 replaces any open roomDialog with a
	// message dialog. Only the no-network branch stops the loading animation, and neither branch
	// stops onCreate from continuing.
	private void examineBasicState() {
		if (mRoomId <= 0) {
			Logger.error(TAG, "mRoomId=>" + mRoomId);
			if (roomDialog != null)
				roomDialog.dismiss();
			roomDialog = AppUtil.showMessageDialog(this, R.string.kk_room_enter_room_failed);
		} else if (AppUtil.getNetworkType(this) == 0) { // no network
			if (roomDialog != null)
				roomDialog.dismiss();
			roomDialog = AppUtil.showMessageDialog(this, R.string.kk_server_error);
			stopLoading(false);
		}
	}

	// Returns true and schedules prepareStart only when the viewer owns the room and is still in
	// preview mode; onCreate ignores the return value.
	private boolean examineRoomModeChooseMachine() {
		boolean started = false;
		if (mRoomId == UserManager.getInstance().getUserId() && bPreviewMode) {
			prepareStart();
			started = true;
		}
		return started;
	}

	// Makes the normal layout visible and picks the video profile from the connection: the Wi-Fi
	// profile when Wi-Fi is connected, the mobile profile otherwise. The intent argument is not
	// read. It ends by clearing the full-screen flags through hasSystemTitleBar.
	private void examineRoomSharpMode(Intent intent) {
		roomNormalLayout = (RelativeLayout) findViewById(R.id.kk_room_normal_layout);
		roomNormalLayout.setVisibility(View.VISIBLE);
		if (AppUtil.isWifiConnected(this)) {
			UserManager.getInstance().useWifiVideoMode();
		} else {
			UserManager.getInstance().useMobileVideoMode();
		}
		hasSystemTitleBar();
	}

	// Scans every installed package, requested with flag 8192, for an exact name match and returns
	// false when none matches. jump calls it on each link click, so its cost grows with the number
	// of installed apps.
	private boolean getExitsPackage(String packageName) {
		boolean exists;
		for (PackageInfo info : getPackageManager().getInstalledPackages(8192)) {
			if (info.packageName.equals(packageName)) {
				exists = true;
				return exists;
			}
		}
		exists = false;
		return exists;
	}

	// Loads the payment screen class by name at run time. If loading throws, the stack trace is
	// printed and nothing starts. The room id travels in the PaymentMethods.roomid extra.
	final void goToFillMoney() {
		Intent intent;
		try {
			intent = new Intent(this, Class.forName("com.galmeto.meshow.fillmoney.PaymentMethods"));
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		intent.putExtra("PaymentMethods.roomid", mRoomId);
		startActivity(intent);
	}

	// Removes a pending SHOW_REG_LAYOUT (256) and closes any popup first, so the registration
	// prompt does not come up behind the login screen. If the login class cannot be loaded the
	// method returns before isVertical is set.
	final void gotoLoginActivity() {
		if (mHandler != null) {
			mHandler.removeMessages(SHOW_REG_LAYOUT);
		}
		if (mRoomPoper != null) {
			mRoomPoper.dismissPopup();
		}
		Intent intent;
		try {
			intent = new Intent(this, Class.forName("com.galmeto.meshow.account.KKUserLogin"));
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		intent.putExtra("backClass", KEY_ACTION);
		intent.putExtra("roomId", mRoomId);
		startActivity(intent);
		isVertical = true;
	}

	// Starts the hide animation only when no chat-bar animation is running, the bar is on screen
	// and the loading animation is idle. mbIsChatBarAniming blocks showChatBar and flagClick
	// meanwhile. The pending SHOW_CHAT_BAR (51) is removed whether or not an animation starts.
	final void hideChatBar(boolean animate) {
		Logger.debug(TAG, "hideChatBar");
		if (!mbIsChatBarAniming && mChatBar != null && mChatBar.isShown() && animationDrawable != null
				&& !animationDrawable.isRunning()) {
			mbIsChatBarAniming = true;
			mRoomBottomView.onChatBarHide();
			Animation animation = AnimationUtils.loadAnimation(this, R.anim.kk_chat_bar_hide);
			animation.setAnimationListener(new ChatBarHideAnimListener(this));
			mChatBar.startAnimation(animation);
		}
		if (mHandler != null) {
			mHandler.removeMessages(SHOW_CHAT_BAR);
		}
	}

	// Order matters here. The loading image is stopped and hidden, the dim overlay is built, and
	// the room id is published to AppConfig. initParams then creates mPubProcesser before
	// initViews runs and before its view is attached. Preview mode skips socket or offline loading
	// and the enter-room report; start() does the socket part later.
	private void init() {
		Logger.debug(TAG, ">>>>>>>>>>>>init<<<<<<<<<<<<<");

		loadingImage = (ImageView) findViewById(R.id.kk_room_loading_img);
		// The loading image's drawable must be an AnimationDrawable; startLoading and stopLoading
		// start and stop this same instance.
		animationDrawable = (AnimationDrawable) loadingImage.getDrawable();
		animationDrawable.stop();
		loadingImage.setVisibility(View.GONE);

		// Full-screen translucent overlay. Each popup opener (gift, history, share, member card,
		// registration, settings) adds it to rootViewLayout.
		backgroundDimView = new ImageView(this);
		backgroundDimView.setBackgroundColor(getResources().getColor(R.color.kk_99000000));
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		backgroundDimView.setLayoutParams(params);

		Mnm = NotificationHelper.getInstance(this).setIcon(R.drawable.kk_icon);

		mCallBack = CallbackManager.getInstance().getCallback(this);
		isVisitor = UserManager.getInstance().isVisitor();
		Logger.debug(TAG, "isVisitor = " + isVisitor);

		AppConfig.currentRoomId = mRoomId;
		//set keep screen on
		AppUtil.keepScreenOn(this);

		initParams();
		initViews();

		// Clearing before adding keeps the container to a single child, the public chat view.
		if (mChatContentLayout != null){
			mChatContentLayout.removeAllViews();
			mChatContentLayout.addView(mPubProcesser.getView());
		}

		View liveMsgView = mPubProcesser.getView();
		if (liveMsgView instanceof TouchRelativelayout) {
			((TouchRelativelayout) liveMsgView).setTouchCallback(new ChatContentTouchCallback(this));
		}

		// Registered once per activity; onDestroy unregisters it with LISTEN_NONE.
		addPhoneListener();
		// Replay rooms take their media from the intent; live rooms go through the
		// login-or-connect path.
		if (!bPreviewMode) {
			if (mIsRecord) {
				initOfflineData(getIntent());
			} else {
				onCreateToConnectSocket();
			}
		}

		// clear current room gift animation
		GiftScroller.clearCurrentGift();

		initShareView();

		// report to server "enter room"
		if (!bPreviewMode) {
			TaskFactory.getInstance().enterRoom(mRoomId);
		}
	}

	// Builds the notice button and popup from a SparseArray keyed by RoomNoticeKeys, holding up to
	// three links and one announcement. Missing entries are tracked in missingMask. With a null or
	// empty array the button and arrow stay hidden and nothing else changes.
	private void initAnnouncementAndLinks(SparseArray array) {
		// The button is looked up only while the arrow is still null, so both views are resolved
		// together on the first call and reused afterwards.
		if (mTopAnnouOrLinksArrow == null) {
			mTopAnnouOrLinksBtn = (ImageView) findViewById(R.id.kk_room_notice_btn);
		}
		mTopAnnouOrLinksBtn.setVisibility(View.GONE);
		mTopAnnouOrLinksBtn.setImageResource(R.drawable.kk_room_notice_icon);
		if (mTopAnnouOrLinksArrow == null) {
			mTopAnnouOrLinksArrow = findViewById(R.id.kk_room_notice_arrow);
		}
		mTopAnnouOrLinksArrow.setVisibility(View.GONE);
		if (array != null && array.size() > 0) {
			mTopAnnouOrLinksBtn.setVisibility(View.VISIBLE);
			mTopAnnouOrLinksArrow.setVisibility(View.VISIBLE);
			mTopAnnouOrLinksBtn.setOnClickListener(new AnnouncementClickListener(this));
			if (mNoticePop == null) {
				View popView = getLayoutInflater().inflate(R.layout.kk_room_notice_pop, null);
				mNoticePop = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
				mNoticePop.setOutsideTouchable(true);
				mNoticePop.setBackgroundDrawable(getResources().getDrawable(R.drawable.kk_room_notice_pop_bg));
				mNoticePop.setOnDismissListener(new NoticeDismissListener(this));
			}
			View contentView = mNoticePop.getContentView();
			contentView.findViewById(R.id.kk_notice_links_layout).setVisibility(View.VISIBLE);
			contentView.findViewById(R.id.kk_notice_divider).setVisibility(View.VISIBLE);
			View announcementView = contentView.findViewById(R.id.kk_notice_announcement_layout);
			View linkOneView = contentView.findViewById(R.id.kk_notice_link_one);
			View linkTwoView = contentView.findViewById(R.id.kk_notice_link_two);
			View linkThreeView = contentView.findViewById(R.id.kk_notice_link_three);
			// Counts present links for the popup offset in onNoticeClick. An announcement resets
			// it to 0 further down, so a popup with an announcement always uses the fixed offset.
			mLinkCount = 0;
			// bits 0-2 mark a missing link, bit 3 a missing announcement
			int missingMask;
			if (!TextUtils.isEmpty((CharSequence) array.get(RoomNoticeKeys.FIRST_LINK.intValue()))) {
				linkOneView.setTag(array.get(RoomNoticeKeys.FIRST_LINK.intValue()));
				linkOneView.setVisibility(View.VISIBLE);
				mLinkCount++;
				missingMask = 0;
			} else {
				linkOneView.setVisibility(View.GONE);
				missingMask = 1;
			}
			if (!TextUtils.isEmpty((CharSequence) array.get(RoomNoticeKeys.SECOND_LINK.intValue()))) {
				linkTwoView.setTag(array.get(RoomNoticeKeys.SECOND_LINK.intValue()));
				linkTwoView.setVisibility(View.VISIBLE);
				mLinkCount++;
			} else {
				missingMask |= 2;
				linkTwoView.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty((CharSequence) array.get(RoomNoticeKeys.THIRD_LINK.intValue()))) {
				linkThreeView.setTag(array.get(RoomNoticeKeys.THIRD_LINK.intValue()));
				linkThreeView.setVisibility(View.VISIBLE);
				mLinkCount++;
			} else {
				linkThreeView.setVisibility(View.GONE);
				missingMask |= 4;
			}
			if (!TextUtils.isEmpty((CharSequence) array.get(RoomNoticeKeys.ANNOUNCEMENT.intValue()))) {
				((TextView) contentView.findViewById(R.id.kk_notice_announcement_text))
						.setText((CharSequence) array.get(RoomNoticeKeys.ANNOUNCEMENT.intValue()));
				announcementView.setVisibility(View.VISIBLE);
				contentView.findViewById(R.id.kk_notice_announcement_title).setVisibility(View.VISIBLE);
				mLinkCount = 0;
			} else {
				contentView.findViewById(R.id.kk_notice_announcement_title).setVisibility(View.GONE);
				missingMask |= 8;
			}
			mRoomTopBarManager.setNoticeArrowShown(true);
			// Example: links one and three present and no announcement gives missingMask = 2 | 8 =
			// 10. 10 & 7 = 2, not 7, so the links stay. 10 >> 3 = 1, so the announcement part is
			// hidden. If all three links are missing (7), the link area and the arrow are hidden
			// even when an announcement exists.
			if ((missingMask & 7) == 7) {
				contentView.findViewById(R.id.kk_notice_links_layout).setVisibility(View.GONE);
				contentView.findViewById(R.id.kk_notice_divider).setVisibility(View.GONE);
				mTopAnnouOrLinksArrow.setVisibility(View.GONE);
				mRoomTopBarManager.setNoticeArrowShown(false);
			} else if (missingMask >> 3 == 1) {
				// no announcement: a single link is opened straight from the top button
				announcementView.setVisibility(View.GONE);
				contentView.findViewById(R.id.kk_notice_announcement_title).setVisibility(View.GONE);
				// Flips the low three bits into present-link bits. Exactly one present link gives
				// 1, 2 or 4, and the top button then opens that link directly. In the example
				// above, (10 & 7) ^ 7 = 5 matches no case, so the button keeps opening the popup.
				int presentLinks = missingMask & 7 ^ 7;
				if (presentLinks == 1) {
					mTopAnnouOrLinksBtn.setImageResource(R.drawable.kk_room_link_one_icon);
					mTopAnnouOrLinksArrow.setVisibility(View.GONE);
					mRoomTopBarManager.setNoticeArrowShown(false);
					mTopAnnouOrLinksBtn.setOnClickListener(new LinkClickListener(this,
							(String) array.get(RoomNoticeKeys.FIRST_LINK.intValue()), 512));
				} else if (presentLinks == 2) {
					mTopAnnouOrLinksBtn.setImageResource(R.drawable.kk_room_link_two_icon);
					mTopAnnouOrLinksBtn.setOnClickListener(new LinkClickListener(this,
							(String) array.get(RoomNoticeKeys.SECOND_LINK.intValue()), 1024));
					mTopAnnouOrLinksArrow.setVisibility(View.GONE);
					mRoomTopBarManager.setNoticeArrowShown(false);
				} else if (presentLinks == 4) {
					mTopAnnouOrLinksBtn.setImageResource(R.drawable.kk_room_link_three_icon);
					mTopAnnouOrLinksBtn.setOnClickListener(new LinkClickListener(this,
							(String) array.get(RoomNoticeKeys.THIRD_LINK.intValue()), 2048));
					mTopAnnouOrLinksArrow.setVisibility(View.GONE);
					mRoomTopBarManager.setNoticeArrowShown(false);
				}
			}
			// On every call with a non-empty array the three popup rows get fresh listeners,
			// hidden rows included. Each listener carries whatever the array holds for its key,
			// together with the values 512, 1024 or 2048.
			contentView.findViewById(R.id.kk_notice_link_one)
					.setOnClickListener(new LinkClickListener(this, (String) array.get(RoomNoticeKeys.FIRST_LINK.intValue()), 512));
			contentView.findViewById(R.id.kk_notice_link_two)
					.setOnClickListener(new LinkClickListener(this, (String) array.get(RoomNoticeKeys.SECOND_LINK.intValue()), 1024));
			contentView.findViewById(R.id.kk_notice_link_three)
					.setOnClickListener(new LinkClickListener(this, (String) array.get(RoomNoticeKeys.THIRD_LINK.intValue()), 2048));
		}
	}



	// Creates mHandler, which onCreate needs before init posts anything. Viewers (not the owner)
	// also get a daemon Timer that runs FillMoney2BackListener at once and then every 60000 ms;
	// onDestroy cancels it.
	@SuppressLint("HandlerLeak")
	private void initHandler() {// handler初始化
		mHandler = new ChatRoomHandler(this);

		if (!mRoomOwer) {
			mRefreshTask = new FillMoney2BackListener(this);
			mTimer = new Timer(true);
			mTimer.schedule(mRefreshTask, 0, 60000);
		}
	}

	// Builds the history popup only once. reSetRoom nulls mHistoryPop first, so a room switch
	// rebuilds it with the new room id and orientation.
	private void initHistoryVideo() {
		if (null == mHistoryPop)
			mHistoryPop = new HistoryPopup(this, mRoomId, isHorizontal());
		
	}

	// Loads replay parameters from the intent: URL, title, news id and liveEndTime, which defaults
	// to 0. mMediaId is set only for a positive news id. MSG_SET_MODE (4) with arg1 0 is posted,
	// then the record info is requested over HTTP.
	private void initOfflineData(Intent intent) {
		mIsOfflineInitDoing = true;
		mMediaUrl = RoomEnterHelper.getUrl(intent);
		mMediaTitle = RoomEnterHelper.getTitle(intent);
		mNewsID = RoomEnterHelper.getNewsId(intent);
		mLiveEndTime = intent.getLongExtra("liveEndTime", 0);
		if (mNewsID > 0)
		{
			mMediaId = String.valueOf(mNewsID);
			
			if (mHistoryPop != null) {
				mHistoryPop.setNewsId(mNewsID);
			}
		}

		if (mHistoryPop != null) {
			mHistoryPop.setMediaUrl(mMediaUrl);
		}

		roomVideoChatLayout.setMediaUrl(mMediaUrl);
		roomVideoChatLayout.setStreamParam(mMediaTitle);
		// Uses mHandler, so initHandler must already have run. onCreate and onNewIntent both
		// guarantee this.
		Message msg = mHandler.obtainMessage(4);
		msg.arg1 = 0;
		mHandler.sendMessage(msg);
		
		TaskFactory.getInstance().requestRecordInfo(mRoomId);
	}

	// Picks the simple or default emoticon parser from the user setting. The initial chat target
	// is a copy of the chatTo extra when it holds a ChatTarget; otherwise it is everyone (-1) with
	// the localized label.
	private void initParams() {
		if (UserManager.getInstance().useSimpleEmo()) {
			emoManager = NameFormatter.createSimple(this);
		} else {
			emoManager = NameFormatter.createDefault(this);
		}

		Intent intent = getIntent();
		Serializable serializable = intent.getSerializableExtra("chatTo");
		if (serializable != null && serializable instanceof ChatTarget) {
			mCurChatTo = new ChatTarget((ChatTarget) serializable);
		} else {
			mCurChatTo.userId = -1;
			mCurChatTo.nickname = getString(R.string.kk_msg_to_all);
		}

		bindUserListEvent();

	}

	// Wires the share panel inside share_view. mShareData starts empty, and shareOtherSns fills it
	// before making the panel visible.
	private void initShareView() {
		mShareView = findViewById(R.id.share_view);

		if (mNewsID > 0 ) mMediaId = String.valueOf(mNewsID);
		mShareData = new ShareInfo();

		shareLayout = (ShareLayout) mShareView.findViewById(R.id.share_layout);
		shareLayout.setShareInfo(mShareData);
		shareLayout.setShareListener(new FillMoneyCardTypeListener(this));

		 mCloseShare = mShareView.findViewById(R.id.share_close);
		 mCloseShare.setOnClickListener(new CloseShareClickListener(this));
	}

	// Builds the managers around the layout in dependency order. RoomTopBarManager is initialized
	// before RoomPlayControl is handed to it, and SendGiftManager takes views from both the top
	// bar and RoomBottomView, so moving these blocks can pass it views that do not exist yet.
	private void initViews() {
		View topLayout = findViewById(R.id.top_layout);
		mRoomPoper = new MeshowPoper(topLayout);

		if (AppUtil.isWifiNetwork(this) && !UserManager.getInstance().isWifiRoomHintShown()
				|| !AppUtil.isWifiNetwork(this) && !UserManager.getInstance().isMobileRoomHintShown())
			showRoomHintIfNeeded();
		
		roomVideoChatLayout = (RoomVideoChatLayout) findViewById(R.id.video_chat);
		
		mSurface = (PlaySurface) roomVideoChatLayout.findViewById(R.id.surface_view);
		mSurface.setStatusListener(new PlaySurfaceStatusListener(this));

		// In preview the playback surface is hidden; start() takes the owner out of preview.
		if (bPreviewMode)
			mSurface.setVisibility(View.GONE);

		bottomView = (RelativeLayout) findViewById(R.id.bottom_layout);
		playControlView = (RelativeLayout) findViewById(R.id.play_control_view);
		
		roomVideoChatLayout.setOwnerId(mRoomId);
		roomVideoChatLayout.setBackground(bPreviewMode);
		roomVideoChatLayout.setRecordPending(getIntent().getBooleanExtra("isLive", false));

		View topBarLayout = findViewById(R.id.top_layout);
		mRoomTopBarManager = new RoomTopBarManager(topBarLayout, mRoomId, mIsRecord);
		mRoomTopBarManager.setRefreshListener(new HxRefreshListener(this));

		View audioViewStub = findViewById(R.id.audio_anim_viewstub);
		roomAudioAnimManager = new RoomAudioAnimManager(this, audioViewStub);
		addScreenChangeListener(roomAudioAnimManager);

		mChatContentLayout = (RelativeLayout) findViewById(R.id.chat_content_layout);
		mChatContentLayout.setVisibility(View.VISIBLE);
		toolLy = (RelativeLayout) findViewById(R.id.topbar_stub);
		HeartFlowLayout flutteringLayout = (HeartFlowLayout) findViewById(R.id.fluttering_heart);

		// Bringing the bottom bar forward first and the play control second leaves the play
		// control on top of everything, the bottom bar included.
		bottomView.bringToFront();
		playControlView.bringToFront();

		mRoomTopBarManager.init();

		mRoomPlayControl = new RoomPlayControl(this, toolLy);
		mRoomTopBarManager.setPlayControl(mRoomPlayControl);

		mRoomBottomView = new RoomBottomView(this, bottomView);
		mRoomBottomView.setRoomId(mRoomId);
		mChatBar = mRoomBottomView.getChatBar();

		mViewerGiftChatLayout = findViewById(R.id.viewer_gift_chat_layout);
		mChatEditLayout = findViewById(R.id.chat_edit_layout);

		mAudience = (TextView) findViewById(R.id.audience);
		mOnLivebnt = (ImageView) findViewById(R.id.onlive_btn);
		mOnLiveLy = findViewById(R.id.onlive_ly);
		mOnLiveNum = (TextView) findViewById(R.id.onlive_num);

		roomVideoChatLayout.addListener(this);

		mFinishView = findViewById(R.id.finish_view);
		mFinishView.setOnTouchListener(new TabClickListener(this));
		mFinishView.findViewById(R.id.one_more_live).setOnClickListener( new TabPageChangeListener(this));
		mFinishView.findViewById(R.id.history_live_btn).setOnClickListener( new TabPagerAdapter(this));
		mFinishView.findViewById(R.id.finish_close).setOnClickListener(	new FinishViewCloseListener(this));

		roomSettingPopWindow = new RoomSettingPopWindow(this);
		
		sendGiftManager = new SendGiftManager(this);
		sendGiftManager.setTopGiftView(mRoomTopBarManager.getGiftShowView());
		sendGiftManager.setGiftButton(mRoomBottomView.getGiftButton());
		sendGiftManager.setSendButton(mRoomBottomView.getSendButton());
		sendGiftManager.setGiftCountView(mRoomBottomView.getGiftCountView());
		sendGiftManager.setHeartFlowLayout(flutteringLayout);

		sendGiftManager.setNickName(UserManager.getInstance().getNickName());

		ImageView fav = (ImageView) findViewById(R.id.favorite_btn);
		// The favorite button is hidden only in the viewer's own room.
		if (fav != null && mRoomId == UserManager.getInstance().getUserId())
			fav.setVisibility(View.GONE);

		// Replay has no live audience, so the audience count is hidden.
		if (mIsRecord && mAudience != null)
			mAudience.setVisibility(View.GONE);

		mWaterMarkImage = (ImageView)findViewById(R.id.water_mark_image);
	}

	// Opens a notice link. Nothing happens while the top bar disables jumps. MessageValidator
	// supplies the target URL and a fallback URL. mNoticePop is never null here, because link
	// listeners are attached only after initAnnouncementAndLinks creates it.
	final void jump(String origLink, int clickCount) {
		if (mRoomTopBarManager.isJumpDisabled())
			return;

		MessageValidator notice = new MessageValidator(this, origLink,
				clickCount);
		mNoticePop.dismiss();

		Intent it = new Intent();
		try {
			boolean hasTaobaoApp;
			Uri uri = Uri.parse(notice.getUrl());
			it.setAction(Intent.ACTION_VIEW);
			it.setData(uri);

			// Three routes. Links naming the first group of hosts open with any handler. A link
			// for a specific host whose app is installed is tried first and, on failure, retried
			// with the fallback URL. Every other link is pinned to a second specific app when that
			// app is installed.
			if (origLink.contains("laiwang")
					|| origLink.contains("weidian")
					|| origLink.contains("wd.koudai")) {
				startActivity(it);
			} else if (origLink.contains("tmall")
					&& getExitsPackage("com.tmall.wireless")) {
				try {
					startActivity(it);
				} catch (ActivityNotFoundException e) {
					uri = Uri.parse(notice.getFallbackUrl());
					it.setData(uri);
					startActivity(it);
				}
			} else {
				hasTaobaoApp = getExitsPackage("com.taobao.taobao");
				if (hasTaobaoApp) {
					it.setPackage("com.taobao.taobao");
					startActivity(it);
				} else {
					startActivity(it);
				}
			}
		} catch (ActivityNotFoundException e) {
			// The retry after clearing the package shows an error when no handler exists.
			it.setPackage(null);
			try {
				startActivity(it);
			} catch (ActivityNotFoundException e2) {
				AppUtil.showToast(this, R.string.kk_message_error);
			}
		} catch (Exception e) {
			AppUtil.showToast(this, R.string.kk_message_error);
		}
	}

	/**
	 * 倒计时提醒
	 */
	final void liveCountdown() {
		// Queues a dialog entry and shows one built from the same three strings;
		// LiveCountdownListener receives the dialog result.
		Mnm.add(new com.galmeto.meshow.util.dialog.DialogInfo(getString(R.string.kk_beginlive), getString(R.string.kk_room_notice), getString(R.string.kk_beginlive)));
		Mnm.show(new com.galmeto.meshow.util.dialog.DialogInfo(getString(R.string.kk_beginlive), getString(R.string.kk_room_notice), getString(R.string.kk_beginlive)), new LiveCountdownListener(this));
	}

	// Seeds the history popup with the live play URL (type 1) only when it has no play info yet,
	// so an entry chosen earlier is kept. mRoomHolder must be set whenever the popup exists. The
	// history button and top-bar entry are shown afterwards in any case.
	private void makeInitPlayInfo() {
		
		if(mHistoryPop != null){
			OfflinePlayInfo playInfo = new OfflinePlayInfo();
			playInfo.setType(1);
			playInfo.setUrl(mRoomHolder.getPlayUrl());
			if(!mHistoryPop.hasPlayInfo()){
				mHistoryPop.setPlayInfo(playInfo);
			}
		}
		
		showHistoryBtn();
		if (mRoomTopBarManager != null) mRoomTopBarManager.setHistoryVisible(true);
	}
	
	// Result 0 and 3170104 both count as added; the local flag is updated only once. Any other
	// code shows the mapped error toast and leaves addState unchanged. The loading animation stops
	// in every case.
	private void onAddRoomFlag(MessageEvent event) {
		stopLoading(false);
		int flag = event.getResultCode();
		if (flag == 0 || flag == 3170104) {
			addState = AddState.HASADD;
			if (!UserManager.getInstance().isRoomFlagAdded()) {
				UserManager.getInstance().updateAddFlags(true, false, false, 9, 0, 1, 0);
			}
		} else {
			AppUtil.showToast(this, ErrorCodes.getMessageId(flag));
		}
	}

    // On success the event parameter is parsed as the unfollowed room id, which stays 0 if parsing
    // fails. The top bar switches to unfollowed only for this room, a non-anonymous user and a
    // viewer who is not the owner. In replay the fan count drops by one but not below 0.
    private void onCancelFollow(MessageEvent event) {
		int ret = event.getResultCode();
		if (ret == 0) {
			AppUtil.showToast(this, R.string.kk_cancel_follow_success);
			long r = 0;
			try {
				r = Long.parseLong(event.getParam());
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (mRoomTopBarManager != null && !UserManager.getInstance().isAnonymous()
					&& mRoomId != UserManager.getInstance().getUserId() && mRoomId == r) {

				if (mIsRecord) {
					int fans = mRoomTopBarManager.getRoomHolder().getFansCount();
					if (fans > 0)
						mRoomTopBarManager.getRoomHolder().setFansCount(fans - 1);
				}

				mRoomTopBarManager.showUnfollowed();
			}
			
			if (null != userCard
					&& rootViewLayout.indexOfChild(userCard) > 0) {
				ChatTarget t = userCard.getUser();
				t.fansCount -= 1;
				userCard.updateFansState(t);
			}

		} else {
			AppUtil.showToast(this, getString(ErrorCodes.getMessageId(ret)));
		}
	}

	// Releases the message manager but keeps the field set, drops pending what=0 messages, and
	// destroys the video layout unless its room mode is 0 or -1.
	private void onConnectionClose() {
		if (mMessageMgr != null) {
			mMessageMgr.release();
		}

		if (mHandler != null)
			mHandler.removeMessages(0);

		if (roomVideoChatLayout.getRoomMode() != 0
				&& roomVideoChatLayout.getRoomMode() != -1)
			roomVideoChatLayout.onDestroy();
	}

	// Default path: shows the loading animation while connecting.
	private void onCreateToConnectSocket() {
		onCreateToConnectSocket(true);
	}

    // A non-visitor without a cached socket list logs in again first and returns. A stored login
    // type leads to an account login; otherwise a fresh guest id is prepared and used. onHttpLogin
    // then connects once login succeeds. In every other case the socket connects right away unless
    // NetworkUtil reports offline. isCache only decides the loading animation.
    private void onCreateToConnectSocket(boolean isCache) {
		if (isCache)
			startLoading(false);

		if (!isVisitor && UserManager.getInstance().getSocketList() == null) {
			boolean needUserSocketList = UserManager.getInstance().getSocketList() == null;
			// 没有获取过，重新获取
			if (needUserSocketList) {
				int index = UserManager.getInstance().getLoginType();
				if (index != -1) {
					HttpTask task = TaskFactory.getInstance()
							.createLoginTask(index, UserManager.getInstance().getLoginAccount(), UserManager.getInstance().getLoginToken());
					taskManager.addTask(task);
				} else {
					UserManager.getInstance().prepareGuestLogin();
					HttpTask task = TaskFactory.getInstance()
							.createGuestLoginTask(UserManager.getInstance().getGuestId());
					taskManager.addTask(task);
				}
			}
			return;
		}

		// 开启socket
		if (!NetworkUtil.isOffline())
			startToConnectSocket();
	}

    // Mirror of onCancelFollow. The parsed room id must equal this room for the top bar to switch
    // to followed. In replay the fan count is raised by one, and an open user card has its count
    // raised too.
    private void onFollowFriend(MessageEvent event) {
		int ret = event.getResultCode();
		if (ret != 0) {
			AppUtil.showToast(this,
					getString(ErrorCodes.getMessageId(ret)));
		} else {
			Logger.debug(TAG, "follow success");
			AppUtil.showToast(this, getString(R.string.kk_follow_success));
			long roomId = 0;
			try {
				roomId = Long.parseLong(event.getParam());
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (mRoomTopBarManager != null && !UserManager.getInstance().isAnonymous()
					&& mRoomId != UserManager.getInstance().getUserId() && mRoomId == roomId) {
				if (mIsRecord) {
					int fans = mRoomTopBarManager.getRoomHolder().getFansCount();
					mRoomTopBarManager.getRoomHolder().setFansCount(fans + 1);
				}

				mRoomTopBarManager.showFollowed();
			}
			
			if (null != userCard
					&& rootViewLayout.indexOfChild(userCard) > 0) {
				ChatTarget t = userCard.getUser();
				t.fansCount += 1;
				userCard.updateFansState(t);
			}

		}
	}
    
    // On result 0 the parameter and extra parameter become the media URL and title. With an Opus
    // its ids are stored, its thumbnail download queued and its actor made the gift target; a
    // positive news id puts the title in the top bar. With the event flag set, MSG_SET_MODE (4)
    // switches into playback. Without an Opus only id and title are cleared; the URL set above
    // stays.
    private void onGetRecommendOpus(MessageEvent event) {
		int ret = event.getResultCode();
		if (ret == 0) {
			Opus recommendOpus = (Opus) event.getObject();
			mMediaUrl = event.getParam();
			mMediaTitle = event.getExtraParam();

			roomVideoChatLayout.setMediaUrl(mMediaUrl);
			roomVideoChatLayout.setStreamParam(mMediaTitle);

			if (recommendOpus != null) {
				mMediaId = recommendOpus.getMediaId();
				mThumbPath = recommendOpus.getThumbPath();
				prepareMediaThumb(mThumbPath);
				long actorId = recommendOpus.getActorId();
				if (null != sendGiftManager)
					sendGiftManager.setActorId(actorId);

				mNewsID = recommendOpus.getNewsId();
				if (mNewsID > 0) {
					mRoomTopBarManager.setTitle(mMediaTitle);
					mRoomTopBarManager.showTitle();
				}

				if (event.getFlag()) {
					if (null != mHistoryPop) {
						mHistoryPop.setMediaUrl(mMediaUrl);
					}

					roomVideoChatLayout.setMediaUrl(mMediaUrl);
					roomVideoChatLayout.setStreamParam(mMediaTitle);

					Message msg = mHandler
							.obtainMessage(4);
					msg.arg1 = 0;
					mHandler.sendMessage(msg);
				}
			} else {
				mMediaId = null;
				mMediaTitle = null;
			}
		}
	}
    
    // Stores the room info for offline use. It then runs and clears the one-shot
    // mAfterRoomInfeInted queued by requestUserInfo. The history popup gets the live play URL and
    // room name ('' when null) when the live state is non-zero, and is reset otherwise.
    private void onGetRoomInfo(Object obj) {
		com.galmeto.meshow.http.parser.RoomInfoParser cfoRoomInfo = (com.galmeto.meshow.http.parser.RoomInfoParser) obj;

		if (cfoRoomInfo != null) {
			mOffLineRoomInfo = cfoRoomInfo.getRoomInfo();
			if (mAfterRoomInfeInted != null) {
				mAfterRoomInfeInted.after();
				mAfterRoomInfeInted = null;
			}

			if (mOffLineRoomInfo != null && mOffLineRoomInfo.getLiveState() != 0)
			{
				OfflinePlayInfo playInfo = new OfflinePlayInfo();
				playInfo.setType(1);
				playInfo.setUrl(mOffLineRoomInfo.getPlayUrl());
				playInfo.setTitle(AppUtil.defaultIfNull(mOffLineRoomInfo.getRoomName(), ""));
				if(mHistoryPop != null){
					mHistoryPop.setPlayInfo(playInfo);
				}
			} else {
				if (mHistoryPop != null)
					mHistoryPop.reset();
			}
		}
	}
    
    // result 0 carries a GetRoomSocketParser. Replies for another room are ignored. status is 1
    // when a socket URL is present and 0 otherwise. Any non-zero result shows a dialog with the
    // mapped error text, replacing roomDialog.
    private void onGetRoomSocket(MessageEvent event) {
		int res = event.getResultCode();
		if (res == 0) {// 服务成功
			GetRoomSocketParser info = (GetRoomSocketParser) event.getObject();
			int id = info.roomId;// 房间ID
			int status = info.socketUrl != null ? 1 : 0;// 状态
			if (id == mRoomId) {
				boolean canConnect = status != 0;

				if (canConnect) {
					String socketAddr = info.socketUrl;
					Logger.info(TAG, "get room socket success:" + id + "socket=" + socketAddr);
					// Created once per connection. It is shared with the member list, video
					// layout, live popup and gift manager before connecting. reSetSocket,
					// stopSocket and onNewIntent null it, so the next reply builds a fresh one
					// bound to the current room.
					if (mMessageMgr == null) {
						mMessageMgr = new MessageManager(this, mRoomId);
						mMessageMgr.setListener(this);
						mMemberLayout.setRoomId(mRoomId);
						mMemberLayout.setRequester(mMessageMgr);
						roomVideoChatLayout.setOwnerId(mRoomId);
						roomVideoChatLayout.setMessageSender(mMessageMgr);
						if (roomOnLivePopupWindow != null) {
							roomOnLivePopupWindow.setMessageManager(mMessageMgr);
						}
						if (sendGiftManager != null) {
							sendGiftManager.setMessageManager(mMessageMgr);
						}
					}
					mMessageMgr.connect(socketAddr);
				} else {
					// 显示获取socket的错误提示
					if (roomDialog != null)
						roomDialog.dismiss();

					final long roomId = mRoomId;
					switch (status) {
					case 0:
						// Without a socket URL, the room cannot be entered, and
						// RoomErrorOkListener handles the only button.
						roomDialog = AppUtil.showMessageDialog(this, getString(R.string.fail_in_room), new RoomErrorOkListener(this));
						break;
					case 2:
						String title = getString(R.string.kk_room_notice);
						boolean isMine = UserManager.getInstance().isAnonymous();
						DialogInterface.OnClickListener listener;
						String msgStr;
						String button1;

						if (isMine) {
							listener = new RoomEnterRetryListener(this, roomId);
							msgStr = getString(R.string.notice_room_closed);
							button1 = getString(R.string.kk_refresh);
						} else {
							listener = new RoomEnterCancelListener(this, roomId);
							msgStr = getString(R.string.cur_room_is_offline);
							button1 = getString(R.string.room_into_old_user);
						}
						Dialog d = AppUtil.showConfirmDialog(this, title, msgStr, button1, listener, 
								getString(R.string.kk_i_known), new RoomEnterNeutralListener(this), false);
						roomDialog = d;
						break;
					default:
						roomDialog = null;
						break;
					}
					// A stock gift tab remembered from before login is dropped because the room
					// could not be entered.
					if (!isVisitor && mStockTab >= 0)
						mStockTab = -1;
				}
			}
		} else {
			stopLoading(false);
			if (roomDialog != null) {
				roomDialog.dismiss();
			}
			AlertDialogBuilder builder = new AlertDialogBuilder(this);
			builder.setTitle(R.string.kk_room_notice);
			builder.setMessage(ErrorCodes.getMessageId(res));
			builder.setCancelable(false);
			builder.setPositiveButton(R.string.kk_change_pwd, new DeletePasswordClickListener(this));
			builder.setNegativeButton(R.string.kk_i_known, new AccountFocusListener(this));
			Dialog dialog = builder.create();
			dialog.show();
			roomDialog = dialog;

			if (!isVisitor && mStockTab >= 0)
				mStockTab = -1;
		}
	}


	// wParam 0 means login succeeded, and the socket connection that onCreateToConnectSocket and
	// reSetSocket held back now starts. Failure code 1070107 is passed over silently. Any other
	// code replaces roomDialog with a retry/cancel dialog, but only while the activity is alive.
	private void onHttpLogin(MessageEvent msg) {
		int tag = msg.getWParam();
		if (tag == 0) {
			AppUtil.showToast(ChatRoom.this, StringRes.MSG_SUCCESS);
			stopLoading(false);
			// the room's socket waits for this login (onCreateToConnectSocket, reSetSocket)
			if (!NetworkUtil.isOffline())
				startToConnectSocket();

		} else {
			
			Logger.verbose(TAG, "msg.getLParam()==" + msg.getLParam());
			if (tag != 1070107) {
				stopLoading(false);
				if (roomDialog != null) {
					roomDialog.dismiss();
				}

				Logger.error(TAG, "login failed:" + tag);
				if (AppUtil.isActivityAlive(ChatRoom.this)) {
					AlertDialogBuilder builder = new AlertDialogBuilder(
							ChatRoom.this);
					builder.setTitle(StringRes.TITLE);
					builder.setMessage(StringRes.MSG_LOGIN_ELSEWHERE);
					builder.setCancelable(false);
					builder.setPositiveButton(StringRes.BTN_RETRY,
							new LoginRetryListener(this));
					builder.setNegativeButton(StringRes.BTN_CANCEL,
							new LoginCancelListener(this));
					Dialog dialog = builder.create();
					dialog.show();
					roomDialog = dialog;
				}
			}
		}

	}

	// 手机直播监听
	private void onLiveCloseOrShow() {
		// 如果手机直播
		if (roomOnLivePopupWindow != null) {
			// Shows the live popup under the video layout while it reports living and dismisses it
			// otherwise. Nothing happens until OnLiveNewChanged has created it.
			if (roomOnLivePopupWindow.isLiving()) {
				roomOnLivePopupWindow.showAsDropDown(roomVideoChatLayout);
			} else {
				roomOnLivePopupWindow.dismiss();
			}
		}

	}

	// Default path: shows the loading animation when not yet connected.
	private void onResumeToConnectSocket() {
		onResumeToConnectSocket(true);
	}

	// Reconnects when the manager asks for it, or when the user was a visitor and has since logged
	// in. With a network and no connection already in progress, the chat is cleared and the bottom
	// bar refreshed with the new visitor state before connecting. With no network, SHOW_ERROR (5)
	// carries the network error text.
	private void onResumeToConnectSocket(boolean loading) {
		if ((mMessageMgr == null || !mMessageMgr.isConnected()) && loading) {
			startLoading(false);
		}

		if (mMessageMgr != null && mMessageMgr.needReconnect()
				|| (isVisitor && !UserManager.getInstance().isVisitor())) {
			Logger.debug(TAG, "==============onResume needReConnect");
			int netStatus = AppUtil.getNetworkType(this);
			if (netStatus > 0) {
				if (!NetworkUtil.isConnecting()) {
					if (loading) {
						startLoading(false);
					}

					mPubProcesser.clear();
					isVisitor = UserManager.getInstance().isVisitor();
					mbIsChatBarAniming = false;
					mRoomBottomView.setVisitor(isVisitor);
					mRoomBottomView.setRoomId(mRoomId);
					mChatBar.setVisibility(View.VISIBLE);

					startToConnectSocket();

				}
			} else {
				Message msg = mHandler.obtainMessage(5);
				msg.arg1 = StringRes.MSG_NETWORK_ERROR;
				mHandler.sendMessage(msg);
			}
		}
	}
	
	// lParam holds the opus count and the string parameter the live count; Integer.valueOf throws
	// NumberFormatException on a non-numeric string. Only positive counts are passed to the gift
	// manager.
	private void onShareOpusOrLive(MessageEvent msg) {
		if(msg.getWParam() == 0){
			if (null != sendGiftManager) {
				int opusNUm = msg.getLParam();
				int liveNum = Integer.valueOf(msg.getStringParam());
				Logger.info(TAG, " ======3366 HTTP_SHARE_OPUS_OR_LIVE  workRecvCount = "+liveNum);
				if (opusNUm > 0) {
					sendGiftManager.setOpusCount(opusNUm);
				}
				if (liveNum > 0) {
					sendGiftManager.setLiveCount((long) liveNum);
				}
			}
		}
	}
	
	// A non-empty record id becomes the media id and is announced on the socket, so mMessageMgr
	// must exist. Auto share runs here only once mDoFirstShare is false; the first share comes
	// from the poster-upload callbacks. An empty id clears mMediaId.
	private void onStartRecord(MessageEvent msg) {
		if (msg.getWParam() == 0 ) {
			mRecordId =  msg.getStringParam();
			if (mRecordId != null && !mRecordId.isEmpty()) {
				mMediaId = mRecordId;
				String recordKey = MessageUtil.buildStartRecord(mRecordId);
				mMessageMgr.sendMessage(recordKey);
				Logger.info(TAG,"============2244  mMediaId = "+mMediaId);
				if (UserManager.getInstance().isAutoShareEnabled() && mCanShare) {
					{
						if (!mDoFirstShare) {
							shareWeiboInBackground();
							shareOtherSns(true);
						}
					}
				} else {
					if (!mDoFirstShare) {
						shareOtherSns(false);
					}
				}
			} else {
				mMediaId = null;
			}
		}
	}

	// Queues a fresh user-info request for the room owner's id on the current taskManager.
	final void onUIRefresh() {
		HttpTask basicUserRequest = TaskFactory.getInstance().createUserInfoTask((int) mRoomId);
		if (taskManager != null) {
			taskManager.addTask(basicUserRequest);
		}
	}

	// Ignored while the top bar animates; a second click closes the popup. The offset is -100 dp
	// when mLinkCount is 0, otherwise -25 dp per link, so two links give -50 dp.
	final void onNoticeClick(View v) {
		if (!mRoomTopBarManager.isAnimating()) {
			if (mNoticePop != null) {
				if (mNoticePop.isShowing()) {
					mNoticePop.dismiss();
				} else {
					((ImageView) findViewById(IdRes.ID_NOTICE_ICON))
							.setImageResource(DrawableRes.NOTICE_ICON);
					int popW = mNoticePop.getContentView().getWidth();
					popW = mNoticePop.getWidth();
					int offx = mLinkCount == 0 ? AppUtil.dip2px(this, -100f)
							: AppUtil.dip2px(this, -25f * mLinkCount);
					mNoticePop.showAsDropDown(v, offx, 0);
				}
			}
		}
	}

	// Acts only on success while offline init is pending. It copies the owner fields into
	// mOffLineRoomInfo, hands the holder to onUpdateRoomUserData, and clears mIsOfflineInitDoing
	// so later replies do nothing.
	private void onViewNameCard(MessageEvent msg) {
		if (msg.getWParam() == 0) {
			RoomHolder room = (RoomHolder) msg.getObject();
			if (mIsOfflineInitDoing) {
				mOffLineRoomInfo = new RoomInfo();
				mOffLineRoomInfo.setSex(room.getSex());
				mOffLineRoomInfo.setUserId(room.getUserId());
				mOffLineRoomInfo.setSex(room.getCity());
				mOffLineRoomInfo.setVipType(
						room.getVipType());
				mOffLineRoomInfo.setUserId(room
						.getRoomId());
				mOffLineRoomInfo.setRoomId(room
						.getRoomId());
				mOffLineRoomInfo.setRichLevel(room.getRichLevel());
				mOffLineRoomInfo.setActorLevel(room.getActorLevel());
				mOffLineRoomInfo
						.setNickname(room.getNickname());
				if (room != null)
					onUpdateRoomUserData(room);
				mIsOfflineInitDoing = false;
			}
		}

	}

	// An empty or "0" second string means the room was not moved. A non-empty object string is
	// applied as the new nickname, and a non-null string parameter triggers a room-info update
	// over the socket. Any other value is parsed as the new room id; Long.valueOf throws on a
	// non-number.
	private void onUpdateRoomInfo(MessageEvent msg) {
		if(TextUtils.isEmpty(msg.getSecondStringParam())||msg.getSecondStringParam().equals("0"))
		{
			if(msg.getObject()!=null)
			{
				String notice ="";
				notice =(String)msg.getObject();
				if(!TextUtils.isEmpty(notice))
				{
					if(mRoomHolder!=null)
						mRoomHolder.setNickname(notice);
					UserManager.getInstance().setNickname(notice);
					AppUtil.showToast(this, StringRes.MSG_NOTICE_UPDATED);
				}
			}
			if (msg.getStringParam() != null && mMessageMgr != null) {
				String updateRoomInfo = MessageUtil.buildUpdateRoomInfo();
				mMessageMgr.sendMessage(updateRoomInfo);
			}
		}
		else
		{
			long roomId=Long.valueOf(msg.getSecondStringParam());
			UserManager.getInstance().updateRoomId(roomId);
			AppUtil.showToast(this, StringRes.MSG_ROOM_CHANGED);
		}
	}

	// An empty string parameter forwards a synthetic JSON with TagCode -1. A value of 1 forwards
	// the event's own JSON object. Both go to isMsgHandled under id 10010249; other values do
	// nothing, and a non-numeric string throws.
	private void onUserDynamic(MessageEvent msg) {
		if (TextUtils.isEmpty(msg.getStringParam())) {
			JSONObject obj = new JSONObject();
			try {
				obj.put("TagCode", -1);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (isMsgHandled(10010249, obj))
				return;
		} else if (Integer.valueOf(msg.getStringParam()) == 1) {
			if (isMsgHandled(10010249,
					(JSONObject) msg.getObject())) {
				return;
			}
		}
	}

	// The local name is the URL's hashCode under MEDIA_THUMB_DIR, so the same URL always maps to
	// the same file; a negative hash simply adds a leading minus sign. A null URL queues nothing.
	private void prepareMediaThumb(String mediaUrl) {
		if (mediaUrl != null) {
			String thumbPath = AppConfig.MEDIA_THUMB_DIR
					+ mediaUrl.hashCode();
			DownloadTask downloadTask = new DownloadTask(
					mediaUrl, thumbPath);
			DownloadManager2.getInstance().addTask(downloadTask);
		}
	}

	// Stores the uploaded poster URL on the holder and share data, then makes the one-time first
	// share. With auto share on and sharing allowed it posts in the background and opens the panel
	// image-only; otherwise it only opens the panel. mDoFirstShare becomes false even when no
	// media id is known yet.
	private void onUploadSelfPosterEnd(MessageEvent msg) {
		String portraitUrl = msg.getStringParam();
		if (mRoomHolder != null) {
			mRoomHolder.setPortraitUrl(portraitUrl);
			// reset sharedata portraitUrl
			if (mShareData != null) {

				mShareData.setPortraitUrl(mRoomHolder.getPortraitUrl());
			}
		}
		if (UserManager.getInstance().isAutoShareEnabled() && mCanShare) {
			{
				if (mDoFirstShare) {
					if (!TextUtils.isEmpty(mMediaId)) {
						shareWeiboInBackground();
						shareOtherSns(true);
					}
					mDoFirstShare = false;
				}
			}
		} else {
			if (mDoFirstShare) {
				if (!TextUtils.isEmpty(mMediaId)) {
					shareOtherSns(false);
				}
				mDoFirstShare = false;
			}
		}
	}

	// Falls back to the user's own portrait unless it is the default one, in which case the
	// portrait is cleared. The one-time share logic that follows matches onUploadSelfPosterEnd.
	private void onUploadSelfPosterFailed(MessageEvent msg) {
		if (mRoomHolder != null) {
			if (!UserManager.getInstance().isDefaultPortrait()
					&& UserManager.getInstance().getPortraitUrl() != null) {
				mRoomHolder.setPortraitUrl(UserManager.getInstance().getPortraitUrl());
			} else {
				mRoomHolder.setPortraitUrl(null);
			}
		}
		if (UserManager.getInstance().isAutoShareEnabled() && mCanShare) {
			{
				if (mDoFirstShare) {
					if (!TextUtils.isEmpty(mMediaId)) {
						shareWeiboInBackground();
						shareOtherSns(true);
					}
					mDoFirstShare = false;
				}
			}
		} else {
			if (mDoFirstShare) {
				if (!TextUtils.isEmpty(mMediaId)) {
					shareOtherSns(false);
				}
				mDoFirstShare = false;
			}
		}
	}

	// Replay-side counterpart of onRoomInfo, keyed on room id. Data for another room is ignored.
	// It copies the holder, refreshes the top bar for non-owners, queues the portrait download,
	// and adds the owner to both target lists without duplicates. The owner becomes the gift
	// target, a guide is picked, and media is requested.
	private void onUpdateRoomUserData(RoomHolder roomHolder) {
		// true posts HIDE_LOADING (0xA01 = 2561) rather than stopping the animation directly.
		stopLoading(true);
		if (passwordDlg != null) {
			passwordDlg.dismiss();
			passwordDlg = null;
		}
		if (mRoomId == roomHolder.getRoomId()) {
			mRoomHolder = new RoomHolder(roomHolder);
			if (mRoomTopBarManager != null
					&& mRoomId != UserManager.getInstance().getUserId()) {
				mRoomTopBarManager.reset();
				// 69 is SHOW_BOOTMVIEW.
				mHandler.sendEmptyMessage(69);
				mRoomHolder
						.setLiveEndTime(mLiveEndTime);
				mRoomTopBarManager.setRoomHolder(mRoomHolder, true);
			}
			UserManager.getInstance().setCurrentRoomId(mRoomId);
			prepareSharePortraitUrl();

			if (roomVideoChatLayout != null) {
				roomVideoChatLayout.setRoomData(mRoomHolder);
			}

			if (mRoomHolder.getRoomId() != UserManager
					.getInstance().getUserId()) {
				ChatTarget to = new ChatTarget(mRoomHolder.getRoomId(),
						mRoomHolder.getNickname());
				if (!mChatToList.contains(to)) {
					mChatToList.add(to);
				}
			} else {
				mRoomHolder.setNickname(UserManager
						.getInstance().getNickname());
			}
			ChatTarget sendTo = new ChatTarget(mRoomHolder.getRoomId(),
					mRoomHolder.getNickname());
			if (!mSendToList.contains(sendTo)) {
				mSendToList.add(new ChatTarget(sendTo));
			}

			mCurSendTo.userId = mRoomHolder.getRoomId();
			mCurSendTo.nickname = mRoomHolder.getNickname();

			// The owner's guide waits for sendGuideMessage. Viewers get type 3 until the first
			// guide has been shown, then type 4 until the second, and type 3 also marks
			// isGuideShowing. The type travels in arg1 of SHOW_GUIDE_LAYER (1794).
			if (mRoomId == UserManager.getInstance()
					.getUserId()) {
				isGuideNeedShow = true;
			} else {
				isGuideShowing = false;
				int type = -1;
				if (!UserManager.getInstance().isFirstGuideShown()) {
					type = 3;
					isGuideShowing = true;
				} else if (!UserManager.getInstance().isSecondGuideShown()) {
					type = 4;
				}
				if (type != -1) {
					mHandler.obtainMessage(1794,
							type, 0).sendToTarget();
				}
			}
			roomVideoChatLayout.setOwnerId(mRoomId);
			// Replay asks by news id; a non-positive news id sets the final flag, asking without a
			// specific item. Live asks by the current media id.
			if (mIsRecord) {

				TaskFactory.getInstance().requestRoomMedia(
						mRoomId,
						null,
						mNewsID,
						mNewsID <= 0);
			} else {
				TaskFactory.getInstance().requestRoomMedia(mRoomId,
						mMediaId, 0, false);
			}
		}
	}
	
	

	// Same hashCode naming as prepareMediaThumb, under PORTRAIT_DIR. The path is stored on the
	// holder before the download finishes, so readers must check that the file exists.
	private void prepareSharePortraitUrl() {
		if (mRoomHolder != null && mRoomHolder.getPortraitUrl() != null) {
			String path = AppConfig.PORTRAIT_DIR
					+ mRoomHolder.getPortraitUrl().hashCode();
			mRoomHolder.setPortraitPath(path);
			DownloadTask dt = new DownloadTask(mRoomHolder.getPortraitUrl(),
					path);

			DownloadManager2.getInstance().addTask(dt);
		}
	}

	// Sets preview mode 1 and posts 2049 (SWITCH_RECORD_MODE, 0x801) after 100 ms. Removing a
	// pending one first makes repeated calls collapse into a single message.
	private void prepareStart() {
		currentPreviewMode = 1;
		mHandler.removeMessages(2049);
		Message msg = mHandler.obtainMessage(2049);
		msg.arg1 = currentPreviewMode;
		mHandler.sendMessageDelayed(msg, 100);
	}

	// Clears per-room state before a room or login switch: the video layout is destroyed, the
	// holder released, dialogs and force-exit data cleared, and the chat emptied. Chat and gift
	// targets go back to everyone (-1). keepMembers true keeps the member list. Callers follow
	// with reSetSocket or initOfflineData to load the new room.
	private void reSetRoom(boolean keepMembers) {
		GiftScroller.clearCurrentGift();
		mbIsChatBarForbidden = false;
		mHandler.removeMessages(0);
		if (roomVideoChatLayout != null) {
			Logger.verbose(TAG,
					"TICKET_INFO hdTopBarManager ChatLayout-onNewIntant- roomVideoChatLayout.onDestroy");
			roomVideoChatLayout.onDestroy();
		}
		if (mRoomHolder != null) {
			mRoomHolder.release();
		}
		mRoomHolder = null;
		if (roomDialog != null) {
			roomDialog.dismiss();
		}
		mRoomNoticeString = null;
		mRoomMemTotalCount = 0;
		mRoomGuestCount = 0;
		forceTag = 0;
		forceMsg = null;
		forceTitle = null;
		forcePositiveStr = null;
		forcePositiveUrl = null;
		forceCancelStr = null;
		this.mRoomBottomView.clear();
		mPubProcesser.clear();
		mChatToList.clear();
		mSendToList.clear();
		mCurSendTo.userId = -1L;
		this.mCurChatTo.userId = -1L;
		this.mCurChatTo.nickname = getString(StringRes.CHAT_TO_ALL);
		RoomBottomView mRoomBottomView = this.mRoomBottomView;
		ChatTarget mCurChatTo = this.mCurChatTo;
		RoomBottomView.resetChatTo();
		this.mRoomBottomView.refresh();
		isVisitor = UserManager.getInstance().isVisitor();
		// Keeping members applies when the switch stays in replay, which has no live member
		// updates.
		if (!keepMembers) {
			mMemberLayout.release();
			mMemberLayout.setRoomId(mRoomId);
		}
		if (mRoomPoper.isShowing()) {
			mRoomPoper.dismissPopup();
		}
		if (AppUtil.isPortrait(this) && !UserManager.getInstance().isPortraitHintShown()
				|| !AppUtil.isPortrait(this) && !UserManager.getInstance().isLandscapeHintShown()) {
			showRoomHintIfNeeded();
		}
		this.mRoomBottomView.setVisitor(isVisitor);
		this.mRoomBottomView.setRoomId(mRoomId);
		// Forces initHistoryVideo to build a popup bound to the current mRoomId and orientation.
		mHistoryPop = null;
		initHistoryVideo();
		roomVideoChatLayout.addListener(this);
		changeView();
	}

	// Replacing taskManager cancels every queued HTTP task of the old room. The message manager is
	// released and dropped. A non-visitor with no known message server logs in again (a guest
	// login clears the session first), and onHttpLogin connects afterwards. Otherwise the socket
	// connects directly unless a connection is already in progress.
	private void reSetSocket() {
		taskManager.cancelAll();
		taskManager = null;
		taskManager = new TaskManager();
		startLoading(false);
		if (mMessageMgr != null) {
			mMessageMgr.release();
		}
		mMessageMgr = null;
		// without a known message server, log in again before connecting
		if (!isVisitor && UserManager.getInstance().getMessageServer() == null) {
			if (UserManager.getInstance().getMessageServer() == null) {
				if (UserManager.getInstance().getLoginType() != -1) {
					HttpTask loginTask = TaskFactory.getInstance().createLoginTask(
							UserManager.getInstance().getLoginType(),
							UserManager.getInstance().getLoginAccount(),
							UserManager.getInstance().getLoginToken());
					taskManager.addTask(loginTask);
				} else {
					UserManager.getInstance().clearSession();
					HttpTask loginTask = TaskFactory.getInstance().createGuestLoginTask(
							UserManager.getInstance().getGuestId());
					taskManager.addTask(loginTask);
				}
			}
		} else if (!NetworkUtil.isConnecting()) {
			startToConnectSocket();
		}
	}

	// Builds a host card from mRoomHolder, which must be non-null. onRoomUserInfo then posts it as
	// SHOW_USER_INFO_CARD (1024).
	final void refreshOfflineHostCard() {
		ChatTarget host = new ChatTarget();
		host.gender = mRoomHolder.getSex();
		host.userId = mRoomHolder.getUserId();
		host.starLevel = mRoomHolder.getStarLevel();
		host.city = mRoomHolder.getCity();
		host.vipType = mRoomHolder.getVipType();
		host.richLevel = mRoomHolder.getRichLevel();
		host.nickname = mRoomHolder.getNickname();
		host.userId = mRoomHolder.getRoomId();
		host.fansCount = mRoomHolder.getFansCount();
		onRoomUserInfo(host);
	}

	// Used when the socket drops while paused. It disconnects but keeps mMessageMgr, so
	// onResumeToConnectSocket can ask it whether to reconnect. Pending what=0 messages are dropped
	// and the video released.
	private void releaseAndWaitForReConnect() {
		Logger.debug(TAG, "releaseAndWaitForReConnect");
		if (mMessageMgr != null) {
			mMessageMgr.disconnect();
		}
		if (mHandler != null) {
			mHandler.removeMessages(0);
		}
		roomVideoChatLayout.release();
	}

	// Runs the resize 200 ms after the call instead of immediately.
	private void resizeWaterMark() {
		mHandler.postDelayed(new WaterMarkResizeTask(this), 200);
	}

   // Only messages whose wParam equals the current news id are shown. The owner gets white text
   // and others black. RESET_EDITTEXT (54) follows.
   private void sendOfflineChat(MessageEvent msg) {
		if (msg.getWParam() == mNewsID) {
			String content = msg.getStringParam();
			int msgColor = mRoomId == UserManager.getInstance()
					.getUserId() ? Color.WHITE : Color.BLACK;
			CharSequence emoContent = emoManager.parse(content, msgColor);
			mPubProcesser.addMessage(emoContent);
			mHandler.sendEmptyMessage(54);
		}
	}

	// Built only while passwordDlg is null, so repeat calls do nothing; onRoomInfo and
	// onUpdateRoomUserData dismiss and null it once the room opens. Neither back nor an outside
	// touch closes it. PasswordShowTask runs 300 ms after show.
	final void setPassword() {
		stopLoading(false);
		if (passwordDlg == null) {
			PasswordDialogBuilder builder = new PasswordDialogBuilder(this);
			builder.initView();
			builder.initInput();
			builder.initButtons();
			builder.setTitle(StringRes.PASSWORD_TITLE);
			builder.setHint(StringRes.PASSWORD_HINT);
			builder.setPositiveButton(StringRes.BTN_OK,
					new DialogOkClickListener(this));
			builder.setNegativeButton(StringRes.BTN_DELETE,
					new DeleteClickListener(this, builder));
			passwordDlg = builder.create();

			passwordDlg.setCancelable(false);
			passwordDlg.setCanceledOnTouchOutside(false);
			passwordDlg.show();
			mHandler.postDelayed(new PasswordShowTask(this), 300);
		}
	}

	// Consumes the owner's deferred guide once. It posts SHOW_GUIDE_LAYER (1794) with type 2
	// unless a guide is already showing or the host guide was shown before.
	final void sendGuideMessage() {
		if (isGuideNeedShow) {
			if (mRoomId == UserManager.getInstance()
					.getUserId()) {
				if (!isGuideShowing && !UserManager.getInstance().isHostGuideShown()) {
					mHandler.obtainMessage(1794, 2,
							0).sendToTarget();
					isGuideShowing = true;
				} else {
					isGuideShowing = false;
				}
			}
			isGuideNeedShow = false;
		}
	}
	
	// Opens the share panel unless the finish view is up or a share popup is already open. The
	// type is 6 for replay and 4 for live. The media thumbnail is used when both media id and
	// thumb path are known, otherwise the room poster. imageOnly goes to the layout's selection.
	private void shareOtherSns(boolean imageOnly) {
		if (mFinishView.getVisibility() != View.VISIBLE) {
			if (!(mRoomPoper != null && mRoomPoper.isShowing() && mRoomPoper.getPopable() instanceof RoomPopupType)) {
				if (mShareData != null) {
					mShareData.setShareType(mIsRecord ? 6 : 4);
					mShareData.setShareContent(UserManager.getInstance().getShareContent());
					if (mMediaId != null&& mThumbPath != null && !mThumbPath.isEmpty()) {
						mShareData.setThumbPath(mThumbPath);
					} else if (mRoomHolder!= null) {
						mShareData.setThumbPath(mRoomHolder.getPosterPath());
					}
					if (mRoomHolder != null&& mRoomHolder.getPortraitUrl() != null) {
						// reset portraitUrl
						mShareData.setPortraitUrl(mRoomHolder.getPortraitUrl());
					}

					mShareData.setUserId(UserManager.getInstance().getUserId());
					mShareData.setUserName(UserManager.getInstance().getUserName());
					mShareData.setMediaId(mMediaId);
					mShareData.setRecord(mIsRecord);
					mShareData.setMediaTitle(mMediaTitle);
					if (TextUtils.isEmpty(UserManager.getInstance().getNickname())) {
						mShareData.setHasNickname(false);
					} else {
						mShareData.setHasNickname(true);
						mShareData.setNickname(UserManager.getInstance().getNickname());
					}
					mShareView.setVisibility(View.VISIBLE);
					if (mNoticePop != null) {
						mNoticePop.dismiss();
					}
					shareLayout.setShareInfo(mShareData);
					shareLayout.updateSelection(imageOnly);

				}
				
			}
		}
	}


    // The kick item is added only for the room owner.
    final void showPopWindow(ChatTarget user) {
        ActionSheet as = new ActionSheet(this);
        as.setUser(user);
        as.setClickListener(new ManClickListener(this));
        if (UserManager.getInstance().getUserId() == mRoomId) {
            as.addItem(StringRes.kickOut, ColorRes.actionItemColor,
                    new WomanClickListener(this, as));
        }
        as.addItem(StringRes.userMenuItem, ColorRes.actionItemColor,
                new NameTextWatcher(this, as)).show();
    }

    private void showRoomHintIfNeeded() {
        if (mRoomId == UserManager.getInstance().getUserId()) {
        }
    }

    // Neither back nor an outside touch closes it, so the positive button is the only way out.
    final void showKickOutDlg() {
        AlertDialogBuilder builder = new AlertDialogBuilder(this);
        builder.setTitle(StringRes.kickedOutHint);
        builder.setPositiveButton(StringRes.kickedOutConfirm,
                new DeleteAccountClickListener(this));
        builder.setCancelable(false);
        builder.setCanceledOnTouchOutside(false);
        builder.create().show();
    }

    // Replaces roomDialog. The negative button reads recharge only when online, a purchase amount
    // is known and the balance is below it: need 500 with balance 300 gives recharge, while need 0
    // gives cancel.
    final void showMoneyNotEnoughDialog() {
        if (roomDialog != null)
            roomDialog.dismiss();
        AlertDialogBuilder builder = new AlertDialogBuilder(this);
        builder.setHeader(StringRes.moneyDialogTitle);
        builder.setTitle(StringRes.moneyNotEnough);
        builder.setPositiveButton(StringRes.moneyDialogConfirm,
                new BackClickListener3(this));
        int netErrorStringRes = StringRes.cancel;
        if (AppUtil.isNetworkOk(this)) {
            if (mNeedPayMoney > 0
                    && (UserManager.getInstance().getBalance() < mNeedPayMoney)) {
                netErrorStringRes = StringRes.recharge;
                builder.setMessageColor(ColorRes.rechargeMessageColor);
            }
        }
        builder.setNegativeButton(netErrorStringRes,
                new PasswordTextWatcher(this));
        roomDialog = builder.create();
        roomDialog.show();
    }

    // Sets a top margin of minus the stored keyboard height with the bar aligned to the parent
    // top; a height of 600 px gives -600. The top bar is hidden, the edit layout replaces the
    // gift/chat layout, and mKeyboardShowed blocks surface clicks. hideEditText undoes this.
    final void showKeyboardView() {
        mKeyboardShowed = true;

        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        param.topMargin = -mKeyBoardHeight;
        param.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        bottomView.setLayoutParams(param);

        mRoomTopBarManager.hideTopBar();
        bottomView.bringToFront();
        playControlView.bringToFront();

        if (!mHideMsgView) {
            if (isHorizontal()) {
                mPubProcesser.setHorizontal(true);
            } else {
                mPubProcesser.setHorizontal(false);
            }
        }

        mRoomBottomView.getEditText().requestFocus();
        Logger.d("", "1111 show keyboard");

        mChatEditLayout.setVisibility(View.VISIBLE);
        mRoomBottomView.onKeyboardShow();
        mViewerGiftChatLayout.setVisibility(View.GONE);
    }

    // Stored in channelRestartDlg; onError ignores every error while it is showing.
    final void showChannelRestartDlg() {
        AlertDialogBuilder builder = new AlertDialogBuilder(this);
        builder.setTitle(StringRes.channelRestartHint);
        builder.setPositiveButton(StringRes.channelRestartConfirm, new RegisterTabClickListener(this));
        builder.setNegativeButton(StringRes.channelRestartCancel, new ShareCallback(this));
        builder.setCancelable(false);
        builder.setCanceledOnTouchOutside(false);
        channelRestartDlg = builder.create();
        channelRestartDlg.show();

    }

    // Background share. The type is 6 with a media id and 4 without. The image is the local copy
    // of the thumbnail when a thumbnail path is set, otherwise the room's media path. A missing or
    // empty file falls back to AppConfig.defaultThumbPath. Platform value 2 is passed as given.
    private void shareWeiboInBackground() {
        final ShareInfo shareInfo = new ShareInfo();
        if (mMediaId != null) {
            shareInfo.setShareType(6);
        } else {
            shareInfo.setShareType(4);
        }

        shareInfo.setNickname(UserManager.getInstance().getNickName());

        if (mMediaId != null && mThumbPath != null && !mThumbPath.isEmpty()) {
            shareInfo.setThumbPath(mThumbPath);
        } else {
            shareInfo.setThumbPath(UserManager.getInstance().getAvatarUrl());
        }

        shareInfo.setUserId(UserManager.getInstance().getUserId());
        shareInfo.setUserType(UserManager.getInstance().getUserType());
        shareInfo.setMediaId(mMediaId);
        shareInfo.setRecord(mIsRecord);
        shareInfo.setMediaTitle(mMediaTitle);

        if (TextUtils.isEmpty(UserManager.getInstance().getShareToken())) {
            shareInfo.setHasToken(false);
        } else {
            shareInfo.setHasToken(true);
            shareInfo.setToken(UserManager.getInstance().getShareToken());
        }

        shareInfo.setPlatform(2);

        Logger.d("TAG", "SHARE shareWeiboInBackground thumbPath = " + shareInfo.getThumbPath());

        String mediaPath = (mRoomHolder != null) ? mRoomHolder.getMediaPath() : "";
        if (shareInfo.getShareType() == 4 || shareInfo.getShareType() == 6) {
            final String localThumbPath = shareInfo.getThumbPath();
            if (!TextUtils.isEmpty(localThumbPath)) {
                mediaPath = AppUtil.getLocalPath(this, localThumbPath);
            }
        }
        if (TextUtils.isEmpty(mediaPath) || !new File(mediaPath).exists()) {
            mediaPath = AppConfig.defaultThumbPath;
        }

        Logger.d("TAG", "SHARE shareWeiboInBackground thumbPath after = " + mediaPath);

        AppUtil.share(this, new ShareWeiboCallback(this, shareInfo), mediaPath, shareInfo.getShareText(this, shareInfo));
    }

    // Keeps at most five recent gift targets. A new target with more than four already held drops
    // index 0 first, so five stay five. The gift popup then opens with this target.
    final void userListSendGift(ChatTarget user) {
        mCurSendTo.userId = user.userId;
        mCurSendTo.nickname = user.nickname;
        if (!mSendToList.contains(mCurSendTo)) {
            if (mSendToList.size() > 4) {
                mSendToList.remove(0);
            }
            ChatTarget a = new ChatTarget(mCurSendTo);
            mSendToList.add(a);
        }
        onGiftBtnClick(null);
    }

    // Confirms before kicking; CgRefreshListener receives the prepared message to send.
    final void userListkick(ChatTarget user) {
        if (roomDialog != null)
            roomDialog.dismiss();
        String msg = MessageUtil.buildKickMessage(user.userId);
        roomDialog = showKickConfirmDialog(user.nickname, msg);

    }

    // Sends the mute command at once without confirmation; mMessageMgr must be non-null.
    final void userListShutup(ChatTarget user) {
        String msg = MessageUtil.getShutupMessage(user.userId);
        mMessageMgr.sendMessage(msg);
    }

    // Same confirmation flow as userListkick, with the message from getKickMessage.
    final void userListKickMinute(ChatTarget user) {
        if (roomDialog != null)
            roomDialog.dismiss();
        String msg = MessageUtil.getKickMessage(user.userId);
        roomDialog = showKickConfirmDialog(user.nickname, msg);

    }

    // The negative button has no listener and only closes the dialog.
    private Dialog showKickConfirmDialog(String userName, final String msg) {
        AlertDialogBuilder builder = new AlertDialogBuilder(ChatRoom.this);
        builder.setMessage(getString(StringRes.kickConfirmMessage,
                userName));
        builder.setTitleColor(ColorRes.kickDialogTitleColor);
        builder.setPositiveButton(
                StringRes.kickOut,
                new CgRefreshListener(this, msg));
        builder.setNegativeButton(StringRes.cancel, null);
        Dialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    final void userListReport(ChatTarget user) {
        ReportDialog rd = new ReportDialog(this, user.userId, user.nickname);
        rd.setListener(new ReportListener(this));
        rd.show();
    }

    // Mutes room audio before opening the profile; onResume unmutes it. An open member card popup
    // is dismissed after the start.
    private void startNameCard(long userId) {
        roomVideoChatLayout.setAudioMuted(true);
        Intent intent = new Intent().setClassName(this, "com.galmeto.meshow.main.mynamecard.ProfileActivity");
        intent.putExtra("isRoomIn", true);
        intent.putExtra("userId", userId);

        startActivity(intent);

        if (mRoomPoper != null) {
            if (mRoomPoper.getPopable() instanceof UserCardPopWindow
                    && mRoomPoper.isShowing()) {
                mRoomPoper.dismissPopup();
            }
        }
    }

    // Type 0 opens the VIP page and any other value the car page, each with the user id as
    // referrer. The result returns as REQUEST_CODE_SHOP (2), for which onActivityResult reconnects
    // if needed.
    final void startShop(long userId, int type) {
        Intent intent = new Intent(this, ActionWebview.class);
        if (type == 0) {
            intent.putExtra(ActionWebview.WEB_URL,
                    "http://m.liveshow.example/APP/shop?type=vip?referrerId=" + userId);
        } else {
            intent.putExtra(ActionWebview.WEB_URL,
                    "http://m.liveshow.example/APP/shop?type=car?referrerId=" + userId);
        }
        intent.putExtra(ActionWebview.WEB_TITLE,
                getString(StringRes.shopTitle));
        startActivityForResult(intent, 2);
    }

    // Closes any room dialog and hands the connection to a new NetworkUtil bound to this room.
    final void startToConnectSocket() {
        Logger.i(TAG, ">>>>>>>>startToConnectSocket<<<<<<<<<" + mRoomId);
        if (roomDialog != null)
            roomDialog.dismiss();
        NetworkUtil net = new NetworkUtil(mRoomId, this);
        net.connect();
    }


    // Starts the show animation only when no bar animation is running and the bar is not already
    // visible. A pending HIDE_CHAT_BAR (50) is removed in every case.
    final void showChatBar() {
        Logger.i(TAG, "showChatBar");
        if (!mbIsChatBarAniming) {
            if (mChatBar != null && mChatBar.getVisibility() != View.VISIBLE) {
                mbIsChatBarAniming = true;
                Animation a = AnimationUtils.loadAnimation(this,
                        AnimRes.chatBarShow);
                a.setAnimationListener(new ChatBarAnimationListener(this));
                mChatBar.startAnimation(a);
            }
        }

        if (mHandler != null)
            mHandler.removeMessages(50);
    }


    public void disMissRoomPop() {
        mRoomPoper.dismissPopup();
    }

    // Returns true only when the card was in the root layout and has been removed, letting
    // onBackPressed stop there.
    public boolean dimissNameCardDialog() {
        if (userCard != null && rootViewLayout.indexOfChild(userCard) >= 0) {
            rootViewLayout.removeView(userCard);
            return true;
        }
        return false;
    }

    // The owner sees the finish summary instead of leaving; viewers finish.
    public void finishOrPublish() {

        if (mRoomId == UserManager.getInstance().getUserId()) {
            showFinishLayout();
        } else {
            finish();
        }
    }

    public void closePre(View view) {
        finish();
    }

    // Shows loading, then CloseHandler gets what 0 after 1000 ms.
    public void close(View view) {

        Handler h = new CloseHandler(this);
        startLoading(false);
        h.sendEmptyMessageDelayed(0, 1000);
    }


    // Same clean-up as gotoLoginActivity, without starting the login screen.
    public void beforeLogin() {
        if (mHandler != null) {
            mHandler.removeMessages(256);
        }
        if (mRoomPoper != null) {
            mRoomPoper.dismissPopup();
        }
    }

    // The owner cannot follow their own room; otherwise the follow state stored in UserManager
    // picks unfollow or follow.
    public void followedOnClick() {
        if (mRoomId == UserManager.getInstance().getUserId()) {
            AppUtil.showToast(this, StringRes.cannotFollowSelf);
            return;
        }
        if (UserManager.getInstance().isFollowed(mRoomId)) {
            HttpTask task = TaskFactory.getInstance().getUnfollowTask(mRoomId);
            taskManager.execute(task);
        } else {
            final HttpTask task = TaskFactory.getInstance().getFollowTask(mRoomId);
            taskManager.execute(task);
        }
    }

    // Visitor accounts are sent to registration first.
    public void followedOnClick(ChatTarget user) {

        if (UserManager.getInstance().isVisitorAccount()) {
            showRegLayout();
            return;
        }
        if (UserManager.getInstance().isFollowed(user.userId)) {
            HttpTask task = TaskFactory.getInstance().getUnfollowTask(user.userId);
            taskManager.execute(task);
        } else {
            final HttpTask task = TaskFactory.getInstance().getFollowTask(user.userId);
            taskManager.execute(task);
        }
    }


    // After a push failure the finish view shows the failure hint instead of its normal content.
    private void showFinishLayout() {

        if (mFinishView != null) {
            mFinishView.setVisibility(View.VISIBLE);
            if (mbPushFailed) {
                mFinishView.findViewById(IdRes.pushFailedHint).setVisibility(View.VISIBLE);
                mFinishView.findViewById(IdRes.finishContent).setVisibility(View.GONE);
            }
        }
        mRoomTopBarManager.showFinish(true);
    }

    // Ignored during a chat-bar animation; visitors go to registration.
    public void flagClick(View view) {
        if (mbIsChatBarAniming) {
            return;
        }
        if (isVisitor) {
            showRegLayout();
        } else {
            subscriptionOnCliclk();
        }
    }

    /**
     * @param bitmap 要模糊的Bitmap，处理后会被回收
     * @return 被渲染过的Bitmap
     */
    public Bitmap blurBitmap(Bitmap bitmap) {
        // Let's create an empty bitmap with the same size of the bitmap we want to blur

        Bitmap outBitmap = Bitmap.createBitmap(
                bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        // 25 is the largest radius ScriptIntrinsicBlur accepts.
        float radius = 25F;
        // Instantiate a new Renderscript
        RenderScript rs = RenderScript.create(getApplicationContext());

        // Create an Intrinsic Blur Script using the Renderscript
        ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));

        // Create the Allocations (in/out) with the Renderscript and the in/out bitmaps
        Allocation allIn = Allocation.createFromBitmap(rs, bitmap);
        Allocation allOut = Allocation.createFromBitmap(rs, outBitmap);

        // Set the radius of the blur
        blurScript.setRadius(radius);

        // Perform the Renderscript
        blurScript.setInput(allIn);
        blurScript.forEach(allOut);

        // Copy the final bitmap created by the out Allocation to the outBitmap

        allOut.copyTo(outBitmap);

        // recycle the original bitmap
        bitmap.recycle();
        // The input bitmap has already been recycled, so callers must not use it again; the result
        // has the input's size in ARGB_8888.
        rs.destroy();
        // After finishing everything, we destroy the Renderscript.

        // return the final outBitmap
        return outBitmap;
    }

    // The list is created on first use; duplicates are not filtered.
    public void addScreenChangeListener(OnScreenChangeListener listener) {
        if (mScreenChangeListeners == null) {
            mScreenChangeListeners = new ArrayList();
        }
        mScreenChangeListeners.add(listener);
    }

    // cycles the watermark through the configured durations and alpha levels
    final void startLogoAmination() {
        // Each call uses the next pair: 1, 3 or 7 s, fading alpha 1 to trans/100 and then to 0.4.
        // Position 1 gives 3000 ms and alpha 0.5; the position then becomes 2 and after that wraps
        // to 0. A running animation is cancelled first.
        int durration = mAnimationDurrations[mAnimationPosition];
        final int trans = mAnimationTrans[mAnimationPosition];
        if (transAnimation != null) {
            transAnimation.cancel();
        }
        transAnimation = ObjectAnimator.ofFloat(mWaterMarkImage, "alpha", 1, trans / 100f, 0.4f);
        transAnimation.setDuration(durration * 1000);
        transAnimation.start();
        Logger.d(TAG, "start logo aniamtion dur=" + durration + ",trans=" + trans);
        mAnimationPosition = (mAnimationPosition + 1) % mAnimationTrans.length;
    }

    // Remembers the tab and prompts registration only for visitors.
    public void LoginForStockGift(int mStockTab) {
        if (isVisitor) {
            this.mStockTab = mStockTab;
            mRoomPoper.dismissPopup();
            showRegLayout();
        }
    }

    // Ignored for room id 0 or below and for state 0. The owner always gets the owner button. For
    // viewers, state 1 hides the area and drops the popup. State 2 shows the button and a count,
    // hidden at 0 or less, and creates the live popup once.
    @Override
    public void OnLiveNewChanged(int state, int count) {
        if (mRoomId > 0 && state != 0) {
            if (mRoomId == UserManager.getInstance().getUserId()) {
                mOnLiveLy.setVisibility(View.VISIBLE);
                mOnLivebnt.setVisibility(View.VISIBLE);
                mOnLiveNum.setVisibility(View.GONE);
                mOnLivebnt.setBackgroundResource(DrawableRes.onLiveOwnerIcon);
            } else if (state == 1) {
                mOnLiveLy.setVisibility(View.GONE);
                mOnLivebnt.setVisibility(View.GONE);
                mOnLiveNum.setVisibility(View.GONE);
                roomOnLivePopupWindow = null;
            } else if (state == 2) {
                mOnLiveLy.setVisibility(View.VISIBLE);
                mOnLivebnt.setVisibility(View.VISIBLE);
                mOnLiveNum.setVisibility(View.VISIBLE);
                if (count > 0) {
                    mOnLiveNum.setText(String.valueOf(count));
                } else {
                    mOnLiveNum.setText("");
                    mOnLiveNum.setVisibility(View.GONE);
                }
                mOnLivebnt.setBackgroundResource(DrawableRes.onLiveIcon);
                if (roomOnLivePopupWindow == null) {
                    roomOnLivePopupWindow = new LivePopupWindow(this, mMessageMgr, roomVideoChatLayout,
                            mRoomId);
                    roomVideoChatLayout.setLivePopupWindow(roomOnLivePopupWindow);
                    roomOnLivePopupWindow.setListener(this);
                }
                mOnLivebnt.setOnClickListener(onLiveListener);
            }
        }
    }

    // The shared current media is updated only for viewers.
    public void SetMediaUrl(String mMediaUrl) {
        this.mMediaUrl = mMediaUrl;
        if (AppConfig.currentMedia != null && !mRoomOwer) {
            AppConfig.currentMedia.setMediaUrl(mMediaUrl);
        }
    }

    @Override
    public void StockGiftInsufficient() {
        Logger.w(TAG, "=========== isGiftSending false 3 ");
    }

    // Only result code 1092 sends the pending gift; mGift, mCount and mCurSendTo must describe it,
    // and StockGift instances are flagged as stock.
    public void UPayResutl(int giftId, int resultCode) {
        if (resultCode == 1092) {
            String msg = MessageUtil.getSendGiftMessage(giftId, mCurSendTo.userId, mCount,
                    mGift instanceof StockGift);
            mMessageMgr.sendMessage(msg);
        }
    }

    // Updates the follow count on the top bar's holder without the guide refresh (false).
    @Override
    public void actorFollowCount(int count) {
        RoomHolder holder = mRoomTopBarManager.getRoomHolder();
        if (holder != null) {
            holder.setFollowCount(count);
            mRoomTopBarManager.setRoomHolder(holder, false);
        }
    }

    // Switches from live to replay; a null record does nothing. The socket is stopped only when
    // coming from live. The news id is stored, AppConfig.currentMedia is created if needed, and
    // gift, top bar and play controls switch to record mode. MSG_SET_MODE (4, arg1 0) is posted
    // and the news item requested.
    public void changeToOfflinePlay(OfflinePlayInfo record) {
        if (record != null) {
            long newsId = record.getNewsId();
            mMediaUrl = record.getUrl();
            mMediaTitle = record.getTitle();
            if (!mIsRecord) {
                stopSocket();
            }
            mIsRecord = true;
            mNewsID = newsId;
            if (mNewsID > 0) {
                mMediaId = String.valueOf(mNewsID);
            }
            if (mAudience != null) {
                mAudience.setVisibility(View.GONE);
            }
            roomVideoChatLayout.setMediaUrl(mMediaUrl);
            roomVideoChatLayout.setStreamParam(mMediaTitle);
            if (AppConfig.currentMedia == null) {
                (AppConfig.currentMedia = new PlaybackInfo()).setRoomId(mRoomId);
            }
            AppConfig.currentMedia.setRecord(true);
            AppConfig.currentMedia.setNewsId(newsId);
            AppConfig.currentMedia.setMediaUrl(mMediaUrl);
            AppConfig.currentMedia.setTitle(mMediaTitle);
            AppConfig.currentMedia.setMediaUrl(record.getImageUrl());
            sendGiftManager.refresh(true);
            setUserCardDlgGiftFlag(true);
            Message msg = mHandler.obtainMessage(4);
            msg.arg1 = 0;
            mHandler.sendMessage(msg);
            if (mRoomTopBarManager != null) {
                mRoomTopBarManager.setRecord(mIsRecord);
                mRoomTopBarManager.refreshButtons(true);
                mRoomTopBarManager.setCover(record.getImageUrl());
                mRoomTopBarManager.refresh();
            }
            if (mRoomPlayControl != null) {
                mRoomPlayControl.setRecord(true);
                mRoomPlayControl.reset();
                mRoomPlayControl.updateControls(true, true);
            }
            TaskFactory.getInstance().requestNews(mRoomId, null, newsId, false);
        }
    }

    // Back to live: replay off, news id 0, controls in live mode, and the socket reconnects
    // through onCreateToConnectSocket.
    public void changeToPlay(String mMediaTitle) {
        mIsRecord = false;
        this.mMediaTitle = mMediaTitle;
        if (AppConfig.currentMedia == null) {
            (AppConfig.currentMedia = new PlaybackInfo()).setRoomId(mRoomId);
        }
        AppConfig.currentMedia.setTitle(mMediaTitle);
        AppConfig.currentMedia.setRecord(false);
        if (mAudience != null) {
            mAudience.setVisibility(View.VISIBLE);
        }
        if (mRoomPlayControl != null) {
            mRoomPlayControl.setRecord(false);
            mRoomPlayControl.updateControls(false, true);
        }
        if (mRoomTopBarManager != null) {
            mRoomTopBarManager.setRecord(mIsRecord);
            mRoomTopBarManager.refreshButtons(true);
            mRoomTopBarManager.refresh();
        }
        mNewsID = 0;
        sendGiftManager.refresh(true);
        setUserCardDlgGiftFlag(true);
        onCreateToConnectSocket();
    }

    // first check after 20s, then every 10s
    public void checkPushStatus() {
        // Each call creates a new task and daemon timer. onDestroy cancels the pair stored last.
        mCheckPushTask = new CheckPushTask(this);
        mCheckPushTimer = new Timer(true);
        mCheckPushTimer.schedule(mCheckPushTask, 20000, 10000);
    }

    public String getAnnouncent() {
        return mRoomNoticeString;
    }

    public RoomAudioAnimManager getAudioAnimManager() {
        return roomAudioAnimManager;
    }

    public ImageView getBackgroundDimView() {
        return backgroundDimView;
    }

    public RelativeLayout getBottomView() {
        return bottomView;
    }

    public ArrayList getChatToList() {
        return mChatToList;
    }


    public int getCurrentPreviewMode() {
		return currentPreviewMode;
	}

    public LivePopupWindow getRoomOnLivePopupWindow() {
		return roomOnLivePopupWindow;
	}

    public ImageView getLoadingImage() {
		return loadingImage;
	}

    public RoomMemLayout getRoomMemLayout() {
		return mMemberLayout;
	}
	public boolean isVertical() {
		return isVertical;
	}

    public boolean isGuideShowing() {
		return isGuideShowing;
	}

	public MessageManager getMsgManger(){
		return mMessageMgr;
	}

    public RoomHolder getmRoomHolder() {
		return mRoomHolder;
	}

    public RoomVideoChatLayout getRoomVideoChatLayout() {
		return roomVideoChatLayout ;
	}

    public String getRecordId() {
		return mRecordId;
	} // 是否横屏
    public boolean isHorizontal() {
		return mIsHorizontal;
	}

    public String getMediaUrl() {
		return mMediaUrl;
	} 
 
    public long getCurNewsID() {
        return mNewsID;
    }

    public ChatTarget getCurrentChat(){
    	return mCurChatTo;
    }
	
    public AddState getFlagState() {
		return addState;
	}

	public SurfaceView getSurface() {
		return mSurface;
	}

    public long getRoomId() {
		return mRoomId;
	}
    public boolean isChatKeyboardShown(){
    	if(mChatEditLayout == null)
    		return false;
    	return mChatEditLayout.isShown();
    }
    
    public boolean isChatBarForbidden(){
    	return mbIsChatBarForbidden;
    }

    public boolean isChatBarAniming() {
		return mbIsChatBarAniming;
	}

    // 0: no target, 1: chat to a user, 2: private chat to a user
    int getChatType() {
		// userId -1 means everyone, so chatting to everyone gives 0 even in private mode.
		int type = 0;
		if (mRoomBottomView.isPrivateChat()) {
			Logger.d(TAG, "mCurChatTo.getId()=" + mCurChatTo.userId);
			if (mCurChatTo.userId != -1L) {
				type = 2;
			}
		} else if (mCurChatTo.userId != -1L) {
			type = 1;
		}
		return type;
	}
    
    // Only RESULT_OK is handled. Codes 1, 2 and 4 reconnect when the network is up but NetworkUtil
    // reports it unavailable; with no network, SHOW_ERROR (5) is posted. Code 5 handles a user
    // chosen in the history screen, and 32973 goes to the mode chooser.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger.i(TAG, "onActivityResult>> requestCode=" + requestCode + " resultCode=" + resultCode);

		if (resultCode == RESULT_OK) {
			if (mRoomPoper != null && mRoomPoper.isShowing()) {
				mRoomPoper.dismissPopup();
			}
			switch (requestCode) {
			case 1:
			case 2:
			case 4:
				if (AppUtil.getNetworkState(this) > 0) {
					if (!NetworkUtil.isNetworkAvailable()) {
						Logger.i(TAG, "onActivityResult ReConnect");
						mMessageMgr.reset();// 重新连接socket
						mPubProcesser.resume();
						startLoading(false);
						startToConnectSocket();
					}
				} else {
					Message message = mHandler.obtainMessage(5);
					message.arg1 = StringRes.network_unavailable;
					mHandler.sendMessage(message);
				}
				break;
			case 5:
				int from = data.getIntExtra("action", -1);
				long toId = data.getLongExtra("userid", -1L);
				String toName = data.getStringExtra("name");
				boolean ismySelf = data.getBooleanExtra("ismys", false);
				Logger.i(TAG, "REQUEST_CODE_HISTORY:" + from + " " + toId + " " + toName + " " + ismySelf);
				// Acts when the chosen user is someone else, or when the history screen marks the
				// choice as self (ismys). Visitors get registration instead.
				if (ismySelf || toId != UserManager.getInstance().getUserId()) {
					if (isVisitor) {
						showRegLayout();
					} else {
						// History actions: 0 opens the profile, 1 the gift popup, 2 sets the chat
						// target, 3 kicks after confirmation, 4 kicks by user key.
						switch (from) {
						case 0:
							startNameCard(toId);
							break;
						case 1:
							mCurSendTo.userId = toId;
							mCurSendTo.nickname = toName;
							if (!mSendToList.contains(mCurSendTo)) {
								if (mSendToList.size() > 4) {
									mSendToList.remove(0);
								}
								ChatTarget temp = new ChatTarget(mCurSendTo);
								mSendToList.add(temp);
							}
							onGiftBtnClick(null);
							break;
						case 2:
							ChatTarget mTempTarget = new ChatTarget(-1L, null);
							mTempTarget.userId = toId;
							mTempTarget.nickname = toName;
							mCurChatTo.userId = mTempTarget.userId;
							mCurChatTo.nickname = mTempTarget.nickname;
							if (!mChatToList.contains(mCurChatTo) && mCurChatTo.userId > 0L) {
								Logger.d(TAG, "mChatToList.add->" + mCurChatTo.toString());
								// Chat targets stay at four at most: with four already held the
								// oldest goes. Only positive ids are added.
								if (mChatToList.size() >= 4) {
									mChatToList.remove(0);
								}
								mChatToList.add(mTempTarget);
							}
							RoomBottomView.clearChatTarget();
							break;
						case 3:
							if (roomDialog != null) {
								roomDialog.dismiss();
							}
							roomDialog = showKickConfirmDialog(toName, MessageUtil.buildKickMessage(toId));
							break;
						case 4:
							String key = MessageUtil.getUserKey(toId);
							mMessageMgr.sendKick(key);
							break;
						default:
							break;
						}
					}
				}
				break;
			case 32973:
				if (roomModeChooseMachine != null) {
					roomModeChooseMachine.handleActivityResult(requestCode, resultCode, data);
				}
				break;
			default:
				break;
			}
		}
	}

	// Every message goes to the video layout and then to the live popup if present, and the
	// popup's answer replaces the layout's. For id 10010250 a viewer posts 2305 (ONLINEPLAY_END)
	// when the server mode is 0, or 2307 (ONLINEPLAY_START) for modes 1 and 2. The owner posts
	// neither.
	@Override
	public boolean isMsgHandled(int id, JSONObject jsonMsg) {

        boolean result = roomVideoChatLayout.onMsgHandled(id, jsonMsg);
        if (roomOnLivePopupWindow != null) {
            result = roomOnLivePopupWindow.onMsgHandled(id, jsonMsg);
        }

		// chat mode changed: switch the viewer's room mode accordingly
		if (id == 10010250) {
			if (roomVideoChatLayout.getModeFromServer() == 0) {
				if (!mRoomOwer) {
					mHandler.sendEmptyMessage(2305);
				}
			} else if ((roomVideoChatLayout.getModeFromServer() == 1 || roomVideoChatLayout.getModeFromServer() == 2) && !mRoomOwer) {
				mHandler.sendEmptyMessage(2307);
			}
		}
		return result;
	}

    public void hasSystemTitleBar() {
		screenFull(false);
	}

    public boolean isRecord() {
		return mIsRecord;
	}

    // Returns null in replay. Otherwise it builds a type 1 info for the live media. The local path
    // is attached when that file exists, otherwise the holder's image URL.
    public OfflinePlayInfo getPlayingWorksInfo() {
		if (mIsRecord) {
			return null;
		}
		OfflinePlayInfo playInfo = new OfflinePlayInfo();
		playInfo.setType(1);
		playInfo.setUrl(mMediaUrl);
		playInfo.setTitle(mMediaTitle);
        String localPath = "";
        if (mRoomHolder != null) {
            localPath = mRoomHolder.getLocalPath();
        }
		boolean valid = false;
		if (localPath != null && localPath.length() > 0) {
			File file = new File(localPath);
			valid = file.exists();
		}
		if (valid) {
			playInfo.setLocalPath(localPath);
		} else {
            if (mRoomHolder != null) {
                playInfo.setImageUrl(mRoomHolder.getImageUrl());
            }
		}
		return playInfo;
	}
	
	public int getRoomMemTotalCount() {
		return mRoomMemTotalCount;
	}

	// Order: the shake sensor is registered, the preview flag and room id are read, ownership is
	// decided, and the replay flag is read. initHandler runs before init, whose replay path posts
	// to mHandler. changeView runs last, after the on-live views exist.
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.i(TAG, ">>>>>>>>>>>>>onCreate,let's go<<<<<<<<<<<<<<");
		instance = this;
		mKeyBoardHeight = UserManager.getInstance().keyboardHeight;
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(LayoutRes.chat_room);
		
		rootViewLayout = (RelativeLayout) findViewById(IdRes.root_view);

		mManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		mSensor = mManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		shakeListener = new ShakeListener(this);
		mManager.registerListener(shakeListener, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
		bPreviewMode = getIntent().getBooleanExtra("previewMode", false);
		mRoomId = RoomEnterHelper.getRoomId(getIntent());

		// A signed-in user (not a device guest) entering a room whose id equals their own user id,
		// with user info present, becomes the owner. That forces preview mode and shows the preview window, which
		// is attached in onAttachedToWindow.
		if (mRoomId == UserManager.getInstance().getUserId() && !UserManager.getInstance().isRegistered() && UserManager.getInstance().getUserInfo() != null) {
			mRoomOwer = true;
			AppConfig.previewRoom = null;
			bPreviewMode = true;
			mPreWindow = new PreviewWindow(this);
			mPreWindow.show(this);
		}
		mIsRecord = RoomEnterHelper.isRecord(getIntent());
		// When no user is logged in, the shared application finishes its deferred init first.
		if(!UserManager.isLogin()){
			KKCommonApplication.getInstance().onPostInit(getApplication());
		}
		examineBasicState();

		initHandler();
		
		examineRoomSharpMode(getIntent());
		
		initHistoryVideo();
		
		init();

        examineRoomModeChooseMachine();

        changeView();

	}
	
	public boolean isSocketConnect() {
		return mMessageMgr != null && mMessageMgr.isConnected();
	}
	
	@Override
	public void notifyOnLiveStateChange(boolean isOnline) {

	}

	@Override
	public void onConnected() {
		Logger.d(TAG, ">>onConnected");
	}

	// Unregisters callbacks, sensor and call listener, releases managers and views, and clears the
	// target lists. super.onDestroy runs before the receiver, timers and handler queue are
	// cleaned, and the final removeCallbacksAndMessages(null) drops everything still queued, not
	// just what=0.
	@Override
	protected void onDestroy() {
		Logger.i(TAG, ">>>>>>>>>onDestroy<<<<<<<<<<");
		
		CallbackManager.getInstance().unregister(mCallBack);
		mCallBack = null;
		
		AppConfig.currentRoomId = 0L;
		
		if (mHistoryPop != null) {
			mHistoryPop.release();
		}
		
		if(roomOnLivePopupWindow != null){
			roomOnLivePopupWindow.release();
			roomOnLivePopupWindow = null;	
		}
		
		if (sendGiftManager != null) {
			sendGiftManager.release();
		}
		
		if (mRoomTopBarManager != null)
			mRoomTopBarManager.release();
		
		if (mManager != null) {
			mManager.unregisterListener(shakeListener);
		}

		if (mPhoneListener != null) {
			((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).listen(mPhoneListener, PhoneStateListener.LISTEN_NONE);
			mPhoneListener = null;
		}

		if (mMessageMgr != null) {
			mMessageMgr.release();
		}
		mMessageMgr = null;

		if (mPubProcesser != null) {
			mPubProcesser.release();
		}

		if (mHandler != null) {
			mHandler.removeMessages(0);

		}
		
		if (mRoomBottomView != null) {
			mRoomBottomView.release();
		}
		
		if (mRoomPlayControl != null)
			mRoomPlayControl.release();

		if (animationDrawable != null) {
			animationDrawable.stop();
		}

		if (roomVideoChatLayout != null) {
			roomVideoChatLayout.onDestroy();
		}
		
		if (mChatToList != null)
			mChatToList.clear();
		if (mSendToList != null)
			mSendToList.clear();
		if (mMemberLayout != null)
			mMemberLayout.release();
		mMemberLayout = null;
        if (mRoomHolder != null) {
            mRoomHolder.release();
        }
        mRoomHolder = null;
		if (mRoomPoper != null && mRoomPoper.isShowing()) {
			mRoomPoper.dismissPopup();
		}
        taskManager.release();
		super.onDestroy();
		
		if (broadcaseReceiver != null) {
			unregisterReceiver(broadcaseReceiver);
			broadcaseReceiver = null;
		}
		
		if(mTimer != null){
    		mTimer.cancel();
    		mTimer = null;
    	}
		
		if(mCheckPushTask != null){
			mCheckPushTask.cancel();
			mCheckPushTask = null;
		}
		
		if(mCheckPushTimer != null){
			mCheckPushTimer.cancel();
			mCheckPushTimer = null;
		}
		
		if(mHandler != null)
			mHandler.removeCallbacksAndMessages(null);

	}

	// The dialog text is converted to HTML form and posted as SHOW_DIALOG (9).
	@Override
	public void onDialogMessage(final String content) {
		Logger.d(TAG, "onDialogMessage " + content);

		Message m = mHandler.obtainMessage(9);
		m.arg1 = 0;
		m.obj = HtmlConverter.convert(content);
		mHandler.sendMessage(m);
	}

	// Mode 65535 only relays the layout. Mode 0 closes popups, relays the edit bar 500 ms later if
	// it is shown, and recomputes orientation from the configuration. In replay, any mode other
	// than 1, 2 and -1 forces portrait. The watermark is resized in every case.
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (mVideoMode == 65535) {
			roomVideoChatLayout.onConfigChanged(isHorizontal(), this);
		} else if (mVideoMode != 1) {
			if (mVideoMode == 0) {
				mRoomPoper.dismissPopup();
				if (mChatEditLayout.isShown()) {
					mHandler.postDelayed(new ChatEditRelayoutTask(this), 500L);
				}
				setIsHorizontal(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
				roomVideoChatLayout.onConfigChanged(isHorizontal(), this);
				if (mHistoryPop != null) {
					mHistoryPop.onOrientationChanged();
				}
			} else if (mVideoMode != 2 && mIsRecord && mVideoMode != -1) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
		}
		resizeWaterMark();
	}
	// The preview window from onCreate can attach only once the window exists.
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (mPreWindow != null) {
			mPreWindow.attachTo(rootViewLayout);
		}
		
	}

    public RoomModeChooser getRoomModeChooseMachine() {
		return roomModeChooseMachine;
	}

    public RelativeLayout getRoomNormalLayout() {
		return roomNormalLayout;
	}

    public RelativeLayout getToolLy() {
		return toolLy;
	}
	
    public PubMsgProcesser getPubProcesser() {
		return mPubProcesser;
	}
	public RelativeLayout getRootViewLayout() {
		return rootViewLayout;
	}

    public MessageManager getMessageMgr() {
		return mMessageMgr;
	}

    public String getPassword() {
		return authPassword;
	}

    public RoomTopBarManager getRoomTopBarManager() {
		return mRoomTopBarManager;
	}

    public RoomSettingPopWindow getRoomSettingPopWindow() {
		return roomSettingPopWindow;
	}

	public void numberClick(View view) {
		if (roomSettingPopWindow != null) {
			roomSettingPopWindow.numberClick(view);
		}
	}

    public boolean isOnLineBtnVisible() {
		return mOnLivebnt.getVisibility() == View.VISIBLE;
	}

    public RoomPoper getRoomPoper() {
		return mRoomPoper;
	}

    public RoomPoper getmRoomPoper() {
		return mRoomPoper;
	}

	@Override
	public void notifyonlive(boolean onlive) {
	}

	// A total of 0 or less clears the text and hides the count.
	@Override
	public void notifyOnliveTotalChange(int total) {
		mOnLiveLy.setVisibility(View.VISIBLE);
		mOnLivebnt.setVisibility(View.VISIBLE);
		mOnLiveNum.setVisibility(View.VISIBLE);
		if (total > 0) {
			mOnLiveNum.setText(String.valueOf(total));
		} else {
			mOnLiveNum.setText("");
			mOnLiveNum.setVisibility(View.GONE);
		}
	}

    // Each press closes only the top-most layer: user card, share panel, notice popup, edit bar,
    // then the finish view unless the push failed. Viewers and preview then close bottom panels or
    // a mode -1 live popup before leaving. The owner outside preview leaves directly.
    @Override
    public void onBackPressed() {
        if (!dimissNameCardDialog()) {
        	if (mShareView.isShown()) {
				mShareView.setVisibility(View.GONE);
				sendGuideMessage();
        	} else if (mNoticePop != null && mNoticePop.isShowing()) {
        		mNoticePop.dismiss();
			} else if (mChatEditLayout.isShown()) {
				hideEditText();
			} else if (mFinishView.isShown()) {
				if(!mbPushFailed){
					mFinishView.setVisibility(View.GONE);
					mRoomTopBarManager.setVisible(false);
				}
			} else if (bPreviewMode || mRoomId != UserManager.getInstance().getUserId()) {
				if (mRoomBottomView != null && mRoomBottomView.hideIfShown()) {
					hideEditText();
				}else if(roomOnLivePopupWindow != null && roomOnLivePopupWindow.isShowing() && roomOnLivePopupWindow.getMode() == -1){
					roomOnLivePopupWindow.dismiss();
				}
				else {
					if (bPreviewMode) {
						super.onBackPressed();
					} else if(roomOnLivePopupWindow != null && roomOnLivePopupWindow.getMode() >= 0){
						roomOnLivePopupWindow.setCallback(new QuickRegisterWindow(this), 1);
					}else if (!showStopLiveDlg(new StopLiveListener(this))) {		
						onRoomBackBtnClick(null);
					}
				}
			} else {
				onRoomBackBtnClick(null);
			}
        }
	}

    public void goToBind() {
        try {
            Intent bindIntent = new Intent();
            bindIntent.setClass(this, Class.forName("com.galmeto.meshow.main.more.BindActivity"));
            bindIntent.putExtra("shareLayout", true);
            startActivity(bindIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // A positive amount is charged against the balance, clamped at 0: balance 100 with cost 150
    // leaves 0. The result is toasted through SHOW_TOAST (7).
    @Override
    public void onChoiceSongBack(long balance) {
        Message m ;
        if(balance > 0){
            long result = UserManager.getInstance().getBalance() - balance;
            if(result < 0){
                UserManager.getInstance().setBalance(0L);
            }else{
                UserManager.getInstance().setBalance(result);
            }
            if(mHandler !=null){
                m = mHandler.obtainMessage(7);
                m.arg1 = StringRes.choice_song_success;
                mHandler.sendMessage(m);
            }
        }else{
            if(mHandler !=null){
                m = mHandler.obtainMessage(7);
                m.arg1 = StringRes.choice_song_fail;
                mHandler.sendMessage(m);
            }
        }
        
    }

	// Undoes showKeyboardView: the keyboard is hidden, input reset, the gift/chat layout restored,
	// the bottom bar aligned to the parent bottom with no margin, and the top bar reset. Outside
	// the edit bar only the message-view visibility is reapplied.
	public void hideEditText() {
		mPubProcesser.setMsgViewHidden(mHideMsgView);
		if (mChatEditLayout.isShown()) {
    		AppUtil.hideKeyboard(this, mRoomBottomView.getEditText());
			mChatEditLayout.setVisibility(View.GONE);
			mRoomBottomView.hideIfShown();
			mRoomBottomView.resetInput();
			mViewerGiftChatLayout.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			params.topMargin = 0;
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			bottomView.setLayoutParams(params);
			Logger.d("", "1111 +reset p" + " "	+ (mChatEditLayout.getVisibility() == View.VISIBLE));
			mKeyboardShowed = false;
			mRoomTopBarManager.reset();
		}
	}


    /*
     * 连接错误回调
     */
    @Override
    public void onError(int reason, int subReason) {
    	// Maps socket error codes to handler messages: 5 shows an error dialog, 7 a toast, 2 is
    	// LOGIN_OTHER and 128 money-not-enough. Nothing happens while finishing or while the
    	// channel-restart dialog is up.
    	Logger.error(TAG, "onError->"+reason+",functionId="+subReason);
        if(isFinishing() || (channelRestartDlg != null && channelRestartDlg.isShowing())){
            return;
        }
        int msgValue;
        Message message;
        switch (reason) {
			case 1:
				// response sig fail,
				message = mHandler.obtainMessage(5);
				msgValue = R.string.kk_enter_room_failed;
				message.arg1 = msgValue;
				break;
			case 2:
				// waiting for reconnect
				message = mHandler.obtainMessage(5);
				message.arg1 = R.string.kk_no_network;
				break;
			case 101:
				// response code error
				message = mHandler.obtainMessage(5);
				message.arg1 = R.string.kk_load_error;
				break;
			case 201:
				message = mHandler.obtainMessage(5);
				message.arg1 = R.string.kk_dialog_default_content;
				break;
			case 20020101:
				// no network
				message = mHandler.obtainMessage(7);
				message.arg1 = R.string.kk_network_unavailable;
				break;
			case 20020102:
				// no server
				message = mHandler.obtainMessage(7);
				message.arg1 = R.string.kk_connect_server_fail;
				break;
			case 20020103:
				// exception
				message = mHandler.obtainMessage(5);
				message.arg1 = R.string.kk_message_error;
				break;
			case 20020104:
				// waiting for reconnect
				message = mHandler.obtainMessage(5);
				message.arg1 = R.string.kk_no_network;
				break;
			case 20020105:
				// no register
				message = mHandler.obtainMessage(7);
				message.arg1 = R.string.kk_have_not_register;
				break;
			case 20020106:
				// kicked by other
				message = mHandler.obtainMessage(5);
				message.arg1 = R.string.kk_relogin_checked;
				break;
			case 20020107:
				message = mHandler.obtainMessage(2);
				break;
			case 20020109:
			case 20020110:
				// reconnect failed
				message = mHandler.obtainMessage(7);
				message.arg1 = R.string.kk_relogin;
				break;
			case 20020111:
			case 50010202:
				message = mHandler.obtainMessage(128);
				break;
			case 20020114:
				message = mHandler.obtainMessage(7);
				message.arg1 = R.string.kk_relogin_used_up;
				break;
			case 20020115:
				message = mHandler.obtainMessage(7);
				message.arg1 = R.string.kk_relogin_repeat;
				break;
			case 20020118:
				// logout
				message = mHandler.obtainMessage(7);
				message.arg1 = R.string.kk_relogin_logout;
				break;
			case 20020130:
				// time out
				message = mHandler.obtainMessage(5);
				message.arg1 = R.string.auth_timeout;
				break;
			case 20020131:
				// secret diff
				message = mHandler.obtainMessage(5);
				message.arg1 = R.string.auth_secretdiff;
				break;
			case 20020133:
				// no activity
				message = mHandler.obtainMessage(5);
				message.arg1 = R.string.activity_is_not_started;
				break;
			default:
				// show error data
				message = mHandler.obtainMessage(7);
				message.arg1 = R.string.kk_load_error;
				break;
		}
        Logger.info(TAG, "reason = " + reason + "  isActivityPaused = " +isActivityPaused);
        // Reason 201 while paused only disconnects, and onResume reconnects. In the foreground a
        // stored force-exit is shown as SHOW_FORCE_EXIT_DIALOG (3); without one, tag 1 and a
        // default message are recorded first. The connection is closed afterwards.
        if(reason == 201){
        	if(isActivityPaused){
        		releaseAndWaitForReConnect();
        		return;
        	}else{
				Logger.info(TAG, "forceTag = " + forceTag);
				Logger.info(TAG, "forceMsg = " + forceMsg);

                if(forceTag != 0 && forceMsg != null){
                	message = mHandler.obtainMessage(3);
            		Bundle bundle = new Bundle();
            		bundle.putInt("forceTag", forceTag);
            		bundle.putCharSequence("forceTitle", forceTitle);
            		bundle.putCharSequence("forceMsg", forceMsg);
            		bundle.putCharSequence("forcePositiveStr", forcePositiveStr);
            		bundle.putCharSequence("forcePositiveUrl", forcePositiveUrl);
            		bundle.putCharSequence("forceCancelStr", forceCancelStr);
            		bundle.putCharSequence("forceCancelUrl", forceCancelStr);
            		message.obj = bundle;
            		mHandler.sendMessage(message);
                }else{
            		forceTag = 1;
            		forceMsg = getString(R.string.kk_room_forced_exit);

                	message = mHandler.obtainMessage(3);
            		Bundle bundle = new Bundle();
            		bundle.putInt("forceTag", forceTag);
            		bundle.putCharSequence("forceTitle", forceTitle);
            		bundle.putCharSequence("forceMsg", forceMsg);
            		bundle.putCharSequence("forcePositiveStr", forcePositiveStr);
            		bundle.putCharSequence("forcePositiveUrl", forcePositiveUrl);
            		bundle.putCharSequence("forceCancelStr", forceCancelStr);
            		bundle.putCharSequence("forceCancelUrl", forceCancelStr);
            		message.obj = bundle;
            		mHandler.sendMessage(message);
                }
                onConnectionClose();
        	}
        }else{
	        mHandler.sendMessage(message);
        }
        
    }

    // A timeout shows nothing itself; it records tag 100 and a message that a later onError(201)
    // displays. Other exceptions post SHOW_ERROR (5) carrying the exception.
    @Override
    public void onError(Exception e) {
        Logger.error(TAG, "==>onError:" + e.getMessage());
        if (e instanceof SocketTimeoutException) {
        	forceTag = 100;
        	forceMsg = getString(R.string.kk_connect_time_out);
        } else if (mHandler != null) {
            Message msg = mHandler.obtainMessage(5);
            msg.obj = e;
            mHandler.sendMessage(msg);
        }
    }
    
    // Tag 24 posts 2051 (SHOW_CHANNEL_RESTART_DLG) and disconnects. Tag 2 is ignored. Any other
    // tag is stored only while no reason is pending (forceTag 0), so the first reason wins, and
    // then the socket disconnects.
    @Override
	public void onForceExit(int tag, String title, String content, String positiveStr, String positiveUrl, String cancelStr, String cancelUrl) {
		Logger.info(TAG, "onForceExit " + tag);
		
		Logger.verbose(TAG, "title " + title);
		Logger.verbose(TAG, "msg " + content);
		Logger.verbose(TAG, "positiveStr " + positiveStr);
		Logger.verbose(TAG, "positiveUrl " + positiveUrl);
		Logger.verbose(TAG, "cancelStr " + cancelStr);
		Logger.verbose(TAG, "cancelUrl " + cancelUrl);
		if(tag == 24){
			mHandler.sendEmptyMessage(2051);
			if (mMessageMgr != null) {
				mMessageMgr.disconnect();
			}
		}else if (tag != 2) {
			if (forceTag == 0) {
				forceMsg = content;
				forceTag = tag;
				forceTitle = title;
				forcePositiveStr = positiveStr;
				forcePositiveUrl = positiveUrl;
				forceCancelStr = cancelStr;
			}
			if (mMessageMgr != null) {
				mMessageMgr.disconnect();
			}
		}
	}

	// If the viewer is the one kicked, 2052 (SHOW_KICK_OUT_DLG) is posted and the connection
	// closed; otherwise a kick line is added to the chat.
	@Override
	public void onMemberKickedOut(ChatTarget kicker, ChatTarget targetUser, String msg, int tag) {
		if (targetUser.userId == UserManager.getInstance().getUserId()) {
			mHandler.sendEmptyMessage(2052);
			onConnectionClose();
		} else {
			if (mPubProcesser != null) {
				mPubProcesser.addKickMessage(targetUser, getString(R.string.kk_forbid_kick_msg));
			}
		}
	}

	@Override
	public void onMemberShutUp(ChatTarget mAdminUser, ChatTarget mTargetUser, String msg) {
    }

    @Override
    public void onFreeGiftMsgReturn(String number, int tag, long errCode, String resServer, int roomId) {
    }

    @Override
    public void onGetRankData(RankParser parser) {
        Logger.info(TAG, ">>onGetRankData===parser.getRankList().size=" + parser.getRankList().size());
    }

    // A changed total posts REFRESH_MEM_COUNT (8) unless one is pending, so a burst of updates
    // gives a single refresh. The guest count is stored whether or not the total changed.
    @Override
    public void onGetRoomMember(RoomMemberParser parser) {
        int total = parser.getTotalCount();
        int guest = parser.getGuestCount();
        Logger.info(TAG, "[userLogTAG] onGetRoomMember " + guest + "/" + total + "   " + mRoomGuestCount + "/" + mRoomMemTotalCount);

        if (total != mRoomMemTotalCount) {
            mRoomMemTotalCount = total;
            mRoomGuestCount = guest;
            if (!mHandler.hasMessages(8)) {
                Message syncmsg = mHandler.obtainMessage(8);
                mHandler.sendMessage(syncmsg);
            }
        }
        mRoomGuestCount = guest;
        mMemberLayout.addMembers(parser.getMemberList(), total, guest);
    }

    @Override
    public void onGetSongList(SongListParser parser) {
        Logger.info(TAG, ">>onGetSongList===onGetSongList.size=" + parser.getSongList().size());
        ChoiceSong.setSongList(parser.getSongList());
    }

    // Runs CloseClick on the handler with the limit number.
    @Override
    public void onGiftSendLitmited(int number) {
    	CloseClick closeClick = new CloseClick(ChatRoom.this ,number);
		mHandler.post(closeClick);
    }

    public void onGiftWin(GiftWinParser parser) {
    }

    // Requires room data, and a gift popup already open is left as it is. A new popup is built
    // each time with the current and recent targets, shown at the bottom, and the dim overlay is
    // added.
    public void onGiftBtnClick(View v) { // 送礼
        if (mRoomHolder == null ) {
            return;
        }
        if (mRoomPoper != null && mRoomPoper.isShowing() && mRoomPoper.getPopable() instanceof GiftSendPopup) {
            return;
        }

        mRoomBottomView.resetInput();

        // pop window
        mRoomBottomView.hidePopWindow();

        //send gift
        Logger.debug(TAG, "=========== isGiftSending false 1 ");
        GiftSendPopup newLayout = new GiftSendPopup(this, rootViewLayout, mRoomId);
        //通知父视图状态
        newLayout.setParent(this);
        newLayout.setSendTarget(mCurSendTo, mSendToList);
        //设置监听者
        newLayout.setGiftSendListener(giftSendListener);
        newLayout.setFillMoneyListener(fillMoneyListener);
        newLayout.setSendCallback(new GiftSendCallback(ChatRoom.this));//礼物发送成功的回调
        newLayout.setMessageManager(mMessageMgr);//消息的获取
        newLayout.setRoomPoper(mRoomPoper);//设置弹出框
        //显示当前布局
        mRoomPoper.attachPopable(newLayout);
        mRoomPoper.setOnDismissListener(new GiftPopupCallback(ChatRoom.this));
       
        mRoomPoper.showWithGravity(Gravity.BOTTOM);
        rootViewLayout.addView(backgroundDimView);
    }

    /**
     * GiftPopup call back method
     */
    @Override
    public void onGiftInfo() {
        // Refreshes only a gift popup that is currently showing.
        if (mRoomPoper == null || !mRoomPoper.isShowing() || !(mRoomPoper.getPopable() instanceof GiftSendPopup)) {
            return;
        }
        if (mRoomPoper.getPopable() instanceof GiftPopup) {
        	((GiftPopup) mRoomPoper.getPopable()).refreshGiftInfo();
        } else {
        	((GiftSendPopup) mRoomPoper.getPopable()).refreshGiftInfo();
        }
    }

    // Same coalesced REFRESH_MEM_COUNT (8) rule as onGetRoomMember; counts are stored before the
    // member list is told.
    @Override
    public void onGuestIn(int total, int guestNum) {
        Logger.info(TAG, "[userLogTAG] onGuestIn:" + guestNum + "/" + total + "   " + mRoomGuestCount + "/" + mRoomMemTotalCount);
        if (mRoomMemTotalCount != total) {
            if (!mHandler.hasMessages(8)) {
                Message syncmsg = mHandler.obtainMessage(8);
                mHandler.sendMessage(syncmsg);
            }
        }
        mRoomMemTotalCount = total;
        mRoomGuestCount = guestNum;
        if (mMemberLayout != null) {
            mMemberLayout.handleGuestIn(total, guestNum);
        }
    }

    @Override
    public void onGuestOut(int total, int guestNum) {
        Logger.info(TAG, "[userLogTAG] onGuestOut:" + guestNum + "/" + total + "   " + mRoomGuestCount + "/" + mRoomMemTotalCount);

        if (mRoomMemTotalCount != total) {
            if (!mHandler.hasMessages(8)) {
                Message syncmsg = mHandler.obtainMessage(8);
                mHandler.sendMessage(syncmsg);
            }
        }

        mRoomMemTotalCount = total;
        mRoomGuestCount = guestNum;

        if (mMemberLayout != null) {
            mMemberLayout.handleGuestOut(total, guestNum);
        }
    }

    public void onHdGiftBtnClick(Object arg) {
    }

    // Toggles the room password: with none set, a random 4-character one is generated and shown; a
    // second click clears it. start() locks the room when one is set.
    @Override
    public void onLockClick(View v) {
        TextView pwdText = (TextView) ((View) v.getParent()).findViewById(R.id.pwd_textview);
        if (authPassword == null) {
        	authPassword = AppUtil.randomString(4);
        	pwdText.setText(getString(R.string.kk_room_psw) + " " + authPassword);
        	pwdText.setVisibility(View.VISIBLE);
        	((ImageView) v).setImageResource(R.drawable.kk_lock_down);
        } else {
        	authPassword = null;
        	pwdText.setVisibility(View.INVISIBLE);
        	((ImageView) v).setImageResource(R.drawable.kk_lock);
        }
    }

    // Only a positive amount updates the stored money.
    @Override
    public void onLoginRoom(RoomHolder parser, long money) {
        Logger.info(TAG, "==>onLoginRoom");

        if (money > 0) {
            UserManager.getInstance().setMoney(money);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Logger.error(TAG, ">>>>>>>>>onLowMemory<<<<<<<<<<<<");
    }

    // Zero is accepted here, unlike onLoginRoom.
    @Override
    public void onMoneyUpdate(long money) {
        if (money >= 0) {
            UserManager.getInstance().setMoney(money);
        }
    }

    // Dispatches app and HTTP events by type and does nothing while finishing. Result 30001005 on
    // any event clears user info and shows a relogin dialog before type handling.
    @Override
    public void onMsg(MessageEvent evt) {
        if (isFinishing()) {
		    return;
		}

        int state = evt.getResultCode();
        if (state == 30001005) {
            if(roomDialog != null) {
                roomDialog.dismiss();
            }
            UserManager.getInstance().setUserInfo(null);
            roomDialog = AppUtil.showDialog(ChatRoom.this, getString(R.string.kk_dialog_hint), getString(R.string.kk_relogin_checked), true);
            return;
        }
        switch (evt.getType()) {
            case 123:{
            	onGetRoomSocket(evt);
            }break;
            case 2000:{
            	if(roomVideoChatLayout.isLoadingShown()){
					roomVideoChatLayout.setLoadingShown(false);
					roomVideoChatLayout.updateState(isFinishing());
				}
            }break;
            case 2014:{
            	if (mMessageMgr != null && mMessageMgr.isConnected()) {
            		mMessageMgr.sendMessage(evt.getStringValue());
            	}
            }break;
            case 2023:{
            	finish();
            }break;
            case 2043:{
            	String posterPath = evt.getStringValue();
            	if (mRoomHolder != null) {
            		mRoomHolder.setPosterPath(posterPath);
            	}
            }break;
            case 2044:{
            	onUploadSelfPosterEnd(evt);
            }break;
            case 2045:{
            	onUploadSelfPosterFailed(evt);
            }break;
			case 5001:{
				mAnimationPosition = 0;
				changeToPlay(evt.getStringValue());
			}break;
			case 5002:{
				mAnimationPosition = 0;
				changeToOfflinePlay((OfflinePlayInfo)evt.getObject());
			}break;
			case 5003:{
				sendOfflineChat(evt);
			}break;
			case 5005:{
				if(mRoomPlayControl != null)
					mRoomPlayControl.seekTo((Long)evt.getObject());
			}break;
			case 5006:{
				Logger.error(TAG, "5566 ROOM_PLAY_START");
				if (mRoomPlayControl != null) {
                    mRoomPlayControl.setPaused(false);
                    mRoomPlayControl.startPlay();
                }
			}break;
			case 5007:{
				if(mRoomPlayControl != null)
					mRoomPlayControl.stopPlay(evt.getStringValue());
			}break;
			case 5008:{
				if(mRoomPlayControl != null)
					mRoomPlayControl.refreshInfo();
			}break;
            //设置全屏
            case 9999001:{
            	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            	setIsHorizontal(false);
            }break;
            //取消全屏
            case 9999002:{
            	// Room id 50000 stays portrait; every other room goes landscape.
            	setRequestedOrientation(mRoomId == 50000L ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            	setIsHorizontal(mRoomId == 50000L ? false : true);
            }break;
			case 9999003:{
				if(!mRoomOwer){
					if(roomVideoChatLayout.isLiveActive()){
						mRoomTopBarManager.updatePlayTime((Long)evt.getObject());
					}
					makeInitPlayInfo();
				}
			}break;
			case 9999004:{
				// 820 is MSG_START_KK_WATERMARK (0x334). Removing it first keeps a single pending
				// start.
				mHandler.removeMessages(820);
				mHandler.sendEmptyMessage(820);
				//改变水印大小
				resizeWaterMark();
				mHandler.postDelayed(new AccountTextWatcher(this), 500);
				if(mRoomPlayControl != null)
					mRoomPlayControl.setPaused(false);
			}break;
			case 9999005:{
				mWaterMarkImage.setVisibility(View.GONE);
				mAnimationPosition = 0;
				if(mRoomPlayControl != null)
					mRoomPlayControl.setPaused(true);
			}break;
			case 10001013:{
				onHttpLogin(evt);
			}break;
			case 10001052:
			case 10001053:{
				onStartRecord(evt);
			}break;
            case 10001055:{
            	// The first report of stream status 0 marks the push failed and leaves the room
            	// once; mbPushFailed blocks repeats.
            	if (state == 0) {
                    int status = evt.getIntValue();
                    Logger.error(TAG, "5566 HTTP_GET_LIVE_STREAM_STATUS, bStatus = " + status);
                    if (!mbPushFailed && status == 0) {
                        mbPushFailed = true;
                        onRoomBackBtnClick(null);
                    }
                }
            }break;
            case 10003001:{
            	onFollowFriend(evt);
            }break;
            case 10003002:{
            	onCancelFollow(evt);
            }break;
            case 10003017:{
            	onAddRoomFlag(evt);
            }break;
			// A successful removal sets NOADD; a failure keeps the state and toasts the error.
			case 10003018:
				stopLoading(false);
				if(state == 0){
					addState = AddState.NOADD;
				}else{
					AppUtil.showToast(this, ErrorCodes.getErrorMessage(state));
				}
				break;
			case 10003019:
				// A value of 0 means not added. A failed query is also treated as not added, so
				// the follow prompt can still open.
				if(state == 0){
					addState =  evt.getIntValue() == 0 ?  AddState.NOADD : AddState.HASADD;
				}else{
					addState = AddState.NOADD;
				}
				break;
			case 10005017:
			// Flags a required password when the reply carries a positive value and either the
			// account has a type but no password or the password has expired; && binds before ||.
			case 10005030:{
				if (state == 0 && evt.getIntValue() > 0) {
					Logger.info(TAG, "[godeye] ChatRomm onMsg setNeedSetPassWord true");
					if (UserManager.getInstance().getAccountType() > 0 && !UserManager.getInstance().hasPassword()
							|| UserManager.getInstance().isPasswordExpired()) {
						UserManager.getInstance().setNeedSetPassword(true);
					}
				}
			}break;
			case 10006004:{
				onUserDynamic(evt);
			}break;
			case 20000008:{
				if(state == 0){
					AppUtil.showToast(ChatRoom.this, R.string.kk_gift_return);
				}
			}break;
            case 30030001:
            	onViewNameCard(evt);
            	break;
            case 30030003:
            	if(state == 0){
            		int allowedGuest = evt.getIntValue();
            		if(sendGiftManager != null && allowedGuest > 0){
            			sendGiftManager.updateGiftCount(allowedGuest);
            		}
            	}
                break;
            case 30030006:{
            	if (state == 0) {
            		initAnnouncementAndLinks((SparseArray) evt.getObject());
            	}
            }break;
            case 30040001:{
            	onUpdateRoomInfo(evt);
            }break;
            case 30040002:{
            	if (state == 0 && roomModeChooseMachine != null) {
            		roomModeChooseMachine.refreshMode();
            	}
            }break;
            case 30040011:{
            	if (state == 0) {
            		onGetRoomInfo(evt.getObject());
            	}
            }break;
            case 30060001:{
            	onGetRecommendOpus(evt);
            }break;
            case 30060012:{
            	onShareOpusOrLive(evt);
            }break;
            default:
            	break;
        }
        
    }
    
    /** The room's message history: the history screen asks this room's socket for it; a user chosen there comes back (REQUEST_CODE_HISTORY). */
    public void onMessageHistoryClick(View v) {
        // Without a socket there is nothing to load, so the click is ignored.
        if (mMessageMgr == null) {
            return;
        }
        RoomMessageHistory.setSocketMessageManager(mMessageMgr);
        Intent intent = new Intent(this, RoomMessageHistory.class);
        intent.putExtra(RoomMessageHistory.KEY_TAB, 0);
        intent.putExtra(RoomMessageHistory.KEY_NICKNAME, mRoomHolder != null ? mRoomHolder.getNickname() : null);
        startActivityForResult(intent, REQUEST_CODE_HISTORY);
    }

    // Flips the flag and swaps the icon to match.
    public void onMsgViewOnOff(View v) {
    	mHideMsgView = !mHideMsgView;
        mPubProcesser.setMsgViewHidden(mHideMsgView);
        //button image
        if (mHideMsgView) {
            ((ImageView) v).setImageResource(R.drawable.kk_msg_around);
        } else {
            ((ImageView) v).setImageResource(R.drawable.kk_msg_hide);
        }
    }




	// Reuses this activity for another room or mode. With no network, or when the current mode is
	// 65535, the current room is left as is. A room id of 0 or below shows an invalid-room dialog.
	@Override
	protected void onNewIntent(Intent newIntent) {
		Logger.info(TAG, ">>>>>>>>>>>>>>>>onNewIntent<<<<<<<<<<<<<<<<");
		if (AppUtil.getNetworkType(this) == 0) {
			if (null != roomDialog)
				roomDialog.dismiss();
			roomDialog = AppUtil.createDialog(this, StringRes.no_network);
			return;
		}
        if (null != roomVideoChatLayout && roomVideoChatLayout.getRoomMode() == 65535) return;
        bPreviewMode = newIntent.getBooleanExtra("previewMode", false);
		final long roomId = RoomEnterHelper.getRoomId(newIntent);
		Logger.info(TAG, "isVisitor = " + isVisitor);
		Logger.info(TAG, "roomId:" + roomId + "   mRoomId= " + mRoomId);
		if(roomId <= 0){
		    Logger.error(TAG, "roomId=>" + roomId);
			if (null != roomDialog)
				roomDialog.dismiss();
			roomDialog = AppUtil.createDialog(this, StringRes.invalid_room_id);
			return;
		}
		boolean isLogin = newIntent.getBooleanExtra("isLogin", false);
		final boolean isRecord = RoomEnterHelper.isRecord(newIntent);
		// A login return rebuilds only when visitor state changed. Replay just refreshes the
		// bottom bar and balance; live resets room and socket.
		if (isLogin) {
			final boolean newVisitorValue = UserManager.getInstance().isVisitor();
			if (isVisitor != newVisitorValue) {
				isVisitor = UserManager.getInstance().isVisitor();
				// only refresh visitor view
				if (mIsRecord) {
					if (null != mRoomBottomView) {
						mRoomBottomView.setVisitor(isVisitor);
					}
					if (null != sendGiftManager) {
						sendGiftManager.setBalance(UserManager.getInstance()
								.getBalance());
					}
				} else {
					// recreate room
					reSetRoom(mIsRecord);
                    if (!mIsRecord){
                        reSetSocket();
                    }

				}
			}
		} else {
			// start for another intent
			if (isRecord) {              // 回看
				if (roomId == mRoomId) {              // 相同房间ID
					if (mIsRecord) {                  // 播放模式
						// Same room, same replay item: nothing reloads.
						if (RoomEnterHelper.getNewsId(newIntent) == mNewsID) {               //NewsID相同不处理
							mIsRecord = isRecord;
							return;
						}
					}
					OfflinePlayInfo offlinePlayRoom = new OfflinePlayInfo();    // 生成离线数据
					offlinePlayRoom.setTitle(RoomEnterHelper.getTitle(newIntent)); // 标题
					offlinePlayRoom.setUrl(RoomEnterHelper.getUrl(newIntent));  // URL
					offlinePlayRoom.setNewsId(RoomEnterHelper.getNewsId(newIntent));
					long endTime = newIntent.getLongExtra("liveEndTime", 0);
					offlinePlayRoom.setEndTime(endTime);
					changeToOfflinePlay(offlinePlayRoom);                              //回看
				} else {                               //不同房间ID
					AppConfig.currentRoomId = roomId;
					mRoomId = roomId;                 //转换ID
					if (!mIsRecord) {                 //直播模式
						if (mMessageMgr != null){
							mMessageMgr.release();
						}
						mMessageMgr = null;
					}
					mIsRecord = isRecord;	          //刷新房间
					reSetRoom(isRecord);
					initOfflineData(newIntent);

					if(null != mRoomTopBarManager) {
						mRoomTopBarManager.setRecord(mIsRecord);
						mRoomTopBarManager.setVisible(true);
						mRoomTopBarManager.setLiveEndTime(mLiveEndTime);
						mRoomTopBarManager.refresh();
					}
				}
			} else {// 不是回看 房间切换
				if (roomId == mRoomId) {   // ID相同 则刷新房间
					reSetRoom(isRecord);
					reSetSocket();         // 刷新Socket连接
				} else {                   // ID不同需要刷新页面和数据
					AppConfig.currentRoomId = roomId;
					mRoomId = roomId;
					reSetRoom(isRecord);
					reSetSocket();
				}
				// Reads the previous mode, since mIsRecord is updated only after this line, so
				// playback is destroyed only when leaving replay.
				if (mIsRecord)
					VideoPlayerMgr.getInstance().distroyPlay();
			}
			mIsRecord = isRecord;             //刷新播放模式
		}
		if (null != mAudience) {
		  if (mIsRecord) { 
		    mAudience.setVisibility(View.GONE);
		  }
		  else {
		    mAudience.setVisibility(View.VISIBLE);
		  }
		}
	}
	
	// Saves the mobile recording in a background task and backgrounds the video, stopping voice
	// only when an exit set needStopVoiceInPause. An active live popup is paused. isActivityPaused
	// lets onError(201) wait for resume.
	@Override
    protected void onPause() {
        super.onPause();
		if (roomVideoChatLayout != null){
			if (roomVideoChatLayout.isRecordOnMobile() && null != mRoomHolder){
				new RoomSaveTask(this).start();
			}
			roomVideoChatLayout.onBackground(needStopVoiceInPause);
			if(roomAudioAnimManager!=null){
				roomAudioAnimManager.isAnimStart();
			}
		}


		if (roomOnLivePopupWindow != null && roomOnLivePopupWindow.isActive()) {
			roomOnLivePopupWindow.pause();
		}
		MobclickAgent.onPageEnd("ChatRoom");
		MobclickAgent.onPause(this);
		isActivityPaused = true;
		if (null != mRoomBottomView)
		   mRoomBottomView.onPause();
	}

	// Only preview mode goes back on dismiss.
	@Override
	public void onPreDismiss() {
		if (bPreviewMode) {
			super.onBackPressed();
		}
	}
	
	// On the tail batch, event 2009 is posted and the list sorted by time; other batches go
	// straight to RoomMessageHistory.
	@Override
	public void onPrivateHistoryMessage(ArrayList messageList, boolean tail) {
		if (tail) {
			CallbackManager.getInstance().post(
					new MessageEvent(2009,
							0, 0, null, null, null));
            Collections.sort(messageList, new MessageTimeComparator());
		}
        else RoomMessageHistory.onPrivateMessage(messageList);
	}
	
	@Override
	public void onPublicHistoryMessage(ArrayList messageList) {
		RoomMessageHistory.onPublicMessage(messageList);
	}

    // Unmutes audio muted by startNameCard and resumes video and the mode chooser. Live rooms
    // outside preview reconnect as needed. In preview the window is shown again and BackClick runs
    // 300 ms later.
    @Override
    protected void onResume() {
        Logger.verbose(TAG, "-->onResume ");
        super.onResume();
        MobclickAgent.onPageStart("ChatRoom");
        MobclickAgent.onResume(this);
        if (mPreWindow != null) {
            if (UserManager.getInstance().isLandscapeLive()) {
                mPreWindow.setPreviewImage(DrawableRes.preview_on);
            } else {
                mPreWindow.setPreviewImage(DrawableRes.preview_off);
            }
        }

        int type = AppUtil.getNetworkType(this);
        if (type == 0) {
            stopLoading(false);
        }
        if (roomVideoChatLayout != null){
            roomVideoChatLayout.setAudioMuted(false);
            roomVideoChatLayout.onResume();
            if (roomVideoChatLayout.isRecordOnMobile() && Mnm != null)
                Mnm.resume();
        }
        if (roomModeChooseMachine != null) roomModeChooseMachine.resume();
        isActivityPaused = false;
        if (!bPreviewMode) {
            if (!mIsRecord) {
                onResumeToConnectSocket();
            }
        }
        AppUtil.onPageResume(this);
        if( bPreviewMode && mPreWindow != null){
            mPreWindow.show();
            new Handler().postDelayed(new BackClick(this),300);
        }
    }

	// When the top bar allows finishing in place, only the owner stops voice; otherwise it falls
	// through to onRoomExitBtnClick.
	public void onRoomBackBtnClick(View v) {
		if(null != mRoomTopBarManager && mRoomTopBarManager.canFinishInPlace())
		{
			if(mRoomId == UserManager.getInstance().getUserId()){
				needStopVoiceInPause = true;
				FreeVoice.voicePlayUrl = null;
			}else{
				needStopVoiceInPause = false;
			}
			this.finishOrPublish();
		}else {
			onRoomExitBtnClick(v);
		}
	}

	@Override
	public void onRoomConfig(int option) {
	}

	// Always stops voice before leaving.
	public void onRoomExitBtnClick(View v) {
		needStopVoiceInPause = true;
		FreeVoice.voicePlayUrl = null;
		finishOrPublish();
	}

	public void onRoomExitClick(View v) {
	}

	// Ignored while finishing or when history is already open. Title and subtitle are formatted
	// with the owner's nickname, or left empty without room data.
	public void onRoomHistoryBtnClick(View v) {
		if(isFinishing())
		{
			return;
		}
		if(mRoomPoper != null && mRoomPoper.isShowing() && mRoomPoper.getPopable() instanceof HistoryPopup){return;}
		
		if(mHistoryPop == null){
			mHistoryPop = new HistoryPopup(this,mRoomId,isHorizontal());
		}
		String title = "";
		String sub = "";
		if(mRoomHolder != null){
			title = String.format(getText(StringRes.history_title).toString(), mRoomHolder.getNickname());
			sub = String.format(getText(StringRes.history_subtitle).toString(), mRoomHolder.getNickname());
		}
		mHistoryPop.setTitle(title);
		mHistoryPop.setSubtitle(sub);
		mRoomPoper.attachPopable(mHistoryPop);
		mRoomPoper.setOnDismissListener(new HistoryPopListener(this));
		mRoomPoper.showWithGravity(Gravity.LEFT | Gravity.BOTTOM);
		rootViewLayout.addView(backgroundDimView);
		backgroundDimView.bringToFront();
		mHistoryPop.loadHistory(mMediaUrl);
		
	}

	// Socket-side room entry. It closes the password dialog, schedules the registration prompt
	// (256) after 120 s for visitors, sends the login message and posts 2306 (SHOW_AUDIENCE).
	// Without an owner holder, SHOW_ERROR (5) is posted. Otherwise setup matches
	// onUpdateRoomUserData, keyed on the owner's user id, and ends by sending the gift list.
	@Override
	public void onRoomInfo(RoomInfo roomInfo, boolean showGuide) {
		if (null != passwordDlg) {
			passwordDlg.dismiss();
			passwordDlg = null;
		}
		if (isVisitor && showGuide) // 访客前两分钟通知用户去注册
		{
			Message msg = mHandler.obtainMessage(256);
			mHandler.sendMessageDelayed(msg, 120 * 1000);
		}
		Logger.debug(TAG, "CommonSetting.getInstance().getFollowsCount()=="
				+ CommonSetting.getInstance().getFollowsCount());
		Logger.debug(
				TAG,
				"UserManager.getInstance().getUserId()="
						+ UserManager.getInstance().getUserId());

        mMessageMgr.sendMessage(MessageUtil.buildLoginMessage());

        mHandler.sendEmptyMessage(2306);
		RoomHolder holder = roomInfo.getRoomHolder();
		if (holder == null) {
            Logger.error(TAG, "no any roomowner info");
			Message msg = mHandler.obtainMessage(5);
			msg.arg1 = StringRes.room_owner_missing;
			if (mHandler != null) {
                mHandler.sendMessage(msg);
            }
		} else {
			mRoomHolder = new RoomHolder(holder);

			if (null != mRoomTopBarManager
					&& mRoomId != UserManager.getInstance().getUserId()) {
				if (showGuide)
                {
                    mRoomTopBarManager.refresh();
                    mHandler.sendEmptyMessage(69);
                }
				mRoomHolder.setLiveEndTime(mLiveEndTime);
				mRoomTopBarManager.setRoomHolder(mRoomHolder, showGuide);
			}
			if (null != sendGiftManager
					&& showGuide) {
				sendGiftManager.refresh();
			}
			UserManager.getInstance().setCurrentRoomId(mRoomId);
			// Only a showGuide entry picks a guide: follow guide as type 3, then gift guide as
			// type 4. The owner's guide is deferred to sendGuideMessage.
			if (showGuide) {
				if (mRoomId == UserManager.getInstance().getUserId()) // 房主延迟执行,等待访客列表显示排版后再显示
				{
					isGuideNeedShow = showGuide;
				} else {
					isGuideShowing = false;
					int guideType = -1;
					if (!UserManager.getInstance().isFollowGuideDone()) {
						guideType = 3;
						isGuideShowing = true;
					} else if (!UserManager.getInstance().isGiftGuideDone()) {
						guideType = 4;
					}
					if (guideType != -1) {
						Message message = mHandler.obtainMessage(
								1794, guideType, 0);
						message.sendToTarget();
					}
				}
			}
            prepareSharePortraitUrl();

            if (roomVideoChatLayout != null) {
				roomVideoChatLayout.setRoomData(mRoomHolder);
			}
			if (mRoomHolder.getUserId() != UserManager.getInstance().getUserId()) {
				ChatTarget target = new ChatTarget(mRoomHolder.getUserId(),
						mRoomHolder.getNickname());
				if (!mChatToList.contains(target)) {
					mChatToList.add(target);
				}
			}
			else {
				mRoomHolder.setNickname(UserManager.getInstance().getNickName());
			}
			ChatTarget target = new ChatTarget(mRoomHolder.getUserId(),
					mRoomHolder.getNickname());
			if (!mSendToList.contains(target)) {//加入成员前先判断列表中如果有该成员则不做添加当前成员操作
				mSendToList.add(new ChatTarget(target));
			}
			mCurSendTo.userId = mRoomHolder.getUserId();
			mCurSendTo.nickname = mRoomHolder.getNickname();
			String giftList;
			giftList = MessageUtil.buildGiftListMessage(GiftTabManager
					.getInstance().getGiftList());
			mMessageMgr.sendMessage(giftList);
		}
	}

	// The viewer's own nickname is replaced with the localized self label on both ends before the
	// remind line is added.
	@Override
	public void onRoomInspectorRemind(ChatMessage message) {
		ChatTarget userFrom = message.getFrom();
		ChatTarget userTo = message.getTo();
		long userId = UserManager.getInstance().getUserId();
		if (userFrom != null && userFrom.userId == userId)
			userFrom.nickname = getString(StringRes.self_nickname);
		if (userTo != null && userTo.userId == userId)
			userTo.nickname = getString(StringRes.self_nickname);

		CharSequence emoStr = emoManager.parse(message.getText(), ChatColors.REMIND_COLOR);
		mPubProcesser.appendRemind(userFrom, emoStr);
	}

	// Same as onRoomInspectorRemind, in red.
	@Override
	public void onRoomInspectorWarning(ChatMessage message) {

		ChatTarget userFrom = message.getFrom();
		ChatTarget userTo = message.getTo();
		long userId = UserManager.getInstance().getUserId();
		if (userFrom != null && userFrom.userId == userId)
			userFrom.nickname = getString(StringRes.self_nickname);

		if (userTo != null && userTo.userId == userId)
			userTo.nickname = getString(StringRes.self_nickname);
		CharSequence emoStr = emoManager.parse(message.getText(), Color.RED);
		mPubProcesser.appendWarning(userFrom, emoStr);
	}

	// Requires room data, and an open card is left as is. A landscape card is used for video mode
	// 0 in horizontal or for mode 1. GET_MEMBER_LIST (1793) is posted after showing.
	public void onRoomMemberClick(View v) {
		if (mRoomHolder == null) {
			return;
		}
		if ((mRoomPoper != null && mRoomPoper.isShowing()
				&& mRoomPoper.getPopable() instanceof UserCardPopWindow)) {
			return;
		}
		boolean isLand = (mVideoMode == 0 && isHorizontal())
				|| mVideoMode == 1;
		UserCardPopWindow popWindow = new UserCardPopWindow(this,
				mMemberLayout, isLand);
		
		if(v instanceof TextView){
			popWindow.setUserName(((TextView) v).getText().toString());
		}
		popWindow.attach(mRoomPoper);
		mRoomPoper.attachPopable(popWindow);
		mRoomPoper.setOnDismissListener(new MemberPopListener(this));
		mRoomPoper.showWithGravity(Gravity.LEFT | Gravity.BOTTOM);
		rootViewLayout.addView(backgroundDimView);
		mHandler.sendEmptyMessage(1793);

	}

	// 2050 is SET_ROOM_PASSWORD (0x802).
	@Override
	public void onRoomNeedPassword() {
		mHandler.sendEmptyMessage(2050);
	}

	// Only the text is kept for getAnnouncent; the URL is logged but not stored.
	@Override
	public void onRoomNotice(String msg, String url) {
	      Logger.info(TAG, "onRoomNotice:" + msg + "   ->" +url);
			mRoomNoticeString = msg;

	}

	// 6 for replay, 4 for live.
	public void onRoomShareClick(View v) {
		sharePopup(mIsRecord ? 6
				: 4);
		if(null != mRoomTopBarManager)
	       mRoomTopBarManager.setOwnerMode(mRoomId == UserManager.getInstance().getUserId());
	}
	
	// Packs the strings into a map for SHOW_ROOM_TIPS_DIALOG (513).
	@Override
	public void onRoomTipsDialog(String title, String msg, String action,
			String cancel) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("title", title);
		map.put("msg", msg);
		map.put("positiveStr", action);
		map.put("positiveUrl", cancel);
		Message getMsg = mHandler
				.obtainMessage(513);
		getMsg.obj = map;
		mHandler.sendMessage(getMsg);
	}

	// Hands the card target to SHOW_USER_INFO_CARD (1024).
	@Override
	public void onRoomUserInfo(ChatTarget target) {
        Message msg = mHandler.obtainMessage(1024,
				target);
		mHandler.sendMessage(msg);
	}

	// The viewer's own side is shown with the self label; message.consume() runs after the gift
	// line is added.
	@Override
	public void onSendGift(GiftMessage message) {
		Logger.info(TAG, "==>onSendGift");
		if (mPubProcesser != null) {
			ChatTarget from = message.getFrom();
			ChatTarget to = message.getTo();
			from.level = message.getFromLevel();
			to.level = message.getToLevel();
			long userId = UserManager.getInstance().getUserId();
			if (from.userId == userId)
				from.nickname = getString(StringRes.self_nickname);
			if (to.userId == userId)
				to.nickname = getString(StringRes.self_nickname);
			long roomId = this.mRoomId;
			mPubProcesser.addGiftMessage(from, to, message.getGiftName(), message.getCount());
            message.consume();

		}
	}

	// Repeated clicks and missing room data are ignored, and visitors go to registration. In
	// landscape with no stored keyboard height, DelayedKeyboardTask runs after 500 ms. Landscape
	// with a known height uses the in-layout edit bar; everything else shows the keyboard popup at
	// the bottom.
	public void onSendMsgClick(View v) {
        if (!AppUtil.isClickValid() || null == mRoomHolder) return;
		if(isVisitor){
			showRegLayout();
		}else{
			mRoomTopBarManager.dismissPopups();
			mIsFirstShowKeyboard = isHorizontal()&& mKeyBoardHeight == 0;   // 第一次显示键盘，并且横屏，需要延迟显示
			if(mIsFirstShowKeyboard){
				mHandler.postDelayed(new DelayedKeyboardTask(this), 500);
			}
			mIsFirstShowKeyboard = false;
			if (mKeyboardPopWindow == null) {
				mKeyboardPopWindow = new KeyboardPopWindow(this);
				mKeyboardPopWindow.getContentView().setKeyboardListener(new KeyboardDismissListener(this));
			}
			if (isHorizontal() && mKeyBoardHeight > 0) {           // 根据横竖屏状态 显示键盘
				showKeyboardView();
				AppUtil.requestInputFocus(this);
			} else {
				AppUtil.requestInputFocus(this);
				mKeyboardPopWindow.showAtBottom(rootViewLayout);
			}

            if (null != roomOnLivePopupWindow && roomOnLivePopupWindow.isShowing() && roomOnLivePopupWindow.isActive())
                roomOnLivePopupWindow.dismiss();
		}
	}

	// The sender's own message posts RESET_EDITTEXT (54). Owner text is white and others black.
	// Only chat types 0 and 1 reach the chat list.
	@Override
	public void onSendTxt(ChatMessage message) {
		Logger.info(TAG, "==>onSendTxt");
		Logger.info(TAG, "send msg success");
		Logger.debug(TAG, "getChatType=" + message.getChatType());
		Logger.debug(TAG, "getContentType=" + message.getContentType());
		Logger.debug(TAG, "getSendTxt=" + message.getText());
		Logger.debug(TAG, "getSendFrom=" + message.getFrom());
		Logger.debug(TAG, "getSendTo=" + message.getTo());

		ChatTarget from = message.getFrom();  // 发消对象
		if (from != null && from.userId == UserManager.getInstance().getUserId())  // 本人
		{
			mHandler.sendEmptyMessage(54);
		}
		ChatTarget sender = message.getFrom();
		if (message.getTo() != null) {
			message.getTo();
		}
		boolean isPrivate = message.isPrivate(); // 记录消息状态

		int color = Color.BLACK; // 文本消息的颜色根据对象来区分。
		if(mRoomId == sender.userId)
			color = Color.WHITE;
		
		CharSequence parseEmoStr = emoManager.parse(message.getText(),
				color);
		message.markSent();  // 成功送
		Logger.debug(TAG, "parseEmoStr->" + parseEmoStr);

		switch (message.getChatType()) {
		case 0:
		case 1:
			if (mPubProcesser != null) {
				mPubProcesser.addChatMessage(sender, isPrivate, sender.userId == mRoomId, parseEmoStr);
			}
			break;
		default:
			break;
		}
	}

    // Only the owner, with room data, opens settings.
    public void onSettingClick(final View v) {
			if (mRoomHolder == null || mRoomId != UserManager.getInstance().getUserId()) {
				return;
			}
            showRoomSettingPop();
    }

	// Uses the current visitor state as the login flag.
	@Override
	public void onShareClick(View v) {
		onShareClick(v, !UserManager.getInstance().isVisitor());
	}

	// Logged-in users toggle mCanShare; the automatic share paths require it. Others go to account
	// binding.
	@Override
	public void onShareClick(View v, boolean hasLogin) {
		if (hasLogin) {
			mCanShare = !mCanShare;
		}
		else
			goToBind();
	}

	// Same share popup as onRoomShareClick, followed by the top bar's own click handling.
	public void onSharePopClick(View v) {
		sharePopup(mIsRecord ? 6
				: 4);
        if(null != mRoomTopBarManager)
            mRoomTopBarManager.onSharePopClick();
	}

	// Posts SHOW_TOAST (7) with the song-not-exist text.
	@Override
	public void onSongNoExist() {
		if (null != mHandler) {
			Message msg = mHandler.obtainMessage(7);
			msg.arg1 = StringRes.song_not_exist;
			mHandler.sendMessage(msg);
		}
	}
	
	@Override
	public void onStartClick(View v) {
		start();
	}
	
	@Override
	public void onStartSetting(View v) {
		Intent intent = new Intent().setClassName(this, "com.galmeto.meshow.room.ChatRoomStartSettingActivity");
		this.startActivity(intent);
	}

	@Override
	public void onStockGiftInSufficient(StockGift stock) {
		// if gift popup is on
		if (null == mRoomPoper || !mRoomPoper.isShowing()
				|| !(mRoomPoper.getPopable() instanceof GiftSendPopup))
			return;
		GiftSendPopup sendPopup = (GiftSendPopup) mRoomPoper.getPopable();
		sendPopup.reset();
		sendPopup.showStockInsufficient(stock);
	}


    /**
     * 处理sunshine结果
     */
    @Override
    public void onSunshineReturn(int result, int nTotalAssets, int nSunshinePrice, int nTrophyPrice) {
        //Sunshine点击完毕
        if (nSunshinePrice > 0 && nTrophyPrice > 0) {
            // Prices are updated only when both are positive; the result and total assets are
            // always passed on.
            sendGiftManager.setPrices(nTrophyPrice, nSunshinePrice);
        }
        Logger.debug("GiftNum", String.valueOf(nTotalAssets));
        sendGiftManager.setSunshineResult(result);
        sendGiftManager.setTotalAssets((long) nTotalAssets);

        if (mRoomTopBarManager != null)
            mRoomTopBarManager.setSunshineCount(result);
    }

    // 145 is GIFT_POP_DISMISS; it is posted only when showSly is set and the gift popup is open.
    @Override
    public void onStockGiftInfo(boolean showSly) {
        if (mRoomPoper != null && mRoomPoper.isShowing() && mRoomPoper.getPopable() instanceof GiftSendPopup) {
            ((GiftSendPopup) mRoomPoper.getPopable()).refreshStock();
            if (showSly)
                mHandler.sendEmptyMessage(145);
        }
    }

    /**
     * 处理surface 被点击事件
     *
     * @param v
     */
    public void onSurfaceClick(View v) {
        // Ignored in preview and while the keyboard is shown. Otherwise input panels and an open
        // live popup close and the top bar toggles.
        Logger.debug(TAG, "onSurfaceClick");
        if (mRoomBottomView != null && !bPreviewMode) {
            if(!mKeyboardShowed) {
                mRoomBottomView.hideInputPanel();
                hideEditText();
                if (null != roomOnLivePopupWindow && roomOnLivePopupWindow.isShowing()) {
                    roomOnLivePopupWindow.dismiss();
                }
                mRoomTopBarManager.toggleTopBar();
            }
        }
        else {
            Logger.debug(TAG, "onSurfaceClick    2");
        }
    }

    /**
     * 处理若开摄像头，切换摄像头按钮被点击事件
     */
    @Override
    public void onSwitchCameraClick(View v) {
        // revert camera
        if(AppUtil.getCameraCount(this) > 1)
            getRoomVideoChatLayout().switchCamera();
    }


    /**
     * 系统消息
     */
    @Override
    public void onSystemMsg(String msg) {
        // Null text is not added.
        if( mPubProcesser != null && msg != null)
            mPubProcesser.addSystemMessage(msg);
    }


    // Toggles the live popup by its living state.
    public void onTabClick(View v) {
        onLiveCloseOrShow();
    }

    // The text goes in obj, not arg1, for SHOW_TOAST (7).
    @Override
    public void onToastMessage(String msg) {
        Message m = mHandler.obtainMessage(7);
        m.obj = msg;
        mHandler.sendMessage(m);
    }



    /**
     * 用户进房
     */
    @Override
    public void onUserIn(final ChatTarget user, boolean flagConnect, int flagLight, int roomMemTotal, int roomGuestCount) {
        // Same coalesced REFRESH_MEM_COUNT (8) rule. A join line is added for other users only.
        Logger.info(TAG, "[userLogTAG] onUserIn:" + user.userId + " " +roomGuestCount + "/" + roomMemTotal + "   " + mRoomGuestCount + "/" + mRoomMemTotalCount);
        if (mRoomMemTotalCount != roomMemTotal && !mHandler.hasMessages(8)) {
            Message m = mHandler.obtainMessage(8);
            mHandler.sendMessage(m);
        }
        mRoomMemTotalCount = roomMemTotal;
        mRoomGuestCount = roomGuestCount;

        if(mMemberLayout != null) {
            mMemberLayout.handleUserIn(user, flagLight, roomMemTotal, roomGuestCount);
        }

        if(mPubProcesser != null && user != null && user.userId != UserManager.getInstance().getUserId()) {
            mPubProcesser.addUserInMessage(user);
        }
    }

    // Propagates orientation to video, top bar, chat and screen listeners. Landscape zeroes
    // mKeyBoardHeight, so onSendMsgClick takes its first-keyboard path again. An open notice popup
    // is closed.
    public void setIsHorizontal(boolean status) {
        mIsHorizontal = status;
        if (roomVideoChatLayout != null)
            roomVideoChatLayout.setLiveScene(status);

        if (null != mRoomTopBarManager)
            mRoomTopBarManager.setHorizontal(status);

        if (mPubProcesser != null)
            mPubProcesser.setHorizontal(status);

        if(mIsHorizontal) {
            mKeyBoardHeight = 0;
        }

        if (mNoticePop != null && mNoticePop.isShowing()) {
            mNoticePop.dismiss();
        }

        if (mScreenChangeListeners != null)
            for (OnScreenChangeListener listener : (List<OnScreenChangeListener>) mScreenChangeListeners) {
                if(mIsHorizontal)
                    listener.onScreenChange2H();
                else listener.onScreenChange2V();
            }

    }

    // Empty or null ids keep the previous record id.
    @Override
    public void setRecordId(String id) {
        Logger.verbose(TAG, " ======3366 setRecordId  recordId = " + id);

        if (id != null && !id.isEmpty()) {
            mRecordId = id;
            mMediaId = mRecordId;
        }
    }

    public void onUserLevelInfo() {
        if (mRoomBottomView != null)
            mRoomBottomView.refreshUserLevel();
    }

    /**
     * 用户出房
     */
    @Override
    public void onUserOut(ChatTarget user, int roomMemTotal, int roomGuestCount) {
        // Same coalesced refresh rule as onUserIn, without a chat line.
        Logger.info(TAG, "[userLogTAG] onUserOut:" + user.userId + " " + roomGuestCount + "/" + roomMemTotal + "   " +mRoomGuestCount + "/" + mRoomMemTotalCount);

        if (mRoomMemTotalCount != roomMemTotal && !mHandler.hasMessages(8)) {
            Message m = mHandler.obtainMessage(8);
            mHandler.sendMessage(m);
        }
        mRoomMemTotalCount = roomMemTotal;
        mRoomGuestCount = roomGuestCount;

        if(mMemberLayout != null) {
            mMemberLayout.handleUserOut(user, roomMemTotal, roomGuestCount);
        }
    }

    // The owner sees the welcome as their own line labelled me; viewers see it as from the owner.
    // Nothing is shown without room data.
    @Override
    public void onWelcomeMsg(String msg) {
        if( mRoomHolder != null) {
            ChatTarget user = new ChatTarget();
            ChatTarget target = new ChatTarget();
            long id = UserManager.getInstance().getUserId();

            if (mRoomHolder.getUserId() == id) {
                user.nickname = getString(StringRes.me);
                user.userId = id;
                target.nickname = getString(StringRes.all_users);
                target.userId = -1;
            } else {
                user.nickname = mRoomHolder.getNickname();
                user.userId = mRoomHolder.getUserId();
                target.nickname = getString(StringRes.me);
                target.userId = id;
            }
            mPubProcesser.addChatMessage(user, false, user.userId == mRoomId, msg);
        }
    }

    // The owner, or any non-zero video mode, asks over the socket. Otherwise the offline info is
    // used; if it is not loaded, UI_REFRESH (2304) is posted and the card deferred through
    // mAfterRoomInfeInted.
    public void requestUserInfo(ChatTarget user) {

        mRoomTopBarManager.dismissPopups();

        startLoading(false);
        if (mRoomOwer || mVideoMode != 0) {
            String emoNew = MessageUtil.buildUserInfoRequest(user.userId);
            mMessageMgr.sendMessage(emoNew);

            if(mRoomPoper != null && mRoomPoper.getPopable() instanceof UserCardPopWindow && mRoomPoper.isShowing())
                mRoomPoper.dismissPopup();

        } else {

            if(mOffLineRoomInfo == null) {
                mHandler.sendEmptyMessage(2304);

                mAfterRoomInfeInted = new RoomInfoInitedAction(this);
            } else {
                refreshOfflineHostCard();
            }

        }
    }

    // An open focus mode hides the tool layout.
    public void roomFocusingIsOpen(boolean isOpen) {
        if (isOpen) {
            toolLy.setVisibility(View.GONE);
        } else {
            toolLy.setVisibility(View.VISIBLE);
        }
    }

    // Mode 1 runs a task after 500 ms. Mode 0 is video; the owner returns early so play controls
    // stay untouched, while a viewer runs AgreeClickListener after 100 ms. Mode 2 sets the task
    // room and clears chat. Other modes force portrait. Play controls show only in video mode with
    // the top bar up.
    public void roomModeChange(int videoMode) {

        mVideoMode = videoMode;
        boolean onVideo = false;
        if (mVideoMode == 1) {
            mHandler.postDelayed(new RoomModeDelayTask(this), 500);
        } else if(mVideoMode == 0){
            onVideo = true;
            if (mRoomOwer) {
                return;
            }
            mHandler.postDelayed(new AgreeClickListener(this), 100);
        } else if(mVideoMode == 2){
            TaskFactory.getInstance().setRoomId(mRoomId);
            mPubProcesser.clear();
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            setIsHorizontal(false);
        }

        if(mRoomPlayControl != null) {
            mRoomPlayControl.setVideoMode(onVideo);
            if(onVideo && mRoomTopBarManager != null && mRoomTopBarManager.isTopBarShowing()){
                mRoomPlayControl.setVisible(true, false);}
            else
                mRoomPlayControl.setVisible(false, false);
        }
    }

    /**
     * 切换全屏显示
     */
    public void screenFull(boolean isFull) {
        // Sets or clears both the full-screen and no-limits window flags together.
        if (isFull) {
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            //使用WindowManager.LayoutParams.FLAG_FULLSCREEN来显示全屏效果
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        else {
            WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attrs);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }


    /**
     * 当发现弹幕消息
     *
     * @param userId
     * @param nickname
     * @param msg
     */
    public void sendDanMaMessage(long userId, String nickname, String msg) {
        // Adds the line as a public chat message, marked as owner when the id matches the room.
        ChatTarget user = new ChatTarget(userId, nickname);
        CharSequence message = emoManager.parse(msg, Color.BLACK);
        if(mPubProcesser != null)
            mPubProcesser.addChatMessage(user, false, mRoomId == user.userId, message);
    }

    public void setGiftSending(boolean isSending) {
    }


    // Applies only to a card already created.
    public void setUserCardDlgGiftFlag(boolean showFlag) {
        if (userCard != null)
            userCard.setChatEnabled(showFlag);
    }


    public void setVertical(boolean v) {
        isVertical = v;
    }

    public void setmRoomPoper(RoomPoper roomPoper) {
        this.mRoomPoper = roomPoper;
    }

    // Needs a network, room data and no share popup already open. It clears mDoFirstShare, so a
    // manual share stops the poster-upload callbacks from sharing automatically.
    public void sharePopup(int status) {
        if(AppUtil.getNetworkType(this) == 0) {
            AppUtil.showToast(getApplicationContext(), StringRes.no_network);
            return;
        }

        if (mRoomHolder == null || mRoomPoper != null
                && mRoomPoper.isShowing() && mRoomPoper.getPopable() instanceof RoomPopupType) return;
        Logger.verbose(TAG, " ======3366 sharePopup  mMediaId = " + mMediaId);
        RoomPopupType sharePop = new RoomPopupType(this, mRoomHolder, status, mMediaId, mMediaTitle, mThumbPath);
        sharePop.setRecord(Boolean.valueOf(mIsRecord));
        sharePop.setShareListener(new ShareResultListener(this));
        mRoomPoper.attachPopable(sharePop);

        mRoomPoper.setOnDismissListener(new ShareDismissListener(this));
        mRoomPoper.showWithGravity(Gravity.BOTTOM);
        rootViewLayout.addView(backgroundDimView);
        mDoFirstShare = false;
    }

    // Does nothing when the button is absent from the layout.
    public void showHistoryBtn() {
        ImageView ivHistory = (ImageView) findViewById(IdRes.btn_history);
        if (ivHistory != null) {
            ivHistory.setVisibility(View.VISIBLE);
        }
    }

    // If the user is no longer a visitor, only the flag is refreshed. Otherwise the registration
    // popup opens unless one is already showing.
    public void showRegLayout() {
        if (!isFinishing()) {
            if(!UserManager.getInstance().isVisitor()) {
                isVisitor = UserManager.getInstance().isVisitor();
            } else if (mRoomPoper != null
                    && mRoomPoper.isShowing()
                    && mRoomPoper.getPopable() instanceof RegPopWindow)
                return;
            else {
                RegPopWindow regPopWindow = new RegPopWindow(this, isHorizontal(), mRoomId);
                regPopWindow.setRegisterListener(new RegisterClickListener(this));
                regPopWindow.setLoginListener(new LoginClickListener(this));
                mRoomPoper.attachPopable(regPopWindow);
                mRoomPoper.setOnDismissListener(new RegDismissListener(this));
                mRoomPoper.show();
                rootViewLayout.addView(backgroundDimView);
                backgroundDimView.bringToFront();
            }
        }
    }



    // Skipped when finishing or when settings are already open. A missing nickname falls back to
    // the format with the display id, and the password switch reflects authPassword.
    public void showRoomSettingPop(){
        if (!isFinishing() && (mRoomPoper == null || !mRoomPoper.isShowing() || !(mRoomPoper.getPopable() instanceof RoomSettingPopWindow))) {
            mRoomPoper.attachPopable(roomSettingPopWindow);
            roomSettingPopWindow.setPoper(mRoomPoper);

            String nickname = UserManager.getInstance().getNickname();
            if (TextUtils.isEmpty(nickname)) {
                nickname = String.format(getString(StringRes.default_nickname_format), UserManager.getInstance().getDisplayId());
            }
            roomSettingPopWindow.setNickname(nickname);

            if (TextUtils.isEmpty(authPassword)) {
                roomSettingPopWindow.setPasswordEnabled(false);
            } else {
                roomSettingPopWindow.setPasswordEnabled(true);
            }

            roomSettingPopWindow.setPassword(authPassword);
            roomSettingPopWindow.setSettingListener(new RoomSettingListener(this));
            roomSettingPopWindow.setAnchorView((View) null);
            mRoomPoper.setOnDismissListener(new RoomSettingDismissListener(this));
            mRoomPoper.show();
            rootViewLayout.addView(backgroundDimView);
        }
    }



    public boolean showStopLiveDlg(StopLiveInfo stopLiveInfo) {
        return showStopLiveDlg(stopLiveInfo, false);
    }

    // Forwards to the video layout. A live popup with show index 0 or more shows the stop notice
    // and leaves the result true; otherwise the layout's answer is returned. Without a video
    // layout it returns false.
    public boolean showStopLiveDlg(StopLiveInfo stopLiveInfo, boolean restartPlay) {
        boolean needOfflinePop = true;

        if (roomVideoChatLayout != null) {
            boolean forwarded = roomVideoChatLayout.forwardToLiveLayout(stopLiveInfo, restartPlay);
            if (roomOnLivePopupWindow != null && roomOnLivePopupWindow.getShowIndex() >= 0) {
                roomOnLivePopupWindow.showStopLive(stopLiveInfo, 1);
            } else {
                needOfflinePop = forwarded;
            }
        } else {
            needOfflinePop = false;
        }
        return needOfflinePop;
    }

    // Leaves preview: the room is locked when a password is set, and the title is updated or, if
    // empty, cleared. The preview mode is stored, the socket connects without its own loading
    // animation, and orientation follows the landscape setting.
    public void start() {
        TaskFactory.getInstance().setRoomId(mRoomId);
        mPreWindow.dismiss();
        if (authPassword != null) {
            roomVideoChatLayout.setRoomTypeLocked();
        }
        startLoading(false);

        String sendMsg = mPreWindow.titleEdit.getText().toString();
        if (!TextUtils.isEmpty(sendMsg)) {
            HttpTask socketSend = TaskFactory.getInstance().createUpdateTitleTask(null, sendMsg, 0L);
            taskManager.addTask(socketSend);
        } else UserManager.getInstance().setLiveTitle(null);

        bPreviewMode = false;
        UserManager.getInstance().setPreviewMode(currentPreviewMode);

        onCreateToConnectSocket(false);
        onResumeToConnectSocket(false);
        if (UserManager.getInstance().isLandscapeLive()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            setIsHorizontal(true);

        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            setIsHorizontal(false);
            roomVideoChatLayout.onConfigChanged(isHorizontal(), this);
        }

    }

    // true posts SHOW_LOADING (0xA00 = 2560). false starts the animation directly when it is not
    // running.
    public void startLoading(boolean connectSocket) {
        if (connectSocket) {
            Message m = mHandler.obtainMessage(2560);
            mHandler.sendMessage(m);
        } else {
            if (animationDrawable != null && !animationDrawable.isRunning()) {
                loadingImage.setVisibility(View.VISIBLE);
                animationDrawable.start();
            }
        }
    }

    // The card is built once and added to the root layout on each call; dimissNameCardDialog
    // removes it.
    public void startNameCardDialog(ChatTarget user) {
        if (userCard == null) {
            userCard = new RoomUserCardDialog(this);
            userCard.setActionItem(sendGiftManager);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            userCard.setBackgroundColor(getResources().getColor(ColorRes.user_card_bg));
            userCard.setLayoutParams(lp);
            userCard.setClickListener(new BackClickListener2(this));
        }
        userCard.setSelfInfo(mRoomHolder);
        userCard.bindUser(user);
        userCard.setParentView(rootViewLayout);
        rootViewLayout.addView(userCard);

    }

    // true posts HIDE_LOADING (2561). false hides and stops the animation when the image exists.
    public void stopLoading(boolean connectSocket) {
        if (connectSocket) {
            Message m = mHandler.obtainMessage(2561);
            mHandler.sendMessage(m);
        } else {
            if (loadingImage != null) {
                loadingImage.setVisibility(View.GONE);
                animationDrawable.stop();
            }
        }
    }

    // Disconnects and drops the manager, so the next socket reply builds a new one.
    public void stopSocket() {
        if (mMessageMgr != null)
            mMessageMgr.disconnect();
        mMessageMgr = null;
    }

    /**
     * 处理订阅按钮被点击
     */
    public void subscriptionOnCliclk() {
        // NONE does nothing until event 10003019 reports the state. HASADD opens an unfollow
        // confirm and NOADD a follow confirm, each replacing roomDialog.
        if (addState != AddState.NONE) {
            if (addState == AddState.HASADD) {
                if (roomDialog != null) {
                    roomDialog.dismiss();
                }
                Dialog mDialog = new Dialog(this,
                        StyleRes.AlertDialog);
                mDialog.setCanceledOnTouchOutside(false);
                View view = LayoutInflater.from(this).inflate(
                        LayoutRes.room_dialog, null);
                TextView txtlog = (TextView) view
                        .findViewById(IdRes.dialog_message);
                Button buttonOK = (Button) view.findViewById(IdRes.btn_left);
                Button buttonCancel = (Button) view.findViewById(IdRes.btn_right);
                txtlog.setText(getString(StringRes.unfollow_prompt));
                buttonCancel.setText(StringRes.unfollow);

                buttonOK.setOnClickListener(new UnfollowCancelListener(this, mDialog));
                buttonCancel.setOnClickListener(new UnfollowConfirmListener(this, mDialog));
                mDialog.setContentView(view);
                mDialog.show();
                roomDialog = mDialog;
            } else if (addState == AddState.NOADD) {
                if (roomDialog != null) {
                    roomDialog.dismiss();
                }
                Dialog mDialog = new Dialog(this,
                        StyleRes.AlertDialog);
                mDialog.setCanceledOnTouchOutside(false);
                View view = LayoutInflater.from(this).inflate(
                        LayoutRes.room_dialog, null);
                TextView txtlog = (TextView) view
                        .findViewById(IdRes.dialog_message);
                Button buttonOK = (Button) view.findViewById(IdRes.btn_left);
                Button buttonCancel = (Button) view.findViewById(IdRes.btn_right);
                if (mRoomHolder != null)
                    txtlog.setText(getString(StringRes.follow_prompt, mRoomHolder.getNickname()));
                buttonOK.setOnClickListener(new FollowCancelListener(this, mDialog));
                buttonCancel.setText(StringRes.follow);
                buttonCancel.setOnClickListener(new FollowConfirmListener(this, mDialog));
                mDialog.setContentView(view);
                mDialog.show();
                roomDialog = mDialog;
            }
        }
    }}
