/*
 * Lists the groups the current user belongs to, or a clickable create-group hint when there are
 * none. initViews starts in a loading state with the list and hint hidden. refreshMyGroups then
 * reads the group provider once logged in and switches to the list or the hint. Until the login
 * exists the loader stays up and IM_LONGINED_MSG triggers the refresh. Later XMPP pushes about
 * group changes call refreshMyGroups again, so the screen follows joins, quits, kicks, edits and
 * deletions.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.net.im.CallbackRegistry;
import com.galmeto.meshow.net.im.GroupManager;
import com.galmeto.meshow.net.im.XmppListener;
import com.galmeto.meshow.net.im.message.XMPPMsg;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.widget.AnimProgressBar;
import com.galmeto.studio.R;

import java.util.ArrayList;
import java.util.List;

public class MyGroups extends Activity implements XmppListener {
    private final String TAG = MyGroups.class.getSimpleName();
    private TextView mCreateGroupTextView;
    private AnimProgressBar mLoadProgress;
    private ListView mListView;
    /**
     * Replaced by the provider's list on each refresh and set to null in onDestroy.
     */
    private List mMyGroupsList = new ArrayList();
    private DropDownAdapter mAdapter;
    private String callback;

    private void initViews() {
        TextView tvTitle = (TextView) findViewById(R.id.kk_title_text);
        tvTitle.setText(R.string.kk_contacts_mygroup);
        ImageView imageView = (ImageView) findViewById(R.id.left_bt);
        imageView.setOnClickListener(new BackButtonListener(this));
        ImageView groupFilter = (ImageView) findViewById(R.id.right_bt);
        groupFilter.setImageResource(R.drawable.title_groups_nevigation_selector);
        groupFilter.setOnClickListener(new OnSelectListener(this));

        mListView = (ListView) findViewById(R.id.list);
        mListView.setDivider(null);
        // Mode 0 here; the search result page uses 1.
        mAdapter = new DropDownAdapter(this, 0);
        mListView.setAdapter(mAdapter);
        mLoadProgress = (AnimProgressBar) findViewById(R.id.loading_progress);
        mCreateGroupTextView = (TextView) findViewById(R.id.create_group_text);

        // 创建群 文字
        SpannableString text = new SpannableString(
                getString(R.string.kk_contacts_create_group));
        // The clickable span runs from character 12 up to but not including the last character.
        // The string must be at least 13 characters long or setSpan throws.
        text.setSpan(new ScreenChangeListener(this), 12, text.length() - 1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        mCreateGroupTextView.setText(text);
        // LinkMovementMethod is what passes taps to the clickable span; without it the text is
        // inert.
        mCreateGroupTextView.setMovementMethod(LinkMovementMethod
                .getInstance());

        /** 初始设置 */
        // 进度条
        mLoadProgress.showLoading();
        // 屏蔽所有
        mListView.setVisibility(View.INVISIBLE);
        mCreateGroupTextView.setVisibility(View.INVISIBLE);
    }

    /*
     * 刷新群列表
     */
    private void refreshMyGroups() {
        Logger.d(TAG, "refreshMyGroups");
        if (GroupManager.getInstance().isLogined()) {
            Logger.i(TAG, "XmppManager logined ");
            // Read synchronously from the provider, not requested over the network.
            mMyGroupsList = GroupManager.getInstance().getXmppManager().getGroupProvider().getGroups();

            // A null or empty list shows the create hint and leaves the adapter holding whatever
            // it had before.
            if (mMyGroupsList == null || mMyGroupsList.size() == 0) {
                showCreateGroupHint();
                return;
            }
            mLoadProgress.hideAll();
            mCreateGroupTextView.setVisibility(View.INVISIBLE);
            mListView.setVisibility(View.VISIBLE);
            mAdapter.setGroupList(mMyGroupsList);

        } else {
            // Not logged in: the loading state stays and IM_LONGINED_MSG calls this again once
            // login completes.
            Logger.i(TAG,
                    "waiting login and get groups,do in onMsg(AppMessage msg) method");
        }
    }

    /*
     * 显示创建群的 UI
     */
    private void showCreateGroupHint() {

        mListView.setVisibility(View.INVISIBLE);
        mLoadProgress.hideAll();
        mCreateGroupTextView.setVisibility(View.VISIBLE);
    }

    public void onBack(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        this.finish();
        // A finish with a custom exit transition; onBack goes through here too.
        overridePendingTransition(R.anim.kk_stay_here,
                R.anim.kk_out_to_right);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_im_my_groups);
        callback = CallbackRegistry.getInstance().register(this);
        initViews();
        // Runs right after initViews so an existing login fills the list without waiting for a
        // push.
        refreshMyGroups();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (callback != null) {
            CallbackRegistry.getInstance().unregister(callback);
            callback = null;
        }

        if (mListView != null) {
            mListView.setAdapter(null);
        }
        if (mAdapter != null) {
            mAdapter.release();
            mAdapter = null;
        }
        mMyGroupsList = null;

    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * 搜索群
     *
     * @param v
     */
    public void onSearchGroupClick(View v) {
        Intent intent = new Intent(this, GroupSearch.class);
        startActivity(intent);
    }

    @Override
    public void onXMPPMsg(XMPPMsg msg) {
        Logger.d(TAG, "onXMPPMsg:" + msg.toString());
        switch (msg.getType()) {
            case IM_LONGINED_MSG: // 重新加载列表
            case IM_REFRESH_MY_GROUPS: // 重新加载列表
                refreshMyGroups();
                break;
            case IM_MODIFY_GROUP_SUCCESS:
                refreshMyGroups();
                break;
            case IM_GROUP_STATE_CHANGED:
                Object[] data = msg.getData();
                Logger.i(TAG, "data:" + data);
                if (data == null || data.length < 3) {
                    break;
                }

                String type;
                if (data[0] != null && data[0] instanceof String) {
                    type = (String) data[0];
                } else {
                    type = "";
                }

                long userId = 0;
                if (data[2] != null && data[2] instanceof Long) {
                    userId = (Long) data[2];
                }

                // Unlike GroupMembers, no group id is checked. A kick or quit refreshes only when
                // it concerns the current user, while destroy and join always refresh.
                if (type.equals("kick") || type.equals("quit")) {
                    if (userId == UserManager.getInstance().getUserId()) {
                        refreshMyGroups();
                    }
                } else if (type.equals("destroy") || type.equals("in")) {
                    refreshMyGroups();
                }
                break;
            default:
                break;
        }
    }
}
