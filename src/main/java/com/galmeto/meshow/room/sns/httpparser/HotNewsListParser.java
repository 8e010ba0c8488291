/*
 * Parses a hot news page into a topic list and a news list, and stores the page and item totals.
 * Topics are built by PopularTopicListParser, with the JSON position field added as topicType.
 * News items are built by UserNewParser using the three URL prefixes. A non-zero TagCode returns
 * early. Any exception returns -103, and items already added are kept. Both lists accumulate
 * across calls.
 */
package com.galmeto.meshow.room.sns.httpparser;

import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.sns.http.parser.UserNewParser;
import com.galmeto.kkcommon.struct.UserNews;
import com.galmeto.meshow.struct.NewsTopic;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HotNewsListParser extends Parser {
	
	private ArrayList<UserNews> news = new ArrayList<UserNews>();
	
	private ArrayList<NewsTopic> topics = new ArrayList<NewsTopic>();
	
	private int pageTotal = 0;
	
	private int countTotal = 0;

	private final String pageTotalKey = "pageTotal";
	
	private final String countTotalKey = "countTotal";
	
	private final String hotTopicListKey = "hotTopicList";

	private final String hotNewsListKey = "hotNewsList";

	private final String pathPrefixKey = "pathPrefix";
	
	private final String mediaPathPrefixKey = "mediaPathPrefix";
	
	private final String videoPathPrefixKey = "videoPathPrefix";
	

	private NewsTopic parseTopic(JSONObject json, String path) {
		
		// Creates a new PopularTopicListParser for each topic, so no state from that parser
		// carries over between topics.
		NewsTopic result = new PopularTopicListParser().parseTopic(json, path);
		result.topicType = json.optInt("position");
		return result;
	}

	/**
	 * @return the news
	 */
	public ArrayList<UserNews> getNews() {
		return news;
	}
	
	/**
	 * @return the topics
	 */
	public ArrayList<NewsTopic> getTopics() {
		return topics;
	}
	
	@Override
	public long parse(String sJson) {
		long result = -1;
		String value = null;

		try {
			json = new JSONObject(sJson);
			String mediaPathPrefix = "";

			if (json.has(mediaPathPrefixKey)) {
				mediaPathPrefix = json.optString(mediaPathPrefixKey);
			}

			String pathPrefix = "";
			if (json.has(pathPrefixKey)) {
				pathPrefix = json.optString(pathPrefixKey);
			}

			String videoPathPrefix = "";
			if (json.has(videoPathPrefixKey)) {
				videoPathPrefix = json.optString(videoPathPrefixKey);
			}

			if (json.has("TagCode")) {
				value = json.getString("TagCode");
				if (value != null) {
					result = Long.parseLong(value);
				}
				if (result != 0) {
					return result;
				}
				// optInt stores 0 when either total key is missing.
				this.pageTotal = json.optInt(pageTotalKey);
				this.countTotal = json.optInt(countTotalKey);
				JSONArray hotTopicJsonArr = json.optJSONArray(hotTopicListKey);
				if (hotTopicJsonArr != null) {
					for (int i = 0, j = hotTopicJsonArr.length(); i < j; i++) {
						NewsTopic topic = parseTopic(hotTopicJsonArr.getJSONObject(i), pathPrefix);
						if (topic != null) {
							topics.add(topic);
						}
					}
				}

				// The key is fetched through the public getter, so a subclass overriding
				// getHotNewsListKey changes which array is read.
				JSONArray hotNewsArr = json.optJSONArray(getHotNewsListKey());
				if (hotNewsArr != null) {
					for (int i = 0, j = hotNewsArr.length(); i < j; i++) {
						UserNews newsIterm = UserNewParser.parseNews(hotNewsArr.getJSONObject(i), mediaPathPrefix, pathPrefix, videoPathPrefix);
						if (newsIterm != null) {
							news.add(newsIterm);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = -103;
		}
		return result;

	}
	
	/**
	 * @return the hotNewsListKey
	 */
	public String getHotNewsListKey(){
		return hotNewsListKey;
	}
}
