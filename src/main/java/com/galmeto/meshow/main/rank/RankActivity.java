/*
 * Shows a leaderboard screen with four list types: types 0 and 1 fill the rank list, and types 2
 * and 3 fill the weekly gift list, each type keeping its own selected time tab. onResume and
 * getData hide both lists, restart the progress bar and queue an HttpTask from TaskFactory on
 * mTaskManager. Results arrive later through onMsg, which is reached via the CallbackManager
 * registration made in onCreate. onMsg either hands the list to RankListAdapter or GiftRankAdapter
 * and reveals that ListView, or posts a UI_* message to the RankHandler. onStarTop, onRichTop,
 * onWeekGiftStar and onWeekGiftRich switch the type, and getRank and getGift switch the time tab;
 * both share mCurRankType, the mCur*Time fields, mbTypeChange and mPreTabNum, and slide an
 * indicator view with a TranslateAnimation.
 */
package com.galmeto.meshow.main.rank;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.meshow.AppConfig;
import com.galmeto.meshow.task.HttpTask;
import com.galmeto.meshow.net.TaskFactory;
import com.galmeto.meshow.net.TaskManager;
import com.galmeto.meshow.room.poplayout.RankPopupView;
import com.galmeto.meshow.room.poplayout.RoomPoper;
import com.galmeto.meshow.util.AppUtil;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.CallbackManager;
import com.galmeto.meshow.util.MessageEvent;
import com.galmeto.meshow.util.MessageListener;
import com.galmeto.meshow.widget.AnimProgressBar;
import com.galmeto.studio.R;

import java.util.ArrayList;

/**
 * 排行榜页面
 */
public class RankActivity extends Activity implements MessageListener {

	private final String TAG = "RankActivity";

	/**
	 * These are the what codes posted to mHandler (a RankHandler); arg1 carries a string resource
	 * id such as R.string.kk_loading or R.string.kk_load_failed.
	 */
	private final int UI_LOADING = 1;

	private final int UI_SHOW_NOTIFY = 2;

	private final int UI_SHOW_ERROR = 3;

	private Handler mHandler;

	private View mTitleClick;

	private ImageView mTitleItemClick;

	private View mRankTopView;

	private View mTabIdxViewRank;

	private View mTabIdxViewGift;

	private View mGiftTopView;

	RelativeLayout parentListView;

	ImageView imageView;

	RoomPoper mRoomRankPoper;

	ListView mRankListView;

	ListView mGiftListView;

	AnimProgressBar mProgress;

	private RankListAdapter mRankAdapter;

	private GiftRankAdapter mGiftAdapter;

	private TextView mTodayTxt;

	private TextView mWeekTxt;

	private TextView mMonthTxt;

	private TextView mAllTxt;

	private TextView mNowWeekGiftTxt;

	private TextView mPreWeekGiftTxt;

	/**
	 * Values 2 and 3 are also used; getData sends them to createWeekGiftTask with WEEK_STAR and
	 * WEEK_RICH respectively.
	 */
	private int mCurRankType = 0; // 当前排行榜 0 星秀 1 富豪榜

	/**
	 * Two index sets share the same values: NOW/PRE_WEEK index the two gift tabs, and TODAY to ALL
	 * index the four rank tabs. Each value is both the time argument sent to TaskFactory and the
	 * slot number used by setRankAnim and setGiftAnim.
	 */
	private static final int RANK_TIME_NOW_WEEK = 0;
	private static final int RANK_TIME_PRE_WEEK = 1;
	private static final int RANK_TIME_TODAY = 0;
	private static final int RANK_TIME_WEEK = 1;
	private static final int RANK_TIME_MONTH = 2;
	private static final int RANK_TIME_ALL = 3;
	/**
	 * Each type remembers its own selected time, so switching away from a type and back restores
	 * that type's tab.
	 */
	private int mCurRichRankTime = RANK_TIME_TODAY;// 今日、周、月、全部
	private int mCurStarRankTime = RANK_TIME_TODAY;

	/**
	 * These hold the selected gift tab for type 2 and type 3 respectively.
	 */
	private int mCurGiftRankTime = RANK_TIME_NOW_WEEK;

