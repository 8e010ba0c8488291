/*
 * Shows one user's profile card and, when the card is the viewer's own, lets them edit it and add
 * photos. onCreate reads the user id from the intent, checks the network, builds the views and
 * registers the activity with CallbackManager and CallbackRegistry. It then starts a background
 * namecard query and a joined-groups query. Results come back asynchronously: onMsg switches on
 * message type and rc, onResult receives the group list, and onXMPPMsg receives group state
 * changes. The isActivityPaused flag, set in onPause and onStop and cleared in onResume and
 * onNewIntent, gates most of these UI updates. onDestroy unregisters both callbacks and releases
 * dialogs, caches, the photo scroller and the props adapter.
 */
package com.galmeto.meshow.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galmeto.meshow.AnimRes;
import com.galmeto.meshow.AppConfig;
import com.galmeto.meshow.AppInitializer;
import com.galmeto.meshow.ColorRes;
import com.galmeto.meshow.DrawableRes;
import com.galmeto.meshow.IdRes;
import com.galmeto.meshow.LayoutRes;
import com.galmeto.meshow.StringRes;
import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.data.HttpTask;
import com.galmeto.meshow.data.PhotoNode;
import com.galmeto.meshow.data.RoomHolder;
import com.galmeto.meshow.dynamic.EmoManager;
import com.galmeto.meshow.dynamic.ImageTextParser;
import com.galmeto.meshow.dynamic.UserDynamicNew;
import com.galmeto.meshow.main.mynamecard.MyNameCardEdit;
import com.galmeto.meshow.main.mynamecard.PhotoScroller;
import com.galmeto.meshow.net.ErrorCodes;
import com.galmeto.meshow.net.TaskFactory;
import com.galmeto.meshow.net.TaskManager;
import com.galmeto.meshow.net.im.CallbackRegistry;
import com.galmeto.meshow.net.im.GroupManager;
import com.galmeto.meshow.net.im.GroupResultListener;
import com.galmeto.meshow.net.im.MessageType;
import com.galmeto.meshow.net.im.XmppMsgListener;
import com.galmeto.meshow.net.im.packet.GroupCard2;
import com.galmeto.meshow.net.im.packet.XMPPMsg;
import com.galmeto.meshow.net.transfer.DownloadTask;
import com.galmeto.meshow.net.transfer.UploadManager;
import com.galmeto.meshow.net.transfer.UploadRequest;
import com.galmeto.meshow.room.ChatRoom;
import com.galmeto.meshow.room.chat.ChatTarget;
import com.galmeto.meshow.room.poplayout.RoomPoper;
import com.galmeto.meshow.util.AppUtil;
import com.galmeto.meshow.util.CallbackManager;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MessageEvent;
import com.galmeto.meshow.util.MessageListener;
import com.galmeto.meshow.util.image.CacheParams;
import com.galmeto.meshow.util.image.CacheUtil;
import com.galmeto.meshow.util.image.ImageCache;
import com.galmeto.meshow.util.image.ImageWorker;
import com.galmeto.meshow.widget.ActionSheet;
import com.galmeto.meshow.widget.LoadingDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Display one's namecard
 */
public class NameCard extends Activity implements GroupResultListener, XmppMsgListener, MessageListener {

	/**
	 * Log tag used by every Logger call in this activity.
	 */
	final String TAG = NameCard.class.getSimpleName();
	/**
	 * Request code for starting the namecard editor
	 */
	static final private int EDIT_NAMECARD = 0x10;
	/**
	 * onActivityResult sets this to 15 or EDIT_NAMECARD from the result code, and onResume
	 * refreshes the card while it equals EDIT_NAMECARD. Because it starts at EDIT_NAMECARD, the
	 * first onResume after onCreate also refreshes.
	 */
	int isRefNameCard = EDIT_NAMECARD;
	/**
	 * The id of current namecard user
	 */
	long userId;
	/**
	 * Whether current namecard belongs to current user
	 */
	boolean isMySelf = false;

	/**
	 * Scrolled back to the top in onAttachedToWindow and onNewIntent, so a card always opens at
	 * its header.
	 */
	private ScrollView mScrollView;

	private View mDynamicView;

	/**
	 * Set from the cached avatar file when a finished download (message 202) matches the profile's
	 * avatar URL; onDestroy nulls it.
	 */
	private ImageView mAvatar;
	/**
	 * User profile composed of detailed namecard information
	 */
	RoomHolder mUserProfile;

	private TextView mId;
	private TextView mName;
	private TextView mCity;
	private TextView mSexIcon;
	/**
	 * User family medal view.
	 */
	private TextView mFamilyMedalIcon;
	/**
	 * User actor level
	 */
	private ImageView actorLv;
	private ImageView richLv;
	private ImageView actorLvNext;
	private ImageView richLvNext;

	private TextView show;

	/**
	 * mCarPb is shown when a namecard result arrives unless isReqResult is set, and hidden when
	 * the props list result (10005019) arrives.
	 */
	private ProgressBar mActorPb, mRichPb, mCarPb;

	private TextView mActorText, mRichText;

	private View mPhotoLayout;
	/**
	 * Shown only when a props result carries a non-empty list; hidden on failure, bad data or an
	 * empty list.
	 */
	private View mPropsView;

	private GridView mPropsGridView;

	/**
	 * Backs the props grid. It is built with the userId read in onCreate, refilled by 10005019,
	 * appended to by 10005052, updated per prop by 10005033 and reset in onNewIntent.
	 */
	private AddState mAdapter;

	View mGroupView;
	ListView mGroupList;
	/**
	 * Attached to mGroupList only when the group service is logged in, in getGroups.
	 */
	WeiboClick mGroupAdapter;

	/**
	 * Set when a result has already been received, so that the car progress
	 * bar is not shown again
	 */
	private boolean isReqResult = false;

	/**
	 * Photo gallery of the namecard user
	 */
	PhotoScroller mPhotoScroller;

	private ImageView mDynamicImageView;
	private ImageView mDynamicMediaIcon;
	private ImageView mDynamicImagePlay;
	private TextView mDynamicTimeTextView;
	private TextView mDynamicContentTextView;
	private TextView mDynamicCommentTextView;
	private TextView mDynamicRewardTextView;
	private TextView mDynamicMediaDur;
	private RelativeLayout mDynamicContentView;

