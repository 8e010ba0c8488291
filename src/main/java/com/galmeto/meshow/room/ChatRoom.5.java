package com.galmeto.meshow.room;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.galmeto.meshow.AppConfig;
import com.galmeto.meshow.AppInitializer;
import com.galmeto.meshow.IdRes;
import com.galmeto.meshow.LayoutRes;
import com.galmeto.meshow.StringRes;
import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.model.OfflinePlayInfo;
import com.galmeto.meshow.model.RoomHolder;
import com.galmeto.meshow.net.TaskManager;
import com.galmeto.meshow.net.socket.ConnectionListener;
import com.galmeto.meshow.net.socket.MessageManager;
import com.galmeto.meshow.net.socket.MessageUtil;
import com.galmeto.meshow.room.chat.ChatTarget;
import com.galmeto.meshow.room.chat.PubMsgProcesser;
import com.galmeto.meshow.room.chat.txt2html.HtmlConverter;
import com.galmeto.meshow.room.mode.RoomEventListener;
import com.galmeto.meshow.room.mode.RoomVideoChatLayout;
import com.galmeto.meshow.room.poplayout.HistoryPopup;
import com.galmeto.meshow.room.poplayout.PopLayoutListener;
import com.galmeto.meshow.room.poplayout.RoomPoper;
import com.galmeto.meshow.room.poplayout.RoomSettingPopWindow;
import com.galmeto.meshow.util.AppUtil;
import com.galmeto.meshow.util.CallbackManager;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MessageListener;
import com.galmeto.meshow.widget.ChatRoomView;
import com.galmeto.meshow.widget.LivePopupWindow;

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import org.json.JSONObject;

/**
 * Activity for one live room. It owns the room's socket manager, popups, timers, sensor listener
 * and handler, and onDestroy releases them.
 */
@SuppressLint({ "NewApi", "ResourceAsColor", "InflateParams" })
public class ChatRoom extends Activity implements ConnectionListener, ChatRoomListener, RoomEventListener, PopLayoutListener, MessageListener, ChatRoomView {
	final String TAG = ChatRoom.class.getSimpleName();

	boolean mKeyboardShowed;
	
	int mRoomMemTotalCount;
	
	private int mVideoMode;
	
	Handler mHandler;
	
	private ImageView loadingImage;
	MessageManager mMessageMgr;
	RoomMemLayout mMemberLayout;

	View mChatEditLayout;
	
	private AnimationDrawable animationDrawable;
	private TimerTask mCheckPushTask;
	private Timer mCheckPushTimer;
	private Timer mTimer;
	private boolean mbPushFailed;

    public int getCurrentPreviewMode() {
		return currentPreviewMode;
	}

	private TouchCallback shakeListener;
	
	public boolean isVisitor;
	
	public String authPassword;
	
	PubMsgProcesser mPubProcesser;
	
	private boolean mHideMsgView;
	
	RoomSettingPopWindow roomSettingPopWindow;
	
	private ImageView mOnLivebnt;
	private View mOnLiveLy;
	private TextView mOnLiveNum;
	RoomPlayControl mRoomPlayControl;

	private RelativeLayout roomNormalLayout;
	private RelativeLayout toolLy;
	RoomVideoChatLayout roomVideoChatLayout;
	Dialog roomDialog;

	private BroadcastReceiver broadcaseReceiver;

	private boolean bPreviewMode;
	RelativeLayout rootViewLayout;
	
	RoomTopBarManager mRoomTopBarManager;
	
	HistoryPopup mHistoryPop;
	SendGiftManager sendGiftManager;

	View mShareView;
	View mFinishView;
	private View mViewerGiftChatLayout;
	RoomBottomView mRoomBottomView;

    public LivePopupWindow getRoomOnLivePopupWindow() {
		return roomOnLivePopupWindow;
	}

	LivePopupWindow roomOnLivePopupWindow;

    public ImageView getLoadingImage() {
		return loadingImage;
	}

    public RoomMemLayout getRoomMemLayout() {
		return mMemberLayout;
	}

	boolean isVertical;
	public boolean isVertical() {
		return isVertical;
	}
	boolean isGuideShowing = false;

    public boolean isGuideShowing() {
		return isGuideShowing;
	}

