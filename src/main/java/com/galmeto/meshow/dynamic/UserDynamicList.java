/*
 * Displays the message board of dynamic entries for the user passed under "userinfo". onCreate
 * registers with CallbackManager and builds an EmoManager before initViews wires the
 * MessageAdapter, its click listeners and the first page request. Server results come back through
 * onMsg, which updates the adapter directly for deletions and forwards list and reward data to
 * mHandler. Changes made on the detail screen come back through onActivityResult. A refresh flag
 * set there makes onResume reload every page shown so far. onPause stops media playback, and
 * onDestroy releases the emoji manager, adapter and player.
 */
package com.galmeto.meshow.dynamic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.net.TaskFactory;
import com.galmeto.meshow.net.TaskManager;
import com.galmeto.meshow.room.poplayout.RoomPoper;
import com.galmeto.meshow.struct.HttpTask;
import com.galmeto.meshow.struct.RoomHolder;
import com.galmeto.meshow.struct.UserDynamic;
import com.galmeto.meshow.util.AppUtil;
import com.galmeto.meshow.util.CallbackManager;
import com.galmeto.meshow.util.MessageEvent;
import com.galmeto.meshow.util.MessageListener;
import com.galmeto.meshow.widget.AlertDialogBuilder;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

/**
 * 留言板界面
 */
public class UserDynamicList extends Activity implements MessageListener {
	/**
	 * Filled in initViews: left holds one empty string, and right is a one-row table pairing each
	 * reward count with its name, e.g. count "10" and name N give "♥x10  N".
	 */
	String[] left;
	String[] count;
	String[][] right;

	RoomHolder userProfile;
	/**
	 * Sent as msg.what when a list page arrives, so mHandler can tell it from reward results.
	 */
	private final int MESSAGEBOARD = 3;

	/** 首次加载的页码 */
	int PAGEINDEX = 1;
	/**
	 * Intent extra key checked on results for request code 5 to decide whether onResume reloads
	 * the list.
	 */
	private final String EXEC_NEED_REFRESH = "refurbish";
	
	int rewarding = 0;
	/** message的list */

	private List listData;

	private ImageView backButton;

	private EmoManager mDynamicEmo;
	TextView mErrorTxt;
	ProgressBar mProgress;
	private TextView kkTitile;
	private ImageView rightButton;
	/** message控件的list */
	ListView messageList;
	MessageAdapter messageAdapter;

	/** 音视频 */
	VideoPlayer play;

	/** 动态操作的弹出框 */
	RoomPoper mActionPoper;
	/** 详情页的请求码 */
	public static final int MESSAGE_DETAILED_PREVIEW = 0xf001;
	/** 是否刷新（部分）留言板 */
	boolean isRefurbish;

	/** 保存当前页索引 */
	int pageidx;

	/** 总页码 */
	int miTotalPage;

	/** 保存上一个界面保存listView的位置 */
	int position;
	private String msgCallBack;

	/** 动态dialog */
	final void DynamicDetailPop(final UserDynamic data) {
		if (mActionPoper == null) {
			View view = LayoutInflater.from(UserDynamicList.this).inflate(
					com.galmeto.meshow.LayoutRes.dynamic_pop, null);
			mActionPoper = new RoomPoper(view);
		}
		if (!mActionPoper.isShowing()
				|| !(mActionPoper.getContent() instanceof ActionDialog)) {
			ActionDialog dialog = new ActionDialog(UserDynamicList.this,
					com.galmeto.meshow.StringRes.dynamic_action);
			dialog.setCallback(new DynamicActionCallback(this, data));
			mActionPoper.setContent(dialog);
			mActionPoper.setGravity(Gravity.BOTTOM);
			mActionPoper.show();
		}
	}

