package com.galmeto.meshow.room;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.meshow.ColorRes;
import com.galmeto.meshow.IdRes;
import com.galmeto.meshow.LayoutRes;
import com.galmeto.meshow.StringRes;
import com.galmeto.meshow.StyleRes;
import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.data.HttpTask;
import com.galmeto.meshow.data.RoomHolder;
import com.galmeto.meshow.data.RoomInfo;
import com.galmeto.meshow.room.chat.ChatTarget;
import com.galmeto.meshow.room.chat.PubMsgProcesser;
import com.galmeto.meshow.room.mode.RoomEventListener;
import com.galmeto.meshow.room.mode.RoomVideoChatLayout;
import com.galmeto.meshow.room.mode.StopLiveInfo;
import com.galmeto.meshow.room.poplayout.GiftSendPopup;
import com.galmeto.meshow.room.poplayout.PopLayoutListener;
import com.galmeto.meshow.room.poplayout.RegPopWindow;
import com.galmeto.meshow.room.poplayout.RoomPoper;
import com.galmeto.meshow.room.poplayout.RoomPopupType;
import com.galmeto.meshow.room.poplayout.RoomSettingPopWindow;
import com.galmeto.meshow.room.poplayout.UserCardPopWindow;
import com.galmeto.meshow.task.TaskFactory;
import com.galmeto.meshow.task.TaskManager;
import com.galmeto.meshow.task.socket.ConnectionListener;
import com.galmeto.meshow.task.socket.MessageManager;
import com.galmeto.meshow.task.socket.MessageUtil;
import com.galmeto.meshow.util.AfterAction;
import com.galmeto.meshow.util.AppUtil;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MessageListener;
import com.galmeto.meshow.widget.ChatRoomView;
import com.galmeto.meshow.widget.LivePopupWindow;
import java.util.List;

@SuppressLint({"NewApi", "ResourceAsColor", "InflateParams"})
public class ChatRoom extends Activity implements ConnectionListener, ChatRoomListener, RoomEventListener, PopLayoutListener, MessageListener, ChatRoomView{

    final String TAG = ChatRoom.class.getSimpleName();
    private String mMediaId = null;
    private String mMediaTitle = null;
    private String mThumbPath = null;
    private AddState addState = AddState.NONE;
    Dialog roomDialog;
    // 用来显示gif动画的ImageView
    private ImageView loadingImage;
    // 背景
    ImageView backgroundDimView;
    //分享主播
    private boolean mDoFirstShare = true;

    // 公告弹窗
    private PopupWindow mNoticePop;


    // loading 动画
    private AnimationDrawable animationDrawable;


    public boolean isVisitor;//是否是游客

    //判断是否是横竖屏模式
    private boolean mIsHorizontal = false;

    private RoomInfo mOffLineRoomInfo;

    private boolean bPreviewMode;
    int currentPreviewMode;


    public boolean mIsRecord;

    private int mVideoMode;

    public String authPassword;

    private EmoManager emoManager;
    boolean isVertical;
    AfterAction mAfterRoomInfeInted;
    Handler mHandler;
    protected int mKeyBoardHeight;
    boolean mKeyboardShowed;
    RoomMemLayout mMemberLayout;
    MessageManager mMessageMgr;
    PreviewWindow mPreWindow;
    PubMsgProcesser mPubProcesser;
    String mRecordId;
    RoomBottomView mRoomBottomView;
    int mRoomGuestCount;
    private RoomHolder mRoomHolder;
    public long mRoomId;
    int mRoomMemTotalCount;
    private boolean mRoomOwer;
    RoomPlayControl mRoomPlayControl;
    RoomPoper mRoomPoper;
    RoomTopBarManager mRoomTopBarManager;
    List mScreenChangeListeners;
    LivePopupWindow roomOnLivePopupWindow;
    RoomSettingPopWindow roomSettingPopWindow;
    RoomVideoChatLayout roomVideoChatLayout;
    RelativeLayout rootViewLayout;
    SendGiftManager sendGiftManager;
    private RelativeLayout toolLy;
    private RoomUserCardDialog userCard;
    TaskManager taskManager = new TaskManager();

