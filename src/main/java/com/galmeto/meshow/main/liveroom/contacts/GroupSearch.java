/*
 * Lets a user search for chat groups, browse recommended groups page by page, and open group
 * creation when allowed. onCreate registers for XMPP messages and initViews loads the first
 * recommendation through getNext. That call spins the refresh icon and requests a page indexed by
 * recommendIdx. Search text goes to searchGroup, and both replies come back through onResult.
 * Group counts and phone binding, read through permissionCheck, decide whether creation is
 * enabled, how the create row looks on each resume, and which hint onTip shows.
 */
package com.galmeto.meshow.main.liveroom.contacts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.net.im.CallbackRegistry;
import com.galmeto.meshow.net.im.GroupManager;
import com.galmeto.meshow.net.im.MessageType;
import com.galmeto.meshow.net.im.RequestListener;
import com.galmeto.meshow.net.im.XmppListener;
import com.galmeto.meshow.net.im.message.XMPPMsg;
import com.galmeto.meshow.util.AppUtil;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.widget.AlertDialogBuilder;
import com.galmeto.meshow.widget.LoadingDialog;
import com.galmeto.studio.R;

import java.util.List;

public class GroupSearch extends Activity implements XmppListener, RequestListener {

    static final String TAG = GroupSearch.class.getSimpleName();
    EditText mSearchEditText;
    View mSearchButton;
    LoadingDialog progressDialog;
    ListView listview;
    ImageView refreshIcon;
    ImageView mClearImageView;
    private ShareListener adapter;
    /**
     * True once the last recommendation reply succeeded; starts true so the first getNext is not
     * blocked.
     */
    boolean recommendGetted = true;
    private TextView mCreateInfoTextView;
    private ImageView mCreateInfoTip;
    private String callback;
    /**
     * Page index sent with each recommendation request, advanced after every request: 0 first,
     * then 1, 2 and so on.
     */
    private int recommendIdx = 0;

    private View.OnClickListener onClearListener = new CloseClick(this);

    /**
     * 获得推荐群
     */
    private void getNext() {
        // A new request goes out if the last one succeeded, or if the spinner is missing or
        // finished. A failed reply leaves recommendGetted false, so repeated taps are ignored
        // while the icon still spins.
        if (recommendGetted
                || refreshIcon.getAnimation() == null
                || refreshIcon.getAnimation().hasEnded()) {
            // Without a login nothing is requested; onXMPPMsg calls getNext again on
            // IM_LONGINED_MSG.
            if (!GroupManager.getInstance().isLogined())
                return;

            recommendGetted = false;
            // One counterclockwise full turn about the icon's center every 700 ms, repeated 1000
            // times (1001 turns, about 700 seconds), as a busy indicator.
            RotateAnimation rotateAnimation = new RotateAnimation(0, -360,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                    0.5f);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            rotateAnimation.setRepeatMode(Animation.INFINITE);
            rotateAnimation.setRepeatCount(1000);
            rotateAnimation.setDuration(700);
            rotateAnimation.setAnimationListener(new WeiboClick(this,rotateAnimation));
            refreshIcon.startAnimation(rotateAnimation);

            // The reply arrives in onResult as recommemdGroup; the index increments right after,
            // even if that request later fails.
            GroupManager.getInstance().getXmppManager()
                    .getRecommendGroups(this, recommendIdx);
            recommendIdx++;
        }
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        TextView tvTitle = (TextView) findViewById(R.id.kk_title_text);
        tvTitle.setText(R.string.kk_group_search_title);
        ImageView imageView = (ImageView) findViewById(R.id.left_bt);
        imageView.setOnClickListener(new RegisterTabClickListener(this));
        findViewById(R.id.right_bt).setVisibility(View.GONE);

        mSearchEditText = (EditText) findViewById(R.id.search_edit);
        mClearImageView = (ImageView) findViewById(R.id.search_clear);
        mClearImageView.setOnClickListener(onClearListener);
        mSearchButton = findViewById(R.id.search_btn);
        mCreateInfoTextView = (TextView) findViewById(R.id.create_info);
        mCreateInfoTip = (ImageView) findViewById(R.id.create_tip);

        listview = (ListView) findViewById(R.id.list);
        adapter = new ShareListener(this, this);
        listview.setAdapter(adapter);

        refreshIcon = (ImageView) findViewById(R.id.refresh_icon);

        progressDialog = new LoadingDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(true);
        progressDialog.setMessage(getResources().getString(
                R.string.kk_loading));
        progressDialog.setOnCancelListener(new BackClick(this));

        // The search button starts disabled and is left to the text watcher attached next.
        mSearchButton.setEnabled(false);
        mSearchEditText.addTextChangedListener(new RegisterPagerAdapter(this));

        // Loads the first recommended page as soon as the views exist.
        getNext();
    }

    // 创建按钮控制
    private void setCreateDisable(boolean canCreate) {

        // True applies the normal, clickable style with the arrow; false applies grey colors, the
        // limit text and the help icon that leads to onTip.
        if (canCreate) {
            mCreateInfoTextView.setText(getString(R.string.kk_contacts_group_create));
            findViewById(R.id.create).setBackgroundResource(R.drawable.kk_view_foreground_white_bg);
            mCreateInfoTextView.setTextColor(getResources().getColor(R.color.kk_text_black));
            mCreateInfoTip.setImageResource(R.drawable.kk_group_arrow);
        } else {
            mCreateInfoTextView.setText(getString(R.string.kk_group_create_limit));
            findViewById(R.id.create).setBackgroundColor(getResources().getColor(R.color.kk_group_grey));
            mCreateInfoTextView.setTextColor(getResources().getColor(R.color.kk_text_disable_gray));
            mCreateInfoTip.setImageResource(R.drawable.kk_group_why);
        }
    }

