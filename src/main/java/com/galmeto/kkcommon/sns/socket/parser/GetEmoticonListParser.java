/*
 * Turns a server reply holding an emotionList array into AnimationsListDownloadInfo records that
 * callers read through getEmoticons. parse stores the reply in the inherited json field, reads the
 * emotionList entry as a string and hands it to parseEmoticons, which builds one record per array
 * element using the Parser helpers. Results are appended and never cleared, so repeated parse
 * calls on the same instance accumulate entries.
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

public class GetEmoticonListParser extends Parser{
	private String emotionListKey = "emotionList";
	private String emotionIdKey = "emotionId";
	private String emotionUrlKey = "emotionUrl";
	private String emotionNameKey = "emotionName";
	private String previewUrlKey = "previewUrl";
	private String platformKey = "platform";
	private String descKey = "desc";
	private String dtimeKey = "dtime";
	
	/**
	 * Live list returned by getEmoticons; it grows with each successful parse.
	 */
	private List<AnimationsListDownloadInfo> emoticons = new ArrayList<AnimationsListDownloadInfo>();

	/**
	 * Any exception, including one from an element that is not a JSON object, stops the loop and
	 * returns the records built so far; for example, a bad third element yields a two-item list.
	 */
	private List<AnimationsListDownloadInfo> parseEmoticons(String jsonStr){
		List<AnimationsListDownloadInfo> items = new ArrayList<AnimationsListDownloadInfo>();
		try {
			JSONArray jsonArray = new JSONArray(jsonStr);
			int nLength = jsonArray.length();

			JSONObject childJsonObject;
			AnimationsListDownloadInfo info;
			for (int i = 0; i < nLength; ++i) {
				childJsonObject = (JSONObject) jsonArray.get(i);
				info = new AnimationsListDownloadInfo();
				info.animationId = getIntFrom(childJsonObject, emotionIdKey);
				info.downLoadUrl = getStringFrom(childJsonObject, emotionUrlKey);
				info.animationName = getStringFrom(childJsonObject, emotionNameKey);
				info.previewUrl = getStringFrom(childJsonObject, previewUrlKey);
				info.platform = getIntFrom(childJsonObject, platformKey);
				info.desc = getStringFrom(childJsonObject, descKey);
				info.dtime = getLongFrom(childJsonObject, dtimeKey);
				items.add(info);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return items;
	}
	
	public List<AnimationsListDownloadInfo> getEmoticons() {
		return emoticons;
	}

	@Override
	public long parse(String jsonStr) {
		Log.logNetwork("GetEmoticonListParser", "jsonStr:" + jsonStr);
		if(TextUtils.isEmpty(jsonStr))
			return -1;
		
		long ret = -1;
		try {
			json = new JSONObject(jsonStr);
			String temp = getString(emotionListKey);
			if(temp != null){
				List<AnimationsListDownloadInfo> details = parseEmoticons(temp);
				if(details != null){
					emoticons.addAll(details);
				}
			}
			ret = 0;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret;
	}

}
