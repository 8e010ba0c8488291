/*
 * Entry activity that works out a room id and an app id from the launching intent, picks a room
 * opener for them and opens the room. The opener is released in onDestroy.
 */
package com.galmeto.meshow.room;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.galmeto.meshow.LayoutRes;
import com.galmeto.meshow.StringRes;
import com.galmeto.meshow.util.AppUtil;
import com.galmeto.meshow.util.Logger;

public class RoomLauncher extends Activity {
	private static final String TAG = RoomLauncher.class.getSimpleName();
	
	
	public static final String KEY_APPID = "appId";
	public static final String KEY_ROOMID = "roomId";
	public static final String KEY_UID = "uid";
	
	private static final int APPID_DEFAULT_GALMETO = -100;

	private RoomOpenpalter roomOpenpalter;
	
	private RoomOpenpalter getRoomOpenpalter(int appId, long roomId, Bundle data) {
		// Only appId 11 selects the Jalvebex opener; every other value, including the default
		// -100, gets the default opener.
		switch (appId) {
		case 11:
			return new RoomOpenpalterJalvebex(this, roomId, data);
		default:
			return new RoomOpenpalterDefault(this, roomId, data);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.roomLauncherLayout);
		AppUtil.init(this);

		Intent intent = getIntent();
		long roomId = intent.getLongExtra(KEY_ROOMID, -1);
		// Falls back to the "roomid" query parameter of the intent URI; a missing or non-numeric
		// value throws inside parseLong, is caught, and leaves roomId unchanged.
		if (roomId <= 0) {
			Uri uri = getIntent().getData();
			if (uri != null) {
				String id = uri.getQueryParameter("roomid");
				Logger.debug(TAG, ">>>roomId = " + id);
				try {
					roomId = Long.parseLong(id);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// On a bad id the activity shows a toast and stays open with no opener, which is why
		// onDestroy checks for null.
		if (roomId <= 0) {
			AppUtil.showToast(this, StringRes.roomIdError);
			return;
		}
		Logger.debug(TAG, "----roomId = " + roomId + "----");
		
		String appIdStr = intent.getStringExtra(KEY_APPID);
		int appId = APPID_DEFAULT_GALMETO;
		try {
			if (!TextUtils.isEmpty(appIdStr)) {
				// Only this exact string maps to 11; any other or absent extra keeps -100.
				if (appIdStr.equals("100233")) {
					appId = 11;
				}
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		Logger.debug(TAG, "appId = " + appId);
		
		roomOpenpalter = getRoomOpenpalter(appId, roomId, intent.getExtras());
		roomOpenpalter.open();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (roomOpenpalter != null) {
			roomOpenpalter.release();
		}
	}
}