    // 群满
    private void showFullGroupCreated() {
        AlertDialogBuilder notifyAgreeBuilder = new AlertDialogBuilder(this);
        notifyAgreeBuilder.setTitle(R.string.kk_group_search_error_title);
        notifyAgreeBuilder.setMessage(R.string.kk_contacts_create_error_num);
        notifyAgreeBuilder.setPositiveButton(R.string.kk_know, null);
        notifyAgreeBuilder.create().show();
    }

    // 没绑定手机
    private void showNonePhoneBind() {
        AlertDialogBuilder notifyAgreeBuilder = new AlertDialogBuilder(this);
        notifyAgreeBuilder.setTitle(R.string.kk_group_search_error_title);
        notifyAgreeBuilder.setMessage(R.string.kk_contacts_create_error_phone);
        notifyAgreeBuilder.setPositiveButton(R.string.kk_contacts_create_error_bind,
                new BindClick(this));
        notifyAgreeBuilder.setNegativeButton(R.string.kk_next_time, null);
        notifyAgreeBuilder.create().show();
    }

    /**
     * 搜索结果为空
     */
    final void showSearchResultNone() {
        AlertDialogBuilder builder = new AlertDialogBuilder(this);
        builder.setMessageText(getString(R.string.kk_group_search_none));
        // Not cancellable, so the user must press the button, whose ShareCallback handler then
        // runs.
        builder.setCancelable(false);
        builder.setNegativeButton(R.string.kk_know, new ShareCallback(this));
        builder.create().show();
    }

    /**
     * 创建群
     *
     * @param v
     */
    public void createGroup(View v) {
        // When permissionCheck fails nothing happens here; the disabled row shows onTip's reason
        // instead.
        if (permissionCheck()) {
            Intent intent = new Intent(this, GroupCreate.class);
            startActivity(intent);
        }
    }

    /**
     * 群搜索
     *
     * @param v
     */
    public void groupSearch(View v) {

        // A network type of 0 is treated as no network and stops the search before the keyboard is
        // touched.
        if (AppUtil.getNetworkType(this) == 0) {
            AppUtil.showToast(this, R.string.kk_error_no_network);
            return;
        }

        // 关闭键盘
        AppUtil.hideKeyboard(this, mSearchEditText);

        // The keyboard is hidden even when the login check below then stops the search.
        if (!GroupManager.getInstance().isLogined()) {
            AppUtil.showToast(this, R.string.payment_get_order_failed_network);
            return;
        }

        // The progress dialog stays up until the result is handled; the search text is trimmed
        // before sending.
        progressDialog.show();
        GroupManager.getInstance().getXmppManager()
                .searchGroup(mSearchEditText.getText().toString().trim(), this);
    }

    public void onBack(View v) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_im_group_search);
        callback = CallbackRegistry.getInstance().register(this);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (callback != null) {
            CallbackRegistry.getInstance().unregister(callback);
            callback = null;
        }

        listview.setAdapter(null);
        if (adapter != null) {
            adapter.release();
        }
    }

    public void onNext(View v) {
        Logger.d(TAG, "onNext");
        getNext();
    }

    @Override
    public void onResult(MessageType messageType, int rc, Object... objects) {

        Logger.i(TAG, "onResult rc =" + rc);

        switch (messageType) {
            case searchGroup:
                // Search results, success or failure, go to SearchResultRunnable on the UI thread
                // with the return code and raw objects.
                runOnUiThread(new SearchResultRunnable(this, rc, objects));
                break;
            case recommemdGroup:
                if (rc == 0) {
                    recommendGetted = true;
                    // On success the first result object is taken as the list of groups for the
                    // adapter; on failure the list is left unchanged.
                    List groups = (List) objects[0];
                    adapter.setData(groups);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-evaluated on every resume so the create row reflects counts changed elsewhere, for
        // example after creating a group.
        setCreateDisable(permissionCheck());
    }

    // 提示创建群的限制
    public void onTip(View v) {
        // Checked in order: created limit, joined limit, then phone binding. The first limit
        // reached picks the dialog, and if none applies no dialog is shown.
        if (GroupManager.getInstance().getCreatedCount() >= GroupManager.getInstance().getCanCreateCount()) {
            showFullGroupCreated();
        } else if (GroupManager.getInstance().getJoinedCount() >= GroupManager.getInstance().getMaxJoinCount()) {
            showFullGroupCreated();
        } else if (GroupManager.getInstance().getCreatedCount() >= GroupManager.getInstance().getCanCreateCount()) {
            Logger.i(TAG, "onTip getCreatedCount =" + GroupManager.getInstance().getCreatedCount() + ",getCanCreateCount = " + GroupManager.getInstance().getCanCreateCount());
            showFullGroupCreated();
        } else if (TextUtils.isEmpty(UserManager.getInstance().getBindPhone())) {
            showNonePhoneBind();
        }
    }

    @Override
    public void onXMPPMsg(XMPPMsg msg) {

        switch (msg.getType()) {
            case IM_LONGINED_MSG:
                getNext();
                break;
            default:
                break;
        }
    }

    /**
     * 创建按钮控制
     */
    public boolean permissionCheck() {
        // All three must hold. For example, 2 created with a limit of 2 gives false even with a
        // bound phone.
        return GroupManager.getInstance().getCreatedCount() < GroupManager.getInstance().getCanCreateCount()
                && GroupManager.getInstance().getJoinedCount() < GroupManager.getInstance().getMaxJoinCount()
                && !TextUtils.isEmpty(UserManager.getInstance().getBindPhone());
    }
}
