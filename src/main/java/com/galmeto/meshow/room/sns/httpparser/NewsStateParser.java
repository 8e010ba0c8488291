/*
 * Parses per-news read states from stateArray into states, and toStateMap turns that list into a
 * lookup from newsId to state. states only grows across parse calls. newsCount and unreadCount are
 * set to 0 in the constructor and never changed by parse.
 */
package com.galmeto.meshow.room.sns.httpparser;

import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.meshow.struct.NewsState;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsStateParser extends Parser {

	private final String stateArrayKey = "stateArray";
	private final String newsIdKey = "newsId";
	private final String stateKey = "state";

	public ArrayList<NewsState> states;
	
	public int newsCount;
	
	public int unreadCount;

	public NewsStateParser() {
		states = new ArrayList<>();
		newsCount = 0;
		unreadCount = 0;
	}

	/**
	 * A later entry with the same newsId overwrites an earlier one. For example, (7,0) then (7,1)
	 * maps 7 to 1.
	 */
	public HashMap<Long, Integer> toStateMap() {
		HashMap<Long, Integer> stateMap = new HashMap<>();
		for (int i = 0; i < states.size(); i++) {
			stateMap.put(states.get(i).newsId, states.get(i).state);
		}
		return stateMap;
	}

	@Override
	public long parse(String content) {
		try {

			json = new JSONObject(content);

			long tag = -1;

			if (json.has("TagCode")) {
				String tempTag = json.getString("TagCode");
				tag = tempTag != null ? Long.parseLong(tempTag) : -1;
				if (tag != 0) {
					return tag;
				}

				JSONArray jsonArray = json.optJSONArray(stateArrayKey);
				if (jsonArray != null) {
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject comment = jsonArray.getJSONObject(i);
						
						NewsState newsState = new NewsState();
						// Missing keys become 0 through optLong and optInt.
						newsState.newsId = comment.optLong(newsIdKey);
						newsState.state = comment.optInt(stateKey);
						
						states.add(newsState);
					}
				}
			}

			// -1 without TagCode, and 0 after a successful read, including when stateArray is
			// missing.
			return tag;

		} catch (Exception e) {
			e.printStackTrace();
		}
		// -103 when the body is not JSON, TagCode is not a number, or an element is not an object.
		return -103;
	}
}
