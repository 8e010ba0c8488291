/*
 * Parses a hot-media JSON response into a HotMediaInfo kept on the parser, and returns the
 * response's tag code. A missing TagCode returns 0 with an empty media list, a nonzero code leaves
 * info untouched, and a zero code builds a fresh HotMediaInfo. The inherited json field is the
 * object that getString, getInt2 and getLong2 read from. parse points it at the top-level
 * response, reads the header fields, then repoints it at each newsList item in turn.
 */
package com.galmeto.meshow.struct;

import android.text.TextUtils;

import com.galmeto.kkcommon.sns.http.parser.Parser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HotMediaParser extends Parser {

    /**
     * Keys used in the response and its newsList items; the mediaType, imageUrl, mediaUrl and
     * mediaDur keys are read from the nested mediaSource object.
     */
    private final String tagCodeKey = "TagCode";
    private final String totalPageKey = "totalPage";
    private final String newsListKey = "newsList";
    private final String pathPrefixKey = "pathPrefix";
    private final String mediaPathPrefixKey = "mediaPathPrefix";
    private final String userIdKey = "userId";
    private final String nicknameKey = "nickname";
    private final String genderKey = "gender";
    private final String portraitPath128Key = "portrait_path_128";
    private final String actorLevelKey = "actorLevel";
    private final String richLevelKey = "richLevel";
    private final String newsIdKey = "newsId";
    private final String contentKey = "content";
    private final String publishedTimeKey = "publishedTime";
    private final String newsTypeKey = "newsType";
    private final String commentCountKey = "commentCount";
    private final String rewardCountKey = "rewardCount";
    private final String mediaTitleKey = "mediaTitle";
    private final String viewTimesKey = "viewTimes";
    private final String mediaSourceKey = "mediaSource";
    private final String mediaTypeKey = "mediaType";
    private final String imageUrl128Key = "imageUrl_128";
    private final String imageUrl272Key = "imageUrl_272";
    private final String imageUrl400Key = "imageUrl_400";
    private final String imageUrl1280Key = "imageUrl_1280";
    private final String mediaUrlKey = "mediaUrl";
    private final String mediaDurKey = "mediaDur";

    /**
     * Kept across calls, so a later call that returns a nonzero code leaves the earlier result in
     * place.
     */
    private HotMediaInfo info;

    public HotMediaInfo getInfo() {
        return info;
    }

    @Override
    public long parse(String s) {
        // Stays -1 if parsing fails before TagCode is read, for example when the input is not a
        // JSON object.
        long tagCode = -1;
        try {
            json = new JSONObject(s);
            // TagCode is read as text and converted with Long.parseLong, so the text 0 gives code
            // 0.
            if (json.has(tagCodeKey)) {
                String tag = json.getString(tagCodeKey);
                if (tag != null) {
                    tagCode = Long.parseLong(tag);
                }
            } else {
                // Without TagCode the call still returns 0. An existing info keeps its other
                // fields but gets a fresh empty media list.
                if (info == null) {
                    info = new HotMediaInfo();
                }
                info.setMediaList(new ArrayList<HotMedia>());
                return 0;
            }
            // Only code 0 rebuilds info; any other code is returned unchanged and info stays as it
            // was.
            if (tagCode == 0) {
                info = new HotMediaInfo();
                HotMedia media;
                List<HotMedia> list = new ArrayList<HotMedia>();
                // These top-level fields must be read before the loop, because the loop repoints
                // json at the list items.
                info.setTagCode(getString(tagCodeKey));
                info.setTotalPage(getInt2(totalPageKey));

                String pathPrefix = getString(pathPrefixKey);
                String mediaPathPrefix = getString(mediaPathPrefixKey);

                info.setPathPrefix(pathPrefix);
                info.setMediaPathPrefix(mediaPathPrefix);
                if (json.has(newsListKey)) {
                    JSONArray array = json.getJSONArray(newsListKey);
                    if (array != null) {
                        // After the loop, json still points at the last item rather than at the
                        // response.
                        for (int i = 0; i < array.length(); i++) {
                            // the key helpers below read from the current item
                            json = array.getJSONObject(i);
                            media = new HotMedia();
                            media.setUserId(getLong2(userIdKey));
                            media.setNickname(getString(nicknameKey));
                            media.setGender(getInt2(genderKey));
                            // The portrait uses pathPrefix unless it is null or empty, and then
                            // falls back to mediaPathPrefix. For example, pathPrefix P and path x
                            // give Px.
                            if (TextUtils.isEmpty(pathPrefix))
                                media.setPortrait(mediaPathPrefix + getString(portraitPath128Key));
                            else
                                media.setPortrait(pathPrefix + getString(portraitPath128Key));

                            media.actorLevel = getInt2(actorLevelKey);
                            media.setRichLevel(getInt2(richLevelKey));
                            media.setNewsId(getInt2(newsIdKey));
                            media.setContent(getString(contentKey));
                            media.setPublishedTime(getLong2(publishedTimeKey));
                            media.setNewsType(getInt2(newsTypeKey));
                            media.setCommentCount(getInt2(commentCountKey));
                            media.setRewardCount(getInt2(rewardCountKey));
                            media.setMediaTitle(getString(mediaTitleKey));
                            media.setViewTimes(getInt2(viewTimesKey));
                            // mediaSource holds its own JSON text, which is parsed separately;
                            // each key inside it is optional and is skipped when absent.
                            if (json.has(mediaSourceKey)) {
                                String sourceStr = json.getString(mediaSourceKey);
                                JSONObject js = new JSONObject(sourceStr);
                                if (js.has(mediaTypeKey))
                                    media.setMediaType(js.getInt(mediaTypeKey));
                                // Every image size takes pathPrefix, whatever mediaPathPrefix
                                // holds.
                                if (js.has(imageUrl128Key))
                                    media.setImageUrl128(pathPrefix + js.getString(imageUrl128Key));
                                if (js.has(imageUrl272Key))
                                    media.setImageUrl272(pathPrefix + js.getString(imageUrl272Key));
                                if (js.has(imageUrl400Key))
                                    media.setImageUrl400(pathPrefix + js.getString(imageUrl400Key));
                                if (js.has(imageUrl1280Key))
                                    media.setImageUrl1280(pathPrefix + js.getString(imageUrl1280Key));
                                // The reverse of the portrait rule: with mediaPathPrefix M and url
                                // y the result is My, and pathPrefix is used only when M is null
                                // or empty.
                                if (js.has(mediaUrlKey)) {
                                    if (TextUtils.isEmpty(mediaPathPrefix))
                                        media.setMediaUrl(pathPrefix + js.getString(mediaUrlKey));
                                    else
                                        media.setMediaUrl(mediaPathPrefix + js.getString(mediaUrlKey));
                                }
                                if (js.has(mediaDurKey))
                                    media.setMediaDuration(js.getLong(mediaDurKey));
                            }
                            list.add(media);
                        }
                    }
                }
                // An absent newsList still leaves info with a non-null empty list.
                info.setMediaList(list);
                tagCode = 0;
            }
        } catch (JSONException e) {
            // A JSON error after TagCode has been parsed keeps that code. With code 0, this
            // returns 0 while info is the new object whose media list was never set.
            e.printStackTrace();
        }
        return tagCode;
    }
}
