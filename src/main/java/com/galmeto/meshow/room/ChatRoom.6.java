package com.galmeto.meshow.room;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.galmeto.meshow.R;
import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.main.rank.RoomRankList;
import com.galmeto.meshow.model.OfflinePlayInfo;
import com.galmeto.meshow.model.RoomHolder;
import com.galmeto.meshow.net.ErrorCodes;
import com.galmeto.meshow.net.parser.GiftWinParser;
import com.galmeto.meshow.net.parser.RankParser;
import com.galmeto.meshow.net.parser.RoomMemberParser;
import com.galmeto.meshow.net.parser.SongListParser;
import com.galmeto.meshow.net.socket.ConnectionListener;
import com.galmeto.meshow.net.socket.MessageManager;
import com.galmeto.meshow.room.chat.ChatTarget;
import com.galmeto.meshow.room.chat.PubMsgProcesser;
import com.galmeto.meshow.room.mode.RoomEventListener;
import com.galmeto.meshow.room.mode.RoomVideoChatLayout;
import com.galmeto.meshow.room.poplayout.GiftPanelHost;
import com.galmeto.meshow.room.poplayout.GiftPopup;
import com.galmeto.meshow.room.poplayout.GiftSendPopup;
import com.galmeto.meshow.room.poplayout.PopLayoutListener;
import com.galmeto.meshow.room.poplayout.RoomPoper;
import com.galmeto.meshow.util.AppUtil;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MessageEvent;
import com.galmeto.meshow.util.MessageListener;
import com.galmeto.meshow.widget.ChatRoomView;
import com.galmeto.meshow.widget.PromptDialog;
import java.net.SocketTimeoutException;
import java.util.ArrayList;

@SuppressLint({"NewApi", "ResourceAsColor", "InflateParams"})
public class ChatRoom extends Activity implements ConnectionListener, ChatRoomListener, RoomEventListener, PopLayoutListener, MessageListener, ChatRoomView {
    final String TAG = ChatRoom.class.getSimpleName();
    public long mRoomId;
 
    Handler mHandler;

    private boolean mRoomOwer;
    private RoomHolder mRoomHolder;
    public String authPassword;
    private CharSequence forceMsg;
    private int forceTag;
    private CharSequence forceTitle;
    private CharSequence forcePositiveStr;
    private CharSequence forcePositiveUrl;
    private CharSequence forceCancelStr;

    // Message Manager
    MessageManager mMessageMgr;

    private boolean isActivityPaused;

    int mRoomMemTotalCount;
    int mRoomGuestCount;
    //video chat layout
    RoomVideoChatLayout roomVideoChatLayout;

    PubMsgProcesser mPubProcesser;
    SendGiftManager sendGiftManager;
    private RoomModeChooser roomModeChooseMachine;

    // Play controler
    RoomPlayControl mRoomPlayControl;

    // Chat panel control
    ChatTarget mCurSendTo = new ChatTarget();
    private ArrayList mSendToList = new ArrayList();
    private AddState addState = AddState.NONE;

    Dialog roomDialog ;
    PromptDialog channelRestartDlg = null;

    RoomPoper mRoomPoper;
    
    RoomBottomView mRoomBottomView;
    

    RoomTopBarManager mRoomTopBarManager;
    RoomMemLayout mMemberLayout;

    RelativeLayout rootViewLayout;

    ImageView backgroundDimView;

    ImageView mWaterMarkImage;

    //animation control
    int mAnimationPosition = 0;

    private boolean mbPushFailed = false;
    GiftPanelHost giftSendListener;
    private View.OnClickListener fillMoneyListener;
    private boolean mHideMsgView = false;

    /*
     * 连接错误回调
     */
    @Override
    public void onError(int reason, int subReason) {
    	Logger.error(TAG, "onError->"+reason+",functionId="+subReason);
        // Errors are dropped once the activity is finishing or while the channel restart dialog is
        // up, so a burst of socket errors cannot stack several dialogs.
        if(isFinishing() || (channelRestartDlg != null && channelRestartDlg.isShowing())){
            return;
        }
        int msgValue;
        Message message;
        // Each reason chooses a handler message and a string resource in arg1; codes 20020107,
        // 20020111 and 50010202 post messages with no arg1, and any unlisted code falls back to
        // message 7 with the load error text.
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
        // Reason 201 is handled apart from every other code: while paused the activity releases
        // and waits to reconnect instead of showing anything, and otherwise it posts message 3
        // with the force-exit bundle rather than the message 5 built in the switch.
        if(reason == 201){
        	if(isActivityPaused){
        		releaseAndWaitForReConnect();
        		return;
        	}else{
				Logger.info(TAG, "forceTag = " + forceTag);
				Logger.info(TAG, "forceMsg = " + forceMsg);

                // A pending force-exit reason recorded earlier by onForceExit or
                // onError(Exception) takes priority; only when none is stored is the generic
                // forced-exit text used, and it is stored too so later calls see a non-zero
                // forceTag.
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
                // The connection is closed only on the foreground 201 path; all other reasons just
                // hand the prepared message to the handler.
                onConnectionClose();
        	}
        }else{
	        mHandler.sendMessage(message);
        }
        
    }

