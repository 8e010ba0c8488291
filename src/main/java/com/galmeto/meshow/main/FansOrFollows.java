/*
 * Lists the fans or the follows of the user whose id arrives in the intent: functionTag 30050004
 * selects the fans request and 30050003 the follows request. onCreate and onNewIntent check the
 * extras, set the title, and then either show an offline state or post GETTING_FANS to the
 * handler. httpGetData queues a page request starting at the adapter's start index. Results come
 * back through onMsg, which feeds PayNumberAdapter and posts NO_DATA, GET_FAILED or SHOW_LIST to
 * FansHandler.
 */
package com.galmeto.meshow.main;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.meshow.IdRes;
import com.galmeto.meshow.LayoutRes;
import com.galmeto.meshow.StringRes;
import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.main.mynamecard.UserNameCard;
import com.galmeto.meshow.net.HttpTask;
import com.galmeto.meshow.net.RoomInfo;
import com.galmeto.meshow.task.ErrorCodes;
import com.galmeto.meshow.task.TaskFactory;
import com.galmeto.meshow.task.TaskManager;
import com.galmeto.meshow.util.AppUtil;
import com.galmeto.meshow.util.CallbackManager;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MessageEvent;
import com.galmeto.meshow.util.MessageListener;
import com.galmeto.meshow.widget.AnimProgressBar;

import java.util.ArrayList;

public class FansOrFollows extends ListActivity implements MessageListener{

	private final String TAG = "FansOrFollows";
	/**
	 * These are the what codes for FansHandler; NO_DATA and GET_FAILED carry a string resource id
	 * in arg1.
	 */
	private final int GETTING_FANS = 1;
	private final int GET_FAILED = 2;
	private final int NO_DATA = 3;
	private final int SHOW_LIST = 4;
    private TextView mTitle;

	private long mUserId;

	PayNumberAdapter mAdapter;

	AnimProgressBar mProgress;

	View mNotData;
	TextView mNotDataTxt;

	ImageView mClickedImageView;

	ListView mListView;

	/** 是否从粉丝或关注界面标识  */
	private int functionTag;

	/**
	 * While this is true, onMsg drops every event except a 30001005 result, so list results that
	 * arrive in the background are not applied.
	 */
	private boolean isPause = false;
	private TaskManager taskManager = new TaskManager();

	private String mCallbackKey;

	/**
	 * Registration comes before the extras check, so onDestroy still unregisters when the early
	 * return below skips initViews.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mCallbackKey = CallbackManager.getInstance().register(this);
		setContentView(LayoutRes.activityFansOrFollows);
		functionTag = getIntent().getIntExtra("functionTag", -1);
		mUserId = getIntent().getLongExtra("userid", -1);
		//用户id和页面标识 一个不存在就返回
		if(mUserId == -1 || functionTag == -1) {
			AppUtil.showErrorTip(this, StringRes.invalidParams);
			return;
		}
		initViews();
		
		if(functionTag == 30050004){
			mTitle.setText(StringRes.fansTitle);
		}else if (functionTag == 30050003) {
			mTitle.setText(StringRes.followsTitle);
		}

		// Network type 0 counts as offline; otherwise text stays -1, which means loading goes
		// ahead.
		int text = -1;
		if(AppUtil.getNetworkType(this) == 0)
		{
			text = StringRes.noNetwork;
		}
		
		int errorType = text;
		if(errorType != -1){
			mListView.setVisibility(View.GONE);
			// With no network and an empty list, the loading state is switched on and then replaced
			// by a retry error; when data already exists, only a toast is shown.
			if(mAdapter.getCount() <= 0) {
				mProgress.showLoading();
			}
			if(mAdapter.getCount() <= 0) {
				showError(StringRes.networkError); //显示重新加载
			}else {
				AppUtil.showToast(this, errorType);
			}
		} else {
			mHandler.sendEmptyMessage(GETTING_FANS);// 获取粉丝或者关注列表
		}
	}
	/**
	 * The adapter is built from functionTag and mUserId, so both extras must be read before this
	 * runs.
	 */
	private void initViews() {
		mTitle = ((TextView) findViewById(IdRes.titleText));
		((ImageView)this.findViewById(IdRes.backButton)).setOnClickListener(new BackClickListener(this));
		findViewById(IdRes.rightButton).setVisibility(View.INVISIBLE);
		// 初始化listview及适配器
		mListView = getListView();
		mAdapter = new PayNumberAdapter(this, functionTag, mUserId);
		mListView.setAdapter(mAdapter);
		mProgress = (AnimProgressBar) this.findViewById(IdRes.progressBar);
		mNotData = (LinearLayout) this.findViewById(IdRes.noDataLayout);
		mNotDataTxt = (TextView) this.findViewById(IdRes.noDataText);
		mAdapter.setItemListener(new ItemListener(this));
	}

