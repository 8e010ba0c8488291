/*
 * Parses a news-feed response into UserDynamic objects appended to dynamics, and records
 * pageTotal. Two prefixes are read before TagCode is checked: mediaPathPrefix for media URLs, and
 * pathPrefix for images and portraits. Each entry takes its image URLs either from an embedded
 * mediaSource JSON string for voice items, or otherwise from a resourceUrl JSON string. It then
 * copies its common fields, each only when present, into UserDynamic setters whose names differ
 * from the keys. A non-zero TagCode returns early, no TagCode returns -1, and any exception
 * returns -103.
 */
package com.galmeto.meshow.room.sns.httpparser;

import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.meshow.struct.UserDynamic;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserDynamicParser extends Parser {

    /**
     * Not cleared by parse, so results from repeated calls on one instance accumulate.
     */
    public ArrayList<UserDynamic> dynamics = new ArrayList<UserDynamic>();

    public int  pageTotal = 0;

    private final String pageTotalKey = "pageTotal";
    private final String newsListKey = "newsList";
    private final String userIdKey = "userId";
    private final String nicknameKey = "nickname";
    private final String contentKey = "content";
    private final String newsIdKey = "newsId";
    private final String publishedTimeKey = "publishedTime";
    private final String resourceUrlKey = "resourceUrl";
    private final String commentCountKey = "commentCount";
    private final String isRecNewsKey = "isRecNews";
    private final String path1280Key = "path_1280";
    private final String path128Key = "path_128";
    private final String pathPrefixKey = "pathPrefix";
    private final String mediaPathPrefixKey = "mediaPathPrefix";
    private final String actorLevelKey = "actorLevel";
    private final String richLevelKey = "richLevel";
    private final String genderKey = "gender";
    private final String rewardCountKey = "rewardCount";
    private final String portrait48Key = "portrait_path_48";
    private final String portrait128Key = "portrait_path_128";
    private final String newsTypeKey = "newsType";
    private final String mediaSourceKey = "mediaSource";
    private final String mediaTypeKey = "mediaType";
    private final String imageUrl128Key = "imageUrl_128";
    private final String imageUrl272Key = "imageUrl_272";
    private final String imageUrl400Key = "imageUrl_400";
    private final String imageUrl720Key = "imageUrl_720";
    private final String imageUrl1280Key = "imageUrl_1280";
    private final String mediaUrlKey = "mediaUrl";
    private final String mediaDurKey = "mediaDur";

    @Override
    public long parse(String response) {
        long tagCode = -1;
        try {
            json = new JSONObject(response);
            // The empty default means a missing prefix leaves relative paths unchanged when
            // concatenated.
            String mediaPathPrefix = "";
            if (json.has(mediaPathPrefixKey)) {
                mediaPathPrefix = json.getString(mediaPathPrefixKey);
            }
            String pathPrefix = "";
            if (json.has(pathPrefixKey)) {
                pathPrefix = json.getString(pathPrefixKey);
            }
            if (json.has("TagCode")) {
                String tagCodeString = json.getString("TagCode");
                if (tagCodeString != null)
                    tagCode = Long.parseLong(tagCodeString);
                if (tagCode != 0)
                    return tagCode;
                if (json.has(pageTotalKey)) {
                    pageTotal = json.getInt(pageTotalKey);
                }
                // Unlike the per-entry fields, newsList is required once TagCode is zero;
                // getJSONArray throws when it is absent and parse returns -103.
                JSONArray instructService = json
                        .getJSONArray(newsListKey);
                for (int i = 0; i < instructService.length(); i++) {
                    UserDynamic group = new UserDynamic();
                    JSONObject info = instructService.getJSONObject(i);
                    if (info.has(mediaSourceKey)) {// 有mediaSource 字段 ,动态语音
                        // mediaSource holds JSON as a string, so it is parsed a second time; when
                        // it exists, resourceUrl is ignored for this entry.
                        String mediaSource = info.getString(mediaSourceKey);
                        JSONObject mediaSourceJsonObject = new JSONObject(mediaSource);
                        // The five image sizes fill coverUrl (128), summary (272), desc (400),
                        // name (720) and location (1280), each prefixed with pathPrefix.
                        if (mediaSourceJsonObject.has(imageUrl128Key)) {
                            group.setCoverUrl(pathPrefix
                                    + mediaSourceJsonObject.getString(imageUrl128Key));
                        }
                        if (mediaSourceJsonObject.has(imageUrl272Key)) {
                            group.setSummary(pathPrefix
                                    + mediaSourceJsonObject.getString(imageUrl272Key));
                        }
                        if (mediaSourceJsonObject.has(imageUrl400Key)) {
                            group.setDesc(pathPrefix
                                    + mediaSourceJsonObject.getString(imageUrl400Key));
                        }
                        if (mediaSourceJsonObject.has(imageUrl720Key)) {
                            group.setName(pathPrefix
                                    + mediaSourceJsonObject.getString(imageUrl720Key));
                        }
                        if (mediaSourceJsonObject.has(imageUrl1280Key)) {
                            group.setLocation(pathPrefix
                                    + mediaSourceJsonObject.getString(imageUrl1280Key));
                        }
                        if (mediaSourceJsonObject.has(mediaTypeKey)) {
                            // mediaType is kept in sequence.
                            group.setSequence(mediaSourceJsonObject.getInt(mediaTypeKey));
                        }
                        if (mediaSourceJsonObject.has(mediaUrlKey)) {
                            // Only this URL uses mediaPathPrefix, e.g. prefix "P/" with mediaUrl
                            // "a.amr" gives "P/a.amr".
                            group.setImageUrl(mediaPathPrefix
                                    + mediaSourceJsonObject.getString(mediaUrlKey));//用imageUrl 暂存 mediaUrl
                        }
                        if (mediaSourceJsonObject.has(mediaDurKey)) {
                            group.setUpdateTime(mediaSourceJsonObject.getLong(mediaDurKey));  //用updateTime字段,暂存语音时长
                        }

                    } else if (info.has(resourceUrlKey)) {
                        String resourceUrl = info.getString(resourceUrlKey);
                        // Non-voice entries read just the 128 and 1280 paths, into coverUrl and
                        // location, the same fields the voice branch uses for those sizes.
                        JSONObject resourceUrlJsonObject = new JSONObject(resourceUrl);
                        if (resourceUrlJsonObject.has(path128Key)) {
                            group.setCoverUrl(pathPrefix
                                    + resourceUrlJsonObject.getString(path128Key));
                        }
                        if (resourceUrlJsonObject.has(path1280Key)) {
                            group.setLocation(pathPrefix
                                    + resourceUrlJsonObject.getString(path1280Key));
                        }
                    }

                    if (info.has(publishedTimeKey)) {
                        group.setUserId(info.getLong(publishedTimeKey));//使用userId字段暂存发布时间
                    }
                    if (info.has(contentKey)) {
                        // content goes to avatarUrl, newsId to rank, and isRecNews becomes checked
                        // only when it equals 1.
                        group.setAvatarUrl(info.getString(contentKey));
                    }
                    if (info.has(newsIdKey)) {
                        group.setRank(info.getInt(newsIdKey));
                    }
                    if (info.has(isRecNewsKey)) {
                        group.setChecked(info.getInt(isRecNewsKey) == 1);
                    }
                    if (info.has(nicknameKey)) {
                        group.setTitle(info.getString(nicknameKey));
                    }
                    // When both portrait sizes exist, the 128 path is written second and replaces
                    // the 48 path in description.
                    if (info.has(portrait48Key)) {
                        group.setDescription(pathPrefix
                                + info.getString(portrait48Key));
                    }
                    if (info.has(portrait128Key)) {
                        group.setDescription(pathPrefix
                                + info.getString(portrait128Key));
                    }
                    if (info.has(userIdKey)) {
                        // userId goes to createTime, commentCount to gender, actorLevel to the
                        // dynamicType field and richLevel to duration.
                        group.setCreateTime(info.getLong(userIdKey));
                    }
                    if (info.has(commentCountKey)) {
                        group.setGender(info.getInt(commentCountKey));
                    }
                    if (info.has(actorLevelKey)) {
                        group.dynamicType = info.getInt(actorLevelKey);

                    }
                    if (info.has(richLevelKey)) {
                        group.setDuration(info.getInt(richLevelKey));
                    }
                    if (info.has(genderKey)) {
                        // The value's text is compared with "null" so getInt is not attempted on
                        // it; gender goes to level, and newsType below goes to state.
                        if (!info.getString(genderKey).equals("null"))
                            group.setLevel(info.getInt(genderKey));
                    }
                    if (info.has(newsTypeKey)) {
                        if (!info.getString(newsTypeKey).equals("null"))
                            group.setState(info.getInt(newsTypeKey));
                    }

                    if (info.has(rewardCountKey)) {
                        // rewardCount is kept in count.
                        group.setCount(info.getInt(rewardCountKey));
                    }

                    dynamics.add(group);
                }
            }
        } catch (Exception e) {
            // Entries parsed before the failure remain in dynamics.
            e.printStackTrace();
            return -103L;
        }
        return tagCode;
    }
}
