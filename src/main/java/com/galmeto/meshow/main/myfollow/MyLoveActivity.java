/*
 * Shows three pages of rooms in a view pager: rooms the user manages (page 0), rooms the user
 * guards (page 1) and recently viewed rooms (page 2). Each page's views and adapter live in a
 * MyLovePageUI held in pageUis, indexed by page. onCreate builds the views, registers this
 * activity for HTTP messages, creates uiHandler and then queues list requests according to login
 * state and network. Responses reach roomListCallback, which maps each expected code to a page
 * index for handleRoomList. All page visibility changes go through uiHandler messages whose arg1
 * carries a string resource and arg2 a page index.
 */
package com.galmeto.meshow.main.myfollow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galmeto.kkbasiclib.struct.RoomNode;
import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.Global;
import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.activity.impl.BaseActivityCallback;
import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.sns.http.parser.RoomParser;
import com.galmeto.kkcommon.sns.httpnew.HttpMessageDump;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.sns.httpnew.IHttpCallback;
import com.galmeto.kkcommon.util.EnterFromManager;
import com.galmeto.kkcommon.util.KKDialog;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.MeshowUtilActionEvent;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.widget.AnimProgressBar;
import com.galmeto.kkcommon.widget.ReportContextMenu;
import com.galmeto.meshow.MeshowSetting;
import com.galmeto.meshow.R;
import com.galmeto.meshow.http.GetUserGuardListReq;
import com.galmeto.meshow.room.sns.req.GetMyManageReq;
import com.galmeto.meshow.room.sns.req.GetUserViewedRoomsReq;
import com.galmeto.meshow.room.widget.PageEnabledViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的喜欢（管理、守护、最近看过的房间）
 */
public class MyLoveActivity extends BaseActivity implements IHttpCallback<Parser> {

	private final String TAG = MyLoveActivity.class.getSimpleName();

	/**
	 * Message codes handled in initHandler; for these, arg1 holds a string resource id and arg2
	 * the target page index where used.
	 */
	private final int MSG_LOAD_LIST = 1;
	private final int MSG_UPDATE_LIST = 2;
	private final int MSG_SHOW_ERROR = 3;
	private final int MSG_RESET_LOADING = 4;
	private final int MSG_SHOW_EMPTY = 5;

	private PageEnabledViewPager viewPager;
	private List<View> pageViews;
	private TextView managerTab;
	private TextView guardTab;
	private TextView historyTab;
	private Handler uiHandler;
	/**
	 * Index of the page shown last; onPageSelected compares the new position with it to pick the
	 * indicator animation's start point.
	 */
	private int currentTab = 0;
	/**
	 * Set true only by a history response that has rooms and back to false by resetHistoryTab; it
	 * decides whether the report button shows on page 2.
	 */
	private boolean hasHistoryRooms = false;

	private String userId;
	/**
	 * Assigned as a side effect inside the condition in loadViewedRooms; it holds null when the
	 * user id is not positive.
	 */
	private String historyUserId;
	/**
	 * Key returned when registering this activity with HttpMessageDump; onDestroy uses it to
	 * unregister.
	 */
	private String dumpKey;

	/**
	 * Page to open first, taken from the "goTab" intent extra; defaults to 0.
	 */
	private int initialTab = 0;

	private ImageView tabIndicator;

	/**
	 * Computed in initIndicator; with a 1080 px window and density 3 this is (360 - 48) / 2 = 156.
	 */
	private float indicatorOffset = 0;// translate动画的默认偏移

	private float tabWidth = 0;// 每个tab的item宽度

	private float secondTabOffset = 0;// 第三个tab偏移的位置

	/**
	 * Filled by initPageUIs in page order, so index 0 is the manager page, 1 the guard page and 2
	 * the history page; many methods index it directly and assume all three exist.
	 */
	List<MyLovePageUI> pageUis = new ArrayList<MyLoveActivity.MyLovePageUI>();

	private int selectedTabColor;

	private int normalTabColor;

	private ImageView reportButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initViews must run before initHandler, and both must run before any load call, because
		// the load methods read pageUis and uiHandler.
		setContentView(R.layout.meshow_room_activity_user_love);
		if (getIntent() != null) {
			initialTab = getIntent().getIntExtra("goTab", 0);
		}
		initViews();
		// Registers this activity as the receiver for the login-related codes handled in
		// onResponse.
		dumpKey = HttpMessageDump.getInstance().registerCallbackReturnKey(this);