    /**
     * 处理sunshine结果
     */
    @Override
    public void onSunshineReturn(int result, int nTotalAssets, int nSunshinePrice, int nTrophyPrice) {
        //Sunshine点击完毕
        if (nSunshinePrice > 0 && nTrophyPrice > 0) {
            // Prices update only when both are positive, so a zero or negative reply keeps the
            // previous prices.
            sendGiftManager.setPrices(nTrophyPrice, nSunshinePrice);
        }
        Logger.debug("GiftNum", String.valueOf(nTotalAssets));
        sendGiftManager.setSunshineResult(result);
        sendGiftManager.setTotalAssets((long) nTotalAssets);

        if (mRoomTopBarManager != null)
            mRoomTopBarManager.setSunshineCount(result);
    }

    @Override
    public void onStockGiftInfo(boolean showSly) {
        if (mRoomPoper != null && mRoomPoper.isShowing() && mRoomPoper.getContent() instanceof GiftSendPopup) {
            ((GiftSendPopup) mRoomPoper.getContent()).refreshStock();
            // The extra message 145 is sent only while the gift popup is open and refreshed.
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
        if( mPubProcesser != null && msg != null)
            mPubProcesser.addSystemMessage(msg);
    }


    public void onTabClick(View v) {
        onLiveCloseOrShow();
    }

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
        Logger.info(TAG, "[userLogTAG] onUserIn:" + user.userId + " " +roomGuestCount + "/" + roomMemTotal + "   " + mRoomGuestCount + "/" + mRoomMemTotalCount);
        // The count-changed message (what 8) is queued only if none is already pending, so a burst
        // of joins collapses into one refresh; the total is stored after the check so the
        // comparison uses the previous value.
        if (mRoomMemTotalCount != roomMemTotal && !mHandler.hasMessages(8)) {
            Message m = mHandler.obtainMessage(8);
            mHandler.sendMessage(m);
        }
        mRoomMemTotalCount = roomMemTotal;
        mRoomGuestCount = roomGuestCount;

        if(mMemberLayout != null) {
            mMemberLayout.handleUserIn(user, flagLight, roomMemTotal, roomGuestCount);
        }

        // The join notice is skipped for the current user, so entering a room does not announce
        // yourself in the public chat.
        if(mPubProcesser != null && user != null && user.userId != UserManager.getInstance().getUserId()) {
            mPubProcesser.addUserInMessage(user);
        }
    }

    public void setIsHorizontal(boolean status) {
        mIsHorizontal = status;
        if (roomVideoChatLayout != null)
            roomVideoChatLayout.setLiveScene(status);

        if (null != mRoomTopBarManager)
            mRoomTopBarManager.setHorizontal(status);

        if (mPubProcesser != null)
            mPubProcesser.setHorizontal(status);

        if(mIsHorizontal) {
            // In landscape the stored keyboard height is reset to 0, so a height measured in
            // portrait is not reused.
            mKeyBoardHeight = 0;
        }

        // The notice popup is closed on every orientation change rather than repositioned.
        if (mNoticePop != null && mNoticePop.isShowing()) {
            mNoticePop.dismiss();
        }

        // Listeners are told the new orientation after the views above are updated, one callback
        // per listener depending on mIsHorizontal.
        if (mScreenChangeListeners != null)
            for (OnScreenChangeListener listener : (List<OnScreenChangeListener>) mScreenChangeListeners) {
                if(mIsHorizontal)
                    listener.onScreenChange2H();
                else listener.onScreenChange2V();
            }

    }

