/*
 * Group chat screen for one group id. onCreate registers this activity with the callback registry,
 * which then feeds it request results through onResult and IM events through onXMPPMsg. onCreate
 * then builds the views, reads the group from the intent and calls startChat; that order matters
 * because getRoomInfo writes into titleView. Progress, chat bar, error and dialog changes are not
 * applied in place but posted as messages to ChatHandler. A single ChatAdapter is created by
 * startChat and later enabled, disabled, reloaded or fed as enter, kick, destroy and rejoin events
 * arrive.
 */
package com.galmeto.meshow.news.chat;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.core.im.CallbackRegistry;
import com.galmeto.meshow.core.im.GroupManager;
import com.galmeto.meshow.core.im.ImMessageListener;
import com.galmeto.meshow.core.im.MessageType;
import com.galmeto.meshow.core.im.RequestListener;
import com.galmeto.meshow.core.im.data.ChatMessage;
import com.galmeto.meshow.core.im.data.GroupEventMessage;
import com.galmeto.meshow.core.im.data.GroupInfo;
import com.galmeto.meshow.core.im.data.ImMessage;
import com.galmeto.meshow.data.UserSettingsManager;
import com.galmeto.meshow.main.liveroom.contacts.GroupCard;
import com.galmeto.meshow.model.ChatListItem;
import com.galmeto.meshow.util.AppUtil;
import com.galmeto.meshow.util.Logger;
import com.galmeto.studio.R;

import java.util.ArrayList;
import java.util.List;

public class MulChat extends Activity implements ImMessageListener, RequestListener, NumberOptionProvider {

    /**
     * Intent extra keys. The group id is read with a default of -1, which startChat rejects.
     */
    public static final String KEY_GROUP_NAME = "name";
    public static final String KEY_GROUP_ID = "id";

    final static String TAG = MulChat.class.getSimpleName();

    /**
     * What-codes handled by ChatHandler. The 0x1001 range keeps the progress and chat bar codes
     * apart from the small values 1 to 3.
     */
    private static final int MSG_SHOW_PROGRESS= 0x1001;

    private static final int MSG_INIT = 1;
    private static final int MSG_ERROR = 2;
    private static final int MSG_TIPS_DIALOG = 3;
	private static final int MSG_HIDE_PROGRESS = 0x1002;
	private static final int MSG_SHOW_CHATBAR = 0x1003;
	private static final int MSG_HIDE_CHATBAR = 0x1004;

    private long groupId;
    private String groupName;
    /**
     * Key returned by the registry at registration, kept so onDestroy can unregister the same
     * entry.
     */
    private String msgcallback;

    /**
     * Whether the group was in the session cache when the room info was read. onResult uses it to
     * decide if a kick or destroy also gets a dialog, and it is only refreshed while logged in.
     */
    private boolean isGroupInCache;

    ChatAdapter chatAdapter;
    BottomBar bottomBar;

    ProgressBar progress;
    private ListView listview;
    private TextView titleView;
    ImageView groupinfoBtn;

    com.galmeto.meshow.room.poplayout.RoomPoper mRoomPoper;

    private Handler handler = new ChatHandler(this);

    /**
     * Reads group id and name from an intent, shows the name as the title and clears this group's
     * notification. The notification is cancelled by tag "immsg" and the hash of the id's decimal
     * string, e.g. id 42 gives "42".hashCode() = 1662, so these must match how it was posted.
     */
    private void getRoomInfo(Intent intent) {
        groupId = intent.getLongExtra(KEY_GROUP_ID, -1L);
        groupName = intent.getStringExtra(KEY_GROUP_NAME);

        Logger.info(TAG, "groupId = " + groupId);
        Logger.info(TAG, "groupName = " + groupName);

        titleView.setText(groupName);

        if(GroupManager.getInstance().isLoggedIn()) {
            isGroupInCache = GroupManager.getInstance().getSession().getGroupCache().contains(groupId);
        }

        //clear notification
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel("immsg", String.valueOf(groupId).hashCode());
    }

