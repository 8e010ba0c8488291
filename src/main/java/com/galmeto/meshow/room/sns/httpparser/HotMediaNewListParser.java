/*
 * Parses a hot media page into four lists: recommended news, hot news, hot comments and hot
 * topics. Callers read the lists through getters that return the live lists themselves. The three
 * URL prefixes are read first, so every item can join its relative paths. News items use all three
 * prefixes, while comments and topics use only pathPrefix. A non-zero TagCode returns before any
 * list is filled. A missing TagCode returns -1 with the lists untouched.
 */
package com.galmeto.meshow.room.sns.httpparser;

import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.sns.http.parser.UserNewParser;
import com.galmeto.kkcommon.struct.NewsComment;
import com.galmeto.kkcommon.struct.UserNews;
import com.galmeto.kkcommon.util.Util;
import com.galmeto.meshow.struct.NewsTopic;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HotMediaNewListParser extends Parser {
	private ArrayList<UserNews> recommendNews = new ArrayList<UserNews>();
	private ArrayList<UserNews> hotNews = new ArrayList<UserNews>();
	private ArrayList<NewsComment> hotComments = new ArrayList<NewsComment>();
	private ArrayList<NewsTopic> hotTopics = new ArrayList<NewsTopic>();

	private final String hotTopicListKey = "hotTopicList";

	private final String recommendNewsListKey = "recommendNewsList";

	private final String hotCommentListKey = "hotCommentList";

	private final String hotNewsListKey = "hotNewsList";

	private final String pathPrefixKey = "pathPrefix";

	private final String mediaPathPrefixKey = "mediaPathPrefix";

	private final String videoPathPrefixKey = "videoPathPrefix";

	/**
	 * Always returns a NewsTopic, never null. The JSON content field goes to title, introduction
	 * goes to coverUrl, and imageUrl is joined with the path prefix into content. A missing
	 * content key makes getString throw, so that topic comes back with only topicId set.
	 */
	private NewsTopic parseTopic(JSONObject json, String path) {
		NewsTopic result = new NewsTopic();
		try {
			result.topicId = json.optLong("topicId");
			result.title = json.getString("content");
			result.coverUrl = json.optString("introduction");
			if (json.has("imageUrl")) {
				String newsImgUrl = json.getString("imageUrl");
				result.content = Util.joinUrl(path, newsImgUrl);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * @return the recommendNews
	 */
	public ArrayList<UserNews> getRecommendNews() {
		return recommendNews;
	}

	/**
	 * @return the hotNews
	 */
	public ArrayList<UserNews> getHotNews() {
		return hotNews;
	}

	/**
	 * @return the hotComments
	 */
	public ArrayList<NewsComment> getHotComments() {
		return hotComments;
	}

	/**
	 * @return the hotTopics
	 */
	public ArrayList<NewsTopic> getHotTopics() {
		return hotTopics;
	}

	@Override
	public long parse(String sJson) {
		long result = -1;
		String value = null;

		try {
			json = new JSONObject(sJson);
			// Each prefix defaults to an empty string when absent, so joined URLs fall back to the
			// item's own path.
			String mediaPathPrefix = "";

			if (json.has(mediaPathPrefixKey)) {
				mediaPathPrefix = json.getString(mediaPathPrefixKey);
			}

			String pathPrefix = "";
			if (json.has(pathPrefixKey)) {
				pathPrefix = json.getString(pathPrefixKey);
			}

			String videoPathPrefix = "";
			if (json.has(videoPathPrefixKey)) {
				videoPathPrefix = json.getString(videoPathPrefixKey);
			}

			if (json.has("TagCode")) {
				value = json.getString("TagCode");
				if (value != null) {
					result = Long.parseLong(value);
				}
				if (result != 0) {
					return result;
				}
				// The lists are filled in this order. An exception stops parsing with -103, and
				// lists already filled keep their items.
				JSONArray recommendNewsJsonArr = json.optJSONArray(recommendNewsListKey);
				if (recommendNewsJsonArr != null) {
					for (int i = 0, j = recommendNewsJsonArr.length(); i < j; i++) {
						UserNews hotNewsItem = UserNewParser.parseNews(recommendNewsJsonArr.getJSONObject(i), mediaPathPrefix, pathPrefix, videoPathPrefix);
						if (hotNewsItem != null) {
							recommendNews.add(hotNewsItem);
						}
					}
				}
				// parse hot new
				JSONArray hotNewsArr = json.optJSONArray(hotNewsListKey);
				if (hotNewsArr != null) {
					for (int i = 0, j = hotNewsArr.length(); i < j; i++) {
						UserNews hotNewsItem = UserNewParser.parseNews(hotNewsArr.getJSONObject(i), mediaPathPrefix, pathPrefix, videoPathPrefix);
						if (hotNewsItem != null) {
							hotNews.add(hotNewsItem);
						}
					}
				}
				// parse hot comment
				JSONArray hotCommentArr = json.optJSONArray(hotCommentListKey);
				if (hotCommentArr != null) {
					for (int i = 0, j = hotCommentArr.length(); i < j; i++) {
						NewsComment hotComment = NewsCommentListParser.parseComment(hotCommentArr.getJSONObject(i), pathPrefix);
						if (hotComment != null) {
							hotComments.add(hotComment);
						}
					}
				}

				JSONArray hotTopicJsonArr = json.optJSONArray(hotTopicListKey);
				if (hotTopicJsonArr != null) {
					for (int i = 0, j = hotTopicJsonArr.length(); i < j; i++) {
						NewsTopic topic = parseTopic(hotTopicJsonArr.getJSONObject(i), pathPrefix);
						if (topic != null) {
							hotTopics.add(topic);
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
}
