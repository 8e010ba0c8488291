/*
 * Parses a reply's TagCode and, whatever its value, reads the score, nickname and a portrait
 * address into fields. It returns -1 when TagCode is missing or the text fails to parse.
 */
package com.galmeto.meshow.http.parser;

import com.galmeto.kkcommon.sns.http.parser.Parser;

import org.json.JSONObject;

public class GetKKPlayInfoParser extends Parser {

	private long score;
	
	private String nickname;
		
	private String portraitUrl;
	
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
				score = getLong2("score");
				nickname = getString("nickname");
				// The two strings are joined with no separator, e.g. pathPrefix "/p/" and portrait
				// "a.jpg" give "/p/a.jpg".
				portraitUrl = getString("pathPrefix") + getString("portrait");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tag;
	}

}