	private int mCurRichGiftTime = RANK_TIME_NOW_WEEK;

	/**
	 * This is passed as the last argument of createWeekGiftTask to pick the type 2 or type 3
	 * weekly list.
	 */
	private final String WEEK_STAR = "0";
	private final String WEEK_RICH = "1";

	/**
	 * The four type-switch methods set this and getData clears it. While it is true, getRank and
	 * getGift skip their same-tab early return, so the labels and indicator are redrawn for the
	 * newly chosen type.
	 */
	private boolean mbTypeChange = false;

	/**
	 * These are cached layout params of the two indicators; their leftMargin is the base that the
	 * translate animations are offset from.
	 */
	private RelativeLayout.LayoutParams lpGift;

	private RelativeLayout.LayoutParams lpRank;

	/**
	 * This is the left margin that centres a 45 dp span inside a quarter-width rank slot. For
	 * example, with screenWidth 1080 and density 3: (270 - 135) / 2 = 67.5, truncated to 67 px. It
	 * is computed once when the activity object is built, from whatever AppConfig holds then.
	 */
	final int moveToPx1 =  (int) ((((AppConfig.screenWidth/4)-(AppConfig.density*45)))/2);
	/**
	 * This is the same centring for a half-width gift slot: (540 - 135) / 2 = 202.5, truncated to
	 * 202 px.
	 */
	final int moveToPx2 =  (int) ((((AppConfig.screenWidth/2)-(AppConfig.density*45)))/2);
	/**
	 * This holds the slot each indicator currently rests on, with [0] for the rank tabs and [1]
	 * for the gift tabs. The value is read as the start of the next slide and then overwritten.
	 */
	private int[] mPreTabNum = new int[] { 0, 0 };

	/**
	 * This holds the queued HTTP tasks; onDestroy calls cancelAll on it.
	 */
	private TaskManager mTaskManager = new TaskManager();

	/**
	 * This puts every type's selected time back to its first tab, which is today or this week.
	 */
	final void clearCurRTime() {
		mCurRichRankTime = RANK_TIME_TODAY;
		mCurRichGiftTime = RANK_TIME_NOW_WEEK;
		mCurGiftRankTime = RANK_TIME_NOW_WEEK; 
		mCurStarRankTime = RANK_TIME_TODAY;
	}
	
	/**
	 * This issues the request for the current type and time. Both lists are hidden first, so
	 * onResume's "neither list visible" test treats the screen as still loading until onMsg shows
	 * one.
	 */
	final void getData() {

		mbTypeChange = false;

		mRankListView.setVisibility(View.GONE);
		mGiftListView.setVisibility(View.GONE);

		mProgress.restartLoading();

		// Network type 0 posts the no-network error and queues no task.
		if (AppUtil.getNetworkType(this) == 0) {

			Message msg1 = mHandler.obtainMessage(UI_SHOW_ERROR);
			msg1.arg1 = R.string.kk_error_no_network;
			if (mHandler != null) {
				mHandler.sendMessage(msg1);
			}
		} else {
			// Types 0 and 1 use the four-tab header and createRankTask with that type's own time,
			// while types 2 and 3 use the gift header and createWeekGiftTask. Any other type
			// queues nothing.
			if (mCurRankType == 0) {
				mRankTopView.setVisibility(View.VISIBLE);
				mGiftTopView.setVisibility(View.GONE);

				HttpTask task = TaskFactory.getInstance().createRankTask(mCurRankType, mCurStarRankTime);
				// When the factory returns null, nothing is queued.
				if (null != task) {
					mTaskManager.addTask(task);
				}
			} else if (mCurRankType == 1) {
				mRankTopView.setVisibility(View.VISIBLE);
				mGiftTopView.setVisibility(View.GONE);

				HttpTask task = TaskFactory.getInstance().createRankTask(mCurRankType, mCurRichRankTime);
				if (null != task) {
					mTaskManager.addTask(task);
				}
			} else if (mCurRankType == 2) {
				mRankTopView.setVisibility(View.GONE);
				mGiftTopView.setVisibility(View.VISIBLE);

				HttpTask task = TaskFactory.getInstance().createWeekGiftTask(mCurRankType, mCurGiftRankTime, WEEK_STAR);
				if (null != task) {
					mTaskManager.addTask(task);
				}
			} else if (mCurRankType == 3) {
				mRankTopView.setVisibility(View.GONE);
				mGiftTopView.setVisibility(View.VISIBLE);

				HttpTask task = TaskFactory.getInstance().createWeekGiftTask(mCurRankType, mCurRichGiftTime, WEEK_RICH);
				if (null != task) {
					mTaskManager.addTask(task);
				}
			}
		}
	}

