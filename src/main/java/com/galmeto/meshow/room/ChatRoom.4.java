package com.galmeto.meshow.room;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.meshow.AnimRes;
import com.galmeto.meshow.AppConfig;
import com.galmeto.meshow.ColorRes;
import com.galmeto.meshow.DrawableRes;
import com.galmeto.meshow.IdRes;
import com.galmeto.meshow.StringRes;
import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.data.HttpTask;
import com.galmeto.meshow.data.PlaybackInfo;
import com.galmeto.meshow.data.RecordInfo;
import com.galmeto.meshow.data.ShareInfo;
import com.galmeto.meshow.net.TaskFactory;
import com.galmeto.meshow.net.TaskManager;
import com.galmeto.meshow.net.socket.ConnectionListener;
import com.galmeto.meshow.net.socket.MessageManager;
import com.galmeto.meshow.net.socket.MessageUtil;
import com.galmeto.meshow.main.ActionWebview;
import com.galmeto.meshow.main.mynamecard.UserNameCard;
import com.galmeto.meshow.room.chat.ChatTarget;
import com.galmeto.meshow.room.chat.PubMsgProcesser;
import com.galmeto.meshow.room.mode.RoomEventListener;
import com.galmeto.meshow.room.mode.RoomVideoChatLayout;
import com.galmeto.meshow.room.poplayout.PopLayoutListener;
import com.galmeto.meshow.room.poplayout.RoomPoper;
import com.galmeto.meshow.room.poplayout.UserCardPopWindow;
import com.galmeto.meshow.room.videoplayer.RoomAudioAnimManager;
import com.galmeto.meshow.util.AppUtil;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MessageListener;
import com.galmeto.meshow.widget.ActionSheet;
import com.galmeto.meshow.widget.AlertDialogBuilder;
import com.galmeto.meshow.widget.ChatRoomView;
import com.galmeto.meshow.widget.LivePopupWindow;
import com.galmeto.meshow.widget.PromptDialog;
import com.galmeto.meshow.widget.ReportDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint({"NewApi", "ResourceAsColor", "InflateParams"})
public class ChatRoom extends Activity implements ConnectionListener, ChatRoomListener, RoomEventListener, PopLayoutListener, MessageListener, ChatRoomView {


    final String TAG = ChatRoom.class.getSimpleName();

    public boolean mIsRecord;
    private String mMediaId = null;
    private String mMediaUrl = null;
    private String mMediaTitle = null;
    private long mNewsID = 0; // 录播ID

    private String mThumbPath = null;
    protected int mKeyBoardHeight;

    View mChatBar;
    ChatTarget mCurSendTo = new ChatTarget();
    private ArrayList mChatToList = new ArrayList();
    private ArrayList mSendToList = new ArrayList();

    List mScreenChangeListeners;
    TextView mAudience;
    public int mCount;

    RoomBottomView mRoomBottomView;
    RoomPlayControl mRoomPlayControl;
    SendGiftManager sendGiftManager;

    View mChatEditLayout;

    RoomPoper mRoomPoper;

    public com.galmeto.meshow.room.gift.GiftInfo mGift;
    //
    public boolean isVisitor;
    private int mStockTab = -1;
    public long mNeedPayMoney;

    Dialog roomDialog;


    TaskManager taskManager = new TaskManager();

    Handler mHandler;
    MessageManager mMessageMgr;
    RoomTopBarManager mRoomTopBarManager;
    public long mRoomId;
    PubMsgProcesser mPubProcesser;
    ImageView mWaterMarkImage;

    private boolean mbPushFailed;
    private TimerTask mCheckPushTask;
    private Timer mCheckPushTimer;

    PromptDialog channelRestartDlg = null;

    int[] mAnimationDurrations = { 1, 3, 7 };
    int[] mAnimationTrans = { 0, 50, 80 };
    int mAnimationPosition = 0;
    private ObjectAnimator transAnimation;
    RoomVideoChatLayout roomVideoChatLayout;
    View mFinishView;

    RelativeLayout rootViewLayout;

    LivePopupWindow roomOnLivePopupWindow;
    private ImageView mOnLivebnt;

    private TextView mOnLiveNum;

    private View mOnLiveLy;
    private View.OnClickListener onLiveListener;
    boolean mbIsChatBarAniming;

    private com.galmeto.meshow.data.RoomHolder mRoomHolder;
    private String mRoomNoticeString;
    private boolean mRoomOwer;

    RoomAudioAnimManager roomAudioAnimManager;
    RelativeLayout bottomView;
    private RelativeLayout playControlView;
    ImageView backgroundDimView;

