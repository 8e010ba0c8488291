/*
 * Reads newsId from a response whose TagCode is zero and returns that code. A non-zero TagCode is
 * returned as is, and a missing TagCode gives -1 with newsId unset. Any exception gives -103, such
 * as an absent newsId.
 */
package com.galmeto.meshow.room.sns.httpparser;

import com.galmeto.kkcommon.sns.http.parser.Parser;

import org.json.JSONObject;

public class UserDynamicNewsParser extends Parser {

	public int newsId;
	private final String newsIdKey = "newsId";

	@Override
	public long parse(String response) {
		long tagCode = -1;
		try {
			json = new JSONObject(response);
			if (json.has("TagCode")) {
				String tagCodeString = getString("TagCode");
				if (tagCodeString != null) {
					tagCode = Long.parseLong(tagCodeString);
				}
				if (tagCode != 0) {
					return tagCode;
				}

				newsId = json.getInt(newsIdKey);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return -103L;
		}
		return tagCode;
	}
}
