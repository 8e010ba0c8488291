/*
 * Loads pages of hot news for the video feed and reports them through a callback. In each
 * response, topics are inserted among the news rows at positions given by each topic's topicType
 * relative to the page's start index. A header topic with id -1 is then put first. pageIndex and
 * endReached track paging: loadNextPage stops once a short page has arrived, and reload resets
 * both.
 */
package com.galmeto.meshow.dynamic;

import android.content.Context;

import com.galmeto.kkcommon.sns.httpnew.HttpTaskManager;
import com.galmeto.kkcommon.struct.UserNews;
import com.galmeto.kkcommon.util.ResourceUtil;
import com.galmeto.meshow.goldtask.BasePageModel;
import com.galmeto.meshow.room.sns.httpparser.HotNewsListParser;
import com.galmeto.meshow.room.sns.req.GetHotNewsReq;
import com.galmeto.meshow.struct.NewsTopic;

import java.util.ArrayList;
import java.util.List;

public class VideoDynamicModel extends BasePageModel {
    int pageIndex;
    int pageSize;
    private Context context;
    /**
     * Optional; every report checks it for null, so results are dropped while it is unset.
     */
    private IVideoDynamicModelCallback callback;
    private boolean endReached;

    public VideoDynamicModel(Context context) {
        this.context = context;
    }

    public interface IVideoDynamicModelCallback {
        void onItemsLoaded(List<DynamicItemT> items, boolean isMore);
        void onNewsList(List<UserNews> items, boolean isMore);
        void onNoMoreChanged(boolean noMore);
    }

    public void setCallback(IVideoDynamicModelCallback callback) {
        this.callback = callback;
    }

    private void handleHotNewsResult(int fromIndex, HotNewsListParser parser) throws Exception {
        if (parser.getResultCode() == 0) {
            List<UserNews> list = parser.getNews();
            List<DynamicItemT> items = new ArrayList<>();
            for (UserNews news : list) {
                items.add(new DynamicItemT(news, 1));
            }

            List<NewsTopic> topics = parser.getTopics();
            for (NewsTopic topic : topics) {
                DynamicItemT dynamicItemT = new DynamicItemT<>(topic, 0);
                // Turns a topic's topicType into a 1-based slot on this page. For example,
                // fromIndex 20 and topicType 23 give 3, so the topic goes to list index 2; slots
                // beyond the list end are appended.
                int position = topic.topicType - fromIndex;
                if (position > items.size()) {
                    items.add(dynamicItemT);
                } else {
                    items.add(position - 1, dynamicItemT);
                }

            }

            // Counted before the header is added, so only news and topic rows count; 15 rows with
            // a pageSize of 20 mark the end.
            boolean noMore = items.size() < pageSize;
            endReached = noMore;
            if (callback != null) {
                callback.onNoMoreChanged(noMore);
            }
            NewsTopic headerTopic = new NewsTopic();
            headerTopic.title = ResourceUtil.getStringById(2131822979);
            headerTopic.topicType = 0;
            headerTopic.topicId = -1;
            items.add(0, new DynamicItemT(headerTopic, 0));
            if (callback != null) {
                // isMore is true for any page not starting at index 0.
                callback.onItemsLoaded(items, fromIndex > 0);
                callback.onNewsList(list, fromIndex > 0);
            }
        } else {
            if (callback != null) {
                // On failure, only onItemsLoaded is called, with null items; the end flag is not
                // changed.
                callback.onItemsLoaded(null, false);
            }
        }
    }

    public void loadHotNews(final int fromIndex, int pageSize) {
        HttpTaskManager.getInstance().enqueueTask(GetHotNewsReq.ofSecondary(context, fromIndex, pageSize, parser -> handleHotNewsResult(fromIndex, parser)));
    }

    public void loadNextPage() {
        if (endReached) {
            return;
        }
        pageIndex++;
        // Page n starts at n × pageSize; for example, with a pageSize of 10, page 2 starts at 20.
        loadHotNews(pageIndex * pageSize, pageSize);
    }

    public void loadMoreIfNeeded(int lastVisibleItemPosition) {
        // Fixed threshold: with pageIndex 1, the next page loads once the last visible position
        // passes 30.
        if (lastVisibleItemPosition > 10 + (pageIndex) * 20) {
            loadNextPage();
        }
    }

    public void reload() {
        pageIndex = 0;
        // Clearing endReached lets loadNextPage work again after a short page.
        endReached = false;
        loadHotNews(0, pageSize);
    }
}
