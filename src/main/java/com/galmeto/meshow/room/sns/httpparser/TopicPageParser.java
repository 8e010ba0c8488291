/*
 * Reads a topic page: its header image, title, introduction, total count and news list. The news
 * list comes from a UserNewListParser run on the same JSON text. Fields are set only when TagCode
 * is 0, and any exception returns -103 in place of the code.
 */
package com.galmeto.meshow.room.sns.httpparser;

import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.struct.UserNews;
import com.galmeto.kkcommon.util.Util;

import java.util.ArrayList;

import org.json.JSONObject;

public class TopicPageParser extends Parser {
	public ArrayList<UserNews> newsList;
	public int countTotal = 0;
	public String imageUrl,introduction,title;

	private final String countTotalKey = "countTotal",
			newsListKey = "newsList",
			pathPrefixKey = "pathPrefix",
			imageUrlKey = "imageUrl",
			introductionKey = "introduction",
			titleKey = "title";

	public ArrayList<UserNews> getNewsList() {
		return newsList;
	}
	
	@Override
	public long parse(String jsonString) {
		long tag = -1;
		try {
			json = new JSONObject(jsonString);
			if (json.has("TagCode")) {
				String tagStr = json.getString("TagCode");
				tag = tagStr != null ? Long.parseLong(tagStr) : -1;
				if (tag == 0) {
					// optString gives an empty string for a missing pathPrefix, and that empty
					// prefix is what gets joined with the image path.
					String pathPrefix = json.optString(pathPrefixKey);
					if (json.has(imageUrlKey)) {
						imageUrl = Util.joinUrl(pathPrefix, json.optString(imageUrlKey));
					}
					if (json.has(countTotalKey)) {
						countTotal = json.optInt(countTotalKey);
					}
					if (json.has(introductionKey)) {
						introduction = json.optString(introductionKey);
					}
					if (json.has(titleKey)) {
						title = json.optString(titleKey);
					}
					if (json.has(newsListKey)) {
						UserNewListParser parser = new UserNewListParser();
						// The nested parser reads the whole response again. Its return value is
						// ignored, so newsList is whatever that parser holds afterwards.
						parser.parse(jsonString);
						newsList = parser.getNewsList();
					}

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return -103;
		}
		return tag;
	}

}