	/**
	 * Loads thumbnails of 80 by 62 density-scaled pixels through an ImageCache named "picture".
	 * onDestroy clears that cache.
	 */
	private ImageWorker mImageWorkerItem;

	@SuppressWarnings("unused")
	private int myLove = 0;

	/**
	 * Hidden in initViews and made visible only after a gallery upload succeeds.
	 */
	View mPhotoView;
	private boolean isRoomIn;
	/**
	 * Built on the scroll view in initViews.
	 */
	private RoomPoper mRoomPoper;

	private TextView mPlayInfo;

	private TextView mFans, mFollows;

	/**
	 * Colors for lucky ids and ordinary user ids
	 */
	private int luckIdColor = Color.parseColor("#e67200");
	/**
	 * userIdColor pairs with luckIdColor above; both are parsed once per instance from fixed hex
	 * strings.
	 */
	private int userIdColor = Color.parseColor("#898888");

	private TextView mWhisper;
	private TextView mAttention;
	private ImageView mAttentionIcon;
	private TextView mMore;
	private View mReportItem;
	/**
	 * Created once in initViews, 78.5 by 75.5 dp. dispatchTouchEvent and onKeyDown dereference it
	 * without a null check, so initViews must have run before any touch or key event reaches them.
	 */
	private PopupWindow mMorePopupWindow;
	View mToolBar;
	/**
	 * ScrollHandler created in onCreate before initViews. It receives MOVE_TO_LAST 400 ms after an
	 * uploaded photo is added.
	 */
	Handler mHandler;
	private TextView mFollowView;
	private TextView mTitle;
	/**
	 * Read from the intent extra "rankTimeIndex", defaulting to 0.
	 */
	private int rankTimeIndex;

	/**
	 * Shown while the namecard loads, in onCreate and onNewIntent, and dismissed when the namecard
	 * result arrives. Cancelling it is handled by ProgressCancelListener.
	 */
	private LoadingDialog mProgress;
	/**
	 * Used for follow, unfollow and edit waits. Message 10094 replaces it with a new dialog from
	 * AppUtil.showProgressDialog.
	 */
	LoadingDialog mProgressDialog;
	/**
	 * Recreated for every upload in uploadImage and dismissed when the upload result (204) arrives
	 * or in onDestroy.
	 */
	LoadingDialog mProgressDialogImage;

	boolean isActivityPaused;

	/**
	 * Basic unit for web service communication
	 */
	TaskManager taskManager = new TaskManager();

	/**
	 * Created in onCreate after initViews and released in onDestroy.
	 */
	private EmoManager mDynamicEmo;
	private ImageTextParser mParserImageText;

	/**
	 * Key returned by CallbackManager.register; onDestroy uses it to unregister and then nulls it
	 * so it is not unregistered twice.
	 */
	private String mCallbackKey;

	/**
	 * Key returned by CallbackRegistry.register, released the same way as mCallbackKey in
	 * onDestroy.
	 */
	private String callback;

	final public static int PLAY_STATE_PLAYING = 1;

	/**
	 * Reset to 0 in onNewIntent when the activity switches to another user.
	 */
	private int miPlayState;

	/**
	 * mNextPlayTime and mEndPlayTime are both zeroed in onNewIntent.
	 */
	private long mNextPlayTime;
	private long mEndPlayTime;

	private CacheParams mCacheParams;

	public static final int GET_MONEY_FIRST_FAILED = 0x77;
	public static final int GET_MONEY_SECOND_FAILED = 0x78;

	/**
	 * External DCIM/Camera folder, created in onCreate; pickCameraPhoto writes captured images
	 * into it.
	 */
	private File PHOTO_DIR;
	/**
	 * default type, when composing new photo from gallery or camera
	 */
	private final int DEFAULT = 0;
	/**
	 * identify new dynamic
	 */
	private final int NEWS_DYNAMIC = DEFAULT + 1;
	/**
	 * tag indicate that photo is picked from gallery
	 */
	private final int GALLERY = NEWS_DYNAMIC + 1;
	/**
	 * Decides what happens with a picked or captured image: 1 (NEWS_DYNAMIC) opens UserDynamicNew
	 * with the path, and GALLERY (2) uploads it as a card photo. doPickPhotoAction sets GALLERY
	 * before showing the chooser.
	 */
	private int dynamicOrPhoto = DEFAULT;

	/**
	 * Assigned in pickCameraPhoto before the camera starts and read again in onActivityResult,
	 * because the camera writes to this path rather than returning the image.
	 */
	private File mCameraPhotoFile;
	/**
	 * Taking photo from camera
	 */
	private final int TAKE_CAMERA_PIC = 3023;
	/**
	 * Taking photo from gallery
	 */
	private final int TAKE_GALLERY_PIC = 3021;

	@SuppressLint("HandlerLeak")
	public Handler myHandler = new DeleteAccountClickListener(
			this);

	/**
	 * Message code sent to mHandler after a photo is added to the scroller.
	 */
	private final int MOVE_TO_LAST = 1;

	private View.OnClickListener goChatRoomListener = new GoChatRoomListener(this);

	private View.OnClickListener viewThumbListener = new DialogOkClickListener(this);

	/**
	 * Receives one empty message each time a namecard result succeeds.
	 */
	private Handler handlerAnimation = new AgreeClickListener(this);