    /**
     * Finds the views and creates the bottom bar and popup helper; getRoomInfo and startChat
     * depend on these, so this runs first.
     */
    private void initViews() {
    	Logger.info(TAG, "initViews");

        progress = (ProgressBar) findViewById(R.id.progress);
        listview = (ListView) findViewById(R.id.list);
        listview.setOnItemClickListener(new ItemClickListener(this));
        titleView = (TextView) findViewById(R.id.kk_title_text);
        groupinfoBtn = (ImageView)findViewById(R.id.right_bt);

        bottomBar = new BottomBar(findViewById(R.id.root), findViewById(R.id.bottom_view));
        bottomBar.setListener(this);

        mRoomPoper = new com.galmeto.meshow.room.poplayout.RoomPoper(findViewById(R.id.root));

    }

    /**
     * Validates the group id, picks between the chat bar and a loading progress, creates the
     * adapter once and reloads it for the current group. Called from onCreate, and again from
     * onNewIntent when the group changes.
     */
    final void startChat() {

    	Logger.info(TAG, ">>>>>>>>>>>startChat");
    	
        // Zero or the -1 default means no group was given, so not-found is reported and nothing is
        // loaded.
        if (groupId <= 0L) {
            Message msg = handler.obtainMessage(MSG_ERROR);
            msg.arg1 = R.string.kk_group_room_not_found;
            handler.sendMessage(msg);
            return;
        }

        boolean isInGroup = GroupManager.getInstance().isLoggedIn();
        // The bar is shown when logged in, when there is no session, or when the session already
        // holds this group's chat room. Otherwise the loading progress is shown and the bar
        // hidden.
        if(isInGroup || GroupManager.getInstance().getSession() == null || GroupManager.getInstance().getSession().getChatRoom(groupId) != null) {
        	showChatBar();
        } else {
	        showProgress(R.string.kk_group_room_msg_loading);
	        hideChatBar();
        }

    	// The adapter survives group switches; only its group id and disabled state change below.
    	if(chatAdapter == null) {
    		chatAdapter = new ChatAdapter(this, listview);
    		listview.setAdapter(chatAdapter);

    		chatAdapter.setResizeTask(new WaterMarkResizeTask(this));
            chatAdapter.setCallback(new ChatAdapterCallback(this));
            chatAdapter.setWomanClickListener(new WomanClickListener(this));

    	}
    	
    	// The adapter is enabled only when logged in with a session that already has this group's
    	// chat room.
    	boolean isNotLogin = !isInGroup || GroupManager.getInstance().getSession() == null || GroupManager.getInstance().getSession().getChatRoom(groupId) == null;
        chatAdapter.setGroupId(groupId);
        chatAdapter.setDisabled(isNotLogin);
    	chatAdapter.load(true, true);
        
    }

    /**
     * Like the other show/hide helpers, this only posts a message, so the view change happens when
     * ChatHandler processes it. The null check skips posting before initViews has run.
     */
    public void hideChatBar() {
		Logger.info(TAG, "hideChatBar");
		
		if(bottomBar != null) {
		    handler.sendMessage(handler.obtainMessage(MSG_HIDE_CHATBAR));
		}
	}
    
