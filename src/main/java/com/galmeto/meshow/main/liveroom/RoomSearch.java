/*
 * Searches for rooms and opens the one the user picks. onCreate hides the list, divider, progress
 * bar and error text, registers with CallbackManager, and creates a RoomSearchHandler. Results
 * come back to onMsg as type 30010002. onMsg passes them to the adapter and posts SHOW_LIST,
 * NO_DATA or GET_FAILED to the handler; for the last two, arg1 carries a string resource id. A row
 * click opens ChatRoom either directly or, for room modes 1 and 2 when the user type is not 1,
 * through a confirm dialog whose confirm callback is given the room. The adapter is started in
 * onResume, stopped in onStop and released in onDestroy.
 */
package com.galmeto.meshow.main.liveroom;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmeto.meshow.AppConfig;
import com.galmeto.meshow.net.ErrorCodes;
import com.galmeto.meshow.net.TaskManager;
import com.galmeto.meshow.model.RoomInfo;
import com.galmeto.meshow.room.ChatRoom;
import com.galmeto.meshow.util.AppUtil;
import com.galmeto.meshow.util.CallbackManager;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MessageEvent;
import com.galmeto.meshow.util.MessageListener;
import com.galmeto.studio.R;

import java.util.ArrayList;

public class RoomSearch extends ListActivity implements MessageListener {
	private final String TAG = "RoomSearch";
	/**
	 * Message codes for mHandler. GET_FAILED and NO_DATA carry a string resource id in arg1, while
	 * SHOW_LIST carries nothing.
	 */
	private final int GET_FAILED = 2;
	private final int NO_DATA = 3;
	private final int SHOW_LIST = 4;
	ListView mListView;
	private RoomSearchAdapter mAdapter;
	private String mCallbackKey;
	private Handler mHandler;
	TextView mErrorTxt;
	ProgressBar mProgress;

	EditText mEtSearch;
	private Button mBtnSearch;
	String searchKey;
	View line;

	ImageView delBtn;
	TextView mTitle;

	/**
	 * Every branch puts the same roomId, and the branches differ only in flags and in the global.
	 * If currentRoomId is 0, no flag is added and the global is left as 0. If it equals the room,
	 * REORDER_TO_FRONT is added. Otherwise SINGLE_TOP is added and the global is set. For example,
	 * current 5 and a click on room 7 gives SINGLE_TOP with currentRoomId becoming 7.
	 */
	final void goToChatRoom(RoomInfo roomInfo) {
		Intent toRoom = new Intent(this, ChatRoom.class);
		if (AppConfig.currentRoomId == 0) {
			toRoom.putExtra("roomId", roomInfo.getRoomId());
		} else {
			if (AppConfig.currentRoomId == roomInfo.getRoomId()) {
				toRoom.putExtra("roomId", roomInfo.getRoomId());
				AppConfig.currentRoomId = roomInfo.getRoomId();
				toRoom.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			} else if (AppConfig.currentRoomId != roomInfo.getRoomId()) {
				toRoom.putExtra("roomId", roomInfo.getRoomId());
				toRoom.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				AppConfig.currentRoomId = roomInfo.getRoomId();
			}
		}
		// roomMode and playState are added in every case, whatever branch chose the flags.
		toRoom.putExtra("roomMode", roomInfo.getRoomMode());
		toRoom.putExtra("playState", roomInfo.getPlayState());
		startActivity(toRoom);
	}

