package com.galmeto.meshow.room;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.meshow.R;
import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.http.ErrorCodes;
import com.galmeto.meshow.http.TaskFactory;
import com.galmeto.meshow.http.TaskManager;
import com.galmeto.meshow.http.parser.Opus;
import com.galmeto.meshow.http.parser.RoomSocketInfo;
import com.galmeto.meshow.http.socket.ConnectionListener;
import com.galmeto.meshow.model.OfflinePlayInfo;
import com.galmeto.meshow.model.OfflineRoomInfo;
import com.galmeto.meshow.model.RoomHolder;
import com.galmeto.meshow.model.ShareInfo;
import com.galmeto.meshow.room.chat.ChatTarget;
import com.galmeto.meshow.room.mode.RoomEventListener;
import com.galmeto.meshow.room.mode.RoomVideoChatLayout;
import com.galmeto.meshow.room.poplayout.HistoryPopup;
import com.galmeto.meshow.room.poplayout.PopLayoutListener;
import com.galmeto.meshow.room.videoplayer.RoomAudioAnimManager;
import com.galmeto.meshow.util.AppUtil;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MessageEvent;
import com.galmeto.meshow.util.MessageListener;
import com.galmeto.meshow.util.MessageValidator;
import com.galmeto.meshow.widget.AlertDialogBuilder;
import com.galmeto.meshow.widget.ChatRoomView;
import com.galmeto.meshow.widget.HeartFlowLayout;
import com.galmeto.meshow.widget.ShareLayout;
import java.io.Serializable;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint({"NewApi", "ResourceAsColor", "InflateParams"})
public class ChatRoom extends Activity implements ConnectionListener, ChatRoomListener, RoomEventListener,
		PopLayoutListener, MessageListener, ChatRoomView {

	final String TAG = ChatRoom.class.getSimpleName();

	private String mMediaId = null;
	private String mMediaUrl = null;
	private String mMediaTitle = null;
	private long mNewsID = 0;

	/** 录播的直播结束时间 */
	private long mLiveEndTime = 0L;

	private String mThumbPath = null;

	ImageView mWaterMarkImage;
	
	private ShareLayout shareLayout;
	private View mCloseShare;

	// 观众人数
	TextView mAudience;
	private ImageView mOnLivebnt;
	private View mOnLiveLy;
	private TextView mOnLiveNum;

	private NameFormatter emoManager;

	RelativeLayout rootViewLayout;// 最底层父view布局
	private RelativeLayout mChatContentLayout;
	/** 底部总体布局 */
	RelativeLayout bottomView;
	/** 直播提示对话框 */
	Dialog roomDialog;
	/** 通知PopupWindow */
	private PopupWindow mNoticePop;

	private RelativeLayout toolLy;
	private RelativeLayout playControlView;

	public boolean isVisitor = false;

	/** 自定义对话框 */
	com.galmeto.meshow.util.dialog.DialogManager Mnm;

	/** 显示服饰等信息弹窗 */
	private RoomUserCardDialog userCard;

	/** 直播中悬浮窗 */
	com.galmeto.meshow.widget.LivePopupWindow roomOnLivePopupWindow;

	private boolean bPreviewMode = false;

	private ChatTarget mCurChatTo = new ChatTarget();

	View mChatEditLayout;
	View mChatBar;

	private AddState addState = AddState.NONE;

	public boolean mIsRecord = false;
	private boolean mRoomOwer;
	/** 直播或录播的ID，即房间ID */
	public long mRoomId;
	private RoomHolder mRoomHolder;
	private OfflineRoomInfo mOffLineRoomInfo;

	RoomMemLayout mMemberLayout;
	com.galmeto.meshow.http.socket.MessageManager mMessageMgr;
	protected PlaySurface mSurface;
	RoomVideoChatLayout roomVideoChatLayout;
	RoomAudioAnimManager roomAudioAnimManager;
	RoomBottomView mRoomBottomView;
	RoomPlayControl mRoomPlayControl;
	private View mViewerGiftChatLayout;
	HistoryPopup mHistoryPop;
	RoomTopBarManager mRoomTopBarManager;
	private Timer mTimer;
	private TimerTask mRefreshTask;
	SendGiftManager sendGiftManager;// 发礼物管理器
	View mFinishView;
	com.galmeto.meshow.room.poplayout.RoomPoper mRoomPoper;
	com.galmeto.meshow.room.poplayout.RoomSettingPopWindow roomSettingPopWindow;

	Handler mHandler;
	private ShareInfo mShareData;
	View mShareView;

	private int mStockTab = -1;
	TaskManager taskManager = new TaskManager();


	@SuppressLint("HandlerLeak")
	private void initHandler() {// handler初始化
		mHandler = new ShareListener(this);

		// Only viewers who are not the room owner get the refresh timer; it is a daemon timer that
		// fires at once and then every 60000 ms, i.e. once a minute.
		if (!mRoomOwer) {
			mRefreshTask = new FillMoney2BackListener(this);
			mTimer = new Timer(true);
			mTimer.schedule(mRefreshTask, 0, 60000);
		}
	}

	private void initHistoryVideo() {
		if (null == mHistoryPop)
			mHistoryPop = new HistoryPopup(this, mRoomId, isHorizontal());
		
	}

	private void initOfflineData(Intent intent) {
		mIsOfflineInitDoing = true;
		mMediaUrl = RoomEnterHelper.getMediaUrl(intent);
		mMediaTitle = RoomEnterHelper.getMediaTitle(intent);
		mNewsID = RoomEnterHelper.getNewsId(intent);
		mLiveEndTime = intent.getLongExtra("liveEndTime", 0);
		// Only a positive news id is copied into the media id and passed to the history popup;
		// zero or negative keeps the previous media id.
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
		// Message 4 with arg1 0 is posted so the handler starts playback after the media url and
		// stream parameter are set on the video layout.
		Message msg = mHandler.obtainMessage(4);
		msg.arg1 = 0;
		mHandler.sendMessage(msg);
		
		// Record info is requested for the current room after the local playback setup has been
		// queued.
		TaskFactory.getInstance().requestRecordInfo(mRoomId);
	}

	private void initParams() {
		if (UserManager.getInstance().useSimpleEmo()) {
			emoManager = NameFormatter.createSimple(this);
		} else {
			emoManager = NameFormatter.createDefault(this);
		}

		Intent intent = getIntent();
		Serializable serializable = intent.getSerializableExtra("chatTo");
		// A ChatTarget passed in the intent is copied; otherwise the chat target defaults to
		// everyone, using user id -1.
		if (serializable != null && serializable instanceof ChatTarget) {
			mCurChatTo = new ChatTarget((ChatTarget) serializable);
		} else {
			mCurChatTo.userId = -1;
			mCurChatTo.nickName = getString(R.string.kk_msg_to_all);
		}

		bindUserListEvent();

	}

	com.galmeto.meshow.util.AfterAction mAfterRoomInfeInted;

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

	private void initViews() {
		View topLayout = (View) findViewById(R.id.top_layout);
		mRoomPoper = new com.galmeto.meshow.room.poplayout.RoomPoper(topLayout);

		// The room hint is shown once per network type: on wifi until the wifi hint has been
		// shown, on mobile data until the mobile hint has been shown.
		if (AppUtil.isWifiNetwork(this) && !UserManager.getInstance().isWifiRoomHintShown()
				|| !AppUtil.isWifiNetwork(this) && !UserManager.getInstance().isMobileRoomHintShown())
			showRoomHintIfNeeded();
		
		roomVideoChatLayout = (RoomVideoChatLayout) findViewById(R.id.video_chat);
		
		mSurface = (PlaySurface) roomVideoChatLayout.findViewById(R.id.surface_view);
		mSurface.setStatusListener(new PlaySurfaceStatusListener(this));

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

		// The bottom bar and the play controls are brought to the front so they stay above the
		// video layout.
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
		mOnLiveLy = (View) findViewById(R.id.onlive_ly);
		mOnLiveNum = (TextView) findViewById(R.id.onlive_num);

		roomVideoChatLayout.addListener(this);

		mFinishView = findViewById(R.id.finish_view);
		mFinishView.setOnTouchListener(new TabClickListener(this));
		mFinishView.findViewById(R.id.one_more_live).setOnClickListener( new TabPageChangeListener(this));
		mFinishView.findViewById(R.id.history_live_btn).setOnClickListener( new TabPagerAdapter(this));
		mFinishView.findViewById(R.id.finish_close).setOnClickListener(	new FinishViewCloseListener(this));

		roomSettingPopWindow = new com.galmeto.meshow.room.poplayout.RoomSettingPopWindow(this);
		
		sendGiftManager = new SendGiftManager(this);
		sendGiftManager.setTopGiftView(mRoomTopBarManager.getGiftShowView());
		sendGiftManager.setGiftButton(mRoomBottomView.getGiftButton());
		sendGiftManager.setSendButton(mRoomBottomView.getSendButton());
		sendGiftManager.setGiftCountView(mRoomBottomView.getGiftCountView());
		sendGiftManager.setHeartFlowLayout(flutteringLayout);

		sendGiftManager.setNickName(UserManager.getInstance().getNickName());

		ImageView fav = (ImageView) findViewById(R.id.favorite_btn);
		// The room owner cannot follow their own room, so the favorite button is hidden when the
		// room id equals the current user id.
		if (fav != null && mRoomId == UserManager.getInstance().getUserId())
			fav.setVisibility(View.GONE);

		if (mIsRecord && mAudience != null)
			mAudience.setVisibility(View.GONE);

		mWaterMarkImage = (ImageView)findViewById(R.id.water_mark_image);
	}

	final void jump(String origLink, int clickCount) {
		// Jumps are ignored while the top bar has them disabled.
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

			// Links of these hosts are opened with any handler; an ActivityNotFoundException falls
			// to the outer catch.
			if (origLink.contains("laiwang")
					|| origLink.contains("weidian")
					|| origLink.contains("wd.koudai")) {
				startActivity(it);
			} else if (origLink.contains("tmall")
					&& getExitsPackage("com.tmall.wireless")) {
				// A tmall link goes to the installed tmall app first; if no activity handles it,
				// the fallback url is tried instead.
				try {
					startActivity(it);
				} catch (ActivityNotFoundException e) {
					uri = Uri.parse(notice.getFallbackUrl());
					it.setData(uri);
					startActivity(it);
				}
			} else {
				hasTaobaoApp = getExitsPackage("com.taobao.taobao");
				// Other links are pinned to the taobao app when it is installed; if that fails,
				// the outer catch clears the package and retries with any handler.
				if (hasTaobaoApp) {
					it.setPackage("com.taobao.taobao");
					startActivity(it);
				} else {
					startActivity(it);
				}
			}
		} catch (ActivityNotFoundException e) {
			// The retry after clearing the package is not inside a try, so a second
			// ActivityNotFoundException is not caught here.
			it.setPackage(null);
			startActivity(it);
		} catch (Exception e) {
			AppUtil.showToast(this, R.string.kk_message_error);
		}
	}

	/**
	 * 倒计时提醒
	 */
	final void liveCountdown() {
		Mnm.add(new com.galmeto.meshow.util.dialog.DialogInfo(getString(R.string.kk_beginlive), getString(R.string.kk_room_notice), getString(R.string.kk_beginlive)));
		Mnm.show(new com.galmeto.meshow.util.dialog.DialogInfo(getString(R.string.kk_beginlive), getString(R.string.kk_room_notice), getString(R.string.kk_beginlive)), new LiveCountdownListener(this));
	}

	private void makeInitPlayInfo() {
		
		if(mHistoryPop != null){
			OfflinePlayInfo playInfo = new OfflinePlayInfo();
			playInfo.setType(1);
			playInfo.setPlayUrl(mRoomHolder.getPlayUrl());
			// A play info already held by the history popup is kept; the room holder's url is only
			// a default.
			if(!mHistoryPop.hasPlayInfo()){
				mHistoryPop.setPlayInfo(playInfo);
			}
		}
		
		showHistoryBtn();
		if (mRoomTopBarManager != null) mRoomTopBarManager.setHistoryVisible(true);
	}

	private boolean mIsOfflineInitDoing;
	
	private void onAddRoomFlag(MessageEvent event) {
		stopLoading(false);
		int flag = event.getResultCode();
		// Result 0 and code 3170104 are both treated as the flag being added; any other code shows
		// its mapped error message.
		if (flag == 0 || flag == 3170104) {
			addState = AddState.HASADD;
			if (!UserManager.getInstance().isRoomFlagAdded()) {
				UserManager.getInstance().updateAddFlags(true, false, false, 9, 0, 1, 0);
			}
		} else {
			AppUtil.showToast(this, ErrorCodes.getMessageId(flag));
		}
	}

    private void onCancelFollow(MessageEvent event) {
		int ret = event.getResultCode();
		if (ret == 0) {
			AppUtil.showToast(this, R.string.kk_cancel_follow_success);
			long r = 0;
			try {
				// If the param is not a number, r stays 0 and the follow state of this room is
				// left unchanged.
				r = Long.parseLong(event.getParam());
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (mRoomTopBarManager != null && !UserManager.getInstance().isAnonymous()
					&& mRoomId != UserManager.getInstance().getUserId() && mRoomId == r) {

				if (mIsRecord) {
					int fans = mRoomTopBarManager.getRoomHolder().getFansCount();
					// The fan count is only lowered while positive, so it never goes below zero.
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

	private void onConnectionClose() {
		if (mMessageMgr != null) {
			mMessageMgr.release();
		}

		if (mHandler != null)
			mHandler.removeMessages(0);

		// The video layout is destroyed only when the play state is neither 0 nor -1.
		if (roomVideoChatLayout.getPlayState() != 0
				&& roomVideoChatLayout.getPlayState() != -1)
			roomVideoChatLayout.onDestroy();
	}

	private void onCreateToConnectSocket() {
		onCreateToConnectSocket(true);
	}

    private void onCreateToConnectSocket(boolean isCache) {
		// Only the cached path shows the loading indicator.
		if (isCache)
			startLoading(false);

		// When no socket list is cached, a login or guest login task is queued and the method
		// returns without connecting; the socket connection is expected to start after that task
		// completes.
		if (!isVisitor && UserManager.getInstance().getSocketList() == null) {
			boolean needUserSocketList = UserManager.getInstance().getSocketList() == null;
			// 没有获取过，重新获取
			if (needUserSocketList) {
				// A login type of -1 means no stored login, so the guest id is prepared before the
				// guest login task is created.
				int index = UserManager.getInstance().getLoginType();
				if (index != -1) {
					com.galmeto.meshow.model.HttpTask task = TaskFactory.getInstance()
							.createLoginTask(index, UserManager.getInstance().getLoginAccount(), UserManager.getInstance().getLoginToken());
					taskManager.addTask(task);
				} else {
					UserManager.getInstance().prepareGuestLogin();
					com.galmeto.meshow.model.HttpTask task = TaskFactory.getInstance()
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
				// If the param cannot be parsed, roomId stays 0 and only the toast is shown.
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

				// Playback is restarted with message 4 only when the event flag is set.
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
				// Without a recommended opus the media id and title are cleared, but the url
				// already passed to the video layout stays.
				mMediaId = null;
				mMediaTitle = null;
			}
		}
	}
    
    private void onGetRoomInfo(Object obj) {
		com.galmeto.meshow.http.parser.RoomInfoParser cfoRoomInfo = (com.galmeto.meshow.http.parser.RoomInfoParser) obj;

		if (cfoRoomInfo != null) {
			mOffLineRoomInfo = cfoRoomInfo.getRoomInfo();
			// The pending after-room-info action runs once and is then cleared, so later room info
			// replies do not repeat it.
			if (mAfterRoomInfeInted != null) {
				mAfterRoomInfeInted.after();
				mAfterRoomInfeInted = null;
			}

			// A live state other than 0 gives the history popup a live play entry; a null room
			// name becomes an empty name. Otherwise the popup is reset.
			if (mOffLineRoomInfo != null && mOffLineRoomInfo.getLiveState() != 0)
			{
				OfflinePlayInfo playInfo = new OfflinePlayInfo();
				playInfo.setType(1);
				playInfo.setPlayUrl(mOffLineRoomInfo.getPlayUrl());
				playInfo.setName(AppUtil.defaultIfNull(mOffLineRoomInfo.getRoomName(), ""));
				if(mHistoryPop != null){
					mHistoryPop.setPlayInfo(playInfo);
				}
			} else {
				if (mHistoryPop != null)
					mHistoryPop.reset();
			}
		}
	}
    
    private void onGetRoomSocket(MessageEvent event) {
		int res = event.getResultCode();
		if (res == 0) {// 服务成功
			RoomSocketInfo info = (RoomSocketInfo) event.getObject();
			int id = info.getRoomId();// 房间ID
			int status = info.getStatus();// 状态
			// Status 0 means the server reports the room as not connectable, so the switch below
			// only runs for non-zero-failing paths; canConnect is false only when status is 0.
			if (id == mRoomId) {
				boolean canConnect = status != 0;

				if (canConnect) {
					String socketAddr = info.getSocketAddress();
					Logger.info(TAG, "get room socket success:" + id + "socket=" + socketAddr);
					// The message manager is built once per activity and shared with the member
					// list, video layout, live popup and gift manager; a later socket result
					// reuses it and only reconnects to the new address.
					if (mMessageMgr == null) {
						mMessageMgr = new com.galmeto.meshow.http.socket.MessageManager(this, mRoomId);
						mMessageMgr.setListener(this);
						mMemberLayout.setRoomId(mRoomId);
						mMemberLayout.setMessageManager(mMessageMgr);
						roomVideoChatLayout.setOwnerId(mRoomId);
						roomVideoChatLayout.setMessageManager(mMessageMgr);
						if (roomOnLivePopupWindow != null) {
							roomOnLivePopupWindow.setMessageManager(mMessageMgr);
						}
						if (sendGiftManager != null) {
							sendGiftManager.setMessageManager(mMessageMgr);
						}
					}
					// Connect runs on every successful socket reply, including when the manager
					// already existed, so repeated replies each trigger a connect call.
					mMessageMgr.connect(socketAddr);
				} else {
					// 显示获取socket的错误提示
					if (roomDialog != null)
						roomDialog.dismiss();

					final long roomId = mRoomId;
					// Because canConnect already excluded non-zero statuses from this branch, only
					// case 0 is reached here; case 2 and default depend on that mapping staying as
					// shown.
					switch (status) {
					case 0:
						roomDialog = AppUtil.showMessageDialog(this, getString(R.string.fail_in_room), new RoomErrorOkListener(this));
						break;
					case 2:
						String title = getString(R.string.kk_room_notice);
						// For anonymous users the dialog offers a refresh of the same room; for
						// others it offers a different action with its own listener.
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
					// A visitor keeps its stock tab index; for others a non-negative index is
					// reset to -1 whenever entering the room fails.
					if (!isVisitor && mStockTab >= 0)
						mStockTab = -1;
				}
			}
		} else {
			// A failed socket request stops loading and shows a non-cancelable dialog built from
			// the mapped error code.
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
}