    @Override
    public void setRecordId(String id) {
        Logger.verbose(TAG, " ======3366 setRecordId  recordId = " + id);

        // Null or empty ids are ignored, so an earlier record id and the share media id stay in
        // place.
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
        Logger.info(TAG, "[userLogTAG] onUserOut:" + user.userId + " " + roomGuestCount + "/" + roomMemTotal + "   " +mRoomGuestCount + "/" + mRoomMemTotalCount);

        // Same coalescing as on user join: one pending message 8 at most, and the stored totals
        // are updated only after comparing against the old total.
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

    @Override
    public void onWelcomeMsg(String msg) {
        if( mRoomHolder != null) {
            ChatTarget user = new ChatTarget();
            ChatTarget target = new ChatTarget();
            long id = UserManager.getInstance().getUserId();

            // When the current user is the room holder, the welcome line is attributed to "me" and
            // addressed to everyone (target id -1); otherwise it comes from the holder and is
            // addressed to the current user.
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
            // The third argument marks the sender as the room owner when the sender id equals the
            // room id; the target built above is not passed on, only the sender.
            mPubProcesser.addChatMessage(user, false, user.userId == mRoomId, msg);
        }
    }

    public void requestUserInfo(ChatTarget user) {

        mRoomTopBarManager.dismissPopups();

        startLoading(false);
        // Owners, or any video mode other than 0, ask for the user card over the socket; otherwise
        // the card comes from offline room info, which is fetched first if not loaded yet.
        if (mRoomOwer || mVideoMode != 0) {
            String emoNew = MessageUtil.buildUserInfoRequest(user.userId);
            mMessageMgr.send(emoNew);

            if(mRoomPoper != null && mRoomPoper.getContent() instanceof UserCardPopWindow && mRoomPoper.isShowing())
                mRoomPoper.dismiss();

        } else {

            if(mOffLineRoomInfo == null) {
                mHandler.sendEmptyMessage(2304);

                // Runs once the offline room info arrives, so the card request started here
                // completes after message 2304 loads it.
                mAfterRoomInfeInted = new RoomInfoInitedAction(this);
            } else {
                refreshOfflineHostCard();
            }

        }
    }

    public void roomFocusingIsOpen(boolean isOpen) {
        if (isOpen) {
            toolLy.setVisibility(View.GONE);
        } else {
            toolLy.setVisibility(View.VISIBLE);
        }
    }

    public void roomModeChange(int videoMode) {

        mVideoMode = videoMode;
        boolean onVideo = false;
        // Mode 1 and mode 0 defer their work by 500 ms and 100 ms through the handler; mode 0
        // returns early for the owner, so the play control below is left untouched in that case.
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
            mPubProcesser.clearMessages();
        } else {
            // Any mode outside 0 to 2 forces portrait and runs the full horizontal-off path,
            // including keyboard height and listener notifications.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            setIsHorizontal(false);
        }

        // The play control is visible only in mode 0 and only while the top bar is showing; every
        // other mode hides it.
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
        ChatTarget user = new ChatTarget(userId, nickname);
        CharSequence message = emoManager.formatEmotion(msg, Color.BLACK);
        if(mPubProcesser != null)
            mPubProcesser.addChatMessage(user, false, mRoomId == user.userId, message);
    }

    public void setGiftSending(boolean isSending) {
    }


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

    public void sharePopup(int status) {
        if(AppUtil.getNetworkType(this) == 0) {
            AppUtil.showToast(getApplicationContext(), StringRes.no_network);
            return;
        }

        // Without a room holder, or while a share popup is already showing, nothing happens; &&
        // binds tighter than ||, so the holder check stands alone.
        if (mRoomHolder == null || mRoomPoper != null
                && mRoomPoper.isShowing() && mRoomPoper.getContent() instanceof RoomPopupType) return;
        Logger.verbose(TAG, " ======3366 sharePopup  mMediaId = " + mMediaId);
        RoomPopupType sharePop = new RoomPopupType(this, mRoomHolder, status, mMediaId, mMediaTitle, mThumbPath);
        sharePop.setRecord(Boolean.valueOf(mIsRecord));
        sharePop.setShareListener(new ShareResultListener(this));
        mRoomPoper.setContent(sharePop);

        mRoomPoper.setGravity(Gravity.BOTTOM);
        mRoomPoper.setOnDismissListener(new ShareDismissListener(this));
        mRoomPoper.showFromBottom();
        // The dim view is added to the root here; the dismiss listener is expected to remove it,
        // or a second addView of the same view would throw.
        rootViewLayout.addView(backgroundDimView);
        mDoFirstShare = false;
    }

    public void showHistoryBtn() {
        ImageView ivHistory = (ImageView) findViewById(IdRes.btn_history);
        if (ivHistory != null) {
            ivHistory.setVisibility(View.VISIBLE);
        }
    }

    public void showRegLayout() {
        if (!isFinishing()) {
            // A logged-in user only has the visitor flag refreshed; the register popup is shown
            // only for visitors and never stacked on an open one.
            if(!UserManager.getInstance().isVisitor()) {
                isVisitor = UserManager.getInstance().isVisitor();
            } else if (mRoomPoper != null
                    && mRoomPoper.isShowing()
                    && mRoomPoper.getContent() instanceof RegPopWindow)
                return;
            else {
                RegPopWindow regPopWindow = new RegPopWindow(this, isHorizontal(), mRoomId);
                regPopWindow.setRegisterListener(new RegisterClickListener(this));
                regPopWindow.setLoginListener(new LoginClickListener(this));
                mRoomPoper.setContent(regPopWindow);
                mRoomPoper.setOnDismissListener(new RegDismissListener(this));
                mRoomPoper.show();
                rootViewLayout.addView(backgroundDimView);
                backgroundDimView.bringToFront();
            }
        }
    }