		initHandler();
		final MeshowSetting config = MeshowSetting.getInstance();

		// In this state the manager and guard pages show a login prompt and only the history list
		// is requested, since that request depends only on the stored user id and the save
		// setting.
		if (config.isLoginWithoutLogout()) {
			Message msgError = uiHandler.obtainMessage(MSG_RESET_LOADING);
			msgError.arg1 = R.string.kk_myfollow_login_first;
			if (uiHandler != null) {
				uiHandler.sendMessage(msgError);
			}
			loadViewedRooms();
			return;
		}
		int netStatus = Util.getNetworkStatus(this);
		// A status of 0 shows the no-network error on page 0 (arg2 = 0) and returns without
		// queuing any request.
		if (netStatus == 0) {
			Message msgError = uiHandler.obtainMessage(MSG_SHOW_ERROR);
			msgError.arg1 = R.string.kk_myfollow_no_network;
			msgError.arg2 = 0;
			if (uiHandler != null) {
				uiHandler.sendMessage(msgError);
			}
			return;
		}
		userId = config.getAccountId().trim();
		loadAllLists();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStop() {
		Log.logTaskMessage(TAG, "==>onStop");
		// Pauses every page adapter when the screen is no longer visible.
		for (int i = 0; i < pageUis.size(); i++) {
			MyLovePageUI ui = pageUis.get(i);
			MyFollowAdapter adapter = ui.adapter;
			if (adapter!=null) {
				adapter.pause();
			}
		}
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		HttpMessageDump.getInstance().unregisterCallbackAsync(dumpKey);
		dumpKey = null;

		// releasePageUis sets pageUis to null, so the queued handler messages removed next must
		// not run afterwards; they would index into it.
		releasePageUis();
		if (uiHandler != null) {
			uiHandler.removeCallbacksAndMessages(null);
			uiHandler = null;
		}
	}

	/**
	 * Detaches each adapter from its list, releases it and then drops the whole list; it is meant
	 * only for teardown, because later code that indexes pageUis cannot work after it.
	 */
	private void releasePageUis() {
		for (int i = 0; i < pageUis.size(); i++) {
			MyLovePageUI ui = pageUis.get(i);
			ui.listView.setAdapter(null);
			ui.listView = null;
			MyFollowAdapter adapter = ui.adapter;
			if (adapter!=null) {
				adapter.release();
				ui.adapter = null;
			}
		}
		pageUis.clear();
		pageUis = null;
	}

	@Override
	public void onResponse(Parser parser) throws Exception {
		switch (parser.getExpectedCode()) {
			// Login-related expected codes. Result 402101 is ignored while this activity is on
			// top. Result 0 reloads the manager and guard lists but not history. Any other result
			// shows the log-out error; arg2 is left at 0, so that error lands on page 0.
			case 40000002:
			case 40000021:
			case 40000022:
			case 40001003:
			case 40001011: {
				if (parser.getResultCode() == 402101L) {
					if (Util.isTopActivity(this)) return;
				}

				long rc = parser.getResultCode();
				if (rc == 0) {
					reloadManagerAndGuard();
				} else {
					Log.logWarning(TAG, "login failed->" + rc);

					Message msgError = uiHandler.obtainMessage(MSG_SHOW_ERROR);
					msgError.arg1 = R.string.kk_myfollow_log_out;
					if (uiHandler != null) {
						uiHandler.sendMessage(msgError);
					}
				}
			}
			break;
			// On success this code clears page 0 and requests the manager list again.
			case 10003020: {
				showManagerUnavailable(parser);
			}
			break;
			// Code -65516 switches the manager and guard pages to the login prompt state.
			case -65516: {
				showLoginPrompt();
			}
			break;
			default:
				break;
		}
	}

	private void showLoginPrompt() {
		Message msgError = uiHandler.obtainMessage(MSG_RESET_LOADING);
		msgError.arg1 = R.string.kk_myfollow_login_first;
		if (uiHandler != null) {
			uiHandler.sendMessage(msgError);
		}
	}

	private void showManagerUnavailable(Parser parser) {
		// Only a successful parser triggers the reset: the list hides, the empty view shows, the
		// adapter is reset and a fresh manager request is queued.
		if (parser.isSuccess()) {
			MyLovePageUI ui = pageUis.get(0);
			ui.listView.setVisibility(View.GONE);
			ui.emptyView.setVisibility(View.VISIBLE);
			ui.adapter.reset2();
			loadManagerList();
		}
	}