	public MessageManager getMsgManger(){
		return mMessageMgr;
	}

    public RoomHolder getmRoomHolder() {
		return mRoomHolder;
	}

	private String mCallBack;
	
	protected int mKeyBoardHeight;
	boolean mbIsChatBarAniming;
	private boolean mbIsChatBarForbidden;

    public RoomVideoChatLayout getRoomVideoChatLayout() {
		return roomVideoChatLayout ;
	}

	RelativeLayout bottomView;
	public long mRoomId;
	String mRecordId;

    public String getRecordId() {
		return mRecordId;
	}

	ChatTarget mCurSendTo = new ChatTarget();

	private String mMediaUrl = null;
	private String mMediaTitle = null;
	private long mNewsID = 0L;
	private ArrayList mChatToList = new ArrayList();
	private ArrayList mSendToList = new ArrayList();
	
	private AddState addState = AddState.NONE;
	
	public static Activity instance = null;
	
	TaskManager taskManager = new TaskManager();
	
	private SensorManager mManager = null;
	private Sensor mSensor = null;
	
	private boolean mIsHorizontal = false; // 是否横屏
    public boolean isHorizontal() {
		return mIsHorizontal;
	}

    public String getMediaUrl() {
		return mMediaUrl;
	} 
 
    public long getCurNewsID() {
        return mNewsID;
    }
	
    private ChatTarget mCurChatTo = new ChatTarget();

    public ChatTarget getCurrentChat(){
    	return mCurChatTo;
    }

	int currentPreviewMode;
	
    public AddState getFlagState() {
		return addState;
	}

	public SurfaceView getSurface() {
		return mSurface;
	}
    protected PlaySurface mSurface;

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
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger.i(TAG, "onActivityResult>> requestCode=" + requestCode + " resultCode=" + resultCode);

