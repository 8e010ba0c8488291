package com.galmeto.meshow.room;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.galmeto.meshow.DrawableRes;
import com.galmeto.meshow.FreeVoice;
import com.galmeto.meshow.Setting;
import com.galmeto.meshow.StringRes;
import com.galmeto.meshow.model.OfflinePlayInfo;
import com.galmeto.meshow.model.RoomHolder;
import com.galmeto.meshow.net.parser.ChatMessage;
import com.galmeto.meshow.net.parser.GiftMessage;
import com.galmeto.meshow.net.parser.RoomInfo;
import com.galmeto.meshow.net.socket.ConnectionListener;
import com.galmeto.meshow.net.socket.MessageManager;
import com.galmeto.meshow.net.socket.MessageUtil;
import com.galmeto.meshow.room.chat.ChatColors;
import com.galmeto.meshow.room.chat.ChatTarget;
import com.galmeto.meshow.room.chat.MessageTimeComparator;
import com.galmeto.meshow.room.chat.PubMsgProcesser;
import com.galmeto.meshow.room.chat.RoomMessageHistory;
import com.galmeto.meshow.room.gift.GiftStock;
import com.galmeto.meshow.room.gift.GiftTabManager;
import com.galmeto.meshow.room.mode.RoomEventListener;
import com.galmeto.meshow.room.mode.RoomVideoChatLayout;
import com.galmeto.meshow.room.poplayout.GiftSendPopup;
import com.galmeto.meshow.room.poplayout.HistoryPopup;
import com.galmeto.meshow.room.poplayout.PopLayoutListener;
import com.galmeto.meshow.room.poplayout.RoomPoper;
import com.galmeto.meshow.room.poplayout.UserCardPopWindow;
import com.galmeto.meshow.room.videoplayer.RoomAudioAnimManager;
import com.galmeto.meshow.room.videoplayer.VideoPlayerMgr;
import com.galmeto.meshow.util.AppUtil;
import com.galmeto.meshow.util.CallbackManager;
import com.galmeto.meshow.util.KeyboardPopWindow;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MessageEvent;
import com.galmeto.meshow.util.MessageListener;
import com.galmeto.meshow.util.dialog.DialogManager;
import com.galmeto.meshow.widget.ChatRoomView;
import com.galmeto.meshow.widget.OnLiveRoomSwitch;
import com.galmeto.meshow.widget.PasswordDialog;
import com.umeng.analytics.MobclickAgent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