	/**
	 * Runs for MSG_SHOW_EMPTY, which is sent after the clear-history dialog is confirmed; it
	 * clears the stored settings state and empties the history page.
	 */
	private void showNotLoggedIn() {
		final MeshowSetting config = MeshowSetting.getInstance();
		config.clearState();

		resetHistoryTab();
	}

	/**
	 * Serves the fixed list of page views. instantiateItem returns the view itself as the page
	 * key, so isViewFromObject can compare by identity. saveState returns null, so no pager state
	 * is restored.
	 */
	public class AttentionPagerAdapter extends PagerAdapter {

		public List<View> pages = null;

		public AttentionPagerAdapter(List<View> views) {
			pages = views;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(pages.get(position));
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public int getCount() {
			return pages.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(pages.get(position), 0);
			return pages.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}
	}

	public class AttentionChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		/**
		 * Moves the indicator from the old tab's x offset to the new one: 0 for page 0, tabWidth
		 * for page 1 and secondTabOffset for page 2. For example, going from page 0 to page 2
		 * translates 0 to 720 with a 1080 px window. The selected tab text becomes 16sp in the
		 * selected color and the others 14sp. The report button shows only on page 2 when history
		 * rooms exist.
		 */
		@Override
		public void onPageSelected(int position) {
			if (position == currentTab) {
				return;
			}

			Animation animation = null;
			switch (position) {
				case 0:
					if (currentTab == 1) {
						animation = new TranslateAnimation(tabWidth, 0.0f, 0f, 0f);
					} else if (currentTab == 2) {
						animation = new TranslateAnimation(secondTabOffset, 0.0f, 0f, 0f);
					}

					managerTab.setTextColor(selectedTabColor);
					managerTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
					guardTab.setTextColor(normalTabColor);
					guardTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
					historyTab.setTextColor(normalTabColor);
					historyTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
					reportButton.setVisibility(View.GONE);
					break;
				case 1:
					if (currentTab == 0) {
						animation = new TranslateAnimation(0.0f, tabWidth, 0f, 0f);
					} else if (currentTab == 2) {
						animation = new TranslateAnimation(secondTabOffset, tabWidth, 0f, 0f);
					}
					managerTab.setTextColor(normalTabColor);
					managerTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
					guardTab.setTextColor(selectedTabColor);
					guardTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
					historyTab.setTextColor(normalTabColor);
					historyTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
					reportButton.setVisibility(View.GONE);
					break;
				case 2:
					if (currentTab == 1) {
						animation = new TranslateAnimation(tabWidth, secondTabOffset, 0f, 0f);
					} else if (currentTab == 0) {
						animation = new TranslateAnimation(0.0f, secondTabOffset, 0f, 0f);
					}
					managerTab.setTextColor(normalTabColor);
					managerTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
					guardTab.setTextColor(normalTabColor);
					guardTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
					historyTab.setTextColor(selectedTabColor);
					historyTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
					if (hasHistoryRooms) {
						reportButton.setVisibility(View.VISIBLE);
					} else {
						reportButton.setVisibility(View.GONE);
					}
					break;

			}
			currentTab = position;
			// The offsets are applied on top of the translation set in initIndicator, and
			// fill-after keeps the indicator at the end position between selections.
			animation.setFillAfter(true);// true:图片停在动画结束位置
			animation.setDuration(300);
			tabIndicator.startAnimation(animation);

			// Records a page-view event for the selected tab.
			if (position == 0)
				MeshowUtilActionEvent.insertNormalPage(MyLoveActivity.this, "218", "21801");
			else if (position == 1)
				MeshowUtilActionEvent.insertNormalPage(MyLoveActivity.this, "218", "21802");
			else if (position == 2)
				MeshowUtilActionEvent.insertNormalPage(MyLoveActivity.this, "218", "21803");
		}

	}

	/**
	 * Queues all three requests; each one first switches its own page to the loading state.
	 */
	private void loadAllLists() {
		loadManagerList();
		loadGuardList();
		loadViewedRooms();
	}

	private void reloadManagerAndGuard() {
		loadManagerList();
		loadGuardList();
	}

	private void resetHistoryTab() {
		showEmptyHistory();
		hasHistoryRooms = false;
		reportButton.setVisibility(View.GONE);
	}

