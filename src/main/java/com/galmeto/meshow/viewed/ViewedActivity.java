/*
 * Shows the rooms the user has viewed, with a loading indicator, an empty-state layout and a
 * bottom popup for clearing the history. onCreate registers the activity with CallbackManager,
 * builds the views and calls requestData, which counts the saved history ids and then either asks
 * the adapter to load or posts an empty success result to mHandler. Replies arrive in onMsg, which
 * forwards type 30010003 results to mHandler as REQUEST_SUCCESS_CODE or REQUEST_FAIL_CODE. The
 * UserManager history-changed flag links both ends: requestData loads only while it is set and
 * then clears it, and onDestroy sets it again.
 */
package com.galmeto.meshow.viewed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.meshow.MeshowApp;
import com.galmeto.meshow.model.RoomInfo;
import com.galmeto.meshow.main.mynamecard.UserNameCard;
import com.galmeto.meshow.main.search.RoomListAdapter;
import com.galmeto.meshow.room.RoomEnterHelper;
import com.galmeto.meshow.room.poplayout.RoomPoper;
import com.galmeto.meshow.util.AppUtil;
import com.galmeto.meshow.util.CallbackManager;
import com.galmeto.meshow.util.MessageEvent;
import com.galmeto.meshow.util.MessageListener;
import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.widget.AnimProgressBar;
import com.galmeto.studio.R;

import java.util.ArrayList;

public class ViewedActivity extends Activity implements MessageListener{
    public static final int SHOW_POP_SUCCESS = 0;
    public static final int SHOW_POP_MISSED = 1;
    public static final int REQUEST_SUCCESS_CODE = 23;
    public static final int REQUEST_FAIL_CODE = 24;

    private ListView roomEntrance;
    RoomListAdapter mRoomAdapter;
    int total;
    AnimProgressBar mProgress;
    LinearLayout mNotData;
    ImageView imageView;

    Handler mHandler = new ViewedMessageHandler(this);
    RoomPoper mRoomPoper;
    private String mCallbackKey;
    /**
     * SHOW_POP_SUCCESS lays the kk_black_50 colour over the content as a foreground; any other
     * flag replaces it with the transparent colour.
     */
    final void ShowPopBackground(int flag) {
        FrameLayout fl = (FrameLayout) findViewById(R.id.viewed_content);
        if (flag == SHOW_POP_SUCCESS) 
            fl.setForeground(new ColorDrawable(getResources().getColor(R.color.kk_black_50)));
        else
            fl.setForeground(new ColorDrawable(getResources().getColor(R.color.transparent)));
    }

    final void ViewedClearHistoryPop() {
        if (mRoomPoper == null) {
            mRoomPoper = new RoomPoper(LayoutInflater.from(this).inflate(R.layout.kk_hall_histroy_layout, null));
        }
        // A request made while the history popup is already up is ignored, so the layout is not
        // rebuilt under the user.
        if (mRoomPoper.isShowing() && mRoomPoper.getPopLayout() instanceof HistoryPopLayout)
            return;
        // Listeners and a fresh HistoryPopLayout are set on every show, replacing whatever layout
        // the reused poper held before.
        mRoomPoper.setCancelListener(new PopupCancelListener(this));
        HistoryPopLayout hpl = new HistoryPopLayout(this);
        hpl.setConfirmListener(new PopupConfirmListener(this));
        mRoomPoper.setPopLayout(hpl);
        mRoomPoper.setGravity(Gravity.BOTTOM);
        mRoomPoper.show();
        ShowPopBackground(SHOW_POP_SUCCESS); 
    }

    final boolean goToChatRoom(RoomInfo roomInfo) {
        // Only a non-null room with a positive id is entered; an id of 0 or less returns false
        // with no navigation.
        if (roomInfo != null && !(roomInfo.getRoomId() <= 0)) {            
            RoomEnterHelper.enterRoom(this, roomInfo);
            return true;
        }
        return false;        
    }


    final void gotoNameCard(long userId) {
        Intent intent = new Intent(this, UserNameCard.class);
        intent.putExtra("userId", userId);
        startActivity(intent);
    }

