package com.galmeto.meshow.room;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.meshow.AppConfig;
import com.galmeto.meshow.R;
import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.core.TaskFactory;
import com.galmeto.meshow.core.TaskManager;
import com.galmeto.meshow.core.chat.ConnectionListener;
import com.galmeto.meshow.core.chat.MessageManager;
import com.galmeto.meshow.core.data.RoomNoticeKeys;
import com.galmeto.meshow.model.RoomHolder;
import com.galmeto.meshow.model.RoomInfo;
import com.galmeto.meshow.model.ShareInfo;
import com.galmeto.meshow.room.chat.ChatTarget;
import com.galmeto.meshow.room.chat.PubMsgProcesser;
import com.galmeto.meshow.room.gift.Gift;
import com.galmeto.meshow.room.mode.RoomModeListener;
import com.galmeto.meshow.room.mode.RoomVideoChatLayout;
import com.galmeto.meshow.room.poplayout.GiftScroller;
import com.galmeto.meshow.room.poplayout.GiftSendListener;
import com.galmeto.meshow.room.poplayout.HistoryPopup;
import com.galmeto.meshow.room.poplayout.PopLayoutListener;
import com.galmeto.meshow.room.poplayout.RoomPoper;
import com.galmeto.meshow.room.poplayout.RoomSettingPopWindow;
import com.galmeto.meshow.room.videoplayer.RoomAudioAnimManager;
import com.galmeto.meshow.util.AfterAction;
import com.galmeto.meshow.util.AppUtil;
import com.galmeto.meshow.util.CallbackManager;
import com.galmeto.meshow.util.KeyboardPopWindow;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MessageListener;
import com.galmeto.meshow.util.notify.NotificationHelper;
import com.galmeto.meshow.widget.ChannelRestartDialog;
import com.galmeto.meshow.widget.OnLivePopupWindow;
import com.galmeto.meshow.widget.PasswordDialog;
import com.galmeto.meshow.widget.ShareLayout;
import com.galmeto.meshow.widget.ShareListener;
import com.galmeto.meshow.widget.TouchRelativelayout;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint({"NewApi", "ResourceAsColor", "InflateParams"})
public class ChatRoom extends Activity implements ConnectionListener, ChatRoomListener, RoomModeListener,
		PopLayoutListener, MessageListener, ShareListener {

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
	private static final int LOGO_TIME_WAIT = 120000;
	private static final int MSG_SET_MODE = 4;
	private static final int MSG_START_KK_WATERMARK = 0x334;
	private static final int ONLINEPLAY_END = 0x901;
	private static final int ONLINEPLAY_START = 0x903;
	private static final int PRIVATE_MSG_DOT_DISABLE = 17;
	private static final int PRIVATE_MSG_DOT_ENABLE = 16;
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
	// 120000 ms, the same value as LOGO_TIME_WAIT.
	private static final int WAIT_TO_LOGIN_TIME = 1000 * 120;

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
	private int forceTag;
	private CharSequence forceTitle;

	private boolean isActivityPaused;

	boolean isVertical;

	public boolean isVisitor;

	private ImageView loadingImage;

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

	public Gift mGift;

	public int mGoodType;

	public int mGoodsId;

	Handler mHandler;

	HistoryPopup mHistoryPop;

	public boolean mIsRecord;

	protected int mKeyBoardHeight;

	KeyboardPopWindow mKeyboardPopWindow;

	boolean mKeyboardShowed;

	private int mLinkCount;

	RoomMemLayout mMemberLayout;

	/**mesage manager*/
	MessageManager mMessageMgr;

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

	private RoomModeChooseMachine roomModeChooseMachine;

	private RelativeLayout roomNormalLayout;

	OnLivePopupWindow roomOnLivePopupWindow;

	RoomSettingPopWindow roomSettingPopWindow;

	RoomVideoChatLayout roomVideoChatLayout;

	RelativeLayout rootViewLayout;

	SendGiftManager sendGiftManager;

	private ShakeListener shakeListener;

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

	private ChatTarget mCurChatTo = new ChatTarget();

	ChatTarget mCurSendTo = new ChatTarget();

	private ArrayList<ChatTarget> mChatToList = new ArrayList<ChatTarget>();

	private ArrayList<ChatTarget> mSendToList = new ArrayList<ChatTarget>();

	public boolean mCanShare = false;

	private AddState addState = AddState.NONE;

	private int mStockTab = -1;

	TaskManager taskManager = new TaskManager();

	PasswordDialog passwordDlg = null;

	ChannelRestartDialog channelRestartDlg = null;

	private boolean isGuideNeedShow = false;

	boolean isGuideShowing = false;

	private SensorManager mManager = null;

	private Sensor mSensor = null;

	private boolean mDoFirstShare = true;

	private boolean mIsHorizontal = false;

	// Animation durations and translations that line up by index with mAnimationPosition, e.g.
	// position 1 gives 3 and 50.
	int[] mAnimationDurrations = {1, 3, 7};

	int[] mAnimationTrans = {0, 50, 80};

	int mAnimationPosition = 0;

	private boolean needStopVoiceInPause = false;

	private final int TIME_CHECKPLAY;

	private boolean mIsOfflineInitDoing;

	private boolean mbPushFailed;

	private final int TIME_CHECKPUSH;

	private View.OnClickListener onLiveListener;

	GiftSendListener giftSendListener;

	private View.OnClickListener fillMoneyListener;

	boolean isChangeChatHeight;

	private boolean mHideMsgView;

	boolean mIsFirstShowKeyboard;

	private View.OnClickListener roomSettingPop;

	private int mVideoMode;

	public String authPassword;

	// Fixed timings in milliseconds: 60000 for the play check and 10000 for the push check. The
	// listeners are built here because they take a reference to this activity.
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

	// The call-state listener is not stored, so nothing in this class can unregister it later.
	private void addPhoneListener() {
		TelephonyManager tManager = (TelephonyManager) ChatRoom.this.getSystemService(Context.TELEPHONY_SERVICE);
		tManager.listen(new PhoneCallListener(this), PhoneStateListener.LISTEN_CALL_STATE);
	}

	private void bindUserListEvent() {
		mMemberLayout = (RoomMemLayout) LayoutInflater.from(this).inflate(R.layout.kk_room_member_layout, null);
		mMemberLayout.setOnMemberClickListener(new MemberClickListener(this));
		mMemberLayout.setOnMemberActionListener(new MemberActionListener(this));
		mMemberLayout.loadMembers();
		// The updater is not kept in a field here, so its effect comes from its constructor alone.
		new MemberListUpdater(this);
		mPubProcesser = new PubMsgProcesser(this);
		mPubProcesser.setCallback(new PubMsgCallback(this));
	}

	private void changeView() {
		// The owner view applies only when the room id equals the user id. Everyone else has all
		// three on-live views hidden.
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

	private void examineBasicState() {
		// A room id of zero or less cannot be entered. Any open room dialog is dismissed first so
		// that only one dialog is shown.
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

	// Returns true only when the user owns this room and it is in preview mode. In that case the
	// start has already been run by this call.
	private boolean examineRoomModeChooseMachine() {
		boolean started = false;
		if (mRoomId == UserManager.getInstance().getUserId() && bPreviewMode) {
			prepareStart();
			started = true;
		}
		return started;
	}

	private void examineRoomSharpMode(Intent intent) {
		roomNormalLayout = (RelativeLayout) findViewById(R.id.kk_room_normal_layout);
		roomNormalLayout.setVisibility(View.VISIBLE);
		// Chooses the video mode from the current connection, Wi-Fi or mobile, at the time the
		// room is entered.
		if (AppUtil.isWifiConnected(this)) {
			UserManager.getInstance().useWifiVideoMode();
		} else {
			UserManager.getInstance().useMobileVideoMode();
		}
		hasSystemTitleBar();
	}

	private boolean getExitsPackage(String packageName) {
		boolean exists;
		// 8192 is PackageManager.GET_UNINSTALLED_PACKAGES, so packages kept with data after
		// uninstall also count as existing.
		for (PackageInfo info : getPackageManager().getInstalledPackages(8192)) {
			if (info.packageName.equals(packageName)) {
				exists = true;
				return exists;
			}
		}
		exists = false;
		return exists;
	}

	// Both navigation helpers look up their target activity by class name. If the class cannot be
	// loaded, they return without navigating.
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

	final void gotoLoginActivity() {
		if (mHandler != null) {
			mHandler.removeMessages(SHOW_REG_LAYOUT);
		}
		if (mRoomPoper != null) {
			mRoomPoper.dismissPop();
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
		// Sets the vertical flag after starting the login screen, even though the activity may
		// still be in another state.
		isVertical = true;
	}

	final void hideChatBar(boolean animate) {
		Logger.debug(TAG, "hideChatBar");
		// The bar is hidden only while no hide animation is running, the bar is on screen and the
		// loading animation is stopped. Pending show messages are removed in every case.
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

	private void init() {
		Logger.debug(TAG, ">>>>>>>>>>>>init<<<<<<<<<<<<<");

		loadingImage = (ImageView) findViewById(R.id.kk_room_loading_img);
		// Assumes the loading image's drawable is an AnimationDrawable, otherwise this cast fails.
		// hideChatBar depends on this field not being null.
		animationDrawable = (AnimationDrawable) loadingImage.getDrawable();
		animationDrawable.stop();
		loadingImage.setVisibility(View.GONE);

		backgroundDimView = new ImageView(this);
		backgroundDimView.setBackgroundColor(getResources().getColor(R.color.kk_99000000));
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -1);
		backgroundDimView.setLayoutParams(params);

		Mnm = NotificationHelper.getInstance(this).setIcon(R.drawable.kk_icon);

		mCallBack = CallbackManager.getInstance().getCallback(this);
		isVisitor = UserManager.getInstance().isVisitor();
		Logger.debug(TAG, "isVisitor = " + isVisitor);

		// Records this room as the app's current room before the views and the connection are set
		// up.
		AppConfig.currentRoomId = mRoomId;
		//set keep screen on
		AppUtil.keepScreenOn(this);

		initParams();
		initViews();

		// Inserts the public message view. mPubProcesser must already exist here, which
		// bindUserListEvent ensures.
		if (mChatContentLayout != null){
			mChatContentLayout.removeAllViews();
			mChatContentLayout.addView(mPubProcesser.getView());
		}

		View liveMsgView = mPubProcesser.getView();
		if (liveMsgView instanceof TouchRelativelayout) {
			((TouchRelativelayout) liveMsgView).setTouchCallback(new ChatContentTouchCallback(this));
		}

		addPhoneListener();
		// Preview mode skips both the connection set-up and the "enter room" report below.
		// Recorded rooms load offline data from the intent instead of connecting the socket.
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

	// Shows the top notice button from a sparse array keyed by RoomNoticeKeys. With an
	// announcement it opens a popup; with no announcement and only one link, the button opens that
	// link directly.
	private void initAnnouncementAndLinks(SparseArray array) {
		// The null check is on the arrow, not the button, so the button is looked up again only
		// while the arrow has not been found yet.
		if (mTopAnnouOrLinksArrow == null) {
			mTopAnnouOrLinksBtn = (ImageView) findViewById(R.id.kk_room_notice_btn);
		}
		// Both views start hidden and with the notice icon, so a call that finds no content clears
		// what an earlier call showed.
		mTopAnnouOrLinksBtn.setVisibility(View.GONE);
		mTopAnnouOrLinksBtn.setImageResource(R.drawable.kk_room_notice_icon);
		if (mTopAnnouOrLinksArrow == null) {
			mTopAnnouOrLinksArrow = findViewById(R.id.kk_room_notice_arrow);
		}
		mTopAnnouOrLinksArrow.setVisibility(View.GONE);
		// A null or empty array leaves both the button and the arrow hidden and sets up no popup.
		if (array != null && array.size() > 0) {
			mTopAnnouOrLinksBtn.setVisibility(View.VISIBLE);
			mTopAnnouOrLinksArrow.setVisibility(View.VISIBLE);
			mTopAnnouOrLinksBtn.setOnClickListener(new AnnouncementClickListener(this));
			// The popup is built once and reused, so later calls only refresh its rows and
			// visibility.
			if (mNoticePop == null) {
				View popView = getLayoutInflater().inflate(R.layout.kk_room_notice_pop, null);
				mNoticePop = new PopupWindow(popView, -2, -2, true);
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
			mLinkCount = 0;
			// bits 0-2 mark a missing link, bit 3 a missing announcement
			int missingMask;
			if (!TextUtils.isEmpty((CharSequence) array.get(RoomNoticeKeys.FIRST_LINK.intValue()))) {
				linkOneView.setTag(array.get(RoomNoticeKeys.FIRST_LINK.intValue()));
				linkOneView.setVisibility(View.VISIBLE);
				mLinkCount++;
				// The mask is first assigned here rather than initialised, so this branch and its
				// else must both set it before the later bits are ORed in.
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
				// With an announcement present the link count is reset to 0, so mLinkCount only
				// counts links when there is no announcement.
				mLinkCount = 0;
			} else {
				contentView.findViewById(R.id.kk_notice_announcement_title).setVisibility(View.GONE);
				missingMask |= 8;
			}
			mRoomTopBarManager.setNoticeArrowShown(true);
			// All three links missing: the links block, the divider and the arrow are hidden,
			// while the announcement alone can still be shown in the popup.
			if ((missingMask & 7) == 7) {
				contentView.findViewById(R.id.kk_notice_links_layout).setVisibility(View.GONE);
				contentView.findViewById(R.id.kk_notice_divider).setVisibility(View.GONE);
				mTopAnnouOrLinksArrow.setVisibility(View.GONE);
				mRoomTopBarManager.setNoticeArrowShown(false);
			} else if (missingMask >> 3 == 1) {
				// no announcement: a single link is opened straight from the top button
				announcementView.setVisibility(View.GONE);
				contentView.findViewById(R.id.kk_notice_announcement_title).setVisibility(View.GONE);
				// Flips the low three bits so set bits mark links that are present, e.g. only the
				// second link missing gives mask 2, and 2 ^ 7 = 5 means links one and three. Only
				// the values 1, 2 and 4 (exactly one link) get a shortcut below.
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
			// The popup rows are always given their listeners, even for links that are hidden, so
			// a row's listener may carry a null link.
			contentView.findViewById(R.id.kk_notice_link_one)
					.setOnClickListener(new LinkClickListener(this, (String) array.get(RoomNoticeKeys.FIRST_LINK.intValue()), 512));
			contentView.findViewById(R.id.kk_notice_link_two)
					.setOnClickListener(new LinkClickListener(this, (String) array.get(RoomNoticeKeys.SECOND_LINK.intValue()), 1024));
			contentView.findViewById(R.id.kk_notice_link_three)
					.setOnClickListener(new LinkClickListener(this, (String) array.get(RoomNoticeKeys.THIRD_LINK.intValue()), 2048));
		}
	}
}
