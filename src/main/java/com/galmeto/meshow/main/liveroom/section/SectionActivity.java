/*
 * Shows the screen for one section. It reads a category id from the launching intent and registers
 * with CallbackManager to receive message events. It binds a tab indicator to a ViewPager whose
 * adapter is built on mCatas, then starts a section HTTP task for that id unless there is no
 * network. Results come back through onMsg, which sends a non-null list to mHandler as a MSG_WHAT
 * message and sets the title from the event message; a failed result hides the tabs and shows a
 * toast. onDestroy cancels running tasks and unregisters the callback key.
 */
package com.galmeto.meshow.main.liveroom.section;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galmeto.meshow.task.TaskFactory;
import com.galmeto.meshow.http.HttpTask;
import com.galmeto.meshow.task.TaskManager;
import com.galmeto.meshow.util.AppUtil;
import com.galmeto.meshow.util.CallbackManager;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MessageEvent;
import com.galmeto.meshow.util.MessageListener;
import com.galmeto.studio.R;

import java.util.ArrayList;
import java.util.List;

public class SectionActivity extends FragmentActivity implements MessageListener {

	public static final String CATA_ID = "cataId";
	
	int mCataId = -1;// 外部传进来值
	
	List mCatas = new ArrayList();

	TaskManager mTaskManager = new TaskManager();

	ViewPager mViewPager;

	int mFragmentCataId; // 本Activity内的Fragment的 cataid

	private final static String TAG = "SectionActivity";

	TabPageIndicator mIndicator;

	SectionPagerAdapter mPagerAdapter;

	private ImageView mBack;
	private TextView mTitle;
	private ImageView mAreaIcon; // 地区图标
	TextView mBookTextView;
	View mHaveNothing;

	private final static int MSG_WHAT = 1;

	boolean isFirstSelected = true;

	private Handler mHandler = new SectionHandler(this);

	private void getExtraData() {
		Intent i = getIntent();
		// If the intent has no extra, -1 is kept, and initView then takes the branch that hides
		// both right-side controls.
		mCataId = i.getIntExtra(CATA_ID, -1);
		Logger.info(TAG, "mCataid == " + mCataId);
	}

	private void initView() {
		mBack = (ImageView) findViewById(R.id.left_bt);
		mBack.setOnClickListener(mClickListener);
		mTitle = (TextView) findViewById(R.id.kk_title_text);
		mAreaIcon = (ImageView) findViewById(R.id.right_bt);
		mAreaIcon.setImageResource(R.drawable.kk_area_icon_selector);
		mBookTextView = (TextView) findViewById(R.id.right_bt_text);
		mBookTextView.setText(R.string.kk_kktv_book_title);
		// The category id decides the right-side control: one id shows only the area icon, another
		// shows only the book text, and any other id hides both.
		if (mCataId == 42) {
			mAreaIcon.setVisibility(View.VISIBLE);
			mBookTextView.setVisibility(View.GONE);
			Logger.info(TAG, "this is Area !");
		} else if (mCataId == 51) {
			mAreaIcon.setVisibility(View.GONE);
			mBookTextView.setVisibility(View.VISIBLE);
		} else {
			mAreaIcon.setVisibility(View.GONE);
			mBookTextView.setVisibility(View.GONE);
		}

		mHaveNothing = findViewById(R.id.section_no_data);
		mHaveNothing.setVisibility(View.GONE);
		mIndicator = (TabPageIndicator) findViewById(R.id.section_indicator);
		mViewPager = (ViewPager) findViewById(R.id.section_viewpager);

		// The adapter is built on mCatas, which is still empty here because the section task is
		// only started after initView returns.
		mPagerAdapter = new SectionPagerAdapter(getSupportFragmentManager(), mCatas);
		mViewPager.setAdapter(mPagerAdapter);
		mIndicator.setViewPager(mViewPager);
		// Page changes are observed through the indicator once it has been bound to the pager.
		mIndicator.setOnPageChangeListener(mOnPageChangeListener);
	}

	private String mCallBackKey;

	public int getFragmentCataId() {
		return mFragmentCataId;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);// Hide the window title.
		
		setContentView(R.layout.kk_activity_section);
		getExtraData();
		// Registering before the task starts lets the task's result event reach onMsg; the
		// returned key is what onDestroy passes to unregister.
		mCallBackKey = CallbackManager.getInstance().register(this);
		initView();
		// 0: no network connection
		if (AppUtil.getNetworkType(this) == 0) {
			Toast.makeText(this, R.string.kk_error_no_network, Toast.LENGTH_SHORT).show();
			mIndicator.setVisibility(View.GONE);
		} else {
			HttpTask task = TaskFactory.getInstance()
					.createSectionTask(mCataId);
			mTaskManager.start(task);
		}
	}

	ViewPager.OnPageChangeListener mOnPageChangeListener = new PageChangeListener(this);

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mTaskManager != null) {
			mTaskManager.cancelAll();
		}
		CallbackManager.getInstance().unregister(mCallBackKey);
		mCallBackKey = null;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onMsg(MessageEvent event) {
		switch (event.getType()) {
		// Only this event type is handled; every other type falls to the default case and is
		// ignored.
		case 20010303:
			if (event.getResult() == 0) {

				List data = (List) event.getData();
				if (data != null) {
					// The list is handed to mHandler instead of being applied here. A null list
					// sends no message, but the title is still set.
					Message sectionMsg = Message.obtain(mHandler, MSG_WHAT);
					sectionMsg.obj = data;
					sectionMsg.sendToTarget();
				}
				
				String title = event.getMessage();
				// An empty title, or a title view that was never found, leaves the current title
				// unchanged and only logs a warning.
				if (!TextUtils.isEmpty(title) && mTitle != null) {
					mTitle.setText(title);
				} else {
					Logger.warning(TAG, "set title failed");
				}
			} else {
				// Any non-zero result hides the tab strip and shows a server error toast.
				if (mIndicator != null) {
					mIndicator.setVisibility(View.GONE);
				}
				Toast.makeText(this, R.string.kk_error_server_rc, Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	// ///////////////////listener///////////////////
	private View.OnClickListener mClickListener = new SectionClickListener(this);
}
