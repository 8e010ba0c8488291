/*
 * Returns a share bonus reply's TagCode and, only when that tag is 0, stores the reply's state
 * value in the public state field. Otherwise state keeps its previous value, and -1 is returned
 * when TagCode is missing or parsing fails.
 */
package com.galmeto.meshow.http.parser;

import com.galmeto.kkcommon.sns.http.parser.Parser;

import org.json.JSONObject;

/**
 * 
 *转发分享的礼物状态
 *
 */
public class GetSharBonusStateParser extends Parser {

	public int state;

	@Override
	public long parse(String jsonStr) {
		long tag = -1;
		try {
			json = new JSONObject(jsonStr);
			if (json.has("TagCode")) {
				String tagStr = json.getString("TagCode");
				if (tagStr != null) {
					tag = Long.parseLong(tagStr);
				}
				if (tag != 0)
					return tag;
				
				state = getInt2("state");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tag;
	}

}
