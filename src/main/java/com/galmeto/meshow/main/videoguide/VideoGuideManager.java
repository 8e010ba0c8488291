package com.galmeto.meshow.main.videoguide;

import com.galmeto.basic.util.KKCollection;
import com.galmeto.kkbasiclib.callbacks.Callback1;
import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.struct.UserNews;
import com.galmeto.kkcommon.util.Log;
import com.galmeto.kkcommon.util.RandomUtil;
import com.galmeto.meshow.room.sns.req.GetVideoGuideNewsReq;

import java.util.List;

/**
 * Holds one shared guide list and a browsing cursor in static state, so every caller sees the same
 * list, count and position.
 */
public class VideoGuideManager {
    public static List<UserNews> guideList;
    public static int newsCount;
    public static int currentIndex;
    static Callback1<UserNews> callback;


    public static void setCallback(Callback1<UserNews> callback) {
        VideoGuideManager.callback = callback;
    }

    public static UserNews getRandomNews() {
        if (guideList == null || guideList.isEmpty()) {
            return null;
        }
        // With no categoryId 1 items counted, the bound falls back to 10, capped at the list size.
        return guideList.get(RandomUtil.nextInt(Math.min(newsCount > 0 ? newsCount : 10, guideList.size())));
    }

    public static void clearCallback() {
        callback = null;
    }

    /**
     * Null while no guide list is held (loadGuideNews(null) fetches the first one).
     */
    public static UserNews getFirstNews() {
        currentIndex = 0;
        Log.logNetwork("VideoGuideManager", "get first data  ");
        // Resets the cursor before reading, so getNextNews and getPreviousNews step from the first
        // entry.
        return guideList == null || guideList.isEmpty() ? null : guideList.get(0);
    }

    public static void clearNews() {
        if (guideList != null) {
            guideList.clear();
        }
        guideList = null;
    }

    /**
     * Stops at index 9 when more than five items are in category 1, otherwise at index 4, and
     * returns null at the end.
     */
    public static UserNews getNextNews() {
        // More than five matching items allow browsing ten entries, otherwise five
        if ((newsCount > 5 && currentIndex == 9) || (newsCount <= 5 && currentIndex == 4)) {
            return null;
        }
        if (guideList == null || currentIndex + 1 >= guideList.size()) {
            return null;
        }
        return guideList.get(++currentIndex);
    }

    public static UserNews getPreviousNews() {
        // Returns null at the first entry instead of moving the cursor below zero.
        if (currentIndex == 0 || guideList == null) {
            return null;
        }
        return guideList.get(--currentIndex);
    }

    /**
     * Reloads the guide list: the held entries' ids (the first ten) ask for the same videos again,
     * and the one matching news is delivered. With no list held (news null) it is the first load:
     * no ids are sent, and the first video of the answer is delivered.
     */
    public static void loadGuideNews(UserNews news) {
        StringBuilder publishTimeWhere = new StringBuilder();
        // Joins the publishTime of the first ten current entries with commas.
        for (int i = 0; guideList != null && i < guideList.size() && i < 10; i++) {
            if (i > 0) {
                publishTimeWhere.append(",");
            }
            publishTimeWhere.append(guideList.get(i).publishTime);
        }
        HttpTaskManager.getInstance().enqueueTask(new GetVideoGuideNewsReq(publishTimeWhere.toString(), parser -> {
            long resultCode = parser.getResultCode();
            // Reset before the result check, so a failed request leaves newsCount at zero while
            // guideList keeps its old contents.
            newsCount = 0;
            if (resultCode == 0) {
                guideList = parser.getNews();
                KKCollection.forEach(guideList, newsItem1 -> {
                    if (newsItem1.categoryId == 1) {
                        newsCount++;
                    }
                    // Delivers the loaded item whose publishTime matches the given news, once per
                    // match, and only while a callback is set.
                    if ((news == null ? newsItem1 == guideList.get(0) : newsItem1.publishTime == news.publishTime) && callback != null) {
                        callback.accept(newsItem1);
                    }
                });
            }
        }));
    }


}