	/** 跳转到登录界面 */
	final void gotoLoginActivity() {
		Class<?> cls = null;
		Intent intent = null;
		try {
			// The login screen is looked up by name at run time. If the lookup fails, the error is
			// printed and this activity stays open; otherwise it starts the login screen and
			// finishes itself.
			cls = Class.forName("com.galmeto.meshow.account.UserLogin");
			intent = new Intent(UserDynamicList.this, cls);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		startActivity(intent);
		this.overridePendingTransition(com.galmeto.meshow.AnimRes.login_enter, com.galmeto.meshow.AnimRes.login_exit);
		finish();
	};

	private void initViews() {
		// This list instance is passed to MessageAdapter below, so both start from the same empty
		// list.
		listData = new ArrayList();
		backButton = (ImageView) findViewById(com.galmeto.meshow.IdRes.back_button);
		kkTitile = (TextView) findViewById(com.galmeto.meshow.IdRes.title_text);
		kkTitile.setOnClickListener(new TitleClickListener(this));
		rightButton = (ImageView) findViewById(com.galmeto.meshow.IdRes.right_button);
		messageList = (ListView) findViewById(com.galmeto.meshow.IdRes.message_list);

		mProgress = (ProgressBar) findViewById(com.galmeto.meshow.IdRes.progress_bar);
		mErrorTxt = (TextView) findViewById(com.galmeto.meshow.IdRes.error_text);
		mErrorTxt.setText(com.galmeto.meshow.StringRes.loading);

		play = new VideoPlayer(null);
		messageAdapter = new MessageAdapter(this, userProfile, listData,
				mDynamicEmo);
		messageAdapter.setOnItemClickListener(itemClickListener);
		messageAdapter.setOnItemLongClickListener(itemLongClickListener);
		messageAdapter.setOnImageClickListener(imageClickListener);

		/** 媒体播放时候的回调 */
		messageAdapter.setOnMediaClickListener(mediaClickListener);
		messageAdapter.setOnRewardClickListener(rewardClickListener);
		messageAdapter.setOnCommentClickListener(commentClickListener);

		// The loop indexes the name array by the count array's length, so the names must be at
		// least as many as the counts.
		count = UserManager.getInstance().getRewardCounts();

		String[] dynamicStr = UserManager.getInstance().getRewardNames();
		left = new String[] { "" };

		int[] dims = { 1, count.length };
		// With dims {1, n} this builds a String[1][n], matching the single entry in left.
		right = (String[][]) Array.newInstance(String.class, dims);
		for (int j = 0; j < count.length; j++) {
			right[0][j] = "♥" + "x" + count[j] + "  " + dynamicStr[j];
		}

		messageList.setAdapter(messageAdapter);
		// Saved so that onResume can size a full reload as 20 items per page shown.
		pageidx = messageAdapter.getPageIndex();
		rightButton.setVisibility(View.INVISIBLE);
		kkTitile.setText(userProfile.getNickname() + getResources().getString(com.galmeto.meshow.StringRes.dynamic_title_suffix) );
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		// The list stays hidden behind the progress bar and loading text until a result arrives.
		messageList.setVisibility(View.INVISIBLE);
		mProgress.setVisibility(View.VISIBLE);
		mErrorTxt.setVisibility(View.VISIBLE);
		messageAdapter.clearData();
		// Requests page PAGEINDEX (1) with 20 items for the profile's user id; the task is queued
		// only when the factory returns one.
		HttpTask t = TaskFactory.getInstance().createDynamicListTask(
				AppUtil.getNetworkState(UserDynamicList.this),
				userProfile.getUserId(), PAGEINDEX, 20, false);
		if (t != null) {
			taskManager.addTask(t);
		}
	}

	/** 钻石不足弹出框 */
	final void moneyNotEnough() {
		AlertDialogBuilder builder = new AlertDialogBuilder(this);
		builder.setTitle(getString(com.galmeto.meshow.StringRes.dialog_title))
				.setMessage(getString(com.galmeto.meshow.StringRes.money_not_enough))
				.setPositiveButton(com.galmeto.meshow.StringRes.go_recharge, new LoginClickListener(this))
				.setNegativeButton(com.galmeto.meshow.StringRes.cancel, null);
		// Not cancelable, so only the two buttons close it; the positive button is handled by
		// LoginClickListener.
		builder.setCancelable(false);
		builder.setDialogCallback(new MoneyDialogCallback(this));
		builder.create().show();
	}

	/** item评论按钮的监听事件 */
	private View.OnClickListener commentClickListener = new CommentClickListener(this);

	/** 处理返回的结果 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results are handled, and super.onActivityResult is reached only for them.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case MESSAGE_DETAILED_PREVIEW:
				int itemPosition = data
						.getIntExtra("positionDetailed", -1);
				// An absent position (default -1) leaves the list untouched.
				if (itemPosition != -1) {
					boolean isDelete = data.getBooleanExtra(
							"deleteDetailed", false);
					if (isDelete) {
						messageAdapter.getDynamics().remove(itemPosition);
					} else {
						int rewards = data.getIntExtra(
								"rewards", 0);
						int comment = data.getIntExtra(
								"comment", 0);

						// A count of 0 is read as "unchanged", so this path never sets a count to
						// zero. When both are 0, break skips the refresh.
						if (rewards != 0 || comment != 0) {
							if (rewards != 0)
								((UserDynamic) messageAdapter.getDynamics().get(
										itemPosition)).setRewardCount(rewards);
							if (comment != 0)
								((UserDynamic) messageAdapter.getDynamics().get(
										itemPosition)).setCommentCount(comment);
						} else {
							break;
						}
					}
					messageAdapter.refresh();
				}
				break;
			// The flag only marks the list as stale; the reload runs in onResume, which the
			// platform calls after onActivityResult.
			case 5:
				if (data.hasExtra(EXEC_NEED_REFRESH)
						&& data.getBooleanExtra(EXEC_NEED_REFRESH, false))
					isRefurbish = true;
				break;
			default:
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	TaskManager taskManager = new TaskManager();
	
	int position1 = -1;

	/** 打赏按钮的监听事件 */
	private View.OnClickListener rewardClickListener = new RewardClickListener(this);
	/** 媒体点击的回调 */
	private View.OnClickListener mediaClickListener = new MediaClickListener(this);

	/** item头像的回调 */
	private View.OnClickListener imageClickListener = new ImageClickListener(this);

	/** item长按的回调 */
	private View.OnLongClickListener itemLongClickListener = new ItemLongClickListener(this);

	/** 布局的点击回调 */
	private View.OnClickListener itemClickListener = new ItemClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userProfile = (RoomHolder) getIntent()
				.getSerializableExtra("userinfo");
		setContentView(com.galmeto.meshow.LayoutRes.user_dynamic_list);
		msgCallBack = CallbackManager.getInstance().register(this);
		mDynamicEmo = new EmoManager(this);
		initViews();
	}