		// Only RESULT_OK is handled. Any other result leaves popups and chat state unchanged.
		if (resultCode == RESULT_OK) {
			if (mRoomPoper != null && mRoomPoper.isShowing()) {
				mRoomPoper.dismiss();
			}
			switch (requestCode) {
			case 1:
			case 2:
			case 4:
				// Codes 1, 2 and 4 share one path. With a network present but the socket's check
				// failing, the message manager is reset and a fresh socket connection is started.
				// With no network at all, a notice goes through handler message 5 instead.
				if (AppUtil.getNetworkState(this) > 0) {
					if (!NetworkUtil.isNetworkAvailable()) {
						Logger.i(TAG, "onActivityResult ReConnect");
						// The manager is reset before the public message processor resumes and
						// loading starts, so the reconnect begins from a cleared state.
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
				// Code 5 carries the history popup's choice. "action" picks the operation, and
				// "userid" defaults to -1 when absent.
				int from = data.getIntExtra("action", -1);
				long toId = data.getLongExtra("userid", -1L);
				String toName = data.getStringExtra("name");
				boolean ismySelf = data.getBooleanExtra("ismys", false);
				Logger.i(TAG, "REQUEST_CODE_HISTORY:" + from + " " + toId + " " + toName + " " + ismySelf);
				// Acting on another user is always allowed. Acting on the current user's own id
				// needs "ismys" set. Visitors get the registration layout instead of any action.
				if (ismySelf || toId != UserManager.getInstance().getUserId()) {
					if (isVisitor) {
						showRegLayout();
					} else {
						switch (from) {
						case 0:
							startNameCard(toId);
							break;
						case 1:
							mCurSendTo.userId = toId;
							mCurSendTo.userName = toName;
							// The gift target list holds at most five entries. When a new target
							// arrives with five already stored, the oldest is dropped first. A
							// copy is stored, so later edits to mCurSendTo do not change the list.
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
							// The chat target list holds at most four entries, a tighter bound
							// than the gift list's five. Only positive user ids are added. The
							// copy in mTempTarget is stored, while mCurChatTo stays the live
							// selection.
							ChatTarget mTempTarget = new ChatTarget(-1L, null);
							mTempTarget.userId = toId;
							mTempTarget.userName = toName;
							mCurChatTo.userId = mTempTarget.userId;
							mCurChatTo.userName = mTempTarget.userName;
							if (!mChatToList.contains(mCurChatTo) && mCurChatTo.userId > 0L) {
								Logger.d(TAG, "mChatToList.add->" + mCurChatTo.toString());
								if (mChatToList.size() >= 4) {
									mChatToList.remove(0);
								}
								mChatToList.add(mTempTarget);
							}
							RoomBottomView.clearChatTarget();
							break;
						case 3:
							// Any open room dialog is dismissed first, so only one kick
							// confirmation is held in roomDialog at a time.
							if (roomDialog != null) {
								roomDialog.dismiss();
							}
							roomDialog = showKickConfirmDialog(toName, MessageUtil.buildKickMessage(toId));
							break;
						case 4:
							// Case 4 sends the kick directly, with no confirmation, unlike case 3.
							String key = MessageUtil.getUserKey(toId);
							mMessageMgr.sendKick(key);
							break;
						default:
							break;
						}
					}
				}
				break;
			// Results with this request code are forwarded to the mode chooser only when it
			// exists.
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

	@Override
	public boolean isMsgHandled(int id, JSONObject jsonMsg) {

        // The video chat layout always sees the message. When the on-live popup exists, its answer
        // replaces the layout's answer as the return value.
        boolean result = roomVideoChatLayout.onMsgHandled(id, jsonMsg);
        if (roomOnLivePopupWindow != null) {
            result = roomOnLivePopupWindow.onMsgHandled(id, jsonMsg);
        }

		// chat mode changed: switch the viewer's room mode accordingly
		if (id == 10010250) {
			// Server mode 0 sends handler message 2305, and modes 1 or 2 send 2307. Both apply
			// only when this user is not the room owner, and other modes send nothing.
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
	
	public boolean mIsRecord;

    public boolean isRecord() {
		return mIsRecord;
	}

    public OfflinePlayInfo getPlayingWorksInfo() {
		// Recorded playback returns null. The local path is used only if the file exists.
		// Otherwise the room holder's image URL is set, when a holder is present.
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

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.i(TAG, ">>>>>>>>>>>>>onCreate,let's go<<<<<<<<<<<<<<");
		instance = this;
		mKeyBoardHeight = UserManager.getInstance().keyboardHeight;
		
		// Keeps the screen on while the room activity is in front.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(LayoutRes.chat_room);
		
		rootViewLayout = (RelativeLayout) findViewById(IdRes.root_view);

		mManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		mSensor = mManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		shakeListener = new TouchCallback(this);
		// The accelerometer listener registered here must be unregistered in onDestroy, or the
		// sensor service keeps a reference to this activity.
		mManager.registerListener(shakeListener, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
		bPreviewMode = getIntent().getBooleanExtra("previewMode", false);
		mRoomId = RoomEnterHelper.getRoomId(getIntent());

		// An unregistered user entering a room whose id equals their own user id, with user info
		// present, becomes the owner. That forces preview mode and shows the preview window, which
		// is attached in onAttachedToWindow.
		if (mRoomId == UserManager.getInstance().getUserId() && !UserManager.getInstance().isRegistered() && UserManager.getInstance().getUserInfo() != null) {
			mRoomOwer = true;
			AppConfig.previewRoom = null;
			bPreviewMode = true;
			mPreWindow = new PreviewWindow(this);
			mPreWindow.show(this);
		}
		mIsRecord = RoomEnterHelper.isRecordMode(getIntent());
		// The app is initialized here only when no user is logged in.
		if(!UserManager.isLogin()){
			AppInitializer.initialize(this);
		}
		examineBasicState();

		// The handler is created before the steps below, since they may post messages to it.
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

	@Override
	protected void onDestroy() {
		Logger.i(TAG, ">>>>>>>>>onDestroy<<<<<<<<<<");
		
		// The callback key is cleared after unregistering, so it is not used again.
		CallbackManager.getInstance().unregister(mCallBack);
		mCallBack = null;
		
		// Resets the global current room id to 0 as the room closes.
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

		if (mMessageMgr != null) {
			mMessageMgr.release();
		}
		// The manager is nulled even when it was already null, so isSocketConnect reports false
		// from here on.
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
			mRoomPoper.dismiss();
		}
        taskManager.release();
		// The receiver, timers and pending handler work are torn down after super.onDestroy.
		// removeCallbacksAndMessages(null) drops every pending message and runnable, not only
		// message 0.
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

	@Override
	public void onDialogMessage(final String content) {
		Logger.d(TAG, "onDialogMessage " + content);

		// Message 9 carries the dialog text converted to HTML, and arg1 is set to 0.
		Message m = mHandler.obtainMessage(9);
		m.arg1 = 0;
		m.obj = HtmlConverter.convert(content);
		mHandler.sendMessage(m);
	}

	private PopupWindow mNoticePop;

	PreviewWindow mPreWindow;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Mode 65535 always re-lays out the video chat layout. Mode 1 does nothing. Mode 0
		// dismisses the poper, tracks landscape state and re-lays out. Other recorded modes,
		// except 2 and -1, are forced back to portrait.
		if (mVideoMode == 65535) {
			roomVideoChatLayout.onConfigChanged(isHorizontal(), this);
		} else if (mVideoMode != 1) {
			if (mVideoMode == 0) {
				mRoomPoper.dismiss();
				if (mChatEditLayout.isShown()) {
					// The chat edit layout is re-laid out after a 500 ms delay, to give the new
					// orientation time to apply.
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
		// The watermark is resized on every configuration change, whatever the mode.
		resizeWaterMark();
	}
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

	private RoomModeChooser roomModeChooseMachine;

    public RelativeLayout getRoomNormalLayout() {
		return roomNormalLayout;
	}

    public RelativeLayout getToolLy() {
		return toolLy;
	}

	private boolean mRoomOwer;

    private RoomHolder mRoomHolder;
	
    public PubMsgProcesser getPubProcesser() {
		return mPubProcesser;
	}

	RoomPoper mRoomPoper;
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

	@Override
	public void notifyOnliveTotalChange(int total) {
		mOnLiveLy.setVisibility(View.VISIBLE);
		mOnLivebnt.setVisibility(View.VISIBLE);
		mOnLiveNum.setVisibility(View.VISIBLE);
		// A total of zero or less hides the count text, while the button and its layout stay
		// visible.
		if (total > 0) {
			mOnLiveNum.setText(String.valueOf(total));
		} else {
			mOnLiveNum.setText("");
			mOnLiveNum.setVisibility(View.GONE);
		}
	}

    @Override
    public void onBackPressed() {
        // Back closes one layer per press, in this order: name card, share view, notice popup,
        // chat editor, finish view, bottom panel or the mode -1 on-live popup. Only after those
        // does it leave or stop the live.
        if (!dimissNameCardDialog()) {
        	if (mShareView.isShown()) {
				mShareView.setVisibility(View.GONE);
				sendGuideMessage();
        	} else if (mNoticePop != null && mNoticePop.isShowing()) {
        		mNoticePop.dismiss();
			} else if (mChatEditLayout.isShown()) {
				hideEditText();
			} else if (mFinishView.isShown()) {
				// After a failed push the finish view stays visible, so back does not dismiss it.
				if(!mbPushFailed){
					mFinishView.setVisibility(View.GONE);
					mRoomTopBarManager.setBarVisible(false);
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
            // The bind activity is looked up by class name at runtime. If the class is missing,
            // the exception is printed and nothing opens.
            bindIntent.setClass(this, Class.forName("com.galmeto.meshow.main.more.BindActivity"));
            bindIntent.putExtra("shareLayout", true);
            startActivity(bindIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onChoiceSongBack(long balance) {
        Message m ;
        if(balance > 0){
            // The choice cost is subtracted from the balance and clamped at 0. A balance result of
            // 0 or less counts as failure, and each outcome sends handler message 7 with its own
            // string.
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

	public void hideEditText() {
		// The hide-messages setting is applied even when the editor is already hidden.
		mPubProcesser.setHideMessages(mHideMsgView);
		if (mChatEditLayout.isShown()) {
    		AppUtil.hideKeyboard(this, mRoomBottomView.getEditText());
			mChatEditLayout.setVisibility(View.GONE);
			mRoomBottomView.hideIfShown();
			mRoomBottomView.resetInput();
			mViewerGiftChatLayout.setVisibility(View.VISIBLE);
			// The bottom view goes back to full-size parent-bottom alignment with no top margin,
			// undoing the layout used while the keyboard was shown.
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
}
