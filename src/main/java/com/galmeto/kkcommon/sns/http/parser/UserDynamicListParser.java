/*
 * Turns a JSON response holding one user's profile and a list of their news items into UserNews
 * objects. parse checks TagCode first. It then reads the paging totals and profile values into
 * this parser's own fields and hands each newsList entry to UserNewParser.parseNews along with the
 * three top-level path prefixes. Finally it overwrites several fields of each item it gets back
 * with the profile values. Callers read the results afterwards through news, getNews, pageTotal
 * and getCountTotal.
 */
package com.galmeto.kkcommon.sns.http.parser;

import com.galmeto.kkcommon.struct.UserNews;
import com.galmeto.kkcommon.util.Util;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserDynamicListParser extends Parser{

    /**
     * Accumulates parsed items: parse appends and never clears it, so reusing one instance across
     * responses mixes their items.
     */
    public ArrayList<UserNews> news = new ArrayList<UserNews>();
    public int pageTotal = 0;
    public int countTotal = 0;
    
    public UserDynamicListParser() {
    }
    
    public int getCountTotal() {
        return countTotal;
    }

    /**
     * Parses a user's news list. The owner's profile fields are read from the top level
     * and copied into every parsed news item.
     */
    @Override
    public long parse(String jsonStr) {
        try {
            
            json = new JSONObject(jsonStr);
            
            // The prefixes are read before the status check; optString yields an empty string for
            // an absent key, so a missing prefix does not fail the parse.
            String newsPathPrefix = json.optString("mediaPathPrefix");
            String pathPrefix = json.optString("pathPrefix");
            String videoPathPrefix = json.optString("videoPathPrefix");
            
            // Return codes are -1 when TagCode is absent, the TagCode value when it is non-zero
            // (for example "5" returns 5 and nothing else is read), 0 after a successful parse,
            // and -103 when any exception is caught.
            if (json.has("TagCode")) {
                long result = -1;
                String codeStr = json.getString("TagCode");
                if (null != codeStr) {
                    result = Long.parseLong(codeStr);
                }
                if (result != 0) {
                    return result;
                }
                
                // The profile values land in instance fields first because each news item below is
                // stamped with them.
                pageTotal = json.optInt("pageTotal");
                countTotal = json.optInt("countTotal");
                nickname = json.optString(keyNickname);
                gender = json.optInt(keyGender);
                
                actorLevel = json.optInt(keyActorLevel);
                richLevel = json.optInt(keyRichLevel);
                actorTag = json.optInt(keyActorTag);
                portrait48Path = json.optString(keyPortrait48);
                portrait128Path = json.optString(keyPortrait128);
                followed = json.optInt(keyIsFollowed);
                
                JSONArray newsList = json.optJSONArray(keyNewsList);
                if (newsList != null) {
                    for (int i = 0, count = newsList.length(); i < count; i++) {
                        // Each entry gets the same three prefixes taken from the top level of the
                        // response, not from the entry itself.
                        UserNews userNews = UserNewParser.parseNews(newsList.getJSONObject(i), newsPathPrefix, pathPrefix, videoPathPrefix);
                        if (null != userNews) {
                            // The profile values overwrite whatever parseNews read from the entry,
                            // reusing UserNews fields: gender goes into layout, actorLevel into
                            // commentCount, richLevel into newsType, actorTag into hotFlag and
                            // isFollowed into shareCount.
                            userNews.sourceName = nickname;
                            userNews.layout = gender;
                            userNews.commentCount = actorLevel;
                            userNews.newsType = richLevel;
                            userNews.hotFlag = actorTag;
                            // The avatar is rebuilt with Util.joinUrl from the top-level
                            // pathPrefix and the owner's 128 portrait path, replacing any avatar
                            // parseNews built.
                            userNews.avatarUrl = Util.joinUrl(pathPrefix, portrait128Path);
                            userNews.shareCount = followed;
                            news.add(userNews);
                        }
                    }
                }
                
                return result;
            } else {
                return -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached only when the try block threw; items added to news before the failure stay
        // there.
        return -103;
    
    }
    
    public ArrayList<UserNews> getNews() {
        return news;
    }
    
    private final String 
      keyPageTotal = "pageTotal",
      // info
      keyNickname = "nickname",
      keyGender = "gender",
      keyActorLevel = "actorLevel",
      keyRichLevel = "richLevel",
      keyActorTag = "actorTag",
      keyPortrait48 = "portrait_path_48",
      keyPortrait128 = "portrait_path_128",
      keyIsFollowed = "isFollowed",
      // newsList
      keyCountTotal = "countTotal",
      keyPathPrefix = "pathPrefix",
      keyMediaPathPrefix = "mediaPathPrefix",
      keyVideoPathPrefix = "videoPathPrefix",
      keyNewsList = "newsList";

    /**
     * Owner profile values written by parse once TagCode is zero, then copied into each news item.
     */
    private String nickname = "";
    private int gender = 0;
    private int actorLevel = 0;
    private int richLevel = 0;
    private int actorTag = 0;
    private String portrait48Path = "";
    private String portrait128Path = "";
    private int followed = 0;
}