    @SuppressLint("NewApi")
    private void initView() {
        roomEntrance = (ListView)findViewById(R.id.popularity);
        imageView = (ImageView)findViewById(R.id.clear_data);
        mRoomAdapter = new RoomListAdapter(this);
        roomEntrance.setAdapter(mRoomAdapter);
        mRoomAdapter.setItemClickListener(new ItemClickListener(this));
        // Stops a second finger from reaching another row at the same time; the call exists only
        // from Honeycomb, hence the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            roomEntrance.setMotionEventSplittingEnabled(false);
        mProgress = (AnimProgressBar)findViewById(R.id.loading_progress);

        mNotData = (LinearLayout)findViewById(R.id.viewed_no_data);
        imageView.setOnClickListener(new ClearHistoryClickListener(this));
		mTitle = (TextView) findViewById(R.id.kk_title_text);
		mTitle.setText(R.string.me_history);
		mTitleBack = (ImageView) findViewById(R.id.left_bt);
		mTitleBack.setOnClickListener(new BackClickListener(this));
    	
    }
    private TextView mTitle;
    private ImageView mTitleBack;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kk_hall_histroy_layout);
        // Registration comes before requestData, so the activity is already listening when the
        // load it starts replies.
        mCallbackKey = CallbackManager.getInstance().register(this);
        initView();
        requestData();        
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != mCallbackKey){
            CallbackManager.getInstance().unregister(mCallbackKey);
        }

        // Setting the flag makes the next requestData call reload through the adapter instead of
        // skipping the load.
        UserManager.getInstance().setHistoryChanged(true);
        if (null != mRoomAdapter){
            mRoomAdapter.release();
        }
    }

    @Override
    public void onMsg(MessageEvent messageEvent) {
        int status = messageEvent.getResult();
        switch (messageEvent.getType()) {
        case 30010003:
            Message msg = null;
            if (status == 0) {
                // arg1 is 0, arg2 carries the event's argument and obj its data, the same shape
                // requestData sends for an empty history.
                msg = mHandler.obtainMessage(REQUEST_SUCCESS_CODE, 0, messageEvent.getArg(), messageEvent.getData());
                mHandler.sendMessage(msg);
            } else {
                msg = mHandler.obtainMessage(REQUEST_FAIL_CODE);
                mHandler.sendMessage(msg);
            }
            break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A missing value counts as false; only a stored true finishes the activity.
        Boolean isFinish = (Boolean)MeshowApp.getInstance().getValue(MeshowApp.KEY_FINISH);
        if (isFinish != null && isFinish) {
            finish();
        }
        if (mRoomAdapter!=null) {
            mRoomAdapter.notifyDataSetChanged();
        }
    }

    public void requestData(){
        if (null != mNotData)
            mNotData.setVisibility(View.GONE);
        String hisIds=UserManager.getInstance().getViewedHistory();
        if(!TextUtils.isEmpty(hisIds)){
            // The history is a comma-separated id string, so "12,34,56" gives total 3.
            String[] hisIdArr=hisIds.split(",");
            if(null!=hisIdArr){
                total=hisIdArr.length;
            }
        }

        if(total > 0 ){
            if (null != mRoomAdapter){
                final int networkType = AppUtil.getNetworkType(ViewedActivity.this);
                // Network type 0 is treated as no network. The error with retry appears only when
                // the list has no rows yet; otherwise the old rows stay and just a toast is shown.
                if (networkType == 0) {
                    if (mRoomAdapter.getCount() <= 0)
                        showError(R.string.kk_load_failed);
                    AppUtil.showToast(this,R.string.kk_error_no_network);
                } else {
                    if(mRoomAdapter.getCount() <= 0) {
                        mProgress.showLoading();
                    }
                    // The adapter reloads only when the history has changed. The flag is then
                    // cleared, so later calls skip the load until something sets it again.
                    if (UserManager.getInstance().isHistoryChanged()){
                        mRoomAdapter.loadData();
                        UserManager.getInstance().setHistoryChanged(false);
                    }
                }
            }
        }else{
            if(mProgress!=null){
                mProgress.hideAll();
            }
            // An empty history takes the success path with arg2 0 and an empty list, so the
            // handler gets the same message shape as an empty reply.
            Message msg = mHandler.obtainMessage(REQUEST_SUCCESS_CODE, 0, 0, new ArrayList());
            mHandler.sendMessage(msg);
        }
    }

    public void showError(int resId) {        
        if (mProgress != null) {
            mProgress.showErrorResource(resId);
            // Each call installs a new retry listener on the progress bar.
            mProgress.setRetryListener(new ProgressRetryListener(this));
        }    
    }
}
