package com.galmeto.meshow.room;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.galmeto.meshow.AppConfig;
import com.galmeto.meshow.DrawableRes;
import com.galmeto.meshow.IdRes;
import com.galmeto.meshow.StringRes;
import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.data.HttpTask;
import com.galmeto.meshow.data.RoomHolder;
import com.galmeto.meshow.data.RoomInfo;
import com.galmeto.meshow.data.ShareInfo;
import com.galmeto.meshow.main.rank.RoomRankList;
import com.galmeto.meshow.net.TaskFactory;
import com.galmeto.meshow.net.TaskManager;
import com.galmeto.meshow.net.download.DownloadManager2;
import com.galmeto.meshow.net.download.DownloadTask;
import com.galmeto.meshow.net.message.ConnectionListener;
import com.galmeto.meshow.net.message.MessageManager;
import com.galmeto.meshow.net.message.MessageUtil;
import com.galmeto.meshow.room.chat.ChatTarget;
import com.galmeto.meshow.room.chat.PubMsgProcesser;
import com.galmeto.meshow.room.mode.RoomEventListener;
import com.galmeto.meshow.room.mode.RoomVideoChatLayout;
import com.galmeto.meshow.room.poplayout.GiftScroller;
import com.galmeto.meshow.room.poplayout.HistoryPopup;
import com.galmeto.meshow.room.poplayout.PopLayoutListener;
import com.galmeto.meshow.room.poplayout.RoomPoper;
import com.galmeto.meshow.room.poplayout.RoomPopupType;
import com.galmeto.meshow.util.AppUtil;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MessageEvent;
import com.galmeto.meshow.util.MessageListener;
import com.galmeto.meshow.widget.AlertDialogBuilder;
import com.galmeto.meshow.widget.ChatRoomView;
import com.galmeto.meshow.widget.LivePopupWindow;
import com.galmeto.meshow.widget.PasswordDialog;
import com.galmeto.meshow.widget.PasswordDialogBuilder;
import com.galmeto.meshow.widget.ShareLayout;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({ "NewApi", "ResourceAsColor", "InflateParams" })
public class ChatRoom extends Activity implements ConnectionListener,
		ChatRoomListener, RoomEventListener, PopLayoutListener,
		MessageListener, ChatRoomView {
	final String TAG = ChatRoom.class.getSimpleName();

	int currentPreviewMode;
	Dialog roomDialog;
	LivePopupWindow roomOnLivePopupWindow;
	RoomVideoChatLayout roomVideoChatLayout;

	private RoomHolder mRoomHolder;
	public long mRoomId;
	public boolean mIsRecord;
	public boolean isVisitor;
	String mRecordId;

	View mFinishView;
	View mShareView;

	private String mMediaId = null;
	private String mMediaTitle = null;
	private long mNewsID = 0;
	private long mLiveEndTime = 0;
	private String mThumbPath = null;

	HistoryPopup mHistoryPop;

	private ChatTarget mCurChatTo = new ChatTarget();

	ChatTarget mCurSendTo = new ChatTarget();

	private ArrayList<ChatTarget> mChatToList = new ArrayList<ChatTarget>();

	private ArrayList<ChatTarget> mSendToList = new ArrayList<ChatTarget>();

	public boolean mCanShare = false;

	PubMsgProcesser mPubProcesser;

	private EmoManager emoManager;

	TaskManager taskManager = new TaskManager();

	private PopupWindow mNoticePop;

	private String mRoomNoticeString;

	PasswordDialog passwordDlg = null;

	private boolean isGuideNeedShow = false;
	boolean isGuideShowing = false;

	private boolean mDoFirstShare = true;

	private boolean mIsOfflineInitDoing;

	MessageManager mMessageMgr;

	RoomTopBarManager mRoomTopBarManager;
	RoomBottomView mRoomBottomView;
	RoomMemLayout mMemberLayout;

	int mRoomMemTotalCount;
	int mRoomGuestCount;

	private int mLinkCount;

	Handler mHandler;

	private int forceTag;
	private CharSequence forceMsg;
	private CharSequence forceTitle;
	private CharSequence forcePositiveStr;
	private CharSequence forcePositiveUrl;
	private CharSequence forceCancelStr;
	
	RoomPoper mRoomPoper;

	private RoomInfo mOffLineRoomInfo;

	private ShareInfo mShareData;

	boolean mbIsChatBarAniming;

	View mChatBar;
	
	SendGiftManager sendGiftManager;

	private boolean mbIsChatBarForbidden;
	
	private ShareLayout shareLayout;

	private void onHttpLogin(MessageEvent msg) {
		int tag = msg.getWParam();
		if (tag == 0) {
			AppUtil.showToast(ChatRoom.this, StringRes.MSG_SUCCESS);
			stopLoading(false);

		} else {
			
			Logger.verbose(TAG, "msg.getLParam()==" + msg.getLParam());
			// Code 1070107 is the only failure that shows no dialog and keeps the loading state;
			// every other non-zero code dismisses the current dialog and offers retry or cancel.
			if (tag != 1070107) {
				stopLoading(false);
				if (roomDialog != null) {
					roomDialog.dismiss();
				}

				Logger.error(TAG, "login failed:" + tag);
				// The retry dialog is built only while the activity is alive, since showing a
				// dialog on a finished activity throws.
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
					// The dialog is kept so later failures or a room reset can dismiss it.
					roomDialog = dialog;
				}
			}
		}

	}

	// 手机直播监听
	private void onLiveCloseOrShow() {
		// 如果手机直播
		if (roomOnLivePopupWindow != null) {
			if (roomOnLivePopupWindow.isLiving()) {
				roomOnLivePopupWindow.showAsDropDown(roomVideoChatLayout);
			} else {
				roomOnLivePopupWindow.dismiss();
			}
		}

	}

	private void onResumeToConnectSocket() {
		onResumeToConnectSocket(true);
	}

	private void onResumeToConnectSocket(boolean loading) {
		if ((mMessageMgr == null || !mMessageMgr.isConnected()) && loading) {
			startLoading(false);
		}

		// Reconnects when the manager asks for it, or when the user has logged in since entering
		// as a visitor, so the room is rejoined with the new identity.
		if (mMessageMgr != null && mMessageMgr.needReconnect()
				|| (isVisitor && !UserManager.getInstance().isVisitor())) {
			Logger.debug(TAG, "==============onResume needReConnect");
			int netStatus = AppUtil.getNetworkType(this);
			// A network type of 0 or less is treated as no network, and handler message 5 carries
			// the error text in arg1.
			if (netStatus > 0) {
				// Skips the reconnect while a connection attempt is already in progress, so two
				// sockets are never opened.
				if (!NetworkUtil.isConnecting()) {
					if (loading) {
						startLoading(false);
					}

					// Public chat is cleared and the visitor state is refreshed before connecting,
					// because the room is rejoined as a possibly different user.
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
	
	private void onShareOpusOrLive(MessageEvent msg) {
		if(msg.getWParam() == 0){
			if (null != sendGiftManager) {
				int opusNUm = msg.getLParam();
				// The live count arrives as a decimal string; a null or non-numeric value throws
				// here.
				int liveNum = Integer.valueOf(msg.getStringParam());
				Logger.info(TAG, " ======3366 HTTP_SHARE_OPUS_OR_LIVE  workRecvCount = "+liveNum);
				// Only positive counts overwrite the stored values, so 0 keeps whatever count was
				// there before.
				if (opusNUm > 0) {
					sendGiftManager.setOpusCount(opusNUm);
				}
				if (liveNum > 0) {
					sendGiftManager.setLiveCount((long) liveNum);
				}
			}
		}
	}
	
	private void onStartRecord(MessageEvent msg) {
		if (msg.getWParam() == 0 ) {
			mRecordId =  msg.getStringParam();
			// A null or empty record id clears the media id, which blocks every later share
			// attempt.
			if (mRecordId != null && !mRecordId.isEmpty()) {
				mMediaId = mRecordId;
				String recordKey = MessageUtil.buildStartRecord(mRecordId);
				mMessageMgr.send(recordKey);
				Logger.info(TAG,"============2244  mMediaId = "+mMediaId);
				if (UserManager.getInstance().isAutoShareEnabled() && mCanShare) {
					{
						// Shares here only after the first share has been used up; until then the
						// poster upload handlers do the first share.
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

	final void onUIRefresh() {
		HttpTask basicUserRequest = TaskFactory.getInstance().createUserInfoTask((int) mRoomId);
		if (taskManager != null) {
			taskManager.addTask(basicUserRequest);
		}
	}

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
					// The popup is shifted left by 25dp per link, or 100dp when there are no
					// links; for example 2 links give -50dp.
					int offx = mLinkCount == 0 ? AppUtil.dip2px(this, -100f)
							: AppUtil.dip2px(this, -25f * mLinkCount);
					mNoticePop.showAsDropDown(v, offx, 0);
				}
			}
		}
	}

	private void onViewNameCard(MessageEvent msg) {
		if (msg.getWParam() == 0) {
			RoomHolder room = (RoomHolder) msg.getObject();
			// The name card is applied only during offline init, and the flag is cleared
			// afterwards so later name cards are ignored.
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

	private void onUpdateRoomInfo(MessageEvent msg) {
		// An empty or "0" second parameter means the room info was updated in place; any other
		// value is a new room id, which must parse as a long.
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
			// The stored update is pushed to the socket only when a string parameter came with the
			// event.
			if (msg.getStringParam() != null && mMessageMgr != null) {
				String updateRoomInfo = MessageUtil.buildUpdateRoomInfo();
				mMessageMgr.send(updateRoomInfo);
			}
		}
		else
		{
			long roomId=Long.valueOf(msg.getSecondStringParam());
			UserManager.getInstance().updateRoomId(roomId);
			AppUtil.showToast(this, StringRes.MSG_ROOM_CHANGED);
		}
	}

	private void onUserDynamic(MessageEvent msg) {
		// An empty parameter is passed on as a message with TagCode -1, and "1" passes the event
		// object on; other values are ignored.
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

	private void prepareMediaThumb(String mediaUrl) {
		if (mediaUrl != null) {
			// The file name is the URL's hashCode, so the same URL always maps to the same local
			// file, and different URLs can collide.
			String thumbPath = AppConfig.MEDIA_THUMB_DIR
					+ mediaUrl.hashCode();
			DownloadTask downloadTask = new DownloadTask(
					mediaUrl, thumbPath);
			DownloadManager2.getInstance().addTask(downloadTask);
		}
	}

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
				// The first share waits for the poster upload to finish, or fail, so the shared
				// image is current. It is used up even when no media id exists yet, and is never
				// retried.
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

	private void onUploadSelfPosterFailed(MessageEvent msg) {
		if (mRoomHolder != null) {
			// If the upload fails, this falls back to the user's own portrait unless it is the
			// default, and otherwise to none.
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

	private void onUpdateRoomUserData(RoomHolder roomHolder) {
		stopLoading(true);
		if (passwordDlg != null) {
			passwordDlg.dismiss();
			passwordDlg = null;
		}
		// Replies for a room other than the current one are dropped, since a room switch may leave
		// old replies in flight.
		if (mRoomId == roomHolder.getRoomId()) {
			mRoomHolder = new RoomHolder(roomHolder);
			if (mRoomTopBarManager != null
					&& mRoomId != UserManager.getInstance().getUserId()) {
				mRoomTopBarManager.reset();
				// Handler message 69 goes out after the top bar reset and before the new holder is
				// set on it.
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

			// The host is added as a private-chat target only when viewing someone else's room; in
			// your own room, your own nickname is shown.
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
			// Targets are compared with equals, so re-entering the same room adds no duplicates.
			if (!mSendToList.contains(sendTo)) {
				mSendToList.add(new ChatTarget(sendTo));
			}

			mCurSendTo.id = mRoomHolder.getRoomId();
			mCurSendTo.nickname = mRoomHolder.getNickname();

			// In your own room the host guide is deferred to sendGuideMessage; elsewhere guide
			// type 3 is shown first, then type 4, each until it has been marked shown.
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
			// roomVideoChatLayout is used without a null check here, unlike the checks above.
			roomVideoChatLayout.setOwnerId(mRoomId);
			if (mIsRecord) {

				// For a recording, a news id of 0 or less sets the last flag true; live rooms
				// request by media id with news id 0.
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

	private void prepareStart() {
		currentPreviewMode = 1;
		// Earlier pending preview messages are removed so that only one preview start fires, 100ms
		// later.
		mHandler.removeMessages(2049);
		Message msg = mHandler.obtainMessage(2049);
		msg.arg1 = currentPreviewMode;
		mHandler.sendMessageDelayed(msg, 100);
	}

	// Clears all per-room state before a room switch; member list clearing can be skipped when
	// keepMembers is true.
	private void reSetRoom(boolean keepMembers) {
		GiftScroller.clearAll();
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
		RoomRankList.setRankList(null);
		mChatToList.clear();
		mSendToList.clear();
		// Id -1 means no send target is chosen, and the chat target goes back to everyone.
		mCurSendTo.id = -1L;
		this.mCurChatTo.nickname = getString(StringRes.CHAT_TO_ALL);
		RoomBottomView mRoomBottomView = this.mRoomBottomView;
		ChatTarget mCurChatTo = this.mCurChatTo;
		RoomBottomView.resetChatTo();
		this.mRoomBottomView.refresh();
		isVisitor = UserManager.getInstance().isVisitor();
		if (!keepMembers) {
			mMemberLayout.clear();
			mMemberLayout.setRoomId(mRoomId);
		}
		if (mRoomPoper.isShowing()) {
			mRoomPoper.dismiss();
		}
		// The hint shows only if the hint for the current orientation has not yet been shown.
		if (AppUtil.isPortrait(this) && !UserManager.getInstance().isPortraitHintShown()
				|| !AppUtil.isPortrait(this) && !UserManager.getInstance().isLandscapeHintShown()) {
			showRoomHintIfNeeded();
		}
		this.mRoomBottomView.setVisitor(isVisitor);
		this.mRoomBottomView.setRoomId(mRoomId);
		mHistoryPop = null;
		initHistoryVideo();
		roomVideoChatLayout.setRoomListener(this);
		changeView();
	}

	private void reSetSocket() {
		// Pending HTTP tasks from the previous room are cancelled and a fresh manager is used, so
		// late replies for the old room never reach this one.
		taskManager.cancelAll();
		taskManager = null;
		taskManager = new TaskManager();
		startLoading(false);
		if (mMessageMgr != null) {
			mMessageMgr.destroy();
		}
		mMessageMgr = null;
		// without a known message server, log in again before connecting
		if (!isVisitor && UserManager.getInstance().getMessageServer() == null) {
			if (UserManager.getInstance().getMessageServer() == null) {
				// A login type of -1 means no stored account, so the session is cleared and a
				// guest login is sent instead of an account login.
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

	final void refreshOfflineHostCard() {
		ChatTarget host = new ChatTarget();
		host.sex = mRoomHolder.getSex();
		host.userId = mRoomHolder.getUserId();
		host.starLevel = mRoomHolder.getStarLevel();
		host.city = mRoomHolder.getCity();
		host.vipType = mRoomHolder.getVipType();
		host.richLevel = mRoomHolder.getRichLevel();
		host.nickname = mRoomHolder.getNickname();
		host.id = mRoomHolder.getRoomId();
		host.fansCount = mRoomHolder.getFansCount();
		onRoomUserInfo(host);
	}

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

	private void resizeWaterMark() {
		mHandler.postDelayed(new WaterMarkResizeTask(this), 200);
	}

   private void sendOfflineChat(MessageEvent msg) {
		// Chat lines are added only when the event's id matches the current news id, so chat from
		// other replays is dropped.
		if (msg.getWParam() == mNewsID) {
			String content = msg.getStringParam();
			// Text is white in your own room and black elsewhere, so emotions are parsed in the
			// matching color.
			int msgColor = mRoomId == UserManager.getInstance()
					.getUserId() ? Color.WHITE : Color.BLACK;
			CharSequence emoContent = emoManager.parseEmotion(content, msgColor);
			mPubProcesser.addMessage(emoContent);
			mHandler.sendEmptyMessage(54);
		}
	}

	final void setPassword() {
		stopLoading(false);
		// Only one password dialog exists at a time; onUpdateRoomUserData dismisses it and sets it
		// to null.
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

			// The dialog cannot be cancelled by back or an outside touch, so only its buttons can
			// close it.
			passwordDlg.setCancelable(false);
			passwordDlg.setCanceledOnTouchOutside(false);
			passwordDlg.show();
			mHandler.postDelayed(new PasswordShowTask(this), 300);
		}
	}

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
			// The guide request is used once, even when no guide was shown.
			isGuideNeedShow = false;
		}
	}
	
	private void shareOtherSns(boolean imageOnly) {
		// Sharing is skipped while the finish view or a popup of type RoomPopupType is showing.
		if (mFinishView.getVisibility() != View.VISIBLE) {
			if (!(mRoomPoper != null && mRoomPoper.isShowing() && mRoomPoper.getCurrentView() instanceof RoomPopupType)) {
				if (mShareData != null) {
					// Share type 6 is for recordings and 4 for live rooms.
					mShareData.setShareType(mIsRecord ? 6 : 4);
					mShareData.setShareContent(UserManager.getInstance().getShareContent());
					// The media thumbnail is preferred, and the room poster is used when there is
					// no media or no thumbnail.
					if (mMediaId != null&& mThumbPath != null && !mThumbPath.isEmpty()) {
						mShareData.setImagePath(mThumbPath);
					} else if (mRoomHolder!= null) {
						mShareData.setImagePath(mRoomHolder.getPosterPath());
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
}
