/*
 * Reads one page of a user's news feed, builds UserNews entries with UserNewParser and records
 * page totals and the last-page flag. The three path prefixes are read first and passed to every
 * news item. It returns the server TagCode, -1 when TagCode is absent and -103 when parsing
 * throws.
 */
package com.galmeto.meshow.room.sns.httpparser;

import com.galmeto.kkcommon.sns.http.parser.Parser;
import com.galmeto.kkcommon.sns.http.parser.UserNewParser;
import com.galmeto.kkcommon.struct.UserNews;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserNewListParser extends Parser {
    public boolean lastPage;
    /**
     * Created once per parser and never cleared in parse, so reusing an instance for a second page
     * appends to the first page's items.
     */
    public ArrayList<UserNews> newsList = new ArrayList<UserNews>();
    public int pageTotal = 0; // 总页数
    public int countTotal = 0; // 用户动态总数
    private final String pageTotalKey = "pageTotal";
    private final String countTotalKey = "countTotal";
    private final String newsListKey = "newsList";
    private final String pathPrefixKey = "pathPrefix";
    private final String videoPathPrefixKey = "videoPathPrefix";
    private final String isLastPageKey = "isLastPage";
    private final String mediaPathPrefixKey = "mediaPathPrefix";

    @Override
    public long parse(String jsonString) {
        try {
            json = new JSONObject(jsonString);

            // optString gives an empty string for a missing prefix, so items are built with no
            // prefix rather than failing.
            final String mediaPathPrefix = json.optString(mediaPathPrefixKey);
            final String pathPrefix = json.optString(pathPrefixKey);
            final String videoPathPrefix = json.optString(videoPathPrefixKey);

            long tagCode = -1;
            // With no TagCode nothing else is read and -1 is returned.
            if (json.has("TagCode")) {
                final String ret = json.getString("TagCode");

                if (ret != null) {
                    tagCode = Long.parseLong(ret);
                }
                if (tagCode != 0) {
                    return tagCode;
                }
                // Missing keys give 0 or false through the opt getters.
                pageTotal = json.optInt(pageTotalKey);
                countTotal = json.optInt(countTotalKey);
                lastPage = json.optBoolean(isLastPageKey);

                final JSONArray jasonVector = json.optJSONArray(newsListKey);
                if (null != jasonVector) {

                    for (int i = 0; i < jasonVector.length(); i++) {
                        final JSONObject jsonObj = jasonVector.getJSONObject(i);
                        UserNews news = UserNewParser.parseNews(jsonObj,
                                mediaPathPrefix, pathPrefix, videoPathPrefix);
                        // Entries that UserNewParser returns as null are dropped, so newsList can
                        // be shorter than the array.
                        if (news != null) {
                            newsList.add(news);
                        }
                    }
                }
            }
            return tagCode;
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception gives -103, and news added before the failure stays in newsList.
            return -103;
        }
    }

    public ArrayList<UserNews> getNewsList() {
        return newsList;
    }

    public int getCountTotal() {
        return countTotal;
    }
}
