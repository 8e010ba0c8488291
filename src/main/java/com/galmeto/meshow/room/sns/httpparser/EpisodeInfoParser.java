/*
 * Turns a JSON reply's episodeList into EpisodeInfo objects sorted by their natural order, and
 * returns TagCode as the result. A missing, empty or nonzero code stops parsing before any field
 * is read. getEpisodes returns null when no successful reply had an episodeList array.
 */
package com.galmeto.meshow.room.sns.httpparser;

import android.text.TextUtils;

import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.meshow.struct.EpisodeInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EpisodeInfoParser extends Parser {
	private final String logTag = "EpisodeInfoParser";
	private int count;
	private List<EpisodeInfo> episodes;

	public List<EpisodeInfo> getEpisodes() {
		return episodes;
	}


	@Override
	public long parse(String jsonStr) {
		Log.logTaskMessage(logTag, "jsonStr->" + jsonStr);
		long ret = -1;
		try {
			json = new JSONObject(jsonStr);
			if (json.has("TagCode")) {
				String code = getString("TagCode");
				ret = !TextUtils.isEmpty(code) ? Long.parseLong(code) : -1;
			}
			if(ret != 0){
				return ret;
			}

			// The count value is read with 0 as the fallback.
			count = getIntOr("count", 0);

			JSONArray episodeArray = json.optJSONArray("episodeList");
			if (episodeArray != null) {
				// A fresh list is made on each parse, so episodes from an earlier reply are
				// dropped.
				episodes = new ArrayList<EpisodeInfo>();
				for (int i = 0; i < episodeArray.length(); i++) {
					JSONObject episodeObject = episodeArray.getJSONObject(i);
					EpisodeInfo episode = new EpisodeInfo();
					episode.episodeId = episodeObject.optInt("episodeId");
					episode.coverUrl = episodeObject.optString("episodeTitle");
					episode.sortOrder = episodeObject.optInt("episodeNumber");
					episode.videoUrl = episodeObject.optString("poster");
					episode.title = episodeObject.optString("episodeURL");
					long startTime = episodeObject.optLong("startTime");
					long endTime = episodeObject.optLong("endTime");
					// Duration is endTime minus startTime, e.g. 1000 and 4600 give 3600; a missing
					// time reads as 0 through optLong.
					episode.duration = endTime - startTime;
					episodes.add(episode);
				}
				// The ordering comes from EpisodeInfo's own compareTo; if an element fails
				// earlier, the partial list is left unsorted.
				Collections.sort(episodes);
			}
		} catch (JSONException e) {
			// Only JSONException is caught here, so a non-numeric TagCode lets
			// NumberFormatException leave parse.
			e.printStackTrace();
		}

		return ret;
	}
}
