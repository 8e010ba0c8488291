/*
 * Shows the gift rank list for one room under four time tabs: today, week, month and all. The
 * today tab is filled from a static list that the static setRankList replaces, while the other
 * three tabs start an HTTP task through taskManager. Server replies reach onMsg through the
 * CallbackManager registration made in onCreate. View updates are posted as codes to a static
 * handler that onCreate creates and onDestroy nulls, so each send first checks it for null.
 */
package com.galmeto.meshow.main.rank;

import android.app.ListActivity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.meshow.AppConfig;
import com.galmeto.meshow.http.HttpTask;
import com.galmeto.meshow.task.ErrorCodes;
import com.galmeto.meshow.task.TaskFactory;
import com.galmeto.meshow.task.TaskManager;
import com.galmeto.meshow.util.AppUtil;
import com.galmeto.meshow.util.CallbackManager;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MessageEvent;
import com.galmeto.meshow.util.MessageListener;

import java.util.ArrayList;
import java.util.List;

public class RoomRankList extends ListActivity implements MessageListener{
	
	final String TAG = RoomRankList.class.getSimpleName();

	/**
	 * Intent extra key for the room's user id; a missing extra reads as -1, which onCreate treats
	 * as invalid.
	 */
	public static final String ROOM_USER_ID = "com.galmeto.meshow.main.rank.RoomRankList.userId";
	
	/**
	 * Static so the static setRankList can reach it; it is null before onCreate and after
	 * onDestroy.
	 */
	private static Handler mHandler;
	private RankListAdapter2 mAdapter;
	
	private TextView mTabToday, mTabWeek, mTabMonth, mTabAll;
	private View mTabIdxViewRoomRank;
	private RelativeLayout.LayoutParams lpRoomRank;
	private int colorBlue, colorGray;
	
	ProgressBar mProgress;
	TextView mErrorTxt;
	ListView mListView;
	
	/**
	 * Distinct from the codes 1 to 3 defined below, so the handler can tell a list update from
	 * loading, notice and error states.
	 */
	private static final int UI_UPDATE_LIST = 4;
	
	//time step for rank 
	private static final int RANK_TIME_TODAY = 0;
	/**
	 * The rank time values double as tab indexes (0 to 3), so they also set the indicator
	 * position, go to the rank task, and are compared with the server's rankType in onMsg.
	 */
	private static final int RANK_TIME_WEEK = 1;
	private static final int RANK_TIME_MONTH = 2;
	private static final int RANK_TIME_ALL = 3;
	
	/**
	 * Offset that centres a 60dp indicator in the first quarter-width tab, e.g. width 1080 and
	 * density 3 give (270 - 180) / 2 = 45px.
	 */
	private static final int moveToPx = (int) ((AppConfig.screenWidth / 4 - 60.0f * AppConfig.density) / 2);
	
	/**
	 * Tab index the indicator animation starts from; it is set to the new tab after each
	 * animation.
	 */
	private int mPreTabNum;
	
	private String mCallbackKey;

	int mCurRankTime;
	long miUserId;
	/**
	 * Today's data, shared by every instance and replaced by setRankList.
	 */
	private static List mRoomNodeList = new ArrayList();
		
	/**
	 * While true, onPause broadcasts the stop event; onResume sets it back to true.
	 */
	boolean needStopVideo;
	
    TaskManager taskManager = new TaskManager();

	/**
	 * Every new screen starts on the today tab.
	 */
	public RoomRankList(){
		mCurRankTime = RoomRankList.RANK_TIME_TODAY;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.galmeto.meshow.R.layout.room_rank_list);
		
		Resources resource = getResources();
        colorBlue = resource.getColor(com.galmeto.meshow.R.color.mesh_blue);
        colorGray = resource.getColor(com.galmeto.meshow.R.color.mesh_font_999999);
		
		needStopVideo = true;
		miUserId = getIntent().getLongExtra(ROOM_USER_ID, -1);
		// finish() does not end onCreate, so the views, registration and handler below are still
		// set up.
		if(miUserId < 0){
			finish();
		}
		