@SuppressLint({ "NewApi", "ResourceAsColor", "InflateParams" })
public class ChatRoom extends Activity implements ConnectionListener, ChatRoomListener,
		RoomEventListener, PopLayoutListener, MessageListener, ChatRoomView {
	final String TAG = ChatRoom.class.getSimpleName();
	/** 消息处理 */
	Handler mHandler;

	/** 消息管理者 */
	 MessageManager mMessageMgr;

	/** 视频播放 播放 回看  推流 拉流 */
	RoomVideoChatLayout roomVideoChatLayout;

	private boolean bPreviewMode; // 预览模式
	PreviewWindow mPreWindow; // 预览窗口
    private boolean isActivityPaused;

	/** 表情包 */
	private EmoManager emoManager;

	/** 聊天 */
	 PubMsgProcesser mPubProcesser;

	/** 顶部信息 */
	 RoomTopBarManager mRoomTopBarManager;

	/** 房间键盘 */
	 KeyboardPopWindow mKeyboardPopWindow;

	/** 弹出框 */
	 RoomPoper mRoomPoper;

	/** 发送礼物管理 */
	 SendGiftManager sendGiftManager;

	/** 房间成员 */
	 RoomMemLayout mMemberLayout;

	/** 房主信息 */
	private RoomHolder mRoomHolder;

	/** 在线人数 */
     TextView mAudience;
    Dialog roomDialog;


	/**房间底部栏，聊天栏，分享，麦克风，相机，话筒， 登麦管理等*/
     RoomBottomView mRoomBottomView;

	/** 视屏模式：横竖屏 or 音频1,2*/
	private RoomModeChooser roomModeChooseMachine;

	/** 播放模式 */
	public boolean mIsRecord;
	/** 房间id */
	public long mRoomId;
	
	/**视频地址  */
    private String mMediaUrl = null;
	private long mNewsID = 0;
	private long mLiveEndTime = 0;

	/** 房间公告 */
	private String mRoomNoticeString;
	/** current chat msg to when sent */
	ChatTarget mCurSendTo = new ChatTarget();
	/** list of chat targets */
	private ArrayList mChatToList = new ArrayList();
	/** list of chat msg to when sent */
	private ArrayList mSendToList = new ArrayList();

	public boolean mCanShare = false;

	public boolean isVisitor;

	PasswordDialog passwordDlg = null;

	OnLiveRoomSwitch roomOnLivePopupWindow;

     RelativeLayout rootViewLayout;

	/** 用户引导 */
	private boolean isGuideNeedShow = false;
	boolean isGuideShowing = false; // 判断当前是否正在显示导航标记

	private boolean needStopVoiceInPause = false;

     DialogManager Mnm;


	/** 背景视图 */
	 ImageView backgroundDimView;
	/** 聊天历史 */
	 HistoryPopup mHistoryPop;

	 RoomAudioAnimManager roomAudioAnimManager;

	protected int mKeyBoardHeight;
	boolean mIsFirstShowKeyboard;
	private int mVideoMode;



	@Override
	protected void onNewIntent(Intent newIntent) {
		Logger.info(TAG, ">>>>>>>>>>>>>>>>onNewIntent<<<<<<<<<<<<<<<<");
		// A network type of 0 is treated as offline: the intent is dropped after replacing any
		// open dialog, so mRoomId and the record mode stay unchanged.
		if (AppUtil.getNetworkType(this) == 0) {
			if (null != roomDialog)
				roomDialog.dismiss();
			roomDialog = AppUtil.createDialog(this, StringRes.no_network);
			return;
		}
        // A room mode of 65535 makes every new intent a no-op here, so no reset or socket change
        // happens while it holds.
        if (null != roomVideoChatLayout && roomVideoChatLayout.getRoomMode() == 65535) return;
        bPreviewMode = newIntent.getBooleanExtra("previewMode", false);
		final long roomId = RoomEnterHelper.getRoomId(newIntent);
		Logger.info(TAG, "isVisitor = " + isVisitor);
		Logger.info(TAG, "roomId:" + roomId + "   mRoomId= " + mRoomId);
		// Room ids of zero or less are rejected before any state is touched; the previous dialog
		// is dismissed first so only one error dialog is kept.
		if(roomId <= 0){
		    Logger.error(TAG, "roomId=>" + roomId);
			if (null != roomDialog)
				roomDialog.dismiss();
			roomDialog = AppUtil.createDialog(this, StringRes.invalid_room_id);
			return;
		}
		boolean isLogin = newIntent.getBooleanExtra("isLogin", false);
		final boolean isRecord = RoomEnterHelper.isRecord(newIntent);
		// A login intent only reacts when the visitor flag actually changed; the same room is kept
		// and the target room id in the intent is ignored.
		if (isLogin) {
			final boolean newVisitorValue = Setting.getInstance().isVisitor();
			if (isVisitor != newVisitorValue) {
				isVisitor = Setting.getInstance().isVisitor();
				// only refresh visitor view
				if (mIsRecord) {
					if (null != mRoomBottomView) {
						mRoomBottomView.setVisitor(isVisitor);
					}
					if (null != sendGiftManager) {
						sendGiftManager.setBalance(Setting.getInstance()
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
						// Same room, already in playback, same news id: nothing is reloaded and
						// only the record flag is reassigned.
						if (RoomEnterHelper.getNewsId(newIntent) == mNewsID) {               //NewsID相同不处理
							mIsRecord = isRecord;
							return;
						}
					}
					// A different news id in the same room switches the player to the new
					// recording without rebuilding the room.
					OfflinePlayInfo offlinePlayRoom = new OfflinePlayInfo();    // 生成离线数据
					offlinePlayRoom.setTitle(RoomEnterHelper.getTitle(newIntent)); // 标题
					offlinePlayRoom.setUrl(RoomEnterHelper.getUrl(newIntent));  // URL
					offlinePlayRoom.setNewsId(RoomEnterHelper.getNewsId(newIntent));
					long endTime = newIntent.getLongExtra("liveEndTime", 0);
					offlinePlayRoom.setEndTime(endTime);
					changeToOfflinePlay(offlinePlayRoom);                              //回看
				} else {                               //不同房间ID
					FreeVoice.currentRoomId = roomId;
					mRoomId = roomId;                 //转换ID
					// Leaving a live room for a recording of another room closes the socket and
					// nulls it, so nothing later reuses the old room's connection.
					if (!mIsRecord) {                 //直播模式
						if (mMessageMgr != null){
							mMessageMgr.close();
						}
						mMessageMgr = null;
					}
					// mIsRecord must be updated before reSetRoom and the top bar calls below,
					// because they read the new mode.
					mIsRecord = isRecord;	          //刷新房间
					reSetRoom(isRecord);
					initOfflineData(newIntent);

					if(null != mRoomTopBarManager) {
						mRoomTopBarManager.setRecordMode(mIsRecord);
						mRoomTopBarManager.setVisible(true);
						mRoomTopBarManager.setLiveEndTime(mLiveEndTime);
						mRoomTopBarManager.refresh();
					}
				}
			} else {// 不是回看 房间切换
				// For live entry both branches rebuild the room and reconnect; the different-id
				// branch also records the new id globally first.
				if (roomId == mRoomId) {   // ID相同 则刷新房间
					reSetRoom(isRecord);
					reSetSocket();         // 刷新Socket连接
				} else {                   // ID不同需要刷新页面和数据
					FreeVoice.currentRoomId = roomId;
					mRoomId = roomId;
					reSetRoom(isRecord);
					reSetSocket();
				}
				// mIsRecord still holds the previous mode here, so the player is destroyed only
				// when leaving playback for live.
				if (mIsRecord)
					VideoPlayerMgr.getInstance().distroyPlay();
			}
			mIsRecord = isRecord;             //刷新播放模式
		}
		// The audience count is hidden for recordings and shown for live rooms after every path
		// that reaches here.
		if (null != mAudience) {
		  if (mIsRecord) { 
		    mAudience.setVisibility(View.GONE);
		  }
		  else {
		    mAudience.setVisibility(View.VISIBLE);
		  }
		}
	}
	
	@Override
    protected void onPause() {
        super.onPause();
		if (roomVideoChatLayout != null){
			// An unsaved mobile recording is saved in the background only when room owner data
			// exists to attach it to.
			if (roomVideoChatLayout.isRecordOnMobile() && null != mRoomHolder){
				new RoomSaveTask(this).start();
			}
			// needStopVoiceInPause is set by the exit buttons, so voice is stopped on pause only
			// when the user is leaving.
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

	@Override
	public void onPreDismiss() {
		if (bPreviewMode) {
			super.onBackPressed();
		}
	}
	
	@Override
	public void onPrivateHistoryMessage(ArrayList messageList, boolean tail) {
		// The tail of a private history batch posts event 2009 and sorts the list by time; earlier
		// batches go to the shared history store.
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

    @Override
    protected void onResume() {
        Logger.verbose(TAG, "-->onResume ");
        super.onResume();
        MobclickAgent.onPageStart("ChatRoom");
        MobclickAgent.onResume(this);
        if (mPreWindow != null) {
            if (Setting.getInstance().isLandscapePreview()) {
                mPreWindow.setPreviewImage(DrawableRes.preview_on);
            } else {
                mPreWindow.setPreviewImage(DrawableRes.preview_off);
            }
        }

        int type = AppUtil.getNetworkType(this);
        // Offline on resume hides the loading state without an error flag.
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
        // Preview mode and playback never reconnect the socket on resume; only a live, non-preview
        // room does.
        if (!bPreviewMode) {
            if (!mIsRecord) {
                onResumeToConnectSocket();
            }
        }
        AppUtil.onPageResume(this);
        if( bPreviewMode && mPreWindow != null){
            mPreWindow.show();
            // In preview mode a back action is posted 300 ms after showing the preview window.
            new Handler().postDelayed(new BackClick(this),300);
        }
    }

	public void onRoomBackBtnClick(View v) {
		if(null != mRoomTopBarManager && mRoomTopBarManager.canFinishInPlace())
		{
			// When the room id equals the user's id the user is the host, so leaving also stops
			// voice and clears the shared play url.
			if(mRoomId == Setting.getInstance().getUserId()){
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

	public void onRoomExitBtnClick(View v) {
		needStopVoiceInPause = true;
		FreeVoice.voicePlayUrl = null;
		finishOrPublish();
	}

	public void onRoomExitClick(View v) {
	}

	public void onRoomHistoryBtnClick(View v) {
		if(isFinishing())
		{
			return;
		}
		// A second tap while the history popup is already shown does nothing, so the dim view is
		// not added twice.
		if(mRoomPoper != null && mRoomPoper.isShowing() && mRoomPoper.getCurrentPopup() instanceof HistoryPopup){return;}
		
		if(mHistoryPop == null){
			mHistoryPop = new HistoryPopup(this,mRoomId,isHorizontal());
		}
		String title = "";
		String sub = "";
		if(mRoomHolder != null){
			title = String.format(getText(StringRes.history_title).toString(), mRoomHolder.getNickName());
			sub = String.format(getText(StringRes.history_subtitle).toString(), mRoomHolder.getNickName());
		}
		mHistoryPop.setTitle(title);
		mHistoryPop.setSubtitle(sub);
		mRoomPoper.setPopup(mHistoryPop);
		mRoomPoper.setListener(new HistoryPopListener(this));
		mRoomPoper.reset();
		mRoomPoper.showAt(Gravity.LEFT | Gravity.BOTTOM);
		// The dim view is added and brought to front after the popup shows so it sits above the
		// room layout.
		rootViewLayout.addView(backgroundDimView);
		backgroundDimView.bringToFront();
		mHistoryPop.loadHistory(mMediaUrl);
		
	}

	@Override
	public void onRoomInfo(RoomInfo roomInfo, boolean showGuide) {
		if (null != passwordDlg) {
			passwordDlg.dismiss();
			passwordDlg = null;
		}
		// Visitors get message 256 two minutes after room info arrives, only on the first pass
		// where showGuide is set.
		if (isVisitor && showGuide) // 访客前两分钟通知用户去注册
		{
			Message msg = mHandler.obtainMessage(256);
			mHandler.sendMessageDelayed(msg, 120 * 1000);
		}
		Logger.debug(TAG, "Setting.getInstance().getFollowsCount()=="
				+ Setting.getInstance().getFollowsCount());
		Logger.debug(
				TAG,
				"Setting.getInstance().getUserId()="
						+ Setting.getInstance().getUserId());

        // The login message is sent before any owner check, so mMessageMgr must already be
        // connected when room info arrives.
        mMessageMgr.send(MessageUtil.buildLoginMessage());

        mHandler.sendEmptyMessage(2306);
		RoomHolder holder = roomInfo.getRoomHolder();
		// Missing owner info posts an error message and skips all owner, guide and gift-list
		// setup.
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
					&& mRoomId != Setting.getInstance().getUserId()) {
				if (showGuide)
                {
                    mRoomTopBarManager.refresh();
                    mHandler.sendEmptyMessage(69);
                }
				mRoomHolder.setEndTime(mLiveEndTime);
				mRoomTopBarManager.updateRoomInfo(mRoomHolder, showGuide);
			}
			if (null != sendGiftManager
					&& showGuide) {
				sendGiftManager.refresh();
			}
			Setting.getInstance().setCurrentRoomId(mRoomId);
			if (showGuide) {
				// For the host the guide is deferred by storing the flag; viewers get the follow
				// guide (3) first, then the gift guide (4), or none.
				if (mRoomId == Setting.getInstance().getUserId()) // 房主延迟执行,等待访客列表显示排版后再显示
				{
					isGuideNeedShow = showGuide;
				} else {
					isGuideShowing = false;
					int guideType = -1;
					if (!Setting.getInstance().isFollowGuideDone()) {
						guideType = 3;
						isGuideShowing = true;
					} else if (!Setting.getInstance().isGiftGuideDone()) {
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
			// Only other users are added as chat targets; for the host the nickname is replaced by
			// the user's own one.
			if (mRoomHolder.getUserId() != Setting.getInstance().getUserId()) {
				ChatTarget target = new ChatTarget(mRoomHolder.getUserId(),
						mRoomHolder.getNickName());
				if (!mChatToList.contains(target)) {
					mChatToList.add(target);
				}
			}
			else {
				mRoomHolder.setNickName(Setting.getInstance().getNickName());
			}
			ChatTarget target = new ChatTarget(mRoomHolder.getUserId(),
					mRoomHolder.getNickName());
			// The send list gets a copy of the target and only if absent, so repeated room info
			// does not add duplicates.
			if (!mSendToList.contains(target)) {//加入成员前先判断列表中如果有该成员则不做添加当前成员操作
				mSendToList.add(new ChatTarget(target));
			}
			mCurSendTo.userId = mRoomHolder.getUserId();
			mCurSendTo.nickname = mRoomHolder.getNickName();
			String giftList;
			giftList = MessageUtil.buildGiftListMessage(GiftTabManager
					.getInstance().getGiftList());
			// The gift list request is sent last, after the owner and targets are set up.
			mMessageMgr.send(giftList);
		}
	}

	@Override
	public void onRoomInspectorRemind(ChatMessage message) {
		ChatTarget userFrom = message.getFrom();
		ChatTarget userTo = message.getTo();
		long userId = Setting.getInstance().getUserId();
		// Messages from or to the current user show the self nickname instead of the stored one;
		// this changes the message's target objects.
		if (userFrom != null && userFrom.userId == userId)
			userFrom.nickname = getString(StringRes.self_nickname);
		if (userTo != null && userTo.userId == userId)
			userTo.nickname = getString(StringRes.self_nickname);

		CharSequence emoStr = emoManager.parse(message.getText(), ChatColors.REMIND_COLOR);
		mPubProcesser.appendRemind(userFrom, emoStr);
	}

	@Override
	public void onRoomInspectorWarning(ChatMessage message) {

		ChatTarget userFrom = message.getFrom();
		ChatTarget userTo = message.getTo();
		long userId = Setting.getInstance().getUserId();
		if (userFrom != null && userFrom.userId == userId)
			userFrom.nickname = getString(StringRes.self_nickname);

		if (userTo != null && userTo.userId == userId)
			userTo.nickname = getString(StringRes.self_nickname);
		CharSequence emoStr = emoManager.parse(message.getText(), Color.RED);
		mPubProcesser.appendWarning(userFrom, emoStr);
	}

	public void onRoomMemberClick(View v) {
		if (mRoomHolder == null) {
			return;
		}
		if ((mRoomPoper != null && mRoomPoper.isShowing()
				&& mRoomPoper.getCurrentPopup() instanceof UserCardPopWindow)) {
			return;
		}
		// Landscape is used when mode 1 is set, or mode 0 with a horizontal screen.
		boolean isLand = (mVideoMode == 0 && isHorizontal())
				|| mVideoMode == 1;
		UserCardPopWindow popWindow = new UserCardPopWindow(this,
				mMemberLayout, isLand);
		
		if(v instanceof TextView){
			popWindow.setUserName(((TextView) v).getText().toString());
		}
		popWindow.attach(mRoomPoper);
		mRoomPoper.setPopup(popWindow);
		mRoomPoper.setListener(new MemberPopListener(this));
		mRoomPoper.showAt(Gravity.LEFT | Gravity.BOTTOM);
		rootViewLayout.addView(backgroundDimView);
		mHandler.sendEmptyMessage(1793);

	}

	@Override
	public void onRoomNeedPassword() {
		mHandler.sendEmptyMessage(2050);
	}

	@Override
	public void onRoomNotice(String msg, String url) {
	      Logger.info(TAG, "onRoomNotice:" + msg + "   ->" +url);
			mRoomNoticeString = msg;

	}

	public void onRoomShareClick(View v) {
		sharePopup(mIsRecord ? 6
				: 4);
		if(null != mRoomTopBarManager)
	       mRoomTopBarManager.setOwnerMode(mRoomId == Setting.getInstance().getUserId());
	}
	
	@Override
	public void onRoomTipsDialog(String title, String msg, String action,
			String cancel) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("title", title);
		map.put("msg", msg);
		map.put("positiveStr", action);
		// The cancel text is stored under the positiveUrl key, which the handler for message 513
		// reads.
		map.put("positiveUrl", cancel);
		Message getMsg = mHandler
				.obtainMessage(513);
		getMsg.obj = map;
		mHandler.sendMessage(getMsg);
	}

	@Override
	public void onRoomUserInfo(ChatTarget target) {
        Message msg = mHandler.obtainMessage(1024,
				target);
		mHandler.sendMessage(msg);
	}

	@Override
	public void onSendGift(GiftMessage message) {
		Logger.info(TAG, "==>onSendGift");
		if (mPubProcesser != null) {
			ChatTarget from = message.getFrom();
			ChatTarget to = message.getTo();
			// Gift sender and receiver levels are copied from the message onto its targets before
			// the names are rewritten.
			from.level = message.getFromLevel();
			to.level = message.getToLevel();
			long userId = Setting.getInstance().getUserId();
			if (from.userId == userId)
				from.nickname = getString(StringRes.self_nickname);
			if (to.userId == userId)
				to.nickname = getString(StringRes.self_nickname);
			long roomId = this.mRoomId;
            message.consume();

		}
	}

	public void onSendMsgClick(View v) {
        if (!AppUtil.isClickValid() || null == mRoomHolder) return;
		if(isVisitor){
			showRegLayout();
		}else{
			mRoomTopBarManager.closeMenus();
			// The first landscape keyboard, with no height known yet, is shown after a 500 ms
			// delay; the flag is cleared right after scheduling.
			mIsFirstShowKeyboard = isHorizontal()&& mKeyBoardHeight == 0;   // 第一次显示键盘，并且横屏，需要延迟显示
			if(mIsFirstShowKeyboard){
				mHandler.postDelayed(new DelayedKeyboardTask(this), 500);
			}
			mIsFirstShowKeyboard = false;
			if (mKeyboardPopWindow == null) {
				mKeyboardPopWindow = new KeyboardPopWindow(this);
				mKeyboardPopWindow.getKeyboardHolder().setListener(new KeyboardDismissListener(this));
			}
			// With a known keyboard height in landscape the built-in keyboard view is used;
			// otherwise the popup window is shown.
			if (isHorizontal() && mKeyBoardHeight > 0) {           // 根据横竖屏状态 显示键盘
				showKeyboardView();
				AppUtil.requestInputFocus(this);
			} else {
				AppUtil.requestInputFocus(this);
				mKeyboardPopWindow.show(rootViewLayout);
			}

            if (null != roomOnLivePopupWindow && roomOnLivePopupWindow.isShowing() && roomOnLivePopupWindow.isActive())
                roomOnLivePopupWindow.dismiss();
		}
	}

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
		if (from != null && from.userId == Setting.getInstance().getUserId())  // 本人
		{
			// Message 54 is posted only for the user's own sent messages.
			mHandler.sendEmptyMessage(54);
		}
		ChatTarget sender = message.getFrom();
		if (message.getTo() != null) {
			message.getTo();
		}
		boolean isPrivate = message.isPrivate(); // 记录消息状态

		int color = Color.BLACK; // 文本消息的颜色根据对象来区分。
		// Text from the room owner is drawn in white, everyone else in black.
		if(mRoomId == sender.userId)
			color = Color.WHITE;
		
		CharSequence parseEmoStr = emoManager.parse(message.getText(),
				color);
		message.markSent();  // 成功送
		Logger.debug(TAG, "parseEmoStr->" + parseEmoStr);

		// Only chat types 0 and 1 are appended to the public chat; other types are marked sent but
		// not shown.
		switch (message.getChatType()) {
		case 0:
		case 1:
			if (mPubProcesser != null) {
				mPubProcesser.appendText(sender, isPrivate, sender.userId == mRoomId, parseEmoStr);
			}
			break;
		default:
			break;
		}
	}

    public void onSettingClick(final View v) {
			// Settings open only for the host, and only after room owner data has arrived.
			if (mRoomHolder == null || mRoomId != Setting.getInstance().getUserId()) {
				return;
			}
            showRoomSettingPop();
    }

	@Override
	public void onShareClick(View v, boolean hasLogin) {
		if (hasLogin) {
			// A logged-in share click flips the share flag; otherwise the bind screen opens.
			mCanShare = !mCanShare;
		}
		else
			goToBind();
	}

	public void onSharePopClick(View v) {
		sharePopup(mIsRecord ? 6
				: 4);
        if(null != mRoomTopBarManager)
            mRoomTopBarManager.onSharePopClick();
	}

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
		Intent intent = new Intent(this, ChatRoomStartSettingActivity.class);
		this.startActivity(intent);
	}

	@Override
	public void onStockGiftInSufficient(GiftStock stock) {
		// if gift popup is on
		if (null == mRoomPoper || !mRoomPoper.isShowing()
				|| !(mRoomPoper.getCurrentPopup() instanceof GiftSendPopup))
			return;
		GiftSendPopup sendPopup = (GiftSendPopup) mRoomPoper.getCurrentPopup();
		sendPopup.reset();
		sendPopup.showStockInsufficient(stock);
	}
}
