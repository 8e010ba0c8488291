/*
 * Lists the live rooms of one part, chosen by the partId intent extra, with pull-to-refresh and
 * load-more handled through RoomListAdapter. onCreate builds the views, subscribes for message
 * events, creates the RoomListHandler and requests the list. The reply arrives later in onMsg as
 * event 10002032. On success it fills the adapter and posts UI_SHOW_LIST. On failure it reports
 * the error in a way chosen by whether the adapter was loading more, refreshing, or doing a first
 * load. The UI_* codes are the messages this class posts to mHandler.
 */
package com.galmeto.meshow.main.liveroom;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.meshow.model.RoomInfo;
import com.galmeto.meshow.net.ErrorCodes;
import com.galmeto.meshow.net.TaskFactory;
import com.galmeto.meshow.util.AppUtil;
import com.galmeto.meshow.util.CallbackManager;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MessageEvent;
import com.galmeto.meshow.util.MessageListener;
import com.galmeto.meshow.widget.AnimProgressBar;
import com.galmeto.studio.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class LiveRoomActivity extends Activity implements MessageListener{
	final String TAG = LiveRoomActivity.class.getSimpleName();
	/**
	 * Codes posted to mHandler; onDestroy removes each of them from its queue.
	 */
	private final int UI_LOADING = 1;
	private final int UI_SHOW_LIST = 2;
	private final int UI_SHOW_ERROR = 3;
	private String mCallbackKey;
	private Handler mHandler;
	private PullToRefresh mPullToRefresh;
	ListView mListView;
	RoomListAdapter mAdapter;
	AnimProgressBar mProgress;
	
	/**
	 * Part whose rooms are listed; -1 means the intent carried no partId.
	 */
	int mPartId = 0;
	private String mTitle = null;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.kk_liveroom_acty);
		
		mPartId = getIntent().getIntExtra("partId", -1);
		mTitle = getIntent().getStringExtra("title");
		Logger.warn(TAG, "mPartId is " + mPartId);
		Logger.warn(TAG, "mTitle is " + mTitle);
		// A missing partId shows a load-failed toast and closes the screen with a
		// slide-out-to-right animation.
		if(mPartId == -1){
			AppUtil.showToast(this, R.string.kk_load_failed);
			this.finish();
			this.overridePendingTransition(R.anim.kk_stay_here, R.anim.kk_out_to_right);
		}
		// An empty string means the title view is never given null.
		if(mTitle == null){
			mTitle = "";
		}
		// Views must exist before getRoomInfo runs, because it hides mListView.
		initViews();
		mCallbackKey = CallbackManager.getInstance().addListener(this);
		
		initHandler();
		getRoomInfo();
	}
	
	/**
	 * Hides the list, queues a loading message carrying the getting_rooms text, then requests this
	 * part's rooms starting at 0. The result arrives asynchronously in onMsg.
	 */
	final void getRoomInfo(){
		mListView.setVisibility(View.GONE);
		Message msg = mHandler.obtainMessage(UI_LOADING);
		msg.arg1 = R.string.getting_rooms;
		mHandler.sendMessage(msg);

		TaskFactory.getInstance().getRoomList((long) mPartId, 0);
	}
	
	@SuppressLint("HandlerLeak")
	private void initHandler(){
		mHandler = new RoomListHandler(this);
	}

	private void initViews(){
		// Title.
		TextView title = (TextView) findViewById(R.id.kk_title_text);
		title.setText(mTitle);

		// Back button.
		ImageView back = (ImageView) findViewById(R.id.left_bt);
		back.setOnClickListener(new BackClickListener(this));
		
		findViewById(R.id.right_bt).setVisibility(View.GONE);

		mListView = (ListView) findViewById(R.id.listview);
		mListView.setVisibility(View.GONE);
		mAdapter = new RoomListAdapter(this, mListView, mPartId, 1);
		mAdapter.setLoadListener(new RoomListLoadListener(this));
		mListView.setAdapter(mAdapter);

		mPullToRefresh = (PullToRefresh) findViewById(R.id.pulltotefresh);
		mPullToRefresh.setRefreshListener(new RoomListRefreshListener(this));

		mProgress = (AnimProgressBar) findViewById(R.id.progress);
	}
	
	/**
	 * dispatchMessage runs the handler immediately on the calling thread instead of queueing. The
	 * error state is therefore applied before this method returns.
	 */
	private void showError(int resId){
		Message msg = mHandler.obtainMessage(UI_SHOW_ERROR);
		msg.what = UI_SHOW_ERROR;
		msg.arg1 = resId;
		mHandler.dispatchMessage(msg);
	}

	@Override
	public void onBackPressed() {
		this.finish();
		this.overridePendingTransition(R.anim.kk_stay_here, R.anim.kk_out_to_right);
	}
	
	@Override
	public void onResume() {
		Logger.info(TAG, "==>onResume");
		super.onResume();
		if (mAdapter != null) {
			// resume is called on the class, not on mAdapter; the null check only makes it wait
			// until initViews has run.
			RoomListAdapter.resume();
		}
	}


	@Override
	public void onDestroy() {

		// The adapter is detached from the list before it is released.
		if (mListView != null) {
			mListView.setAdapter(null);		
		}
		mListView = null;
		if (mAdapter != null) {
			mAdapter.release();
		}
		mAdapter = null;

		super.onDestroy();

		CallbackManager.getInstance().removeListener(mCallbackKey);
		mCallbackKey = null;

		mListView = null;
		
		if (mAdapter != null) {
			mAdapter.release();
		}
		mAdapter = null;
		mProgress = null;
		
		// Drops pending UI messages so none reach the handler after the views are cleared.
		if(mHandler != null){
			mHandler.removeMessages(UI_LOADING);
			mHandler.removeMessages(UI_SHOW_LIST);
			mHandler.removeMessages(UI_SHOW_ERROR);
			mHandler = null;
		}
	}

	@Override
	@SuppressLint("SimpleDateFormat")
	public void onMsg(MessageEvent event) {
		Logger.debug(TAG, "onMsg->"+ event.getType());
		switch (event.getType()) {
	
		case 10002032:
			
			// Events for other parts are ignored. If the text is not a number, the error is
			// printed and the event is handled as if it matched.
			if (event.getText() != null) {
				try {
					if (Integer.valueOf(event.getText()).intValue() != mPartId) {
						return;
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}

			int msgRet = event.getResult();
			if (msgRet == 0) {
				// The last-update label is set only during a pull-to-refresh, formatted as hours
				// and minutes, e.g. 14:05.
				if (mAdapter.isRefreshing()) {
					SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
					Date curData = new java.util.Date(System.currentTimeMillis());
					String dateStr = sdf.format(curData);
					mPullToRefresh.setLastUpdate(getString(R.string.last_update, dateStr));
				}
				
				@SuppressWarnings("unchecked")
				ArrayList<RoomInfo> parts = (ArrayList<RoomInfo>) event.getData();
				Logger.info(TAG, "get room list size = "+parts.size());
				int total = event.getTotal();
				mAdapter.setTotal(total);
				mAdapter.setList(parts);
				mHandler.sendEmptyMessage(UI_SHOW_LIST);
				// The event's list is emptied after setList has received it and UI_SHOW_LIST is
				// queued.
				parts.clear();
			} else {
				Logger.error(TAG, "load room list error->" + msgRet);
				// The error text is mapped from the result code, but only the load-more branch
				// shows it. A refresh or first load uses the generic load-failed text.
				int errorResId = ErrorCodes.getMessageId(msgRet);
				// A failed load-more marks the adapter and toasts the mapped error. A failed
				// refresh toasts load-failed. A failed first load shows the error state through
				// showError.
				if (mAdapter.isLoadingMore() ) {
					mAdapter.loadMoreFailed();
					AppUtil.showToast(this, getString(errorResId));
				} else if (mAdapter.isRefreshing()) {
					AppUtil.showToast(this, R.string.kk_load_failed);
				} else {
					showError(R.string.kk_load_failed);
				}
				// The adapter list is set to null after every failure.
				mAdapter.setList((ArrayList) null);
				// The last-update label is refreshed even on failure. Null or argument exceptions
				// from this step are only printed.
				try {
					SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
					Date curData = new java.util.Date(System
							.currentTimeMillis());
					String dateStr = sdf.format(curData);
					mPullToRefresh.setLastUpdate(getString(R.string.last_update, dateStr));
				} catch (NullPointerException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
				
			}
			break;
		}
	}
	
}