	// request the next page of the fans or follows list
	protected void httpGetData() {
		// The start index comes from the adapter, so each call continues after the rows it already
		// holds. A null task is skipped, and a tag other than the two modes queues nothing.
		if (functionTag == 30050004) {
			HttpTask task = TaskFactory.getInstance().createFansListTask(mUserId, mAdapter.getStartIndex());
			if (task != null) {
				taskManager.addTask(task);
			}
		} else if (functionTag == 30050003) {
			HttpTask task = TaskFactory.getInstance().createFollowsListTask(mUserId, mAdapter.getStartIndex(), false);
			if (task != null) {
				taskManager.addTask(task);
			}
		}
	}

	/**
	 * Tasks are cancelled and the callback removed before the adapter is released; mHandler
	 * becomes null, which the null checks in onMsg then meet.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		taskManager.cancelAll();
		if (mCallbackKey != null) {
			CallbackManager.getInstance().unregister(mCallbackKey);
			mCallbackKey = null;
		}
		if (mAdapter != null) {
			mAdapter.release();
			mAdapter = null;
		}
		if (mListView != null) {
			mListView.setAdapter(null);
			mListView = null;
		}
		mProgress = null;
		mHandler = null;
	}

	/**
	 * Reuses this activity for new extras: the adapter is cleared first so rows from the previous
	 * user or mode are not mixed into the next page, and then the same checks and load as in
	 * onCreate run.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (mAdapter != null) {
			mAdapter.clear();
		}
		functionTag = intent.getIntExtra("functionTag", -1);
		mUserId = intent.getLongExtra("userid", -1);
		//用户id和页面标识 一个不存在就返回
		if(mUserId == -1 || functionTag == -1) {
			AppUtil.showErrorTip(this, StringRes.invalidParams);
			return;
		}
		Logger.debug(TAG, "functionTag->" + functionTag);
		//判断是否显示粉丝页面或者关注页面 显示对应标题则改变
		if(functionTag == 30050004){
			mTitle.setText(StringRes.fansTitle);
		} else if (functionTag == 30050003) {
			mTitle.setText(StringRes.followsTitle);
		}
		int text = -1;
		if(AppUtil.getNetworkType(this) == 0)
		{
			text = StringRes.noNetwork;
		}
		int errorType = text;
		
		if(errorType != -1){
			mListView.setVisibility(View.GONE);
			if(mAdapter.getCount() <= 0) {
				mProgress.showLoading();
			}
			if(mAdapter.getCount() <= 0) {
				showError(StringRes.networkError); //显示重新加载
			}else {
				AppUtil.showToast(this, errorType);
			}
		} else {
			mHandler.sendEmptyMessage(GETTING_FANS);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mAdapter != null) {
			mAdapter.onResume();
		}
		isPause = false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		isPause = true;
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (mAdapter != null) {
			mAdapter.onStop();
		}
	}

	/**
	 * Shows the error with a retry listener in the progress bar; it does nothing once onDestroy
	 * has cleared mProgress.
	 */
	public void showError(int errorResid) {
		if (mProgress != null) {
			mProgress.showErrorResource(errorResid);
			mProgress.setRetryListener(new RetryListener(FansOrFollows.this));
		}
	}

	/**
	 * When handleItemClick returns true, the adapter has consumed the click. Otherwise, if the
	 * device is online, the row's RoomInfo user id opens UserNameCard.
	 */
	protected void onListItemClick(ListView listView, View view, int position,
			long id) {
		super.onListItemClick(listView, view, position, id);
		boolean follow =  mAdapter.handleItemClick(position);
		if (follow) {
			return;
		}
		
		if (AppUtil.getNetworkType(this) == 0) {
			AppUtil.showToast(this, StringRes.noNetwork);
			return;
		}

		RoomInfo room = (RoomInfo) mAdapter.getItem(position);
		if (room != null) {
			long id1 = room.getUserId();
			Intent intent = new Intent(this, UserNameCard.class);
			intent.putExtra("userId", id1);
			startActivity(intent);
		}
	}