	/**
	 * This selects gift tab tabId: type 2 stores it in mCurGiftRankTime and any other type in
	 * mCurRichGiftTime. It returns early if that tab is already chosen, unless a type switch is
	 * pending. It then greys both labels, greens the chosen one and slides the indicator; like
	 * getRank, it queues no request.
	 */
	final void getGift(int tabId) {
		if (mCurRankType == 2) {
			if (mCurGiftRankTime == tabId && !mbTypeChange) {
				return;
			}
			mCurGiftRankTime = tabId;
		} else {
			if (mCurRichGiftTime == tabId && !mbTypeChange) {
				return;
			}
			mCurRichGiftTime = tabId;
		}
		mPreWeekGiftTxt.setBackgroundDrawable(null);
		mNowWeekGiftTxt.setTextColor(getResources().getColor(R.color.kk_room_text_gray));
		mPreWeekGiftTxt.setTextColor(getResources().getColor(R.color.kk_room_text_gray));
		switch (tabId) {
		case RANK_TIME_NOW_WEEK:
			mNowWeekGiftTxt.setTextColor(getResources().getColor(R.color.kk_standard_green));
			break;
		case RANK_TIME_PRE_WEEK:
			mPreWeekGiftTxt.setTextColor(getResources().getColor(R.color.kk_standard_green));
			break;
		default:
			break;
		}
		// setGiftAnim reads mPreTabNum[1] as its starting slot, so the slot must be updated only
		// after the call.
		if (mCurRankType == 2) {
			setGiftAnim(mCurGiftRankTime);
			mPreTabNum[1] = mCurGiftRankTime;
		}else {
			setGiftAnim(mCurRichGiftTime);
			mPreTabNum[1] = mCurRichGiftTime;
		}
		
		// This re-applies moveToPx2 as the base margin; the offset from setGiftAnim is added on
		// top of it.
		initTabGift();
	}

	/**
	 * This places the rank indicator at the first quarter slot; the slides from setRankAnim are
	 * offsets from this margin.
	 */
	private void initTabRank() {
		lpRank = (RelativeLayout.LayoutParams) mTabIdxViewRank.getLayoutParams();
		lpRank.leftMargin = moveToPx1;
		mTabIdxViewRank.setLayoutParams(lpRank);
	}

	private void initTabGift() {
		lpGift = (RelativeLayout.LayoutParams) mTabIdxViewGift.getLayoutParams();
		lpGift.leftMargin = moveToPx2;
		mTabIdxViewGift.setLayoutParams(lpGift);
	}

	@SuppressLint({ "CutPasteId", "NewApi" })
	private void initViews() {
		RelativeLayout mainView = (RelativeLayout) findViewById(R.id.kk_rank_parentview);
		parentListView = (RelativeLayout) findViewById(R.id.kk_rank_parent_listview);

		imageView = new ImageView(this);
		imageView.setBackgroundColor(getResources().getColor(R.color.kk_black_40));
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		imageView.setLayoutParams(lp);

		// rankList hands each popup to this poper, which is constructed on the root layout.
		mRoomRankPoper = new RoomPoper(mainView);

		TextView title = (TextView) findViewById(R.id.kk_click_text);
		title.setText(R.string.tab_title_startop);
		findViewById(R.id.left_bt).setOnClickListener(new BackClickListener2(this));
		findViewById(R.id.right_bt).setVisibility(View.GONE);

		// This looks up the same id as title, which is why CutPasteId is suppressed; the click
		// listeners receive title so that rankList can copy its text.
		mTitleClick = findViewById(R.id.kk_click_text);
		mTitleItemClick = (ImageView) findViewById(R.id.title_click_item);

		mRankTopView = findViewById(R.id.r_layout);
		mTabIdxViewRank = findViewById(R.id.tab1_idxview);
		mTabIdxViewGift = findViewById(R.id.tab2_idxview);
		mGiftTopView = findViewById(R.id.g_layout);

		mRankListView = (ListView) findViewById(R.id.rank_list);

		mGiftListView = (ListView) findViewById(R.id.gift_list);

		// 禁止多点同时点击列表项
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			// This call exists only from API 11, hence the version guard.
			mRankListView.setMotionEventSplittingEnabled(false);
			mGiftListView.setMotionEventSplittingEnabled(false);
		}

