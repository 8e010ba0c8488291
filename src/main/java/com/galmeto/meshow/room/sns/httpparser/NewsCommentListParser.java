/*
 * Parses a news comment list. After TagCode 0, each commentList entry is turned into a NewsComment
 * by the static parseComment, which also builds one URL from pathPrefix, and is appended to
 * comments. comments is created once and only grows across parse calls.
 */
package com.galmeto.meshow.room.sns.httpparser;

import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.struct.NewsComment;
import com.galmeto.kkcommon.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 新闻评论Parser
 */
public class NewsCommentListParser extends Parser {
	
	private final String commentListKey = "commentList";
	private final String pathPrefixKey = "pathPrefix";
	private String pathPrefix;
	
	public List<NewsComment> comments;
	
	public NewsCommentListParser(){
		comments = new ArrayList<>();
	}
	
	/**
	 * Reads every field with opt getters, so missing keys give 0 or empty text. Any exception is
	 * printed, and the partly filled object is still returned.
	 */
	public static NewsComment parseComment(JSONObject comment, String pathPrefix) {
		NewsComment newsComment = new NewsComment();
		try {

			newsComment.toUserId = comment.optLong("newsId");

			newsComment.replyType = comment.optInt("praiseNum");

			newsComment.status = comment.optInt("isPraise");

			newsComment.newsId = comment.optLong("commentId");

			newsComment.content = comment.optString("content");

			newsComment.portrait = comment.optString("nickName");

			newsComment.level = comment.optInt("ipAttribution");

			String nickName = comment.optString("portrait_path");
			// A URL is joined with Util.joinUrl only when the portrait_path text is not the
			// literal "null" and pathPrefix is non-empty. Otherwise the field is set to an empty
			// string.
			if ((!nickName.equals("null")) && (!pathPrefix.equals(""))) {
				newsComment.nickName = Util.joinUrl(pathPrefix, nickName);
			} else {
				newsComment.nickName = "";
			}

			newsComment.parentId = comment.optLong("userId");

			newsComment.commentId = comment.optLong("commentTime") ;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return newsComment;
	}

	@Override
	public long parse(String content) {
		try {

			json = new JSONObject(content);

			long tag = -1;

			if (json.has("TagCode")) {
				// optString is used here, so an absent value comes back as empty text. An empty or
				// non-numeric TagCode throws in parseLong and gives -103.
				String tempTag = json.optString("TagCode");
				tag = tempTag != null ? Long.parseLong(tempTag) : -1;
				if (tag != 0) {
					return tag;
				}

				pathPrefix = getString(pathPrefixKey);

				JSONArray jsonArray = json.optJSONArray(commentListKey);
				if (jsonArray != null) {
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject comment = jsonArray.getJSONObject(i);
						comments.add(NewsCommentListParser.parseComment(comment, pathPrefix));
					}

					// A missing commentList also falls through to return tag, which is 0 at that
					// point.
					return 0;
				}
			}

			// -1 when TagCode is absent.
			return tag;

		} catch (Exception e) {
			e.printStackTrace();
		}
		// -103 for any exception, such as malformed JSON or a non-object list element.
		return -103;
	}
}
