/*
 * Shows the members of one chat group and keeps that list current while the screen is open.
 * onCreate reads the group id and owner flag from the intent, registers for XMPP messages and
 * calls init, which builds the list and asks the group manager for the members behind a loading
 * dialog. The member list, kick results and group-state pushes arrive in onResult and onXMPPMsg.
 * They are handed to the UI thread through runOnUiThread or as MSG_* codes posted to the shared
 * handler. onDestroy undoes the registration, pending messages and the adapter.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.net.im.CallbackRegistry;
import com.galmeto.meshow.net.im.GroupManager;
import com.galmeto.meshow.net.im.MessageType;
import com.galmeto.meshow.net.im.RequestListener;
import com.galmeto.meshow.net.im.XmppListener;
import com.galmeto.meshow.net.im.contact.ContactListener;
import com.galmeto.meshow.net.im.message.XMPPMsg;
import com.galmeto.meshow.util.AppUtil;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.widget.AlertDialogBuilder;
import com.galmeto.meshow.widget.LoadingDialog;
import com.galmeto.studio.R;

@SuppressLint("ResourceAsColor")
public class GroupMembers extends Activity implements ContactListener, XmppListener,
        RequestListener {

    /**
     * Intent extra keys the launching screen must set; missing values fall back to false and -1 in
     * onCreate.
     */
    public static final String KEY_IS_OWNER = "isOwner";
    public static final String KEY_GROUP_ID = "id";

    private ListView listview;
    LoginRetryListener adapter;
    TextView operationBtn;
    /**
     * Token returned by CallbackRegistry.register; it is the only handle onDestroy has to
     * unregister this listener.
     */
    private String msgCallback;
    long ownerUserId;
    LoadingDialog progress;

    boolean isOwner;
    long groupId;
    final String TAG = GroupMembers.class.getSimpleName();
    /**
     * Codes posted to the handler: an error toast resource in arg1, a user id to remove in obj, or
     * a plain refresh request.
     */
    private final int MSG_SHOW_ERROR = 2;
    private final int MSG_REMOVE = 3;
    private final int MSG_REFRESH = 4;

    /**
     * Single handler that receives every MSG_* code, from both request results and XMPP pushes;
     * onDestroy clears its queue.
     */
    private Handler handler = new DeleteClickListener(this);

    /**
     * Relies on onCreate having set groupId and isOwner first, since both the member request and
     * the owner button read them here.
     */
    private void init() {
        TextView tvTitle = (TextView) findViewById(R.id.kk_title_text);
        tvTitle.setText(R.string.kk_group_members_title);

        ImageView imageView = (ImageView) findViewById(R.id.left_bt);
        imageView.setOnClickListener(new AccountDbHelper(this));

        operationBtn = (TextView) findViewById(R.id.right_bt_text);
        operationBtn.setText(R.string.kk_group_members_manager_str);
        findViewById(R.id.right_bt).setVisibility(View.GONE);

        listview = (ListView) findViewById(R.id.list);
        adapter = new LoginRetryListener(this, this);
        adapter.setMemberOperationListener(new MemberOperationListener(this));
        adapter.setMessageListener(new MessageListener(this));
        listview.setAdapter(adapter);

        // The dialog stays up until onResult dismisses it, or until the user cancels it through
        // AgreeClickListener.
        progress = new LoadingDialog(this);
        progress.setMessage(getString(R.string.kk_loading));
        progress.setOnCancelListener(new AgreeClickListener(this));
        progress.show();

        // Passing this as the listener routes the reply to onResult with
        // MessageType.getGroupMembers.
        GroupManager.getInstance().getXmppManager().getGroupMembers(groupId, this);

        Logger.d(TAG, "GroupMembers getGroupMembers");

        // Only the owner gets the manage button; for others the click listener is also cleared,
        // not just hidden.
        if (isOwner) {
            operationBtn.setVisibility(View.VISIBLE);
            operationBtn.setOnClickListener(new DialogOkClickListener(this));
        } else {
            operationBtn.setVisibility(View.GONE);
            operationBtn.setOnClickListener(null);
        }
    }

    public void onBack(View v) {
        finish();
    }

    /**
     * 联系人信息更新完成
     *
     * @param userId
     */
    @Override
    public void onContactPrepared(long userId) {
        Logger.d(TAG, "onContactPrepared:" + userId);
        // Rebuilding is deferred to the UI thread so list changes happen there whatever thread
        // reported the contact update.
        runOnUiThread(new DeleteAccountClickListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_im_groupmembers);

        // Registered before init so no XMPP push about this group is missed while the member
        // request is pending.
        msgCallback = CallbackRegistry.getInstance().register(this);

        // -1 when the extra is absent.
        this.groupId = getIntent().getLongExtra(KEY_GROUP_ID, -1);
        this.isOwner = getIntent().getBooleanExtra(KEY_IS_OWNER, false);

        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (msgCallback != null) {
            CallbackRegistry.getInstance().unregister(msgCallback);
        }

        if (handler != null) {
            // Drops queued MSG_* messages so none is handled after the activity is gone.
            handler.removeCallbacksAndMessages(null);
        }
        msgCallback = null;

        if (progress != null) {
            progress.dismiss();
        }
        // The adapter is detached from the list before release so the list no longer uses it once
        // released.
        listview.setAdapter(null);
        adapter.release();
    }

    /**
     * 获得群内成员、踢人回调
     *
     * @param messageType
     * @param rc
     */
    @Override
    public void onResult(MessageType messageType, final int rc, Object... objects) {
        Logger.d(TAG, "onResult " + messageType + " , rc:" + rc + " " + objects);

        // Dismissed for every result type, including kickUser, not only for the member request.
        progress.dismiss();

        if (messageType == MessageType.getGroupMembers) {
            if (rc == 0) {
                // On success the raw result objects go to PasswordShowTask on the UI thread; on
                // failure the handler shows kk_group_get_members_failed.
                runOnUiThread(new PasswordShowTask(this, objects));
            } else {
                Message msg = handler.obtainMessage(MSG_SHOW_ERROR);
                msg.arg1 = R.string.kk_group_get_members_failed;
                handler.sendMessage(msg);
            }
        } else if (messageType == MessageType.kickUser && rc == 0 && objects != null
                && objects.length > 0) {
            // A successful kick removes the user given as the first result object; failed or empty
            // kick results change nothing.
            Message msg = handler.obtainMessage(MSG_REMOVE);
            msg.obj = objects[0];
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onXMPPMsg(XMPPMsg msg) {

        Logger.d(TAG, "onXMPPMsg:" + msg);
        switch (msg.getType()) {
            case IM_GROUP_NICK_CHANGED:
                handler.sendMessage(handler.obtainMessage(MSG_REFRESH));
                break;
            case IM_GROUP_STATE_CHANGED:
                Object[] data = msg.getData();
                Logger.i(TAG, "data:" + data);
                // Group-state payloads are read as [type, group id, user id]; shorter ones are
                // ignored.
                if (data == null || data.length < 3) {
                    break;
                }

                // Local groupId shadows the field; a missing or non-Long id stays 0 and so fails
                // the match below unless the field is also 0.
                long groupId = 0;
                if (data[1] != null && data[1] instanceof Long) {
                    groupId = (Long) data[1];
                }
                if (this.groupId != groupId) {
                    break;
                }

                long userId = 0;
                if (data[2] != null && data[2] instanceof Long) {
                    userId = (Long) data[2];
                }
                // A missing or non-positive user id ends handling, so every branch below has a
                // real user.
                if (userId <= 0) {
                    break;
                }

                String type;
                if (data[0] != null && data[0] instanceof String) {
                    type = (String) data[0];
                } else {
                    // Defaulting to "" keeps the equals checks below from throwing on a missing
                    // type.
                    type = "";
                }

                if (type.equals("kick")) {
                    // 自己被踢出群，弹框提示
                    if (UserManager.getInstance().getUserId() == userId && AppUtil.isActivityRunning(this)) {
                        AlertDialogBuilder dialog = new AlertDialogBuilder(this);
                        dialog.setMessage(R.string.kk_group_mem_out_kicked_dialog);
                        dialog.setNegativeButton(R.string.kk_know, null);
                        dialog.create().show();
                    }
                } else if (type.equals("quit")) {
                    if (UserManager.getInstance().getUserId() == userId) {
                        AlertDialogBuilder dialog = new AlertDialogBuilder(this);
                        dialog.setMessage(R.string.kk_group_me_quit);
                        dialog.setNegativeButton(R.string.kk_know, null);
                        dialog.create().show();
                    } else {
                        // Another member quitting is removed from the list through MSG_REMOVE,
                        // with the id boxed as a Long in obj.
                        Message message = handler.obtainMessage(MSG_REMOVE);
                        message.obj = userId;
                        handler.sendMessage(message);
                    }
                } else if (type.equals("destroy")) {
                    // A destroyed group is announced no matter which user id came with the push.
                    AlertDialogBuilder dialog = new AlertDialogBuilder(this);
                    dialog.setMessage(R.string.kk_group_destroyed_dialog);
                    dialog.setNegativeButton(R.string.kk_know, null);
                    dialog.create().show();
                } else if (type.equals("in")) {
                }
                break;
            default:
                break;
        }
    }
}
