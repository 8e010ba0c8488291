/*
 * Acts as the entry activity for external links and intents: it works out one target from the
 * intent, then either opens it at once when the main activity is already alive or stores its
 * parameters in the application cache and starts the loading screen so the target can be picked up
 * afterwards. A "route" query parameter on the link wins over everything else. Otherwise a room
 * id, then a "from" value, then a web url decide which cached target is used. The activity always
 * finishes itself once it has dispatched.
 */
package com.galmeto.meshow.fromh5;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.galmeto.complib.router.ui.UIRouter;
import com.galmeto.kkbasiclib.KKType;
import com.galmeto.kkcommon.KKCommonApplication;
import com.galmeto.kkcommon.activity.BaseActivity;
import com.galmeto.kkcommon.db.ConfigMapDatabase;
import com.galmeto.kkcommon.util.EnterFromManager;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.MeshowUtilActionEvent;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.meshow.room.R;
import com.galmeto.meshow.main.MainActivity;

import java.util.HashMap;
import java.util.Map;

public class RoomLauncher extends BaseActivity {

	private static final String logTag = RoomLauncher.class.getSimpleName();

	/**
	 * Resolves the loading activity by class name at runtime. If the class is not found, only the
	 * stack trace is printed and nothing starts, but callers still finish this activity.
	 */
	private void launchLoading(){
		try {
			Intent it_loading = new Intent();
			it_loading.setClass(this, Class.forName("com.galmeto.meshow.main.Loading"));
			startActivity(it_loading);
		} catch (ClassNotFoundException e1) {
			e1.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Log.logInfo(logTag, ">>>onCreate RoomLauncher");
		setContentView(R.layout.meshow_launcher);

		Intent it = getIntent();
		Uri uri = it.getData();
		if(uri != null){
			Log.logNetwork(logTag, "====RoomLauncher data = " + uri.toString());
			String route = uri.getQueryParameter("route");
			// A non-empty route skips all extras: it is opened through UIRouter, or cached under
			// launcherRouter while the main activity is not running, and the return stops the room
			// checks below.
			if(!TextUtils.isEmpty(route)){
				if(MainActivity.mainActivityAlive){
					UIRouter.getInstance().openUri(this,route,null);
				} else {
					Log.logInfo(logTag, ">>>onCreate RoomLauncher " + KKCommonApplication.getInstance() );
					KKCommonApplication.getInstance().putCache(KKType.AppParamType.launcherRouter,route);
					launchLoading();
				}
				this.finish();
				return ;
			}
		}

		// Absent extras fall back to a room id of -1 (none), and to 1 for both room source and
		// screen type.
		long roomId = it.getLongExtra("roomId", -1);
		int nRoomSource = it.getIntExtra("roomSource", 1);
		int screenType = it.getIntExtra("screenType", 1);
		String sRoomId = it.getStringExtra("sRoomId");
		// The string id is read only when the numeric extra is missing or non-positive. For
		// example, -1 with "123" gives 123, while -1 with "abc" stays -1.
		if(roomId <= 0 && !TextUtils.isEmpty(sRoomId)){
			try {
				roomId = Long.valueOf(sRoomId);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		String sType = it.getStringExtra("sType");

		String sUrl = it.getStringExtra("url");
		String sTitle = it.getStringExtra("title");

		long from = it.getLongExtra("from", 0);
		String sFrom = it.getStringExtra("sFrom");
		// Same fallback as for the room id: a numeric "from" extra above zero takes precedence
		// over the string form.
		if(from <= 0 && !TextUtils.isEmpty(sFrom)){
			try {
				from = Long.valueOf(sFrom);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}

		Log.logNetwork(logTag, "====RoomLauncher roomId = " + roomId);

		// Without a room id from extras, the link's query parameters are tried instead, and they
		// overwrite the url taken from extras.
		if (roomId <= 0) {
			uri = getIntent().getData();
			if (uri != null) {
				// Only debug builds record the launch uri. It is removed again below if it did not
				// yield a room id.
				if (KKCommonApplication.debugEnabled){
					ConfigMapDatabase.getInstance().putValue("LaunchUri", uri.toString());
				}

				String sDisplayId = uri.getQueryParameter("roomId");
				String sRoom = uri.getQueryParameter("roomSource");
				String sScreen = uri.getQueryParameter("screenType");
				sUrl = uri.getQueryParameter("url");
				String channel = uri.getQueryParameter("channel");
				if(!TextUtils.isEmpty(channel)){
					MeshowUtilActionEvent.insertFilteredParams("800", "80001", channel);
				}

				Log.logInfo(logTag, ">>>RoomLauncher roomId= " + sDisplayId + ", sUrl = " + sUrl + ",channel = " + channel);

				// The order matters here: a failed room id parse skips the screen type and room
				// source parses, which then keep their extra or default values.
				try {
					roomId = Long.parseLong(sDisplayId);
					screenType = Integer.parseInt(sScreen);
					nRoomSource = Integer.parseInt(sRoom);
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (roomId <= 0 && KKCommonApplication.debugEnabled){
					ConfigMapDatabase.getInstance().remove2("LaunchUri");
				}
			}
		}

		// Dispatch priority is room id, then from, then url; with none of them only the loading
		// screen opens. An sType of "star" maps to App_Rec, "playing" to System_Rec, and anything
		// else, null included, to Scheme.
		if (roomId > 0) {
			String enterFrom = "star".equals(sType) ? EnterFromManager.FromItem.App_Rec.getValue()
					: "playing".equals(sType) ? EnterFromManager.FromItem.System_Rec.getValue()
					: EnterFromManager.FromItem.Scheme.getValue();

			if(MainActivity.mainActivityAlive){
				Log.logInfo(logTag, ">>>>>>>>>roomId openRoom = " + roomId );
				Util.enterRoom(this, roomId, false, false, enterFrom, false);
			} else {
				// These map keys are what the cached launcherInroom entry carries to whatever
				// reads it after loading.
				Map<String,Object> param = new HashMap<>();
				param.put("roomId",roomId);
				param.put("roomSource",nRoomSource);
				param.put("screenType",screenType);
				param.put("enterFrom",enterFrom);

				KKCommonApplication.getInstance().putCache(KKType.AppParamType.launcherInroom,param);
				launchLoading();
			}
		} else if(from > 0){
			Map<String,Object> param = new HashMap<>();
			param.put("from",from);

			KKCommonApplication.getInstance().putCache(KKType.AppParamType.launcherImDetail,param);
			launchLoading();

		} else if(!TextUtils.isEmpty(sUrl)){
			Map<String,Object> param = new HashMap<>();
			param.put("url",sUrl);
			param.put("title",sTitle);

			KKCommonApplication.getInstance().putCache(KKType.AppParamType.launcherWebview,param);
			launchLoading();

		}else{
			launchLoading();
		}

		finish();
	}
}