    @Override
    public void onError(Exception e) {
        Logger.error(TAG, "==>onError:" + e.getMessage());
        // A timeout only records forceTag 100 and its text for a later 201 error to show; no
        // handler message is sent at this point.
        if (e instanceof SocketTimeoutException) {
        	forceTag = 100;
        	forceMsg = getString(R.string.kk_connect_time_out);
        } else if (mHandler != null) {
            Message msg = mHandler.obtainMessage(5);
            msg.obj = e;
            mHandler.sendMessage(msg);
        }
    }
    
    @Override
	public void onForceExit(int tag, String title, String content, String positiveStr, String positiveUrl, String cancelStr, String cancelUrl) {
		Logger.info(TAG, "onForceExit " + tag);
		
		Logger.verbose(TAG, "title " + title);
		Logger.verbose(TAG, "msg " + content);
		Logger.verbose(TAG, "positiveStr " + positiveStr);
		Logger.verbose(TAG, "positiveUrl " + positiveUrl);
		Logger.verbose(TAG, "cancelStr " + cancelStr);
		Logger.verbose(TAG, "cancelUrl " + cancelUrl);
		// Tag 24 posts its own message and disconnects without touching the stored force-exit
		// fields, tag 2 is ignored, and every other tag stores its reason and disconnects.
		if(tag == 24){
			mHandler.sendEmptyMessage(2051);
			if (mMessageMgr != null) {
				mMessageMgr.disconnect();
			}
		}else if (tag != 2) {
			// Only the first force-exit reason is kept; later ones leave the stored fields alone
			// until forceTag is reset to 0.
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

	@Override
	public void onMemberKickedOut(ChatTarget kicker, ChatTarget targetUser, String msg, int tag) {
		// Only a kick aimed at the current user leaves the room; a kick of anyone else just adds a
		// line to the public message list.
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
        RoomRankList.setRankList(parser.getRankList());
    }

    @Override
    public void onGetRoomMember(RoomMemberParser parser) {
        int total = parser.getTotalCount();
        int guest = parser.getGuestCount();
        Logger.info(TAG, "[userLogTAG] onGetRoomMember " + guest + "/" + total + "   " + mRoomGuestCount + "/" + mRoomMemTotalCount);

        // A sync (message 8) is queued only when the total changes, and hasMessages keeps at most
        // one pending so rapid updates collapse into one.
        if (total != mRoomMemTotalCount) {
            mRoomMemTotalCount = total;
            mRoomGuestCount = guest;
            if (!mHandler.hasMessages(8)) {
                Message syncmsg = mHandler.obtainMessage(8);
                mHandler.sendMessage(syncmsg);
            }
        }
        // The guest count is always refreshed, even when the total is unchanged, before the member
        // list is handed on.
        mRoomGuestCount = guest;
        mMemberLayout.addMembers(parser.getMemberList(), total, guest);
    }

    @Override
    public void onGetSongList(SongListParser parser) {
        Logger.info(TAG, ">>onGetSongList===onGetSongList.size=" + parser.getSongList().size());
        ChoiceSong.setSongList(parser.getSongList());
    }

    @Override
    public void onGiftSendLitmited(int number) {
    	// The limit dialog is posted to the handler so it is shown on the UI thread, whatever
    	// thread reported the limit.
    	CloseClick closeClick = new CloseClick(ChatRoom.this ,number);
		mHandler.post(closeClick);
    }

    public void onGiftWin(GiftWinParser parser) {
    }

    public void onGiftBtnClick(View v) { // 送礼
        if (mRoomHolder == null ) {
            return;
        }
        // Tapping the gift button again while the send-gift popup is already showing does nothing,
        // so the popup is not built twice.
        if (mRoomPoper != null && mRoomPoper.isShowing() && mRoomPoper.getCurrentLayout() instanceof GiftSendPopup) {
            return;
        }

        mRoomBottomView.resetInput();

        // pop window
        mRoomBottomView.hidePopWindow();

        //send gift
        Logger.debug(TAG, "=========== isGiftSending false 1 ");
        GiftSendPopup newLayout = new GiftSendPopup(this, mRoomPoper.getContainer(), mRoomId);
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
        mRoomPoper.setContentLayout(newLayout);
        mRoomPoper.setDismissListener(new GiftPopupCallback(ChatRoom.this));
       
        mRoomPoper.show(Gravity.BOTTOM);
        // The dim view is added to the root layout every time the popup opens; the dismiss
        // callback is expected to take it out again, or a second addView of the same view would
        // fail.
        rootViewLayout.addView(backgroundDimView);
    }

    /**
     * GiftPopup call back method
     */
    @Override
    public void onGiftInfo() {
        // Refreshing only happens while a GiftSendPopup is the visible layout.
        if (mRoomPoper == null || !mRoomPoper.isShowing() || !(mRoomPoper.getCurrentLayout() instanceof GiftSendPopup)) {
            return;
        }
        if (mRoomPoper.getCurrentLayout() instanceof GiftPopup) {
        	((GiftPopup) mRoomPoper.getCurrentLayout()).refreshGiftInfo();
        } else {
        	((GiftSendPopup) mRoomPoper.getCurrentLayout()).refreshGiftInfo();
        }
    }

    @Override
    public void onGuestIn(int total, int guestNum) {
        Logger.info(TAG, "[userLogTAG] onGuestIn:" + guestNum + "/" + total + "   " + mRoomGuestCount + "/" + mRoomMemTotalCount);
        // The comparison has to run before the counts are overwritten below, or a changed total
        // would never queue a sync.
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

    @Override
    public void onLockClick(View v) {
        TextView pwdText = (TextView) ((View) v.getParent()).findViewById(R.id.pwd_textview);
        // A null password means the room is unlocked: the first tap creates a random 4-character
        // password and shows it, the next tap clears it and hides the text.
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

    @Override
    public void onLoginRoom(RoomHolder parser, long money) {
        Logger.info(TAG, "==>onLoginRoom");

        // Login only updates the balance when it is positive, while onMoneyUpdate below also
        // accepts zero; negative values are never stored.
        if (money > 0) {
            UserManager.getInstance().setMoney(money);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Logger.error(TAG, ">>>>>>>>>onLowMemory<<<<<<<<<<<<");
    }

    @Override
    public void onMoneyUpdate(long money) {
        if (money >= 0) {
            UserManager.getInstance().setMoney(money);
        }
    }

    @Override
    public void onMsg(MessageEvent evt) {
        if (isFinishing()) {
		    return;
		}

        int state = evt.getResultCode();
        // Result code 30001005 overrides the event type: the user info is cleared, a relogin
        // dialog replaces any open room dialog, and the event is not dispatched further.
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
				// Switching to live or offline playback restarts the animation position from 0.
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
            	// Room 50000 stays portrait even when leaving full screen; every other room goes
            	// landscape.
            	setRequestedOrientation(mRoomId == 50000L ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            	setIsHorizontal(mRoomId == 50000L ? false : true);
            }break;
			case 9999003:{
				// Play-time and initial play info are only set up for viewers, never for the room
				// owner.
				if(!mRoomOwer){
					if(roomVideoChatLayout.getChatCount() != 0){
						mRoomTopBarManager.updatePlayTime((Long)evt.getObject());
					}
					makeInitPlayInfo();
				}
			}break;
			case 9999004:{
				// Removing before sending keeps exactly one message 820 in the queue.
				mHandler.removeMessages(820);
				mHandler.sendEmptyMessage(820);
				//改变水印大小
				resizeWaterMark();
				// The watcher runs 500 ms later, after the resize above has been applied.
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
            	if (state == 0) {
                    int status = evt.getIntValue();
                    Logger.error(TAG, "5566 HTTP_GET_LIVE_STREAM_STATUS, bStatus = " + status);
                    // mbPushFailed makes this fire once: the first status 0 leaves the room and
                    // later status reports are ignored.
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
			case 10003018:
				stopLoading(false);
				// On failure the add state is left as it was and only the error text is shown.
				if(state == 0){
					addState = AddState.NOADD;
				}else{
					AppUtil.showToast(this, ErrorCodes.getErrorMessage(state));
				}
				break;
			case 10003019:
				if(state == 0){
					addState =  evt.getIntValue() == 0 ?  AddState.NOADD : AddState.HASADD;
				}else{
					// Any failure of the query is treated as not added.
					addState = AddState.NOADD;
				}
				break;
			case 10005017:
			case 10005030:{
				if (state == 0 && evt.getIntValue() > 0) {
					Logger.info(TAG, "[godeye] ChatRomm onMsg setNeedSetPassWord true");
					// && binds tighter than ||, so an expired password alone is enough to require
					// a new one, whatever the account type.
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
            		// Only a positive allowed count is passed on; zero or less leaves the gift
            		// count unchanged.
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
    
    public void onMsgViewOnOff(View v) {
    	// Each call flips the state, so the button image always shows the action the next tap will
    	// take.
    	mHideMsgView = !mHideMsgView;
        mPubProcesser.setMsgViewHidden(mHideMsgView);
        //button image
        if (mHideMsgView) {
            ((ImageView) v).setImageResource(R.drawable.kk_msg_around);
        } else {
            ((ImageView) v).setImageResource(R.drawable.kk_msg_hide);
        }
    }
    
}