	/**
	 * Hides the history list and shows the empty view with its default icon and text, without the
	 * footer or progress bar.
	 */
	private void showEmptyHistory() {
		MyLovePageUI pageUI = pageUis.get(2);
		pageUI.listView.setVisibility(View.GONE);
		pageUI.adapter.notifyDataSetChanged();
		pageUI.emptyView.setVisibility(View.VISIBLE);

		pageUI.emptyIcon.setImageResource(R.drawable.kk_empty_icon);
		pageUI.titleText.setText(R.string.kk_myfollow_empty);
		pageUI.footerView.setVisibility(View.GONE);
		pageUI.progressBar.hideAll();
	}

	private void loadViewedRooms() {
		final MeshowSetting config = MeshowSetting.getInstance();
		// History is requested only when the stored user id is positive and the save setting
		// allows it; otherwise the history page is reset on the UI thread.
		if (!TextUtils.isEmpty(historyUserId = config.getUserId() > 0 ? String.valueOf(config.getUserId()) : null) && CommonSetting.getInstance().isSaveSee())// 有用户id且设置允许记录观看历史
		{
			if (uiHandler != null) {
				Message msg = uiHandler.obtainMessage(MSG_LOAD_LIST);
				msg.arg1 = R.string.kk_myfollow_loading;
				// arg2 = 2 makes hidePageLoading show the spinner on the history page.
				msg.arg2 = 2;
				uiHandler.sendMessage(msg);
			}
			HttpTaskManager.getInstance().enqueueTask(new GetUserViewedRoomsReq(this, historyUserId, roomListCallback));
		} else {
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					resetHistoryTab();
				}
			});
		}
	}

	private void loadGuardList() {
		if (uiHandler != null) {
			Message msg = uiHandler.obtainMessage(MSG_LOAD_LIST);
			msg.arg1 = R.string.kk_myfollow_loading;
			msg.arg2 = 1;
			uiHandler.sendMessage(msg);
		}

		// The values 0 and 10 match the ten rooms per page that handleRoomList uses to compute the
		// guard page count.
		HttpTaskManager.getInstance().enqueueTask(new GetUserGuardListReq(this, roomListCallback, 0, 10));
	}

	private void loadManagerList() {
		if (uiHandler != null) {
			Message msg = uiHandler.obtainMessage(MSG_LOAD_LIST);
			msg.arg1 = R.string.kk_myfollow_loading;
			msg.arg2 = 0;
			uiHandler.sendMessage(msg);
		}
		HttpTaskManager.getInstance().enqueueTask(new GetMyManageReq(1, roomListCallback));
	}

	/**
	 * Shared by all requests and page adapters, so later pages an adapter requests also come back
	 * here. Expected codes map to page indices 0 (manager), 1 (guard) and 2 (history); any other
	 * code is ignored.
	 */
	private IHttpCallback<RoomParser> roomListCallback = new IHttpCallback<RoomParser>() {

		@Override
		public void onResponse(RoomParser parser) throws Exception {
			int eCode = parser.getExpectedCode();
			switch (eCode) {
				case 10003012: {
					handleRoomList(parser, 0);
				}
				break;
				case 20031010: {
					handleRoomList(parser, 1);
				}
				break;
				case 10002033: {
					handleRoomList(parser, 2);
				}
				break;
			}
		}

	};

	/**
	 * requestTab must be 0..2. On success the empty view follows the room count, each room is
	 * tagged with its page's enter-from value, the page count is set before the rooms, and
	 * MSG_UPDATE_LIST then shows the list. On failure, an adapter that reports finished gets null
	 * rooms; otherwise the page shows a retry error.
	 */
	private void handleRoomList(RoomParser parser, int requestTab) {
		if (requestTab < 0 || requestTab >= pageUis.size()) return;

		MyLovePageUI ui = pageUis.get(requestTab);
		if (ui == null) return;

		if (parser.isSuccess()) {
			ArrayList<RoomNode> rooms = parser.getRoomNodes();
			Log.logTaskMessage(TAG, "get room list size = " + rooms.size());
			if (rooms.size() == 0) {
				ui.emptyView.setVisibility(View.VISIBLE);
			} else {
				ui.emptyView.setVisibility(View.GONE);
			}
			int maxPage = parser.getPageTotal();
			if (requestTab == 2) {
				if (rooms.size() > 0) {
					hasHistoryRooms = true;
				}
				rooms = setEnterFrom(rooms, EnterFromManager.FromItem.My_History.getValue());
			} else if (requestTab == 1) {
				rooms = setEnterFrom(rooms, EnterFromManager.FromItem.My_Guard.getValue());
				int tempCount = parser.getCount();
				// Ceiling of count / 10, for example a count of 23 gives 2 + 1 = 3 pages.
				maxPage = tempCount / 10 + (tempCount % 10 > 0 ? 1 : 0);//守护按每页10条计算
			}else{//管理
				rooms = setEnterFrom(rooms, EnterFromManager.FromItem.My_Manager.getValue());
			}
			ui.adapter.setMaxPage(maxPage);
			ui.adapter.updateRooms(rooms);
			Message msg = uiHandler.obtainMessage(MSG_UPDATE_LIST);
			msg.what = MSG_UPDATE_LIST;
			msg.arg2 = requestTab;
			uiHandler.sendMessage(msg);
			// The list is cleared after updateRooms returns, so the adapter must not depend on
			// this list instance afterwards.
			rooms.clear();
		} else {
			Log.logWarning(TAG, "load room list error->" + parser.getResultCode());
			if (ui.adapter.isFinished()) {
				ui.adapter.updateRooms(null);
			}else{
				sendErrorMessage(R.string.kk_myfollow_room_error, requestTab);
			}
		}
	}

	/**
	 * Sets enterFrom on every room in place and returns the same list; a null list, an empty list
	 * or an empty tag returns it unchanged.
	 */
	private ArrayList<RoomNode> setEnterFrom(ArrayList<RoomNode> rooms, String enterFrom) {
		final int roomNum;
		if (rooms == null || (roomNum = rooms.size()) == 0 || TextUtils.isEmpty(enterFrom)) {
			return rooms;
		}
		RoomNode room;
		for (int i = 0; i < roomNum; i++) {
			room = rooms.get(i);
			room.enterFrom = enterFrom;
		}
		return rooms;
	}

	/**
	 * Routes the error text to the page given by requestTab through MSG_SHOW_ERROR.
	 */
	private void sendErrorMessage(int errorInfoResId, int requestTab) {
		Message msgError = uiHandler.obtainMessage(MSG_SHOW_ERROR);
		msgError.arg1 = errorInfoResId;
		msgError.arg2 = requestTab;
		uiHandler.sendMessage(msgError);
	}

	private void initViews() {
		((TextView) findViewById(R.id.video_title)).setText(R.string.kk_myfollow_choice_love);
		((ImageView) findViewById(R.id.back_btn)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((BaseActivityCallback) callback).actionTriggered.set(true);
				onBackPressed();
			}
		});
		findViewById(R.id.right_area_btn).setVisibility(View.INVISIBLE);
		// The view ids do not follow page order: tab1 is the manager tab (page 0), tab3 the guard
		// tab (page 1) and tab2 the history tab (page 2).
		historyTab = (TextView) findViewById(R.id.tab2);
		managerTab = (TextView) findViewById(R.id.tab1);
		guardTab = (TextView) findViewById(R.id.tab3);

		managerTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (viewPager != null) {
					viewPager.setCurrentItem(0);
				}
			}
		});
		guardTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (viewPager != null) {
					viewPager.setCurrentItem(1);
				}
			}
		});
		historyTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (viewPager != null) {
					viewPager.setCurrentItem(2);
				}
			}
		});

		selectedTabColor = getResources().getColor(R.color.kk_33c6c6);
		normalTabColor = getResources().getColor(R.color.kk_757575);

		// The indicator, pager and page UIs are created in this order, and the initial page is
		// selected last, so the change listener and pageUis already exist when it fires.
		initIndicator();
		initViewPager();
		initPageUIs();
		reportButton = (ImageView) findViewById(R.id.option_btn);
		// Opens a menu with a single clear-history item; that item opens a confirm dialog whose
		// first button sends MSG_SHOW_EMPTY.
		reportButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final ReportContextMenu menu = new ReportContextMenu(MyLoveActivity.this);
				menu.addItem(R.string.kk_report_dialog_clear_room_history, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						showReportDialog(MyLoveActivity.this, R.string.kk_report_dialog_content_clear_room_history,
								R.string.kk_report_dialog_clear_room_history, R.string.kk_cancel);
						menu.dismiss();
					}
				});
				menu.show();
			}
		});
		viewPager.setCurrentItem(initialTab);
	}

	private void showReportDialog(final Context context, int subMessageResId, int firstBtnTextId, int secondBtnTextId) {
		new KKDialog.Builder(context).setSubMessageRes(subMessageResId).setFirstButtonRes(
				firstBtnTextId,
				new KKDialog.OnClickListener() {
					@Override
					public void onClick(KKDialog dialog) {
						onDialogConfirmed(dialog);
					}
				}).setSecondButtonTextRes(secondBtnTextId).create2().show();
	}

	/**
	 * Posted through uiHandler so the reset runs in handler order; nothing is sent once the
	 * handler is cleared in onDestroy.
	 */
	private void onDialogConfirmed(KKDialog dialog) {
		if (uiHandler != null) {
			uiHandler.sendEmptyMessage(MSG_SHOW_EMPTY);
		}
	}

	/**
	 * tabIndentWidth is a field initializer, so it is set before onCreate runs. With a 1080 px
	 * window and density 3: tabWidth = 360, secondTabOffset = 720 and indicatorOffset = (360 - 48)
	 * / 2 = 156, which centers the indicator under the first tab.
	 */
	private void initIndicator() {
		tabIndicator = (ImageView) findViewById(R.id.cursor);// 位图指示器
		indicatorOffset = (Global.windowWidth / 3 - tabIndentWidth) / 2;
		Log.logTaskMessage(TAG, "miXAnimationOffset==" + indicatorOffset);
		tabWidth = Global.windowWidth / 3;
		secondTabOffset = tabWidth * 2;
		tabIndicator.setTranslationX(indicatorOffset);// 移动到指定位置
	}

	/** tab的缩进 */
	float tabIndentWidth = Global.displayDensity * 16;
	@SuppressLint("InflateParams")
	private void initViewPager() {
		viewPager = (PageEnabledViewPager) findViewById(R.id.pagers_layout);
		pageViews = new ArrayList<View>();
		LayoutInflater mInflater = getLayoutInflater();
		pageViews.add(mInflater.inflate(R.layout.meshow_room_attention_pager, null));
		pageViews.add(mInflater.inflate(R.layout.meshow_room_attention_pager, null));
		pageViews.add(mInflater.inflate(R.layout.meshow_room_attention_pager, null));
		viewPager.setAdapter(new AttentionPagerAdapter(pageViews));
		viewPager.setCurrentItem(0);

		viewPager.setOnPageChangeListener(new AttentionChangeListener());
	}

	@SuppressLint("HandlerLeak")
	private void initHandler() {
		uiHandler = new Handler() {
			@Override
			public void dispatchMessage(Message msg) {
				switch (msg.what) {
					case MSG_LOAD_LIST:
						hidePageLoading(msg);
						break;
					case MSG_UPDATE_LIST:
						showListPage(msg);
						break;
					case MSG_SHOW_ERROR:
						showPageError(msg);
						break;
					case MSG_RESET_LOADING:
						resetLoadingState();
						break;
					case MSG_SHOW_EMPTY:
						showNotLoggedIn();
						break;
					default:
						Log.logWarning(TAG, "undefine msg type");
						break;
				}
			}
		};
	}

	/**
	 * Resets only the manager and guard pages (index 2 is skipped): the list, empty view and
	 * progress are hidden and the footer is shown.
	 */
	private void resetLoadingState() {
		for (int i = 0; i < pageUis.size(); i++) {
			if (i == 2) continue;//历史tab
			MyLovePageUI ui = pageUis.get(i);
			ui.listView.setVisibility(View.GONE);
			ui.emptyView.setVisibility(View.GONE);
			ui.progressBar.hideAll();
			ui.footerView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Shows the error text with a retry button on page arg2; retry reloads that page's list by
	 * index and switches the bar to loading. Indexes past the page count are ignored.
	 */
	private void showPageError(Message msg) {

		final int index = msg.arg2;
		if (index >= pageUis.size()) return;
		final MyLovePageUI pageUi = pageUis.get(index);
		pageUi.footerView.setVisibility(View.GONE);
		pageUi.listView.setVisibility(View.GONE);
		pageUi.emptyView.setVisibility(View.GONE);
		pageUi.progressBar.setRetryView(msg.arg1);
		pageUi.progressBar.setRetryClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (pageUi.adapter != null) {
					// The page index picks the list to load again: 0 manager, 1 guard, 2 history.
					switch (index) {
						case 0:
							loadManagerList();
							break;
						case 1:
							loadGuardList();
							break;
						case 2:
							loadViewedRooms();
							break;
					}
				}
				pageUi.progressBar.showLoading();
			}
		});
	}

	/**
	 * Called after handleRoomList has filled the adapter; it reveals the list of page arg2 and
	 * hides its progress bar.
	 */
	private void showListPage(Message msg) {
		if(msg.arg2 >= pageUis.size()) return;
		int index = msg.arg2;
		MyLovePageUI pageUI = pageUis.get(index);

		pageUI.listView.setVisibility(View.VISIBLE);
		pageUI.progressBar.hideAll();
	}

	/**
	 * Despite the name, this puts page arg2 into the loading state: the spinner shows and the
	 * list, empty view and footer hide.
	 */
	private void hidePageLoading(Message msg) {
		if(msg.arg2 >= pageUis.size()) return;
		int index = msg.arg2;
		MyLovePageUI pageUI = pageUis.get(index);

		pageUI.listView.setVisibility(View.GONE);
		pageUI.emptyView.setVisibility(View.GONE);
		pageUI.progressBar.showLoading();
		pageUI.footerView.setVisibility(View.GONE);
	}

	/**
	 * Builds one MyLovePageUI per inflated page, with list types 1, 2 and 3 for pages 0, 1 and 2.
	 * The history page starts with its footer and progress hidden. Each page's logo_layout opens
	 * login.
	 */
	private void initPageUIs() {
		int size = pageViews.size();
		for (int i = 0; i < size; i++) {
			MyLovePageUI pageUi = new MyLovePageUI();
			View itemView = pageViews.get(i);
			pageUi.listView = itemView.findViewById(R.id.pull_refresh_list);
			pageUi.listView.setVisibility(View.GONE);
			pageUi.progressBar = itemView.findViewById(R.id.pull_to_refresh_progress);
			pageUi.emptyView = itemView.findViewById(R.id.tips_empty_view);
			pageUi.emptyIcon = itemView.findViewById(R.id.tips_empty_icon);
			pageUi.titleText = itemView.findViewById(R.id.tips_empty_title);
			pageUi.footerView = itemView.findViewById(R.id.more_layout);
			if (i == 0) {
				pageUi.emptyIcon.setImageResource(R.drawable.kk_empty_icon);
				pageUi.titleText.setText(R.string.kk_myfollow_no_guard);
				pageUi.listType = 1;

				pageUi.adapter = new MyFollowAdapter(pageUi.listView, this, pageUi.listType, roomListCallback);
			} else if (i == 1) {
				pageUi.emptyIcon.setImageResource(R.drawable.kk_empty_icon);
				pageUi.titleText.setText(R.string.kk_myfollow_no_im_guard);
				pageUi.listType = 2;

				pageUi.adapter = new MyFollowAdapter(pageUi.listView, this, pageUi.listType, roomListCallback);
			} else if (i == 2) {//历史
				pageUi.emptyIcon.setImageResource(R.drawable.kk_empty_icon);
				pageUi.titleText.setText(R.string.kk_myfollow_empty);
				pageUi.footerView.setVisibility(View.GONE);
				pageUi.progressBar.hideAll();
				pageUi.listType = 3;


				pageUi.adapter = new MyFollowAdapter(pageUi.listView, this, pageUi.listType, roomListCallback);
			} 
			pageUi.listView.setAdapter(pageUi.adapter);
			itemView.findViewById(R.id.logo_layout).setOnClickListener(backClickListener );
			pageUis.add(pageUi);
		}
	}

	/**
	 * Opens the default login flow; it is attached to every page's logo_layout.
	 */
	private View.OnClickListener backClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Util.startLoginDefault(MyLoveActivity.this);
		}
	};
	/**
	 * Views and adapter for one page; the listType given to the adapter is 1, 2 or 3 for pages 0,
	 * 1 and 2.
	 */
	static class MyLovePageUI {
		AnimProgressBar progressBar;
		ListView listView;
		ImageView emptyIcon;
		TextView titleText;
		View emptyView;
		View footerView;
		MyFollowAdapter adapter;
		int listType;
	}

	public class MyOnClickListener implements View.OnClickListener {
		private int pageIndex;
		MyLoveActivity activity;

		@Override
		public void onClick(View v) {
			activity.viewPager.setCurrentItem(pageIndex);
		}
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
