/*
 * Shows a pull-to-refresh list of rooms for the area currently stored in MeshowSetting. onCreate
 * registers the activity on the EventBus, binds the views and starts the first load through
 * loadData, which drives the RoomListAdapter. List results reach onEvent, which turns them into
 * messages for ListHandler; the handler fills the adapter, shows an empty-list tip or offers a
 * retry.
 */
package com.galmeto.meshow.area;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galmeto.kkcommon.activity.FromWhereActivity;
import com.galmeto.kkcommon.event.AppEvent;
import com.galmeto.kkcommon.event.EventBus;
import com.galmeto.kkbasiclib.struct.RoomNode;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.kkcommon.widget.AnimProgressBar;
import com.galmeto.meshow.MeshowSetting;
import com.galmeto.meshow.main.homeFrag.adapter.BaseRoomAdapter;
import com.galmeto.meshow.main.liveroom.PullToRefresh;
import com.galmeto.meshow.main.liveroom.RoomListAdapter;
import com.galmeto.meshow.room.source.EnterFrom;
import com.galmeto.studio.R;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class AreaDetailActivity extends FromWhereActivity implements EventBus.EventListener {
	
	private RoomListAdapter adapter;
	private ListView listView;
	private PullToRefresh pullToRefresh;
	private ListHandler handler = new ListHandler(AreaDetailActivity.this);
	
	/**
	 * Static and holding the activity through a WeakReference, so queued messages don't keep a
	 * finished activity alive. It is created during construction on the main thread, so updates it
	 * applies run on the UI thread. A message arriving after the activity is collected, or before
	 * the adapter exists, is dropped.
	 */
	static private class ListHandler extends Handler {
		WeakReference<AreaDetailActivity> activityRef;

		public ListHandler(AreaDetailActivity parent) {
			activityRef = new WeakReference<AreaDetailActivity>(parent);
		}

		@Override
		public void dispatchMessage(Message msg) {
			AreaDetailActivity activity = activityRef.get();
			if (activity != null && activity.adapter != null) {
				switch (msg.what) {
				// list loaded
				case 23:
					@SuppressWarnings("unchecked")
					ArrayList<RoomNode> popularityList = (ArrayList<RoomNode>) msg.obj;
					// arg2 carries the total count taken from the event's arg in onEvent. An empty
					// page leaves the adapter untouched and shows the tip instead.
					if (popularityList.size() > 0) {
						activity.adapter.setTotalCount(msg.arg2);
						activity.adapter.addData(popularityList);
						activity.progressBar.hideAll();
					} else {
						activity.progressBar.showMessage(R.string.kk_get_hall_list_info_tips);
					}
					
					break;

				// list load failed
				case 24:
					// With no rows yet, the list area becomes a retry view. With rows already
					// shown, only a toast appears and any pending load-more state is stopped.
					if (activity.adapter.getCount() <= 0) {
						activity.showRetryView(R.string.kk_get_hall_list_fail_tips);
					} else {
						Util.showToast(activity, R.string.kk_get_hall_list_fail_tips);
						if (activity.adapter.isLoadingMore()) {
							activity.adapter.stopLoadingMore();
						}
					}
					
					break;
				}
			}
		}
	}
	
	/**
	 * 进度条
	 */
	private AnimProgressBar progressBar;
	
	private String registerKey;
	
	/**
	 * 0 means nothing has been loaded yet; loadData compares it with the current area to decide
	 * whether old rows must be cleared.
	 */
	private int lastAreaId = 0;//上次的地区Id

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.kk_hall_popularity_layout);
		// Registered before initViews, because initViews already calls loadData and the result
		// event needs a listener.
		registerKey = EventBus.getInstance().register(this);
		initViews();
		initRefresh();
	}
	
	@SuppressLint("NewApi")
	private void initViews() {
		TextView txtTitle = (TextView) findViewById(R.id.kk_title_text);
		txtTitle.setText(MeshowSetting.getInstance().getAreaName());
		ImageView imgTitleLeftBT = (ImageView) findViewById(R.id.left_bt);
		imgTitleLeftBT.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						onBackPressed();
						finish();
					}
				});
		pullToRefresh = (PullToRefresh) findViewById(R.id.pulltorefresh);
		listView = (ListView) findViewById(R.id.popularity);
		adapter = new RoomListAdapter(AreaDetailActivity.this, listView, 17, 2);
		listView.setAdapter(adapter);
		
		adapter.setOnItemClickListener(new BaseRoomAdapter.OnItemClickListener<RoomNode>() {
			@Override
			public void onItemClick(RoomNode info, int position) {
				if(info == null || info.roomId <= 0) {
					return;
				}
				
				EnterFrom.HOME.areaId = MeshowSetting.getInstance().getAreaId();
				EnterFrom.position = position;
				Util.enterRoom(AreaDetailActivity.this, info.roomId, false, false, info.enterFrom, info.isActor());
			}
		});
		// Disabling split touches keeps a second finger from pressing another row while one is
		// down. The call is made only from Honeycomb on.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) listView.setMotionEventSplittingEnabled(false);
		
		progressBar = (AnimProgressBar) findViewById(R.id.loading_progress);
		
		// Must run after progressBar is bound, since loadData and showRetryView use it.
		loadData(MeshowSetting.getInstance().getAreaId());
	}
	
	private void initRefresh() {
		pullToRefresh.setUpdateHandle(new PullToRefresh.UpdateHandle() {

			@Override
			public void onRefresh() {
				if (adapter != null) {
					adapter.refresh();
				}
			}

			@Override
			public void onStart() {
				return;
			}
			@Override
			public void onRelease() {
				return;
			}
		});
	}
	
	/**
	 * A network state of 0 is treated as offline: a retry view appears only if the list is empty,
	 * and a toast is shown either way. Online, with lastAreaId 3 and current area 5, the old rows
	 * are cleared and lastAreaId becomes 5. The loading animation shows because the list is now
	 * empty, and the adapter is asked for loadPage(0, 20).
	 */
	public void loadData(int areaId) {
		if (adapter == null) {
			return;
		}
		
		if (Util.getNetworkState(this) == 0) {
			if (adapter.getCount() <= 0) {
				showRetryView(R.string.kk_load_failed);
			}
			
			Util.showToast(this, R.string.kk_error_no_network);
		} else {
			if (lastAreaId != 0 && lastAreaId != MeshowSetting.getInstance().getAreaId()) {
				adapter.clear();
			}
			
			lastAreaId = MeshowSetting.getInstance().getAreaId();
			if (adapter.getCount() <= 0 && progressBar != null) {
				progressBar.showLoading();
			}
			
			adapter.startRefresh();
			adapter.loadPage(0, 20);
		}
	}
	
	/**
	 * 重试
	 */
	public void showRetryView(int resId) {
		// Each call replaces the retry click listener. Tapping retry reloads the area currently in
		// MeshowSetting.
		progressBar.setRetryView(resId);
		progressBar.setRetryClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadData(MeshowSetting.getInstance().getAreaId());
			}
		});
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		if (registerKey != null) {
			EventBus.getInstance().unregister(registerKey);
		}
	}
	
	@Override
	public void onEvent(AppEvent appEvent) {
		int rc = appEvent.getRc();
		switch (appEvent.getType()) {
		
		// room list result
		case 10002037:
			// The header is closed with an HH:mm stamp before the result code is checked, so it
			// also closes after a failed refresh.
			if (adapter != null && adapter.isRefreshing()) {
				SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.US);
				String lastUpdate = sdf.format(System.currentTimeMillis());
				pullToRefresh.completeRefresh(getString(R.string.last_update,
						lastUpdate));
			}
			// Results are handed to ListHandler rather than applied here; on success obj is the
			// room list and arg2 the event's arg.
			if (rc == 0) {
				Message msg = handler.obtainMessage(
						23, 0, appEvent.getArg(),
						appEvent.getData());
				handler.sendMessage(msg);
			} else {
				Message msg = handler.obtainMessage(
						24);
				handler.sendMessage(msg);
			}
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