    private RoomUserCardDialog userCard;
    private View mViewerGiftChatLayout;

    boolean mKeyboardShowed;

    private boolean mHideMsgView;

    final void showPopWindow(ChatTarget user) {
        ActionSheet as = new ActionSheet(this);
        as.setUser(user);
        as.setClickListener(new ManClickListener(this));
        // Only the room owner (user id equal to room id) gets the kick option.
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

    final void showKickOutDlg() {
        AlertDialogBuilder builder = new AlertDialogBuilder(this);
        builder.setTitle(StringRes.kickedOutHint);
        builder.setPositiveButton(StringRes.kickedOutConfirm,
                new DeleteAccountClickListener(this));
        // The dialog cannot be dismissed by back or by an outside touch, so the positive button is
        // the only way out.
        builder.setCancelable(Boolean.valueOf(false));
        builder.setCanceledOnTouchOutside(false);
        builder.create().show();
    }

    final void showMoneyNotEnoughDialog() {
        // Any previous room dialog is closed first so roomDialog tracks only the one on screen.
        if (roomDialog != null)
            roomDialog.dismiss();
        AlertDialogBuilder builder = new AlertDialogBuilder(this);
        builder.setHeader(StringRes.moneyDialogTitle);
        builder.setTitle(StringRes.moneyNotEnough);
        builder.setPositiveButton(StringRes.moneyDialogConfirm,
                new BackClickListener3(this));
        int netErrorStringRes = StringRes.cancel;
        if (AppUtil.isNetworkOk(this)) {
            // The recharge action is offered only when the network is up, a positive amount is
            // known, and the balance is below it. Otherwise the button is cancel.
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

    final void showKeyboardView() {
        mKeyboardShowed = true;

        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        // A negative top margin lifts the bottom view by the keyboard height.
        param.topMargin = -mKeyBoardHeight;
        param.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        bottomView.setLayoutParams(param);

        mRoomTopBarManager.hideTopBar();
        // Order matters: playControlView is brought forward last, so it ends up above bottomView.
        bottomView.bringToFront();
        playControlView.bringToFront();

        if (!mHideMsgView) {
            if (isHorizontal()) {
                mPubProcesser.setLandscape(true);
            } else {
                mPubProcesser.setLandscape(false);
            }
        }

        mRoomBottomView.getInputView().requestFocus();
        Logger.d("", "1111 show keyboard");

        mChatEditLayout.setVisibility(View.VISIBLE);
        mRoomBottomView.onKeyboardShow();
        mViewerGiftChatLayout.setVisibility(View.GONE);
    }

    final void showChannelRestartDlg() {
        AlertDialogBuilder builder = new AlertDialogBuilder(this);
        builder.setTitle(StringRes.channelRestartHint);
        builder.setPositiveButton(StringRes.channelRestartConfirm, new RegisterTabClickListener(this));
        builder.setNegativeButton(StringRes.channelRestartCancel, new ShareCallback(this));
        // Not cancellable, so the user must pick restart or cancel.
        builder.setCancelable(Boolean.valueOf(false));
        builder.setCanceledOnTouchOutside(false);
        channelRestartDlg = builder.create();
        channelRestartDlg.show();

    }

    private void shareWeiboInBackground() {
        final ShareInfo shareInfo = new ShareInfo();
        if (mMediaId != null) {
            shareInfo.setShareType(6);
        } else {
            shareInfo.setShareType(4);
        }

        shareInfo.setNickName(UserManager.getInstance().getNickName());

        // The media thumbnail is used only when sharing a media item with a non-empty thumb path.
        // Otherwise the user's avatar is used.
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

        // A token is attached only when it is non-empty. Otherwise hasToken is false.
        if (TextUtils.isEmpty(UserManager.getInstance().getShareToken())) {
            shareInfo.setHasToken(false);
        } else {
            shareInfo.setHasToken(true);
            shareInfo.setToken(UserManager.getInstance().getShareToken());
        }

        shareInfo.setPlatform(2);

        Logger.d("TAG", "SHARE shareWeiboInBackground thumbPath = " + shareInfo.getThumbPath());

        String mediaPath = (mRoomHolder != null) ? mRoomHolder.getMediaPath() : "";
        // Both share types set above pass this check, so a non-empty thumb path always replaces
        // the room holder's media path.
        if (shareInfo.getShareType() == 4 || shareInfo.getShareType() == 6) {
            final String localThumbPath = shareInfo.getThumbPath();
            if (!TextUtils.isEmpty(localThumbPath)) {
                mediaPath = AppUtil.getLocalPath(this, localThumbPath);
            }
        }
        // Falls back to the bundled default thumbnail when no path was found or the file is not on
        // disk.
        if (TextUtils.isEmpty(mediaPath) || !new File(mediaPath).exists()) {
            mediaPath = AppConfig.defaultThumbPath;
        }

        Logger.d("TAG", "SHARE shareWeiboInBackground thumbPath after = " + mediaPath);

        AppUtil.share(this, new ShareWeiboCallback(this, shareInfo), mediaPath, shareInfo.buildShareText(this, shareInfo));
    }

    final void userListSendGift(ChatTarget user) {
        mCurSendTo.userId = user.userId;
        mCurSendTo.userName = user.userName;
        // A target already in the list is not added again. The check goes through ChatTarget's
        // equals.
        if (!mSendToList.contains(mCurSendTo)) {
            // Keeps at most five recent targets. At size 5 the oldest entry (index 0) is dropped
            // before the add, so the size goes 5 → 4 → 5.
            if (mSendToList.size() > 4) {
                mSendToList.remove(0);
            }
            // A copy is stored because mCurSendTo is the single shared object overwritten on every
            // selection.
            ChatTarget a = new ChatTarget(mCurSendTo);
            mSendToList.add(a);
        }
        onGiftBtnClick(null);
    }

    final void userListkick(ChatTarget user) {
        if (roomDialog != null)
            roomDialog.dismiss();
        String msg = MessageUtil.getKickOutMessage(user.userId);
        // The returned dialog is stored so a later dialog can dismiss it.
        roomDialog = showKickConfirmDialog(user.userName, msg);

    }

    final void userListShutup(ChatTarget user) {
        String msg = MessageUtil.getShutupMessage(user.userId);
        mMessageMgr.sendMessage(msg);
    }

    final void userListKickMinute(ChatTarget user) {
        if (roomDialog != null)
            roomDialog.dismiss();
        String msg = MessageUtil.getKickMessage(user.userId);
        roomDialog = showKickConfirmDialog(user.userName, msg);

    }

    private Dialog showKickConfirmDialog(String userName, final String msg) {
        AlertDialogBuilder builder = new AlertDialogBuilder(ChatRoom.this);
        builder.setMessage(getString(StringRes.kickConfirmMessage,
                userName));
        builder.setTitleColor(ColorRes.kickDialogTitleColor);
        builder.setPositiveButton(
                StringRes.kickOut,
                new CgRefreshListener(this, msg));
        // A null listener on cancel just closes the dialog without sending anything.
        builder.setNegativeButton(StringRes.cancel, null);
        Dialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    final void userListReport(ChatTarget user) {
        ReportDialog rd = new ReportDialog(this, user.userId, user.userName);
        rd.setListener(new ReportListener(this));
        rd.show();
    }

    private void startNameCard(long userId) {
        // Audio is muted before the name card activity covers the room.
        roomVideoChatLayout.setAudioMuted(true);
        Intent intent = new Intent(this, UserNameCard.class);
        intent.putExtra("isRoomIn", true);
        intent.putExtra("userId", userId);

        startActivity(intent);

        if (mRoomPoper != null) {
            // Only a visible user card popup is dismissed, so other popups stay open after the
            // name card opens.
            if (mRoomPoper.getCurrentPop() instanceof UserCardPopWindow
                    && mRoomPoper.isShowing()) {
                mRoomPoper.dismiss();
            }
        }
    }

    final void startShop(long userId, int type) {
        Intent intent = new Intent(this, ActionWebview.class);
        // Type 0 opens the vip shop; any other type opens the car shop.
        if (type == 0) {
            intent.putExtra("com.galmeto.meshow.main.liveroom.ActionWebview.url",
                    "http://m.liveshow.example/APP/shop?type=vip?referrerId=" + userId);
        } else {
            intent.putExtra("com.galmeto.meshow.main.liveroom.ActionWebview.url",
                    "http://m.liveshow.example/APP/shop?type=car?referrerId=" + userId);
        }
        intent.putExtra("com.galmeto.meshow.main.liveroom.ActionWebview.title",
                getString(StringRes.shopTitle));
        // Request code 2 identifies the shop's result in onActivityResult.
        startActivityForResult(intent, 2);
    }

    final void startToConnectSocket() {
        Logger.i(TAG, ">>>>>>>>startToConnectSocket<<<<<<<<<" + mRoomId);
        if (roomDialog != null)
            roomDialog.dismiss();
        NetworkUtil net = new NetworkUtil(mRoomId, this);
        net.connect();
    }


    final void showChatBar() {
        Logger.i(TAG, "showChatBar");
        // A new show animation is never started while one is running or while the bar is already
        // visible.
        if (!mbIsChatBarAniming) {
            if (mChatBar != null && mChatBar.getVisibility() != View.VISIBLE) {
                mbIsChatBarAniming = true;
                Animation a = AnimationUtils.loadAnimation(this,
                        AnimRes.chatBarShow);
                a.setAnimationListener(new ChatBarAnimationListener(this));
                mChatBar.startAnimation(a);
            }
        }

        // Pending message 50 is removed on every call, even when the bar was already visible or
        // animating.
        if (mHandler != null)
            mHandler.removeMessages(50);
    }


    public void disMissRoomPop() {
        mRoomPoper.dismiss();
    }

    public boolean dimissNameCardDialog() {
        // The card is removed only if it is currently attached. The return value tells whether
        // anything was removed.
        if (userCard != null && rootViewLayout.indexOfChild(userCard) >= 0) {
            rootViewLayout.removeView(userCard);
            return true;
        }
        return false;
    }

    public void finishOrPublish() {

        // The owner sees the finish layout instead of leaving the activity.
        if (mRoomId == UserManager.getInstance().getUserId()) {
            showFinishLayout();
        } else {
            finish();
        }
    }

    public void closePre(View view) {
        finish();
    }

    public void close(View view) {

        Handler h = new CloseHandler(this);
        startLoading(false);
        // The activity closes one second after the loading indicator appears.
        h.sendEmptyMessageDelayed(0, 1000);
    }


    public void beforeLogin() {
        if (mHandler != null) {
            // Drops any pending message 256 before login proceeds.
            mHandler.removeMessages(256);
        }
        if (mRoomPoper != null) {
            mRoomPoper.dismiss();
        }
    }

    public void followedOnClick() {
        // Users cannot follow their own room.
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

    public void followedOnClick(ChatTarget user) {

        // Visitors are sent to registration before any follow request is made.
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


    private void showFinishLayout() {

        if (mFinishView != null) {
            mFinishView.setVisibility(View.VISIBLE);
            // After a push failure the hint replaces the normal finish content.
            if (mbPushFailed) {
                mFinishView.findViewById(IdRes.pushFailedHint).setVisibility(View.VISIBLE);
                mFinishView.findViewById(IdRes.finishContent).setVisibility(View.GONE);
            }
        }
        mRoomTopBarManager.showFinish(true);
    }

    public void flagClick(View view) {
        // Clicks are ignored while the chat bar animates.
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
        // 25 is the largest radius ScriptIntrinsicBlur accepts; its valid range is above 0 up to
        // 25.
        float radius = 25F;
        // Instantiate a new Renderscript
        RenderScript rs = RenderScript.create(getApplicationContext());

        // Create an Intrinsic Blur Script using the Renderscript
        ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));

        // Create the Allocations (in/out) with the Renderscript and the in/out bitmaps
        Allocation allIn = Allocation.createFromBitmap(rs, bitmap);
        // The output allocation must match the input size and the U8_4 element, which fits
        // ARGB_8888.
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
        // The context is destroyed only after copyTo, because the allocations belong to it.
        rs.destroy();
        // After finishing everything, we destroy the Renderscript.

        // return the final outBitmap
        return outBitmap;
    }

    public void addScreenChangeListener(OnScreenChangeListener listener) {
        // The listener list is created on first use. The same listener added twice is notified
        // twice.
        if (mScreenChangeListeners == null) {
            mScreenChangeListeners = new ArrayList();
        }
        mScreenChangeListeners.add(listener);
    }

    // cycles the watermark through the configured durations and alpha levels
    final void startLogoAmination() {
        int durration = mAnimationDurrations[mAnimationPosition];
        final int trans = mAnimationTrans[mAnimationPosition];
        // A running animator is cancelled first so only one animator drives the watermark alpha at
        // a time.
        if (transAnimation != null) {
            transAnimation.cancel();
        }
        // Alpha runs from 1 down to trans/100 and then ends at 0.4. For example, position 1 gives
        // 1 → 0.5 → 0.4, and position 0 makes the watermark fully transparent midway.
        transAnimation = ObjectAnimator.ofFloat(mWaterMarkImage, "alpha", 1, trans / 100f, 0.4f);
        // The durations array is in seconds, so ×1000 converts to milliseconds. Position 2 gives
        // 7000 ms.
        transAnimation.setDuration(durration * 1000);
        transAnimation.start();
        Logger.d(TAG, "start logo aniamtion dur=" + durration + ",trans=" + trans);
        mAnimationPosition = (mAnimationPosition + 1) % mAnimationTrans.length;
    }

    public void LoginForStockGift(int mStockTab) {
        // Only visitors are affected. The requested tab is stored for use after registration.
        if (isVisitor) {
            this.mStockTab = mStockTab;
            mRoomPoper.dismiss();
            showRegLayout();
        }
    }

    @Override
    public void OnLiveNewChanged(int state, int count) {
        // A non-positive room id or state 0 is ignored. The owner always gets the owner icon,
        // whatever the state.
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
                // A count of zero or less hides the number entirely.
                if (count > 0) {
                    mOnLiveNum.setText(String.valueOf(count));
                } else {
                    mOnLiveNum.setText("");
                    mOnLiveNum.setVisibility(View.GONE);
                }
                mOnLivebnt.setBackgroundResource(DrawableRes.onLiveIcon);
                // The popup is created once and reused until state 1 clears it.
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

    public void SetMediaUrl(String mMediaUrl) {
        this.mMediaUrl = mMediaUrl;
        // In the owner's own room the URL is kept locally and not pushed to the shared playback
        // info.
        if (AppConfig.currentMedia != null && !mRoomOwer) {
            AppConfig.currentMedia.setMediaUrl(mMediaUrl);
        }
    }

    @Override
    public void StockGiftInsufficient() {
        Logger.w(TAG, "=========== isGiftSending false 3 ");
    }

    public void UPayResutl(int giftId, int resultCode) {
        // Only this result code sends the gift message. Other codes do nothing here.
        if (resultCode == 1092) {
            String msg = MessageUtil.getSendGiftMessage(giftId, mCurSendTo.userId, mCount,
                    mGift instanceof com.galmeto.meshow.room.gift.StockGift);
            mMessageMgr.sendMessage(msg);
        }
    }

    @Override
    public void actorFollowCount(int count) {
        com.galmeto.meshow.data.RoomHolder holder = mRoomTopBarManager.getRoomHolder();
        // Nothing is updated when no room holder is loaded yet.
        if (holder != null) {
            holder.setFollowCount(count);
            mRoomTopBarManager.updateRoomHolder(holder, false);
        }
    }

    public void changeToOfflinePlay(RecordInfo record) {
        if (record != null) {
            long newsId = record.getNewsId();
            mMediaUrl = record.getMediaUrl();
            mMediaTitle = record.getTitle();
            // The socket is stopped only on the first switch from live to record. Later
            // record-to-record switches skip it.
            if (!mIsRecord) {
                stopSocket();
            }
            mIsRecord = true;
            mNewsID = newsId;
            // A non-positive news id leaves mMediaId at its previous value.
            if (mNewsID > 0) {
                mMediaId = String.valueOf(mNewsID);
            }
            if (mAudience != null) {
                mAudience.setVisibility(View.GONE);
            }
            roomVideoChatLayout.setMediaUrl(mMediaUrl);
            roomVideoChatLayout.setMediaTitle(mMediaTitle);
            // The global playback info is created lazily and shared with other code through
            // AppConfig.
            if (AppConfig.currentMedia == null) {
                (AppConfig.currentMedia = new PlaybackInfo()).setRoomId(mRoomId);
            }
            AppConfig.currentMedia.setRecord(true);
            AppConfig.currentMedia.setNewsId(newsId);
            AppConfig.currentMedia.setMediaUrl(mMediaUrl);
            AppConfig.currentMedia.setTitle(mMediaTitle);
            AppConfig.currentMedia.setMediaUrl(record.getCoverUrl());
            sendGiftManager.refresh(true);
            setUserCardDlgGiftFlag(true);
            Message msg = mHandler.obtainMessage(4);
            msg.arg1 = 0;
            mHandler.sendMessage(msg);
            if (mRoomTopBarManager != null) {
                mRoomTopBarManager.setRecord(mIsRecord);
                mRoomTopBarManager.refreshButtons(true);
                mRoomTopBarManager.setCover(record.getCoverUrl());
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
        // Clears the record id so later code treats the room as live.
        mNewsID = 0;
        sendGiftManager.refresh(true);
        setUserCardDlgGiftFlag(true);
        // The socket is reconnected because the live chat needs it after playback of a record.
        onCreateToConnectSocket();
    }

    // first check after 20s, then every 10s
    public void checkPushStatus() {
        // Each call creates a new task and timer and overwrites the previous references.
        mCheckPushTask = new CheckPushTask(this);
        mCheckPushTimer = new Timer(true);
        // The first run is after 20000 ms, then every 10000 ms. Timer(true) runs the task on a
        // daemon thread, so it never keeps the process alive and the task runs off the main
        // thread.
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


}
