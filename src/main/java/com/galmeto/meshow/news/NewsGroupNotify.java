/*
 * Lists group join requests and lets the user agree to or deny them. onCreate registers with the
 * callback registry, builds the views and asks the message database to load messages. The database
 * answers through onLoad, which replaces the cached list and tells mHandler to show it. Agree and
 * deny answers come back through onResult, which saves the new status, updates the adapter and
 * shows feedback on the main thread. onDestroy removes the registration and releases the adapter.
 */
package com.galmeto.meshow.news;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.meshow.chat.xmpp.CallbackRegistry;
import com.galmeto.meshow.chat.xmpp.GroupManager;
import com.galmeto.meshow.chat.xmpp.MessageType;
import com.galmeto.meshow.chat.xmpp.RequestListener;
import com.galmeto.meshow.chat.xmpp.XMPPListener;
import com.galmeto.meshow.chat.xmpp.db.MessageDatabase;
import com.galmeto.meshow.chat.xmpp.db.MessageListener;
import com.galmeto.meshow.chat.xmpp.model.GroupJoinMessage;
import com.galmeto.meshow.chat.xmpp.model.XMPPMsg;
import com.galmeto.meshow.data.UserSettingsManager;
import com.galmeto.meshow.main.liveroom.PullToRefresh;
import com.galmeto.meshow.util.CallbackManager;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MessageEvent;
import com.galmeto.meshow.widget.AnimProgressBar;
import com.galmeto.meshow.widget.LoadingDialog;
import com.galmeto.studio.R;

import java.util.ArrayList;
import java.util.List;