	// 关注
	final void gotoFollow(long userId) {
		// The result returns to onMsg as event 10003001, or 10003002 for unfollow, which updates
		// the icon held in mClickedImageView.
		HttpTask task = TaskFactory.getInstance().createFollowTask(userId);
		taskManager.addTask(task);
	}

	// 取消关注
	final void cancelFollow(long userid) {
		HttpTask task = TaskFactory.getInstance().createUnfollowTask(userid);
		taskManager.addTask(task);
	}

	/**
	 * A 30001005 result code on any event type opens an error dialog unless the activity is
	 * finishing.
	 */
	public void onMsg(MessageEvent msg) {
		Logger.info(TAG, "onMsg->" + msg.getType());
		if (msg.getResultCode() == 30001005) {
			if (!isFinishing()) {
				AppUtil.showMessageDialog(this, getString(StringRes.dialogTitle),
						getString(StringRes.errorDialogMessage),
						false);
			}
		} else if (!isPause) {
			switch (msg.getType()) {
			case 202:
				if (this.mAdapter != null && msg.getResultCode() == 0) {
					this.mAdapter.notifyDataSetChanged();
				}
				break;
			// The fans event is used only in fans mode and then falls through to the shared list
			// handling; any event carrying a tag is skipped.
			case 30050004:
				if (functionTag != 30050004) {
					return;
				}
				// fall through
			case 30050003:
				if (msg.getTag() != null) {
					break;
				}
				int retCode = msg.getResultCode();
				if (retCode == 0) {
					ArrayList<RoomInfo> list = (ArrayList<RoomInfo>) msg.getData();
					if (list == null) {
						list = new ArrayList<RoomInfo>();
					}

					// An empty first page posts NO_DATA with a message chosen by mode and by
					// whether mUserId is the signed-in user. An empty page during load-more goes
					// to the else branch instead.
					if ((list == null || list.size() == 0) && !this.mAdapter.isLoadingMore()) {
						Message mMessage = mHandler.obtainMessage(NO_DATA);
						mMessage.what = NO_DATA;
						if (functionTag == 30050004) {
							// 判断是自己还是别人的粉丝空
							if (mUserId == UserManager.getInstance().getUserId()) {
								mMessage.arg1 = StringRes.noFansSelf;
							} else {
								mMessage.arg1 = StringRes.noFansOther;
							}
						} else if (functionTag == 30050003) {
							// 判断是自己还是别人的关注空
							if (mUserId == UserManager.getInstance().getUserId()) {
								mMessage.arg1 =  StringRes.noFollowsSelf;
							} else {
								mMessage.arg1 =  StringRes.noFollowsOther;
							}
						}
						if (mHandler != null) {
							// 发送没有获取数据返回,线程通知的方法
							mHandler.sendMessage(mMessage);
						}

					} else {
						Logger.debug(TAG, "get fans size=" + list.size());
						// The total is set before the rows are added, and SHOW_LIST is posted
						// afterwards.
						this.mAdapter.setTotalCount(msg.getTotal());
						this.mAdapter.addData(list);
						if (mHandler != null) {
							// 发送处理列表的消息
							mHandler.sendEmptyMessage(SHOW_LIST);
						}
						list.clear();
					}
				} else {
					Logger.error(TAG, "get fans failed->" + retCode);
					int errorResid = ErrorCodes.getErrorStringId(retCode);
					// A failure during load-more keeps the shown list and reports a toast; a
					// failure on the first page posts GET_FAILED with the mapped error string.
					if (this.mAdapter.isLoadingMore()) {
						this.mAdapter.onLoadMoreFailed();
						AppUtil.showToast(this, getString(errorResid));
					}
					else{
						Message mMessage = mHandler.obtainMessage(GET_FAILED);
						mMessage.what = GET_FAILED;
						mMessage.arg1 = errorResid;
						if (mHandler != null) {
							mHandler.sendMessage(mMessage);
						}
					}
				}
				break;
			case 10003001:
				if (msg.getResultCode() == 0) {
					PayNumberAdapter.setFollowState(mClickedImageView, true);
					AppUtil.showToast(this, getString(StringRes.followSuccess));
				}
				break;
			case 10003002:
				if (msg.getResultCode() == 0) {
					PayNumberAdapter.setFollowState(mClickedImageView, false);
					AppUtil.showToast(this, StringRes.unfollowSuccess);
				}
				break;
			}
		}
	}

	/**
	 * The handler is built when the activity is constructed, before onCreate posts GETTING_FANS.
	 */
	private Handler mHandler = new FansHandler(this);
	
}
