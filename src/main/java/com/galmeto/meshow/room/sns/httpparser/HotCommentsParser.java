/*
 * Fills the public comments list with HotComment objects built from hotCommentList. Each comment
 * keeps its content, and the commentId is stored in commentTime. The TagCode is recorded but not
 * checked, so the list is parsed even for non-zero codes. The list accumulates across calls.
 */
package com.galmeto.meshow.room.sns.httpparser;

import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.meshow.struct.HotComment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HotCommentsParser extends Parser {
	
	private final String logTag = "HotCommentsParser";
	
	public List<HotComment> comments = new ArrayList<HotComment>();
	@Override
	public long parse(String jsonStr) {
		long result = -1;

		Log.logTaskMessage(logTag, "jsonStr->" + jsonStr);

		try {
			json = new JSONObject(jsonStr);
			if (json.has("TagCode")) {
				String value = json.getString("TagCode");
				if (value != null) {
					result = Long.parseLong(value);
				}
			}

			JSONArray hotCommentList = json.optJSONArray("hotCommentList");
			if (hotCommentList != null) {
				for (int i = 0; i < hotCommentList.length(); i++) {
					HotComment comment = new HotComment();
					// A non-object element throws here, which sets the result to -1. Comments
					// added before the failure remain in the list.
					JSONObject item = hotCommentList.getJSONObject(i);
					comment.content = item.optString("content");
					comment.commentTime = item.optLong("commentId");
					comments.add(comment);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = -1;
		}
		return result;
	}

}