public class NewsGroupNotify extends Activity implements MessageListener,
		XMPPListener, RequestListener {

	final String TAG = NewsGroupNotify.class.getSimpleName();

	/**
	 * Message codes for mHandler: initViews sends UI_LOADING and onLoad sends UI_SHOW.
	 */
	private final int UI_LOADING = 1;
	private final int UI_SHOW = 2;
	private final int UI_ADD_ITEM = 3;
	
	private final int DELETE = 4;

	AnimProgressBar mLoadProgress;

	ImageView mNothing;

	PullToRefresh mPullToRefresh;

	GroupNotifyAdapter mAdapter;

	ListView mListView;

	Handler mHandler;

	MessageDatabase mDatabase;

	String currentName;

	UserSettingsManager mMsDataBase;

	private String mCallbackKey;

	LoadingDialog progressDialog;
	
	/**
	 * Holds the last batch passed to onLoad, replaced in full on each load.
	 */
	ArrayList list = new ArrayList();

	/**
	 * Loads with -1 as the second bound; the results arrive later through onLoad, not as a return
	 * value.
	 */
	final void getDataFormDB(long nextTelNo) {
		getDataFormDB(nextTelNo, -1);
	}

	private void getDataFormDB(long telNo, long nextTelNo) {
		mDatabase.loadMessages(this, telNo, nextTelNo);
	}

	private void initHandler() {
		mHandler = new MessageHandler(this);
	}

	private void initViews() {
		((TextView) findViewById(R.id.kk_title_text))
				.setText(getString(R.string.kk_group_notify));
		ImageView back = (ImageView) findViewById(R.id.left_bt);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new BackClickListener(this));

		mNothing = (ImageView) findViewById(R.id.none);
		mLoadProgress = (AnimProgressBar) findViewById(R.id.progressBar);

		mPullToRefresh = (PullToRefresh) findViewById(R.id.pullToRefresh);

		mListView = (ListView) findViewById(android.R.id.list);
		mListView.setDivider(null);
		mAdapter = new GroupNotifyAdapter(this);
		mListView.setAdapter(mAdapter);

		// setMotionEventSplittingEnabled exists only from Honeycomb on; turning it off stops a
		// single multi-touch gesture from reaching two list rows at once.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			mListView.setMotionEventSplittingEnabled(false);
		}
		
		// The loading dialog can be closed with back but not by touching outside it, and a cancel
		// goes to CancelListener; onResult dismisses it for every result.
		progressDialog = new LoadingDialog(this);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setCancelable(true);
		progressDialog.setMessage(getResources().getString(R.string.kk_loading));
		progressDialog.setOnCancelListener(new CancelListener(this));

		// Uses mHandler, so initHandler has to run before initViews.
		mHandler.sendEmptyMessage(UI_LOADING);
		mPullToRefresh.setOnRefreshListener(new PullRefreshListener(this));
		mAdapter.setItemClickListener(new ItemClickListener(this));
		mAdapter.setAdapterListener(new AdapterListener(this));
		mAdapter.setRefreshListener(new CgRefreshListener(this));
		mAdapter.setLoadMoreListener(new HgRefreshListener(this));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kk_news);

		// The key is kept so onDestroy can unregister exactly this activity.
		mCallbackKey = CallbackRegistry.getInstance().register(this);
		
		mDatabase = GroupManager.getInstance().getDatabase().getMessageDao();

		mMsDataBase = UserSettingsManager.getInstance(NewsGroupNotify.this);

		initHandler();

		initViews();

		// mDatabase must be set before this call, because getDataFormDB uses it directly.
		getDataFormDB(922337203685477580L);
	}

	@Override
	public void onDestroy() {
		if (mCallbackKey != null) {
			CallbackRegistry.getInstance().unregister(mCallbackKey);
		}

		UserSettingsManager.getInstance(this).release();

		if (mAdapter != null) {
			mAdapter.release();
		}

		super.onDestroy();
	}

	@Override
	public void onLoad(List messages) {
		// A null list changes nothing and leaves the screen as it was.
		if (messages != null) {
			Logger.d(TAG, "onLoad messages = " + messages.toString());

			MessageEvent event = new MessageEvent(2124, 0, 9, null,
												null,null);				
			CallbackManager.getInstance().post(event);

			
			if(list != null){
				list.clear();
				list.addAll(messages);
			}
			// The view is refreshed through mHandler rather than directly here.
			mHandler.sendEmptyMessage(UI_SHOW);

		}
	}

	@Override
	public void onResult(MessageType msgType, int rc, Object... values) {
		Logger.d(TAG, "onResult msgType = " + msgType + ", rc = " + rc);
		
		progressDialog.dismiss();
		
		if (msgType == MessageType.agreeGroupJoin) {
			if (rc == 0) {
				// On success, values[0] and values[1] must be boxed longs holding the group id and
				// the player id, or these casts throw.
				long group = (Long) values[0];
				long playerId = (Long) values[1];
				
				GroupJoinMessage message = new GroupJoinMessage();
				message.setGroupId(group);
				message.setUserId(playerId);
				// Status 1 marks an accepted request and 2 a denied one; the same value goes to
				// the database and to the adapter, so both stay in step.
				message.setStatus(1);
				
				// This local list shadows the field and only carries the one message to
				// saveMessages.
				List<GroupJoinMessage> list = new ArrayList<GroupJoinMessage>();
				list.add(message);
				
				mDatabase.saveMessages(list);

				mAdapter.updateStatus(group,playerId, 1);

				// runOnUiThread runs the feedback on the main thread, whichever thread delivered
				// the result.
				runOnUiThread(new AgreeSuccessRunnable(this));
			} else if(rc == -8){
				runOnUiThread(new ErrorFullRunnable(this));
			} else if(rc == -9){
				runOnUiThread(new ErrorNoSpaceRunnable(this));
			} else {
				runOnUiThread(new AgreeFailRunnable(this));
			}
		} else if (msgType == MessageType.denyGroupJoin) {
			if (rc == 0) {
				long group = (Long) values[0];
				long playerId = (Long) values[1];

				GroupJoinMessage message = new GroupJoinMessage();
				message.setGroupId(group);
				message.setUserId(playerId);
				message.setStatus(2);
				
				List<GroupJoinMessage> list = new ArrayList<GroupJoinMessage>();
				list.add(message);
				mDatabase.saveMessages(list);

				mAdapter.updateStatus(group,playerId, 2);

				runOnUiThread(new DenySuccessRunnable(this));
			} else {
				runOnUiThread(new DenyFailRunnable(this));
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		if (mAdapter != null) {
			// The adapter is told to resume each time the activity returns to the foreground.
			mAdapter.resume();
		}

	}

	@Override
	public void onXMPPMsg(XMPPMsg msg) {
		Logger.e(TAG, "onXMPPMsg:" + msg.toString());

		switch (msg.getType()) {
		}
	}

}