	/*
	 * get group info
	 */
	private void getGroups() {
		// The adapter is attached before the request so the list can show rows as soon as onResult
		// posts them. If the group service is not logged in, nothing is requested and the list
		// stays without an adapter.
		if (GroupManager.getInstance().isLoggedIn()) {
			mGroupList.setAdapter(mGroupAdapter);
			GroupManager.getInstance().getGroupService().getJoinedGroups(userId, this);
		}
	}

	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		// Locale.US keeps the digits ASCII on any device locale, and the millisecond field keeps
		// two shots taken in the same second apart.
		return "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(date) + ".jpg";
	}

	private void changeFollowsState() {
		// The label and icon come from UserManager's follow set, not from the message that
		// triggered the refresh, so that set must already be updated when this runs.
		if (UserManager.getInstance().isFollowed(userId)) {
			mAttention.setText(StringRes.cancel_follow);
			mAttentionIcon.setImageResource(DrawableRes.namecard_followed);
		} else {
			mAttention.setText(StringRes.follow);
			mAttentionIcon.setImageResource(DrawableRes.namecard_follow);
		}
		mToolBar.postInvalidate();
		// A new click listener is attached on every call, replacing the previous one.
		findViewById(IdRes.attention_layout).setOnClickListener(
				new PasswordShowTask(this));
	}

	private void setData() {
	}

	private void setId() {
	}

	@Override
	protected void onPause() {
		// The flag is set before super.onPause so result messages arriving from here on skip their
		// UI work.
		isActivityPaused = true;
		super.onPause();

		// The 2000 event is sent only when the activity is paused but not finishing, for example
		// when another screen covers it.
		if (!isFinishing()) {
			MessageEvent msg = new MessageEvent(2000, 0, 0, null, null, null);

			CallbackManager.getInstance().sendMessage(msg);
		}
	}

	private void refreshNameCard() {
		// Runs AccountDbHelper on a new thread, so this returns at once and any result reaches the
		// UI later through the callbacks.
		new Thread(new AccountDbHelper(this)).start();
	}

	/**
	 * Query the namecard information of the user from webserver
	 */
	private void getNameCardInfo() {
		// Starts the query on a new thread and returns immediately; the loading dialog shown by
		// the caller stays up until a namecard result arrives in onMsg.
		new Thread(new LoginCancelListener(this)).start();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The flag is set after super.onStop, and the gallery pauses while the card is not
		// visible.
		isActivityPaused = true;
		if (mPhotoScroller != null) {
			mPhotoScroller.pause();
		}
	}

	@Override
	public void onBackPressed() {
		finish();
		// Must follow finish() so the custom back animation replaces the default close transition.
		overridePendingTransition(AnimRes.namecard_back_enter, AnimRes.namecard_back_exit);
	}

	@Override
	protected void onResume() {
		super.onResume();

		isActivityPaused = false;

		if (mPhotoScroller != null) {
			mPhotoScroller.resume();
		}

		// Refreshes the card and sets isReqResult so the next namecard result does not show the
		// car progress bar. Assigning EDIT_NAMECARD again keeps the refresh on every later resume.
		if (EDIT_NAMECARD == isRefNameCard) {
			refreshNameCard();
			isReqResult = true;
			isRefNameCard = EDIT_NAMECARD;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger.info(TAG, ">>>onDestroy");

		// Both callback keys are unregistered first, so no result is delivered to views that are
		// nulled below.
		if (callback != null) {
			CallbackRegistry.getInstance().unregister(callback);
			callback = null;

		}

		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}

		if (mProgressDialogImage != null && mProgressDialogImage.isShowing()) {
			mProgressDialogImage.dismiss();
		}

		if (mCallbackKey != null) {
			CallbackManager.getInstance().unregister(mCallbackKey);
			mCallbackKey = null;
		}

		if (mProgress != null && mProgress.isShowing()) {
			mProgress.dismiss();
		}

		// The view references are nulled so late callbacks see null instead of detached views.
		mProgress = null;
		mAvatar = null;
		mSexIcon = null;
		mName = null;
		mCity = null;
		mId = null;

		actorLv = null;
		richLv = null;

		if (mPhotoScroller != null) {
			mPhotoScroller.release();
			mPhotoScroller = null;
		}
		mPlayInfo = null;
		mFollows = null;
		mFans = null;

		if (mUserProfile != null) {
			mUserProfile.release();
		}
		mUserProfile = null;

		if (mDynamicEmo != null) {
			mDynamicEmo.release();
			mDynamicEmo = null;
		}
		if (mImageWorkerItem != null) {
			mImageWorkerItem.getImageCache().clearCache();
			mImageWorkerItem = null;
		}

		// Clears the queue of pending HTTP tasks created by this card.
		taskManager.clear();

		if (mAdapter != null) {
			mAdapter.clearData();
			mAdapter.release();
		}
	}

	/**
	 * Reuses this instance for a different user: reads the new id, resets playback and scroll
	 * state, clears the old photos, profile and props, then queries again.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		miPlayState = 0;
		isActivityPaused = false;
		userId = intent.getLongExtra("userid", (long) -1);
		Logger.debug(TAG, "onNewIntent,userid=" + userId);
		if (userId == -1) {
			AppUtil.showToastAndFinish(this, StringRes.user_not_exist);
		}
		// Without a network the activity shows a toast, finishes and returns before any view or
		// query state is touched.
		if (AppUtil.getNetworkType(this) == 0) {
			AppUtil.showToastAndFinish(this, StringRes.network_error);
			return;
		}
		mProgress.setMessage(getString(StringRes.loading));
		mProgress.show();

		// Recomputed on every new intent, because the same instance can show one's own card and
		// then someone else's.
		if (userId == UserManager.getInstance().getUserId()) {
			isMySelf = true;
		} else {
			isMySelf = false;
		}

		mPhotoScroller.smoothScrollTo(0, 0);
		mScrollView.smoothScrollTo(0, 0);

		mNextPlayTime = 0;
		mEndPlayTime = 0;

		// The old photos, profile and props are dropped before the new query so the previous
		// user's data is not shown while loading.
		mPhotoScroller.clearPhotos();
		if (mUserProfile != null) {
			mUserProfile.release();
		}
		mUserProfile = null;
		if (mAdapter != null) {
			mAdapter.reset();
		}
		// The query starts first, then the toolbar title and Edit button are set for the new id,
		// then groups are requested.
		getNameCardInfo();
		initToolBar();
		getGroups();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Initializes the app when UserManager is not initialized yet, because the UserManager
		// calls below need it.
		if (!UserManager.isInitialized()) {
			AppInitializer.init(this);
		}
		setContentView(LayoutRes.namecard);

		// A missing "userid" extra gives -1, which finishes the activity before any view or
		// callback is set up. onDestroy's null checks cover that partial state.
		userId = getIntent().getLongExtra("userid", (long) -1);
		myLove = getIntent().getIntExtra("myLove", 0);
		isRoomIn = getIntent().getBooleanExtra("isRoomIn", false);
		rankTimeIndex = getIntent().getIntExtra("rankTimeIndex", 0);

		Logger.debug(TAG, "onCreate,userId=" + userId);
		if (userId == -1) {
			AppUtil.showToastAndFinish(this, StringRes.user_not_exist);
			return;
		}
		if (AppUtil.getNetworkType(this) == 0) {
			AppUtil.showToastAndFinish(this, StringRes.network_error);
			return;
		}

		// isMySelf keeps its false default for anyone else's card.
		if (userId == UserManager.getInstance().getUserId()) {
			isMySelf = true;
		}

		PHOTO_DIR = new File(Environment.getExternalStorageDirectory()
				+ "/DCIM/Camera");
		PHOTO_DIR.mkdirs();
		mHandler = new ScrollHandler(this);
		// init views
		initViews();
		mDynamicEmo = new EmoManager(this);

		// Registration comes after the views exist, because messages can arrive as soon as the
		// activity is registered and the handlers touch these views.
		mCallbackKey = CallbackManager.getInstance().register(this);
		callback = CallbackRegistry.getInstance().register(this);
		mProgressDialog = new LoadingDialog(this);
		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgress.setMessage(getString(StringRes.loading));
		mProgress.show();
		getNameCardInfo();
		getGroups();
		AppUtil.initActivity(this);
	}

	/**
	 * Looks up and wires every view, the popup window, the progress dialog, the props and group
	 * adapters and the thumbnail loader. Call order matters: AddState gets the userId already read
	 * from the intent.
	 */
	private void initViews() {
		findViewById(IdRes.title_right_layout).setVisibility(View.GONE);
		mFollowView = (TextView) findViewById(IdRes.title_right_text);
		((ImageView) findViewById(IdRes.title_back)).setOnClickListener(new BackButtonListener(this));
		mTitle = (TextView) findViewById(IdRes.title_text);
		mReportItem = View.inflate(this, LayoutRes.namecard_more_popup, null);
		// The size is given in dp multiplied by AppConfig.density; showPopWindow uses the same
		// 78.5 width to center it.
		mMorePopupWindow = new PopupWindow(mReportItem, (int) (78.5 * AppConfig.density),
				(int) (75.5 * AppConfig.density));
		mToolBar = findViewById(IdRes.toolbar);
		mWhisper = (TextView) findViewById(IdRes.whisper_text);
		findViewById(IdRes.whisper_layout).setOnClickListener(new WhisperClickListener(this));
		show = (TextView) findViewById(IdRes.show_text);
		mAttention = (TextView) findViewById(IdRes.attention_text);
		mAttentionIcon = (ImageView) findViewById(IdRes.attention_icon);
		mMore = (TextView) findViewById(IdRes.more_text);
		findViewById(IdRes.more_layout).setOnClickListener(new MoreClickListener(this));
		mReportItem.findViewById(IdRes.report_item).setOnClickListener(new ReportClickListener(this));
		mRoomPoper = new RoomPoper(findViewById(IdRes.scroll_view));
		mProgress = new LoadingDialog(this);
		mProgress.setCanceledOnTouchOutside(false);
		mProgress.setOnCancelListener(new ProgressCancelListener(this));
		mDynamicCommentTextView = (TextView) findViewById(IdRes.dynamic_comment);
		mDynamicRewardTextView = (TextView) findViewById(IdRes.dynamic_reward);
		mDynamicMediaDur = (TextView) findViewById(IdRes.media_duration);
		mDynamicContentView = (RelativeLayout) findViewById(IdRes.dynamic_content_layout);
		mDynamicView = findViewById(IdRes.dynamic_layout);
		mDynamicView.setOnClickListener(new DynamicClickListener(this));
		mAvatar = (ImageView) findViewById(IdRes.avatar);
		mActorText = (TextView) findViewById(IdRes.actor_text);
		mActorPb = (ProgressBar) findViewById(IdRes.actor_progress);
		mRichPb = (ProgressBar) findViewById(IdRes.rich_progress);
		mCarPb = (ProgressBar) findViewById(IdRes.car_progress);
		mPhotoLayout = findViewById(IdRes.photo_layout);
		mPropsView = findViewById(IdRes.props_layout);
		mPropsGridView = (GridView) findViewById(IdRes.props_grid);
		mPropsGridView.setFocusable(false);
		mAdapter = new AddState(this, userId);
		mPropsGridView.setAdapter(mAdapter);
		mGroupView = findViewById(IdRes.group_layout);
		mGroupList = (ListView) findViewById(IdRes.group_list);
		mGroupAdapter = new WeiboClick(this);
		mRichText = (TextView) findViewById(IdRes.rich_text);
		mSexIcon = (TextView) findViewById(IdRes.sex_icon);
		mFamilyMedalIcon = (TextView) findViewById(IdRes.family_medal);
		mCity = (TextView) findViewById(IdRes.city);
		mId = (TextView) findViewById(IdRes.user_id);
		mName = (TextView) findViewById(IdRes.name);
		actorLv = (ImageView) findViewById(IdRes.actor_level);
		richLv = (ImageView) findViewById(IdRes.rich_level);
		actorLvNext = (ImageView) findViewById(IdRes.actor_level_next);
		richLvNext = (ImageView) findViewById(IdRes.rich_level_next);
		mPhotoView = findViewById(IdRes.photo_view);
		mPhotoView.setVisibility(View.GONE);
		mPlayInfo = (TextView) findViewById(IdRes.play_info);
		// The scroller is looked up inside the photo view, so it is only visible when mPhotoView
		// is.
		mPhotoScroller = (PhotoScroller) mPhotoView.findViewById(IdRes.photo_view)
				.findViewById(IdRes.photo_scroller);
		mScrollView = (ScrollView) findViewById(IdRes.scroll_view);
		mFans = (TextView) findViewById(IdRes.fans);
		mFollows = (TextView) findViewById(IdRes.follows);
		mDynamicImageView = (ImageView) findViewById(IdRes.dynamic_image);
		mDynamicMediaIcon = (ImageView) findViewById(IdRes.media_icon);
		mDynamicImagePlay = (ImageView) findViewById(IdRes.image_play);
		mDynamicTimeTextView = (TextView) findViewById(IdRes.dynamic_time);
		mDynamicContentTextView = (TextView) findViewById(IdRes.dynamic_content_text);
		mCacheParams = new CacheParams("picture");
		// The cache size is taken from CacheUtil for this context rather than fixed.
		mCacheParams.cacheSize = CacheUtil.getCacheSize(this);
		mImageWorkerItem = new ImageWorker(this, (int) (80.0F * AppConfig.density),
				(int) (62.0F * AppConfig.density));
		mImageWorkerItem.setImageCache(new ImageCache(this, mCacheParams));
		mImageWorkerItem.setLoadingImage(DrawableRes.photo_loading);
		mParserImageText = new ImageTextParser(this, mDynamicEmo, 30.0F, mUserProfile);
		initToolBar();
	}

	private void initToolBar() {
		// The title and Edit button depend only on whether userId is the logged-in user's id; the
		// button is hidden for other users' cards.
		if (userId == UserManager.getInstance().getUserId()) {
			mTitle.setText(StringRes.my_namecard);
			mFollowView.setVisibility(View.VISIBLE);
			mFollowView.setText(StringRes.edit);
		} else {
			mTitle.setText(StringRes.namecard);
			mFollowView.setVisibility(View.GONE);
		}
	}

	/**
	 * when this method is trigger, take photo from the gallery.
	 */
	final void pickGalleryPhoto() {

		Logger.debug(TAG, "doPickPhotoFromGallery");
		Intent albumIntent = new Intent(Intent.ACTION_GET_CONTENT);
		albumIntent.setType("image/*");

		try {
			startActivityForResult(albumIntent, TAKE_GALLERY_PIC);
		} catch (final ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * when this method is trigger, let's take the photo.
	 */
	final void pickCameraPhoto() {
		Logger.debug(TAG, "doTakePhoto");
		try {
			// A new timestamped file is chosen for every capture, and its path is passed as
			// EXTRA_OUTPUT for the camera to write to.
			mCameraPhotoFile = new File(PHOTO_DIR, getPhotoFileName());

			final Intent intent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(mCameraPhotoFile));
			intent.putExtra("return-data", true);
			startActivityForResult(intent, TAKE_CAMERA_PIC);
		} catch (final ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * popup window of add photo pane.
	 */
	private void doPickPhotoAction() {

		if (!AppUtil.hasSdcard()) {
			AppUtil.showToast(this, StringRes.no_sdcard);
			return;
		}

		if (UserManager.getInstance().getLoginUser() == null) {
			AppUtil.showToast(this, StringRes.please_login);
			return;
		}
		if (AppUtil.getNetworkType(this) == 0) {
			AppUtil.showToast(this, StringRes.network_error);
			return;
		}

		dynamicOrPhoto = GALLERY;

		ActionSheet actionSheet = new ActionSheet(this);
		actionSheet.addItem(StringRes.take_photo,
				ColorRes.action_sheet_text, new CameraPickListener(this, actionSheet))
				.addItem(StringRes.pick_photo, ColorRes.action_sheet_text,
						new GalleryPickListener(this, actionSheet))
				.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only RESULT_OK results process images. A result code of 15 or EDIT_NAMECARD from any
		// request just records a card refresh state for onResume.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case TAKE_GALLERY_PIC: {

				if (AppUtil.getNetworkType(this) == 0) {
					AppUtil.showToast(this, StringRes.network_error);
					break;
				}
				if (data != null && data.getData() != null) {
					// Turns the returned content URI into a file path; a null path ends with an
					// image-not-found toast.
					String imgFile = AppUtil.getImagePath(this, data.getData());

					Logger.debug(TAG, "get gallery imgpath->" + imgFile);
					if (imgFile == null) {
						AppUtil.showToast(this, StringRes.image_not_found);
						break;
					}
					if (dynamicOrPhoto == 1) {
						Intent dynamicIntent = new Intent(this,
								UserDynamicNew.class);
						dynamicIntent.putExtra("imgpath", imgFile);
						startActivity(dynamicIntent);
					} else if (dynamicOrPhoto == GALLERY) {
						uploadImage(new File(imgFile), GALLERY);
					}
				} else {
					AppUtil.showToast(this, StringRes.image_not_found);
				}
				break;
			}
			case TAKE_CAMERA_PIC: {
				if (AppUtil.getNetworkType(this) == 0) {
					AppUtil.showToast(this, StringRes.network_error);
					break;
				}
				// Camera results read the path stored in mCameraPhotoFile, since the camera was
				// told to write there.
				if (dynamicOrPhoto == 1) {
					Intent dynamicIntent = new Intent(this,
							UserDynamicNew.class);
					dynamicIntent.putExtra("imgpath",
							mCameraPhotoFile.getAbsolutePath());
					startActivity(dynamicIntent);
				} else if (dynamicOrPhoto == GALLERY) {
					uploadImage(mCameraPhotoFile, GALLERY);
				}
				break;
			}

			default:
				break;
			}
		} else if (resultCode == 15) {
			isRefNameCard = 15;
		} else if (EDIT_NAMECARD == resultCode) {
			isRefNameCard = EDIT_NAMECARD;
		}
		// super is called after handling every result code, including unhandled ones.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * upload file to dynamic
	 * 
	 * @param file
	 *            selected image file
	 * @param type
	 *            upload type
	 */
	private void uploadImage(File file, int type) {

		// A null or missing file only shows image-not-found, and nothing is queued.
		if (file != null && file.exists()) {
			UploadRequest uploadRequest = new UploadRequest(
					file.getAbsolutePath(), type);
			mProgressDialogImage = new LoadingDialog(this);

			mProgressDialogImage.setCanceledOnTouchOutside(false);
			mProgressDialogImage.setProgressStyle(LoadingDialog.STYLE_HORIZONTAL);
			mProgressDialogImage.setCancelable(true);
			mProgressDialogImage.setMessage(getResources().getString(
					StringRes.uploading));
			mProgressDialogImage.setOnCancelListener(new UploadCancelListener(
					this, uploadRequest));
			uploadRequest.setContext(this);
			uploadRequest.setProgressDialog(mProgressDialogImage);
			UploadManager.getInstance().addTask(uploadRequest);
			mProgressDialogImage.show();
		} else {
			AppUtil.showToast(this, StringRes.image_not_found);
		}
	}

	/**
	 * delete photo. This is an internet communication request.
	 * 
	 * @param deleteNode
	 *            photonode to be deleted.
	 */
	private void deletePhoto(PhotoNode deleteNode) {
		Logger.debug(TAG,"delete photo ->" + deleteNode);
		final HttpTask deleteTask = TaskFactory.getInstance()
				.createDeletePhotoTask(deleteNode);
		// TaskFactory may return null, in which case nothing is queued.
		if (deleteTask != null) {
			taskManager.addTask(deleteTask);
		}
	}


	public void OnViewFans(View v) {
		// Does nothing until a profile has loaded. It then passes a function tag, the user id and
		// the fans count from the loaded profile.
		if (mUserProfile != null) {
			Intent it = new Intent(this, FansOrFollows.class);
			it.putExtra("functionTag", 30050004);
			it.putExtra("userid", userId);
			it.putExtra("count", mUserProfile.getFansCount());
			startActivity(it);
		}
	}

	public void onMyFollowsClick(View v) {
		if (mUserProfile != null) {
			Intent it = new Intent(this, FansOrFollows.class);
			it.putExtra("functionTag", 30050003);
			it.putExtra("userid", userId);
			it.putExtra("count", mUserProfile.getFollowsCount());
			startActivity(it);
		}
	}

	private void viewPhoto(int position) {
	}

	final void goChatRoom(boolean isPrivateChat) {

		Intent in = new Intent(this, ChatRoom.class);

		// A currentRoomId of 0 sends only the room id. A matching id reorders the existing room to
		// the front. A different id uses single-top and records this user's room as current.
		// Example: current 0 and profile 42 sends roomId 42 with no flags.
		if (AppConfig.currentRoomId == 0) {
			in.putExtra("roomId", mUserProfile.getUserId());
		} else if (AppConfig.currentRoomId == mUserProfile
				.getUserId()) {
			in.putExtra("roomId", mUserProfile.getUserId());
			AppConfig.currentRoomId = mUserProfile.getUserId();
			in.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		} else if (AppConfig.currentRoomId != mUserProfile
				.getUserId()) {
			in.putExtra("roomId", mUserProfile.getUserId());
			in.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			AppConfig.currentRoomId = mUserProfile
					.getUserId();
		}


		// Private chat also sends a ChatTarget built from this profile's id and nickname. Every
		// path sets roomMode from the profile's room source.
		if (isPrivateChat) {
			in.putExtra("isPrivate", true);
			in.putExtra("chatTo", new ChatTarget(mUserProfile.getUserId(), mUserProfile.getNickname()));
		}
		in.putExtra("roomMode", mUserProfile.getRoomSource());
		startActivity(in);
	}
	private void goNameCardEdit() {
		Intent it = new Intent(this, MyNameCardEdit.class);
		// Uses EDIT_NAMECARD as the request code, so the editor's result reaches onActivityResult.
		startActivityForResult(it, EDIT_NAMECARD);
	}

	/**
	 * Room sources 1 and 2 on any network type other than 1 show a network alert; its second
	 * listener carries isPrivateChat for the later chat start. Example: source 3 on any network
	 * goes straight to goChatRoom; source 1 on type 1 goes straight too.
	 */
	final void goToChatRoom(boolean isPrivateChat) {
		if (AppUtil.getNetworkType(this) == 0) {
			AppUtil.showToast(this, StringRes.network_error);
			return;
		}

		// room sources 1 and 2 need a confirmation unless the network type is 1
		if ((mUserProfile.getRoomSource() != 1 && mUserProfile.getRoomSource() != 2)
				|| AppUtil.getNetworkType(this) == 1) {
			goChatRoom(isPrivateChat);
		} else {
			AppUtil.showNetworkAlert(this, new AccountTextWatcher(this), new RegisterTabClickListener(this, isPrivateChat));
		}
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (mScrollView != null) {
			// mScrollView is null when onCreate finished early, so it is checked here.
			mScrollView.smoothScrollTo(0, 0);
		}

	}

	final void showRegLayout() {
		AppUtil.showRegisterLayout(this);
	}

	/**
	 * Toggles the "more" popup: a showing popup is closed, and a hidden one opens only when
	 * needParent is true. Example: a 200 px parent at density 2 gives x offset (200 - 157) / 2 =
	 * 21 px, centering the 157 px popup, with y 23 px below.
	 */
	final void showPopWindow(boolean needParent) {
		if (mMorePopupWindow != null) {
			if (mMorePopupWindow.isShowing()) {
				mMorePopupWindow.dismiss();
				if (mMore != null) {
				}

			} else if (needParent) {
				View parentView = findViewById(IdRes.more_layout);
				mMorePopupWindow.showAsDropDown(parentView,
						(int) ((parentView.getWidth() - 78.5
								* AppConfig.density) / 2), (int) (11.5 * AppConfig.density));
			}

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// While the popup is showing, Back only closes it and is not passed on to super.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& mMorePopupWindow.isShowing()) {
			showPopWindow(false);
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean finish = false;
		// A touch-down anywhere while the popup is showing only closes it; that touch is not
		// dispatched to any view.
		if (mMorePopupWindow.isShowing() && ev.getAction() == MotionEvent.ACTION_DOWN) {
			showPopWindow(false);
		} else {
			finish = super.dispatchTouchEvent(ev);
		}
		return finish;
	}

	@Override
	public void onMsg(MessageEvent msg) {
		Logger.debug(TAG, "onMsg->" + msg.getMsgType());

		// rc 30001005 is checked before the type and even while paused, so this dialog appears
		// whenever the activity is not finishing.
		if (msg.getRc() == 30001005) 
		{
			if(!isFinishing())
			{
				AppUtil.showMessageDialog(this, getString(StringRes.tip), getString(StringRes.kicked_offline),
						false);
			}
		} 
		else if (!isActivityPaused) 
		{
			// All other messages are handled only while the activity is in the foreground.
			switch (msg.getMsgType()) {

			// avatar or photo download finished
			case 202:
				Logger.debug(TAG, "getHParam->" + msg.getRc());
				if (msg.getRc() == 0) {
					DownloadTask downloadTask = (DownloadTask) msg.getObject();
					if (downloadTask != null && mUserProfile != null) {
						String avatar = mUserProfile.getAvatarUrl();
						if (avatar != null
								&& avatar.equals(downloadTask.getUrl())) {
							// The default avatar follows the logged-in user's sex from
							// UserManager. The cached file is named avatarCachePath plus the URL's
							// hashCode.
							int defaultImg = UserManager.getInstance().getSex() == 1 ? DrawableRes.avatar_default_male
									: DrawableRes.avatar_default_female;
							String avatarFile = AppConfig.avatarCachePath
									+ avatar.hashCode();
							File file = new File(avatarFile);
							if (file.exists()) {
								mAvatar.setImageURI(Uri.parse(avatarFile));
							} else {
								mAvatar.setImageResource(defaultImg);
							}
						}
						// Every finished download is also offered to the scroller, which can match
						// it against its own photos.
						if (mPhotoScroller != null && !isActivityPaused) {
							mPhotoScroller.updatePhoto(downloadTask
									.getUrl());
						} else {
							Logger.error(
									TAG,
									"updatePhoto but mPhotoScroller="
											+ mPhotoScroller
											+ ",mActivityPaused="
											+ isActivityPaused);
						}

						// The props grid is redrawn only while visible, so it can pick up newly
						// downloaded images.
						if (mPropsView.getVisibility() == View.VISIBLE) {
							mAdapter.notifyDataSetChanged();
						}

					}
				}
				break;

			// upload notification
			case 204: {
				if (isActivityPaused) {
					if (msg.getRc() == 0) {
						final HttpTask userTask = TaskFactory
								.getInstance().createUserInfoTask(userId);
						if (userTask != null) {
							taskManager.addTask(userTask);
						}
					}
					break;
				}
				// The progress is reset to 0 before dismissal.
				if (mProgressDialogImage != null && mProgressDialogImage.isShowing()) {
					mProgressDialogImage.setProgress(0);
					mProgressDialogImage.dismiss();
				}
				int rc = msg.getRc();
				Logger.info(TAG, "uploadRc=" + rc);
				if (rc == 0) {
					Logger.debug(TAG, "upload success->");
					UploadRequest uploadTask = (UploadRequest) msg
							.getObject();
					if (uploadTask != null
							&& uploadTask.getResult() != null) {
						Logger.debug(TAG, "uploadtask.getUploadType()="
								+ uploadTask.getUploadType());
						if (GALLERY == uploadTask.getUploadType()) {
							mPhotoView.setVisibility(View.VISIBLE);
							// The result node is copied into a new PhotoNode before being added to
							// the scroller.
							PhotoNode node = new PhotoNode((PhotoNode) uploadTask.getResult());
							Logger.debug(TAG, "getnode " + node);
							mPhotoScroller.addPhoto(node);

							// The scroll to the newest photo is delayed 400 ms, then a background
							// refresh thread starts.
							mHandler.sendEmptyMessageDelayed(MOVE_TO_LAST, 400);
							new Thread(new DeleteClickListener(this)).start();
							break;
						}
						uploadTask.getUploadType();
						break;
					}
					// A success rc without a result object is reported as no data.
					Logger.error(TAG, "no photo data");
					AppUtil.showToast(this, StringRes.upload_no_data);
					break;
				}
				AppUtil.showToast(this, getString(ErrorCodes.getErrorMessageId(rc)));
				break;
			}

			case 10094:
				if (!isActivityPaused) {
					mProgressDialog = AppUtil.showProgressDialog(this, getString(StringRes.please_wait), false);
				}
				break;

			// follow result
			case 10003001:
				if (!isActivityPaused) {
					if (mProgressDialog != null && mProgressDialog.isShowing()) {
						mProgressDialog.dismiss();
					}
					int rc = msg.getRc();
					// On a failed follow, UserManager is told to refresh before the error toast.
					if (rc != 0) {
						UserManager.getInstance().setNeedRefresh(true);
						AppUtil.showToast(this, getString(ErrorCodes.getErrorMessageId(rc)));
						break;
					}

					Logger.debug(TAG, "follow success");
					AppUtil.showToast(this, StringRes.follow_success);
					changeFollowsState();
				}
				break;

			// unfollow result
			case 10003002:
				if (!isActivityPaused) {
					if (mProgressDialog != null && mProgressDialog.isShowing()) {
						mProgressDialog.dismiss();
					}
					int rc = msg.getRc();
					// On success the follow button is redrawn from UserManager's state; on failure
					// the error text for rc is shown.
					if (rc == 0) {
						AppUtil.showToast(this, StringRes.cancel_follow);
						changeFollowsState();
					} else {
						AppUtil.showToast(this, getString(ErrorCodes.getErrorMessageId(rc)));
					}
				}
				break;

			// delete photo result
			case 10004002: {
				int rc = msg.getRc();
				// On success the node carried in the message is removed from the scroller; on
				// failure the raw rc is appended to the toast.
				if (rc == 0) {
					AppUtil.showToast(this, StringRes.delete_success);
					PhotoNode node = (PhotoNode) msg
							.getObject();
					mPhotoScroller.removePhoto(node);
				} else {
					AppUtil.showToast(this, getString(StringRes.delete_failed)
							+ ":" + rc);
				}
				break;
			}

			// namecard information modified
			case 10005002:
				// Handled only on one's own card. On success the full user info is queued again
				// and UserManager's sex, nickname and avatar are updated from the returned
				// profile. A sex of -1, a null name or an empty avatar URL leaves that value
				// unchanged.
				if (isMySelf) {
					if (mProgressDialog != null) {
						mProgressDialog.dismiss();
					}
					int rc = msg.getRc();
					if (rc == 0) {
						final HttpTask userTask = TaskFactory
								.getInstance().createUserInfoTask(userId);
						if (userTask != null) {
							taskManager.addTask(userTask);
						}

						Logger.debug(TAG, "update namecard info success");
						RoomHolder profile = (RoomHolder) msg
								.getObject();

						Logger.debug(TAG, "update name->" + profile.getNickname());
						Logger.debug(TAG, "update sex->" + profile.getSex());
						if (profile.getSex() != -1) {
							UserManager.getInstance().setSex(profile.getSex());
						}

						String name = profile.getNickname();
						if (name != null) {
							UserManager.getInstance().setNickname(name);
						}

						if (!TextUtils.isEmpty(profile.getAvatarUrl())) {
							UserManager.getInstance().setAvatarUrl(profile.getAvatarUrl());
						}
					} else {
						// Failure toasts appear only while this card is the top activity.
						if (AppUtil.isTopActivity(this)) {
							AppUtil.showToast(this, getString(ErrorCodes.getErrorMessageId(rc)));
						}
					}
				}
				break;

			// my props list
			case 10005019:
				if (!isActivityPaused) {
					mCarPb.setVisibility(View.INVISIBLE);
					isReqResult = true;
					int rc = msg.getRc();
					if (rc != 0) {
						Logger.error(TAG, "get my props failed->" + rc);
						mPropsView.setVisibility(View.GONE);
						AppUtil.showToast(this, StringRes.get_my_props_failed);
						break;
					}
					// A success with a non-empty list replaces the grid contents; an empty list
					// hides the props section; a non-list object is treated as an error.
					if (msg.getObject() != null && msg.getObject() instanceof ArrayList) {
						List list = (ArrayList) msg.getObject();
						if (list != null && list.size() != 0) {
							mPropsView.setVisibility(View.VISIBLE);
							mPropsGridView.setVisibility(View.VISIBLE);
							mAdapter.clearData();
							mAdapter.addData(list);
							mAdapter.notifyDataSetChanged();
							list.clear();
							break;
						}
						Logger.debug(TAG, "get my props none...");
						mPropsView.setVisibility(View.GONE);
						break;
					}
					Logger.error(TAG, "get my props failed->on error data");
					AppUtil.showToast(this, StringRes.get_my_props_failed);
					mPropsView.setVisibility(View.GONE);
				}
				break;

			case 10005033:
				if (msg.getRc() != 0) {
					AppUtil.showToast(this, StringRes.prop_operate_failed);
					Logger.error(TAG, "rc==" + msg.getRc());
				}
				// The prop's state is updated by its arg even when rc reports failure, so the
				// adapter also receives the failing rc.
				mAdapter.updatePropState(msg.getArg(), msg.getRc());
				break;

			case 10005046:
				if (isMySelf) {
				}
				break;

			case 10005052:
				if (!isActivityPaused) {
					if (msg.getRc() == 0) {
						// Unlike the 10005019 result, this appends to the adapter without clearing
						// it first.
						List list = (List) msg.getObject();
						if (list != null && list.size() > 0) {
							mPropsView.setVisibility(View.VISIBLE);
							mPropsGridView.setVisibility(View.VISIBLE);
							mAdapter.addData(list);
							list.clear();
						}
						break;
					}
					Logger.error(TAG, "rc==" + msg.getRc());
					AppUtil.showToast(this, StringRes.get_props_failed);
				}
				break;

			case 20000008:
				if (msg.getRc() == 0) {
					AppUtil.showToast(this, StringRes.report_success);
				}
				break;

			// namecard information
			case 30030001: {
				int result = msg.getRc();
				if (mProgress != null) {
					mProgress.dismiss();
				}
				// isReqResult is set by onResume and the props result; it suppresses the car
				// progress bar for one namecard result and is then cleared.
				if (!isReqResult) {
					mCarPb.setVisibility(View.VISIBLE);
				}
				isReqResult = false;

				if (result == 0) {
					// The profile is copied from the message object into a new RoomHolder, and the
					// props request is queued next.
					mUserProfile = new RoomHolder((RoomHolder) msg.getObject());

					if (mUserProfile == null) {
						AppUtil.showToastAndFinish(this,
								StringRes.user_not_exist);
					} else {
						setData();
					}

					final HttpTask userPropsTask = TaskFactory
							.getInstance().createUserPropsTask(userId);
					if (userPropsTask != null) {
						taskManager.addTask(userPropsTask);
					}
					// Users whose room source is 1 or 2 get no whisper button.
					if (mUserProfile.getRoomSource() == 1 || mUserProfile.getRoomSource() == 2) {
						findViewById(IdRes.whisper_layout).setVisibility(View.GONE);
					}
					handlerAnimation.obtainMessage().sendToTarget();
				} else {
					Logger.error(TAG, "view namecard failed ->" + result);
					AppUtil
							.showToast(
									NameCard.this,
									getString(ErrorCodes
											.getErrorMessageId(result)));
				}
				break;
			}

			default:
				break;
			}
		}
	}

	@Override
	public void onResult(MessageType msgType, int rc, Object... args) {
		Logger.debug(TAG, "onResult msgType = " + msgType + ", rc = "
				+ rc);
		// The group service may call this off the UI thread, so view updates are posted with
		// runOnUiThread. For another user's card only groups that user owns are kept, walking
		// backward so removals do not skip entries. Example: owners [A, B, A] viewed as A leaves
		// two entries.
		if (msgType == MessageType.getJoinedGroups) {
			Logger.debug(TAG, "get groupCard rc=" + rc + ",info="
					+ args[0]);
			@SuppressWarnings("unchecked")
			List<GroupCard2> list = (List<GroupCard2>) args[0];
			if (list != null) 
			{
				if (!isMySelf) 
				{
					for (int i = list.size() - 1; i >= 0; i--) 
					{
						if (list.get(i).getOwnerId() != userId) 
						{
							list.remove(i);
						}
					}
				}
				// Nothing is posted for an empty list or a non-zero rc.
				if (list.size() != 0 && rc == 0) {
					runOnUiThread(new BackClickListener3(this, list));
				}
			}
		}
	}

	@Override
	public void onXMPPMsg(XMPPMsg objMsg) {
		Logger.info(TAG, "onXMPPMsg:" + objMsg.toString());
		switch (objMsg.getType()) 
		{
		case IM_GROUP_STATE_CHANGED:
			{
				Object[] params = objMsg.getParams();
				// Messages with fewer than three params are ignored. params[2] must be a Long to
				// count, otherwise the id stays 0.
				if (params == null || params.length < 3) 
				{
					return;
				}

				// This local userId hides the field of the same name; it is compared with the
				// logged-in user's id, not the card's.
				long userId = 0;
				if (params[2] != null && params[2] instanceof Long) 
				{
					userId = ((Long) params[2]).longValue();
				}

				if (UserManager.getInstance().getUserId() == userId) 
				{
					runOnUiThread(new PasswordTextWatcher(this));
				}
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Takes a View so it can serve as a click handler, and opens the room without private chat.
	 */
	public void goCharRoom(View v) {
		goToChatRoom(false);
	}
	/**
	 * Click-handler overload that forwards to the private no-argument goNameCardEdit.
	 */
	public void goNameCardEdit(View v) {
		goNameCardEdit();
	}

}
