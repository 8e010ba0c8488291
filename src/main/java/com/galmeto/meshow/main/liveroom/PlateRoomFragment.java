/*
 * Shows the rooms of one plate, taken from the plateInfo intent extra, as a list with
 * pull-to-refresh, room entry on tap and timed refreshes. The root view is inflated once and
 * reused. A later onCreateView returns it detached from its old parent and sets mViewRecreated, so
 * onActivityCreated does not repeat the subscription, handler, timer and load. Replies arrive in
 * onMsg by event type; they update mAdapter or post MSG_* codes to mHandler for the loading, list
 * and error states. onDestroy unsubscribes, cancels the timer and clears the handler queue.
 */
package com.galmeto.meshow.main.liveroom;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmeto.meshow.AppConfig;
import com.galmeto.meshow.UserManager;
import com.galmeto.meshow.account.UserLogin;
import com.galmeto.meshow.model.PlateInfo;
import com.galmeto.meshow.model.RoomInfo;
import com.galmeto.meshow.net.ErrorCodes;
import com.galmeto.meshow.net.TaskFactory;
import com.galmeto.meshow.main.NicknameDialog;
import com.galmeto.meshow.main.NameUserCard;
import com.galmeto.meshow.room.RoomEnterHelper;
import com.galmeto.meshow.util.AppUtil;
import com.galmeto.meshow.util.CallbackManager;
import com.galmeto.meshow.util.Logger;
import com.galmeto.meshow.util.MessageEvent;
import com.galmeto.meshow.util.MessageListener;
import com.galmeto.meshow.widget.AlertDialogBuilder;
import com.galmeto.meshow.widget.AnimProgressBar;
import com.galmeto.meshow.widget.LoadingDialog;
import com.galmeto.studio.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint({ "SimpleDateFormat", "ValidFragment" })
public class PlateRoomFragment extends ListFragment implements MessageListener {
	final String TAG = PlateRoomFragment.class.getSimpleName();

	// Codes posted to mHandler; onDestroy drops any still pending with removeCallbacksAndMessages.
	private final int MSG_LOADING = 1;
	private final int MSG_SHOW_LIST = 2;
	private final int MSG_SHOW_ERROR = 3;
	private final int MSG_RESUME = 4;
	private NicknameDialog mNicknameDialog = null;

	Handler mHandler;
	private String mCallbackKey;
	private PlateRefreshListener mRefreshListener = new PlateRefreshCallback(this);

	View mLoadingView;
	AnimProgressBar mProgress;

	PullToRefresh mRefreshView;
	PlateRoomAdapter mAdapter;
	ListView mListView;
	View mRootView;

	// Set when onCreateView returns the cached root, and blocks a repeat of the one-time setup in
	// onActivityCreated.
	private boolean mViewRecreated;
	// First visible row when reportVisibleRooms last ran. refreshVisibleItems applies a reply only
	// if the list has not scrolled since then.
	private int mFirstVisiblePos;

	private final int mDefaultPage = 1;
	// Page counter; it is reset to 0 by the event 35 handler and by resetPageIndex.
	int mPageIndex;
	private Timer mTimer;
	private TimerTask mTimerTask;
	private final int mRefreshInterval = 60000;

	// Cleared in onPause. onResume posts MSG_RESUME only when returning from that state, not on
	// the first resume.
	boolean mIsVisible = true;
	private PlateInfo mPlateInfo;

	// Held while onDestroy clears mListView and mAdapter.
	private final Object mLock = new Object();
	LoadingDialog mLoginDialog;

	private AlertDialogBuilder mLoginFailDialog;

	// Starts NameUserCard from the fragment's activity with userId as an extra.
	static void openUserNameCard(PlateRoomFragment fragment, long userId) {
		Intent intent = new Intent(fragment.getActivity(), NameUserCard.class);
		intent.putExtra("userId", userId);
		fragment.startActivity(intent);
	}

	// Applies a room-info reply to at most four rows starting at mFirstVisiblePos, the same limit
	// reportVisibleRooms uses. For example, 6 rooms with first visible row 10 update rows 10 to
	// 13. The reply is dropped if the first visible row has changed.
	private void refreshVisibleItems(ArrayList<RoomInfo> friends) {
		if (mFirstVisiblePos != mListView.getFirstVisiblePosition())
			return;

		int count = friends.size() >= 4 ? 4 : friends.size();

		for (int i = 0; i < count; i++)
			mAdapter.updateItem(mFirstVisiblePos + i, friends.get(i));
	}

