/*
 * Reads the animations array from a server reply and turns each element into an
 * AnimationsListDownloadInfo holding gift id, pack name, pack version and pack URL. parse stores
 * the reply in the inherited json field, pulls the animations entry as a string and passes it to
 * parseAnimations. The resulting records are appended to giftAnimations, which is never cleared,
 * so records pile up across parse calls on one instance.
 */
package com.galmeto.kkcommon.sns.socket.parser;

import android.text.TextUtils;

import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.struct.AnimationsListDownloadInfo;
import com.galmeto.kkcommon.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetFollowGiftListParser extends Parser{
	private String animationsKey = "animations";
	private String giftIdKey = "giftId";
	private String animationPackNameKey = "animationPackName";
	private String animationPackVersionKey = "animationPackVersion";
	private String animationPackUrlKey = "animationPackUrl";

	private List<AnimationsListDownloadInfo> giftAnimations = new ArrayList<AnimationsListDownloadInfo>();

	/**
	 * Every exception is caught, so a malformed array or a non-object element ends parsing and the
	 * records collected up to that point are returned.
	 */
	private List<AnimationsListDownloadInfo> parseAnimations(String jsonStr){
		List<AnimationsListDownloadInfo> items = new ArrayList<AnimationsListDownloadInfo>();
		try {
			JSONArray jsonArray = new JSONArray(jsonStr);
			int nLength = jsonArray.length();

			JSONObject childJsonObject;
			AnimationsListDownloadInfo info;
			for (int i = 0; i < nLength; ++i) {
				childJsonObject = (JSONObject) jsonArray.get(i);
				info = new AnimationsListDownloadInfo();
				info.animationId = getIntFrom(childJsonObject, giftIdKey);
				info.animationName = getStringFrom(childJsonObject, animationPackNameKey);
				info.packVersion = getIntFrom(childJsonObject, animationPackVersionKey);
				info.downLoadUrl = getStringFrom(childJsonObject, animationPackUrlKey);

				items.add(info);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return items;
	}

	@Override
	public long parse(String jsonStr) {
		Log.logNetwork("GetFollowGiftListParser", "jsonStr:" + jsonStr);
		if (TextUtils.isEmpty(jsonStr))
			return -1;

		long ret = -1;
		try {
			json = new JSONObject(jsonStr);
			String temp = getString(animationsKey);
			if (temp != null) {
				List<AnimationsListDownloadInfo> details = parseAnimations(temp);
				if (details != null) {
					giftAnimations.addAll(details);
				}
			}
			ret = 0;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret;
	}
}