		// The lists start hidden; onResume relies on that to trigger the first load.
		mRankListView.setVisibility(View.GONE);
		mGiftListView.setVisibility(View.GONE);

		mTabIdxViewRank.setVisibility(View.VISIBLE);

		mRankAdapter = new RankListAdapter(this);
		mGiftAdapter = new GiftRankAdapter(this);

		mRankListView.setAdapter(mRankAdapter);
		mGiftListView.setAdapter(mGiftAdapter);

		// Both indicators get their base margins before any slide is applied.
		initTabRank();
		initTabGift();

		mTitleClick.setOnClickListener(new TitleClickListener(this, title));

		mTitleItemClick.setOnClickListener(new TitleItemClickListener(this, title));

		mProgress = (AnimProgressBar) findViewById(R.id.progress);

		mTodayTxt = (TextView) findViewById(R.id.today_text);
		mTodayTxt.setOnClickListener(new TodayClickListener(this));

		mWeekTxt = (TextView) findViewById(R.id.week_text);
		mWeekTxt.setOnClickListener(new WeekClickListener(this));

		mMonthTxt = (TextView) findViewById(R.id.month_text);
		mMonthTxt.setOnClickListener(new MonthClickListener(this));

		mAllTxt = (TextView) findViewById(R.id.all_text);
		mAllTxt.setOnClickListener(new AllClickListener(this));

		mNowWeekGiftTxt = (TextView) findViewById(R.id.now_week_star);
		mNowWeekGiftTxt.setOnClickListener(new NowWeekClickListener(this));

		mPreWeekGiftTxt = (TextView) findViewById(R.id.pre_week_star);
		mPreWeekGiftTxt.setOnClickListener(new PreWeekClickListener(this));

