/*
 * Parses the hot media tab list into HotMediaTab objects holding a tag id and name. tabs stays
 * null until a response with TagCode 0 arrives. Each such response replaces it with a new list,
 * which is empty when tagList is absent.
 */
package com.galmeto.meshow.room.sns.httpparser;

import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.meshow.struct.HotMediaTab;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HotMediaTabParser extends Parser {

	private final String tagListKey = "tagList";
	
	private final String tagIdKey = "tagId";
	
	private final String tagNameKey = "tagName";
	
	public List<HotMediaTab> tabs;

	@Override
	public long parse(String s) {
		long result = -1;
		try {
			json = new JSONObject(s);
			if (json.has("TagCode")) {
				String value = json.getString("TagCode");
				if (value != null) {
					result = Long.parseLong(value);
				}
				if (result != 0) {
					return result;
				}
				tabs = new ArrayList<HotMediaTab>();
				if (json.has(tagListKey)) {
					JSONArray tagList = json.getJSONArray(tagListKey);
					if (tagList != null) {
						for (int i = 0; i < tagList.length(); i++) {
							// This overwrites the inherited json field with each tag object. After
							// parse, json refers to the last tag, not the whole response.
							json = tagList.getJSONObject(i);
							HotMediaTab tab = new HotMediaTab();
							tab.setTabId(json.optInt(tagIdKey));
							tab.setTabName(json.optString(tagNameKey));
							tabs.add(tab);
						}
					}
				}
			}
		} catch (JSONException | NumberFormatException e) {
			e.printStackTrace();
		}
		return result;
	}
}
