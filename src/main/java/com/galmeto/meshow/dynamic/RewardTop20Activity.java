/*
 * Shows the top-20 reward list for one dynamic entry. onCreate reads the UserDynamic passed under
 * "userDynamic", binds a RegisterMsgHandler as the list adapter, registers this activity with
 * CallbackManager and queues a reward top-20 request keyed by the entry's dynamic id. Results
 * arrive in onMsg, which hands successful data to a RewardHandler. onDestroy undoes the
 * registration, cancels pending tasks and releases the adapter.
 */
package com.galmeto.meshow.dynamic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.meshow.net.TaskFactory;
import com.galmeto.meshow.net.TaskManager;
import com.galmeto.meshow.net.HttpTask;
import com.galmeto.meshow.struct.UserDynamic;
import com.galmeto.meshow.util.AppUtil;
import com.galmeto.meshow.util.CallbackManager;
import com.galmeto.meshow.util.MessageEvent;
import com.galmeto.meshow.util.MessageListener;
import com.galmeto.meshow.widget.AnimProgressBar;

/**
 * 打赏Top20列表
 */
public class RewardTop20Activity extends Activity implements MessageListener {
	/**
	 * Holds the same value 0 that onMsg puts in msg.what for mHandler.
	 */
	private final int DYNAMICREWARDSTOP20 = 0;
	private ListView mListView;
	private ImageView backButton;
	private TextView kkTitile;
	private ImageView rightButton;
	private Intent intent;

	AnimProgressBar mLoadProgress;

	RegisterMsgHandler mAdapter;

	private TaskManager taskManager = new TaskManager();
	private String msgCallBack;

	private UserDynamic userDynamic;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.galmeto.meshow.LayoutRes.reward_top20);
		intent = getIntent();
		userDynamic = (UserDynamic) intent
				.getSerializableExtra("userDynamic");
		mAdapter = new RegisterMsgHandler(this);
		mListView = (ListView) findViewById(com.galmeto.meshow.IdRes.reward_list);
		mListView.setAdapter(mAdapter);
		
		// The returned key is the only handle for unregistering in onDestroy, so it is kept in
		// msgCallBack.
		msgCallBack = CallbackManager.getInstance().register(this);
		
		// The intent must carry the "userDynamic" extra, since its dynamic id keys the request;
		// the task is queued only when the factory returns one.
		HttpTask t = TaskFactory.getInstance().createRewardTop20Task(
				userDynamic.getDynamicId());
		if (t != null) {
			taskManager.addTask(t);
		}

		rightButton = (ImageView) findViewById(com.galmeto.meshow.IdRes.right_button);
		rightButton.setVisibility(View.GONE);

		backButton = (ImageView) findViewById(com.galmeto.meshow.IdRes.back_button);
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
					finish();
				}
		});

		kkTitile = (TextView) findViewById(com.galmeto.meshow.IdRes.title_text);
		kkTitile.setText(com.galmeto.meshow.StringRes.reward_top20_title);

		mLoadProgress = (AnimProgressBar) findViewById(com.galmeto.meshow.IdRes.load_progress);
		mLoadProgress.setVisibility(View.VISIBLE);
		mLoadProgress.showLoading();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(null != msgCallBack)
		CallbackManager.getInstance().unregister(msgCallBack);
		msgCallBack = null;
		taskManager.cancelAll();
		if (mAdapter != null) {
			mAdapter.release();
		}
	}

	/**
	 * Created when the activity is constructed, so it is bound to the thread that builds the
	 * activity; onMsg routes successful results through it.
	 */
	private Handler mHandler = new RewardHandler(this);
	
	@Override
	public void onMsg(MessageEvent event) {
		int action = event.getType();
		switch (action) {
		case 10006015:
			// Only result code 0 reaches the handler, with the data in obj and the event's int
			// value in arg1; any other code shows a failure toast.
			if(event.getResultCode() == 0) {
				Message msg = mHandler.obtainMessage();
				msg.what = 0;
				msg.obj = event.getData();
				msg.arg1 = event.getIntValue();
				mHandler.sendMessage(msg);
			}else {
				AppUtil.showToast(this, com.galmeto.meshow.StringRes.reward_top20_failed);
			}
			break;
			}
	}
}