	// Returns true only after entering a room with a positive id. A null room, or an id of 0 or
	// below, returns false.
	static boolean tryEnterRoom(PlateRoomFragment fragment, RoomInfo room) {
		boolean entered = false;
		if (room != null) {
			if (room.getRoomId() <= 0) {
				Logger.warn(fragment.TAG, "roomId is invalid");
			} else {
				RoomEnterHelper.enterRoom(fragment.getActivity(), room);
				entered = true;
			}
		}
		return entered;
	}

	// Hides the list, shows the bottom loading view, queues MSG_LOADING with the getting_rooms
	// text, empties the adapter, then starts a login if needed.
	final void loadRoomList() {
		mListView.setVisibility(View.GONE);
		mLoadingView.setVisibility(View.VISIBLE);
		Logger.info(TAG, "Flexible getLiveRoom");
		Message msg = mHandler.obtainMessage(MSG_LOADING);
		msg.arg1 = R.string.getting_rooms;
		msg.sendToTarget();
		mAdapter.clear();
		loginIfNeeded();
	}

	// Acts only when the user is neither logged in nor held by UserManager. It then logs in with
	// stored credentials, or registers a new device id when the stored id is -1.
	static void loginIfNeeded() {
		if (!UserManager.getInstance().isLoggedIn() && UserManager.getInstance().getUser() == null) {
			if (UserManager.getInstance().getUserId() != -1) {	
				TaskFactory.getInstance().login(UserManager.getInstance().getUserId(), UserManager.getInstance().getPassword(), UserManager.getInstance().getToken());
			} else {
				// user with no id to register;
				UserManager.getInstance().initDeviceId();
				TaskFactory.getInstance().register(UserManager.getInstance().getDeviceId());	
			}
		}
	}

	// Resets the page counter and returns the new value, 0.
	static int resetPageIndex(PlateRoomFragment fragment) {
		fragment.mPageIndex = 0;
		return 0;
	}

	// Records the first visible row, then requests info for up to four rooms from there. The room
	// ids are joined with commas and the trailing comma is cut, e.g. 101,102,103. Any exception is
	// swallowed.
	protected final void reportVisibleRooms() {
		try {
			mFirstVisiblePos = mListView.getFirstVisiblePosition();
			StringBuilder ids = new StringBuilder();
			// Stops after four rows or at the end of the list, whichever comes first, and skips
			// null slots.
			for (int i = 0; i < 4 && (mFirstVisiblePos + i) < mAdapter.getList()
					.size(); i++) {
				if (mAdapter.getList().get(mFirstVisiblePos + i) != null)
					ids.append(((RoomInfo) mAdapter.getList().get(mFirstVisiblePos + i)).getRoomId()).append(",");
			}
			if (ids.length() > 0) {
				TaskFactory.getInstance().getRoomsInfo(ids.subSequence(0, ids.length() - 1).toString(), 3);
			}
		} catch (Exception e) {}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// One-time setup: subscribe, create the handler, start a daemon timer that runs
		// PlateRefreshTimerTask at once and then every 5000 ms, and load the list.
		if (!mViewRecreated) {
			mCallbackKey = CallbackManager.getInstance().addListener(this);
			mHandler = new PlateHandler(this);

			mTimerTask = new PlateRefreshTimerTask(this); 
			mTimer = new Timer(true);
			mTimer.schedule(mTimerTask, 0, 5000);
		
			loadRoomList();
		}
	}

	View.OnClickListener mClickListener = new PlateScrollClickListener(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A view can have only one parent, so the reused root is removed from its old one first.
		if (mRootView != null) {
			ViewGroup parent = (ViewGroup) mRootView.getParent();
			if (parent != null) {
				parent.removeView(mRootView);
			}
			mViewRecreated = true;
			return mRootView;
		}

		// plateInfo must be present: its name titles the screen and its id goes to the adapter.
		mPlateInfo = (PlateInfo) getActivity().getIntent().getSerializableExtra(
				"plateInfo");
		mRootView = inflater.inflate(R.layout.kk_plate_room, container, false);
	
		rootLayout = (RelativeLayout)mRootView.findViewById(R.id.plate_room_root);
		
		// Back button.
		ImageView back = (ImageView) mRootView.findViewById(R.id.left_bt);
		back.setOnClickListener(new PlateBackClickListener(this));
		
		// Title.
		TextView title = (TextView) mRootView.findViewById(R.id.kk_title_text);
		title.setText(mPlateInfo.getName());

		mRefreshView = (PullToRefresh) mRootView.findViewById(R.id.refresh_root);
		mRefreshView.setUpdateHandle(mRefreshListener);
	
		mListView = (ListView) mRootView.findViewById(android.R.id.list);
		mListView.setFocusable(false);
		mListView.setVisibility(View.GONE);
		// setMotionEventSplittingEnabled exists from API 11. Turning it off keeps one gesture from
		// being split across several list rows.
		if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			mListView.setMotionEventSplittingEnabled(false);
		}

