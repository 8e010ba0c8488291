/*
 * Parses a comment-list response. It reads TagCode and stops with that code unless it is zero. It
 * then reads the comment total and a path prefix, and turns each commentList entry into a
 * UserDynamicComment appended to comments. Any exception ends parsing and returns -103, including
 * a missing required key in one entry, and entries added before the failure stay in the list.
 */
package com.galmeto.meshow.room.sns.httpparser;

import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.meshow.struct.UserDynamicComment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserDynamicCommentParser extends Parser {

    private final String commentTotalKey = "commentTotal";
    private final String commentListKey = "commentList";
    private final String commentIdKey = "commentId";
    private final String newsIdKey = "newsId";
    private final String userIdKey = "userId";
    private final String contentKey = "content";
    private final String nicknameKey = "nickname";
    private final String commentTimeKey = "commentTime";
    private final String richLevelKey = "richLevel";
    private final String pathPrefixKey = "pathPrefix";
    private final String portrait48Key = "portrait_path_48";
    private final String genderKey = "gender";

    /**
     * parse never clears this list, so calling parse twice on the same instance appends the second
     * page after the first.
     */
    public List<UserDynamicComment> comments = new ArrayList<UserDynamicComment>();

    public int commentPage = 0;
    public int commentTotal = 0;
    private String pathPrefix;

    @Override
    public long parse(String response) {
        // Stays -1 when the response has no TagCode key; nothing else is read in that case.
        long tagCode = -1;
        try {
            json = new JSONObject(response);
            if (json.has("TagCode")) {
                String tagCodeString = json.getString("TagCode");
                if (tagCodeString != null)
                    tagCode = Long.parseLong(tagCodeString);
                // A non-zero code goes straight back to the caller and leaves commentTotal and
                // comments untouched.
                if (tagCode != 0)
                    return tagCode;
                commentTotal = getInt2(commentTotalKey);

                // Read once and prepended to each entry's portrait path, which is stored through
                // setContent, while gender is stored through setStatus.
                pathPrefix = getString(pathPrefixKey);
                if (json.has(commentListKey)) {
                    JSONArray instructService = json
                            .getJSONArray(commentListKey);
                    for (int i = 0; i < instructService.length(); i++) {
                        UserDynamicComment group = new UserDynamicComment();
                        JSONObject info = instructService.getJSONObject(i);
                        // Only portrait and gender are optional per entry; the other seven keys
                        // use getInt, getLong or getString, which throw when the key is absent, so
                        // one incomplete entry aborts the loop.
                        if (info.has(portrait48Key)) {
                            group.setContent(pathPrefix
                                    + info.getString(portrait48Key));
                        }
                        if (info.has(genderKey)) {
                            group.setStatus(info.getInt(genderKey));
                        }
                        // Mapping kept by the setters: richLevel to praiseCount, newsId to
                        // replyCount, commentId to gender, commentTime to createTime, content to
                        // portrait, userId to commentId.
                        group.setPraiseCount(info.getInt(richLevelKey));
                        group.setReplyCount(info.getInt(newsIdKey));
                        group.setGender(info.getInt(commentIdKey));
                        group.setCreateTime(info.getLong(commentTimeKey));
                        group.setPortrait(info.getString(contentKey));
                        group.setNickname(info.getString(nicknameKey));
                        group.setCommentId(info.getLong(userIdKey));
                        comments.add(group);
                    }
                }
            }
        } catch (Exception e) {
            // Covers malformed JSON, a non-numeric TagCode and missing entry fields alike; callers
            // cannot tell them apart.
            e.printStackTrace();
            return -103L;
        }
        return tagCode;
    }
}