    public void showRoomSettingPop(){
        // The setting popup is shown unless the poper already shows it; a null poper passes this
        // check but is then dereferenced.
        if (!isFinishing() && (mRoomPoper == null || !mRoomPoper.isShowing() || !(mRoomPoper.getContent() instanceof RoomSettingPopWindow))) {
            mRoomPoper.setContent(roomSettingPopWindow);
            roomSettingPopWindow.setPoper(mRoomPoper);

            String nickname = UserManager.getInstance().getNickname();
            if (TextUtils.isEmpty(nickname)) {
                // Users without a nickname get a generated one built from their display id.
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

    public boolean showStopLiveDlg(StopLiveInfo stopLiveInfo, boolean restartPlay) {
        boolean needOfflinePop = true;

        if (roomVideoChatLayout != null) {
            boolean forwarded = roomVideoChatLayout.forwardToLiveLayout(stopLiveInfo, restartPlay);
            // A non-negative show index means the live popup is open, so the stop notice goes
            // there and the offline popup is still requested; otherwise the result of forwarding
            // decides.
            if (roomOnLivePopupWindow != null && roomOnLivePopupWindow.getShowIndex() >= 0) {
                roomOnLivePopupWindow.showStopLive(stopLiveInfo, 1);
            } else {
                needOfflinePop = forwarded;
            }
        } else {
            // With no video layout there is nothing to forward to, so no offline popup is asked
            // for.
            needOfflinePop = false;
        }
        return needOfflinePop;
    }

    // Leaves preview mode and goes live: title is sent if typed, else cleared, then socket connect
    // runs before orientation is set from the landscape setting.
    public void start() {
        TaskFactory.getInstance().setRoomId(mRoomId);
        mPreWindow.dismiss();
        if (authPassword != null) {
            roomVideoChatLayout.applyPassword();
        }
        startLoading(false);

        String sendMsg = mPreWindow.titleEdit.getText().toString();
        if (!TextUtils.isEmpty(sendMsg)) {
            HttpTask socketSend = TaskFactory.getInstance().createUpdateTitleTask(null, sendMsg, 0L);
            taskManager.addTask(socketSend);
        } else UserManager.getInstance().setLiveTitle(null);

        bPreviewMode = false;
        UserManager.getInstance().setPreviewMode(currentPreviewMode);

        // Both connect steps run with false so the connection is made here rather than through the
        // normal lifecycle path.
        onCreateToConnectSocket(false);
        onResumeToConnectSocket(false);
        if (UserManager.getInstance().isLandscapeLive()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            setIsHorizontal(true);

        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            setIsHorizontal(false);
            // Portrait start also pushes the configuration to the video layout; the landscape
            // branch relies on the orientation change instead.
            roomVideoChatLayout.onConfigChanged(isHorizontal(), this);
        }

    }

    // With true the socket loading state is handled through the handler (2560); with false only
    // the gif starts, and only if not already running.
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

    public void startNameCardDialog(ChatTarget user) {
        // The card dialog is built once and reused; each call rebinds the user and adds it to the
        // root again.
        if (userCard == null) {
            userCard = new RoomUserCardDialog(this);
            userCard.setActionItem(sendGiftManager);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            userCard.setBackgroundColor(ColorRes.user_card_bg);
            userCard.setLayoutParams(lp);
            userCard.setClickListener(new BackClickListener2(this));
        }
        userCard.setSelfInfo(mRoomHolder);
        userCard.bindUser(user, mMemberLayout.getHolder());
        userCard.setParentView(rootViewLayout);
        rootViewLayout.addView(userCard);

    }

    // Mirrors startLoading: true posts 2561, false hides the gif and stops the animation.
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

    public void stopSocket() {
        if (mMessageMgr != null)
            mMessageMgr.disconnect();
        // The manager is dropped after disconnecting, so later sends need a new connection.
        mMessageMgr = null;
    }

    /**
     * 处理订阅按钮被点击
     */
    public void subscriptionOnCliclk() {
        // NONE means follow state is unknown and the click does nothing; otherwise any open room
        // dialog is closed before a new one replaces it.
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

                // The left button cancels and the right button confirms, for both follow and
                // unfollow.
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
                // The follow prompt needs the holder nickname; without a holder the dialog keeps
                // the layout's default text.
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
    }

}