	/**
	 * 初始化控件.
	 */
	private void initViews() {
		mTitle = (TextView) findViewById(R.id.kk_title_text);
		mTitle.setText(R.string.search_title);
		((ImageView) findViewById(R.id.left_bt))
				.setOnClickListener(new RoomSearchBackListener(this));

		// INVISIBLE rather than GONE keeps the button's space, so the title bar layout does not
		// shift.
		findViewById(R.id.right_bt).setVisibility(View.INVISIBLE);

		mListView = getListView();
		line = findViewById(R.id.line);
		mAdapter = new RoomSearchAdapter(this, this);
		mListView.setAdapter(mAdapter);
		mProgress = (ProgressBar) findViewById(R.id.progress);
		mErrorTxt = (TextView) findViewById(R.id.error_info);

		mEtSearch = (EditText) findViewById(R.id.search_edit);
		mBtnSearch = (Button) findViewById(R.id.search_btn);
		delBtn = (ImageView) findViewById(R.id.search_clear);
		delBtn.setVisibility(View.GONE);
		mBtnSearch.setOnClickListener(new RoomSearchButtonListener(this));
		mEtSearch.addTextChangedListener(new RoomSearchTextWatcher(this));
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	public void onClear(View view) {
		if (mEtSearch != null)
			mEtSearch.setText("");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kk_room_search);
		initViews();

		mCallbackKey = CallbackManager.getInstance().register(this);
		mHandler = new RoomSearchHandler(this);
		// All result views stay hidden until the first onMsg result makes the handler show one of
		// them.
		mListView.setVisibility(View.GONE);
		line.setVisibility(View.GONE);
		mProgress.setVisibility(View.GONE);
		mErrorTxt.setVisibility(View.GONE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// After unregistering, the adapter is released and the views and handler are nulled. The
		// sends in onMsg check mHandler before posting.
		CallbackManager.getInstance().unregister(mCallbackKey);
		mCallbackKey = null;
		if (mAdapter != null) {
			mAdapter.release();
		}
		mAdapter = null;
		if (mListView != null) {
			mListView.setAdapter(null);
		}
		mListView = null;
		mProgress = null;
		mErrorTxt = null;
		mHandler = null;
		mTaskManager.cancelAll();
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		RoomInfo roomInfo = (RoomInfo) mAdapter.getItem(position);
		// For example, mode 2 with user type 0 shows the dialog, mode 0 opens the room directly,
		// and user type 1 always opens directly.
		if ((roomInfo.getRoomMode() == 1 || roomInfo.getRoomMode() == 2)
				&& AppUtil.getUserType(this) != 1) {
			AppUtil.showConfirmDialog(this,
					new RoomSearchCancelCallback(this),
					new RoomSearchConfirmCallback(this, roomInfo));
		} else {
			goToChatRoom(roomInfo);
		}
	}

	TaskManager mTaskManager = new TaskManager();

	@Override
	public void onMsg(MessageEvent msg) {
		Logger.debug(TAG, "onMsg->" + msg.getType());

		Message message;
		// arg is checked before type, so an arg of 30001005 shows the dialog whatever the message
		// type. The dialog is skipped while the activity is finishing.
		if (msg.getArg() == 30001005) {
			// token失效.
			if (!isFinishing()) {
				AppUtil.showDialog(this, getString(R.string.app_name),
						getString(R.string.kk_error_http_invalid_token), false);
			}
		} else {
			switch (msg.getType()) {
			case 30010002: {
				int errorCode = msg.getArg();
				if (errorCode == 0) {

					ArrayList<RoomInfo> dataList = (ArrayList<RoomInfo>) msg
							.getObjectData();
					Logger.info(TAG, "search rooms size="
							+ (dataList == null ? 0 : dataList.size()));

					// A null list and an empty list both end in NO_DATA with the no_room_finded
					// text.
					if (dataList != null && dataList.size() != 0) {
						mAdapter.setData(dataList);
						if (mHandler != null) {
							mHandler.sendEmptyMessage(SHOW_LIST);
						}
						dataList.clear();
					} else {
						Message noData = mHandler.obtainMessage(NO_DATA);
						noData.what = NO_DATA;
						noData.arg1 = R.string.no_room_finded;
						if (mHandler != null) {
							mHandler.sendMessage(noData);
						}
					}
				} else {
					Logger.error(TAG, "search room failed->" + errorCode);
					// The server error code is turned into a string resource id, which the handler
					// receives in arg1.
					int msgValue = ErrorCodes.getErrorResId(errorCode);
					message = mHandler.obtainMessage(GET_FAILED);
					message.what = GET_FAILED;
					message.arg1 = msgValue;
					if (mHandler != null) {
						mHandler.sendMessage(message);
					}
				}
				break;
			}
			case 202:
				// Type 202 with arg 0 only redraws the rows from data the adapter already holds.
				if (mAdapter != null && msg.getArg() == 0) {
					mAdapter.notifyDataSetChanged();
				}
				break;

			default:
				break;
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, and onStop stops the adapter each time, so start and stop can pair
		// many times per instance. The null check covers the adapter being nulled in onDestroy.
		if (mAdapter != null) {
			mAdapter.start();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (mAdapter != null) {
			mAdapter.stop();
		}
	}
}