		mRankTopView.setVisibility(View.VISIBLE);// 默认显示上榜
		mGiftTopView.setVisibility(View.GONE);
	}

	@SuppressLint("HandlerLeak")
	private void initsHandler() {
		mHandler = new RankHandler(this);
	}

	/**
	 * This rotates the title arrow from one angle to the other about its own centre over 300 ms.
	 * fillAfter keeps the final angle, and upDown is passed on to RotateAnimListener.
	 */
	final void imageRotateAnimation(float from, float to, boolean upDown) {
		RotateAnimation animation = new RotateAnimation(from, to, Animation.RELATIVE_TO_SELF, 0.5F,
				Animation.RELATIVE_TO_SELF, 0.5F);
		animation.setDuration(300);
		animation.setFillAfter(true);
		animation.setAnimationListener(new RotateAnimListener(this, upDown));
		mTitleItemClick.startAnimation(animation);
	}

	/**
	 * This builds a RankPopupView titled with the current title text and shows it through
	 * mRoomRankPoper. The dismiss listener is set again on every call.
	 */
	final void rankList(TextView title, View topBg) {
		RankPopupView popupView = new RankPopupView(this);

		// A negative width or Y is treated as unset and is replaced with the full screen width and
		// the status bar height plus 39 dp. For example, 72 + 39 × 3 = 189 px.
		if (popupView.getPopupWidth() < 0 || popupView.getPopupY() < 0) {
			final int popupWidth = AppConfig.screenWidth;
			final int popupY = (int) (AppConfig.statusBarHeight + 39 * AppConfig.density);

			popupView.setPopupWidth(popupWidth);
			popupView.setPopupY(popupY);
		}

		popupView.setTitle(title.getText().toString());

		popupView.setOnItemClickListener(new PopupItemClickListener(this, title, topBg, popupView));

		mRoomRankPoper.setOnDismissListener(new PopupDismissListener(this));
		mRoomRankPoper.setPopup(popupView);
		mRoomRankPoper.show();
	}
	
	/**
	 * One listener instance is shared by the rank slides and the gift slides.
	 */
	private Animation.AnimationListener animationListener = new TabAnimationListener(this);
	
	/**
	 * 从上一个标签位置移动指示条到新标签位置
	 * 
	 * @param gid
	 */
	private void setGiftAnim(int gid) {

		TranslateAnimation mCurAnimation = null;
		// An unfinished slide is cancelled first. The new slide starts from the slot recorded in
		// mPreTabNum[1], not from where the cancelled one stopped.
		if (mTabIdxViewGift.getAnimation() != null) {
				
				if (!mTabIdxViewGift.getAnimation().hasEnded()) {
					
					mTabIdxViewGift.getAnimation().cancel();
					
				}
				
		}
		// Slot offsets are multiples of half the screen width. For example, with width 1080,
		// moving from slot 0 to slot 1 slides X from 0 to 540 px.
		int pInt = mPreTabNum[1]*AppConfig.screenWidth/2;
		int gInt = gid * AppConfig.screenWidth/2;
		
		mCurAnimation = new TranslateAnimation(pInt, gInt, 0, 0);
		mCurAnimation.setDuration(250);
		// The translation never changes the layout margin, so fillAfter with fillEnabled is what
		// keeps the indicator at gInt once the 250 ms slide ends.
		mCurAnimation.setFillAfter(true);
		mCurAnimation.setFillEnabled(true);
		mCurAnimation.setAnimationListener(animationListener);
		mTabIdxViewGift.startAnimation(mCurAnimation);
	}

	/**
	 * This is the quarter-width counterpart of setGiftAnim for the four rank tabs, using
	 * mPreTabNum[0].
	 */
	private void setRankAnim(int rid) {
		
		TranslateAnimation mCurAnimation = null;
		if (mTabIdxViewRank.getAnimation() != null) {
				if (!mTabIdxViewRank.getAnimation().hasEnded()) {
					
					mTabIdxViewRank.getAnimation().cancel();
					
				}
				
		}
			// For example, with width 1080, moving from slot 1 to slot 3 slides X from 270 to 810
			// px.
			int pInt = mPreTabNum[0]*AppConfig.screenWidth/4;
			int rInt = rid * AppConfig.screenWidth/4;
			mCurAnimation = new TranslateAnimation(pInt, rInt, 0, 0);
		mCurAnimation.setDuration(250);
		mCurAnimation.setFillAfter(true);
		mCurAnimation.setFillEnabled(true);
		mCurAnimation.setAnimationListener(animationListener);
		mTabIdxViewRank.startAnimation(mCurAnimation);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.kk_rank_list);

		initViews();
		// The status bar height is filled from the top of the window's visible frame only while it
		// is still 0; rankList adds it to its popup Y.
		if (AppConfig.statusBarHeight == 0) {
			Rect re = new Rect();
			getWindow().getDecorView().getWindowVisibleDisplayFrame(re);
			AppConfig.statusBarHeight = re.top;
		}
		// The key is kept so that onDestroy can remove this listener.
		mCallbackKey = CallbackManager.getInstance().addListener(this);

		// The handler is built last; onResume, which runs after onCreate, is the first lifecycle
		// method here that posts to it.
		initsHandler();
	}

	private String mCallbackKey;

	@Override
	public void onDestroy() {
		super.onDestroy();

		mTitleItemClick.clearAnimation();
		CallbackManager.getInstance().removeListener(mCallbackKey);
		mCallbackKey = null;
		mProgress = null;
		mTabIdxViewRank = null;
		mTabIdxViewGift = null;

		if (null != mRankListView) {
			mRankListView.setAdapter(null);
			mRankListView = null;
		}

		if (null != mGiftListView) {
			mGiftListView.setAdapter(null);
			mGiftListView = null;
		}

		if (null != mRankAdapter) {
			mRankAdapter.release();
			mRankAdapter = null;
		}

		if (null != mGiftAdapter) {
			mGiftAdapter.release();
			mGiftAdapter = null;
		}

		mHandler = null;

		mTaskManager.cancelAll();
	}

	@Override
	public void onResume() {
		super.onResume();

		if (mRankAdapter != null) {
			mRankAdapter.refresh();
		}

		if (AppUtil.getNetworkType(RankActivity.this) == 0) {

			Message msg1 = mHandler.obtainMessage(UI_SHOW_NOTIFY);
			msg1.arg1 = R.string.kk_error_no_network;
			if (mHandler != null) {
				mHandler.sendMessage(msg1);
			}

		} else {
			if (mRankListView.getVisibility() != View.VISIBLE && mGiftListView.getVisibility() != View.VISIBLE) {
				Message msg = mHandler.obtainMessage(UI_LOADING);
				msg.what = UI_LOADING;
				msg.arg1 = R.string.kk_loading;
				if (mHandler != null) {
					mHandler.sendMessage(msg);
				}

				getData();
			}
		}
	}
	
	@Override
	public void onStop(){
		super.onStop();
	}

	@Override
	public void onMsg(MessageEvent event) {
		Logger.info(TAG, "onMsg-" + event.getType());
		switch (event.getType()) {
		case 10002004:
			int result = event.getResult();
			String strRankType = event.getStringArg();
			int rankType = -1;
			Message msg;
			if (0 == result) {

				// do/while(false) lets each validation failure break out to the shared load-failed
				// message below, while success and ignored events return.
				do {

					if (strRankType == null) {
						Logger.warn(TAG, "!!! onMsg,rankType == null");
						break;
					}

					try {
						// A non-numeric type is logged and leaves rankType at -1, which the next
						// check turns into a load failure.
						rankType = Integer.parseInt(strRankType);
					} catch (Exception e) {
						e.printStackTrace();
					}

					int time = event.getIntArg();
					if (rankType == -1 || time == -1) {
						break;
					}

					// Results for a type or time no longer selected are dropped with no UI
					// message, so a late response cannot replace the current list. Any type other
					// than 1 is compared with mCurStarRankTime.
					if (rankType != mCurRankType) {
						Logger.warn(TAG, "not this mCurRankType->" + mCurRankType + " and ignore");
						return;
					}
					if (1 == mCurRankType) {
						if (time != mCurRichRankTime) {
							Logger.warn(TAG, "not this rankTime->" + time + " and ignore");
							return;
						}
					} else {
						if (time != mCurStarRankTime) {
							Logger.warn(TAG, "not this rankTime->" + time + " and ignore");
							return;
						}
					}
					Object list = event.getObject();
					// A null list is not treated as a failure; it shows kk_no_data as a notice.
					if (list == null) {
						Message msg1 = mHandler.obtainMessage(UI_SHOW_NOTIFY);
						msg1.arg1 = R.string.kk_no_data;
						if (mHandler != null) {
							mHandler.sendMessage(msg1);
						}
						return;
					}
					ArrayList listArr = (ArrayList) list;
					mRankAdapter.setData(listArr, rankType);
					// The event's list is emptied right after setData, so anything the adapter
					// needs from it must be taken during that call.
					listArr.clear();
					mRankListView.setVisibility(View.VISIBLE);
					mGiftListView.setVisibility(View.GONE);

					// This scrolls back to the top and stops the progress bar.
					mRankListView.setSelection(0);
					mProgress.hideAll();

					return;

				} while (false);

				msg = mHandler.obtainMessage(UI_SHOW_ERROR);
				msg.arg1 = R.string.kk_load_failed;
				if (mHandler != null) {
					mHandler.sendMessage(msg);
				}

			} else {
				msg = mHandler.obtainMessage(UI_SHOW_ERROR);
				msg.arg1 = R.string.kk_load_failed;
				if (mHandler != null) {
					mHandler.sendMessage(msg);
				}

			}
			break;

			// The gift branch parses only the time from the string arg and does not compare the
			// result with the current type or time. The event type is passed to setData together
			// with the time.
			case 10002009:
			case 10002010:
				int resultGift = event.getResult();
				Message msgGift;
				int timeType = -1;

				if (0 == resultGift){
					do {

						try {
							 // Integer.valueOf throws on a null or non-numeric arg, which leaves
							 // timeType at -1 and leads to the load-failed message.
							 timeType = Integer.valueOf(event.getStringArg());
						} catch (Exception e) {
							e.printStackTrace();
						}

					if(timeType==-1)
					{
						break;
					}
					Object list = event.getObject();
					if (list == null) {
						Message msg1 = mHandler.obtainMessage(UI_SHOW_NOTIFY);
						msg1.arg1 = R.string.kk_no_data;
						if (mHandler != null) {
							mHandler.sendMessage(msg1);
						}
						return;
					}
					ArrayList listArr = (ArrayList) list;
					mGiftAdapter.setData(listArr,timeType,event.getType());
					// The list is cleared after handoff, as in the rank branch.
					listArr.clear();
					
					mRankListView.setVisibility(View.GONE);
					mGiftListView.setVisibility(View.VISIBLE);
					mGiftListView.setSelection(0);
					mProgress.hideAll();
					return;
					
					} while(false);
				
					msgGift = mHandler.obtainMessage(UI_SHOW_ERROR);
					msgGift.arg1 = R.string.kk_load_failed;
					if (mHandler != null) {
						mHandler.sendMessage(msgGift);
					}					
					break;
				}else {
					msgGift = mHandler.obtainMessage(UI_SHOW_ERROR);
					msgGift.arg1 = R.string.kk_load_failed;
					if (mHandler != null) {
						mHandler.sendMessage(msgGift);
					}
				}
				
				break;
		default:
			break;
		}
	}

	/**
	 * This switches to type 0 unless already on it. mbTypeChange makes getRank restyle even when
	 * the time tab is unchanged. With a connection it posts UI_LOADING and calls getRank with this
	 * type's remembered time; otherwise it posts the no-network notice.
	 */
	final void onStarTop(View v) {
		if (mCurRankType == 0) {
			return;
		}
		mbTypeChange = true;

		mCurRankType = 0;

		mRankTopView.setVisibility(View.VISIBLE);
		mGiftTopView.setVisibility(View.GONE);

		mTabIdxViewRank.setVisibility(View.VISIBLE);
		mTabIdxViewGift.setVisibility(View.GONE);

		// 无网络，提示错误
		if (AppUtil.getNetworkType(this) == 0) {

			Message msg1 = mHandler.obtainMessage(UI_SHOW_NOTIFY);
			msg1.arg1 = R.string.kk_error_no_network;
			if (mHandler != null) {
				mHandler.sendMessage(msg1);
			}

		} else {

			Message msg = mHandler.obtainMessage(UI_LOADING);
			msg.arg1 = R.string.kk_loading;
			if (mHandler != null) {
				mHandler.sendMessage(msg);
			}

			getRank(mCurStarRankTime);

		}
	}

	/**
	 * This is the type 1 counterpart of onStarTop; it also passes the rich time to the rank
	 * adapter.
	 */
	final void onRichTop(View v) {
		if (mCurRankType == 1) {
			return;
		}
		mbTypeChange = true;

		mCurRankType = 1;

		mRankTopView.setVisibility(View.VISIBLE);
		mGiftTopView.setVisibility(View.GONE);

		mTabIdxViewRank.setVisibility(View.VISIBLE);
		mTabIdxViewGift.setVisibility(View.GONE);

		// 无网络，提示错误
		if (AppUtil.getNetworkType(RankActivity.this) == 0) {

			Message msg1 = mHandler.obtainMessage(UI_SHOW_NOTIFY);
			msg1.arg1 = R.string.kk_error_no_network;
			if (mHandler != null) {
				mHandler.sendMessage(msg1);
			}

		} else {

			Message msg = mHandler.obtainMessage(UI_LOADING);
			msg.arg1 = R.string.kk_loading;
			if (mHandler != null) {
				mHandler.sendMessage(msg);
			}

			getRank(mCurRichRankTime);
			mRankAdapter.setRankTime(mCurRichRankTime);
		}
	}

	/**
	 * This is the type 2 counterpart, showing the gift header and calling getGift with
	 * mCurGiftRankTime.
	 */
	final void onWeekGiftStar(View v) {
		if (mCurRankType == 2) {
			return;
		}
		mCurRankType = 2;
		mbTypeChange = true;

		mRankTopView.setVisibility(View.GONE);
		mGiftTopView.setVisibility(View.VISIBLE);

		mTabIdxViewGift.setVisibility(View.VISIBLE);
		mTabIdxViewRank.setVisibility(View.GONE);
		// 无网络，提示错误
		if (AppUtil.getNetworkType(RankActivity.this) == 0) {

			Message msg1 = mHandler.obtainMessage(UI_SHOW_NOTIFY);
			msg1.arg1 = R.string.kk_error_no_network;
			if (mHandler != null) {
				mHandler.sendMessage(msg1);
			}

		} else {

			Message msg = mHandler.obtainMessage(UI_LOADING);
			msg.arg1 = R.string.kk_loading;
			if (mHandler != null) {
				mHandler.sendMessage(msg);
			}

			getGift(mCurGiftRankTime);
		}
	}

	/**
	 * This is the type 3 counterpart, calling getGift with mCurRichGiftTime.
	 */
	final void onWeekGiftRich(View v) {
		if (mCurRankType == 3) {
			return;
		}
		mCurRankType = 3;
		mbTypeChange = true;

		mRankTopView.setVisibility(View.GONE);
		mGiftTopView.setVisibility(View.VISIBLE);

		mTabIdxViewGift.setVisibility(View.VISIBLE);

		// 无网络，提示错误
		if (AppUtil.getNetworkType(RankActivity.this) == 0) {

			Message msg1 = mHandler.obtainMessage(UI_SHOW_NOTIFY);
			msg1.arg1 = R.string.kk_error_no_network;
			if (mHandler != null) {
				mHandler.sendMessage(msg1);
			}

		} else {

			Message msg = mHandler.obtainMessage(UI_LOADING);
			msg.arg1 = R.string.kk_loading;
			if (mHandler != null) {
				mHandler.sendMessage(msg);
			}

			getGift(mCurRichGiftTime);
		}
	}

	/**
	 * This selects rank tab tabId, stored in the star time for type 0 and the rich time otherwise.
	 * It skips when the tab is already chosen, unless a type switch is pending. A value outside 0
	 * to 3 still moves the indicator but greens no label.
	 */
	final void getRank(int tabId) {
		if (mCurRankType == 0) {
			if (mCurStarRankTime == tabId && !mbTypeChange) {
				return;
			}
			mCurStarRankTime = tabId;
		} else {
			if (mCurRichRankTime == tabId && !mbTypeChange) {
				return;
			}
			mCurRichRankTime = tabId;
		}

		if (mCurRankType == 0) {
			// setRankAnim reads the old mPreTabNum[0], so the slot update must follow the call.
			setRankAnim(mCurStarRankTime);
			mPreTabNum[0] = mCurStarRankTime;
		}else {
			setRankAnim(mCurRichRankTime);
			mPreTabNum[0] = mCurRichRankTime;
		}
		mTodayTxt.setBackgroundDrawable(null);
		mWeekTxt.setBackgroundDrawable(null);
		mMonthTxt.setBackgroundDrawable(null);
		mAllTxt.setBackgroundDrawable(null);

		mTodayTxt.setTextColor(getResources().getColor(R.color.kk_room_text_gray));
		mWeekTxt.setTextColor(getResources().getColor(R.color.kk_room_text_gray));
		mMonthTxt.setTextColor(getResources().getColor(R.color.kk_room_text_gray));
		mAllTxt.setTextColor(getResources().getColor(R.color.kk_room_text_gray));

		switch (tabId) {
		case RANK_TIME_TODAY:
			mTodayTxt.setTextColor(getResources().getColor(R.color.kk_standard_green));
			break;
		case RANK_TIME_WEEK:
			mWeekTxt.setTextColor(getResources().getColor(R.color.kk_standard_green));
			break;
		case RANK_TIME_MONTH:
			mMonthTxt.setTextColor(getResources().getColor(R.color.kk_standard_green));
			break;
		case RANK_TIME_ALL:
			mAllTxt.setTextColor(getResources().getColor(R.color.kk_standard_green));
			break;
		default:
			break;
		}
	}
}