	public void hideProgress() {
		Logger.debug(TAG, "hideProgress");
		
		if(progress != null) {
		    handler.sendMessage(handler.obtainMessage(MSG_HIDE_PROGRESS));
		}
	}

	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The bottom bar gets the first look at results; a true return means it consumed this one.
        if(bottomBar.handleActivityResult(requestCode, resultCode, data)) {
            return;
        }

    }

    public void onBack(View v) {
        finish();
    }

    @Override
    public void onBackPressed() {

        // The bottom bar handles the press first; true means it consumed it and the activity stays
        // open.
        if(bottomBar != null && bottomBar.onBack()) {
            return;
        }

        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.kk_im_muc_chat);

        Logger.info(TAG, ">>>>>>>>>>>>onCreate");
        msgcallback = CallbackRegistry.getInstance().register(this);


        initViews();

        getRoomInfo(getIntent());
        startChat();
    }

    @Override
    protected void onDestroy() {
        Logger.info(TAG, ">>>>>>>>>>>>onDestroy:" + groupId);

        // Teardown detaches the adapter before releasing it and drops queued handler messages so
        // none run against a destroyed screen. It also unregisters from the registry so no further
        // IM callbacks arrive.
        super.onDestroy();

        if (msgcallback != null) {
            CallbackRegistry.getInstance().unregister(msgcallback);
        }

        if(listview != null) {
            listview.setAdapter(null);
        }

        if (chatAdapter != null) {
            chatAdapter.release();
        }

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        if(bottomBar != null) {
            bottomBar.release();
        }

        UserSettingsManager.getInstance(this).release();

    }

    public void onGroupInfoClick(View v) {

        Logger.info(TAG, "onGroupInfoClick");

        Intent intent = new Intent(this, GroupCard.class);
        intent.putExtra("groupid", groupId);
        startActivity(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        Logger.info(TAG, ">>>>>>>>>>>>onNewIntent");

        long newGroupId = intent.getLongExtra(KEY_GROUP_ID, -1L);
        Logger.info(TAG, "new groupId = " + newGroupId);

        // Only a different group triggers a reload, and the same id delivered again leaves the
        // screen as it is. Room info is re-read before startChat so the new id is already in
        // place.
        if (newGroupId != groupId) {
            getRoomInfo(intent);

            handler.removeMessages(0);
            if (bottomBar != null) {
                bottomBar.reset();
            }
            
            startChat();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Saves this user's chat state for the group on every pause.
        UserSettingsManager.getInstance(this).updateChatState(UserManager.getInstance().getUserId(), 12, groupId, true);

        if (bottomBar != null) {
            bottomBar.pause();
        }

        if (chatAdapter != null) {
            chatAdapter.pause();
        }

        // Clears the current group while paused; onResume sets it back to this screen's group id.
        GroupManager.getInstance().setCurrentGroupId(-1L);

    }

    @Override
    protected void onResume() {
        super.onResume();

        GroupManager.getInstance().setCurrentGroupId(groupId);

    }

    /**
     * Pauses the adapter when the bottom bar starts recording.
     */
    @Override
    public void onRecordStart() {
    	Logger.info(TAG, "onRecordStart");
        if (chatAdapter != null) {
            chatAdapter.pause();
        }
    }

    @Override
    public void onResult(MessageType msgType, int code, Object... params) {
        Logger.info(TAG, "onResult:" + msgType + " rc = " + code);
        switch (msgType) {
            case enterGroup:

                // The progress is hidden for every enter result, success or failure.
                hideProgress();

                if (code != 0) {//add message to msgbox
                	
                    // Codes 407 and 400 become a group event with reason "kick" or "destroy". It
                    // is written to the group's message database and to the chat list, a
                    // message-box refresh is posted, and it is appended to the adapter. Any other
                    // nonzero code only reports an enter failure.
                    if (code == 407 || code == 400) {
                    	hideChatBar();

                        List<ChatMessage> msgs = new ArrayList<ChatMessage>();
                        GroupEventMessage msgDb = new GroupEventMessage();
                        msgDb.setUserId(UserManager.getInstance().getUserId());
                        msgDb.setGroupId(groupId);
                        msgDb.setTime(System.currentTimeMillis());
                        switch (code) {
                            case 407://踢出群
                                msgDb.setReason("kick");
                                break;
                            case 400://解散群
                                msgDb.setReason("destroy");
                                break;
                        }

                		Logger.info(TAG, "msgDb.addMessage");
                        msgs.add(msgDb);
                        GroupManager.getInstance().getMessageDb().forGroup(groupId).addMessages(msgs);
                        msgs.clear();
                        
                		Logger.info(TAG, "chatlistDb.addMessage");
                        ChatListItem chatMsgDb = new ChatListItem(msgDb, 1);
                        List<ChatListItem> listmsgs = new ArrayList<ChatListItem>();
                        listmsgs.add(chatMsgDb);
                        UserSettingsManager.getInstance(MulChat.this).saveChatList(null, listmsgs);
                        listmsgs.clear();
                        //refresh ui
                        CallbackRegistry.getInstance().post(new ImMessage(MessageType.IM_MSGBOX_MSG_REFRESH, 0, chatMsgDb));
                        //add to chat list
                        Logger.info(TAG, "adapter add: " + msgDb.getBody());
                        chatAdapter.addMessage(msgDb, true);

                        // The tips dialog is shown only if the group was cached when the room was
                        // read. Reason "destroy" picks the destroyed text, and any other reason
                        // picks the kicked text.
                        if(isGroupInCache) {
		                    String errMsg = msgDb.getReason();
			
		                    if(!TextUtils.isEmpty(errMsg)) {
				
			                    int resId;
			                    if(errMsg.equals("destroy")) {
			                    	resId = R.string.kk_group_destroyed_dialog;
			                    } else {
			                    	resId = R.string.kk_group_mem_out_kicked_dialog;
			                    }
			
				                Message msg = handler.obtainMessage(MSG_TIPS_DIALOG);
				                msg.arg1 = resId;
				                handler.sendMessage(msg);
			                } else {
				                Logger.info(TAG, "??reason = " + errMsg);
			                }
		                }
		                
                    } else {
                        Message msg = handler.obtainMessage(MSG_ERROR);
                        msg.arg1 = R.string.kk_group_enter_room_failed;
                        handler.sendMessage(msg);
                    }
                } else {
                	Logger.info(TAG, "enter success");
                	// On success the group is added to the session cache once, named with the
                	// title from the intent. The chat bar is then shown and MSG_INIT is posted.
                	if(!GroupManager.getInstance().getSession().getGroupCache().contains(groupId)) {
	                    Logger.info(TAG, "enter success,and add cache");
	                    GroupInfo groupInfo = new GroupInfo();
	                    groupInfo.setName(groupName);
	                    groupInfo.setId(groupId);
	                    GroupManager.getInstance().getSession().getGroupCache().add(groupInfo);
                	}
                	
                	showChatBar();
                	handler.sendMessage(handler.obtainMessage(MSG_INIT));
                	
                }
                break;
        }

    }

    @Override
    public void onSendData(ChatMessage msg) {
        Logger.info(TAG, "onSendData:" + msg.getBody());

        // Messages sent from this screen reach the list through the adapter's sent-message path.
        chatAdapter.addSentMessage(msg);
    }

    @Override
    public void onXMPPMsg(ImMessage msg) {

        Logger.info(TAG, "onMsg:" + msg.toString());

        switch (msg.getType()) {
            // Result 0 hides the progress directly and posts MSG_INIT; any other result reports an
            // enter failure.
            case IM_LONGINED_MSG: {
                if (msg.getResult() == 0) {
                    progress.setVisibility(View.GONE);
                    handler.sendMessage(handler.obtainMessage(MSG_INIT));
                } else {
                    Message mesg = handler.obtainMessage(MSG_ERROR);
                    mesg.arg1 = R.string.kk_group_enter_room_failed;
                    handler.sendMessage(mesg);
                }
            }
            break;
            // A disconnect shows the progress bar again; a successful login message hides it.
            case IM_DISCONNECT_MSG:
                progress.setVisibility(View.VISIBLE);
                break;
            // Only the first data item is used, and messages for other groups are ignored.
            case IM_MUC_CHAT_MSG:
                if (msg.getData() != null && msg.getData().length > 0) {
                    ChatMessage chatMsg = (ChatMessage) msg.getData()[0];
                    if (chatMsg.getGroupId() == groupId) {
                        chatAdapter.addMessage(chatMsg, false);
                    }
                }
                break;
            // The first data item is the group id. When it matches, groupName and the title are
            // refreshed from the session cache.
            case IM_REFRESH_MY_GROUPS: {
                Object datas[] =  msg.getData();

                long grpId = 0L;
                if(datas != null && datas.length > 0) {
                    grpId = (long)datas[0];
                }

                if(grpId != 0L && grpId == groupId) {
                    GroupInfo groupInfo = GroupManager.getInstance().getSession().getGroupCache().get(grpId);
                    Logger.debug(TAG, "gi = " + groupInfo);
                    if(groupInfo != null) {
                        //refresh groupname
                        groupName = groupInfo.getName();
                        titleView.setText(groupName);
                    }

                }

            }
            break;
            // Expects data [reason, group id, user id], and items of the wrong type are treated as
            // null or 0, which makes the event ignored. Only events for this group with a nonzero
            // user are acted on.
            case IM_GROUP_STATE_CHANGED: {
                Object[] datas = (Object[]) msg.getData();
                Logger.debug(TAG, "IM_GROUP_STATE_CHANGED datas:" + datas);
                if (datas != null && datas.length >= 3) {
                    String reason = null;
                    if (datas[0] != null && datas[0] instanceof String) {
                        reason = (String) datas[0];
                    }
                    long id = 0L;
                    if (datas[1] != null && datas[1] instanceof Long) {
                        id = (Long) datas[1];
                    }
                    long userid = 0L;
                    if (datas[2] != null && datas[2] instanceof Long) {
                        userid = (Long) datas[2];
                    }

                    Logger.debug(TAG, "reason = " + reason);
                    Logger.debug(TAG, "groupid = " + id);
                    Logger.debug(TAG, "userid = " + userid);

                    if (!TextUtils.isEmpty(reason) && id != 0L && userid != 0L && id == groupId) {

                        // A destroy by the current user finishes at once, and the break leaves the
                        // switch, skipping the steps below. Otherwise a dialog is shown if the app
                        // is in the foreground, the chat bar is hidden, and the adapter is
                        // disabled and reloaded.
                        if (reason.equals("destroy")) {
                            if(userid == UserManager.getInstance().getUserId()) {   //被解散的情况下，第一时间退出
                                finish();
                                break;
                            } else if(AppUtil.isForeground(this)) {

                                Message message = handler.obtainMessage(MSG_TIPS_DIALOG);
                                message.arg1 = R.string.kk_group_destroyed_dialog;
                                handler.sendMessage(message);

                            }
                            
                            hideProgress();
                            hideChatBar();
                            
                            chatAdapter.setDisabled(true);
                            chatAdapter.load(false, false);
                            
                        } else if (reason.equals("kick") && userid == UserManager.getInstance().getUserId()) {//被踢出
                            
                        	if(AppUtil.isForeground(this)) {

                        		Message message = handler.obtainMessage(MSG_TIPS_DIALOG);
                                message.arg1 = R.string.kk_group_mem_out_kicked_dialog;
                                handler.sendMessage(message);
                                
                            }
                        	
                        	hideProgress();
                            hideChatBar();
                            
                            chatAdapter.setDisabled(true);
                            chatAdapter.load(false, false);
                            
                        } else if (reason.equals("quit") && userid == UserManager.getInstance().getUserId()) {//退群
                            finish();
                        } else if (reason.equals("in") && userid == UserManager.getInstance().getUserId()) {//再次进群
                        	
                        	showChatBar();
                        	
                            chatAdapter.setDisabled(false);
                            chatAdapter.load(true, false);
                        }
                    }

                }
            }
            break;
            // Nickname changes only need the rows redrawn.
            case IM_GROUP_NICK_CHANGED: {
                if (chatAdapter != null) {
                    chatAdapter.notifyDataSetChanged();
                }
            }
        }

    }

    public void showChatBar() {
		Logger.info(TAG, "showChatBar");
		
	    if(bottomBar != null) {
		    handler.sendMessage(handler.obtainMessage(MSG_SHOW_CHATBAR));
	    }
    }

    public void showProgress(int resid) {
		Logger.debug(TAG, "showProgress");
		if(progress != null) {
			Message message = handler.obtainMessage(MSG_SHOW_PROGRESS);
			message.arg1 = resid;
			handler.sendMessage(message);
		}
	}

}