		mAdapter = new PlateRoomAdapter(getActivity(), 3, mPlateInfo.getId());
		mAdapter.init();
		mAdapter.setOnItemClickListener(new PlateItemClickListener(this));
		setListAdapter(mAdapter);
		mAdapter.setListView(mListView);

		mListView.setOnScrollListener(new PlateScrollListener(this));
		
		// bottom loading indicator & progress bar.
		mLoadingView = mRootView.findViewById(R.id.loading_view);
		mProgress = (AnimProgressBar) mLoadingView.findViewById(R.id.loading_progress);
				
		return mRootView;
	}
	
	private RelativeLayout rootLayout;
	
	@Override
	public void onResume() {
		Logger.info(TAG, "==>onResume");
		// MSG_RESUME is posted only after onPause has cleared mIsVisible; mHandler comes from
		// onActivityCreated.
		if (!mIsVisible) {
			Message msg = mHandler.obtainMessage(MSG_RESUME);

			mHandler.sendMessage(msg);
		}
		mIsVisible = true;

		super.onResume();
	}
	
	@Override
	public void onPause() {
		Logger.info(TAG, "==>onPause");
		mIsVisible = false;
		super.onPause();
	}

	@Override
	public void onStop() {
		Logger.info(TAG, "==>onStop");
		super.onStop();
		if (mAdapter != null) {
			PlateRoomAdapter adapter = mAdapter;
		}
	}

	@Override
	public void onDestroy() {
		Logger.verbose(TAG, "FlexibleLiveRoomFragment onDestroy");
		// The list and adapter are cleared under mLock, and the adapter is detached before it is
		// released.
		synchronized(mLock) {
			if (mListView != null) {
				mListView.setAdapter(null);
			}
			mListView = null;
			if (mAdapter != null) {
				mAdapter.release();
			}
			mAdapter = null;
		}

		super.onDestroy();

		CallbackManager.getInstance().removeListener(mCallbackKey);
		mCallbackKey = null;

		mLoadingView = null;
		mProgress = null;

		// Cancelling the timer stops further runs of the refresh task.
		mTimerTask = null;
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		
		// Passing null removes every pending message and runnable from the handler.
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
	}

	@Override
	public void onDestroyView() {		
		super.onDestroyView();
	}
		

	@Override
	public void onMsg(MessageEvent event) {
		Logger.debug(TAG, "onMsg->"+ event.getType());

		// Read once for all event types; a result of 0 means success in every case below.
		int responseCode = event.getResult();
		switch (event.getType()) {
		// Scrolls to the top, ends the pull-to-refresh and resets the page counter. It does
		// nothing once the adapter has been released.
		case 35:
			if (null != mAdapter) {
				mAdapter.notifyDataSetChanged();
				mListView.setSelection(0);
				mRefreshView.completeRefresh(TAG);
				mPageIndex = 0;
			}
			break;
		case 202:
			if (responseCode == 0) {
				if (null != mAdapter) {
					mAdapter.notifyDataSetChanged();
				}
			} else {
				Logger.error(TAG, "FILE_DOWNLOAD_COMPLETE failed - " + event.getResult());
			}
			break;
		case 2037:
			View v = mRootView;
			if (null != v) {
			}

			break;
		// Enters AppConfig.pendingRoom when one is set.
		case 3000:
			RoomInfo room = AppConfig.pendingRoom;
			if (null != room) {
				RoomEnterHelper.enterRoom(getActivity(), room);
			}
			break;
		// Every reply first closes the login dialog. On failure, 1070107 is ignored, and 1030102
		// toasts the mapped error and opens UserLogin. No network or a pending auto-login ends
		// quietly. Any other failure shows a retry dialog.
		case 10001013:
			if (null != mLoginDialog) {
				mLoginDialog.dismiss();
			}
			if (responseCode == 0) {
				Logger.info(TAG, "liveRoom login ok");
				TaskFactory.getInstance().afterLogin();
			} else {
				Logger.error(TAG, "liveRoom login failed->" + responseCode);
				if (responseCode == 1070107) {
					Logger.debug(TAG,
							"msg:LOGIN_OPENPLATFORM_UUID_NOT_REG  and ignore");
					return;
				} else if (responseCode == 1030102) {
					AppUtil.showToast(getActivity(), ErrorCodes.getMessageId(responseCode));
					startActivity(
							new Intent(getActivity(), UserLogin.class));
					getActivity().overridePendingTransition(R.anim.kk_activity_login_up_in, R.anim.kk_stay_here);
					return;
				} else if (!AppUtil.isNetworkAvailable(getActivity()) || UserManager.getInstance().isAutoLogin()) {
					return;
				}
				// A new dialog is built only when none exists or the last one is no longer
				// showing, so repeated failures do not stack dialogs.
				if (mLoginFailDialog == null || !mLoginFailDialog.isShowing()) {
					mLoginFailDialog = new AlertDialogBuilder(getActivity());
					mLoginFailDialog.setMessage(R.string.kk_room_http_login_failed);
					mLoginFailDialog.setCancelable(false);
					mLoginFailDialog.setPositiveButton(R.string.kk_live_retry,
							new NicknameSubmitListener(this));
					mLoginFailDialog.setNegativeButton(R.string.cancel_login,
							new LoginCancelListener(this));
					mLoginFailDialog.setOnDismissListener(new LoginRetryDismissListener(this));
					Dialog dialog = mLoginFailDialog.create();
					dialog.show();
				}
			}
			break;
		// Handled only while a nickname dialog exists. Success toasts, closes the dialog and drops
		// it. Failure keeps it open and toasts the mapped error when the network is up.
		case 10005002: {
			if(null != mNicknameDialog) {
				mNicknameDialog.hideLoading();
				if(responseCode == 0) {
					AppUtil.showToast(getActivity(), getActivity().getString(R.string.kk_register_nickname_ok));					
					mNicknameDialog.close();
					mNicknameDialog = null;
				}else{
					if(AppUtil.isNetworkAvailable(getActivity()))
						AppUtil.showToast(getActivity(),getString(ErrorCodes.getMessageId(event.getResult())));
				}

			}
			break;
		}
		// Replies with a null or empty list are ignored.
		case 30010003: {
			ArrayList<RoomInfo> rooms = (ArrayList<RoomInfo>) event.getData();
			if (rooms != null && rooms.size() > 0) {
				refreshVisibleItems(rooms);
			}
			break;
		}
		// The last-update label is set first, with full date and time, whatever the result.
		case 30010009: {
			
			SimpleDateFormat sdf = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
			Date curData = new java.util.Date(System.currentTimeMillis());
			String dateStr = sdf.format(curData);
			mRefreshView.setLastUpdate(dateStr);
			switch (responseCode) {
			case 0:
				if (event.getData() == null) {
					Logger.error(TAG,
							"load hotLiveList data ,msg.getData() is null");
					return;
				}

				// This toast appears only while a load-more is running and the event reports more
				// data.
				if ( mAdapter.isLoadingMore()
						&& event.hasMore()) {
					AppUtil.showToast(getActivity(), R.string.more_room_ref_data);
				}
				mAdapter.setTotal(event.getTotal());
				ArrayList<RoomInfo> list = (ArrayList<RoomInfo>) event
						.getData();
				mAdapter.setList(list);
				// MSG_SHOW_LIST is queued only while the list is still hidden, which is normally
				// the first success.
				if (mListView.getVisibility() == View.GONE) {
					mHandler.sendEmptyMessage(MSG_SHOW_LIST);
				}
				break;
			default:
				Logger.error(TAG, "get hotLiveList data failed");
				// Once the list is showing, a failure is only a toast. Before that, the error
				// state is applied at once through dispatchMessage instead of being queued.
				if (mListView.getVisibility() == View.VISIBLE) {
					AppUtil.showToast(getActivity(), R.string.kk_load_failed);
				} else {
					Message msgError = mHandler.obtainMessage(MSG_SHOW_ERROR);
					msgError.what = MSG_SHOW_ERROR;
					msgError.arg1 = R.string.kk_load_failed;
					mHandler.dispatchMessage(msgError);
				}

				break;
			}
			break;
		}

		}
		
	}

}
