/*
 * Screen that lists one user's groups. onCreate builds the list, registers itself with
 * CallbackRegistry for XMPP messages and, when the intent carries a positive user id, asks
 * GroupManager's group client for that user's groups through a GroupsCallback. If the client is
 * not logged in yet, no request is sent until an IM_LONGINED_MSG reaches onXMPPMsg, which calls
 * refreshGroups again. onDestroy unregisters the callback and detaches the list adapter.
 */
package com.galmeto.meshow.room;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.meshow.IdRes;
import com.galmeto.meshow.LayoutRes;
import com.galmeto.meshow.StringRes;
import com.galmeto.meshow.net.xmpp.CallbackRegistry;
import com.galmeto.meshow.net.xmpp.GroupManager;
import com.galmeto.meshow.net.xmpp.XMPPMsgListener;
import com.galmeto.meshow.net.xmpp.message.IMMsg;
import com.galmeto.meshow.util.CallbackManager;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MessageEvent;
import com.galmeto.meshow.widget.AnimProgressBar;

public class RoomGroups extends Activity implements XMPPMsgListener {
	public static final String USERID = "userid";
	final String TAG = RoomGroups.class.getSimpleName();
	
	ListView mListView;
	
	private String callback;
	
	AnimProgressBar mLoadProgress;
	GroupListAdapter mAdapter;
	
	ImageView noGroupTip;
	
	long userid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.roomGroupsLayout);
		// Views are set up before registering, so any message that arrives afterwards finds the
		// list and progress bar in place.
		initViews();
		callback = CallbackRegistry.getInstance().register(this);
		
		Intent intent = getIntent();
		// A missing extra yields 0, so no request is made here.
		userid = intent.getLongExtra(USERID, 0);
		if(userid > 0)
			refreshGroups();
	}
	
	
	private void initViews(){
		mListView = (ListView)findViewById(IdRes.groupListView);
		mAdapter = new GroupListAdapter(this, this);
		mListView.setAdapter(mAdapter);
		
		mLoadProgress = (AnimProgressBar)findViewById(IdRes.loadProgress);
		noGroupTip = (ImageView)findViewById(IdRes.noGroupTip);
		noGroupTip.setVisibility(View.GONE);
		
		((ImageView) findViewById(IdRes.backButton)).setOnClickListener(new BackClickListener(this));

		TextView titleTv = (TextView) findViewById(IdRes.titleView);
		titleTv.setText(StringRes.groupsTitle);

	}
	
	
	final private int MSG_TOAST = 1;
	final private int MSG_NO_GROUPS = 2;
	Handler handler = new GroupsHandler(this);

	
	private void refreshGroups(){
		Logger.debug(TAG, "refreshGroups");
		
		// The loading indicator is shown even when the request has to wait for login.
		mLoadProgress.showLoading();
		
		if (GroupManager.getInstance().isLoggedIn()) {
			Logger.verbose(TAG, "XmppManager logined ");
			GroupManager.getInstance().getGroupClient().requestGroups(userid, new GroupsCallback(this));
		}else{
			//wait login and get groups,do in onMsg(AppMessage msg) method
			Logger.verbose(TAG, "waiting login and get groups,do in onMsg(AppMessage msg) method");
		} 
	}
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (callback != null) {
			CallbackRegistry.getInstance().unregister(callback);
			// Cleared so that a second onDestroy does not unregister again.
			callback = null;
		}
		if(mListView != null)
			mListView.setAdapter(null);
	}


	@Override
	protected void onPause() {
		super.onPause();
		
		// Skipped when the activity is finishing, so event 2000 goes out only when the screen is
		// left while still alive.
		if (!isFinishing()) {
			MessageEvent evt = new MessageEvent(
					2000, 0, 0, null,
					null, null);
			CallbackManager.getInstance().dispatch(evt);
		}	
	}


	@Override
	public void onXMPPMsg(IMMsg msg) {
		Logger.debug(TAG, "onXMPPMsg:" + msg.toString());
		switch (msg.getType()) {
		// A completed login triggers the deferred request; every other message type is ignored.
		case IM_LONGINED_MSG:
			refreshGroups();
			break;
		default:
			break;
		}		
	}
}