		initViews();
		// The key is kept so onDestroy can unregister this listener.
		mCallbackKey = CallbackManager.getInstance().register(this);
		// Until the handler exists, the posts from getData and setRankList are skipped.
		mHandler = new RankMessageHandler(this);
	}
	
	private void initViews(){
		((TextView)findViewById(com.galmeto.meshow.R.id.title_text)).setText(com.galmeto.meshow.R.string.gold_rank);
		
		ImageView backBtn = (ImageView) findViewById(com.galmeto.meshow.R.id.back_btn);
		backBtn.setOnClickListener(new BackClickListener(this));
		//bottom bar
		findViewById(com.galmeto.meshow.R.id.bottombar).setVisibility(View.INVISIBLE);
		//list
		mListView = (ListView) this.getListView();
		// Kept hidden until data arrives; getData reads the hidden state as meaning the today list
		// has not been shown yet.
		mListView.setVisibility(View.GONE);
		mAdapter = new RankListAdapter2(this);
		mListView.setAdapter(mAdapter);
		mAdapter.setOnItemClickListener(new RankItemClickListener(this));
		
		mTabToday = (TextView)findViewById(com.galmeto.meshow.R.id.tab_today); 
		mTabWeek = (TextView)findViewById(com.galmeto.meshow.R.id.tab_weekly);
		mTabMonth = (TextView)findViewById(com.galmeto.meshow.R.id.tab_monthly);
		mTabAll = (TextView)findViewById(com.galmeto.meshow.R.id.tab_all);
		
		mProgress = (ProgressBar)findViewById(com.galmeto.meshow.R.id.prgs);
		mErrorTxt = (TextView)findViewById(com.galmeto.meshow.R.id.err_txt);
		
		mTabIdxViewRoomRank = findViewById(com.galmeto.meshow.R.id.rank_index);
		initTabRoomRank();
	}
	
	private void initTabRoomRank(){
		lpRoomRank = (RelativeLayout.LayoutParams) mTabIdxViewRoomRank .getLayoutParams();
		// Places the indicator under the first tab; later moves are made by animation, not by this
		// margin.
		lpRoomRank.leftMargin = moveToPx;
		mTabIdxViewRoomRank.setLayoutParams(lpRoomRank);
	}
	
	private final int UI_LOADING = 1;
	private final int UI_SHOW_NOTIFY = 2;
	private final int UI_SHOW_ERROR = 3;
	
    private void getData(){
    	// Network state 0 is handled as no connection and shows the network notice.
    	if(AppUtil.getNetworkState(this) == 0){
			if (mHandler != null) {
				Message msg = mHandler.obtainMessage(UI_SHOW_NOTIFY);
				msg.arg1 = com.galmeto.meshow.R.string.network_unavailable;
				mHandler.sendMessage(msg);
			}
			
    	}else{
    		// Refills only when the list is hidden and the today tab is active, so a resume with
    		// the list already shown keeps its scroll position.
    		if(mListView.getVisibility() != View.VISIBLE && mCurRankTime == RANK_TIME_TODAY){
    			setSocketDate(true);  			
    		}
    	}
    }
    
	/**
	 * Fills the adapter from the static today list; a true flag also scrolls to the top, and an
	 * empty list shows the empty notice instead.
	 */
	final void setSocketDate(boolean flag) {
		if (mRoomNodeList != null && mListView != null && mCurRankTime == RANK_TIME_TODAY) {

            if(mRoomNodeList.size() == 0){
    			if (mHandler != null) {
    				Message msg = mHandler.obtainMessage(UI_SHOW_NOTIFY);
    				msg.arg1 = com.galmeto.meshow.R.string.rank_list_empty;
    				mHandler.sendMessage(msg);
    			}
            }else{
                mAdapter.setData(mRoomNodeList);
                mListView.setVisibility(View.VISIBLE);
                if(flag){
                	mListView.setSelection(0);
                }
                mProgress.setVisibility(View.GONE);
                mErrorTxt.setVisibility(View.GONE);
            }
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		needStopVideo = true;
		
		if(mAdapter != null){
			mAdapter.refresh();
		}
		
		// Each resume may fill the today list if it has not been shown yet.
		getData();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		if(mRoomNodeList!=null){
			mRoomNodeList.clear();
		}
		miUserId = intent.getLongExtra(ROOM_USER_ID, -1);

		// Hiding the list makes getData's visibility check pass, so the today tab reloads for the
		// new room.
		mListView.setVisibility(View.GONE);
		// Only the today tab is filled by getData; another tab asks the server for the new room.
		if (mCurRankTime == RANK_TIME_TODAY) {
			getData();
		} else {
			getList();
		}
		super.onNewIntent(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		if(!isFinishing()&& needStopVideo){
			// Event type 2000 goes to every registered listener when the screen leaves the
			// foreground without finishing.
			MessageEvent msg = new MessageEvent(2000, 0, 0, null, null, null);
			CallbackManager.getInstance().dispatch(msg);
		}
			
	}
	

	@Override
	protected void onStop() {
		super.onStop();
		if(mAdapter != null){
			mAdapter.clearCache();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		CallbackManager.getInstance().unregister(mCallbackKey);
		mCallbackKey = null;
		mTabToday = null;
		mTabWeek = null;
		mProgress = null;
		mErrorTxt = null;
		if (mListView != null) {
			mListView.setAdapter(null);
		}
		mListView = null;
		if(mAdapter != null){
			mAdapter.release();
		}
		mAdapter = null;
		
		// Nulling the static handler stops setRankList from posting to a destroyed screen.
		mHandler = null;
		if(mRoomNodeList!=null){
			mRoomNodeList.clear();
		}
		taskManager.cancelAll();
		
		
	}
	
	
	@Override
	public void onMsg(MessageEvent msg) {
		Logger.info(TAG, "onMsg-"+msg.getType());
		int msgCode = msg.getCode();
	
		// This code shows the dialog whatever the message type is.
		if(msgCode==30001005){
			if(!isFinishing()){
				AppUtil.showAlertDialog(RoomRankList.this, getString(com.galmeto.meshow.R.string.dialog_title), getString(com.galmeto.meshow.R.string.dialog_message), false);
			}
	
		}else{
            switch (msg.getType()) {
            case 10003013:
                int errCode = msg.getCode();
                
            	// The reply's rank type must parse to the active tab; e.g. a week reply "1"
            	// arriving after a switch to month (2) is dropped below.
            	String _rankType = msg.getRankType();
            	if(errCode == 0) {
            		if (_rankType == null) {
            			Logger.error(TAG, "!!! onMsg,rankType == null");
            			errCode = ErrorCodes.getErrorStringId(-1);
            			Message msg1 = mHandler.obtainMessage(UI_SHOW_ERROR);
            			msg1.arg1 = errCode;
            			if (mHandler != null) {
            				mHandler.sendMessage(msg1);
            			}
            			break;
            		}
            		
            		int rankType = -1;
            		try {
            			rankType = Integer.parseInt(_rankType);
            		} catch (Exception e) {
            			e.printStackTrace();
            		}
            		if (rankType == -1) {
            			errCode = ErrorCodes.getErrorStringId(-1);
            			Message msg1 = mHandler.obtainMessage(UI_SHOW_ERROR);
            			msg1.arg1 = errCode;
            			if (mHandler != null) {
            				mHandler.sendMessage(msg1);
            			}
            			break;
            		}
            		
                	if(rankType != mCurRankTime){
                		Logger.error(TAG, "not this mCurRankType->"+mCurRankTime +" and ignore");
                		break;
                	}
                	
                	//success
                	if (msg.getData() == null) {			
						if (mHandler != null) {
							Message msg1 = mHandler.obtainMessage(UI_SHOW_NOTIFY);
							msg1.arg1 = com.galmeto.meshow.R.string.rank_list_empty;
							mHandler.sendMessage(msg1);
						}

						break;
					}
					// Both a null payload and an empty list lead to the empty notice; only a
					// non-empty list reaches the adapter.
					ArrayList nodeList = (ArrayList)  msg .getData();
					if (nodeList == null || nodeList.size() == 0) {
						if (mHandler != null) {
							Message msg1 = mHandler.obtainMessage(UI_SHOW_NOTIFY);
							msg1.arg1 = com.galmeto.meshow.R.string.rank_list_empty;
							mHandler.sendMessage(msg1);
						}

						break;
					}
					
					mAdapter.setData(nodeList);
					// The reply list is emptied right after being handed over, so a setData that
					// kept this same list object would end up showing nothing.
					nodeList.clear();
					mListView.setVisibility(View.VISIBLE);
					mListView.setSelection(0);
					mProgress.setVisibility(View.GONE);
					mErrorTxt.setVisibility(View.GONE);
                    
                }else{//fail
                	//放在UI_SHOW_ERROR
                	errCode = ErrorCodes.getErrorStringId(errCode);
                	Message msg1 = mHandler.obtainMessage(UI_SHOW_ERROR);
                	msg1.arg1 = errCode;
                	if (mHandler != null) {
                		mHandler.sendMessage(msg1);
                	}
                }
            	break;
            }
		}
        		
	}

	private void setRankRoomAnim(int method){
		// Cancelling a running animation lets a fast second tab tap start from a fixed point.
		if(mTabIdxViewRoomRank.getAnimation() != null && !mTabIdxViewRoomRank.getAnimation().hasEnded()){
			mTabIdxViewRoomRank.getAnimation().cancel();
		}

		// Tab n sits n quarters across the screen, e.g. width 1080 going from week (1) to all (3)
		// moves from 270 to 810.
		int fromX = AppConfig.screenWidth * mPreTabNum/4;
		int toX = AppConfig.screenWidth * method/4;
		
		TranslateAnimation rankAnim = new TranslateAnimation(fromX, toX , 0, 0);
		rankAnim.setDuration(250);
		// Fill-after keeps the indicator at the new tab, because its layout margin never changes.
		rankAnim.setFillAfter(true);
		rankAnim.setFillEnabled(true);
		
		mTabIdxViewRoomRank.startAnimation(rankAnim);
	}

	
	/**
	 * Does nothing when the handler is null; otherwise it shows the loading state and starts a
	 * rank task for this room and the current tab.
	 */
	private void getList(){
		if(mHandler != null){
			if(AppUtil.getNetworkState(this) == 0){
				Message msg = mHandler.obtainMessage(UI_SHOW_NOTIFY);
				msg.arg1 = com.galmeto.meshow.R.string.network_unavailable;
				if (mHandler != null) {
					mHandler.sendMessage(msg);
				}
			}else{
				Message msg = mHandler.obtainMessage(UI_LOADING);
				msg.arg1 = com.galmeto.meshow.R.string.loading;
				if (mHandler != null) {
					mHandler.sendMessage(msg);
				}
				
				HttpTask task = TaskFactory.getInstance().createRoomRankTask(miUserId, mCurRankTime);
				if (task != null) {
					// A null task from the factory leaves the loading state shown.
					taskManager.execute(task);
				}
			}
		}
	}

	/**
	 * The today tab needs no request and redraws from the static list.
	 */
	public void onTodayTabClick(View v) {
		if (mCurRankTime != RANK_TIME_TODAY) {
			mTabToday.setTextColor(colorBlue);
			mTabWeek.setTextColor(colorGray);
			mTabMonth.setTextColor(colorGray);
			mTabAll.setTextColor(colorGray);

			mCurRankTime = RANK_TIME_TODAY;
			
			setRankRoomAnim(mCurRankTime);
			
			// Updated only after the animation, because setRankRoomAnim reads the old value as its
			// start.
			mPreTabNum = mCurRankTime;
			setSocketDate(true);
		}
	}

	public void onAllTabClick(View v) {
		getAllDate();
	}

	private void getAllDate() {
		if (mCurRankTime != RANK_TIME_ALL) {
			mTabToday.setTextColor(colorGray);
			mTabWeek.setTextColor(colorGray);
			mTabMonth.setTextColor(colorGray);
			mTabAll.setTextColor(colorBlue);

			mCurRankTime = RANK_TIME_ALL;
			
			setRankRoomAnim(mCurRankTime);
			
			mPreTabNum = mCurRankTime;
			getList();
		}
	}
	
	public void onWeekTabClick(View v) {
		if (mCurRankTime != RANK_TIME_WEEK) {
			mTabToday.setTextColor(colorGray);
			mTabWeek.setTextColor(colorBlue);
			mTabMonth.setTextColor(colorGray);
			mTabAll.setTextColor(colorGray);

			mCurRankTime = RANK_TIME_WEEK;
			
			setRankRoomAnim(mCurRankTime);
			
			mPreTabNum = mCurRankTime;
			getList();
		}
	}
	
	public void onMonthTabClick(View v) {
		if (mCurRankTime != RANK_TIME_MONTH) {
			mTabToday.setTextColor(colorGray);
			mTabWeek.setTextColor(colorGray);
			mTabMonth.setTextColor(colorBlue);
			mTabAll.setTextColor(colorGray);

			mCurRankTime = RANK_TIME_MONTH;
			
			setRankRoomAnim(mCurRankTime);
			
			mPreTabNum = mCurRankTime;
			getList();
		}
	}

    /**
     * A null argument becomes an empty list; because the old list is cleared first, passing the
     * current list back in empties it.
     */
    public static void setRankList(ArrayList list) {
        if(mRoomNodeList!=null){
        	mRoomNodeList.clear();
        }
        
        mRoomNodeList = list == null ? new ArrayList()
                : list;

        if (mHandler != null) {
            Message msg = mHandler.obtainMessage(UI_UPDATE_LIST);
            msg.arg1 = com.galmeto.meshow.R.string.rank_list_empty;
            // When an update is already queued, no second one is added, so several calls before
            // the handler runs give one refresh.
            if (!mHandler.hasMessages(msg.what)) {
                mHandler.sendMessage(msg);
            }
        }
    }
}
