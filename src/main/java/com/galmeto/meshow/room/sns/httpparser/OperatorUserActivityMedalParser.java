/*
 * Reads a user's worn and not-worn medal lists once TagCode is 0, passing each list's text to
 * HtmlParser.parseMedalListDefault, and keeps the userId. A list whose key is absent keeps its
 * previous value, which is null on a new instance.
 */
package com.galmeto.meshow.room.sns.httpparser;

import com.galmeto.kkbasiclib.struct.UserMedal;
import com.galmeto.kkcommon.sns.http.parser.HtmlParser;
import com.galmeto.kkcommon.sns.http.parser.Parser;

import java.util.ArrayList;

import org.json.JSONObject;

public class OperatorUserActivityMedalParser extends Parser {
	
	private final String userIdKey = "userId";
	private final String wearMedalListKey = "wearMedalList";
	private final String noWearMedalListKey = "noWearMedalList";
	public ArrayList<UserMedal> wearMedals;
	public ArrayList<UserMedal> noWearMedals;
	public long userId = 0;
	
	@Override
	public long parse(String jsonStr) {
        long tagCode = -1;
		try {
			json = new JSONObject(jsonStr);
			if (json.has("TagCode")) {
				String tempTag = json.getString("TagCode");
		        // -1 without TagCode, and a non-zero code is returned before any field changes.
		        tagCode = tempTag != null ? Long.parseLong(tempTag) : -1;
                if (tagCode != 0) {
                	return tagCode;
                }
                // userId keeps its previous value, 0 at first, when the key is missing.
                if (json.has(userIdKey)) {
                    userId = json.getLong(userIdKey);
                }
                if (json.has(wearMedalListKey)) {
                	String mwListStr = json.getString(wearMedalListKey);
                	if (mwListStr != null) {
						// The whole list text goes to parseMedalListDefault, and a present key
						// always replaces the previous list.
						wearMedals = HtmlParser.parseMedalListDefault(mwListStr);
                	}
                }
                if (json.has(noWearMedalListKey)) {
                	String mnwListStr = json.getString(noWearMedalListKey);
                	if (mnwListStr != null) {
						noWearMedals = HtmlParser.parseMedalListDefault(mnwListStr);
                	}
                }
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tagCode;
	}

}
