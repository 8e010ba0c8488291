/*
 * Converts the stickerList array of a server reply into AnimationsListDownloadInfo records, which
 * getStickers exposes. parse stores the reply in the inherited json field, fetches stickerList as
 * a string and hands it to parseStickers, which maps sticker id, URL, name, preview URL, platform
 * and dtime into each record. Records are appended to one list per instance, so calling parse
 * twice with the same reply doubles its entries.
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

public class GetStickerListParser extends Parser{
	private String stickerListKey = "stickerList";
	private String stickerIdKey = "stickerId";
	private String stickerNameKey = "stickerName";
	private String previewUrlKey = "previewUrl";
	private String stickerUrlKey = "stickerUrl";
	private String platformKey = "platform";
	private String dtimeKey = "dtime";
	
	private List<AnimationsListDownloadInfo> stickers = new ArrayList<AnimationsListDownloadInfo>();

	/**
	 * Stops at the first exception of any kind, such as a non-object element, and returns what was
	 * built so far; an unparsable string gives an empty list.
	 */
	private List<AnimationsListDownloadInfo> parseStickers(String jsonStr){
		List<AnimationsListDownloadInfo> items = new ArrayList<AnimationsListDownloadInfo>();
		try {
			JSONArray jsonArray = new JSONArray(jsonStr);
			int nLength = jsonArray.length();

			JSONObject childJsonObject;
			AnimationsListDownloadInfo info;
			for (int i = 0; i < nLength; ++i) {
				childJsonObject = (JSONObject) jsonArray.get(i);
				info = new AnimationsListDownloadInfo();
				info.animationId = getIntFrom(childJsonObject, stickerIdKey);
				info.downLoadUrl = getStringFrom(childJsonObject, stickerUrlKey);
				info.animationName = getStringFrom(childJsonObject, stickerNameKey);
				info.previewUrl = getStringFrom(childJsonObject, previewUrlKey);
				info.platform = getIntFrom(childJsonObject, platformKey);
				info.dtime = getLongFrom(childJsonObject, dtimeKey);
				items.add(info);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return items;
	}
	
	/**
	 * Returns the instance's own list, so changes the caller makes show up in later reads and
	 * later parse calls add to it.
	 */
	public List<AnimationsListDownloadInfo> getStickers() {
		return stickers;
	}

	@Override
	public long parse(String jsonStr) {
		Log.logNetwork("GetStickerListParser", "jsonStr:" + jsonStr);
		if(TextUtils.isEmpty(jsonStr))
			return -1;
		
		long ret = -1;
		try {
			json = new JSONObject(jsonStr);
			String temp = getString(stickerListKey);
			if(temp != null){
				List<AnimationsListDownloadInfo> details = parseStickers(temp);
				if(details != null){
					stickers.addAll(details);
				}
			}
			ret = 0;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret;
	}

}
