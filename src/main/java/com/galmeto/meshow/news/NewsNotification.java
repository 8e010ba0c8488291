/*
 * Shows one list of news messages in an Activity, with the list kind chosen by the "type" intent
 * extra. Types 2, 3 and 4 each have their own local database and adapter, and types 5 and 6 are
 * fetched from the network only. For the database types, a page is read by getDataForDb and
 * returned to onGetMessage; a stored entry with id 0 makes getNewsList fetch that range from the
 * server. The network reply arrives in onMsg, which saves it, and onUpdateMessage then reloads the
 * database page. The fields oldStartTime, startTime, messageTotal, isSpecialData and
 * isRefreshOrNext carry paging state across these asynchronous callbacks, and updateNewCount
 * reports count changes through CallbackManager.
 */
package com.galmeto.meshow.news;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.database.DataListener;
import com.galmeto.meshow.database.NewsListener;
import com.galmeto.meshow.database.RefreshListener;
import com.galmeto.meshow.database.UpdateListener;
import com.galmeto.meshow.model.HttpTask;
import com.galmeto.meshow.model.NewsMessage;
import com.galmeto.meshow.net.ErrorCodes;
import com.galmeto.meshow.net.TaskFactory;
import com.galmeto.meshow.net.TaskManager;
import com.galmeto.meshow.main.liveroom.PullToRefresh;
import com.galmeto.meshow.room.poplayout.RoomPoper;
import com.galmeto.meshow.util.CallbackManager;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MessageEvent;
import com.galmeto.meshow.util.MessageListener;
import com.galmeto.meshow.widget.AnimProgressBar;
import com.galmeto.meshow.widget.CopyPop;
import com.galmeto.meshow.widget.LoadingDialog;
import com.galmeto.studio.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class NewsNotification extends Activity implements NewsListener,
		DataListener, RefreshListener, UpdateListener, MessageListener {
	final String TAG = NewsNotification.class.getSimpleName();

	TextView title;
	private PullToRefresh mPullToRefresh;
	private ListView mListView;
	private AnimProgressBar mLoadProgress;
	ImageView mNothing;
	Handler mHandler;
	com.galmeto.meshow.database.SystemMsgDatabase systemMsgDatabase;
	com.galmeto.meshow.database.DynamicMsgDatabase dynamicMsgDatabase;
	com.galmeto.meshow.database.SecretaryMsgDatabase secretaryMsgDatabase;
	SecretaryAdapter msAdapter;
	NotificationAdapter mnAdapter;
	/**
	 * Stays -1 until onCreate reads the intent; each switch below uses it to pick the database,
	 * adapter, title and event type, and the value -1 matches none of their cases.
	 */
	int mDataType = -1;
	String mTitleText;
	LoadingDialog mProgress;
	/**
	 * Message total from the first successful network reply; it is read only while it is zero and
	 * then drops by one page per save (45 becomes 25, then 5, then 0).
	 */
	int messageTotal;
	int mNewCount = -1;
	private int mNoReadCount;

	public static final int VIEW_TYPE_NEWS_DYN = 30;
	public static final int VIEW_TYPE_NEWS_SEC = 20;
	public static final int VIEW_TYPE_NEWS_SYS = 50;
	public static final int VIEW_TYPE_NEWS_NOT = 40;
	public static final int VIEW_TYPE_NEWS_BULL = 60;
	/**
	 * Time of the oldest message on the last loaded page, which is the paging cursor for the next
	 * database read and network request.
	 */
	long oldStartTime;
	private long startTime;
	private long lastTime;
	/**
	 * Set when a database page holds an entry with id 0; speciaDataCount holds how much of that
	 * entry's count is left after the current request.
	 */
	private boolean isSpecialData;
	private int speciaDataCount;
	/**
	 * Copy of oldStartTime taken before each database read, so onGetMessage can put the cursor
	 * back after an id-0 entry has moved it.
	 */
	private long backUpTime;
	// -------------dialog------------
	Dialog mDialog;
	private Button mCancelBtn;
	Button mNextBtn;
	private RelativeLayout mRegister_view;
	private TextView mTitle;
	TextView mText;
	// -------------------------------
	private boolean isActivityPause;
	CopyPop copyPop;

	RoomPoper mRoomPoper;
	View viewItem;

	Long dynamicId;
	NewsMessage msgSheet;
	int oneOrall;

	NewsMenuPop mNewsMenuPop;
	private boolean isCleaar;

	public static final int MSG_DELETE_ALL = 7;
	public static final int MSG_DELETE_ONE = 8;
	public static final int MSG_UPDATE_NEWCOUNT = 9;

	int resChannel;

	/**
	 * Compared against REFON and NEXTON to tell a refresh from a next-page load; onGetMessage
	 * resets it to 0 once a database page arrives.
	 */
	int isRefreshOrNext;
	int REFON = 37;
	int NEXTON = 38;

	/**
	 * Starts an asynchronous page read of at most MSG_PAGESIZE rows for the current user; types 5
	 * and 6 have no database, so for them this call does nothing.
	 */
	final void getDataForDb(long startTime) {
		backUpTime = oldStartTime;
		switch (mDataType) {

		case 2:
			secretaryMsgDatabase.loadMessages(this, UserManager.getInstance().getUserId(), startTime, MSG_PAGESIZE);
			break;
		case 3:
			dynamicMsgDatabase.loadMessages(this, UserManager.getInstance().getUserId(),  startTime, MSG_PAGESIZE);
			break;
		case 4:
			systemMsgDatabase.loadMessages(this, UserManager.getInstance().getUserId(), startTime, MSG_PAGESIZE);
			break;

		}
	}

	/**
	 * Shows the loading spinner only while the active adapter is still empty. The first network
	 * request passes 0 as its start time and later requests pass the oldStartTime cursor. A null
	 * task is skipped.
	 */
	final void getNewsList(int nPageSize) {

		if ((mnAdapter != null && mnAdapter.getCount() == 0)
				|| (msAdapter != null && msAdapter.getCount() == 0)) {
			mLoadProgress.showLoading();
			mNothing.setVisibility(View.INVISIBLE);
		}
		HttpTask task = TaskFactory.getInstance().createNewsListTask(
				mDataType,
				nPageSize,
				UserManager.getInstance().getUserId(),
				isFirstRequestNet ? 0
						: oldStartTime, lastTime);
		if (task != null) {
			mTaskManager.addTask(task);
		}
	}

	/**
	 * Sets the dialog layout up as a single centred message with one cancel button; the register
	 * view and the title are hidden.
	 */
	final void initDetailViews(View view) {

		mRegister_view = (RelativeLayout) view
				.findViewById(R.id.register_view);
		mTitle = (TextView) view.findViewById(R.id.title);
		mText = (TextView) view.findViewById(R.id.text);

		mNextBtn = (Button) view.findViewById(R.id.next_btn);
		mCancelBtn = (Button) view.findViewById(R.id.cancel_btn);

		mRegister_view.setVisibility(View.GONE);
		view.findViewById(R.id.div).setVisibility(View.VISIBLE);
		mTitle.setVisibility(View.GONE);
		mText.setGravity(Gravity.CENTER_HORIZONTAL);
		mText.setPadding(0, 25, 0, 15);
		mCancelBtn.setText(R.string.kk_dynamic_news_dialog_false);
		mCancelBtn.setOnClickListener(new CancelClickListener(this));

	}

	/**
	 * Must run before initViews, because each adapter is built with mHandler.
	 */
	@SuppressLint("HandlerLeak")
	private void initHandler() {
		mHandler = new NewsHandler(this);
	}

	/**
	 * The databases are created after initViews but before the first getDataForDb call in
	 * onCreate, which needs them.
	 */
	private void initObject() {
		systemMsgDatabase = new com.galmeto.meshow.database.SystemMsgDatabase(this);
		dynamicMsgDatabase = new com.galmeto.meshow.database.DynamicMsgDatabase(this);
		secretaryMsgDatabase = new com.galmeto.meshow.database.SecretaryMsgDatabase(
				this);
	}

	@SuppressLint("NewApi")
	private void initViews() {
		title = (TextView) findViewById(R.id.kk_title_text);
		ImageView ivBack = (ImageView) findViewById(R.id.left_bt);
		ivBack.setVisibility(View.VISIBLE);
		ivBack.setOnClickListener(new BackClickListener(this));
		mNothing = (ImageView) findViewById(R.id.none);
		mListView = (ListView) findViewById(android.R.id.list);
		mLoadProgress = (AnimProgressBar) findViewById(R.id.progressBar);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			mListView.setMotionEventSplittingEnabled(false);
		}
		mRoomPoper = new RoomPoper(findViewById(R.id.view_root));
		// Types 5 and 6 show the empty-state image at once, since they have no local rows to
		// display while the first request runs.
		switch (mDataType) {
		case 2:
			mTitleText = getString(R.string.kk_news_secretary);
			msAdapter = new SecretaryAdapter(this, VIEW_TYPE_NEWS_SEC,
					mListView, mHandler);
			msAdapter.setClickListener(mNewsClickListener);
			msAdapter.setLongClickListener(mNewsLongClickListener);
			mListView.setAdapter(msAdapter);
			break;
		case 3:
			mTitleText = getString(R.string.kk_news_dynamic);
			msAdapter = new SecretaryAdapter(this, VIEW_TYPE_NEWS_DYN,
					mListView, mHandler);
			msAdapter.setClickListener(mNewsClickListener);
			msAdapter.setLongClickListener(mNewsLongClickListener);
			mListView.setAdapter(msAdapter);
			break;
		case 4:
			mListView.setDivider(null);
			mTitleText = getString(R.string.kk_news_sysmsg);
			mnAdapter = new NotificationAdapter(this, VIEW_TYPE_NEWS_SYS,
					mListView, mHandler);
			mnAdapter.setClickListener(mNewsClickListener);
			mnAdapter.setLongClickListener(mNewsLongClickListener);
			mListView.setAdapter(mnAdapter);
			break;
		case 5:
			mNothing.setVisibility(View.VISIBLE);
			mListView.setDivider(null);
			mTitleText = getString(R.string.kk_news_notice);
			mnAdapter = new NotificationAdapter(this, VIEW_TYPE_NEWS_NOT,
					mListView, mHandler);
			mnAdapter.setClickListener(mNewsClickListener);
			mnAdapter.setLongClickListener(mNewsLongClickListener);
			mListView.setAdapter(mnAdapter);
			break;
		case 6:
			mNothing.setVisibility(View.VISIBLE);
			mListView.setDivider(null);
			mTitleText = getString(R.string.kk_news_bulletin);
			mnAdapter = new NotificationAdapter(this, VIEW_TYPE_NEWS_BULL,
					mListView, mHandler);
			mnAdapter.setClickListener(mNewsClickListener);
			mnAdapter.setLongClickListener(mNewsLongClickListener);
			mListView.setAdapter(mnAdapter);
			break;

		}

		// Only the notification adapters (types 4, 5 and 6) get an update listener.
		switch (mDataType) {
		case 4:
		case 5:
		case 6:
			if (mnAdapter != null) {
				mnAdapter.setOnUpdateListener(new NotificationUpdateListener(this));
			}
			break;
		}
		title.setText(mTitleText);
		mPullToRefresh = (PullToRefresh) findViewById(R.id.pullToRefresh);
		mPullToRefresh.setOnRefreshListener(new RefreshListenerImpl(this));


	}

	private View.OnClickListener mNewsClickListener = new NewsClickListener(this);
	private View.OnLongClickListener mNewsLongClickListener = new NewsLongClickListener(this);

	/**
	 * Decides whether another page exists. While messageTotal is positive, resChannel is set to
	 * 12. Otherwise, if fewer rows are shown than are stored, it is set to 13 and lastTime is
	 * reset. For example, messageTotal 0, mMsgCount 20 and dataCount 35 gives true with channel
	 * 13.
	 */
	final boolean isNextPage() {
		boolean isNextPage = true;

		resChannel = 0;
		if (messageTotal > 0) {
			resChannel = 12;
		} else if (mMsgCount < dataCount) {
			resChannel = 13;
			lastTime = 0;
		} else {
			isNextPage = false;
		}

		return isNextPage;
	}

	/**
	 * For the network-only lists: there is a next page only while the server total has not been
	 * used up.
	 */
	final boolean isNextPageNote() {
		boolean isNextPage = false;
		resChannel = 0;
		if (messageTotal > 0) {
			resChannel = 12;
			isNextPage = true;
		}

		return isNextPage;
	}

	private String mCallbackKey;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kk_news);
		mDataType = this.getIntent().getIntExtra("type", -1);
		mNewCount = this.getIntent().getIntExtra("newcount", -1);
		Logger.debug(TAG, "newCount = " + mNewCount);
		// finish() does not end onCreate, so the rest of this method still runs; with -1, every
		// switch on mDataType matches nothing.
		if (mDataType == -1) {
			finish();
		}
		initHandler();
		initViews();
		mCallbackKey = CallbackManager.getInstance().register(this);
		initObject();
		// Network-only types go straight to the server. With isFirstRequestNet already false, the
		// request sends oldStartTime, which is still 0 at this point.
		if (mDataType == 5
				|| mDataType == 6) {
			isFirstRequestNet = false;
			getNewsList(MSG_PAGESIZE);
			mLoadProgress.setVisibility(View.VISIBLE);
		} else {
			// Database types read their first page from the same fixed start value that later
			// refreshes use.
			getDataForDb(922337203685477580L);
		}
	}

	@Override
	public void onDeleteMessage(boolean isDelte) {
		Message msg = mHandler.obtainMessage(DELETE_MESSAGE_INFO);
		msg.obj = Boolean.valueOf(isDelte);
		mHandler.sendMessage(msg);
	}
	
	@Override
	public void onDestroy() {
		mTaskManager.cancelAll();
		switch (mDataType) {

		case 2:
			secretaryMsgDatabase.close();
			break;
		case 3:
			dynamicMsgDatabase.close();
			break;
		case 4:
			systemMsgDatabase.close();
			break;

		}

		if (mCallbackKey != null) {
			CallbackManager.getInstance().unregister(mCallbackKey);
		}

		if (msAdapter != null)
			msAdapter.release();
		if (mnAdapter != null)
			mnAdapter.release();
		super.onDestroy();
	}

	private final int UI_LOADING = 1;
	private final int UI_SHOW_LIST = 2;
	private final int UI_SHOW_ERROR = 3;
	private final int GET_DATA_MSG = 5;
	private final int DELETE_MESSAGE_INFO = 6;
	private final int OPEN_DYNAMIC = 7;
	private final int CLEAR_NEWS_FLAG = 8;

	private int dataCount;
	int mMsgCount;

	private final int MSG_PAGESIZE = 20;
	private final int MSGPAGE_INDEX = 1;

	int pageIndex = 1;

	boolean isFirstRequestNet = true;

	@Override
	public void onGetMessage(ArrayList list) {
		switch (mDataType) {

		case 2:
			dataCount = secretaryMsgDatabase.getMessageCount(UserManager.getInstance().getUserId());
			break;
		case 3:
			dataCount = dynamicMsgDatabase.getMessageCount(UserManager.getInstance().getUserId());
			break;
		case 4:
			dataCount = systemMsgDatabase.getMessageCount(UserManager.getInstance().getUserId());
			break;

		}
		// Moves the cursor to the oldest row on this page, so the next read continues after it.
		if (list.size() != 0) {
			oldStartTime = ((NewsMessage) list.get(list.size() - 1)).getTime();
		}
		if (isRefreshOrNext == REFON && list.size() != 0) {
			updateNewCount(mDataType, MSG_DELETE_ONE,
					(NewsMessage) list.get(0));
		}
		isRefreshOrNext = 0;
		// An id-0 row marks a range still held on the server. Its count decides the request size:
		// 45 requests 20 and leaves 25; 12 requests 12 and leaves 0. The method returns without
		// showing the page, and the page appears only after the network save and the reload.
		for (int i = 0; i < list.size(); i++) {
			NewsMessage msg = (NewsMessage) list.get(i);
			if (msg.getId() == 0) {
				isSpecialData = true;
				int k = msg.getCount();
				oldStartTime = msg.getTime();
				if (k > MSG_PAGESIZE) {
					getNewsList(MSG_PAGESIZE);
					speciaDataCount = k - MSG_PAGESIZE;
				} else {
					getNewsList(k);
					speciaDataCount = 0;
				}

				// Puts back the cursor saved in getDataForDb, so paging resumes from the page
				// before the id-0 row.
				if (backUpTime != 0) {
					oldStartTime = backUpTime;
				}
				return;
			}
		}
		// A page with no id-0 row goes straight to the handler for display.
		Message msg = mHandler.obtainMessage(GET_DATA_MSG);
		msg.obj = list;
		mHandler.sendMessage(msg);
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public void onMsg(MessageEvent msg) {
		Logger.info(TAG, "onMsg->" + msg.getType());

		switch (msg.getType()) {

		// Reply to a news list request, with rc 0 meaning success.
		case 10006104:
			mLoadProgress.hideAll();
			int rc = msg.getRc();
			Logger.debug(TAG, "rc = " + rc);
			if (rc == 0) {
				if (isRefreshOrNext == REFON) {
					switch (mDataType) {

					case 2:
						secretaryMsgDatabase.close();
						break;
					case 3:
						dynamicMsgDatabase.close();
						break;
					case 4:
						systemMsgDatabase.close();
						break;

					}

				}

				SimpleDateFormat format = new SimpleDateFormat("HH:mm");
				String time = format.format(Long.valueOf(System
						.currentTimeMillis()));
				mPullToRefresh.setLastUpdateText(this
						.getString(R.string.last_update, time));
				ArrayList list = (ArrayList) msg.getObject();
				
				// The total is taken only from the first reply; after that, only the page
				// decrements change it.
				if (messageTotal == 0) {
					messageTotal = msg.getCount();
				}

				// If the server has nothing and no id-0 range is pending, the list falls back to a
				// database read, and break skips the save below.
				if (messageTotal == 0 && !isSpecialData
						&& mDataType != 5
						&& mDataType != 6) {
					getDataForDb(922337203685477580L);
					break;
				} else if (messageTotal > 0
						&& (mDataType != 5
								&& mDataType != 6)
						&& (isRefreshOrNext == REFON || isFirstRequestNet)
						&& list.size() > 0 && list.get(0)  != null) {
					updateNewCount(mDataType, MSG_DELETE_ONE,
							(NewsMessage) list.get(0));
				}

				ArrayList convList = new ArrayList();
				if (isSpecialData) {
					if (list.size() > 0) {
						startTime = ((NewsMessage) list.get(list.size() - 1))
								.getTime();
						convList.addAll(list);
					}
				} else {
					if (mDataType != 5
							&& mDataType != 6) {
						// When the total is below a page, only the first messageTotal items are
						// kept (total 7 and 20 items gives 7); if the list is shorter, subList
						// throws and nothing is kept.
						if (messageTotal < MSG_PAGESIZE) {
							try {
								if (list.size() > 0) {
									convList.addAll(list.subList(0,
											messageTotal));
								}
							} catch (Exception e) {
								e.printStackTrace();
							}

						} else {
							// lastTime is taken from the first full-page reply only and is then
							// reused by every later getNewsList call.
							if (lastTime == 0) {
								lastTime = Long.valueOf(msg.getTime());
							}
							convList.addAll(list);
						}

						// startTime becomes the oldest kept message, giving the lower bound of the
						// range that onUpdateMessage passes to upDateSpecial.
						if (convList.size() > 0)
							startTime = ((NewsMessage)convList.get(convList.size() - 1)).getTime();
					}
				}

				// Replies for a different list type are not saved. Copies are passed because
				// convList and list are both cleared at the end of this branch.
				int msgType = Integer.valueOf(msg.getDataType());
				if (msgType == mDataType) {

					switch (msgType) {

					case 2:
						secretaryMsgDatabase.saveMessages(this, new ArrayList(convList));
						break;
					case 3:
						dynamicMsgDatabase.saveMessages(this, new ArrayList(convList));
						break;
					case 4:
						systemMsgDatabase.saveMessages(this, new ArrayList(convList));
						break;
					case 6:
					case 5:
						// Network-only lists have no database, so this branch reduces the total,
						// reports the newest item, moves the cursor and sends the page straight to
						// the handler.
						if (messageTotal <= MSG_PAGESIZE) {
							messageTotal = 0;
						} else {
							messageTotal = messageTotal - MSG_PAGESIZE;
						}

						if (list.size() > 0 && list.get(0) != null) {
							updateNewCount(mDataType, MSG_DELETE_ONE,
									(NewsMessage) list.get(0));
							oldStartTime = ((NewsMessage) list.get(list.size() - 1)).getTime();
						}
						Message newsMsg = mHandler.obtainMessage(GET_DATA_MSG);
						newsMsg.obj = new ArrayList(list);
						mHandler.sendMessage(newsMsg);
						updateNewCount(mDataType, MSG_UPDATE_NEWCOUNT, null);
						break;
					}

				}

				convList.clear();
				list.clear();
			} else if (rc == 91) {
				Logger.debug("out", "timeout ->" + rc);
				int error_code = ErrorCodes.getErrorResId(rc);
				Message error_msg = mHandler.obtainMessage(UI_SHOW_ERROR);
				error_msg.what = UI_SHOW_ERROR;
				error_msg.arg1 = error_code;
				mHandler.sendMessage(error_msg);
				SimpleDateFormat format = new SimpleDateFormat("HH:mm");
				String time = format.format(Long.valueOf(System
						.currentTimeMillis()));
				mPullToRefresh.setLastUpdateText(this
						.getString(R.string.last_update, time));
			} else {
				Logger.error(TAG, "load news list error->" + rc);
				int error_code = ErrorCodes.getErrorResId(rc);
				Message error_msg = mHandler.obtainMessage(UI_SHOW_ERROR);
				error_msg.what = UI_SHOW_ERROR;
				error_msg.arg1 = error_code;
				mHandler.sendMessage(error_msg);
				// At most one adapter is told that load-more failed: the notification adapter is
				// checked first.
				if (mnAdapter != null && mnAdapter.isLoadingMore()) {
					mnAdapter.onLoadMoreFailed();
				} else if (msAdapter != null && msAdapter.isLoadingMore()) {
					msAdapter.onLoadMoreFailed();
				}
				SimpleDateFormat format = new SimpleDateFormat("HH:mm");
				String time = format.format(Long.valueOf(System
						.currentTimeMillis()));
				mPullToRefresh.setLastUpdateText(this
						.getString(R.string.last_update, time));

			}

			break;
		case 10006012:
			// Ignored while paused. On rc 0, the handler opens the returned object and the stored
			// dynamic message with dynamicId is deleted.
			if (!isActivityPause) {
				int IsDelte = msg.getRc();
				if (mProgress != null)
					mProgress.dismiss();

				if (IsDelte == 0) {
					Message derect_msg = mHandler
							.obtainMessage(OPEN_DYNAMIC);
					derect_msg.obj = msg.getObject();
					mHandler.sendMessage(derect_msg);
					dynamicMsgDatabase.deleteMessage(this, UserManager.getInstance()
							.getUserId(), dynamicId);
				}
			}
			break;

		}

	}

	/**
	 * Maps the list type to an event code and posts one MessageEvent whose third value is the
	 * operation. Only MSG_DELETE_ONE attaches the entity. An unknown type or operation posts
	 * nothing.
	 */
	final void updateNewCount(int type, int operation, NewsMessage entity) {
		MessageEvent newsMsg = null;
		switch (type) {

		case 2:
			switch (operation) {
			case MSG_UPDATE_NEWCOUNT:
				if (!isCleaar) {
					newsMsg = new MessageEvent(
							2004, 0, operation, null, null,
							null);
				}

				break;
			case MSG_DELETE_ONE:
				newsMsg = new MessageEvent(
						2004, 0, operation, null, null,
						entity);
				break;
			case MSG_DELETE_ALL:
				newsMsg = new MessageEvent(
						2004, 0, operation, null, null, null);
				break;
			}

			break;
		case 3:
			switch (operation) {
			case MSG_UPDATE_NEWCOUNT:
				if (!isCleaar) {
					newsMsg = new MessageEvent(
							2006, 0, operation, null, null,
							null);
				}

				break;
			case MSG_DELETE_ONE:
				newsMsg = new MessageEvent(
						2006, 0, operation, null, null,
						entity);
				break;
			case MSG_DELETE_ALL:
				newsMsg = new MessageEvent(
						2006, 0, operation, null, null, null);
				break;
			}

			break;
		case 4:
			switch (operation) {
			case MSG_UPDATE_NEWCOUNT:
				if (!isCleaar) {
					newsMsg = new MessageEvent(
							2003, 0, operation, null, null,
							null);
				}

				break;
			case MSG_DELETE_ONE:
				newsMsg = new MessageEvent(
						2003, 0, operation, null, null,
						entity);
				break;
			case MSG_DELETE_ALL:
				newsMsg = new MessageEvent(
						2003, 0, operation, null, null, null);
				break;
			}

			break;
		case 5:
			switch (operation) {
			case MSG_UPDATE_NEWCOUNT:
				if (!isCleaar) {
					newsMsg = new MessageEvent(
							2005, 0, operation, null, null,
							null);
				}

				break;
			case MSG_DELETE_ONE:
				newsMsg = new MessageEvent(
						2005, 0, operation, null, null,
						entity);
				break;
			case MSG_DELETE_ALL:
				newsMsg = new MessageEvent(
						2005, 0, operation, null, null, null);
				break;
			}

			break;
		case 6:
			switch (operation) {
			case MSG_UPDATE_NEWCOUNT:
				if (!isCleaar) {
					newsMsg = new MessageEvent(
							2123, 0, operation, null,
							null, null);
				}

				break;
			case MSG_DELETE_ONE:
				newsMsg = new MessageEvent(
						2123, 0, operation, null, null,
						entity);
				break;
			case MSG_DELETE_ALL:
				newsMsg = new MessageEvent(
						2123, 0, operation, null, null,
						null);
				break;
			}

			break;
		}

		if (newsMsg != null) {
			CallbackManager.getInstance().post(newsMsg);
			// Operation 9 is MSG_UPDATE_NEWCOUNT, so once a count update has been posted, later
			// count updates from this activity build no event.
			if (operation == 9) {
				isCleaar = true;
			}
		}

	}

	/**
	 * Created with the instance, so it exists before onCreate queues a task and when onDestroy
	 * cancels them.
	 */
	TaskManager mTaskManager = new TaskManager();

	@Override
	public void onResume() {
		isActivityPause = false;
		if (msAdapter != null)
			msAdapter.resume();

		if (mnAdapter != null)
			mnAdapter.resume();
		super.onResume();
	}

	@Override
	protected void onPause() {
		isActivityPause = true;
		if (msAdapter != null) {
			SecretaryAdapter adapter = msAdapter;
		}

		if (mnAdapter != null) {
			NotificationAdapter adapter = mnAdapter;
		}
		super.onPause();
	}

	@Override
	public void onRefreshMessage(int pageType) {
		if (pageType > 1 && mDataType == 3) {
			pageIndex = 1;
			dynamicMsgDatabase.loadMessages(this, UserManager.getInstance()
					.getUserId(), 922337203685477580L,
					msAdapter.getDataCount());
		}
	}

	/**
	 * Stores a remaining count for the time range in the current type's database; for types 5 and
	 * 6 it does nothing.
	 */
	public void upDateSpecial(long operateId, long startTime, long endTime,
			int speciaDataCount) {
		switch (mDataType) {

		case 2:
			secretaryMsgDatabase.updateSpecial(UserManager.getInstance()
					.getUserId(), startTime, endTime, speciaDataCount);
			break;
		case 3:
			dynamicMsgDatabase.updateSpecial(UserManager.getInstance().getUserId(),
					startTime, endTime, speciaDataCount);
			break;
		case 4:
			systemMsgDatabase.updateSpecial(UserManager.getInstance().getUserId(), startTime,
					endTime, speciaDataCount);
			break;

		default:
			break;
		}

	}

	@Override
	public void onUpdateMessage(boolean isUpdate, ArrayList newList) {
		if (newList != null)
			newList.clear();
		if (pageIndex == MSGPAGE_INDEX) {
			mMsgCount = 0;
		}
		try {
			if (isUpdate) {

				// Lowers the server total by one page, clamped at zero, and stores what remains
				// for the range oldStartTime to startTime; for example, 45 stores 25.
				if (messageTotal > 0) {
					if (messageTotal <= MSG_PAGESIZE) {
						messageTotal = 0;
						upDateSpecial(UserManager.getInstance()
								.getUserId(), oldStartTime, startTime, messageTotal);
					} else {
						messageTotal = messageTotal - MSG_PAGESIZE;
						upDateSpecial(UserManager.getInstance()
								.getUserId(), oldStartTime, startTime, messageTotal);
					}
				}

				// An id-0 range that was only partly fetched keeps its leftover count; then the
				// flags are reset so the next page is not treated as special.
				if (isSpecialData) {
					upDateSpecial(UserManager.getInstance()
							.getUserId(), oldStartTime, startTime, speciaDataCount);
					isSpecialData = false;
					speciaDataCount = 0;
				}

				updateNewCount(mDataType, MSG_UPDATE_NEWCOUNT, null);

				// A next-page load continues from the cursor; a refresh or any other case reloads
				// from the fixed start value.
				if (isRefreshOrNext == REFON) {
					getDataForDb(922337203685477580L);
				} else if (isRefreshOrNext == NEXTON) {
					getDataForDb(oldStartTime);
				} else {
					getDataForDb(922337203685477580L);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