	// 页面销毁的时候停止所有正在进行的数据请求
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (null != msgCallBack) {
			CallbackManager.getInstance().unregister(msgCallBack);
			msgCallBack = null;
		}
		if (mDynamicEmo != null) {
			mDynamicEmo.release();
			mDynamicEmo = null;
		}

		taskManager.cancelAll();
		if (messageAdapter != null) {
			messageAdapter.release();
			messageAdapter.destroy();
		}

		if (play != null) {
			play.release();
			play = null;
		}
	}

	@SuppressLint("HandlerLeak")
	Handler mHandler = new WaterMarkResizeTask(this);
	private final int DYNAMIC_REWARD = 5;

	@Override
	public void onMsg(MessageEvent event) {
		switch (event.getType()) {
		case 10006003:
			if (event.getResultCode() == 0) {
				int n = event.getIntValue();
				// On success the event's int value is used as the index of the item to remove, and
				// the adapter is then refreshed.
				messageAdapter.removeItem(n);
				messageAdapter.refresh();
			} else {
				AppUtil.showToast(UserDynamicList.this, com.galmeto.meshow.StringRes.delete_failed);
			}
			break;
		case 10006004:
			// Events whose content parses to 1 are ignored entirely. Content that is not numeric
			// makes Integer.valueOf throw NumberFormatException.
			if(Integer.valueOf(event.getContent())!= 1) {
				if (event.getResultCode() == 0) {
					miTotalPage = event.getIntValue();
					Message msg = new Message();
					msg.what = MESSAGEBOARD;
					msg.obj = event.getData();
					mHandler.sendMessage(msg);
				} else if (event.getResultCode() == 103) {
					this.showError(com.galmeto.meshow.StringRes.load_failed);
				} else {
					this.showError(com.galmeto.meshow.StringRes.load_failed);
				}
			}
			break;
		case 10006013:
			if (event.getResultCode() == 0) {
				Message msg = mHandler.obtainMessage();
				msg.what = DYNAMIC_REWARD;
				msg.obj = event.getData();
				msg.arg1 = event.getIntValue();
				// The extra must be a decimal integer, or Integer.parseInt throws before anything
				// is sent.
				msg.arg2 = Integer.parseInt(event.getExtra());
				mHandler.sendMessage(msg);
			} else {
				AppUtil.showToast(UserDynamicList.this,
						com.galmeto.meshow.StringRes.reward_failed);
			}
			break;
		default:
			break;
		}
	}

	
	@Override
	protected void onResume() {
		// Reloads from page 1 with 20 × pageidx items in one request, so with pageidx 3 all 60
		// items already shown come back at once.
		if(isRefurbish) {
			messageList.setVisibility(View.INVISIBLE);
			mProgress.setVisibility(View.VISIBLE);
			mErrorTxt.setVisibility(View.VISIBLE);
			messageAdapter.clearData();
			HttpTask t = TaskFactory.getInstance().createDynamicListTask(
					AppUtil.getNetworkState(UserDynamicList.this),
					userProfile.getUserId(), 1, 20 * pageidx, false);
			if (t != null) {
				taskManager.addTask(t);
			}
		}
		AppUtil.onActivityResume(UserDynamicList.this);		
		super.onResume();
	}
	@Override
	protected void onPause() {
		// The adapter's position is stored before pausing.
		this.position = messageAdapter.getCurrentPosition();
		super.onPause();
		if (play != null) {
			// Both the player and its surface view are stopped only while playing. Release then
			// depends on isActive, so an active but idle player is still released.
			if (play.isPlaying()) {
				play.stopPlaying();
				if (play.getSurfaceView() != null) {
					play.getSurfaceView().stop();
				}
			}
			if (play.isActive()) {
				play.release();
			}
		}
	}

	public void showError(int id) {
		mProgress.setVisibility(View.GONE);
		// The link text is appended to the message. The span runs from
		// AppUtil.getSpanStart(length) to the end, and LinkMovementMethod is needed for clicks on
		// it to reach ErrorLinkSpan.
		String placeholder = getString(com.galmeto.meshow.StringRes.error_link_text);
		SpannableString ss = new SpannableString(getString(id) + placeholder);
		ss.setSpan(new ErrorLinkSpan(this), AppUtil.getSpanStart(ss.length()), ss.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mErrorTxt.setText(ss);
		mErrorTxt.setMovementMethod(LinkMovementMethod.getInstance());
	}
}
